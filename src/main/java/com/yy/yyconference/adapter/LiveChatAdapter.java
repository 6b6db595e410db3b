/*
 * Shows live chat messages, each a DisplayItem, in one received-message layout with sender name,
 * time and text. The list given to the constructor or to setMessages is used directly, with null
 * replaced by an empty list so the held list is never null; setMessages also redraws the list.
 * Each row keeps its three text views in a ViewHolder stored as the view's tag.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.fragment.meettinglive.LiveFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends BaseAdapter {

	private final Context context;
	private List<DisplayItem> messages = null;
	private LiveFragment.PageCallback listener;

	private Typeface typeface;

	public LiveChatAdapter(Context ctx, List<DisplayItem> messages, LiveFragment.PageCallback listener) {
		this.context = ctx;
		this.messages = messages;
		if (this.messages == null) {
			this.messages = new ArrayList<DisplayItem>(0);
		}
		this.listener = listener;
		if (!"smartisan".equals(Build.MANUFACTURER)) {
		}
	}

	public void setMessages(List<DisplayItem> messages) {
		this.messages = messages;
		if (this.messages == null) {
			this.messages = new ArrayList<DisplayItem>(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).isChecked() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayItem displayItem = messages.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// View.inflate is called without a parent, so the inflated root is not attached to the
			// list.
			convertView = View.inflate(context, R.layout.list_live_chat_received_message, null);
			viewHolder.nameView = ((TextView) convertView.findViewById(R.id.user_name));
			viewHolder.contentView = ((TextView) convertView.findViewById(R.id.chat_content));
			viewHolder.timeView = ((TextView) convertView.findViewById(R.id.timestamp));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (displayItem != null) {
			// Only hours, minutes and seconds are shown, formatted in the device's default time
			// zone.
			viewHolder.timeView.setText(new SimpleDateFormat("HH:mm:ss").format(displayItem.getDate()));
			if (typeface != null) {
				viewHolder.contentView.setTypeface(typeface);
			}
			viewHolder.nameView.setText(displayItem.getTitle());
			// The name is blue when the item's id equals the current user's mUid and gray
			// otherwise; a color is set on every bind, so a recycled row never keeps the color of
			// its previous item.
			if (displayItem.getId().longValue() == YYConferenceApplication.mUid) {
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.chat_people_name_blue_color));
			} else {
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.chat_people_name_gray_color));
			}
			// The label is turned into a string and its face codes are replaced with icons.
			viewHolder.contentView.setText(FaceRule.replaceWithIcons(displayItem.getLabel().toString()));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView contentView;
	}

}
