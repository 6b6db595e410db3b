/*
 * Every constructor runs init, which loads the platform's clear icon, sizes it and attaches a
 * CustomEditTextWatcher built with this view. onTextUpdated adds or removes the icon in the right
 * compound slot, and onTouchEvent treats a finger lift over that slot as a clear.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box with a clear icon at its right end: the icon shows while there is text, and a tap on
 * it empties the box.
 */
public class CustomEditText extends EditText {

    private Drawable clearDrawable;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new CustomEditTextWatcher(this));
        // Runs once here because text set from XML attributes arrives in the super constructor,
        // before the watcher exists.
        onTextUpdated();
    }

    /**
     * Shows the clear icon only while the box holds text.
     */
    void onTextUpdated() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are; index 2 is the right slot.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip runs leftward from the inner edge of the right padding for the icon's
        // width, and counts only while the icon is shown; e.g. width 400, padding 10 and icon 48
        // make any x of 342 or more a tap on clear.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
