/*
 * Turns frames and pushes from SignalDispatcher into updates of the company, meeting, member and
 * seat models held by ChannelManager and MemberManager, then forwards each one to registered
 * listeners under a numeric code. The single enum instance subscribes itself when it is built.
 * Pushes then arrive through onFrame (typed frames such as login status, timeouts, kick-offs and
 * operation results), onData (broadcasts keyed by a type string read from a header) and onAudio
 * (trans results). Most handlers change the shared models before they dispatch, so listeners see
 * the updated state. One listener list serves all three dispatch paths, and the static
 * currentMeetingId carries the user's seat from one seat update to the next.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.SignalDispatcher;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.cloud.protocol.event.PptOpenEvent;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.BroadcastHeaderMsg;
import com.yy.yyconference.cloud.protocol.message.CloudEvent;
import com.yy.yyconference.cloud.protocol.message.CompanyMsg;
import com.yy.yyconference.cloud.protocol.message.CurrentMeetingChangedMsg;
import com.yy.yyconference.cloud.protocol.message.EventMessage;
import com.yy.yyconference.cloud.protocol.message.KickOffResMsg;
import com.yy.yyconference.cloud.protocol.message.LoginStatusMsg;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.cloud.protocol.message.OnlineStatusMsg;
import com.yy.yyconference.cloud.protocol.message.PptTransStateMsg;
import com.yy.yyconference.cloud.protocol.message.RequestTimeoutMsg;
import com.yy.yyconference.cloud.protocol.message.RoleMsg;
import com.yy.yyconference.cloud.protocol.message.SeatMsg;
import com.yy.yyconference.cloud.protocol.message.SessionOperResMsg;
import com.yy.yyconference.cloud.protocol.message.TransResMsg;
import com.yy.yyconference.cloud.protocol.message.UserMsg;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.listener.DataListener;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.MeetingCommands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The JVM creates INSTANCE once, and its constructor subscribes it to the dispatcher, so the first
 * use of the enum starts delivery.
 */
public enum ChannelCloudBroadcast implements DataListener {
	INSTANCE;
	
	/**
	 * Created lazily by the first addListener; null means no listener was ever added, and every
	 * dispatch path checks for that before looping.
	 */
	private ArrayList<Listener> listeners = null;

	/**
	 * Seat id the logged-in user held in the selected meeting at the last non-null seat list, or
	 * -1 for no seat. It is passed to RoomHttpSession.syncLiveState and compared in
	 * updateOnlineSeats.
	 */
	private static int currentMeetingId = -1;

	public static ChannelCloudBroadcast getInstance()
	{
		return INSTANCE;
	}
	
	private ChannelCloudBroadcast()
	{
		// Runs once, during enum initialisation; after this the dispatcher calls onFrame, onData
		// and onAudio.
		SignalDispatcher.getInstance().addListener(this);
	}
	
	/**
	 * Duplicates are not filtered. A listener added twice receives each event twice and needs two
	 * removeListener calls.
	 */
	public void addListener(Listener listener)
	{
		if (null == listeners)
			listeners = new ArrayList<Listener>();
		listeners.add(listener);
	}
	
	public void removeListener(Listener listener)
	{
		if (listeners != null)
		{
			// indexOf matches by equals and finds the first entry, so only one occurrence is
			// removed per call.
			int index = listeners.indexOf(listener);
			if (index >= 0)
				listeners.remove(index);
		}
	}

	/**
	 * Calls each listener in registration order with the code chosen by the handler. The size is
	 * re-read on every pass of the loop.
	 */
	public void dispatchEvent(int type, BroadcastEvent event)
	{
		if (listeners != null)
		{
			ArrayList<Listener> listenersTemp = listeners;
			for (int i = 0; i < listenersTemp.size(); i++) {
				listenersTemp.get(i).onBroadcastEvent(type, event);
			}
		}
	}
	
