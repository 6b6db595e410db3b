/*
 * List adapter base that keeps rows in a list and notifies observers after every change;
 * subclasses supply the row views.
 */
package com.yy.yyconference.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter基类
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();  
	
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	public long getItemId(int position) {
		// Row IDs are positions, so they shift when items are inserted or removed.
		return position;
	}
	
	public void setItems(List<T> items) {
		// Keeps the caller's list itself rather than a copy, so the caller's later edits change
		// the adapter's data.
		this.items = items;
		notifyDataSetChanged();
	}
	
	public List<T> getItems() {
		return this.items;
	}
	
	public void addItem(T item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	public void addItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addItemToFront(T item) {
		items.add(0, item);
		notifyDataSetChanged();
	}

	public void addItemsToFront(List<T> items) {
		// The inserted block keeps its order: [c,d] with [a,b] added in front gives [a,b,c,d].
		this.items.addAll(0, items);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		items.remove(item);
		notifyDataSetChanged();
	}
	
}
