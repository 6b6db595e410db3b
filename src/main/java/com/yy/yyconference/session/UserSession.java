/*
 * Sends role-change requests for a user through the application's protocol manager and keeps a
 * list of session-operation listeners; the enum instance registers with SessionEventHub when
 * constructed, but its event callbacks do nothing.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.proto.SessionEventHub;
import com.yy.yyconference.proto.message.request.RolerRequest;
import com.yy.yyconference.listener.ProtoEventListener;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

public enum UserSession implements ProtoEventListener {
	INSTANCE;
	
	/**
	 * Get singleton instance.
	 * @return instance object.
	 */
    public static UserSession getInstance() {
        return INSTANCE;
    }

	public interface Listener {
		public void onSessionOper(int session, int uid, String operation, int resCode);
	}
	
	public static class NoOpListener implements Listener {
		@Override
		public void onSessionOper(int session, int uid, String operation, int resCode) {}
		
	}

	/**
	 * Created lazily by the first addListener and null until then.
	 */
	private ArrayList<Listener> listeners = null;
	
	UserSession() {
		SessionEventHub.getInstance().addListener(this);
	}

	public void addListener(Listener listener) {
		if (listeners==null) {
			listeners = new ArrayList<Listener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * Removes only the first entry that equals the argument.
	 */
	public void removeListener(Listener listener) {
		if (listeners!=null) {
			int index = listeners.indexOf(listener);
			if (index>=0) {
				listeners.remove(index);
			}
		}
	}	
		
	
    /**
     * Request to modify a user's role.
     * This is a async interface, if return true mean operation success commit, wait for result message.
     */
    public boolean requestSetRoler(int session, int channelid, int option, long uid) {
        boolean ret = true;
        // The request carries the session, channel, option and uid with a short of 1 and an empty
        // string, labelled "modify_roler".
        RolerRequest setReq = new RolerRequest(session, channelid, (short)1, option, uid, "");
        setReq.setOperation("modify_roler");
        
        // Any non-zero code from sendRequest counts as failure: it is shown in a toast, logged,
        // and makes the method return false.
        int err = YYConferenceApplication.getProtoMgr().sendRequest(setReq.marshal());
        if(err != 0)  {
        	String emsg = String.format(YYConferenceApplication.context().getResources().getString(R.string.REQ_FAILED), err);
        	YYConferenceApplication.showToast(emsg);
        	Logger2.error(emsg);
        	ret = false;
        } else {
        	Logger2.info("setRolerReq: ret:" + err + " request json :" + setReq.toString());
        }
        return ret;
    }
    
    
    public boolean requestExitRoler(int session, long uid) {
        boolean ret = true;
        // Uses the session id as the channel too, with fixed option 20, labelled "exit_roler";
        // failures are handled as in requestSetRoler.
        RolerRequest setReq = new RolerRequest(session, session, (short)1, 20, uid, "");
        setReq.setOperation("exit_roler");
        
        int err = YYConferenceApplication.getProtoMgr().sendRequest(setReq.marshal());
        if(err != 0)  {
        	String emsg = String.format(YYConferenceApplication.context().getResources().getString(R.string.REQ_FAILED), err);
        	YYConferenceApplication.showToast(emsg);
        	Logger2.error(emsg);
        	ret = false;
        } else {
        	Logger2.info("exitRolerReq: ret:" + err + " request json :" + setReq.toString());
        }
        return ret;
    }

	/**
	 * Events and broadcasts from the hub are accepted and ignored.
	 */
	@Override
	public void onEvent(int evtype, byte[] body) {

	}
	@Override
	public void onBroadcast(byte[] bytes) {

	}
}
