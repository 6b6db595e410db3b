/*
 * List adapter whose items are channel ids. Each row looks its id up in ChannelManager and shows
 * the channel name, the company id after a fixed label, and the logo. Logos load through the
 * universal image loader with the app's channel options. The identity icon is hidden on every row.
 */
package com.yy.yyconference.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.widget.RoundImageView;

public class CompanyListAdapter extends BaseListAdapter<Integer>{

	private LayoutInflater inflater = LayoutInflater.from(YYConferenceApplication.context());
	private  Bitmap  bitmap;
	public CompanyListAdapter(Bitmap bitmap){

		this.bitmap = bitmap ;
	}

	public CompanyListAdapter() {
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_company, null);
			// The inflated root itself is the LinearLayout, so no lookup is needed.
			holder.layout = (LinearLayout) convertView;
			holder.logo = (RoundImageView) convertView.findViewById(R.id.icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.company_name);
			holder.idText = (TextView) convertView.findViewById(R.id.company_id);
			holder.identityIcon = (ImageView) convertView.findViewById(R.id.identity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        Integer channelId = getItem(position);
        // If no session exists for the id, the recycled row keeps whatever it showed before.
        ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);
		if(channel != null) {
            holder.nameText.setText(channel.getName());
            holder.idText.setText("频道号:  " + channel.getCompanyId());
            // Only null falls back to the default logo; an empty logo string is still passed to
            // the loader.
            if(channel.getLogo() != null) {
                ImageLoader.getInstance().displayImage(channel.getLogo(), holder.logo, YYConferenceApplication.getSimpleChanneOptions());
            }else{
                // Cancelling the pending load for this recycled view stops an earlier channel's
                // logo from arriving after the default is set.
                ImageLoader.getInstance().cancelDisplayTask(holder.logo);
                holder.logo.setImageResource(R.drawable.ic_channel_logo_default);
            }
			// The badge is hidden on every filled row of this list.
			holder.identityIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private final class ViewHolder {
		public LinearLayout layout;
		public RoundImageView logo;
		public TextView nameText;
		public TextView idText;
		public ImageView identityIcon;
	}
}