	@Override
	public void onFrame(int type, byte[] bytes) {
		// Handles 100 (login status), 101 (request timeout), 501 (session operation result) and
		// 522 (kick-off); any other frame type is ignored.
		switch (type) {
		case 100: {
			LoginStatusMsg res = new LoginStatusMsg();
			res.decode(bytes);
			Logger2.info("Receive PROTO_EVENT_LOGIN_STATUS res: " + res);
			// The status is stored before the reload check, so every login status is recorded, not
			// only the ones that trigger a reload.
			ConnectionState.getInstance().attempts = res.status;
			// Status 2 and 5 mean logged in again: reload the current company and meeting
			if (res.status == 2 || res.status == 5) {
				// Reloading needs a current company; without one, nothing is fetched.
				ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
				if (null != session) {
					// Company info, members and the meeting list are requested for the current
					// channel id. getCompanyInfo takes that id as a String, and the next two calls
					// take it as a number.
					ChannelHttpSession.getInstance().getCompanyInfo(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, String.valueOf(ChannelManager.getInstance().getCurrentChannelId()));
					ChannelHttpSession.getInstance().getCompanyMembers(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), false);
					ChannelHttpSession.getInstance().getMeetingList(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), false);

					// Meeting-level reloads (PPT, online users, seats) run only when a current
					// meeting is known as well.
					Meeting meeting = ChannelManager.INSTANCE.getCurrentChannelInfo();
					if (null != meeting) {
						RoomHttpSession.getInstance().getPptInfo(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, meeting.getCompanyId(), meeting.getMeetingId());
						RoomHttpSession.getInstance().getOnlineUserList(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, meeting.getCompanyId(), meeting.getMeetingId(), 0, meeting.getMeetingId());
						RoomHttpSession.getInstance().getSeatInfo((YYConferenceApplication.context()), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, meeting.getCompanyId(), meeting.getMeetingId());
						Logger2.info("meeting, id :%d, name:%s", meeting.getMeetingId(), meeting.getMeetingName());
					}
					Logger2.info("current company, id :%d, name:%s", session.getCompanyId(), session.getName());
				}
			}

		}

		break;

		case 101:
			RequestTimeoutMsg timeoutMsg = new RequestTimeoutMsg();
			timeoutMsg.decode(bytes);
			Logger2.error("Receive PROTO_EVENT_REQ_TIMEOUT res: "+ timeoutMsg);
			
			// The operation label and the timeout text fill the two placeholders of
			// OPERATOR_FAILED1. The toast is shown before the message is dispatched under code
			// 101.
			String timeout = YYConferenceApplication.context().getString(R.string.OPERATOR_TIME_OUT);
			String operation = MeetingCommands.getOperationLabel(timeoutMsg.operation);
			String errStr = String.format(YYConferenceApplication.context().getString(R.string.OPERATOR_FAILED1), operation, timeout);
			YYConferenceApplication.showToast(errStr);
			
			dispatchEvent(type, timeoutMsg);
			break;

		case 522:
			handleKickOff(bytes);
			break;

		case 501:
			SessionOperResMsg sessionRes = new SessionOperResMsg();
			sessionRes.decode(bytes);
			Logger2.info("Receive PROTO_EVENT_SESS_OPER_RES res: " + sessionRes);

