/*
 * Serializable holder for one picker emoticon: its token text, drawable resource id and prebuilt
 * span. FaceRule.buildFaceIcons sets text, resId and span; name and regex have accessors but are
 * not filled there.
 */
package com.yy.yyconference.data;

import java.io.Serializable;

public class Faceicon  implements Serializable {


    /**
     * FaceRule.isDeleteIcon tests this against the delete drawable.
     */
    private int resId;

    private String text;

    private String name;

    private String regex;
    private CharSequence span;

    public CharSequence getSpan() {
        return span;
    }

    public void setSpan(CharSequence span) {
        this.span = span;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }



}
