/*
 * Reacts to channel HTTP results for the channel info screen. It refreshes views when company data
 * loads, and it closes the progress indicator and may finish the screen when the company is
 * removed or quit. When a logo token arrives, it starts the logo upload.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.session.ChannelHttpSession;

import java.util.ArrayList;

class ChannelInfoHttpCallback extends ChannelHttpSession.EmptyChannelListener {
    final ChannelInfoActivity activity;

    ChannelInfoHttpCallback(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompanyInfoLoaded(ArrayList<Integer> memberIds) {
        // The member id list is not read; this only triggers a view refresh.
        activity.updateViews();
    }

    @Override
    public void onCompanyRemoved(boolean isOPbyOwner, int companyId) {
        activity.dismissProgress();
        // Progress is dismissed in every case, but the screen finishes with a false result only
        // when the owner performed the operation.
        if (isOPbyOwner) {
            activity.setResultAndFinish(false);
        }
    }

    @Override
    public void onCompanyQuit(boolean isOPbyOwner, int companyId) {
        activity.dismissProgress();
        if (isOPbyOwner) {
            activity.setResultAndFinish(false);
        }
    }

    @Override
    public void onLogoTokenReceived(String token, String serverAddr, String account) {
        // With no file name there is nothing to upload, so failure is shown at once. Otherwise
        // logoUrl is stored before the upload, built as the file URL for the server address plus
        // the file name. The session listener is installed before uploadFile, and a false return
        // is shown as an upload failure.
        if (activity.logoFileName != null) {
            activity.logoUrl = YYConferenceApplication.getBS2FileUrl(serverAddr) + activity.logoFileName;
            AppSessionManager.getInstance().loginWithCredential(serverAddr, account);
            AppSessionManager.loginSession.setCallback(activity.sessionListener);
            if (!AppSessionManager.loginSession.uploadFile(activity.logoFile, token)) {
                activity.showUploadFailed();
            }
        } else {
            activity.showUploadFailed();
        }
    }
}
