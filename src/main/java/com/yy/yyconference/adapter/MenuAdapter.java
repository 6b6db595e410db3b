/*
 * Backs the meeting menu with two item lists: a full one with meeting control, share and exit, and
 * a short one with only share and exit. setEditMode hands one of them to the BaseListAdapter, with
 * the full list shown first, and getView draws each item's icon and title in a recycled row.
 * replaceItem swaps an entry of a stored list for a password item, while removeItem removes from
 * the list currently shown.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;

import java.util.ArrayList;

public class MenuAdapter extends BaseListAdapter<MenuAdapter.MenuItem> {

	public static final short ITEM_MEETING_CONTROL = 0;
	public static final short ITEM_SHARE = 1;
	public static final short ITEM_EXIT = 2;
	public static final short ITEM_RESERVED = 3;
	public static final short ITEM_PASSWORD = 4;
	private LayoutInflater inflater = null;

	ArrayList<MenuItem> fullItems = new ArrayList<MenuItem>();
	ArrayList<MenuItem> shortItems = new ArrayList<MenuItem>();

	public MenuAdapter() {
		// Titles are read from resources once, when the adapter is built.
		fullItems.add(new MenuItem(R.drawable.ic_meeting_control, YYConferenceApplication.context().getResources()
				.getString(R.string.meeting_item_meeting_control), ITEM_MEETING_CONTROL));
		fullItems.add(new MenuItem(R.drawable.ic_share, YYConferenceApplication.context().getResources()
				.getString(R.string.meeting_item_share_meeting), ITEM_SHARE));
		fullItems.add(new MenuItem(R.drawable.ic_exit_meeting, YYConferenceApplication.context().getResources()
				.getString(R.string.meeting_item_exit_meeting), ITEM_EXIT));

		shortItems.add(new MenuItem(R.drawable.ic_share, YYConferenceApplication.context().getResources()
				.getString(R.string.meeting_item_share_meeting), ITEM_SHARE));
		shortItems.add(new MenuItem(R.drawable.ic_exit_meeting, YYConferenceApplication.context().getResources()
				.getString(R.string.meeting_item_exit_meeting), ITEM_EXIT));
		setItems(fullItems);

		inflater = LayoutInflater.from(YYConferenceApplication.context());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;

		if (convertView == null) {
			holder = new MenuViewHolder();
			// Inflated against the parent without attaching, so the root's layout parameters are
			// resolved against it.
			convertView = inflater.inflate(R.layout.list_item_company_edit_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);

			convertView.setTag(holder);

		} else {

			holder = (MenuViewHolder) convertView.getTag();
		}

		MenuItem item = getItem(position);
		if (item != null) {
			holder.icon.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(item.iconRes));
			holder.nameView.setText(item.title);

		}

		return convertView;
	}

	/**
	 * Removes from the shown items and redraws; index must lie within the current list.
	 */
	public void removeItem(int index) {
		items.remove(index);
		notifyDataSetChanged();
	}

	public void setEditMode(boolean isEditMode) {
		if (isEditMode) {
			setItems(fullItems);
		} else {
			setItems(shortItems);
		}
	}

	/**
	 * id is a string resource for the new title, and index must exist in the chosen list; the list
	 * is changed without notifyDataSetChanged, so this call does not redraw the shown rows.
	 */
	public void replaceItem(int id, int index, boolean isEditMode) {
		MenuItem item = new MenuItem(R.drawable.ic_meeting_password, YYConferenceApplication.context().getResources()
				.getString(id), ITEM_PASSWORD);
		if (isEditMode) {
			fullItems.set(index, item);
		} else {
			shortItems.set(index, item);
		}
	}

	/**
	 * type holds one of the ITEM_ constants given at creation.
	 */
	public class MenuItem {

		public int iconRes;
		public String title;
		public short type;

		public MenuItem(int iconRes, String title, short type) {
			this.iconRes = iconRes;
			this.title = title;
			this.type = type;
		}

	}

	private class MenuViewHolder {
		public ImageView icon;
		public TextView nameView;
	}
}
