/*
 * Receives room HTTP results for the create-meeting screen. When a logo token arrives, it builds
 * the logo's URL, logs the upload session in with the bucket credential, attaches the activity's
 * upload listener and starts the file upload. The outcome of the upload then comes back through
 * that listener. When the meeting-created result arrives, it drops the progress dialog and closes
 * the screen on success.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.session.RoomHttpSession;

class CreateMeetingHttpCallback extends RoomHttpSession.RoomListenerAdapter
{
	final CreateMeetingActivity activity;
	
	CreateMeetingHttpCallback(CreateMeetingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMeetingCreated(boolean isSuccess)
	{
		// The progress dialog is dismissed on both outcomes; on failure the screen stays open.
		activity.dismissProgress();
        if(isSuccess)
        {
            activity.finish();
        }
	}
	
	@Override
    public void onMeetingLogoToken(String logoTokenURL,String bucketName,String uploadFile)
    {
        // Without a logo name there is nothing to build a URL from, so this is reported as an
        // upload failure.
        if(activity.meetingLogoName != null)
        {
            // The URL is the bucket's base file URL followed directly by the logo name, with
            // nothing inserted between them.
            activity.meetingLogoUrl = YYConferenceApplication.getBS2FileUrl(bucketName)+activity.meetingLogoName;
            AppSessionManager.getInstance().loginWithCredential(bucketName, uploadFile);
            // The callback is attached before uploadFile starts, so the upload's results reach
            // activity.uploadListener.
            AppSessionManager.loginSession.setCallback(activity.uploadListener);
            // A false return means the upload never started, and it is reported the same way as a
            // later failure.
            if(!AppSessionManager.loginSession.uploadFile(activity.meetingLogoFile, logoTokenURL))
            {
            	activity.showUploadAvatarFailed();
            }
        }
        else
        {
        	activity.showUploadAvatarFailed();
        }
    }
}
