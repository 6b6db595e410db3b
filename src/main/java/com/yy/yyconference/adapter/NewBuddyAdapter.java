/*
 * Shows friend-request notifications in a list, each row holding the requester's name, avatar and
 * an agree button. The constructor sorts the messages by their natural order, and the
 * four-argument convert fills each row through the KJAdapter holder. The click listener passed in
 * is shared by every pending row's button, which carries its NotifyMessage as the view tag.
 */
package com.yy.yyconference.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.widget.RoundImageView;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class NewBuddyAdapter extends KJAdapter<NotifyMessage>{
	/**
	 * Shared handler for every agree button that is still pending; it reads the request from the
	 * button's tag.
	 */
	private View.OnClickListener clickListener = null;
	private ArrayList<NotifyMessage> buddies = null;

	public NewBuddyAdapter(AbsListView view, ArrayList<NotifyMessage> datas, View.OnClickListener listner) {
		super(view, datas, R.layout.item_list_new_buddy);
		this.clickListener = listner;
		this.buddies = datas;
		if (buddies == null) { 
			buddies = new ArrayList<NotifyMessage>(); 
		} 
		
		// Sorts in place by NotifyMessage's own ordering, so the caller's list is reordered as
		// well.
		Collections.sort(buddies); 
	}

	@Override
	public void convert(AdapterHolder helper, NotifyMessage item,
			boolean mutilMode) {
		
	}

	@Override
	public void convert(AdapterHolder helper, NotifyMessage buddy,
			boolean mutilMode, int position) {
		// Known member data is preferred; when the member has no name yet, the nickname and URL
		// carried by the request itself are shown instead.
		Contact2 member = MemberManager.getInstance().getOrCreateMember(buddy.getUid());
		RoundImageView headView = (RoundImageView) helper.getView(R.id.contact_head); 
		if (member.getName() != null) { 
			helper.setText(R.id.contact_name, member.getName()); 
			ImageLoader.getInstance().displayImage(member.getAvatarUrl(), headView, YYConferenceApplication.getSimpleOptions()); 
		} else { 
			helper.setText(R.id.contact_name, buddy.getNickname()); 
			ImageLoader.getInstance().displayImage(buddy.getUrl(), headView, YYConferenceApplication.getSimpleOptions()); 
		} 
		
		Button agreeButton = (Button)helper.getView(R.id.new_buddy_agree_btn);
		// An accepted request disables the button and clears its tag and listener, so a recycled
		// row cannot fire for an old request.
		if (buddy.getAccepted()) { 
			agreeButton.setText("已通过"); 
			agreeButton.setEnabled(false); 
			agreeButton.setTag(null); 
			agreeButton.setOnClickListener(null); 
		} else { 
			agreeButton.setText("同意"); 
			agreeButton.setEnabled(true); 
			// The tag lets the shared listener find which request this button belongs to.
			agreeButton.setTag(buddy); 
			agreeButton.setOnClickListener(clickListener); 
		}
	}

}
