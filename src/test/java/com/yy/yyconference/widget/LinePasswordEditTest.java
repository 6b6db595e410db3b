/*
 * Inflates the meeting-password dialog layout and types digits into its LinePasswordEdit through
 * the widget's inner editText.
 */
package com.yy.yyconference.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.yyconference.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinePasswordEditTest {

    @Test
    public void pinKeepsFourDigitsAndBackspaceDropsTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_set_meeting_pwd_layout, null);
        LinePasswordEdit pin = (LinePasswordEdit) dialogView.findViewById(R.id.meeting_pwd);

        // A fifth digit is dropped. Typed digits move out of editText into the widget's own text,
        // which is why editText ends up empty.
        for (String key : new String[]{"1", "2", "3", "4", "5"}) {
            pin.editText.append(key);
        }
        assertEquals("1234", pin.getText());
        assertEquals("", pin.editText.getText().toString());

        // A KEYCODE_DEL key-up on the empty editText removes the last stored digit.
        pin.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("123", pin.getText());
    }
}
