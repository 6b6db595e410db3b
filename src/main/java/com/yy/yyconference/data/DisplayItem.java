/*
 * Carries the fields a list row shows: type, style, title, subtitle, hint, tag, label, checked and
 * enabled state, and a date. All of them are set through one constructor and changed through plain
 * setters. The id is not a constructor argument and stays null until setId is called.
 */
package com.yy.yyconference.data;

import java.util.Date;

public class DisplayItem {

	public static final int STYLE_DEFAULT = 0;
	/**
	 * Style values overlap: PRIMARY and SMALL are both 1, and COMPACT and LARGE are both 3, so
	 * code that reads the style cannot tell the two names in each pair apart.
	 */
	public static final int STYLE_PRIMARY = 1;
	public static final int STYLE_SMALL = 1;
	public static final int STYLE_HIDDEN = 2;
	public static final int STYLE_COMPACT = 3;
	public static final int STYLE_LARGE = 3;    

    private Long id;

    private int type;
    private int style;

    private String title;
    private String subtitle;

    private String hint;

    private String tag;

    /**
     * Held as a CharSequence so setLabel can take styled text, while the constructor accepts only
     * a plain String.
     */
    private CharSequence label;

    /**
     * Boxed so it can be null when the state is not given; unboxing a null result of isChecked or
     * isEnabled into a boolean throws NullPointerException.
     */
    private Boolean checked;

    private Boolean enabled;

    private Date date;

    public DisplayItem(int type, int style, 
            String title, String subtitle, 
            String hint, String tag, String label, 
            Boolean checked, Boolean enabled, Date date) {

        this.type = type;
        this.style = style;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.tag = tag;
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Boolean isChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
