/*
 * Handles the reply to removing the company whose id was given at construction. On code 0 that id
 * is dropped from the recent-company list, the current channel id is cleared to -1 if it pointed
 * at this company, and the channel is removed from ChannelManager. Otherwise the code is logged
 * and a toast is shown. Every listener then gets onCompanyRemoved with the outcome, and
 * onSuccessText reports failure.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

class RemoveCompanyCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;
    final int companyId;

    RemoveCompanyCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg, 
            int id) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
        this.companyId = id;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int retCode = responseJson.optInt("code", -1);
            // Listeners are read once here and notified after either branch, so success and
            // failure reach them the same way.
            ArrayList<ChannelListener> list = this.session.listeners;
            if (retCode == 0) {
                RecentCompanyList.getInstance().removeRecentCompany(this.companyId);
                // The current id is cleared before removeChannel, so ChannelManager is not left
                // pointing at a company it no longer holds.
                if (this.companyId == ChannelManager.getInstance().getCurrentChannelId()) {
                    ChannelManager.getInstance().setCurrentChannelId(-1);
                }
                ChannelManager.getInstance().removeChannel(this.companyId);
            } else {
                Logger2.error("Create company failed! error code: %d", retCode);
                YYConferenceApplication.showToast(R.string.operator_remove_company);
            }
            
            for (int i=0; i<list.size(); i++) {
                list.get(i).onCompanyRemoved(retCode == 0, this.companyId);
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        Logger2.info("onFail");
        ArrayList<ChannelListener> list = this.session.listeners;
        for (int i=0; i<list.size(); i++) {
            list.get(i).onCompanyRemoved(false,this.companyId);
        }
    }
}