			// Results for operations that MeetingCommands does not support are dropped: no
			// listener callback and no toast.
			if (MeetingCommands.isSupportedOperation(sessionRes.operation)) {
				if (listeners != null) {
					ArrayList<Listener> listenersTemp = listeners;
					for (int i = 0; i < listenersTemp.size(); i++) {
						// Listeners get every supported result, including successes with errorCode
						// 0.
						listenersTemp.get(i).onOperationResult(sessionRes.companyId, sessionRes.meetingId, sessionRes.operation, sessionRes.errorCode);
					}
				}

				// Only a nonzero error code produces a toast, built with the same format string as
				// the timeout case.
				if (sessionRes.errorCode != 0) {
					String optStr = MeetingCommands.getOperationLabel(sessionRes.operation);
					String result = MeetingCommands.getResultMessage(sessionRes.errorCode);
					String text = String.format(YYConferenceApplication.context().getString(R.string.OPERATOR_FAILED1), optStr, result);
					YYConferenceApplication.showToast(text);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onData(byte[] bytes) {
		// Only the header is decoded here, to read the type string; the matching handler then
		// decodes its full message again from the same bytes.
		BroadcastHeaderMsg msg = new BroadcastHeaderMsg();
		msg.decode(bytes);

		handleBroadcast(bytes, msg);
	}
	
	private void handleBroadcast(byte[] bytes, BroadcastHeaderMsg msg)
	{
		// Each case decodes its own message class and dispatches it under a fixed code, for
		// example company_update as 30004 and company_delete as 30014. An unknown type is only
		// logged.
		switch (msg.type) {
		case "company_update":
			CompanyMsg companyMsg = new CompanyMsg();
			companyMsg.decode(bytes);

			// Only a company already held by ChannelManager is patched, but 30004 is dispatched
			// either way. A publicFlag of 1 allows adding friends; any other value disallows it.
			ConferenceSession session = ChannelManager.getInstance().getChannel(companyMsg.companyId);
			if (null != session) {
				session.setName(companyMsg.name);
				session.setAddFriendAllowed(companyMsg.publicFlag == 1);
				session.setLogo(companyMsg.logo);
				session.setMemberCount(companyMsg.memberCount);
				session.setIntro(companyMsg.description);
				session.setBulletin(companyMsg.announcement);
			}
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + companyMsg.toString());
			dispatchEvent(30004, companyMsg);

			break;
		case "company_delete":
			companyMsg = new CompanyMsg();
			companyMsg.decode(bytes);

			// A companyId of -1 counts as no company, so such a message is neither applied nor
			// dispatched.
			if (companyMsg.companyId != -1) {
				RecentCompanyList.getInstance().removeRecentCompany(companyMsg.companyId);
				// The channel screen is closed before the channel is removed from ChannelManager.
				if (companyMsg.companyId == ChannelManager.getInstance().getCurrentChannelId()) {
					YYConferenceApplication.context().finishChannelActivity();
				}
				ChannelManager.getInstance().removeChannel(companyMsg.companyId);
				Logger2.info("BroadcastMsgEvt: " + msg.type + "," + companyMsg.toString());
				dispatchEvent(30014, companyMsg);

				// The current id is reset only after dispatch, so 30014 listeners still see the
				// deleted company as current.
				if (companyMsg.companyId == ChannelManager.getInstance().getCurrentChannelId()) {
					ChannelManager.getInstance().setCurrentChannelId(-1);
				}
			}
			break;
		case "meeting_update":
			MeetingMsg meetingMsg = new MeetingMsg();
			meetingMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + meetingMsg.toString());

			// Commands 0 and 1 both patch the meeting but dispatch 30007 and 30005; command 2
			// deletes it as 30008; any other command is only logged.
			if (meetingMsg.command == 0) {
				applyMeetingUpdate(meetingMsg);
				dispatchEvent(30007, meetingMsg);
			} else if (1 == meetingMsg.command) {
				applyMeetingUpdate(meetingMsg);
				dispatchEvent(30005, meetingMsg);
			} else if (2 == meetingMsg.command) {
				Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
                // Mark the deletion when it hits the meeting the user is currently in
				if (null != meeting && meeting.getCompanyId() == meetingMsg.companyId && meeting.getMeetingId() == meetingMsg.meetingId && meeting.isAutoJoin()) {
					meetingMsg.currentMeetingDeleted = true;
				}
                // exitMeeting runs for every deleted meeting, current or not, and before the
                // meeting is removed from its company.
                RoomHttpSession.getInstance().exitMeeting(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, meetingMsg.companyId, meetingMsg.meetingId, true);
                YYConferenceApplication.context().finishMeetingSettingActivity();
				ChannelManager.getInstance().getChannel(meetingMsg.companyId).removeItemById(meetingMsg.meetingId);
				dispatchEvent(30008, meetingMsg);
			}

			break;
		case "role_update": {
			RoleMsg roleMsg = new RoleMsg();
			roleMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + roleMsg.toString());

			// Members are applied only when the list is present and the push is for the current
			// company; 30002 is dispatched in every case.
			boolean update = roleMsg.members != null & roleMsg.companyId == ChannelManager.getInstance().getCurrentChannelId();
			if (update) {
				int count = roleMsg.members.length();
				ConferenceSession currentCompany = ChannelManager.getInstance().getCurrentChannel();
				boolean currentChanged = false;
				for (int i = 0; i < count; ++i) {
					JSONObject member = roleMsg.members.optJSONObject(i);
					long uid = member.optLong("uid", 0);
					// The member stays in (or joins) the company's member ids, which the member list
					// is rebuilt from on 30002; its role is the one the push carries.
					if (uid != 0 && currentCompany != null) {
						currentCompany.addId(uid);
					}
					// The OR-assign keeps currentChanged true once any member in the list turned
					// out to be the logged-in user.
					currentChanged |= updateMemberInfo(member, roleMsg.companyId, true);
				}

				// Runs after all members are applied, with the seat id kept from the last seat
				// update.
				RoomHttpSession.syncLiveState(currentMeetingId);

				// The user's own role changed: reload the company list
				if (currentChanged) {
					ChannelHttpSession.getInstance().getMyCompanyList(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, false);
				}
			}

			dispatchEvent(30002, roleMsg);
		}
		break;
		case "seat_update":
			SeatMsg seatMsg = new SeatMsg();
			seatMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + seatMsg.toString());

