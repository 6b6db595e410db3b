/*
 * Turns a list of MessageRecord objects into chat rows of four kinds, chosen by whether a message
 * was sent or received and whether it is text or a picture. getView inflates a row only when no
 * recycled view is given, keeps its child views in a ViewHolder stored as the view's tag, then
 * binds content, timestamp, avatar and send status. A picture row uses the local file when it can
 * be loaded at once; otherwise it shows a placeholder and is finished by ImageLoadCallback, which
 * shares this adapter's click listeners. During binding, a sent message whose status marks it as
 * not yet sent is handed to ChatMessageSender together with the status listener given to the
 * constructor.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalremex.message.ChatMessageSender;
import com.dalremex.message.SingleSendCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.data.MessageRecord;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.BitmapUtils;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.ImageCache;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.widget.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater = null;

	private List<MessageRecord> messages = null;
	private ImageCache imageHelper = null;

	private SingleSendCallBack statusListener = null;

	/**
	 * Shared by every loaded picture row and by ImageLoadCallback; it expects the clicked view's
	 * tag to be a MessageRecord.
	 */
	View.OnClickListener clickListener = new ImageClickListener(this);
	/**
	 * Stays null until setLongClickListener is called, and rows keep the value that was set when
	 * they were bound.
	 */
	View.OnLongClickListener longClickListener = null;
	private Typeface typeface;

	/**
	 * Values of the message chat type compared in getView; they are not the row types returned by
	 * getItemViewType.
	 */
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_IMAGE = 1;

	public ChatAdapter(Context ctx, List<MessageRecord> messages, SingleSendCallBack statusListener) {
		this.context = ctx;
		this.messages = messages;
		this.statusListener = statusListener;
		inflater = LayoutInflater.from(context);
		imageHelper = ImageCache.getInstance();

		if (!"smartisan".equals(Build.MANUFACTURER)) {
		}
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
		// Four row layouts, matching types 0 to 3 from getItemViewType and inflateRow.
		return 4;
	}

	/**
	 * 0: received text, 1: sent text, 2: received picture, 3: sent picture, -1: unknown direction.
	 */
	@Override
	public int getItemViewType(int position) {
		// Queue mode 0 counts as sent and 1 as received; chat type 0 is text and 1 a picture, and
		// any other chat type falls back to that side's text row. For example, queue mode 1 with
		// chat type 1 gives type 2.
		int type = -1;
		MessageRecord record = (MessageRecord) getItem(position);
		if (record.getMessage().getQueueMode() == 0) {
			switch (record.getMessage().getChatType()) {
			case 0:
				type = 1;
				break;
			case 1:
				type = 3;
				break;
			default:
				type = 1;
				break;
			}
		} else if (record.getMessage().getQueueMode() == 1) {
			switch (record.getMessage().getChatType()) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 2;
				break;
			default:
				type = 0;
				break;
			}
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; the list recycles by view
		// type, so a reused view already has the layout and holder for this position's type.
		if (convertView == null) {
			holder = new ViewHolder();

			int type = getItemViewType(position);
			convertView = inflateRow(type);
			initViewHolder(holder, convertView, type);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (typeface != null) {
			holder.contentView.setTypeface(typeface);
		}

		MessageRecord mr = (MessageRecord) getItem(position);

		// Text and picture messages are bound by separate methods, because only picture rows use
		// the picture, percentage and progress views.
		if(mr.getMessage().getChatType() == TYPE_TEXT){
			bindTextMessage(mr, holder);
		}else if(mr.getMessage().getChatType() == TYPE_IMAGE){
			bindImageMessage(mr, holder);
		}

		// the time is shown only when more than five minutes lie between this and the previous message
		if (position > 0) {
			MessageRecord preMr = (MessageRecord) getItem(position - 1);
			// Both timestamps are cut to whole seconds before subtracting: 600000 ms and 900999 ms
			// give 600 and 900, a gap of 300. That is not over 300, so the time stays hidden.
			long dur = (mr.getMessage().getTimestamp() / 1000) - (preMr.getMessage().getTimestamp() / 1000);
			if (dur > 300) {
				holder.timeView.setText(formatTime(mr));
				holder.timeView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
		} else {
			// The first row always shows its time because there is no earlier message to compare
			// with.
			holder.timeView.setText(formatTime(mr));
			holder.timeView.setVisibility(View.VISIBLE);
		}
		
		if(mr.getMessage().getQueueMode() == 1){ //接收的消息  
            // For a received message the text field is parsed as the sender's numeric id, so
            // Long.valueOf throws NumberFormatException when the text is not a number.
            Contact2 contact = MemberManager.getInstance().getOrCreateMember(Long.valueOf(mr.getMessage().getText()));  
            ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), holder.headImage, YYConferenceApplication.getSimpleOptions()); 
             
        }else{  
            // A sent message shows the current user's avatar, looked up by mUid.
            Contact2 contact = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);  
            ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), holder.headImage, YYConferenceApplication.getSimpleOptions());  
        }  

		return convertView;
	}

	/**
	 * Looks up the views of the layout for the given row type; holder fields that are not looked
	 * up for that type stay null.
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

		// Storing the holder as the tag is what lets getView reuse it for recycled rows.
		v.setTag(holder);
	}

	/**
	 * Renders the millisecond timestamp as a "yyyy-MM-dd HH:mm:ss" string and passes it to
	 * StringUtils.toFriendlyTime, which produces the shown text.
	 */
	private String formatTime(MessageRecord mr) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.setTimeInMillis(mr.getMessage().getTimestamp());
		Date d = c.getTime();
		SimpleDateFormat sdfMonthDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = StringUtils.toFriendlyTime(sdfMonthDay.format(d));
		return result;
	}

	/**
	 * Maps row types 0 to 3 to the received text, sent text, received picture and sent picture
	 * layouts; no parent is passed, so the root's layout parameters are not resolved against the
	 * list.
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

	/**
	 * For a received message the priority is not read: scene 0 hides the sender label, and any
	 * other scene shows the message text in it.
	 */
	private void updateStatus(ViewHolder holder, MessageRecord mr) {
		if (mr.getMessage().getQueueMode() == 1) {
        	if(mr.getMessage().getScene() == 0) {
				holder.userIdView.setVisibility(View.GONE);
        	}else {
				holder.userIdView.setText(mr.getMessage().getText());
				holder.userIdView.setVisibility(View.VISIBLE);
			}
        	
        }else {
        	// status 0: sent, 4: sending, 1 and 2: failed, 3: not yet sent
        	if(mr.getMessage().getPriority() == 0){
				holder.progressView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
			}else if(mr.getMessage().getPriority() == 4){
				holder.progressView.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
			}else if(mr.getMessage().getPriority() == 2 || mr.getMessage().getPriority() == 1) {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.GONE);
			}else if(mr.getMessage().getPriority() == 3){
				// The status is moved to sending before the send call, so a later redraw of this
				// record shows progress and does not send it again; the outcome arrives through
				// statusListener.
				mr.getMessage().setPriority(4);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
				ChatMessageSender.getInstance().sendMessage(mr.getMessage(), this.statusListener);
			}
        }
	}

	private void bindTextMessage(MessageRecord mr, ViewHolder holder) {
		// The text comes from the media URL field, with face codes replaced by icons through
		// FaceRule, and the record is stored as the content view's tag.
		holder.contentView.setText(FaceRule.replaceWithIcons((mr.getMessage().getMediaUrl())));
		holder.contentView.setTag(mr);
		holder.contentView.setOnLongClickListener(longClickListener);
		updateStatus(holder, mr);
	}

	private void bindImageMessage(MessageRecord mr, ViewHolder holder) {
		// Expects the file name under "imageInfo" and the original width and height under
		// "imageWidth" and "imageHeight"; computeDisplaySize turns these into the shown width and
		// height, read as size[0] and size[1].
		holder.percentageView.setVisibility(View.GONE);
		String filename = (String)mr.getMessage().getStrExtras().get("imageInfo");
		int mWidth = (int)mr.getMessage().getIntExtras().get("imageWidth");
		int mHeight = (int)mr.getMessage().getIntExtras().get("imageHeight");
		int[] size = imageHelper.computeDisplaySize(mWidth, mHeight);

		holder.timeView.setText(formatTime(mr));

		if (!TextUtils.isEmpty(filename)) {
			Bitmap bitmap = this.imageHelper.loadLocalBitmap(FileUtils.getImageFile(filename), size[0], size[1]);
			if (bitmap == null) {
				// show a placeholder until the picture has been loaded
				final ImageView imageView = holder.pictureView;
				// The file name tag lets ImageLoadCallback check that the view still waits for
				// this picture. The click listeners are cleared because ImageClickListener casts
				// the tag to a MessageRecord, which a String tag is not.
				imageView.setTag(filename);
				imageView.setOnClickListener(null);
				imageView.setOnLongClickListener(null);
				imageView.setImageBitmap(BitmapUtils.decodeResource(context.getResources(), R.drawable.ic_launcher, size[0], size[1]));
				// The callback gets the adapter, view, display size and record so it can finish
				// binding the same way the loaded branch below does.
				this.imageHelper.loadBitmapAsync(filename, new ImageLoadCallback(this, imageView, size, mr));
			} else {
				holder.pictureView.setImageBitmap(bitmap);
				// The record becomes the tag that ImageClickListener reads the file name from when
				// the picture is tapped.
				holder.pictureView.setTag(mr);
				holder.pictureView.setOnClickListener(clickListener);
				holder.pictureView.setOnLongClickListener(longClickListener);
			}
		}

		// Progress is hidden first; updateStatus shows it again for a sent message that is sending
		// or about to be sent.
		holder.progressView.setVisibility(View.GONE);
		updateStatus(holder, mr);
	}

	/**
	 * Only rows bound after this call get the new listener.
	 */
	public void setLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	/**
	 * Holds the child views found once per inflated row; fields whose views were not looked up for
	 * the row type stay null.
	 */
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
