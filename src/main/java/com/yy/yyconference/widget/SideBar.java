/*
 * onDraw splits the height into one equal row per entry of LETTERS and centres each letter in its
 * row, painting the chosen one blue. dispatchTouchEvent maps the touch's y to a row, reports each
 * newly entered letter, shows it in textDialog and clears the choice on lift or cancel. It returns
 * true for every event, so the bar takes all touches that reach it.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yy.yyconference.utils.DisplayUtils;

/**
 * Vertical A-Z index beside the contact list; touching a letter reports it to the listener and
 * shows it in the given text view until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint();
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the letter under the finger, or -1 when none is touched.
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.textDialog = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division; the leftover pixels stay empty at the bottom.
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.dpToPx(11.0F));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Each letter's baseline sits at the bottom of its row.
            canvas.drawText(LETTERS[i], x, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y into the 27 rows; e.g. y 250 on a 540px bar gives 12.5, truncated to index 12,
        // the letter M.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            // Reached only when the finger enters a different row inside the bar, so dragging
            // within one letter reports it once.
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
        }
        // Redraws on every event so the highlight follows the choice.
        invalidate();
        return true;
    }
}
