/*
 * Runs a meeting's online screen, which pairs a member list with a rostrum of Seat.SEAT_COUNT
 * seats, each showing an avatar, a name and a speak-level bar. onAttach registers listeners on the
 * session singletons, joins the selected company's room and starts the meeting session, and
 * onCreateView then binds the views. Session callbacks mostly funnel into refreshSeats, which
 * reloads member ids into the adapter and redraws every seat from room. Seat and list clicks
 * become on-seat requests or role menus sent through MeetingSession and UserSession, while speak
 * messages toggle the bars. onDestroy removes each listener added in onAttach, clears the handler
 * queue and cancels the timer.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MemberListAdapter;
import com.yy.yyconference.base.BaseFragment;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.data.Member;
import com.yy.yyconference.data.MemberRoleList;
import com.yy.yyconference.data.NamePair;
import com.yy.yyconference.data.RoomDetail;
import com.yy.yyconference.data.Seat;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChatSession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.SignalCloudBroadcast;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.session.UserSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.CountdownTimer;
import com.yy.yyconference.utils.DialogHelper;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.DialogAddFriendView;
import com.yy.yyconference.widget.LoadMoreFooterView;
import com.yy.yyconference.widget.RoundImageView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 在线界面
 */
public class OnLineFragment extends BaseFragment implements View.OnClickListener, ZalsaZaLiveSession.Listener{

	/**
	 * Inflated layout from onCreateView; all seat, name and bar lookups search inside it.
	 */
	private View  rootView;
	@Bind(R.id.swipe_container)
	PtrClassicFrameLayout mPtrClassicFrameLayout;
	@Bind(R.id.listview_online)
	ListView mListView;
	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer mLoadMoreListViewContainer;

	/**
	 * showRostrum swaps this text and hides or shows the rostrum view according to whether the
	 * room allows seats.
	 */
	@Bind(R.id.textview_online) TextView mOnlineTimeTextView;
	@Bind(R.id.rostrum)         View mRostrumView;


	/**
	 * Holds member uids as Long rather than Member objects; rows are turned into Member through
	 * MemberManager when clicked.
	 */
	MemberListAdapter  memberAdapter;
	private final int pageSize = 20;
	/**
	 * Passed as the has-more flag to loadMoreFinish in refreshSeats.
	 */
	boolean hasMore = true;

	/**
	 * Parallel arrays indexed like room.getSeat(i). onCreateView fills slots 0 to 7 by hand and
	 * then loops to SEAT_COUNT, so that constant must not exceed the eight bound views.
	 */
	RoundImageView[] seatAvatars = new RoundImageView[Seat.SEAT_COUNT];
	private TextView[] seatNames = new TextView[Seat.SEAT_COUNT];
	private ProgressBar[] speakBars = new ProgressBar[Seat.SEAT_COUNT];

	final MeetingSession    meetingSession = MeetingSession.getInstance();
	private CountdownTimer timer;

	final MemberManager memberManager = MemberManager.getInstance();
	CompanyDetail room = null;
	/**
	 * Set on each speak-level message for a seated user; hideIdleSpeakBars measures its one-second
	 * idle window from here.
	 */
	private long lastSpeakTime = 0;
	/**
	 * Carries the delayed seat refresh from onResume and is handed to CountdownTimer, so one
	 * removeCallbacksAndMessages in onDestroy drops both.
	 */
	public Handler handler = new MyHandler(this);

	public OnLineFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each listener added here has a matching removal in onDestroy; a listener added without a
		// removal would keep this fragment referenced by the singleton.
		MeetingSession.getInstance().addListener(meetingListener);
		RoomHttpSession.getInstance().addListener(roomListener);
		UserSession.getInstance().addListener(userListener);
		SignalCloudBroadcast.getInstance().addListener(signalListener);
		UserHttpSession.getInstance().addListener(userHttpListener);

		// The room comes from the selected company at attach time. If no company or detail exists,
		// room stays null: the seat, member and speak-level updates then do nothing, and the seat
		// and member actions, which only a shown seat or member starts, read it without a check.
		Company company = CompanyManager.getInstance().getSelectedCompany();
		if(company != null){
			room = company.getDetail();
		}
		
