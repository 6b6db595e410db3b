/*
 * A mutable holder that SwipeMenuLayout reads when it builds a row's buttons. An icon or
 * background of 0 is skipped there, and a null title adds no text. The width sets both the
 * button's width and its share of the menu's total swipe distance.
 */
package com.yy.yyconference.widget.swipemenulistview;

import android.content.Context;

/**
 * One button of a row's swipe menu: width in pixels, optional icon and background drawables, title
 * with its size (sp) and colour.
 */
public class SwipeMenuItem {

    private final Context context;
    private int width;
    private int icon;
    private int background;
    private String title;
    /**
     * Passed to TextView.setTextSize, which reads it as sp.
     */
    private int titleSize;
    /**
     * A colour int, not a resource id; it goes straight to setTextColor, and the default 0 is
     * transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
