/*
 * Waits for the forced-out timer scheduled by ConnectedState, then marks the network available and
 * moves to ConnectingState; a network-lost event cancels that timer and moves to
 * ConnectionBrokenState instead.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.protocol.ExtraDataHolder;

public class ForcedOutState extends PushState {

	@Override
	public void handleEvent(HJPushService service, int eventType, Object obj) {
		if (eventType == 202){
			if (((ExtraDataHolder)obj).key == PushState.forcedOutTimerKey){
				//重新建立连接
				service.setNetworkAvailable(true);
				service.setPushHandler(new ConnectingState());
			}
		}
		else if(eventType == 203){
		    if(!((Boolean) obj)){
                PushState.cancelTimer(PushState.forcedOutTimerKey);
                service.setPushHandler(new ConnectionBrokenState());
            }
		}
	}

}
