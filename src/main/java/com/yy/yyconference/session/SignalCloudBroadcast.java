/*
 * Turns protocol events and rostrum broadcasts from SessionEventHub into updates of the company,
 * meeting and member models, then forwards most of them to registered listeners. The single enum
 * instance registers itself with the hub when it is constructed. onEvent unmarshals each body by
 * its event type, updates shared state in CompanyManager, MemberManager, ChannelState or the
 * session singletons, and then usually calls notifyListeners. onBroadcast passes seat lists to
 * updateMediaSlots, which copies them into the current meeting's seats and keeps the user's own
 * seat index in a static field, raising a slot-change notification when that index moves.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.common.types.KeyValueList;
import com.yy.yyconference.proto.SessionEventHub;
import com.yy.yyconference.proto.message.event.BroadcastRostrumMessage;
import com.yy.yyconference.proto.message.event.ChannelUserCountMessage;
import com.yy.yyconference.proto.message.event.CreateSubChannelMessage;
import com.yy.yyconference.proto.message.event.DeleteSubChannelMessage;
import com.yy.yyconference.proto.message.event.LoginStatusMessage;
import com.yy.yyconference.proto.message.event.MemberUpdateMessage;
import com.yy.yyconference.proto.message.event.Message2;
import com.yy.yyconference.proto.message.event.ModifyChannelMessage;
import com.yy.yyconference.proto.message.event.ReqTimeoutMessage;
import com.yy.yyconference.proto.message.event.SessionOperMessage;
import com.yy.yyconference.proto.message.event.SlotChangeMessage;
import com.yy.yyconference.proto.message.event.UpdateChannelUserCountMessage;
import com.yy.yyconference.proto.state.ChannelState;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.data.Seat;
import com.yy.yyconference.listener.ProtoEventListener;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.OperatorUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignalCloud消息广播处理
 *
 */
public enum SignalCloudBroadcast implements ProtoEventListener {
	INSTANCE;

	public static SignalCloudBroadcast getInstance() {
        return INSTANCE;
    }

	//我的位置
	private static int myIndex = -1;
	/**
	 * Callbacks for forwarded events: onProtoEvent receives the event type with its unmarshalled
	 * message, and onSessionOper is used only for session operation results.
	 */
	public interface Listener {
		public void onProtoEvent(int type, Message2 message);
		public void onSessionOper(int session, int uid, String operator, int resCode);
	}

	/**
	 * Empty implementation, so a caller can override only the callback it needs.
	 */
	public static class NoOpListener implements Listener {

		@Override
		public void onProtoEvent(int type, Message2 message) {
		}

		@Override
		public void onSessionOper(int session, int uid, String operator,
				int resCode) {
		}
	}

	/**
	 * Created lazily by the first addListener, so every reader checks it for null first.
	 */
	private ArrayList<Listener> listeners = null;

	/**
	 * Runs once, when INSTANCE is first initialized, so events are delivered only after something
	 * has touched the enum.
	 */
	SignalCloudBroadcast() {
		SessionEventHub.getInstance().addListener(this);
	}

	public void addListener(Listener listener) {
		if (listeners==null) {
			listeners = new ArrayList<Listener>();
		}
		listeners.add(listener);
	}

	/**
	 * Removes only the first entry that equals the argument; a listener that was added twice must
	 * be removed twice.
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
	 * Calls every listener in registration order, on the caller's thread.
	 */
	public void notifyListeners(int type, Message2 message) {
		if (listeners!=null) {
			ArrayList<Listener> ls = listeners;
			for(int i=0;i<ls.size();++i) {
				Listener l = ls.get(i);
				l.onProtoEvent(type, message);
			}
		}
	}

