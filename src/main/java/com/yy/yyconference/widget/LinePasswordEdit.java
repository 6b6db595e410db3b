/*
 * A transparent, cursorless EditText sits under a row of four equal-width boxes, so it takes the
 * keys while only the boxes are seen. The text watcher and key listener are both given this view.
 * The builder holds the PIN, getText returns it, and setTextValue redraws the boxes from it
 * whenever it changes.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yyconference.utils.DisplayUtils;

import java.util.Timer;

/**
 * Four-digit meeting PIN: a hidden number field takes the keys, each digit moves into the builder
 * (at most 4) and shows as a dot in one of the four boxes; backspace removes the last digit.
 */
public class LinePasswordEdit extends FrameLayout {

    private static final int LENGTH = 4;

    /**
     * Holds the PIN itself; the EditText serves only to receive input.
     */
    final StringBuilder builder = new StringBuilder();
    EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];

    public LinePasswordEdit(Context context) {
        super(context);
        init(context);
    }

    public LinePasswordEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        editText = new EditText(context);
        // A numeric input type brings up the number keypad.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The boxes are added later and drawn over the field; a transparent text colour and
        // background stop its characters from showing through.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) DisplayUtils.dpToPx(6.0F);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(24);
            box.setBackgroundResource(android.R.drawable.edit_text);
            // Width 0 with weight 1 splits the row into four equal boxes, each 48dp tall with 6dp
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) DisplayUtils.dpToPx(48.0F), 1);
            params.setMargins(margin, margin, margin, margin);
            line.addView(box, params);
            boxes[i] = box;
        }
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new PasswordTextWatcher(this));
        editText.setOnKeyListener(new BackspaceKeyListener(this));
        // Focus goes to the hidden field so keystrokes reach the watcher.
        editText.requestFocus();
        // The dialog is not shown yet when the view is built, so the soft input opens a little later.
        new Timer(true).schedule(new ShowKeyboardTask(this), 300);
    }

    /**
     * Redraws the boxes from the builder; the editable itself is cleared by the watcher.
     */
    void setTextValue(Editable editable) {
        for (int i = 0; i < LENGTH; i++) {
            // Boxes below the builder's length show a dot and the rest are blank; e.g. two digits
            // put dots in boxes 0 and 1.
            boxes[i].setText(i < builder.length() ? "\u25CF" : "");
        }
    }

    void deleteLast() {
        // Does nothing when no digit has been entered.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            setTextValue(editText.getText());
        }
    }

    public String getText() {
        return builder.toString();
    }
}
