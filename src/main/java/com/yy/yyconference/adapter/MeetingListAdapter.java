/*
 * List adapter for the meetings of the current channel. Items are meeting ids, and each row looks
 * its meeting up in the channel ChannelManager reports as current. A row shows a cover from the
 * meeting's note or a default background, the online count, the name, and a live/lock icon chosen
 * from level and locked flag. The settings button shares one click listener and carries the
 * meeting id as its tag. The adapter registers a MeetingListDataObserver on itself at
 * construction.
 */
package com.yy.yyconference.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

import java.util.ArrayList;

public class MeetingListAdapter extends BaseListAdapter {
    /**
     * Created with this adapter and registered in the constructor, so it sees this adapter's own
     * change notifications.
     */
    private DataSetObserver dataObserver = new MeetingListDataObserver(this);

    private LayoutInflater inflater = null;
    private View.OnClickListener clickListener;

    @Override
    public Object getItem(int position) {
        // Returns the meeting id, not a meeting object, by way of getMeetingId.
        return getMeetingId(position);
    }

    public MeetingListAdapter(ArrayList<Integer> ids, View.OnClickListener listener){
        this.setItems(ids) ;
        clickListener = listener;
        inflater = LayoutInflater.from(YYConferenceApplication.context());
        this.registerDataSetObserver(dataObserver);
    }
    public Integer getMeetingId(int position) {
        // The list index comes from getItemId, so this assumes the base adapter returns the
        // position as the id. Both getItem and getView go through it.
        return (Integer) this.items.get((int) this.getItemId(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingViewHolder viewHolder ;
        if(convertView == null){
            viewHolder = new MeetingViewHolder();
            convertView = inflater.inflate(R.layout.list_meeting_item_view, parent, false);

            viewHolder.layout = (FrameLayout) convertView.findViewById(R.id.layout_meeting_item);
            viewHolder.background = (ImageView) convertView.findViewById(R.id.meeting_list_background);
            viewHolder.liveIcon = (ImageView) convertView.findViewById(R.id.meeting_list_live_show);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.meeting_list_name);
            viewHolder.numText = (TextView) convertView.findViewById(R.id.meeting_list_num);
            viewHolder.settingButton = (ImageButton) convertView.findViewById(R.id.meeting_list_setting);
            // The listener is attached once, when the row view is created; recycled rows keep it,
            // and the tag set below tells clicks apart.
            viewHolder.settingButton.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (MeetingViewHolder) convertView.getTag();
        }

        ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
        if(channel != null) {
            // With no current channel, or an id the channel does not know, the recycled row keeps
            // its earlier content.
            Meeting meeting = channel.getItemById(this.getMeetingId(position));
            if (meeting != null) {

                String coverUrl = meeting.getNote();
                // The note field is used as the cover URL; both null and empty fall back to the
                // default background.
                if(coverUrl != null && !coverUrl.isEmpty()){
                    ImageLoader.getInstance().displayImage(coverUrl, viewHolder.background, YYConferenceApplication.getSimpleMeetingOptions());
                }else{
                    viewHolder.background.setImageResource(R.drawable.room_background_default);
                }
                viewHolder.numText.setText(meeting.getPeopleNum() + "在线");
                viewHolder.nameText.setText(meeting.getMeetingName());
                Contact2 user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
                // Role level 200 and above shows settings; for example, 200 and 255, the manager
                // and founder levels in CompanyEditAdapter, both qualify.
                if(user.getRoleLevel() >= 200){
                    viewHolder.settingButton.setVisibility(View.VISIBLE);
                    viewHolder.settingButton.setTag(meeting.getMeetingId());
                }else{
                    viewHolder.settingButton.setVisibility(View.GONE);
                }

                // Level 1 versus any other level, crossed with locked versus unlocked, picks one
                // of four icons. For example, level 2 and unlocked reaches the final branch.
                if(meeting.getLevel() == 1 && meeting.isLocked()){

                    viewHolder.liveIcon.setBackgroundResource(R.drawable.ic_onair_lock);
                }else if(meeting.getLevel() != 1 && meeting.isLocked()){
                    viewHolder.liveIcon.setBackgroundResource(R.drawable.ic_not_onair_lock);
                }else if(meeting.getLevel() == 1 && !meeting.isLocked()){
                    viewHolder.liveIcon.setBackgroundResource(R.drawable.ic_onair_not_lock);
                }else{
                    viewHolder.liveIcon.setBackgroundResource(R.drawable.ic_not_onair_not_lock);
                }
            }
        }
        return convertView;
    }

    private class MeetingViewHolder{
        FrameLayout layout;
        ImageView background;
        ImageView liveIcon;
        TextView nameText;
        TextView numText;
        ImageButton settingButton;
    }

    /**
     * Removes by list position and redraws; the registered observer also receives this change.
     */
    public void removeItem(int position){
        items.remove(position);
        notifyDataSetChanged();
    }
}