	@Override
	public void onEvent(int type, byte[] data) {
		// Types not listed below fall into default and are neither handled nor forwarded.
		switch(type) {
		case 100:
			LoginStatusMessage res = new LoginStatusMessage();
			res.unmarshal(data);
			Logger2.info("Receive PROTO_EVENT_LOGIN_STATUS res: " + res);
			// Stored before the check below, so ChannelState records every login status, not only
			// the statuses that trigger a reload.
			ChannelState.getInstance().loginStatus = res.status;
			// Only status 2 or 5 reloads data; this case never notifies listeners.
			if(res.status == 2 || res.status == 5) {
				Company myCoinfo = CompanyManager.getInstance().getSelectedCompany();
				if (myCoinfo != null) {
					// Meetings and members are requested for the selected company; without a
					// selected company nothing is requested.
					CompanySession.getInstance().requestCompanyMeetings(myCoinfo.getId());

					CompanySession.getInstance().requestCompanyMembers(myCoinfo.getId());

					// If a meeting detail is selected, it becomes the current meeting and its room
					// info is requested with the application's stored uid and login token.
					CompanyDetail detail = CompanyManager.INSTANCE.getSelectedCompanyDetail();
					if (detail != null) {
						MeetingSession.getInstance().setCurrentMeeting(detail.getCompanyId(), detail.getId());

						RoomHttpSession.getInstance().requestRoomInfo(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, detail.getCompanyId(), detail.getId());

						Logger2.info("meeting, id :%d, name:%s", detail.getId(), detail.getName());
					}
					Logger2.info("current company, id :%d, name:%s", myCoinfo.getId(),
							myCoinfo.getName());
				}
			}
			break;
		case 101:
			ReqTimeoutMessage res6 = new ReqTimeoutMessage();
			res6.unmarshal(data);

			Logger2.error("Receive PROTO_EVENT_REQ_TIMEOUT res: " + res6);
			// Request command req/res operation timeout.
			YYConferenceApplication.showToast(String.format(
					YYConferenceApplication.context().getString(R.string.OPERATOR_FAILED1),
					OperatorUtils.getOperatorName(res6.operator),
					YYConferenceApplication.context().getString(R.string.OPERATOR_TIME_OUT)));
			// A timeout is shown as a toast and also forwarded to listeners as a protocol event.
			notifyListeners(type, res6);
			break;
		case 501: {
			SessionOperMessage res7 = new SessionOperMessage();
			res7.unmarshal(data);

			Logger2.info("Receive PROTO_EVENT_SESS_OPER_RES res: " + res7);
			// Company operator notify.
			if(OperatorUtils.isKnownOperator(res7.operator)) {
				if (listeners!=null) {
					ArrayList<Listener> ls = listeners;
					for(int i=0;i<ls.size();++i) {
						Listener l = ls.get(i);
						l.onSessionOper(
								res7.session, res7.uid, //session and uid
								res7.operator, res7.resCode); //operator name and error code
					}
				}

				// If operation failed, please notify the user.
				if(res7.resCode != 0)	{
					YYConferenceApplication.showToast(String.format(
							YYConferenceApplication.context().getString(R.string.OPERATOR_FAILED1),
							OperatorUtils.getOperatorName(res7.operator),
							OperatorUtils.getErrorMessage(res7.resCode)));
				}
			}

		}
			break;
		// 在线用户数量变更广播 会话级别的广播
		case 515: {
			ChannelUserCountMessage res1 = new ChannelUserCountMessage();
			res1.unmarshal(data);
			Logger2.info("Receive PROTO_EVENT_SESS_CH_USER_COUNT_RES, res: "
					+ res1);
			// getOrCreateCompany means counts for an unknown company still create its model.
			Company sess = CompanyManager.getInstance()
					.getOrCreateCompany(res1.session);
			if (res1.userCounts != null && res1.userCounts.items != null) {
				for (int t = 0; t < res1.userCounts.items.length; ++t) {
					// Entries for the company channel itself (channelId equal to session) are
					// skipped, and only sub-channels with an existing detail get counts; e.g.
					// session 10 with items {10:5, 11:3} sets only detail 11 to 3.
					if (res1.userCounts.items[t].channelId != res1.session) {
						CompanyDetail chinfo = sess
								.getDetail(res1.userCounts.items[t].channelId);
						if (chinfo != null) {
							chinfo.setUserCount(res1.userCounts.items[t].count);
						}
					}
				}
			}
			notifyListeners(type, res1);
		}
			break;
		// 在线用户数量更新 会话级别的广播
		case 516: {
			UpdateChannelUserCountMessage res2 = new UpdateChannelUserCountMessage();
			res2.unmarshal(data);

			Logger2.info(
					"Receive PROTO_EVENT_SESS_UPDATE_CH_USER_COUNT, res: "
							+ res2);
			// Handled exactly like the user-count result above, only with a different message
			// type.
			Company sess = CompanyManager.getInstance()
					.getOrCreateCompany(res2.session);
			if (res2.userCounts != null && res2.userCounts.items != null) {
				for (int t = 0; t < res2.userCounts.items.length; ++t) {
					if (res2.userCounts.items[t].channelId != res2.session) {
						CompanyDetail chinfo = sess
								.getDetail(res2.userCounts.items[t].channelId);
						if (chinfo != null) {
							chinfo.setUserCount(res2.userCounts.items[t].count);
						}
					}
				}
			}
			notifyListeners(type, res2);
		}
			break;
		case 517: {
			ModifyChannelMessage req5 = new ModifyChannelMessage();
			req5.unmarshal(data);

			Logger2.info("Receive PROTO_EVENT_SESS_MODIFY_CH_BC, res: " + req5);
			// update channel infor broadcast, notify ui update.
			Company sess = CompanyManager.getInstance().getOrCreateCompany(
					req5.session);
			// Null when the channel is unknown; detail-level keys are then skipped, while
			// company-level keys are still applied.
			CompanyDetail chinfo = sess.getDetail(req5.channelId);
			KeyValueList list = req5.props;
			// Each property is applied by its key: 1 sets the company name, 7 the total duration
			// parsed as an integer, 4 the rostrum id, 8 the on-air flag, and 40960 a JSON
			// extension.
			for (int i = 0; i < list.items.length; ++i) {
				if (list.items[i].key == 1) {
					sess.setName(list.items[i].value);
				} else if (list.items[i].key == 7) {
					//更新总时长
					sess.setTotalDuration(Integer.valueOf(list.items[i].value));
				} else if (list.items[i].key == 4) {
					if (chinfo != null) {
						int rId = Integer.valueOf(list.items[i].value);
						// updateRostrumStatus runs only when the id actually changes, and before
						// setRostrumId stores the new value.
						if (chinfo.getRostrumId() != rId) {
							//更新演讲者
							YYConferenceApplication.updateRostrumStatus();
						}
						chinfo.setRostrumId(rId);
					}
				} else if (list.items[i].key == 8) {
					if (chinfo != null) {
						// Only the exact string "1" sets the flag; null or any other value clears
						// it.
						if (list.items[i].value != null
								&& list.items[i].value.equals("1")) {
							chinfo.setOnAirStatus(true);
						} else {
							chinfo.setOnAirStatus(false);
						}
					}
				} else if (list.items[i].key == 40960) {
					// The same key carries company settings on the company channel and meeting
					// controls on a sub-channel; optInt yields 0 for a missing field, so an absent
					// canAddFriend turns it off.
					if (req5.session == req5.channelId) { //公司频道更新canAddFriend属性
						if (list.items[i].value != null && list.items[i].value.length() > 0) {
							try {
								JSONObject jobj = new JSONObject(
										list.items[i].value);
								int canAddFriend = jobj
										.optInt("canAddFriend");
								sess.setCanAddFriend((canAddFriend == 1 ? true : false));
							} catch (JSONException e) {
								e.printStackTrace();
								Logger2.warn("parse canAddFriend json fail");
							}
						}
					} else { //子频道更新meeting扩展
						if (chinfo != null) {
							if (list.items[i].value != null && list.items[i].value.length() > 0) {
								try {
									JSONObject jobj = new JSONObject(
											list.items[i].value);
									int isOnAir = jobj
											.optInt("isOnAir");
									// A missing field also reads as 0 here and overwrites control
									// entries 100 and 20 and the onAir value.
									int canMemJoin = jobj
											.optInt("canMemJoin");
									int canVisitorJoin = jobj
											.optInt("canVisitorJoin");

									//设置控制权限
									Map<Integer, Integer> controlConfig = chinfo.getControlConfig();
									controlConfig.put(100,
											canMemJoin);
									controlConfig.put(20,
											canVisitorJoin);
									//设置onAir状态
									chinfo.setOnAir(isOnAir);

								} catch (JSONException e) {
									e.printStackTrace();
									Logger2.warn("parse meeting control json fail");
								}
							}
						}
					}
				}
			}
			// After the properties change, media status is refreshed with the stored seat index,
			// which stays unchanged.
			YYConferenceApplication.updateMyMediaStatus(myIndex);
			
			notifyListeners(type, req5);
		}
			break;
		case 518: {
			CreateSubChannelMessage req4 = new CreateSubChannelMessage();
			req4.unmarshal(data);
			Logger2.info("Receive PROTO_EVENT_SESS_CREATE_SUB_CH_BC, res: "
					+ req4);
			Company sess = CompanyManager.getInstance()
					.getOrCreateCompany(req4.session);
			// The detail is obtained through the company and tagged with its company id; only key
			// 1 (the name) is read from the properties.
			CompanyDetail chinfo = sess
					.obtainDetail(req4.channelId, true);
			chinfo.setCompanyId(req4.session);
			KeyValueList list = req4.props;
			for (int i = 0; i < list.items.length; ++i) {
				if (list.items[i].key == 1) {
					chinfo.setName(list.items[i].value);
				}
			}
			notifyListeners(type, req4);
		}
			break;
		case 519: {
			DeleteSubChannelMessage req3 = new DeleteSubChannelMessage();
			req3.unmarshal(data);
			Logger2.info("Receive PROTO_EVENT_SESS_DEL_SUB_CH_BC, res: " + req3);
			// MeetingSession is told about the deletion before the detail is removed from the
			// company model.
			MeetingSession.getInstance().onMeetingDeleted(req3.channelId);
			Company sess = CompanyManager.getInstance()
					.getOrCreateCompany(req3.session);
			sess.removeDetail(req3.channelId);

			notifyListeners(type, req3);
		}
			break;
		case 521: {
			MemberUpdateMessage req2 = new MemberUpdateMessage();
			req2.unmarshal(data);
			Logger2.info("Receive PROTO_EVENT_SESS_SET_ROLER_BC, res: "
					+ req2.toString());
			MemberManager.getInstance().getMember(req2.uid)
					.setRole(req2.session, req2.role);
			YYConferenceApplication.updateMyMediaStatus(myIndex);
			// When the role change concerns the current user, the user's company is requested
			// again.
			if (req2.uid == YYConferenceApplication.mUid) {
				CompanySession.getInstance().requestMyCompany();
			}
			notifyListeners(type, req2);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onBroadcast(byte[] data) {
		BroadcastRostrumMessage req1 = new BroadcastRostrumMessage();
		req1.unmarshal(data);
		Logger2.info("BroadcastMsgEvtRostrum: " + req1.toString());
		// Runs even when seats is null, which clears the seats, but listeners get type 68 only for
		// a non-null list.
		updateMediaSlots(req1.slotInfo.seats);
		if(req1.slotInfo.seats != null)
			notifyListeners(68, req1);
	}

	// ------------------------------------
	public void updateMediaSlots(Seat[] slots) {
		// Does nothing, and leaves myIndex as it is, when there is no selected company or no
		// current detail.
		Company sess = CompanyManager.getInstance().getSelectedCompany();
		if(sess == null) return;

        CompanyDetail channelInfo = sess.getCurrentDetail();
        if(channelInfo == null) return;

        // Update channel media status by slot position,
        // please not reference to seat's elements, because it is re-new when receive message.
        Seat[] mslots = channelInfo.getSeats();
        if(slots != null) {
			int seatcount = slots.length;
			// Entries beyond MAX_SEATS are ignored; the detail's seat array must hold at least
			// MAX_SEATS elements.
			if(seatcount > com.yy.yyconference.data.Seat.MAX_SEATS)
				seatcount = com.yy.yyconference.data.Seat.MAX_SEATS;

            int myIdx = -1;
			// An empty list clears every seat, and unlike the null path it still runs change
			// detection, so a held seat is reported as released.
			if(seatcount == 0) {
				for(int t=0; t<com.yy.yyconference.data.Seat.MAX_SEATS; ++t) {
					mslots[t].uid = 0;
	                mslots[t].active = false;
	            }
			}
			else {
	            // Only the first seatcount positions are overwritten; positions beyond seatcount
	            // keep their previous contents.
	            for(int t=0; t< seatcount; ++t) {
	                mslots[t].uid = slots[t].uid;
	                mslots[t].active = slots[t].active;
	                // If the user's uid appears more than once, the last matching position wins.
	                if((slots[t].uid == YYConferenceApplication.mUid)) {
	                    myIdx = t;
	                }
	            }
			}

			channelInfo.notifySeatsChanged();
			// Example: with myIndex 2 and a new list that lacks the user, myIdx is -1, so
			// onSeatReleased runs, SlotChangeMessage(2, -1) is sent and myIndex becomes -1.
			if (myIdx != myIndex) {
				if (myIdx != -1) {
					MeetingSession.getInstance().onSeatTaken();
				} else {
					MeetingSession.getInstance().onSeatReleased();

				}
				// Called before myIndex is updated, so it is given the new index directly; the
				// SlotChangeMessage carries both the old and the new index.
				YYConferenceApplication.updateMyMediaStatus(myIdx);
				notifyListeners(10000, new SlotChangeMessage(myIndex, myIdx));
				myIndex = myIdx;
			}
        } else {
			// A null list clears every seat but skips notifySeatsChanged and leaves myIndex
			// unchanged.
			for(int t=0; t<com.yy.yyconference.data.Seat.MAX_SEATS; ++t) {
				mslots[t].uid = 0;
                mslots[t].active = false;
            }
		}
	}

}
