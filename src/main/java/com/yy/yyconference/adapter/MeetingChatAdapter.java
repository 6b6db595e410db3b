/*
 * Shows meeting chat messages, each a DisplayItem, as rows placed on the sent or received side
 * depending on whether the item's id is the current user's mUid. getView inflates one of four row
 * layouts only when no recycled view is given, keeps its views in a ViewHolder tag, then binds
 * text, time and avatar. Tapping an avatar reports that member through AvatarClickListener to the
 * MemberCallback given to the constructor.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.MeetingLiveActivity;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.widget.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MeetingChatAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Replaced by the constructor's list, which is used directly.
	 */
	private List<DisplayItem> messages = new ArrayList<DisplayItem>();

	private View.OnLongClickListener longClickListener = null;

	/**
	 * Package-visible so AvatarClickListener can reach it; when it is null, avatar taps do
	 * nothing.
	 */
	MeetingLiveActivity.MemberCallback listener;

	private static final int TYPE_TEXT = 0;

	public MeetingChatAdapter(Context ctx, List<DisplayItem> messages, MeetingLiveActivity.MemberCallback listener) {
		this.context = ctx;
		this.messages = messages;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Items from other users map type 0 to row 0 and type 1 to row 2, while the current user's
		// items map type 0 to row 1 and type 1 to row 3; any other type takes that side's text
		// row. For example, an own item of type 1 gives row 3.
		int type = -1;
		DisplayItem record = (DisplayItem) getItem(position);
		if (record.getId().longValue() != YYConferenceApplication.mUid) {
			switch (record.getType()) {
			case TYPE_TEXT:
				type = 0;
				break;
			case 1:
				type = 2;
				break;
			default:
				type = 0;
				break;
			}
		} else {
			switch (record.getType()) {
			case TYPE_TEXT:
				type = 1;
				break;
			case 1:
				type = 3;
				break;
			default:
				type = 1;
				break;
			}
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view arrives with the layout and holder of its view type, so only a missing
		// view needs inflating.
		if (convertView == null) {
			holder = new ViewHolder();

			int type = getItemViewType(position);
			convertView = inflateRow(type);
			initViewHolder(holder, convertView, type);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DisplayItem record = (DisplayItem) getItem(position);

		// Every item that took a text layout (all but type 1) is bound as text; a picture row has
		// no picture to bind, as a display item carries none.
		if (record.getType() != 1) {
			bindTextMessage(record, holder);
		}

		// the time is shown only when more than five minutes lie between this and the previous message
		if (position > 0) {
			DisplayItem preMr = (DisplayItem) getItem(position - 1);
			// Times are cut to whole seconds before subtracting: 1000 ms and 302500 ms give 1 and
			// 302, a gap of 301, so the time is shown.
			long dur = (record.getDate().getTime() / 1000) - (preMr.getDate().getTime() / 1000);
			if (dur > 300) {
				holder.timeView.setText(formatTime(record));
				holder.timeView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
		} else {
			// The first row always shows its time.
			holder.timeView.setText(formatTime(record));
			holder.timeView.setVisibility(View.VISIBLE);
		}

		// Both branches look up the member and pass it to bindAvatar; the received branch uses the
		// item's id and the other uses mUid.
		if (record.getId() != YYConferenceApplication.mUid) {  //接收的消息
			Contact2 contact = MemberManager.getInstance().getOrCreateMember(Long.valueOf(record.getId()));
			bindAvatar(holder, contact);

		} else {
			Contact2 contact = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
			bindAvatar(holder, contact);
		}

		return convertView;
	}

	private void bindAvatar(ViewHolder holder, Contact2 contact) {
		if (null == holder) {
			return;
		}

		// id 1 gets the app icon and no click action
		if (1 != contact.getId()) {
			// The contact becomes the avatar's tag, and a new listener bound to this contact
			// replaces any listener left from the row's earlier use.
			holder.headImage.setTag(contact);
			holder.headImage.setOnClickListener(new AvatarClickListener(this, contact));
			ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), holder.headImage, YYConferenceApplication.getSimpleOptions());
		} else {
			// Clearing the listener keeps a recycled row from still reporting the member it showed
			// before.
			holder.headImage.setOnClickListener(null);
			holder.headImage.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(R.drawable.ic_launcher));
		}
	}

	/**
	 * Looks up the views of the row type's layout; holder fields that are not looked up stay null,
	 * for example the content view of picture rows.
	 */
	private void initViewHolder(ViewHolder holder, View v, int type) {
		if (type == 0 || type == 1) { // text
			holder.timeView = (TextView) v.findViewById(R.id.timestamp);
			holder.headImage = (RoundImageView) v.findViewById(R.id.iv_userhead);
			holder.userIdView = (TextView) v.findViewById(R.id.tv_userid);
			holder.contentView = (TextView) v.findViewById(R.id.tv_chatcontent);
			holder.statusView = (ImageView) v.findViewById(R.id.msg_status);
			holder.progressView = (ProgressBar) v.findViewById(R.id.pb_sending);
		} else if (type == 2 || type == 3) { // image
			holder.timeView = (TextView) v.findViewById(R.id.timestamp);
			holder.headImage = (RoundImageView) v.findViewById(R.id.iv_userhead);
			holder.userIdView = (TextView) v.findViewById(R.id.tv_userid);
			holder.pictureView = (ImageView) v.findViewById(R.id.iv_sendPicture);
			holder.progressView = (ProgressBar) v.findViewById(R.id.progressBar);
			holder.percentageView = (TextView) v.findViewById(R.id.percentage);
			holder.statusView = (ImageView) v.findViewById(R.id.msg_status);
		}

		v.setTag(holder);
	}

	/**
	 * Renders the item's date as a "yyyy-MM-dd HH:mm:ss" string and passes it to
	 * StringUtils.toFriendlyTime, which produces the shown text.
	 */
	private String formatTime(DisplayItem mr) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.setTimeInMillis(mr.getDate().getTime());
		Date d = c.getTime();
		SimpleDateFormat sdfMonthDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = StringUtils.toFriendlyTime(sdfMonthDay.format(d));
		return result;
	}

	/**
	 * Row types 0 to 3 select the received text, sent text, received picture and sent picture
	 * layouts.
	 */
	private View inflateRow(int type) {
		View inflated = null;
		switch (type) {
		case 0:
			inflated = inflater.inflate(R.layout.row_received_message, null);
			break;
		case 1:
			inflated = inflater.inflate(R.layout.row_sent_message, null);
			break;
		case 2:
			inflated = inflater.inflate(R.layout.row_received_picture, null);
			break;
		case 3:
			inflated = inflater.inflate(R.layout.row_sent_picture, null);
			break;
		}

		return inflated;
	}

	private void bindTextMessage(DisplayItem mr, ViewHolder holder) {
		holder.contentView.setText(FaceRule.replaceWithIcons((mr.getLabel().toString())));
		holder.contentView.setTag(mr);
		holder.contentView.setOnLongClickListener(longClickListener);
		// The sender title is written only for other users' items; own rows leave the sender view
		// as it was, and a holder without that view is skipped.
		if (mr.getId().longValue() != YYConferenceApplication.mUid) {
			if (null != holder.userIdView) {
				holder.userIdView.setText(mr.getTitle());
			}
		}
	}

	/**
	 * Only text views bound after this call get the new listener.
	 */
	public void setLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	private class ViewHolder {
		public TextView userIdView;
		public TextView contentView;
		public TextView timeView;
		public ImageView statusView;
		public RoundImageView headImage;
		public ProgressBar progressView;
		public TextView percentageView;
		public ImageView pictureView;
	}

}