		if(room != null){
			// start() below runs even when no room was found, so the session starts without a join
			// in that case.
			meetingSession.joinRoom(room.getRoomId(), 1L);
		}
		meetingSession.start();
		ZalsaZaLiveSession.getInstance().addListener(this);
		// Creates the timer and resets lastSpeakTime, so speak bars are not hidden the instant the
		// screen appears.
		startTimer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_online, container, false);
		// Binding must come before the list and load-more container are used below, because they
		// are only assigned here.
		ButterKnife.bind(this,rootView);
		mPtrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.swipe_container);
		mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
			}
		});

		// Footer with a fixed 80 dp height; it serves both as the load-more view and as the UI
		// handler that reacts to load states.
		LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(container.getContext());
		loadMoreFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				(int) DisplayUtils.dpToPx(80f)));
		mLoadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
		mLoadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
			}
		});

		// Starts empty; refreshSeats and onMeetJoin fill it once room data arrives.
		memberAdapter = new MemberListAdapter(new ArrayList<Long>());
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setAdapter(memberAdapter);
		mListView.setFastScrollEnabled(false);
		mListView.setScrollingCacheEnabled(false);
		// setOverScrollMode exists only from API level 9 (GINGERBREAD), hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}

		// Order matters: index i must be the view for room.getSeat(i), because refreshSeats and
		// the click handler both rely on that mapping.
		seatAvatars[0] = (RoundImageView) rootView.findViewById(R.id.btnSeat1);
		seatAvatars[1] = (RoundImageView) rootView.findViewById(R.id.btnSeat2);
		seatAvatars[2] = (RoundImageView) rootView.findViewById(R.id.btnSeat3);
		seatAvatars[3] = (RoundImageView) rootView.findViewById(R.id.btnSeat4);
		seatAvatars[4] = (RoundImageView) rootView.findViewById(R.id.btnSeat5);
		seatAvatars[5] = (RoundImageView) rootView.findViewById(R.id.btnSeat6);
		seatAvatars[6] = (RoundImageView) rootView.findViewById(R.id.btnSeat7);
		seatAvatars[7] = (RoundImageView) rootView.findViewById(R.id.btnSeat8);

		seatNames[0] = (TextView)rootView.findViewById(R.id.seatName1);
		seatNames[1] = (TextView)rootView.findViewById(R.id.seatName2);
		seatNames[2] = (TextView)rootView.findViewById(R.id.seatName3);
		seatNames[3] = (TextView)rootView.findViewById(R.id.seatName4);
		seatNames[4] = (TextView)rootView.findViewById(R.id.seatName5);
		seatNames[5] = (TextView)rootView.findViewById(R.id.seatName6);
		seatNames[6] = (TextView)rootView.findViewById(R.id.seatName7);
		seatNames[7] = (TextView)rootView.findViewById(R.id.seatName8);

		speakBars[0] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar1);
		speakBars[1] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar2);
		speakBars[2] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar3);
		speakBars[3] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar4);
		speakBars[4] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar5);
		speakBars[5] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar6);
		speakBars[6] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar7);
		speakBars[7] = (ProgressBar)rootView.findViewById(R.id.speak_animation_bar8);

		// All seats share one listener, which recovers the seat index by matching the clicked view
		// id against seatAvatars.
		for (int i = 0; i < Seat.SEAT_COUNT; i++) {
			seatAvatars[i].setOnClickListener(seatClickListener);
		}

		// Guarded because showRostrum reads room.containsMember and room.getCompanyId.
		if(room != null) {
			showRostrum(room.isOnSeatAllowed());
		}
		return rootView;
	}

	/*
	* 每颗Seat按钮的点击监听器
	* */
	private View.OnClickListener seatClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			if(room == null){
				return;
			}

			// Finds the clicked seat index. Clicking your own seat sends off-seat, and an empty
			// unlocked seat starts an on-seat attempt. An occupied or locked seat does nothing.
			for(int i = 0; i < Seat.SEAT_COUNT; i++){
				if(seatAvatars[i].getId() == view.getId()){
					Seat seat = room.getSeat(i);
					// YYConferenceApplication.mUid is the current user's uid, compared here with
					// the seat's occupant.
					if(YYConferenceApplication.mUid == seat.userId) {//如果是自己上了麦
						meetingSession.sendOffseat();
					} else if (seat.userId == 0 && !seat.locked) {
						// A missing profile for the current user skips the request silently, with
						// no toast.
						Member member = memberManager.getMember(YYConferenceApplication.mUid);
						if (member != null && room != null) {
							Company company = CompanyManager.getInstance().getOrCreateCompany(room.getCompanyId());
							// Role 20 is the lowest role allowed to ask for a seat. With auto
							// on-seat the request names the seat as 1-based, so index 2 sends 3;
							// otherwise a general request is sent without a seat number.
							if (member.getRole() >= 20) {
								if (company.isAutoOnseat()) {
									meetingSession.requestOnseat(i+1);
								} else {
									meetingSession.sendOnseatRequest();
								}
								// The success toast only confirms that the request was sent; it is
								// shown before any reply arrives.
								DialogHelper.showToast(R.string.send_request_success);
							} else {
								DialogHelper.showToast(R.string.request_reject);
							}
						}
					}
					break;
				}
			}
		}
	};

	/*
	* 成员列表的点击监听器
	* */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Resolves the clicked row's uid to a Member. The host always gets the full member
			// menu.
			Member onClickedMember = memberManager.getMember(memberAdapter.getItemUserId(i));
			if(MeetingSession.getInstance().hostId() == YYConferenceApplication.mUid){
				showMemberMenu(onClickedMember);
			} else if((YYConferenceApplication.mUid != onClickedMember.getUid())
					&& onClickedMember.getRole() == 200
					|| onClickedMember.getRole() == 100){
				showGuestMenu(onClickedMember);
			}else{
				showBasicMenu(onClickedMember);
			}

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registrations in onAttach one for one.
		ZalsaZaLiveSession.getInstance().removeListener(this);
		MeetingSession.getInstance().removeListener(meetingListener);
		UserSession.getInstance().removeListener(userListener);
		SignalCloudBroadcast.getInstance().removeListener(signalListener);
		RoomHttpSession.getInstance().removeListener(roomListener);
		UserHttpSession.getInstance().removeListener(userHttpListener);

		// A null token removes every pending post and message on handler, including the delayed
		// refresh from onResume.
		handler.removeCallbacksAndMessages(null);
        stopTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Seats refresh 2000 ms after resume. The post goes through handler, so the
		// removeCallbacksAndMessages in onDestroy drops it when the screen goes first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(room != null){
					refreshSeats();
				}
			}
		}, 2000L);
	}

	private MeetingSession.MeetingListener meetingListener = new MeetingSession.MeetingListener() {
		@Override
		public void onMeetJoin(int roomId, Long guestId) {
			// Adds just the joined id; other changes such as leaving reload the whole list from
			// room.
			memberAdapter.add(guestId);
		}

		@Override
		public void onPresence(int officialId, int roomId, boolean success, short reason, short roomRole, MemberRoleList list) {
			if (success) {
				// Only a successful presence result redraws; failures leave the current list and
				// seats untouched.
				refreshSeats();
			}
		}

		@Override
		public void onMeetOut(int fromUid, int groupId, Long guestId) {
			if (room != null) {
				// Rebuilds the list from room's current member ids instead of removing a single
				// id.
				memberAdapter.setData(room.getMemberIds());
			}
		}

		@Override
		public void onRefuseRequest(int companyId, int roomId, int maintype, int subtype, long userId) {

		}

		@Override
		public void onInvite(int companyId, int roomId, int type, long userId) {

		}

		@Override
		public void onGetMemberInfo(MemberRoleList memberInfoRole) {
			// New member info can change names and avatars, so every seat is redrawn.
			refreshSeats();
		}
	};

	private UserSession.Listener userListener = new UserSession.Listener() {
		@Override
		public void onVipListChanged() {

		}

		@Override
		public void onLogin() {

		}

		@Override
		public void onFailLogin(String string) {

		}

		@Override
		public void onMyProfileUpdated() {

		}

		@Override
		public void onLeveled(Pair<NamePair, Long> pair) {

		}

		@Override
		public void onShowNotification(String content) {

		}

		@Override
		public void onFrequentMsg() {

		}

		@Override
		public void onClosedChat() {

		}

		@Override
		public void onExpGained(Long exp, Long rank) {

		}

		@Override
		public void onPswUpdate() {

		}

		@Override
		public void onRoleChanged(int companyId) {
			// Forwards to the fragment's onRoleChanged, which filters by selected company.
			OnLineFragment.this.onRoleChanged(companyId);
		}

		@Override
		public void onRequestPassword(String password, String challenge) {

		}

		@Override
		public void onPwModified() {

		}

		@Override
		public void onRegisterSucceeded() {

		}

		@Override
		public void onResetPassword(int code, String msg) {

		}

		@Override
		public void onPswErrorCount(int count) {

		}

		@Override
		public void onRegisterError(int code, String msg) {

		}

		@Override
		public void onPasswordChanged() {

		}


	};

	private SignalCloudBroadcast.Listener signalListener = new SignalCloudBroadcast.Listener() {
		@Override
		public void onMobileSmsHint() {

		}

		@Override
		public void onRobMicStart() {
			// Passes 0, unlike the 1-based seat number sent from seat clicks.
			meetingSession.requestOnseat(0);
		}

		@Override
		public void onVipListChange() {

		}

	};

	private RoomHttpSession.Listener roomListener = new RoomHttpSession.Listener() {
		@Override
		public void onRoomCreated(int errorCode, RoomDetail room) {

		}

		@Override
		public void onRoomUpdated(int errorCode, RoomDetail room) {
			// Redraws regardless of errorCode.
			refreshSeats();
		}

		@Override
		public void onRoomDeleted(int errorCode) {

		}

		@Override
		public void onRequestEnterRoom(int errorCode, RoomDetail room) {

		}

		@Override
		public void onAutoOnSeatChanged(int errorCode, int roomId, boolean autoCommend) {

		}
	};

	private UserHttpSession.HttpSessionListener userHttpListener = new UserHttpSession.HttpSessionListener() {
		@Override
		public void onSessionResult(String url, int errorCode, JSONObject data) {

		}

		@Override
		public void onSessionResultSuccess(String url, JSONObject result, int userId) {

		}

		@Override
		public void onSessionResultFailed(String url, int errorCode, JSONObject result) {

		}

		@Override
		public void onChangeNickNameResult(int errorCode) {

		}
	};

	/**
	 * Needs room to be non-null. When seats are disallowed, it hides the rostrum and, if the
	 * current user is still in the room's member list, asks the server to remove them, passing
	 * their own uid both as requester and as target.
	 */
	public void showRostrum(boolean isOnSeatAllowed){
		if(!isOnSeatAllowed){
			mRostrumView.setVisibility(View.GONE);
			mOnlineTimeTextView.setText(getString(R.string.freedom_online_text));
			if(room.containsMember(YYConferenceApplication.mUid)){
				RoomHttpSession.getInstance().requestExitRoom(getActivity(),
						YYConferenceApplication.mUid,
						YYConferenceApplication.mLgTokenTS,
						YYConferenceApplication.mLgToken,
						room.getCompanyId(),
						room.getRoomId(),
						YYConferenceApplication.mUid,
						getString(R.string.menu_item_my_offseat));
			}
		} else {
			mRostrumView.setVisibility(View.VISIBLE);
			mOnlineTimeTextView.setText(getString(R.string.online_text));
		}
	}

	private void setVip(Member member){
		// Role 100 is the value the menus treat as VIP: members with it get the remove-VIP item.
		UserSession.getInstance().requestSetRoler(CompanyManager.getInstance().getSelectedCompanyId(), room.getRoomId(), 100, member.getUid());
	}

	private void setAdmin(Member member){
		// Role 200 is the value the menus treat as admin: members with it get the remove-admin
		// item.
		UserSession.getInstance().requestSetRoler(CompanyManager.getInstance().getSelectedCompanyId(), room.getRoomId(), 200, member.getUid());
	}

	private void sendOnlineDuration(long duration){
		// myProfile is dereferenced once a company is selected, so the current user's Member must
		// already be loaded.
		Member myProfile = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);

		Company company = CompanyManager.getInstance().getSelectedCompany();
		if(company != null){
			// The duration is sent as its decimal string, for example 3600 becomes "3600", tagged
			// with the selected company's name and id.
			ChatSession.getInstance().sendMessage(myProfile.getName(),
					String.valueOf(duration),
					company.getName(),
					company.getId());
		}
	}

	private void setNormalRole(Member member){
		// Role 20 is the plain-member level, the same threshold the seat click requires before
		// requesting a seat.
		UserSession.getInstance().requestSetRoler(CompanyManager.getInstance().getSelectedCompanyId(), room.getRoomId(), 20, member.getUid());
	}

	/**
	 * Sends the same role-100 request as setVip.
	 */
	final void setVipMember(Member member) {
		UserSession.getInstance().requestSetRoler(CompanyManager.getInstance().getSelectedCompanyId(), room.getRoomId(), 100, member.getUid());
	}

	private void sendSeatRequest(long memberId) {
		// Invites memberId onto a seat of this room under the selected company; reached from the
		// seat-invite menu item.
		meetingSession.sendRequest(CompanyManager.getInstance().getSelectedCompanyId(), room.getRoomId(), 600, memberId, (short)1, "");
	}

	/**
	 * Two passes: first an empty unlocked seat, then any empty seat even if locked. With seat 0
	 * empty but locked and seat 3 empty and unlocked, it returns seat 3; if only seat 0 is empty,
	 * it returns seat 0. It returns null only when all seats are occupied.
	 */
	final Seat findEmptySeat(){
		for(int i = 0; i < Seat.SEAT_COUNT; i++){
			Seat seat = room.getSeat(i);
			if(seat.userId == 0){
				if (!seat.locked)
					return seat;
			}
		}
		for(int i = 0; i < Seat.SEAT_COUNT; i++){
			Seat seat = room.getSeat(i);
			if(seat.userId == 0)
				return seat;
		}
		return null;
	}

    /**
	 * 管理员显示的设置弹出窗口，这里只决定窗口项
	 * */
	final void showMemberMenu(final Member member) {
		// Does nothing for the user's own row. Otherwise it builds the add-friend profile view,
		// whose add button is wired only when the company allows friends and the member is not yet
		// one.
		if(YYConferenceApplication.mUid != member.getUid()){
			CustomerDialog.Builder builder = new CustomerDialog.Builder(getActivity());
			Company company = CompanyManager.getInstance().getOrCreateCompany(room.getCompanyId());
			DialogAddFriendView addFriendView = (DialogAddFriendView)
					((LayoutInflater) (this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
							.inflate(R.layout.dialog_add_friend, null);
			if(company != null && company.isAllowAddFriend() && !member.isFriend()){
				addFriendView.setAddFriendDialogClickListener(new DialogAddFriendView.AddFriendDialogClickListener() {
					@Override
					public void onAddButtonClicked() {
						UserHttpSession.getInstance().requestFriendAdd(member.getUid(), 4);
						DialogHelper.showToast(R.string.add_friend_already_tip);
					}
				});
			}
			addFriendView.setAllowAddFriend(company.isAllowAddFriend());
			addFriendView.setName(member.getName());
			addFriendView.setAvatar(member.getAvatar());
			builder.setView(addFriendView);
			// The host menu always offers kick, whatever the target's role.
			builder.addButton(getString(R.string.kick_out), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					meetingSession.kickOut(member.getUid());
				}
			});
			// Role items depend on the target's role. 200 gets remove-admin; 100 gets remove-VIP
			// and set-admin; every other role gets set-VIP and set-admin.
			if(member.getRole() == 200) {
				builder.addButton(getString(R.string.remove_admin), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setNormalRole(member);
					}
				});
			} else if(member.getRole() == 100) {
				builder.addButton(getString(R.string.remove_vip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setNormalRole(member);
					}
				});
				builder.addButton(getString(R.string.set_admin), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setAdmin(member);
					}
				});
			} else {
				builder.addButton(getString(R.string.set_vip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setVip(member);
					}
				});
				builder.addButton(getString(R.string.set_admin), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setAdmin(member);
					}
				});
			}
			// The seat invite is offered only while the room allows seats, matching the rostrum
			// visibility in showRostrum.
			if (room.isOnSeatAllowed()) {
				builder.addButton(getString(R.string.menu_item_other_onseat), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendSeatRequest(member.getUid());
					}
				});
			}
			builder.create().show();
		}
	}

	final void showGuestMenu(final Member member) {
		// Same profile view as the host menu, but with narrower rights over the target.
		if(YYConferenceApplication.mUid != member.getUid()){
			CustomerDialog.Builder builder = new CustomerDialog.Builder(getActivity());
			Company company = CompanyManager.getInstance().getOrCreateCompany(room.getCompanyId());
			DialogAddFriendView addFriendView = (DialogAddFriendView)
					((LayoutInflater) (this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
							.inflate(R.layout.dialog_add_friend, null);
			if(company != null && company.isAllowAddFriend() && !member.isFriend()){
				addFriendView.setAddFriendDialogClickListener(new DialogAddFriendView.AddFriendDialogClickListener() {
					@Override
					public void onAddButtonClicked() {
						UserHttpSession.getInstance().requestFriendAdd(member.getUid(), 4);
						DialogHelper.showToast(R.string.add_friend_already_tip);
					}
				});
			}
			addFriendView.setAllowAddFriend(company.isAllowAddFriend());
			addFriendView.setName(member.getName());
			addFriendView.setAvatar(member.getAvatar());
			builder.setView(addFriendView);
			/**
			 * 被操作用户等级低于管理员时才可以做踢出操作
			 * */
			if (member.getRole() < 200) {
				builder.addButton(getString(R.string.kick_out), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						meetingSession.kickOut(member.getUid());
					}
				});
			}
			if(member.getRole() == 100 ){
				builder.addButton(getString(R.string.remove_vip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setNormalRole(member);
					}
				});
			}
			if(member.getRole() < 100) {
				builder.addButton(getString(R.string.set_vip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setVip(member);
					}
				});
			}
			if (room.isOnSeatAllowed()) {
				builder.addButton(getString(R.string.menu_item_other_onseat), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendSeatRequest(member.getUid());
					}
				});
			}
			builder.create().show();
		}
	}

	final void showBasicMenu(final Member member) {
		// Shows only the profile and add-friend view, with no action buttons, and skips the user's
		// own row.
		if(YYConferenceApplication.mUid != member.getUid()){
			Company company = CompanyManager.getInstance().getOrCreateCompany(room.getCompanyId());
			CustomerDialog.Builder builder = new CustomerDialog.Builder(getActivity());
			DialogAddFriendView addFriendView = (DialogAddFriendView)
					((LayoutInflater)
							(this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.dialog_add_friend, null);
			if(company != null && company.isAllowAddFriend() && !member.isFriend()){
			 addFriendView.setAddFriendDialogClickListener(new DialogAddFriendView.AddFriendDialogClickListener() {
					@Override
					public void onAddButtonClicked() {
						UserHttpSession.getInstance().requestFriendAdd(member.getUid(), 4);
						DialogHelper.showToast(R.string.add_friend_already_tip);
					}
				});
			 }
			addFriendView.setAllowAddFriend(company.isAllowAddFriend());
			addFriendView.setName(member.getName());
			addFriendView.setAvatar(member.getAvatar());
			builder.setView(addFriendView);
			builder.create().show();
		}
	}

	final void addAdminOptions(final Member member, CustomerDialog.Builder builder) {
		// myProfile must be loaded; it is dereferenced without a check.
		Member myProfile = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);

		// Leaves the builder unchanged when targeting yourself, when your role is 100 or lower, or
		// when the target has role 255.
		if(myProfile.getUid() == member.getUid() || myProfile.getRole() <= 100 || member.getRole() == 255){
			return;
		}
		// Only role 255 may toggle admin. For example, 255 acting on a role-100 member gets
		// set-admin here and remove-VIP below.
		if(myProfile.getRole() == 255){
			if(member.getRole() == 200) {
				builder.addButton(getString(R.string.remove_admin), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setNormalRole(member);
					}
				});
			}else if(member.getRole() == 100){
				builder.addButton(getString(R.string.set_admin), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setAdmin(member);
					}
				});
			}
		}
		// Roles 200 and up toggle VIP. A role-200 caller acting on another role-200 member adds
		// nothing, since that role is neither 100 nor below it.
		if(myProfile.getRole() >= 200) {
			if (member.getRole() == 100) {
				builder.addButton(getString(R.string.remove_vip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setNormalRole(member);
					}
				});
			}else if(member.getRole() < 100){
				builder.addButton(getString(R.string.set_vip), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setVip(member);
					}
				});
			}

		}
	}

	//监听自己权限的修改
	public void onRoleChanged(int companyId) {
		// Role changes for other companies are ignored. notifyDataSetChanged redraws rows so the
		// adapter can show the new roles.
		if(companyId == CompanyManager.getInstance().getSelectedCompanyId()){
			Logger2.debug("roler changed");
			memberAdapter.notifyDataSetChanged();
		}
	}

	final void refreshSeats(){
		// Returns early when there is no room, so every listener may call this freely.
		if(room == null){
			return;
		}
		final ArrayList<Long> members = room.getMemberIds();
		memberAdapter.setData(members);
		// The first argument reports an empty result when the room has no member ids.
		mLoadMoreListViewContainer.loadMoreFinish(members.isEmpty(), hasMore);

		for(int i = 0; i < Seat.SEAT_COUNT; i++){
			Seat seat = room.getSeat(i);
			// Occupied seats get an avatar, with the default head when the member has none, and a
			// name coloured differently for the current user. Their speak bar is left as it is,
			// since only speak messages change it.
			if(seat.userId != 0){
				Member member = MemberManager.getInstance().getMember(seat.userId);
				if(member.hasNoAvatar()){
					seatAvatars[i].setImageDrawable(getResources().getDrawable(R.drawable.default_head_rect));
				}else{
					ImageLoader.getInstance().displayImage(member.getAvatar(), seatAvatars[i], YYConferenceApplication.getSimpleOptions());
				}
				seatNames[i].setText(member.getName());
				if(seat.userId == YYConferenceApplication.mUid){
					seatNames[i].setTextColor(getResources().getColor(R.color.seat_name_my_text_color));
				}else{
					seatNames[i].setTextColor(getResources().getColor(R.color.seat_name_default_text_color));
				}
			}else{
				// Empty seats hide the speak bar, clear the name and show a lock or unlock icon
				// according to seat.locked.
				speakBars[i].setVisibility(View.GONE);
				seatNames[i].setText("");
				if(seat.locked){
					seatAvatars[i].setImageDrawable(getResources().getDrawable(R.drawable.btn_lock_seat_selector));
				}else{
					seatAvatars[i].setImageDrawable(getResources().getDrawable(R.drawable.btn_unlock_seat_selector));
				}
			}
		}
	}

	@Override
	public void onMessage(Message message) {
		// Ignored until a room is known, since seats are looked up through room.
		if(room == null){
			return;
		}
		switch(message.what) {
		case 1:
			// Type 1 is a speak level: arg1 is the uid and arg2 the level. A level of 7 or more
			// shows that seat's bar, so 7 shows and 6 hides.
			long uid = message.arg1;
			for(int i = 0; i < Seat.SEAT_COUNT; i++){
				Seat seat = room.getSeat(i);
				if(seat.userId == uid){
					if(message.arg2 > 6)
						speakBars[i].setVisibility(View.VISIBLE);
					else
						speakBars[i].setVisibility(View.GONE);
					// Any level for a seated user, even a low one, counts as activity and delays
					// hideIdleSpeakBars.
					lastSpeakTime = System.currentTimeMillis();
				}
			}
			break;
		case 2:

			// Type 2 messages with arg2 equal to 2 hide the seated user's bar; other arg2 values
			// change nothing.
			long suid = message.arg1;
			int type = message.arg2;
			for(int i = 0; i < Seat.SEAT_COUNT; i++){
				Seat seat = room.getSeat(i);
				if (seat.userId == suid && type != 1) {
					if(type == 2) {
						speakBars[i].setVisibility(View.GONE);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onIdleMessage(Message message) {
	}

	private void startTimer() {
		// lastSpeakTime is reset along with the timer, so the idle window starts now rather than
		// at zero.
		timer = new CountdownTimer(handler, 1000L);
		lastSpeakTime = System.currentTimeMillis();
	}

	private void stopTimer() {
		// timer is null if startTimer never ran, so cancel is skipped.
		if (timer != null) {
			timer.cancel();
		}
	}

	final void hideIdleSpeakBars(){
		// Hides every bar once more than 1000 ms pass without a speak message. Last activity at t
		// leaves bars alone at t+800 and hides them at t+1500.
		if( System.currentTimeMillis() - lastSpeakTime > 1*1000){
			for (int i = 0; i < Seat.SEAT_COUNT; i++) {
				speakBars[i].setVisibility(View.GONE);
			}
		}
	}

}
