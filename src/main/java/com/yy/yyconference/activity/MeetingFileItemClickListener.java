/*
 * Item click handler for the meeting file list. A file that is still recording only shows an
 * uploading toast. Otherwise it builds a bottom sheet whose buttons depend on the item's
 * max-participants value and the user's rights, and shows the sheet only if at least one button
 * was added. Open goes to MeetingFileOpenDialogListener and delete to DeleteConfirmDialogListener,
 * and both receive this listener and the item.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

class MeetingFileItemClickListener implements AdapterView.OnItemClickListener
{
	final MeetingFileActivity activity;
	
	MeetingFileItemClickListener(MeetingFileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MeetingInfo item = (MeetingInfo)activity.fileAdapter.getItem(position);
		
        if(item.isRecording())
        {
        	YYConferenceApplication.showToast(activity.getString(R.string.file_uploading_now));
        }
        else
        {
        	CustomerDialog.BottomSheetBuilder builder = new CustomerDialog.BottomSheetBuilder(activity);
        	
    		// Only an item whose getMaxParticipants is 2 gets an open button.
    		if(2 == item.getMaxParticipants())
    		{
    			builder.addButton(activity.getString(R.string.open_file),
    					new MeetingFileOpenDialogListener(this, item));
    		}
    		
    		// Delete can appear for the values 2 and 40; any other value adds no button, so the
    		// sheet stays empty and is not shown.
    		if(2 == item.getMaxParticipants() || 40 == item.getMaxParticipants())
    		{
    			Contact2 contact = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
    	        Meeting channelInfo = ChannelManager.getInstance().getCurrentChannelInfo();
    	        // Delete needs a role level of 200 or more. Failing that, it needs a known, free
    	        // current channel where the user holds the first slot and the item's id equals the
    	        // user's uid. Example: role 100, a free channel, the first slot and a matching
    	        // item id give a delete button; the same with another item id gives none.
    	        if(contact.getRoleLevel() >= 200
    	        		|| (channelInfo != null
	        				&& channelInfo.isFree()
	        				&& channelInfo.isFirstSlot(contact.getId())
	        				&& item.getId() == YYConferenceApplication.mUid))
    	        {
    				builder.addButton(activity.getString(R.string.delete_file),
    						new DeleteConfirmDialogListener(this, item));
    	        }
    		}
    		
    		// Without this check, a 40-valued item seen by a user without delete rights would open
    		// an empty sheet.
    		if(builder.hasContent())
    		{
    			builder.create().show();
    		}
        }
	}
}
