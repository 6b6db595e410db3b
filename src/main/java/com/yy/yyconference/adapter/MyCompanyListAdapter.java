/*
 * List adapter for the user's channel list, with two fixed action rows on top. setData rebuilds
 * rowIds as the markers -1 and -2, then the user's own channel ids, then each subscribed id not
 * already present, and hands that list to the base adapter. getView treats position 0 as the
 * search row and position 1 as the create row. Later positions are channels looked up in
 * ChannelManager, showing the name, a role badge, an arrow for the current channel, and the logo.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCompanyListAdapter extends BaseListAdapter<Integer> {

    /**
     * The row backing list, cleared and refilled on each setData call; indexes 0 and 1 hold
     * placeholders, not channel ids.
     */
    private List<Integer> rowIds = new ArrayList<Integer>();

    private LayoutInflater inflater = LayoutInflater.from(YYConferenceApplication.context());

    public MyCompanyListAdapter() {
    }

    public void setData(List<Integer> myChannelIdList, List<Integer> mSubscribedChannelIds) {
        // clear data
        rowIds.clear();

        // search and create
        rowIds.add(-1);
        // -1 and -2 only occupy positions 0 and 1. getView picks those rows by position, not by
        // these values.
        rowIds.add(-2);

        // add
        if (myChannelIdList != null) {
            // Own channels are added as given, so duplicates within this list are kept.
            rowIds.addAll(myChannelIdList);
        }
        if (mSubscribedChannelIds != null) {
            for (Integer subscribedChannelId : mSubscribedChannelIds) {
                // Subscribed ids already present are skipped. For example, own [5, 7] and
                // subscribed [7, 9] give [-1, -2, 5, 7, 9].
                if (!rowIds.contains(subscribedChannelId)) {
                    rowIds.add(subscribedChannelId);
                }
            }
        }
        super.setItems(rowIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_my_company, null);

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.company_name);
            viewHolder.enterArrow = (ImageView) convertView.findViewById(R.id.my_company_into);
            viewHolder.identityIcon = (ImageView) convertView.findViewById(R.id.identity);
            viewHolder.logo = (RoundImageView) convertView.findViewById(R.id.channel_logo);
            viewHolder.splitLayout = (RelativeLayout) convertView.findViewById(R.id.layout_split_search_create);
            viewHolder.endLine = convertView.findViewById(R.id.list_channel_end);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) { // 搜索频道
            // Cancels any logo load still pending for this recycled view so it cannot overwrite
            // the fixed icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.logo);
            viewHolder.nameText.setText(YYConferenceApplication.context().getString(R.string.channel_search));
            viewHolder.logo.setImageResource(R.drawable.ic_search_channel);
            viewHolder.identityIcon.setVisibility(View.GONE);
            viewHolder.enterArrow.setVisibility(View.GONE);
            viewHolder.splitLayout.setVisibility(View.GONE);
        } else if (position == 1) { // 新建频道
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.logo);
            viewHolder.nameText.setText(YYConferenceApplication.context().getString(R.string.channel_create));
            viewHolder.logo.setImageResource(R.drawable.ic_create_channel);
            viewHolder.identityIcon.setVisibility(View.GONE);
            viewHolder.enterArrow.setVisibility(View.GONE);
            viewHolder.splitLayout.setVisibility(View.GONE);
            // The end line's visibility is set only in this branch.
            viewHolder.endLine.setVisibility(View.GONE);
        } else { // 频道
            Integer channelId = getItem(position);
            ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);
            // If no channel exists for the id, the row keeps its recycled content.
            if (channel != null) {
                Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
                viewHolder.nameText.setText(channel.getName());
                viewHolder.identityIcon.setVisibility(View.VISIBLE);
                // The role is read per channel by company id. 255, 200 and 100 show the founder,
                // manager and vip badges; any other level hides the badge.
                if (member.getRoleLevelIn(channel.getCompanyId()) == 255) {
                    viewHolder.identityIcon.setBackgroundResource(R.drawable.ic_identity_founder);
                } else if(member.getRoleLevelIn(channel.getCompanyId()) == 200){
                    viewHolder.identityIcon.setBackgroundResource(R.drawable.ic_identity_manager);
                }else if(member.getRoleLevelIn(channel.getCompanyId()) == 100){
                    viewHolder.identityIcon.setBackgroundResource(R.drawable.ic_identity_vip);
                } else{
                    viewHolder.identityIcon.setVisibility(View.GONE);
                }

                // The arrow marks the row whose company id equals the current channel id.
                if (channel.getCompanyId() == ChannelManager.getInstance().getCurrentChannelId()) {
                    viewHolder.enterArrow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.enterArrow.setVisibility(View.GONE);
                }
                String logoUrl = channel.getLogo();
                // An empty logo string also falls back to the default image here, as does null.
                if(logoUrl != null && !logoUrl.isEmpty()){
                    ImageLoader.getInstance().displayImage(logoUrl, viewHolder.logo, YYConferenceApplication.getSimpleChanneOptions());
                }else{
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder.logo);
                    viewHolder.logo.setImageResource(R.drawable.ic_channel_logo_default);
                }
                // Position 2 is the first channel row, so the split layout separates it from the
                // two action rows.
                if (position == 2) {
                    viewHolder.splitLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.splitLayout.setVisibility(View.GONE);
                }
                
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        public RoundImageView logo;
        public TextView nameText;
        public ImageView enterArrow;
        public ImageView identityIcon;
        public RelativeLayout  splitLayout;
        public View endLine;
    }
}
