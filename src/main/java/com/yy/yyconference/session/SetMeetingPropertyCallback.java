/*
 * Handles the reply to a meeting-property change: logs a failure code, or on success picks a toast
 * by comparing the request tag with operator strings from the app resources, then notifies every
 * room listener of the RoomHttpSession. The tag therefore serves as the operation name, and a
 * request labelled with none of those strings succeeds without a toast.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

class SetMeetingPropertyCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;

    SetMeetingPropertyCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // A missing code reads as -1 and is logged as a failure.
        final int code = response.optInt("code", -1);
        if (code != 0) {
            Logger2.e("set meeting property failed! error code: %d", code);
        }else{
            // equals is called on getTag(), so the tag must be non-null; it must also be the same
            // resource string used to label the request, e.g. operator_set_meeting_pwd leads to
            // the lock_meeting_pwd_success toast.
            if(getTag().equals(YYConferenceApplication.context().getString(R.string.operator_set_meeting_pwd))){
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.lock_meeting_pwd_success));
            }else if(getTag().equals(YYConferenceApplication.context().getString(R.string.operator_clear_meeting_pwd))){
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.unlock_meeting_pwd_success));
            }else if(getTag().equals(YYConferenceApplication.context().getString(R.string.operator_modify_meeting_rostrum))){
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.modify_rostrum_mode_success));
            }else if(getTag().equals(YYConferenceApplication.context().getString(R.string.operator_modify_meeting_control))){
                // Control, name and logo changes all share the same generic success message.
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.modify_success));
            }else if(getTag().equals(YYConferenceApplication.context().getString(R.string.operator_modify_meeting_name))){
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.modify_success));
            }  else if(getTag().equals(YYConferenceApplication.context().getString(R.string.operator_modify_meeting_logo))){
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.modify_success));
            }
        }
        // Listeners are told onMeetingPropertySet(true) whether or not the request succeeded.
        if (roomSession.roomListeners == null) {
            return;
        }
        final ArrayList<RoomHttpSession.RoomListener> roomListeners = roomSession.roomListeners;
        for (int i = 0; i < roomListeners.size(); i++) {
            roomListeners.get(i).onMeetingPropertySet(true);
        }
    }
}
