package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of a KJAdapter: finds the row's child views by id once and keeps them.
 */
public class AdapterHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    AdapterHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public AdapterHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    View getConvertView() {
        return convertView;
    }
}
