/*
 * Holds one contact whose sort key comes from its name: setName stores the name and recomputes
 * pinyin through SortKeyUtils, and compareTo orders contacts by that pinyin. Equality and hashCode
 * go by id alone, so sorting and set membership use different keys. toContentValues exports only
 * the name and contact type.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.yy.yyconference.utils.SortKeyUtils;

public class Contact implements Comparable{
    private String name;
    private int id;          // id
    private String nickname;

    private String pinyin;   // pinyin for name
    private char initial;    // first letter for name
    private int contactType;

    @Override
    public int compareTo(Object o) {
        return compareByPinyin((Contact)o);
    }

    /**
     * The default name goes through setName, so pinyin is set here too.
     */
    public Contact() {
        setName("Undefined");
        contactType = 0;
    }

    public Contact(String name, int contactType) {
        setName(name);
        this.contactType = contactType;
    }

    /**
     * Copies every field directly, including the pinyin and initial already computed, without
     * calling setName.
     */
    public Contact(Contact other) {
        name = other.getName();
        id = other.getId();
        nickname = other.getNickname();
        pinyin = other.getPinyin();
        initial = other.getInitial();
        contactType = other.getContactType();
    }

    /**
     * Id, nickname, pinyin and initial are not written, so a row built from this does not carry
     * the id that equals relies on.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", name);
        contentValues.put("contactType", contactType);

        return contentValues;
    }

    public String getPinyin() {
        return pinyin;
    }


    public String getName() {        return name;    }

    /**
     * The pinyin follows the name; a null name sorts as "#", as in Contact2.
     */
    public void setName(String name) {
        this.name = name;
        this.pinyin = name == null ? "#" : SortKeyUtils.toSortKey(name);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public char getInitial() {
        return initial;
    }

    public int getContactType() {
        return contactType;
    }

    public int compareByPinyin(Contact another) {
        // Every constructor and setName assign pinyin from the name.
        return pinyin.compareTo(another.getPinyin());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Contact) {
            // Contacts with the same id are equal whatever their names; hashCode is overridden
            // to match.
            return this.id == ((Contact)o).getId();
        }

        // Anything that is not a Contact falls back to Object identity, which is false for every
        // other object.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
