/*
 * Renders the conversation list, where an entry is a chat with one peer or a new-buddy notice, and
 * decides which rows may be swiped. getView recycles rows through a view holder and passes the
 * message to bindMessage, which branches on the message type. Chat rows take the peer's name and
 * avatar from MemberManager, falling back to the peer stored on the message. Their last text is
 * shown with face icons substituted. Chat and new-buddy rows use the same unread badge scale,
 * which picks text and background from the count. The adapter keeps a reference to the caller's
 * list and reads it on every count and lookup.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.BaseConferenceMsg;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.BitmapUtils;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.widget.RoundImageView;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuBaseAdapter;

import java.util.ArrayList;

public class ConversationAdapter extends SwipeMenuBaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * The constructor replaces this empty list with the caller's list, so later changes to that
	 * list are what the adapter shows.
	 */
	private ArrayList<BaseConferenceMsg> messages = new ArrayList<BaseConferenceMsg>();
	private View.OnClickListener clickListener;
	
	private Typeface typeface;
    
    public ConversationAdapter(Context context, ArrayList<BaseConferenceMsg> messages, View.OnClickListener clickListener) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(this.context);
        this.clickListener = clickListener;
        if(Build.MANUFACTURER.equals("smartisan")){
			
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
        // The position doubles as the id, so an id follows the row's place, not the message.
        return position;
    }
    
    private class ConversationViewHolder {
    	private RelativeLayout msgItem;
        public RoundImageView avatar;
        public TextView name;
        public TextView time;
        public TextView content;
        public TextView badge;
        public ImageView bubbleImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        if (convertView == null) {  
        	holder = new ConversationViewHolder();  
            // Because no parent is passed, the list supplies the row's layout params instead of
            // those declared on the layout's root.
            convertView = inflater.inflate(R.layout.conversation_item_layout, null);
            
            holder.msgItem = (RelativeLayout) convertView.findViewById(R.id.msg_item);
            
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.imageView1);;
        	holder.name = (TextView) convertView.findViewById(R.id.name);
        	holder.time = (TextView) convertView.findViewById(R.id.time);
        	holder.content = (TextView) convertView.findViewById(R.id.content);
        	holder.badge = (TextView) convertView.findViewById(R.id.bubble);
        	holder.bubbleImage = (ImageView) convertView.findViewById(R.id.bubble_image_view);
            
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        
        bindMessage((BaseConferenceMsg) getItem(position), holder);

        return convertView;
    }
    
	private void bindMessage(BaseConferenceMsg conMsg, ConversationViewHolder holder) {
		// Messages of type IM_MSG must be ChatConversation instances, or this cast throws
		// ClassCastException.
		if (conMsg.getType() == BaseConferenceMsg.MsgType.IM_MSG) {
			ChatConversation msg = (ChatConversation) conMsg;

			// The member cache is tried first. When the cached entry has no name, the peer object
			// carried in the message supplies the name and avatar instead.
			Contact2 friend = MemberManager.getInstance().getOrCreateMember(msg.getPeer().getId());
			if (friend.getName() == null) {
				friend = msg.getPeer();
			}

			if (typeface != null) {
				holder.content.setTypeface(typeface);
			}

			holder.name.setText(friend.getName());
			holder.time.setText(StringUtils.formatTime(msg.getTime()));
			holder.content.setText(FaceRule.replaceWithIcons(msg.getLastContent()));
			
			// The head options show the rectangular default head while loading, for an empty URI
			// and on failure, so a missing avatar URL still shows a placeholder.
			ImageLoader.getInstance().displayImage(friend.getAvatarUrl(), holder.avatar, createHeadOptions());
			
			// Badge tiers: 0 or less hides the badge, and 1-9 uses a drawable built for the badge
			// view. 10-99 and 100-999 use the two- and three-digit backgrounds, and anything
			// higher shows "..." on the three-digit background. For example, 42 unread shows "42"
			// on ic_msg_tips_two and 1500 shows "...".
			holder.bubbleImage.setVisibility(View.GONE);
			if (msg.getUnreadCount() <= 0) {//不显示气泡
				holder.badge.setVisibility(View.GONE);
			} else if (msg.getUnreadCount() > 0 && msg.getUnreadCount() <= 9) {
				holder.badge.setText(String.valueOf(msg.getUnreadCount()));
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge
						.setBackgroundDrawable(BitmapUtils.createBubbleDrawable(context.getResources(), holder.badge));
			} else if (msg.getUnreadCount() >= 10 && msg.getUnreadCount() <= 99) {
				holder.badge.setText(String.valueOf(msg.getUnreadCount()));
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource((R.drawable.ic_msg_tips_two));
			} else if (msg.getUnreadCount() >= 100 && msg.getUnreadCount() <= 999) {
				holder.badge.setText(String.valueOf(msg.getUnreadCount()));
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource((R.drawable.ic_msg_tips_three));
			} else {
				holder.badge.setText("...");
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource((R.drawable.ic_msg_tips_three));
			}

		} else if (conMsg.getType() == BaseConferenceMsg.MsgType.NEW_BUDDY_MSG) {
			// The count comes from BuddyManager, not from the message, so each new-buddy row shows
			// the same total.
			int newMsgCount = BuddyManager.getInstance().getUnreadNewBuddyCount();
			
			holder.bubbleImage.setVisibility(View.GONE);
			if (newMsgCount <= 0) {//不显示气泡
				holder.badge.setVisibility(View.GONE);
			} else if (newMsgCount > 0 && newMsgCount <= 9) {
				holder.badge.setText(String.valueOf(newMsgCount));
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundDrawable(BitmapUtils.createBubbleDrawable(context.getResources(), holder.badge));
			} else if (newMsgCount >= 10 && newMsgCount <= 99) {
				holder.badge.setText(String.valueOf(newMsgCount));
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource((R.drawable.ic_msg_tips_two));
			} else if (newMsgCount >= 100 && newMsgCount <= 999) {
				holder.badge.setText(String.valueOf(newMsgCount));
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource((R.drawable.ic_msg_tips_three));
			} else {
				holder.badge.setText("...");
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource((R.drawable.ic_msg_tips_three));
			}
			
			// Messages of type NEW_BUDDY_MSG must be NotifyMessage instances for this cast.
			NotifyMessage notifyMsg = (NotifyMessage)conMsg;
			
			Contact2 member = MemberManager.getInstance().getOrCreateMember(notifyMsg.getUid());

			// A member with a known name gets that name followed by the localized new-buddy
			// comment. Otherwise the nickname carried in the notice is shown alone.
			if (member.getName() != null) {
				holder.content.setText(member.getName()+ " " + (YYConferenceApplication.context().getString(R.string.new_buddy_comment)));
			} else {
				holder.content.setText(notifyMsg.getNickname());
			}
			
			
			holder.name.setText("新朋友");
			holder.time.setText(StringUtils.formatTime(notifyMsg.getTime()));
			
			// A null URI makes ImageLoader show the empty-URI drawable, which here is the
			// new-friend icon.
			ImageLoader.getInstance().displayImage(null, holder.avatar, createNewBuddyOptions());
			
		} else if (conMsg.getType() == BaseConferenceMsg.MsgType.SYSTEM_MSG) {

		}
	}
	
	/**
	 * New-buddy and system rows cannot be swiped. Chat rows and any other type return true.
	 */
	@Override
	public boolean isSwipeEnabled(int position) {
		BaseConferenceMsg conMsg = (BaseConferenceMsg) getItem(position);
		if (conMsg.getType() == BaseConferenceMsg.MsgType.NEW_BUDDY_MSG || conMsg.getType() == BaseConferenceMsg.MsgType.SYSTEM_MSG) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * A new options object is built on each call. It caches in memory and on disk and decodes with
	 * subsampling and RGB_565 to cut bitmap memory.
	 */
	protected static DisplayImageOptions createHeadOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_rect)
                .showImageForEmptyUri(R.drawable.default_head_rect)
                .showImageOnFail(R.drawable.default_head_rect)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
	
	/**
	 * Uses the same caching and decoding as the head options, with the new-friend icon for
	 * loading, empty URI and failure.
	 */
	protected static DisplayImageOptions createNewBuddyOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_new_friend)
                .showImageForEmptyUri(R.drawable.ic_new_friend)
                .showImageOnFail(R.drawable.ic_new_friend)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