			// Runs even when the seat list is null, which clears every seat. 30003 is dispatched
			// only for a present list.
			updateOnlineSeats(seatMsg.seatInfo.seats);

			if (seatMsg.seatInfo.seats != null) {
				dispatchEvent(30003, seatMsg);
			}
			break;
		case "user_update":
			UserMsg userMsg = new UserMsg();
			userMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + userMsg.toString());
			handleUserUpdate(userMsg);
			break;
		case "online_update":
			OnlineStatusMsg onlineMsg = new OnlineStatusMsg();
			onlineMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + onlineMsg.toString());

			ConferenceSession session1 = ChannelManager.getInstance().getCurrentChannel();
			// Both the count map and a current company are required; 30006 is dispatched either
			// way.
			if (onlineMsg.onlineCounts != null && session1 != null) {
				// Keys are meeting ids, values the number of members online
				Iterator<?> iterator = onlineMsg.onlineCounts.keys();
				while(iterator.hasNext()) {
					String key = (String)iterator.next();
					// Each key must parse as an integer. Meetings not held locally are skipped,
					// and a missing count becomes 0.
					Meeting meeting = session1.getItemById(Integer.valueOf(key));
					if (meeting != null) {
						meeting.setPeopleNum(onlineMsg.onlineCounts.optInt(key, 0));
					}
				}
			}

			dispatchEvent(30006, onlineMsg);
			break;
		case "pptinfo":
			PptOpenEvent eventMsg = new PptOpenEvent();
			eventMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + eventMsg.toString());

			dispatchEvent(30009, eventMsg);
			break;
		case "pptop":
			PptPageEvent pptMsg = new PptPageEvent();
			pptMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + pptMsg.toString());

			dispatchEvent(30010, pptMsg);
			break;
		case "videostate":
			CloudEvent videoMsg = new CloudEvent();
			videoMsg.decode(bytes);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + videoMsg.toString());
			dispatchEvent(30012, videoMsg);
			break;
		case "ppttrans_state":
			PptTransStateMsg pptTransStateMsg = new PptTransStateMsg();
			pptTransStateMsg.decode(bytes);
			// This case dispatches before it logs, unlike the other cases.
			dispatchEvent(30011, pptTransStateMsg);
			Logger2.info("BroadcastMsgEvt: " + msg.type + "," + pptTransStateMsg.toString());
			break;
		default:
			Logger2.info(" unhandle BroadcastMsgEvt: " + msg.type);
			break;
		}
		
	}
	
	// Returns true when the updated member is the logged-in user
	private boolean updateMemberInfo(JSONObject info, int companyId, boolean updateRole)
	{
		{
			// The role_update path calls this without a zero-uid check, so a member that lacks a
			// uid is looked up with 0.
			Contact2 member = MemberManager.getInstance().getOrCreateMember(info.optLong("uid", 0));
			if (null != member) {
				// org.json's optString returns an empty string for a missing key, so absent fields
				// overwrite the stored name, signature and avatar with "" and the gender with 0.
				member.setName(info.optString("nickname"));
				member.setRemark(info.optString("signature"));
				member.setAvatarUrl(info.optString("avatar"));
				member.setGender(info.optInt("gender", 0));

				// Roles change only when updateRole is true and the member carries a role object.
				// A role without a privilege gets Contact2.DEFAULT_ROLE_LEVEL for this company.
				if (updateRole) {
					JSONObject roleInfo = info.optJSONObject("role");
					if (roleInfo != null) {
						int pri = roleInfo.optInt("privilege", Contact2.DEFAULT_ROLE_LEVEL);
						member.setRoleLevel(companyId, pri);
					}
				}
			}
			// A null member gives false.
			return null != member && member.getId() == YYConferenceApplication.mUid;
		}
	}

	/**
	 * Rebuilds the seats of the selected meeting in the current company; nothing happens when
	 * either is missing.
	 */
	public void updateOnlineSeats(SeatData[] seats) {
		ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
		if (null != session) {
			Meeting meeting = session.getSelectedItem();
			if (null != meeting) {
				// A byte that is widened to int when it is compared with currentMeetingId; -1
				// means the user holds no seat.
				byte currentId = -1;
				int count = 0;
				// Old seats are cleared first, so seats missing from the new list do not keep
				// stale occupants.
				meeting.clearSeats();
				if (null != seats) {
					// A list longer than SeatData.seatCount is cut to its first seatCount entries;
					// the rest are ignored.
					if (seats.length > SeatData.seatCount)
						count = SeatData.seatCount;
					else
						count = seats.length;

					// An empty array resets every seat to empty and unlocked, and leaves currentId
					// at -1.
					if (count == 0)
						for (int i = 0; i < SeatData.seatCount; i ++) {
							SeatData seatData = new SeatData((byte) i);
							seatData.uid = 0;
							seatData.locked = false;
							meeting.updateSlot(seatData);
						}
					else
						for (int i = 0; i < count; i ++) {
							meeting.updateSlot(seats[i]);
							// If the user appears in more than one entry, the last seat wins.
							if (seats[i].uid == YYConferenceApplication.mUid)
								currentId = seats[i].seatId;
						}

					meeting.onChanged();

					// Example: the user sat in seat 3 and the new list no longer contains them.
					// currentId is -1, syncLiveState gets the old value 3, code 10000 carries (3,
					// -1), and then currentMeetingId becomes -1.
					if (currentId != currentMeetingId) {
						RoomHttpSession.syncLiveState(currentMeetingId);
						dispatchEvent(10000, new CurrentMeetingChangedMsg(currentMeetingId, currentId));
						currentMeetingId = currentId;
					}
				} else {
					// No seat list: every seat becomes empty
					for (int i = 0; i < SeatData.seatCount; i ++) {
						SeatData seatData = new SeatData((byte) i);
						seatData.uid = 0;
						seatData.locked = false;
						meeting.updateSlot(seatData);
					}
				}
			}
		}
	}

	/**
	 * Command 0 calls obtainMeeting with true, command 1 with false. Nothing is applied when
	 * command 1 names a meeting not held locally.
	 */
	private void applyMeetingUpdate(MeetingMsg msg) {
		// Looks the company up by the message's companyId, which need not be the current company.
		ConferenceSession session = ChannelManager.getInstance().getChannel(msg.companyId);
		Meeting meeting = null;
		if (msg.command == 0)
			meeting = session.findItem(msg.meetingId, true);
		else if (1 == msg.command)
			meeting = session.findItem(msg.meetingId, false);
		if (null == meeting)
			return;
		meeting.setMeetingName(msg.name);
		meeting.setCompanyId(msg.companyId);
		meeting.setLocked(msg.lockFlag == 1);
		meeting.setDescription(msg.description);
		meeting.setStartTime(msg.startTime);
		meeting.setDuration(msg.duration);
		meeting.setTopic(msg.topic);
		meeting.setPeopleNum(msg.onlineCount);
		// The settings map is changed in place: key 100 takes the admin permission and key 20 the
		// member permission.
		Map<Integer, Integer> param = meeting.getSettings();
		param.put(100, msg.adminPermission);
		param.put(20, msg.memberPermission);

		meeting.setPassword(msg.password);
		// on air and chat mute, as the meeting list keeps them
		meeting.setLevel(msg.onAirFlag);
		// onAirFlag goes into the level and muteFlag into pending.
		meeting.setPending(msg.muteFlag);
	}

	private void handleKickOff(byte[] bytes) {
		KickOffResMsg kickMsg = new KickOffResMsg();
		kickMsg.decode(bytes);
		Logger2.info("RoomSession::onKickOffRes:" + kickMsg.toString());
		
		// Nothing happens, not even dispatch, unless the kick targets the selected meeting of the
		// current company.
		ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
		if (null == session) {
			Logger2.info("user not in current company!");
			return;
		}
		
		Meeting meeting = session.getSelectedItem();
		if (null == meeting || kickMsg.meetingId != meeting.getMeetingId()) {
			Logger2.info("user not in current meeting!");
			return;
		}
		
		if (null != kickMsg.kickedUids) {
			int count = kickMsg.kickedUids.length();
			for (int i = 0; i < count; ++i) {
				long uid =  kickMsg.kickedUids.optLong(i);
				// When the kicked uid is the user's own, the meeting is exited with false as the
				// last argument, where deletions pass true. Any other uid is removed from the
				// meeting's selected ids.
				if (uid == YYConferenceApplication.mUid) {
					RoomHttpSession.getInstance().exitMeeting(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, session.getCompanyId(), meeting.getMeetingId(), false);
				} else
					meeting.removeSelectedId(uid);
			}
		}
		
		// Dispatched after every kicked uid has been handled.
		dispatchEvent(30001, kickMsg);
	}

	private void handleUserUpdate(UserMsg userMsg)
	{
		// The whole message is ignored unless it is for the current company.
		if (userMsg.companyId == ChannelManager.getInstance().getCurrentChannelId()) {
			if (null != userMsg.updatedMembers) {
				int count = userMsg.updatedMembers.length();
				for (int i = 0; i < count; ++i) {
					JSONObject member = userMsg.updatedMembers.optJSONObject(i);
					if (null != member) {
						long uid = member.optLong("uid", 0);
						// updateMemberInfo is called with false here, so it refreshes profiles but
						// leaves roles unchanged; entries with uid 0 or that are not objects are
						// skipped.
						if (0 != uid)
							updateMemberInfo(member, userMsg.companyId, false);
					}
				}

				// 30000 is dispatched only when an updated-member list is present.
				dispatchEvent(30000, userMsg);
			}

			Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
			// Joins and leaves count only for the current meeting. When both lists are present,
			// joins win and leftMembers is ignored.
			if (null != meeting && userMsg.meetingId == meeting.getMeetingId()) {
				if (null != userMsg.joinedMembers) {
					int count = userMsg.joinedMembers.length();
					for (int i = 0; i < count; ++i) {
						JSONObject member = userMsg.joinedMembers.optJSONObject(i);
						if (null != member) {
							long uid = member.optLong("uid", 0);
							if (0 != uid) {
								updateMemberInfo(member, userMsg.companyId, false);
								meeting.addSelectedId(uid, true);
							}
						}
					}

					dispatchEvent(30013, userMsg);
				} else if (null != userMsg.leftMembers) {
					int count = userMsg.leftMembers.length();
					for (int i = 0; i < count; ++i) {
						JSONObject member = userMsg.leftMembers.optJSONObject(i);
						if (null != member) {
							long uid = member.optLong("uid", 0);
							if (0 != uid) {
								meeting.removeSelectedId(uid);
							}
						}
					}

					dispatchEvent(30013, userMsg);
				}
			}
		}
	}

	@Override
	public void onAudio(byte[] bytes) {
		// Uses the same header-then-body decoding as onData, but only trans_res is handled on this
		// path.
		BroadcastHeaderMsg msg = new BroadcastHeaderMsg();
		msg.decode(bytes);
		
		handleTransBroadcast(bytes, msg);
	}
	
	private void handleTransBroadcast(byte[] bytes, BroadcastHeaderMsg msg)
	{
		switch (msg.type) {
		case "trans_res":
			Logger2.info("single broadcast : " + msg.type);
			TransResMsg transMsg = new TransResMsg();
			transMsg.decode(bytes);
			// The dispatch code comes from the message's own eventType, not from a fixed number.
			dispatchSingleEvent(transMsg.eventType, transMsg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same loop as dispatchEvent, but it calls onTransEvent.
	 */
	private void dispatchSingleEvent(int type, EventMessage msg)
	{
		if (listeners != null)
		{
			ArrayList<Listener> listenersTemp = listeners;
			for (int i = 0; i < listenersTemp.size(); i++) {
				listenersTemp.get(i).onTransEvent(type, msg);
			}
		}
	}

	/**
	 * Runs the company_delete sequence for the current company without a server push, dispatching
	 * a CompanyMsg that carries only the company id.
	 */
	public void leaveCurrentCompany() {
		ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
		if (null != session) {
			RecentCompanyList.getInstance().removeRecentCompany(session.getCompanyId());
			if (session.getCompanyId() == ChannelManager.getInstance().getCurrentChannelId()) {
				YYConferenceApplication.context().finishChannelActivity();
			}
			ChannelManager.getInstance().removeChannel(session.getCompanyId());
			Logger2.info("BroadcastMsgEvt by client, id: " + session.getCompanyId());
			CompanyMsg companyMsg = new CompanyMsg();
			companyMsg.companyId = session.getCompanyId();
			dispatchEvent(30014, companyMsg);
			// Unlike removeCompany, the current id is reset to -1 without any check, after
			// dispatch.
			ChannelManager.getInstance().setCurrentChannelId(-1);
		}
	}

	/**
	 * Like company_delete but without the -1 guard: any id is removed and dispatched as 30014.
	 */
	public void removeCompany(int companyId) {
		RecentCompanyList.getInstance().removeRecentCompany(companyId);
		if (companyId == ChannelManager.getInstance().getCurrentChannelId()) {
			YYConferenceApplication.context().finishChannelActivity();
		}
		ChannelManager.getInstance().removeChannel(companyId);
		Logger2.info("BroadcastMsgEvt by client, id: " + companyId);
		CompanyMsg companyMsg = new CompanyMsg();
		companyMsg.companyId = companyId;
		dispatchEvent(30014, companyMsg);
		if (companyId == ChannelManager.getInstance().getCurrentChannelId()) {
			ChannelManager.getInstance().setCurrentChannelId(-1);
		}
	}

	/**
	 * Performs the same removal as a command-2 meeting_update, but builds the message locally from
	 * just the two ids before it dispatches 30008.
	 */
	public void notifyMeetingChanged(int companyId, int meetingId) {
		MeetingMsg meetingMsg = new MeetingMsg();
		meetingMsg.companyId = companyId;
		meetingMsg.meetingId = meetingId;
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        // Mark the deletion when it hits the meeting the user is currently in
        if (null != meeting && meeting.getCompanyId() == companyId && meeting.getMeetingId() == meetingId && meeting.isAutoJoin()) {
            meetingMsg.currentMeetingDeleted = true;
        }
        RoomHttpSession.getInstance().exitMeeting(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, meetingMsg.companyId, meetingMsg.meetingId, true);
        YYConferenceApplication.context().finishMeetingSettingActivity();
		ChannelManager.getInstance().getChannel(meetingMsg.companyId).removeItemById(meetingMsg.meetingId);
		dispatchEvent(30008, meetingMsg);

	}

	/**
	 * Every callback is empty, so a subclass overrides only the ones it needs.
	 */
	public static class NoOpListener implements Listener {
        @Override
        public void onBroadcastEvent(int type, BroadcastEvent event) {
            // Do nothing
        }


        @Override
        public void onTransEvent(int type, BroadcastEvent event) {
            // Do nothing
        }

        @Override
        public void onOperationResult(int companyId, int meetingId, String operation, int errCode) {
            // Do nothing
        }
    }

    /**
     * onBroadcastEvent receives the codes from dispatchEvent, onTransEvent the eventType of
     * trans_res, and onOperationResult each supported frame-501 result.
     */
    public interface Listener {
        void onBroadcastEvent(int type, BroadcastEvent event);
		
		void onTransEvent(int type, BroadcastEvent event);
        
        void onOperationResult(int companyId, int meetingId, String operation, int errCode);
	}

}
