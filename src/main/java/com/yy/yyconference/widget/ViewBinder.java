/*
 * Binds an arbitrary value to a view by choosing a setter from the runtime types of both.
 * Checkable views take Booleans. Text views take text, string resource IDs or any object's
 * toString form. Image views take drawables, bitmaps or drawable resource IDs. Any other pairing
 * throws IllegalStateException, and the public setters are one-line wrappers over the platform
 * calls.
 */
package com.yy.yyconference.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewBinder {

    /**
     * Callback shape that receives the view, the raw value and its text form; nothing in this
     * class calls it.
     */
    public interface ViewBindingCallback {
        public boolean onViewBind(View view, Object data, String textRepresentation);
    }

    public static void bindView(View view, Object data) {
        // Null data becomes an empty string, and so does an object whose toString returns null, so
        // the text setters never receive null.
        String textRepresentation = null;
            if (data == null) {
                textRepresentation = "";
            } else {
                textRepresentation = data.toString();
            }

        if (textRepresentation == null) {
            textRepresentation = "";
        }


        // Checkable is tested before TextView because views such as CheckBox are both. A CheckBox
        // given a Boolean is checked or unchecked rather than having its label replaced.
        if (view instanceof Checkable) {
            if (data instanceof Boolean) {
                ((Checkable) view).setChecked(((Boolean) data).booleanValue());
            } else if (view instanceof TextView) {
                // Note: keep the instanceof TextView check at the bottom of these
                // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                setTextValue(((TextView) view), textRepresentation);
            } else {
                // Reached for a Checkable that is not a TextView when the data is not a Boolean;
                // null data is reported as "<unknown type>".
                throw new IllegalStateException(view.getClass().getName() + " should be bound to a Boolean, not a " + (data == null ? "<unknown type>" : data.getClass()));
            }
        } else if (view instanceof TextView) {
            // Note: keep the instanceof TextView check at the bottom of these
            // ifs since a lot of views are TextViews (e.g. CheckBoxes).
            if (data instanceof CharSequence) {
                setTextValue((TextView) view, (CharSequence) data);
            } else if (data instanceof Integer) {
                // An Integer is taken as a string resource ID, not a number to display: binding 5
                // looks up resource 5 rather than showing "5". Other numeric types such as Long
                // fall through to their toString text.
                setTextRes(((TextView) view), (Integer) data);
            } else {
                setTextValue(((TextView) view), textRepresentation);
            }
        } else if (view instanceof ImageView) {
            if (data instanceof Drawable) {
                setImageDrawable((ImageView) view, (Drawable) data);
            } else if (data instanceof Bitmap) {
                setImageBitmap((ImageView) view, (Bitmap) data);
            } else if (data instanceof Integer) {
                // Here an Integer is taken as a drawable resource ID.
                setImageResId((ImageView) view, (Integer)data);
            } else {
                throw new IllegalStateException(view.getClass().getName() + " is not a " +
                        " view that can be bounds by this SimpleAdapter");
            }
        } else {
            throw new IllegalStateException(view.getClass().getName() + " is not a " +
                    " view that can be bounds by this SimpleAdapter");
        }
    }

    public static void setImageResId(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void setImageBitmap(ImageView v, Bitmap bitmap) {
        v.setImageBitmap(bitmap);
    }

    public static void setTextValue(TextView v, CharSequence s) {
        v.setText(s);
    }

    public static void setTextRes(TextView v, Integer r) {
        v.setText(r);
    }
}
