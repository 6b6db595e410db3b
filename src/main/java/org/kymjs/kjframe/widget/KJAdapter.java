package org.kymjs.kjframe.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a collection that inflates one row layout and lets the subclass fill each row
 * through an AdapterHolder.
 */
public abstract class KJAdapter<T> extends BaseAdapter {

    protected final AbsListView mList;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mList = view;
        // a list is kept as given, so the rows follow changes made to it
        this.mDatas = mDatas == null ? new ArrayList<T>()
                : mDatas instanceof List ? (List<T>) mDatas : new ArrayList<T>(mDatas);
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

    public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
        convert(helper, item, isScrolling);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof AdapterHolder)) {
            holder = new AdapterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(mItemLayoutId, parent, false));
        } else {
            holder = (AdapterHolder) convertView.getTag();
        }
        convert(holder, getItem(position), false, position);
        return holder.getConvertView();
    }
}
