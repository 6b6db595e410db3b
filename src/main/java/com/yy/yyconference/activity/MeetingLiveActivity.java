/*
 * Runs the live meeting screen: it joins the current meeting's live session and shows the seats,
 * the chat, PPT pages and local and remote video, rearranging them as streams and slides start and
 * stop. onCreate binds the views, registers listeners on the session singletons, starts the clock
 * timer, sends the HTTP requests for meeting count, PPT, seats and app config, and then logs in to
 * the live server. The listener and handler objects kept in fields are each built with a reference
 * to this activity, and the package-private methods here are what they act on. A shared set of
 * flags (remoteViewOn, cameraViewOn, pptShown, pptSmallWindow, videoSmallWindow, orientation)
 * decides which of PPT, camera and remote video fills the video area and which becomes the small
 * window. onStop stops publishing and drops the remote subscription, a later onResume subscribes
 * again, and onDestroy unregisters everything, clears pending handler messages and timers and logs
 * out.
 */
package com.yy.yyconference.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.YCVideoViewLayout;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MenuAdapter;
import com.yy.yyconference.adapter.MeetingChatAdapter;
import com.yy.yyconference.base.BaseChannelStatusBarActivity;
import com.yy.yyconference.cloud.protocol.event.PptOpenEvent;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.data.ChannelInfo;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.dialog.IntroduceDialog;
import com.yy.yyconference.dialog.ShareMeetingDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.BuddyManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.CountdownTimer;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.KeyboardResizer;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.AnchorPopup;
import com.yy.yyconference.widget.DialogAddFriendView;
import com.yy.yyconference.widget.KJChatKeyboard;
import com.yy.yyconference.widget.LinePasswordEdit;
import com.yy.yyconference.widget.PPTPagerView;
import com.yy.yyconference.widget.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingLiveActivity extends BaseChannelStatusBarActivity{
	
	/**
	 * Same value as ScreenMode.PORTRAIT and as the starting orientation. The platform's
	 * setRequestedOrientation also reads 1 as portrait, which is why ScreenMode.PORTRAIT can be
	 * passed to it directly elsewhere in this class.
	 */
	public static final int PORTRAIT_MODE = 1;
	
    private static final int BUFFER_SIZE = 4096;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PAUSED = 2;
	
	/**
	 * Given to the chat adapter through createMemberCallback, so the adapter can hand a chosen
	 * member back to this activity.
	 */
	public interface MemberCallback{
		void onMemberSelected(Contact2 member);
	}
	
	@Bind(R.id.multi_func_root_layout) RelativeLayout mMulFuncRootLayout; //布局总
	@Bind(R.id.root_layout) RelativeLayout mRootLayout; //普通状态下布局
    /**
     * Hidden while the video overlay controls are shown in updateVideoUi, and made visible again
     * when the overlay is hidden.
     */
    @Bind(R.id.top_bar_view) RelativeLayout mTopBarView; 
    @Bind(R.id.btn_start_audio) Button mBtnStartAudio; //开始发言的按钮
    @Bind(R.id.btn_start_video) Button mBtnStartVideo; //开始视频的按钮
    /**
     * updateVideoUi shows this only while a PPT is shown and the user holds the first seat; other
     * members never see it.
     */
    @Bind(R.id.ppt_close_btn) RelativeLayout mPPTCloseBtn; //ppt关闭按钮
    /**
     * Opens morePopup. It is hidden in full screen and in landscape when the overlay is off.
     */
    @Bind(R.id.btn_more_menu) ImageButton mBtnMoreMenu; 
    /**
     * 弹出下拉菜单的listview
     */
    private ListView morePopupList; 
    /**
     * 下拉菜单的适配器
     */
    MenuAdapter moreMenuAdapter = new MenuAdapter(); 
    
    @Bind(R.id.meeting_title) TextView mMeetingName;
    /**
     * Shares clickListener with the meeting title and the count text, so all three react to taps
     * the same way.
     */
    @Bind(R.id.forward_online_people_img_view) ImageView mForwardOnlinePeopleImgView;//在线人数的图标
    
    @Bind(R.id.bottom_bar_layout) RelativeLayout mBottomBarLayout;
    
    @Bind(R.id.chat_list_layout) RelativeLayout mChatListView;
    
    @Bind(R.id.pseudo_control_bar) RelativeLayout mPseudoControlBar;
    
    // 等待提示框
    private AnchorPopup loadingView = null;
    
    /**
     * 讲台布局
     */
    @Bind(R.id.rostrum_view) LinearLayout mRostrumLayout; 
    /**
     * 讲台占位布局
     */
    @Bind(R.id.rostrum_view_pseudo) LinearLayout mPesudeRostrumLayout; 
	
    //ppt布局和视频布局的根
    @Bind(R.id.root_video_ppt_view_layout) RelativeLayout mVideoPPTRootViewLayout;
    
    //ppt布局的根
    @Bind(R.id.ppt_view_layout) RelativeLayout mPPTRelativeLayout;
    
    //PPT控制布局的根
    @Bind(R.id.ui_ppt_layout) RelativeLayout mPPTUIRelativeLayout;
    
    //PPT展示视图
    @Bind(R.id.ppt_pager_view) PPTPagerView mPPTShowView;
    
    //远程视频视图
    @Bind(R.id.remote_preview_layout) YCVideoViewLayout mRemoteViewLayout;
    /**
     * Only one of these two is used, chosen by spVideoMode. The sp view is obtained from
     * mRemoteViewLayout and kept for reuse. The plain view is created once and added to the layout
     * by handleRemoteViewOn.
     */
    private YCVideoView remoteVideoView = null;
    private YCSpVideoView remoteSpVideoView = null;
    
    //视频布局的根
    @Bind(R.id.video_view_layout) RelativeLayout mVideoRelativeLayout;

    //自己的视频显示
    @Bind(R.id.camera_preview_layout) YCVideoPreviewLayout mCamereViewLayout;
    /**
     * Arrives as the message object in handleCameraViewCreate. handleCameraViewOff sets it back to
     * null, and its null check makes a repeated off event do nothing.
     */
    YCVideoPreview cameraPreview = null;
    
    /**
     * 讲台布局参数
     */
    private RelativeLayout.LayoutParams rostrumParams = null;
    /**
     * 讲台占位布局参数
     */
    private RelativeLayout.LayoutParams pseudoRostrumParams = null;
    
    /**
     * Three arrays with one entry per seat position, filled by initSeats from the layout.
     * refreshSeats and hideInactiveSpeakBars index them with the same number they pass to
     * room.getSlot.
     */
    RoundImageView seatAvatars[] = new RoundImageView[SeatData.seatCount];
    private TextView seatNames[] = new TextView[SeatData.seatCount]; // 席位上的名字
    ProgressBar seatSpeakBars[] = new ProgressBar[SeatData.seatCount]; // 席位上的说话动画
    
    @Bind(R.id.chat_box) KJChatKeyboard mChatBox;
    
    /**
     * Created in initChatList only when a room exists, so it stays null when the activity opened
     * without one.
     */
    MeetingChatAdapter chatAdapter = null;
    
    @Bind(R.id.list) ListView mListView;
    
    @Bind(R.id.media_bar) RelativeLayout mMediaBar;
    
    @Bind(R.id.btn_chat) ImageButton mBtnChat; //键盘按钮
    
    @Bind(R.id.bottom_more_btn) ImageButton mBtnBottomMoreMenu; //底部更多菜单
    
    @Bind(R.id.chat_textView1) TextView mChatTextView1;
    
    @Bind(R.id.chat_textView2) TextView mChatTextView2;
    
    @Bind(R.id.video_bottom_bar) RelativeLayout mVideoBottomBar; //视频播放的时候的底部条
    
    @Bind(R.id.bottom_more_menu_layout) LinearLayout mBottomMoreMenuLayout; //底部更多布局
    
    @Bind(R.id.my_file_layout) LinearLayout mMyFileLayout; //我的文件布局
    
    @Bind(R.id.group_chat_forbidden_layout) LinearLayout mGroupChatForbiddenLayout; //群聊禁言布局
    
    @Bind(R.id.group_chat_forbidden_imgbtn) ImageButton mGroupChatForbiddenBtn; //群聊禁言按键
    
    @Bind(R.id.group_chat_forbidden_textview) TextView mGroupChatForbiddenTextView; //群聊禁言文字
    
    @Bind(R.id.video_landscape_btn) ImageButton mVideoFullScreenBtn; //竖屏状态下视频全屏播放按键
    
    @Bind(R.id.video_portrait_btn) ImageButton mVideoExitFullScreenBtn; //横屏状态下全屏播放的视频中的返回按键
    
    /**
     * Timer firing every second
     */
    private CountdownTimer clockTimer = null; 
    /**
     * pseudoVideoParams come from the portrait placeholder view and mark the small window.
     * videoPptParams are the video/PPT root's own params and mark the main area. fullScreenParams
     * fill the parent. The same videoPptParams object is handed to several views, so the height
     * change in setFullScreenMode reaches all of them.
     */
    private RelativeLayout.LayoutParams pseudoVideoParams = null;
    private RelativeLayout.LayoutParams fullScreenParams = null;
    private RelativeLayout.LayoutParams videoPptParams = null;
    
    //房间
    Meeting room = null;
    
    /**
     * Same singleton that the other methods fetch with getInstance(); the field is a shorthand for
     * it.
     */
    private ZalsaZaLiveSession liveSession = ZalsaZaLiveSession.getInstance();
    
    //是否显示叠加UI
    boolean overlayVisible = false;
    
    // Timer firing after 8 seconds
    private CountdownTimer chatHideTimer = null;
    
    //中间chat的timer
    private CountdownTimer chatTextHideTimer = null;
    
    /*
     * Video control flags
     */
    boolean remoteViewOn = false;
    /**
     * Set true by handleCameraViewCreate and false by handleCameraViewOff. switchPptWindow and
     * handlePptViewOff read it to decide which view takes the main area.
     */
    boolean cameraViewOn = false;
    boolean pptShown = false;
    /**
     * Set through setSwitchingCamera before a camera switch. While it is true, handleCameraViewOff
     * keeps the layout and skips the server update. handleCameraViewCreate clears it once the new
     * preview is in place.
     */
    boolean switchingCamera = false;
    
    /**
     * handleCameraViewCreate compares it with 1 to choose the mirror flag it uploads. It starts at
     * 1.
     */
    int defaultCamera = 1;
	
    /**
     * Holds a ScreenMode value, not a platform orientation constant. onConfigurationChanged
     * updates it, and the layout code branches on it throughout.
     */
    private int orientation = PORTRAIT_MODE; 
    
	/**
	 * 当前屏幕方向
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
     * 镜像模式
     */
    private int cameraMirror = 0;
    /**
     * Set by setRemoteMirror. In landscape, 1 turns on the 180-degree branch in setRemoteMirror,
     * handlePptViewShow and handlePptViewOff.
     */
    private int remoteMirror = 0;
    
    /**
     * Starts at -1, so the first requestPptPage call for any page of 0 or more gets past the
     * repeat check. startNewPptPlay resets it to 0.
     */
    private int lastRequestedPage = -1;
    /**
     * Set by startNewPptPlay. handlePptViewShow uses it once to jump the main speaker to page 0
     * and then clears it.
     */
    private boolean newPptPlay = false;
    
    /**
     * Starts true. It selects the sp view path in handleRemoteViewOn, handleRemoteViewOff and
     * releaseVideoViews.
     */
    private boolean spVideoMode = true;
    
    /**
     * 房间模式
     */
    int roomMode = 0;
    /**
     * Attached in onCreate. setFullScreenMode switches its full-screen state in step with the
     * window's FLAG_FULLSCREEN.
     */
    KeyboardResizer statusBarHelper;
    
    /**
     * Stamped with the wall-clock time when the clock timer starts.
     */
    private long lastClockTime = 0L;

    boolean audioMuted = false;
    
    // True to skip releasing media when the activity stops
    boolean keepSpeakingState = false;
    
    /**
     * Height of the video/PPT area, set once in onCreate to three quarters of the screen width and
     * applied in setFullScreenMode.
     */
    private int pptHeight = 0;
    
    /*
     * Small window flags
     */
    boolean pptSmallWindow = false; 
    /**
     * At most one of the two small-window flags is set by the layout code at a time.
     * pptSmallWindow means the PPT sits in the small window while video fills the main area, and
     * videoSmallWindow means the reverse. Both are false when only one of them is on screen.
     */
    boolean videoSmallWindow = false;
    
    /**
     * Current video screen mode
     */
    public class ScreenMode{
    	//竖屏状态
    	public static final int PORTRAIT = 1;
    	//横屏状态
    	public static final int LANDSCAPE = 2;
    }
    
    /**
     * False until the first onResume, so the remote view is only re-subscribed on later resumes,
     * after onStop has released it. onDestroy sets it back to false.
     */
    private boolean resumed = false;
    
    /**
     * Set when updateBottomMenu opens the bottom menu and cleared when it closes it.
     * updateRoleLayout passes it back in to keep the menu's state.
     */
    boolean moreMenuOpen = false;
    
    /**
     * 底部条状态
     */
    private int bottomBarMode = 0;
    
    /**
     * Unread messages counter
     */
    public int unreadCount = 0;
    
    /**
     * All three handlers are built with this activity. onDestroy removes every pending message and
     * callback from each of them so none runs after destruction.
     */
    public Handler chatHandler = new MeetingLiveHandler(this);

    public Handler chatTextHandler = new LiveClearChatHandler(this);

    /**
     * 计时处理器
     */
    public Handler clockHandler = new LiveRefreshHandler(this);
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status-bar tint is only applied from API level 19 up. Older devices keep the default
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			systemBarTint.setStatusBarTintColor(getResources().getColor(R.color.rostrum_backgroud_color));
			systemBarTint.setStatusBarTintEnabled(true);
		}
		setContentView(R.layout.activity_meettinglive);
		
		// Must come after setContentView, because it attaches to the content that was just set.
		statusBarHelper = KeyboardResizer.attach(this);
		statusBarHelper.attachListener();
        
		Logger2.info("onCreate");
        
        // Binding must happen before anything below touches the annotated views. pptHeight,
        // initViews and the listeners all depend on them.
        ButterKnife.bind(this);

        // Integer arithmetic, multiplication first. A 1080-pixel-wide display gives 1080 * 3 / 4 =
        // 810.
        pptHeight = getWindowManager().getDefaultDisplay().getWidth() * 3/4;
    	
        // gestureListener is a field initializer, so it already exists here even though its
        // declaration appears later in the class.
        gestureDetector = new GestureDetector(this, gestureListener);
        
        // Must be read before registerListeners, which only registers when a room exists.
        room = ChannelManager.getInstance().getCurrentChannelInfo();
        
        // Listeners are added before the HTTP requests below are sent, so the replies to those
        // requests have someone to reach.
        registerListeners();
        
        initViews();
        
        // Starts even without a room. onDestroy stops it together with the chat timers.
        startClockTimer();
        
        if (room != null) {
        	// Copied for later reference; the layout code reads room.getStatus() itself.
        	roomMode = room.getStatus(); //房间状态
        	
        	// Each request carries the same uid, token timestamp and token from the application,
        	// plus the company and, where needed, the meeting id of the current room.
        	ChannelHttpSession.getInstance().getMeetingCount(YYConferenceApplication.context(), YYConferenceApplication.mUid,
        			YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, room.getCompanyId(), false);
        	RoomHttpSession.getInstance().getPptInfo(YYConferenceApplication.context(), YYConferenceApplication.mUid,
        			YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
        			room.getCompanyId(), room.getMeetingId());
        	if(room != null){
        		RoomHttpSession.getInstance().getSeatInfo(YYConferenceApplication.context(), YYConferenceApplication.mUid,
            			YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, room.getCompanyId(), room.getMeetingId());
        	}
        	
        	ChannelHttpSession.getInstance().getAppConfig(YYConferenceApplication.context(),
        			YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken);
        	
            // login to live server
        	ZalsaZaLiveSession.getInstance().login("", YYConferenceApplication.mAppKey, room.getMeetingId(), YYConferenceApplication.mUid);
        }
	}
	
	@Override
    protected void onResume() {
        // On the first resume, onCreate has only just run and no stream has been released yet. On
        // later ones, onStop has released the remote view, so it is subscribed again here.
        super.onResume();
        if (resumed) {
            handleRemoteViewOn();
        }
        resumed = true;
        // Speaker output is switched on at every resume.
        liveSession.setLoudspeaker(true);
        Logger2.info("onResume");
        // The introduce dialog is shown each time the application says it should be, at every
        // resume.
        if(YYConferenceApplication.isShowIntroduceDialog()){
        	IntroduceDialog introduceDialog = new IntroduceDialog(this);
        	introduceDialog.show();
        }
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        Logger2.info("onPause");
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        Logger2.info("onStop");
        // Publishing and remote subscriptions are released whenever the screen stops, unless
        // setKeepSpeakingState(true) was called just before.
        releaseVideoViews();
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's list of channel activities before the
        // listeners are dropped.
        YYConferenceApplication.context().removeChannelActivity(this);
        Logger2.info("onDestroy");
        // Unregistering runs even when onCreate registered nothing because the room was null.
        unregisterListeners();
        // Clearing the queues before stopping the timers means no message already queued by a
        // timer reaches a destroyed activity.
        chatHandler.removeCallbacksAndMessages(null);
        chatTextHandler.removeCallbacksAndMessages(null);
        clockHandler.removeCallbacksAndMessages(null);
        stopChatHideTimer();
        stopClockTimer();
        stopChatTextTimer();
        // Ends the live-server login made in onCreate.
        ZalsaZaLiveSession.getInstance().logout();
        resumed = false;
    }
	
	/**
     * Event handler for back button press event
     */
    @Override
    public void onBackPressed() {
    	
        // Back button pressed, return to portrait mode from landscape
        if (orientation == ScreenMode.LANDSCAPE) {
            // In landscape, back only requests portrait, and the layout is restored when the
            // configuration change arrives in onConfigurationChanged. In portrait, back asks
            // whether to leave the meeting.
            Logger2.debug(" return to portrait");
            setRequestedOrientation(ScreenMode.PORTRAIT);
        } else {
        	showExitDialog();
        }
    }
	
	/**
     * Set UI for fullscreen mode
     * @param enable
     */
    public void setFullScreen(boolean enable) {

        // Entering full screen closes the soft keyboard and the chat box panel and hides the seat
        // row, leaving only the exit button over the video.
        if (enable) {
            mChatBox.hideKeyboard(this);
            mChatBox.hideLayout();
            mRostrumLayout.setVisibility(View.GONE);
            mVideoExitFullScreenBtn.setVisibility(View.VISIBLE);
            
            // The bottom strip is shown only if either chat preview line already holds text.
            // Otherwise it stays as it was.
            if(mChatTextView1.getText().length() > 0 || mChatTextView2.getText().length() > 0){
            	mVideoBottomBar.setVisibility(View.VISIBLE);
            }
        } else {
        	mVideoBottomBar.setVisibility(View.GONE);
            mVideoExitFullScreenBtn.setVisibility(View.GONE);
            // Restores the overlay to the state recorded in overlayVisible before full screen was
            // entered.
            updateVideoUi(overlayVisible);
        }
        updateFullScreenViews(enable);
    }
    
    /**
     * Update views visibility for full screen mode
     * @param enable
     */
    private void updateFullScreenViews(boolean enable) {
    	
        // One visibility value drives every view below: GONE in full screen and VISIBLE otherwise.
        int visibility = View.VISIBLE;
        if (enable) {
            visibility = View.GONE;
        }
        
        // The video container is only touched while some video is on. With no stream, its
        // visibility is left to the stream handlers.
        if ( cameraViewOn ||  remoteViewOn) {
        	mVideoRelativeLayout.setVisibility(visibility);
        }
        
        mMeetingCommonLayout.setVisibility(visibility);
        mBtnMoreMenu.setVisibility(visibility);
        mVideoFullScreenBtn.setVisibility(visibility);
        
        // In full screen both the root and the PPT container fill the parent. On exit they share
        // videoPptParams again, which carries the pptHeight height.
        if(enable == true){
        	mVideoPPTRootViewLayout.setLayoutParams(fullScreenParams);
        	mPPTRelativeLayout.setLayoutParams(fullScreenParams);
        }else{
        	mPPTRelativeLayout.setLayoutParams(videoPptParams);
        	mVideoPPTRootViewLayout.setLayoutParams(videoPptParams);
        }
    }
    
    /**
     * Event handler for configuration change event
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current resources configuration is read instead of newConfig. Any other orientation
        // value leaves the state unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ScreenMode.LANDSCAPE;
            setFullScreen(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            orientation = ScreenMode.PORTRAIT;
            setFullScreen(false);
        }
    }
    
    final boolean confirmClosePpt(boolean confirmExit){
    	// The close-PPT prompt appears only for the first-seat member while a PPT is shown. The
    	// return value is the argument unchanged; the flag also travels to the dialog's listener.
    	if (room != null && room.isFirstSlot(YYConferenceApplication.mUid) == true && pptShown) { // If PPT play on, confirm close PPT
            CustomerAlerDialog.showTwoBtnAlerDialog(this,getString(R.string.close_ppt_play_reminder), new ClosePptConfirmListener(this, confirmExit));
        }
        return confirmExit;
    }
    
	/**
     * Register listeners for events
     */
    private void registerListeners() {
        // Registration happens only with a room, since every listener works on the current
        // meeting.
        if (room != null) {
            LoginManager.getInstance().addListener(loginListener);
            ZalsaZaLiveSession.getInstance().addListener(liveListener);
            ChannelCloudBroadcast.getInstance().addListener(broadcastListener);
            MeetingSession.getInstance().addListener(chatListener);
            ChannelHttpSession.getInstance().addListener(channelListener);
            RoomHttpSession.getInstance().addRoomListener(roomListener);
            RoomHttpSession.getInstance().addSeatListener(roomPptListener);
        }
    }
    
    /**
     * Unregister listeners
     */
    private void unregisterListeners() {
        // Removal is unconditional; removing a listener that was never added is relied on to be
        // harmless.
        LoginManager.getInstance().removeListener(loginListener);
        ZalsaZaLiveSession.getInstance().removeListener(liveListener);
        MeetingSession.getInstance().removeListener(chatListener);
        ChannelCloudBroadcast.getInstance().removeListener(broadcastListener);
        RoomHttpSession.getInstance().removeRoomListener(roomListener);
        ChannelHttpSession.getInstance().removeListener(channelListener);
        RoomHttpSession.getInstance().removeSeatListener(roomPptListener);
    }
    
    /**
     * Initialize views before shown in screen
     */
    private void initViews() {
    	
    	// The video layout is set up before the chat, so the views that initChat arranges by role
    	// already have their params captured.
    	initVideoLayout();
    	
        initChat();
    }
    
    /**
     * Initialize views of video display layout
     */
    private void initVideoLayout() {
    	
    	// LayoutTransition.disableTransitionType needs API 16. Disabling the disappearing and
    	// changing types lets removed or hidden video views vanish at once, while appearing views
    	// still animate.
    	if (Build.VERSION.SDK_INT >= 16) {
            LayoutTransition transition = new LayoutTransition();
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGING);
            mVideoRelativeLayout.setLayoutTransition(transition);
    	}
    	
        /*
         * Register event handler to top buttons
         */
        bindTopClicks();
        
        /*
         * Initialize "More button menu"
         */
        initMorePopup();
        
        /*
         * Initialize views about PPT shows
         */
        initPptLayout();
        
        /*
         * Initialize views in rostrum area
         */
        initSeats();
    }
    
    /**
     * Initialize views of chat layout
     */
    private void initChat() {
        initChatList(); //初始化聊天列表
        setChatKeyboard(mChatBox);
        
        // Register the listener of chat keyboard button
        bindBottomClicks();
        
        /*
         * Initialize keyboard editor
         */
        initChatBox();
        
        /*
         * Update UI per user role
         */
        updateRoleLayout();
    }
    
    /**
     * Register events to top menu buttons
     */
    private void bindTopClicks() {
        
        /*
         * PPT close button
         */
        mPPTCloseBtn.setOnClickListener(clickListener);
        /*
         * Button for opening more menu at top
         */
        mBtnMoreMenu.setOnClickListener(clickListener);
        
        /*
         * Meeting title button at top
         */
        mMeetingName.setOnClickListener(clickListener);
        // The online-count icon and number share clickListener with the title, so any of the three
        // can open the same action.
        mForwardOnlinePeopleImgView.setOnClickListener(clickListener);
        mOnlineNumber.setOnClickListener(clickListener);
        
        /*
         * Show meeting name and people count
         */
        if (room != null) {
            mMeetingName.setText(room.getMeetingName());
            // Marks the room for automatic joining as soon as its title is shown.
            room.setAutoJoin(true); //设置自动加入
            showOnlineNumber(room.getPeopleNum()); //显示在线人数
        }
    }
    
    /**
     * Initialize view layout componenets related to PPT shows.
     */
    private void initPptLayout() {
    	
    	/*
         * Find and store layout params for video view
         */
        videoPptParams = (RelativeLayout.LayoutParams) mVideoPPTRootViewLayout
        		.getLayoutParams(); // PPT窗口,视频窗口
        
        findViewById(R.id.pseudo_video_landscape);
        // Only the layout params of the portrait placeholder are kept. They define the
        // small-window position and size.
        pseudoVideoParams = (RelativeLayout.LayoutParams) findViewById(R.id.pseudo_video_portrait).getLayoutParams();
        // Fills the parent. Used for the root and PPT container in full screen and for the camera
        // view in landscape.
        fullScreenParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        fullScreenParams.addRule(RelativeLayout.ALIGN_TOP);
        
        /*
         * Register callback for PPT view
         */
        mPPTShowView.setPageChangeListener(pptPageListener);
        
        /*
         * Register touch listeners to all relatated views 
         */
        mVideoPPTRootViewLayout.setOnTouchListener(touchListener);
        // The same touch listener sits on the root, both video views and the PPT container, so a
        // touch on any of them toggles the overlay or drags the camera.
        mRemoteViewLayout.setOnTouchListener(touchListener);
        mCamereViewLayout.setOnTouchListener(touchListener);
        mPPTRelativeLayout.setOnTouchListener(touchListener);
        
        /*
         * Register listeners of camera control buttons
          */
        mVideoFullScreenBtn.setOnClickListener(clickListener);
        mVideoExitFullScreenBtn.setOnClickListener(clickListener);
        mSwitchBtn.setOnClickListener(clickListener);
    }
    
    /**
     * Initialize views in rostrum area
     */
    private void initSeats() {
    	
    	/*
         * Find and store layout params for rostrum
         */
        rostrumParams = (RelativeLayout.LayoutParams) mRostrumLayout.getLayoutParams();
        pseudoRostrumParams = (RelativeLayout.LayoutParams) mPesudeRostrumLayout.getLayoutParams();
        
        /*
         * All avatar views
         */
        seatAvatars[0] = (RoundImageView) findViewById(R.id.btnSeat1);
        seatAvatars[1] = (RoundImageView) findViewById(R.id.btnSeat2);
        seatAvatars[2] = (RoundImageView) findViewById(R.id.btnSeat3);
        seatAvatars[3] = (RoundImageView) findViewById(R.id.btnSeat4);
        seatAvatars[4] = (RoundImageView) findViewById(R.id.btnSeat5);
        seatAvatars[5] = (RoundImageView) findViewById(R.id.btnSeat6);
        
        /*
         * All user name views
         */
        seatNames[0] = (TextView) findViewById(R.id.seatName1);
        seatNames[1] = (TextView) findViewById(R.id.seatName2);
        seatNames[2] = (TextView) findViewById(R.id.seatName3);
        seatNames[3] = (TextView) findViewById(R.id.seatName4);
        seatNames[4] = (TextView) findViewById(R.id.seatName5);
        seatNames[5] = (TextView) findViewById(R.id.seatName6);
        
        /*
         * All animation views
         */
        seatSpeakBars[0] = (ProgressBar) findViewById(R.id.speak_animation_bar1);
        seatSpeakBars[1] = (ProgressBar) findViewById(R.id.speak_animation_bar2);
        seatSpeakBars[2] = (ProgressBar) findViewById(R.id.speak_animation_bar3);
        seatSpeakBars[3] = (ProgressBar) findViewById(R.id.speak_animation_bar4);
        seatSpeakBars[4] = (ProgressBar) findViewById(R.id.speak_animation_bar5);
        seatSpeakBars[5] = (ProgressBar) findViewById(R.id.speak_animation_bar6);
        
        /*
         * Update border style for all avatar views
         */
        for (int i = 0; i < SeatData.seatCount; i++) {
            seatAvatars[i].setBorderColor(getResources().getColor(R.color.seat_border_color));
            seatAvatars[i].setBorderWidth((int) DisplayUtils.dpToPx(2.0F));
            seatAvatars[i].setOnClickListener(seatClickListener);
        }
        
        // Reports the room's free state once at startup through onPlaybackStateChanged.
        if (room != null) {
            onPlaybackStateChanged(room.isFree());
        }
    }
    
    /**
     * Initialize list for chat history
     */
    private void initChatList() {
        // Without a room there is no record list, so the chat list is left without an adapter.
        if (room == null) {
            return;
        }
        
        /*
         * Add welcome message to chat list; until the config has given a welcome word, the local
         * default that the config reply falls back to
         */
        DisplayItem record = new DisplayItem(0, 1, getString(R.string.app_name),
        		null, null, null, YYConferenceApplication.mWelcomeWord != null ? YYConferenceApplication.mWelcomeWord
        				: getString(R.string.enter_room_welcome_word), false, true, new Date());
        // The welcome entry always gets id 1 and is added to the room's own records before the
        // adapter is built over them.
        record.setId(1L);
        room.addRecord(record);
        // The adapter is handed room.getRecords() directly, so records added to the room later
        // appear in the list after the adapter is notified.
        chatAdapter = new MeetingChatAdapter(this, room.getRecords(), createMemberCallback());
        
        /*
         * Binding adapter to list for chat history
         */
        mListView.setAdapter(chatAdapter);
        // Long presses on chat entries go to a listener built with this activity.
        mListView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
        
    }
    
    /**
     * Register events for buttons layout at bottom
     */
    private void bindBottomClicks() {
    	/*
         * Keyboard button at bottom
         */
        mBtnChat.setOnClickListener(clickListener);
        
        /*
         * "Open Mic" button click event
         */
        mBtnStartAudio.setOnClickListener(clickListener);
        
        /*
         * "Open camera" button click event
         */
        mBtnStartVideo.setOnClickListener(clickListener);
        
        mLayoutOnSpeaking.setOnClickListener(clickListener);
        
        /*
         * Bottom "More" button click event
         */
        mBtnBottomMoreMenu.setOnClickListener(clickListener);
        
        /*
         *  (我的文件,播放ppt)
         */
        mMyFileLayout.setOnClickListener(clickListener);
        
        mGroupChatForbiddenLayout.setOnClickListener(clickListener);
        
        /*
         * Add all views to ignored list for manual keypad event
         */
        addIgnoredView(mChatBox);
        addIgnoredView(mChatBox.getBtnSend());
        addIgnoredView(mChatBox.getBtnFace());
        addIgnoredView(mChatBox.getFaceLayout());
    }
    
    /**
     * Initialize keyboard editor
     */
    private void initChatBox() {
        // Limits chat input to 100 characters.
        mChatBox.setChatEditMaxLenght(100);
        mChatBox.setOnOperationListener(new FaceIconListener(this));
    }
    
    /**
     * Release camera and all video views
     */
    private void releaseVideoViews() {
        // When keepSpeakingState is set, both the publishing and the remote subscription survive
        // this stop.
        if (!keepSpeakingState) {
            if (ZalsaZaLiveSession.getInstance().isPublishing()) {
            	// The tag keeps whether the user was publishing when the screen stopped: 1 for
            	// publishing and 0 otherwise.
            	mLayoutOnSpeaking.setTag(Integer.valueOf(1));
            } else {
            	mLayoutOnSpeaking.setTag(Integer.valueOf(0));
            }
            // Publishing is stopped after the tag is written, so the tag still reflects the state
            // before the stop.
            ZalsaZaLiveSession.getInstance().stopPublishing();
            // Mirrors handleRemoteViewOn: the sp path drops the layout's existing view, the plain
            // path drops remoteVideoView if one was created.
            if (spVideoMode) {
                liveSession.unsubscribeSpVideo(this.mRemoteViewLayout.getExistingView());
            } else {
                if (remoteVideoView != null) {
                    liveSession.unsubscribeVideo(remoteVideoView);
                }
            }
        }
        // The keep flag covers a single stop. It is cleared even when it was used, so the next
        // onStop releases as usual.
        keepSpeakingState = false;
    }
    
    /**
     * Toggle the group chat mute state of current room on server
     */
    final void refreshRoomInfo() {
        if (room != null) {
            // Sends 0 while the room reports isPending() and 1 otherwise, so each call asks the
            // server for the other state.
            RoomHttpSession.getInstance().modifyControl(this, YYConferenceApplication.mUid,
            		YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
            		room.getCompanyId(), room.getMeetingId(), (room.isPending() ? 0 : 1));
        }
    }
    
    final void updateRoleLayout() {
    	// The bottom menu is first re-applied with its current open state and the right side
    	// hidden.
    	if(room != null) {
    		updateBottomMenu(moreMenuOpen, false);
    		// getOrCreateMember always yields a contact, so person is never null below.
    		Contact2 person = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
    		// With status 1 the bottom more button is hidden, the menu closed, and both start
    		// layouts pinned 15 units from the right. Only the audio button shows, at full weight.
    		if(room.getStatus() == 1) {
    			mBtnBottomMoreMenu.setVisibility(View.GONE);
        		updateBottomMenu(false, true);
        		((RelativeLayout.LayoutParams) mLayoutStartAudioVideo
        				.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        		((RelativeLayout.LayoutParams) mLayoutOnSpeaking
        				.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        		((RelativeLayout.LayoutParams) mLayoutStartAudioVideo
        				.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.space_15);
            	((RelativeLayout.LayoutParams) mLayoutOnSpeaking
            			.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.space_15);
        		// Audio gets weight 100 with no right margin because it is the only button in the
        		// row.
        		mBtnStartAudio.setVisibility(View.VISIBLE);
        		mBtnStartVideo.setVisibility(View.GONE);
        		((LinearLayout.LayoutParams)mBtnStartAudio.getLayoutParams()).weight = 100;
            	((LinearLayout.LayoutParams)mBtnStartAudio.getLayoutParams()).rightMargin = 0;
            	mChatBox.setChatButtonVisibility(View.VISIBLE);
        	} else if(room.getStatus() == 0) {
        		int audioButtonVisible = View.GONE;
        		int videoButtonVisible = View.GONE;
        		// Audio is offered to anyone holding a seat, and to members at level 200 or above
        		// even without one.
        		if(!room.containsSlot(YYConferenceApplication.mUid) && person.getRoleLevel() < 200) {
        			audioButtonVisible = View.GONE;
        		} else {
        			audioButtonVisible = View.VISIBLE;
        		}
        		// The video button is offered only to the member in the first seat.
        		if(room.isFirstSlot(YYConferenceApplication.mUid)) {
        			videoButtonVisible = View.VISIBLE;
        		} else {
        			videoButtonVisible = View.GONE;
        		}
        		mBtnStartAudio.setVisibility(audioButtonVisible);
        		mBtnStartVideo.setVisibility(videoButtonVisible);
        		// With both buttons shown they split the row at weight 50 each, with a space_8 gap
        		// after audio.
        		if(videoButtonVisible == View.VISIBLE) {
        			((LinearLayout.LayoutParams)mBtnStartAudio.getLayoutParams()).weight = 50;
                	((LinearLayout.LayoutParams)mBtnStartAudio.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.space_8);
                	mChatBox.setChatButtonVisibility(View.VISIBLE);
        		} else {
        			if(audioButtonVisible == View.VISIBLE) {
    					((LinearLayout.LayoutParams)mBtnStartAudio.getLayoutParams()).weight = 100;
    					((LinearLayout.LayoutParams)mBtnStartAudio.getLayoutParams()).rightMargin = 0;
                    	mChatBox.setChatButtonVisibility(View.VISIBLE);
    				} else {
    					// With neither button there is nothing to switch to, so the chat button is
    					// hidden and the bottom bar mode falls back to 0, the keyboard.
    					mChatBox.setChatButtonVisibility(View.GONE);
    					bottomBarMode = 0;
    				}
        		}
        		// Below level 200, the more button is kept only when both audio and video are
        		// shown. Otherwise the bar pins the start layouts to the right edge as in status
        		// 1.
        		if(person.getRoleLevel() < 200 && (audioButtonVisible != View.VISIBLE || videoButtonVisible != View.VISIBLE)) {
        			mBtnBottomMoreMenu.setVisibility(View.GONE);
            		updateBottomMenu(false, true);
            		((RelativeLayout.LayoutParams) mLayoutStartAudioVideo
            				.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            		((RelativeLayout.LayoutParams) mLayoutOnSpeaking
            				.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            		((RelativeLayout.LayoutParams) mLayoutStartAudioVideo
            				.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.space_15);
            		((RelativeLayout.LayoutParams) mLayoutOnSpeaking
            				.getLayoutParams()).rightMargin = (int) getResources().getDimension(R.dimen.space_15);
        		} else {
        			// When the more button shows, the right-edge rule is removed with the value 0
        			// and the margins are zeroed, so the layouts sit beside the button.
        			mBtnBottomMoreMenu.setVisibility(View.VISIBLE);
        			((RelativeLayout.LayoutParams) mLayoutStartAudioVideo
            				.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            		((RelativeLayout.LayoutParams) mLayoutOnSpeaking
        					.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            		((RelativeLayout.LayoutParams) mLayoutStartAudioVideo
            				.getLayoutParams()).rightMargin = 0;
            		((RelativeLayout.LayoutParams) mLayoutOnSpeaking
        					.getLayoutParams()).rightMargin = 0;
        		}
    		}
    		// Edit mode in the top menu follows the same level 200 threshold used for the audio
    		// button.
    		if(person.getRoleLevel() >= 200) {
    			moreMenuAdapter.setEditMode(true); 
    		} else {
    			moreMenuAdapter.setEditMode(false);
    		}
    		if(morePopup != null) {
    			// Keeps the popup's right edge in line with the button and leaves its width
    			// unchanged (-1). The height is 20 dp plus 33 dp per item: four items give 20 +
    			// 132 = 152 dp, converted to pixels.
    			morePopup.update(mBtnMoreMenu, -(morePopup.getWidth() - mBtnMoreMenu.getMeasuredWidth()), 0, 
    					-1, (int) DisplayUtils.dpToPx(20.0F) + (int) DisplayUtils.dpToPx(33.0F) * (moreMenuAdapter.getItems().size()));
    		}
    		// Re-applies the current bottom bar mode, which the status-0 branch may have set back
    		// to 0.
    		setBottomMode(bottomBarMode);
    	}
    }
    
    public void setBottomMode(int bottomMode) {
        // A mode other than 0 or 1 changes nothing.
        if (bottomMode == 0) {
            // Members at level 100 or below get chat mode 1 while the room isPending() and mode 2
            // otherwise. Higher levels always get mode 2. With no room, a low-level member's chat
            // mode is left as it was.
            if (MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid).getRoleLevel() <= 100) {
			    if (room != null) {
			        if (room.isPending()) {
			            mChatBox.setChatMode(1);
			        } else {
			            mChatBox.setChatMode(2);
			        }
			    }
			} else {
			    mChatBox.setChatMode(2);
			}
            
            /*
             * Show keypad for chat and hide button bar
             */
            mChatBox.setVisibility(View.VISIBLE);
            mMediaBar.setVisibility(View.INVISIBLE);
            bottomBarMode = 0;
        } else if (bottomMode == 1) {
            mChatBox.hideKeyboard(this);
            mChatBox.hideLayout();
            mChatBox.setVisibility(View.INVISIBLE);
            mMediaBar.setVisibility(View.VISIBLE);
            bottomBarMode = 1;
        }
    }
    
    final void showShareDialog() {
        if (room != null) {
        	// The company id comes from ChannelManager, not from the room, while the meeting id
        	// and name come from the room.
        	int mCompanyId = ChannelManager.getInstance().getCurrentChannelId();
        	int mRoomId = room.getMeetingId();
        	String shareUrl;
        	// The debug flag picks the test host. Both variants carry the company id, meeting id
        	// and app key as query parameters.
        	if(YYConferenceApplication.mIsDebugEnvironment){
        		shareUrl = "http://test.share.example:8096/hy.html?compID=" + mCompanyId + "&roomID="
                		+ mRoomId + "&appID=" + YYConferenceApplication.mAppKey;
        	}else{
        		shareUrl = "http://share.example/hy.html?compID=" + mCompanyId + "&roomID="
                		+ mRoomId + "&appID=" + YYConferenceApplication.mAppKey;
        	}
        	
        	ShareMeetingDialog shareMeetingDialog = new ShareMeetingDialog(this, shareUrl, room.getMeetingName());
        	shareMeetingDialog.show();
        }
    }
    
	/**
	 * The meeting or its company is gone: say so and leave the screen.
	 */
	final void showMeetingGone(String meetingName) {
		// The alert is built with two false flags and a listener that handles leaving the screen.
		CustomerAlerDialog.showAlerDialog(this, meetingName + " " + getString(R.string.delete_tip_meeting_removed),
				new MeetingGoneListener(this), false, false);
	}

	public void showExitDialog() {
        // Leaving happens only if the user confirms in the two-button alert.
        CustomerAlerDialog.showTwoBtnAlerDialog(this, getString(R.string.exit_meeting), new LeaveMeetingListener(this));
    }
	
	public void updateBottomMenu(boolean under, boolean isRightVisible) {
	    // The menu is opened only for under true with the right side hidden. Any other combination
	    // closes it.
	    if(under && !isRightVisible) {
	        /*
	         * Show/hide "Forbidden group chat" button based on self role
	         */
	        int bottomMenuVisible = View.GONE;
	        Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
	        // Level 200 or above gets the group chat mute toggle. Its icon and label follow
	        // isPending(): the muted pair while pending, the mute pair otherwise.
	        if (member.getRoleLevel() >= 200) {
	            if (room != null && room.isPending()) {
	                mGroupChatForbiddenBtn.setBackgroundResource(R.drawable.btn_chat_forbiddened_selector);
	                mGroupChatForbiddenTextView.setText(getString(R.string.group_chat_muted));
	            } else {
	                mGroupChatForbiddenBtn.setBackgroundResource(R.drawable.btn_chat_forbidden_selector);
	                mGroupChatForbiddenTextView.setText(getString(R.string.group_chat_mute));
	            }
	            mGroupChatForbiddenLayout.setVisibility(View.VISIBLE);
	            bottomMenuVisible = View.VISIBLE;
	        } else {
	            mGroupChatForbiddenLayout.setVisibility(View.GONE);
	        }
	        
	        // Only the first-seat member gets the file entry for playing a PPT.
	        if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
	            /*
	             * Show ppt menu for main speaker
	             */
	            mMyFileLayout.setVisibility(View.VISIBLE);
	            bottomMenuVisible = View.VISIBLE;
	        } else {
	            mMyFileLayout.setVisibility(View.GONE);
	            mMyFileLayout.setVisibility(View.GONE);
	        }
	        
	        // If neither entry applies, nothing is opened and the menu's visibility and flag stay
	        // as they were.
	        if (bottomMenuVisible == View.VISIBLE) {
	            /*
	             * Show bottom menu if need
	             */
	            mBtnBottomMoreMenu.setBackgroundResource(R.drawable.btn_more_open_selector);
	            moreMenuOpen = true;
	            // The slide-up animation is built with a one-second duration.
	            AnimationSet animationSet = new AnimationSet(true);
	            TranslateAnimation translateAnimation = new TranslateAnimation(
	                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                    0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	            translateAnimation.setDuration(1000);
	            animationSet.addAnimation(translateAnimation);
	            mBottomMoreMenuLayout.setVisibility(View.VISIBLE);
	        }
	    } else {
	        // Closing restores the plain more icon and clears moreMenuOpen.
	        mBtnBottomMoreMenu.setBackgroundResource(R.drawable.btn_more_selector);
	        mBottomMoreMenuLayout.setVisibility(View.GONE);
	        moreMenuOpen = false;
	    }
	}
	
	/**
     * Send chat message to server
     */
    final void sendChatComment(String msg) {
    	
        // Get self name and id and chat command
        Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        // The message is a JSON object with uid, nickName, comment, sex and avatarUrl, sent as a
        // string.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", member.getId());
            jsonObj.put("nickName", member.getName());
            jsonObj.put("comment", msg);
            // The sex field is filled from the member's gender.
            jsonObj.put("sex", member.getGender());
            jsonObj.put("avatarUrl",member.getAvatarUrl());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.error("put key value to json fail");
            return;
        }
        // Sending needs the room's meeting id, so without a room the built message is dropped.
        if (room != null) {
            MeetingSession.getInstance().sendTextChat(room.getMeetingId(), jsonObj.toString(), null);
        }
    }
    
	public void hideChatKeyboard() {
        mChatBox.hideKeyboard(this);
        mChatBox.hideLayout();
    }
	
	private void startChatHideTimer() {
		// Fires after 8000 ms on chatHandler. updateVideoUi stops the old timer before starting a
		// new one, so only one is pending at a time.
		chatHideTimer = new CountdownTimer(chatHandler, 8000L);
    }
	
	private void stopChatHideTimer() {
        if (chatHideTimer != null) {
            chatHideTimer.cancel();
        }
    }

    private void startChatTextTimer() {
        // Fires after 10000 ms on chatTextHandler. refreshChatPreview restarts it each time it
        // shows new text in landscape.
        chatTextHideTimer = new CountdownTimer(chatTextHandler, 10000L);
    }

    final void stopChatTextTimer() {
    	if(chatTextHideTimer != null) {
    		chatTextHideTimer.cancel();
    	}
    }
    
    private void startClockTimer() {
    	// Ticks go to clockHandler every 1000 ms, and the start time is recorded right after it is
    	// created.
    	clockTimer = new CountdownTimer(clockHandler, 1000L);
        lastClockTime = System.currentTimeMillis();
    }
    
	private void stopClockTimer() {
		if (clockTimer != null) {
            clockTimer.cancel();
        }
    }
    
    final void hideInactiveSpeakBars() {
        // A seat's bar is hidden once its slot timestamp is more than 1000 ms old. For example, a
        // slot stamped 1500 ms ago is hidden, while one stamped 800 ms ago is left as it is.
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < SeatData.seatCount; i++) {
            if (room != null && (currentTime - room.getSlot(i).getTimestamp()) > 1000L) {
                seatSpeakBars[i].setVisibility(View.GONE);
            }
        }
    }
    
	/**
     * 底部控制布局
     * @return
     */
    public FrameLayout getBottomLayout(){
    	return mBottomLayout;
    }

	@Bind(R.id.bottom_control_bar) FrameLayout mBottomLayout;
	
	/**
	 * 开始语音/视频按钮布局
	 */
	@Bind(R.id.layout_start_audio_video) LinearLayout mLayoutStartAudioVideo;
	
	/**
	 * 发言中布局
	 */
	@Bind(R.id.layout_on_speaking) RelativeLayout mLayoutOnSpeaking;
	
	@Bind(R.id.textview_on_speaking) TextView mTextViewOnSpeaking;
	
	/**
	 * 在线人数
	 */
	@Bind(R.id.textview_online_number) TextView mOnlineNumber;
	/**
	 * 显示在线人数
	 */
	private void showOnlineNumber(int onlineNumber) {
		// The count is shown as plain digits with no label.
		mOnlineNumber.setText(String.valueOf(onlineNumber));
	}
	/**
	 * 设置停止时是否保持麦的状态
	 * true 保持
	 * false 不保持
	 * @param state
	 */
	public void setKeepSpeakingState(boolean state) {
		// Read and then cleared by the next releaseVideoViews, so one call covers one stop.
		keepSpeakingState = state;
	}
	
	/**
	 * 决定是否刷新PPT
	 */
	public void startNewPptPlay(boolean newPlay) {
		// Resets the page memory to 0 whatever the flag, so a forced request for page 0 is the
		// usual next step, as in handlePptOpened.
		lastRequestedPage = 0;
		newPptPlay = newPlay;
	}
	
	/**
	 * 切换摄像头
	 * @param switchingCamera
	 */
	public void setSwitchingCamera(boolean switchingCamera) {
		this.switchingCamera = switchingCamera;
	}
	
	/**
	 * 切换摄像头按钮
	 */
	@Bind(R.id.camera_switch_btn) ImageButton mSwitchBtn;
	
	@Bind(R.id.meeting_common_layout) RelativeLayout mMeetingCommonLayout; //除了视频布局，其它布局
    
	/**
     * Update meeting name and online count
     */
    final void refreshMeetingInfo() {
        if (room != null) {
            mMeetingName.setText(room.getMeetingName());
            showOnlineNumber(room.getPeopleNum());
        }
    }
    
    /**
     * @param permission 2: open mic, 1: open camera
     */
    final boolean checkPermission(int permission) {
        // With no room every permission passes, and so does any code other than 1 or 2.
        if (room != null) {
            // The microphone is refused only in a free room, for a member without a seat and below
            // level 200. Everyone else passes.
            if (permission == 2) {
                Contact2 person = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
                // Without authority
                if (room.isFree()
                        && !room.containsSlot(person.getId())
                        && person.getRoleLevel() < 200) {
                    YYConferenceApplication.showToast(getString(R.string.no_authority_open_mic));
                    return false;
                }
            } else if (permission == 1) {
                // The camera needs a free room, and the user in the first seat. Each refusal shows
                // its own toast and returns false.
                if (!room.isFree()) {
                    YYConferenceApplication.showToast(getString(R.string.freedom_no_open_camera));
                    return false;
                } else if (!room.isFirstSlot(YYConferenceApplication.mUid)) {
                    YYConferenceApplication.showToast(getString(R.string.not_main_speaker_no_open_camera));
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * 右上角设置按钮弹出popupWindow的view,默认不显示
     */
    PopupWindow morePopup;
    
    /**
     * Filled from room.getStatus() when the mode dialog opens. Being a field rather than a local,
     * it can be read and changed by the dialog listeners, which are given this activity.
     */
    int meetingMode;
    
    private AdapterView.OnItemClickListener moreMenuItemListener = new MenuItemClickListener(this);
    
    private void initMorePopup() {
        // The popup view is inflated without a parent, so the list's own size decides the popup
        // width.
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View morePopupView = inflater.inflate(R.layout.popup_view_company_edit_menu, null);
        morePopupList = (ListView) morePopupView.findViewById(R.id.listView);
        morePopup = new PopupWindow(morePopupView);
        // Focusable, together with outside-touchable and a background drawable, lets a tap outside
        // close the popup.
        morePopup.setFocusable(true);
        morePopupList.setAdapter(moreMenuAdapter);
        morePopupList.measure(0, 0); // 测量后才能取得宽度
        // Measured with unspecified specs before the popup is shown. The width is fixed from this
        // one measurement, and the height is set later in updateRoleLayout.
        morePopup.setWidth(morePopupList.getMeasuredWidth());
        morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_popupwindow));
        morePopup.setOutsideTouchable(true);
        morePopupList.setOnItemClickListener(moreMenuItemListener);
    }
    
    final void togglePassword() {
        // A locked room offers to clear the password. An unlocked room, or no room, offers to set
        // one.
        if (room != null && room.isLocked()) {
            showClearPwdDialog();
        } else {
            showSetPwdDialog();
        }
    }
    
    private void showClearPwdDialog() {
        CustomerAlerDialog.showTwoBtnAlerDialog(this,getString(R.string.clear_meeting_pwd), new ClearPasswordDialogListener(this));
    }
    
    private void showSetPwdDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout is inflated with the set_meeting_pwd view as parent.
        View contentView = inflater.inflate(R.layout.dialog_set_meeting_pwd_layout, (ViewGroup) findViewById(R.id.set_meeting_pwd));
        LinePasswordEdit pwdEdit = (LinePasswordEdit) contentView.findViewById(R.id.meeting_pwd);
        
        CustomerAlerDialog.AlertBuilder dialogBuilder = new CustomerAlerDialog.AlertBuilder(this).setContentView(contentView)
                .setNegativeButton(R.string.cancel, new HidePasswordKeyboardListener(this, pwdEdit));
        
        dialogBuilder.setPositiveButton(R.string.ok, new PasswordConfirmListener(this, pwdEdit));
        CustomerAlerDialog dialog = dialogBuilder.create(contentView);
        // A tap outside does not close the dialog, so it ends only through cancel, which also
        // hides the keyboard, or OK.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    final void showSwitchModeDialog() {
    	if(room != null) {
    		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.dialog_switch_meeting_mode_layout, null);
			RelativeLayout rostrumModeLayout = (RelativeLayout) contentView.findViewById(R.id.switch_rostrum_mode_layout);
			RelativeLayout freedomModeLayout = (RelativeLayout) contentView.findViewById(R.id.switch_freedom_mode_layout);
			ImageView rostrumModeImg = (ImageView) contentView.findViewById(R.id.rostrum_img_select);
			ImageView freedomModeImg = (ImageView) contentView.findViewById(R.id.freedom_img_select);
			// Status 0 preselects the rostrum radio; any other status preselects the freedom
			// radio.
			meetingMode = room.getStatus();
			if (meetingMode == 0) {
				rostrumModeImg.setImageResource(R.drawable.ic_radio_selected);
				freedomModeImg.setImageResource(R.drawable.ic_radio_unselect);
			} else {
				rostrumModeImg.setImageResource(R.drawable.ic_radio_unselect);
				freedomModeImg.setImageResource(R.drawable.ic_radio_selected);
			}
			RadioSelectionListener radioSelectionListener = new RadioSelectionListener(this, rostrumModeLayout,
					rostrumModeImg, freedomModeImg, freedomModeLayout);
			ApplyModeChangeListener applyModeChangeListener = new ApplyModeChangeListener(this);
			DismissDialogListener modifyMeetingDismissListener = new DismissDialogListener(this);
			rostrumModeLayout.setOnClickListener(radioSelectionListener);
			freedomModeLayout.setOnClickListener(radioSelectionListener);
			new CustomerAlerDialog.AlertBuilder(this).setContentView(contentView)
					.setNegativeButton(R.string.cancel, modifyMeetingDismissListener)
					.setPositiveButton(R.string.sure, applyModeChangeListener).create(contentView).show();
    	}
    }

    final void openSettings(int meetingId) {
        // Only the meeting id travels to the settings screen, under the key meetingId.
        Intent intent = new Intent(this, MeetingSettingActivity.class);
        intent.putExtra("meetingId", meetingId);
        startActivity(intent);
    }
    
    /**
     * Hide loading view
     */
    final void hideLoading() {
        if(loadingView != null) {
            loadingView.hidePopup();
        }
    }
    
    
    /**
     * Move camera video view
     * 
     * @param xMoveDis
     * @param yMoveDis
     */
    final void moveCameraView(float xMoveDis, float yMoveDis) {
        Logger2.error("moving, xMoveDis:" + xMoveDis + ",yMoveDis:" + yMoveDis);
        
        // A drag that moves along only one axis, with the other distance exactly 0, is ignored.
        if (xMoveDis != 0 && yMoveDis != 0) {
            float rootWidth = mVideoPPTRootViewLayout.getMeasuredWidth();
            float rootHeight = mVideoPPTRootViewLayout.getMeasuredHeight();
            
            float cameraWidth = mCamereViewLayout.getMeasuredWidth();
            float cameraHeight = mCamereViewLayout.getMeasuredHeight();
            
            /*
             * Move camera
             */
            if (mCamereViewLayout.getMeasuredWidth() < rootWidth
                    && mCamereViewLayout.getMeasuredHeight() < rootHeight) {
            	
                float cameraX = mCamereViewLayout.getX();
                float cameraY = mCamereViewLayout.getY();
                
                // x axis
                float rootX = mVideoPPTRootViewLayout.getX();
                float rootY = mVideoPPTRootViewLayout.getY();
                // Distances are subtracted, so a negative x distance moves the view right. For
                // example, at x 100, width 200 and root width 720, a distance of -50 gives 150,
                // and 150 + 200 fits within 720, so the view moves there.
                if (cameraX >= rootX && cameraX + cameraWidth <= rootWidth) {
                    float destX = cameraX - xMoveDis;
                    if (destX >= rootX && destX + cameraWidth <= rootWidth) {
                        mCamereViewLayout.setX(destX);
                    } else {
                        // A move that would overshoot snaps to the edge. With root width 720 and
                        // camera width 200, a rightward overshoot puts it at 520 and a leftward
                        // one at rootX.
                        if (xMoveDis < 0) {
                            mCamereViewLayout.setX((rootWidth - cameraWidth));
                        } else {
                            mCamereViewLayout.setX(rootX);
                        }
                    }
                }
                
                // y axis
                if (cameraY >= rootY && cameraY + cameraHeight <= rootHeight) {
                    float destY = cameraY - yMoveDis;
                    if (destY >= rootY
                            && destY + cameraHeight <= rootHeight) {
                        mCamereViewLayout.setY(cameraY - yMoveDis);
                    } else {
                        if (yMoveDis < 0) {
                            mCamereViewLayout.setY((rootHeight - cameraHeight));
                        } else {
                            mCamereViewLayout.setY(rootY);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * update UI of video area based on its visibility
     */
	final void updateVideoUi(boolean visible) {
    	
        // visible true shows the overlay controls over the video area and cancels the auto-hide
        // timer. false hides them and starts the 8-second timer again.
        if (visible) {	
        	// The top bar and seat row are hidden only while the video/PPT area is actually shown.
        	if (mVideoPPTRootViewLayout.isShown()) {
        		mTopBarView.setVisibility(View.INVISIBLE);
        		mRostrumLayout.setVisibility(View.INVISIBLE);
            }
            // PPT controls are shown only while the PPT holds the main area.
            if (!pptSmallWindow) {
                mPPTUIRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mPPTUIRelativeLayout.setVisibility(View.INVISIBLE);
            }
            if (pptShown) {
                // Only the first-seat member gets the camera switch, page swipe and close controls
                // over a PPT. Others see only the full-screen buttons.
                if (room != null && room.isFirstSlot(YYConferenceApplication.mUid) == true) {
                    if (videoSmallWindow) {
                        mSwitchBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mSwitchBtn.setVisibility(View.VISIBLE);
                    }
                    if (!pptSmallWindow) {
                        mPPTShowView.hidePPSwipeBtn(false);
                    } else {
                        mPPTShowView.hidePPSwipeBtn(true);
                    }
                    
                    // In landscape the exit button replaces the enter button; in portrait it is
                    // the reverse.
                    if (orientation == ScreenMode.LANDSCAPE) {
                        mVideoFullScreenBtn.setVisibility(View.INVISIBLE);
                        mVideoExitFullScreenBtn.setVisibility(View.VISIBLE);
                        mPPTCloseBtn.setVisibility(View.VISIBLE);
                    } else {
                    	mVideoFullScreenBtn.setVisibility(View.VISIBLE);
                        mVideoExitFullScreenBtn.setVisibility(View.INVISIBLE);
                        mPPTCloseBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (orientation == ScreenMode.LANDSCAPE) {
                    	mVideoFullScreenBtn.setVisibility(View.INVISIBLE);
                        mVideoExitFullScreenBtn.setVisibility(View.VISIBLE);
                    } else {
                    	mVideoFullScreenBtn.setVisibility(View.VISIBLE);
                        mVideoExitFullScreenBtn.setVisibility(View.INVISIBLE);
                    }
                    mSwitchBtn.setVisibility(View.INVISIBLE);
                    mPPTShowView.hidePPSwipeBtn(true);
                    mPPTCloseBtn.setVisibility(View.INVISIBLE);
                }
            } else {
            	// With no PPT, swipe and close are hidden. The camera switch appears only for the
            	// first-seat member while publishing.
            	mPPTShowView.hidePPSwipeBtn(true);
                mPPTCloseBtn.setVisibility(View.INVISIBLE);
                if (orientation == ScreenMode.LANDSCAPE) {
                	mVideoFullScreenBtn.setVisibility(View.INVISIBLE);
                    mVideoExitFullScreenBtn.setVisibility(View.VISIBLE);
                    if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
                        if (ZalsaZaLiveSession.getInstance().isPublishing()) {
                            mSwitchBtn.setVisibility(View.VISIBLE);
                        } else {
                        	mSwitchBtn.setVisibility(View.INVISIBLE);
                        }
                    }else{
                    	mSwitchBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                	mVideoFullScreenBtn.setVisibility(View.INVISIBLE);
                    mVideoExitFullScreenBtn.setVisibility(View.INVISIBLE);
                    if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
                        if (ZalsaZaLiveSession.getInstance().isPublishing()) {
                            mSwitchBtn.setVisibility(View.VISIBLE);
                            Logger2.info("switch camera btn show");
                        } else {
                            mSwitchBtn.setVisibility(View.INVISIBLE);
                            Logger2.info("switch camera btn gone");
                        }
                    }else{
                    	mSwitchBtn.setVisibility(View.INVISIBLE);
                    }
                }   
            }
            // The flag records that the overlay is shown, and the auto-hide timer is stopped so it
            // cannot hide it again.
            overlayVisible = true;
            stopChatHideTimer();
        } else {
        	// Hiding the overlay removes every PPT control and the camera switch, and brings the
        	// top bar back.
        	mPPTShowView.hidePPSwipeBtn(true); //隐藏PPT按键
        	mPPTUIRelativeLayout.setVisibility(View.INVISIBLE);
            mSwitchBtn.setVisibility(View.INVISIBLE);
            mTopBarView.setVisibility(View.VISIBLE);
            
            // In landscape the seat row and more button stay hidden even with the overlay off.
            if (orientation == ScreenMode.LANDSCAPE) {
            	mRostrumLayout.setVisibility(View.INVISIBLE);
            	mBtnMoreMenu.setVisibility(View.INVISIBLE);
            } else {
            	mRostrumLayout.setVisibility(View.VISIBLE);
            	mBtnMoreMenu.setVisibility(View.VISIBLE);
            }
            // Stopped before starting, so repeated calls leave only one pending 8-second timer.
            stopChatHideTimer();
            startChatHideTimer();
            overlayVisible = false;
        }
    }
    
    private void setPptSmallWindow(boolean smallWindow) {
        pptSmallWindow = smallWindow;
    }
    
    private void setVideoSmallWindow(boolean videoSmallWindow) {
        this.videoSmallWindow = videoSmallWindow;
    }
    
    /**
     * Swtich PPT/video window
     */
    final void switchPptWindow() {
        
        // Camera and remote video are handled in two separate blocks, each checking pptSmallWindow
        // at the time it runs.
        if (cameraViewOn) {
            mPPTRelativeLayout.getMeasuredWidth();
            mCamereViewLayout.getMeasuredWidth();
            
            /*
             * Change layout params
             */
            mVideoPPTRootViewLayout.removeView(mPPTRelativeLayout);
            if (!pptSmallWindow) {
                Logger2.debug("ppt change to small");
                
                setPptSmallWindow(true);
                setVideoSmallWindow(false);
                // Index 1 draws the small PPT over the video at index 0, while the camera takes
                // the main-area params.
                mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 1, pseudoVideoParams);
                mCamereViewLayout.setLayoutParams(videoPptParams);
                
                mPPTUIRelativeLayout.setVisibility(View.INVISIBLE);//PPT界面按钮,关闭,左右选择等按钮
                mPPTShowView.hidePPSwipeBtn(true);
                // The first-seat member cannot swipe pages while the PPT is small.
                if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
                    mPPTShowView.setScrollStatusByManual(false); 
                }
            } else {
                Logger2.debug("ppt change to full");
                
                setPptSmallWindow(false);
                setVideoSmallWindow(true);
                // Back at index 0 with the main-area params, the PPT sits under the camera, which
                // shrinks to the small-window params.
                mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 0, videoPptParams);
                mCamereViewLayout.setLayoutParams(pseudoVideoParams);
                
                // The overlay is shown again so the PPT controls come back with the full-size PPT.
                updateVideoUi(true);
                if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
                    mPPTShowView.setScrollStatusByManual(true);
                }
            }
        }
        
        // Same swap for the remote view, without the swipe permission changes, which only apply to
        // the first-seat member's own PPT.
        if (remoteViewOn) {
            mPPTRelativeLayout.getMeasuredWidth();
            mRemoteViewLayout.getMeasuredWidth();
            
            /*
             * Change layout params
             */
            mVideoPPTRootViewLayout.removeView(mPPTRelativeLayout);
            if (!pptSmallWindow) {
                Logger2.debug("ppt change to small");
                
                setPptSmallWindow(true);
                setVideoSmallWindow(false);
                mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 1, pseudoVideoParams);
                mRemoteViewLayout.setLayoutParams(videoPptParams);
                
                mPPTUIRelativeLayout.setVisibility(View.INVISIBLE);
                mPPTShowView.hidePPSwipeBtn(true);
            } else {
                Logger2.debug("ppt change to full");
                
                setPptSmallWindow(false);
                setVideoSmallWindow(true);
                mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 0, videoPptParams);
                mRemoteViewLayout.setLayoutParams(pseudoVideoParams);
                
                updateVideoUi(true);
            }
        }
    }
    
    private void setRostrumLayout(boolean pseudo) {
        // true moves the seat row into the placeholder's position, which setFullScreenMode uses
        // while video or PPT is shown.
        if (pseudo) {
            mRostrumLayout.setLayoutParams(pseudoRostrumParams);
        } else {
            mRostrumLayout.setLayoutParams(rostrumParams);
        }
    }
    
    private void setFullScreenMode(boolean enter) {
        // Despite the name, enter switches to video mode: it shows the video/PPT area at
        // pptHeight, sets the window's FLAG_FULLSCREEN and moves the seat row to its placeholder.
        // Leaving hides the area and restores the normal layout.
        Window window = getWindow();
        if (enter) {
        	 if (Build.VERSION.SDK_INT >= 19) {
        		 systemBarTint.setStatusBarTintColor(getResources().getColor(R.color.rostrum_clear_backgroud_color));
        		 systemBarTint.setStatusBarTintEnabled(true);
        	 }
            statusBarHelper.setFullScreen(true);
            // The window flag is set on a copy of the attributes and applied with setAttributes.
            // The exit branch clears the same bit.
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
            mTopBarView.setBackgroundResource(R.drawable.gradient_meeting_top_bar_bg);
            
            // Both branches reset the height to pptHeight, so any height set on these shared
            // params elsewhere is overwritten.
            videoPptParams.height = pptHeight;
        	mVideoPPTRootViewLayout.setLayoutParams(videoPptParams);
        	mVideoPPTRootViewLayout.setVisibility(View.VISIBLE);
        	setRostrumLayout(true);
        } else {
            statusBarHelper.setFullScreen(false);
            WindowManager.LayoutParams winParams = window.getAttributes();
            // The status bar regains its normal tint after the full-screen flag is cleared.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
            if (Build.VERSION.SDK_INT >= 19) {
	            systemBarTint.setStatusBarTintColor(getResources().getColor(R.color.rostrum_backgroud_color));
	            systemBarTint.setStatusBarTintEnabled(true);
            }
            setRostrumLayout(false);
            mTopBarView.setBackgroundResource(0);
            
            videoPptParams.height = pptHeight;
        	mVideoPPTRootViewLayout.setLayoutParams(videoPptParams);
        	mVideoPPTRootViewLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Handle remote stream created and show it
     */
    final void handleRemoteViewOn() {
        Logger2.info("handleRemoteViewOn,ppt show :%b,orientation:%d,stream id :%dmPPTSmallWinFlag:%bmVideoSmallWinFlag:%b", 
        		pptShown, orientation, liveSession.mCurStreamId, pptSmallWindow, videoSmallWindow);
        
        // Nothing happens until the live session has a stream id other than -1 and a group id
        // other than 1.
        if (liveSession.mCurStreamId != -1L && liveSession.mCurGroupId != 1L) {
            if (spVideoMode) {
                // The sp view is created once and then reused, so after onStop the same view is
                // subscribed again.
                if (remoteSpVideoView == null) {
                    remoteSpVideoView = mRemoteViewLayout.clearAndCreateNewView();
                }
                remoteSpVideoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
                liveSession.subscribeSpVideo(remoteSpVideoView);
                Logger2.debug("view type : " + remoteSpVideoView.getViewType());
            } else {
                if (remoteVideoView == null) {
                    remoteVideoView = new YCVideoView(this);
                }
                remoteVideoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
                liveSession.subscribeVideo(remoteVideoView);
                // The plain view is moved into the layout after subscribing, replacing whatever
                // the layout held.
                mRemoteViewLayout.removeAllViews();
                mRemoteViewLayout.addView(remoteVideoView);
            }
            // Keeps the screen on while remote video plays. handleRemoteViewOff turns it off
            // again.
            mRemoteViewLayout.setKeepScreenOn(true);
            mRemoteViewLayout.setVisibility(View.VISIBLE);
            
            // In landscape the video container is left invisible even as the stream starts.
            if (orientation == ScreenMode.LANDSCAPE) {
            	mVideoRelativeLayout.setVisibility(View.INVISIBLE);
            } else {
            	mVideoRelativeLayout.setVisibility(View.VISIBLE);
            }
            
            // A large PPT keeps the main area, and the remote video takes the small window.
            // Otherwise video mode is entered and the remote view fills the main area.
            if (pptShown && !pptSmallWindow) {
                setVideoSmallWindow(true);
                mRemoteViewLayout.setLayoutParams(pseudoVideoParams);
            } else {
                setFullScreenMode(true);
                setVideoSmallWindow(false);
                mRemoteViewLayout.setLayoutParams(videoPptParams);
            }
            
            // The flag is set before updateVideoUi, which reads remote state to choose the
            // controls.
            remoteViewOn = true;
            updateVideoUi(true);
        }
    }
    
    /**
     * Handle stream destroy and hide views
     */
    final void handleRemoteViewOff() {
        Logger2.info("handleRemoteViewOff,ppt show :%b,orientation :%dmPPTSmallWinFlag:%bmVideoSmallWinFlag:%b", 
        		pptShown, orientation, pptSmallWindow, videoSmallWindow);
        // With no PPT, or no room or PPT owner, video mode is left and landscape is turned back to
        // portrait. If a PPT remains, it is moved back to the main area when it was small.
        if (!pptShown || room == null || room.getOwner() == null) {
            if (orientation == ScreenMode.LANDSCAPE) {
                Logger2.info("handleRemoteViewOff. small screen");
                setRequestedOrientation(ScreenMode.PORTRAIT);
            }
            setFullScreenMode(false);
        } else {
            // Index 0 with the main-area params puts the PPT back where it sits when no video is
            // on.
            if (pptSmallWindow) {
                setPptSmallWindow(false);
                mVideoPPTRootViewLayout.removeView(mPPTRelativeLayout);
                mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 0, videoPptParams);
            }
        }
        
        setVideoSmallWindow(false);
        
        // Unsubscribing mirrors how handleRemoteViewOn subscribed in each mode.
        if (spVideoMode) {
            liveSession.unsubscribeSpVideo(mRemoteViewLayout.getExistingView());
        } else {
            if (remoteVideoView != null) {
            	liveSession.unsubscribeVideo(remoteVideoView);
            	mRemoteViewLayout.removeAllViews();
            }
        }
        
        mRemoteViewLayout.setKeepScreenOn(false);
        mRemoteViewLayout.setVisibility(View.GONE); //不显示
        mVideoRelativeLayout.setVisibility(View.GONE); //不显示
        
        updateVideoUi(false);
        
        remoteViewOn = false;
        // Stream and group ids go back to -1, so handleRemoteViewOn stays idle until new ids
        // arrive.
        liveSession.mCurGroupId = -1L;
        liveSession.mCurStreamId = -1L;
    }
    
    /**
     * Handle camera view on event by displaying camera preview in screen.
     * 
     * @param msg
     *            A message whose obj is the camera preview
     */
    final void handleCameraViewCreate(Message msg) {
        // A message without an object is ignored.
        if (msg.obj != null) {
            Logger2.debug("handleCameraViewCreate,PPT show :%b,orientation:%d,mIsSwithCamera:%b,mDefaultCamera:%dmPPTSmallWinFlag:%bmVideoSmallWinFlag:%b", 
            		pptShown, orientation, switchingCamera, defaultCamera, pptSmallWindow, videoSmallWindow);
            cameraPreview = (YCVideoPreview) msg.obj;
            cameraPreview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
            mVideoRelativeLayout.setVisibility(View.VISIBLE);
            mCamereViewLayout.setVisibility(View.VISIBLE);
            // Any earlier preview is removed before the new one is added, so a camera switch
            // leaves a single preview.
            mCamereViewLayout.removeAllViews();
            mCamereViewLayout.addView(cameraPreview);
            cameraPreview.setKeepScreenOn(true);
            
            // A large PPT keeps the main area, and the camera becomes the small window. Otherwise
            // video mode is entered and the camera fills the parent in landscape or takes the
            // main-area params in portrait.
            if (pptShown && !pptSmallWindow) {
                setVideoSmallWindow(true);
                mCamereViewLayout.setLayoutParams(pseudoVideoParams);
            } else {
                setFullScreenMode(true);
                
                if (orientation == ScreenMode.LANDSCAPE) {
                    mCamereViewLayout.setLayoutParams(fullScreenParams);
                } else {
                    mCamereViewLayout.setLayoutParams(videoPptParams);
                }
                
                setVideoSmallWindow(false);
            }
            
            // The mirror flag is 1 only in landscape with defaultCamera 1, and 0 in every other
            // case. It is uploaded below.
            if (orientation == ScreenMode.LANDSCAPE && defaultCamera == 1) {
                cameraMirror = 1;
            } else {
                cameraMirror = 0;
            }
            
            // A camera switch reuses the open state, so the server hears of opening only for a
            // real start.
            if (!switchingCamera) {
                updateCameraState(1);
            }
            
            cameraViewOn = true;
            // The switch flag is cleared once the new preview is in place.
            switchingCamera = false;
            
            // The mirror flag is uploaded on every preview creation, switches included.
            requestCameraMirror();
            updateVideoUi(true);
        }
    }
    
    /**
     * Handle camera view either closed or switched, hide current camera preview
     */
    final void handleCameraViewOff() {
        // With no preview, an off event does nothing.
        if (cameraPreview != null) {
            Logger2.debug("handleCameraViewOff,PPT show :%b,orientation:%d,mIsSwithCamera:%b,mDefaultCamera:%dmPPTSmallWinFlag:%bmVideoSmallWinFlag:%b",
            		pptShown, orientation, switchingCamera, defaultCamera, pptSmallWindow, videoSmallWindow);
            
            // During a switch the layout is left as it is, since a new preview is about to arrive.
            if (!switchingCamera) {
                if (!pptShown || room == null || room.getOwner() == null) {
                    if (orientation == ScreenMode.LANDSCAPE) {
                        Logger2.info("handleCameraViewOff ,small screen");
                        setRequestedOrientation(ScreenMode.PORTRAIT);
                    }
                    setFullScreenMode(false);
                } else {
                    // A small PPT returns to the main area, and the first-seat member's page
                    // swiping is turned back on.
                    if (pptSmallWindow) {
                        setPptSmallWindow(false);
                        mVideoPPTRootViewLayout.removeView(mPPTRelativeLayout);
                        mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 0, videoPptParams);
                        if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
                            mPPTShowView.setScrollStatusByManual(true);
                        }
                    }
                }
            }
            
            setVideoSmallWindow(false);
            cameraPreview.setKeepScreenOn(false);
            // The preview is removed and dropped, so handleCameraViewCreate has to supply a new
            // one.
            mCamereViewLayout.removeView(cameraPreview);
            mCamereViewLayout.setVisibility(View.GONE);
            mVideoRelativeLayout.setVisibility(View.GONE);
            cameraViewOn = false;
            updateVideoUi(false);
            cameraPreview = null;
            // The server hears of the close only when the camera really closes, not during a
            // switch.
            if (!switchingCamera) {
                updateCameraState(0);
            }
            // Re-enables the full-screen button in every off case.
            mVideoFullScreenBtn.setEnabled(true);
        }
    }
    
    /**
     * Handle PPT view on event by adding PPT view to "video view area", and play PPT images
     * from given PPT information
     * 
     * @param pptInfo
     *            PPT information contains list of image tags and current position in image queue to show
     */
    final void handlePptViewShow(ChannelInfo pptInfo) {
    	
        if (room != null) {
            // The tag list size must equal the total page count in getPriority(). If they differ,
            // the event is only logged.
            int count = pptInfo.getTags().size();
            if (count != pptInfo.getPriority()) {
                Logger2.error("ppt info occur wrong, total page not equal list size");
            } else {
                Logger2.debug("handlePPTViewShow,camera show :%b,remote view show :%b,ppt view show :%b,orientation:%d,mIsSwithCamera:%b,mLandscapeFrontLooker :%d,mDefaultCamera:%d,ppt show name :%s,current play ppt page :%d,isPlayNewPPTFlag:%b,you are mainspeaker:%bmPPTSmallWinFlag:%bmVideoSmallWinFlag:%b",
                		cameraViewOn, remoteViewOn, pptShown, orientation, switchingCamera, remoteMirror,
                		defaultCamera, pptInfo.getCode(), pptInfo.getCount(), newPptPlay, room.isFirstSlot(YYConferenceApplication.mUid), pptSmallWindow, videoSmallWindow);
                
                // getCount() is the current page index and must lie within the list. With 10 tags,
                // page 3 is shown and page 10 is ignored.
                if (pptInfo.getCount() >= 0 && pptInfo.getCount() < count) {
                    // Layout changes happen only when the PPT first appears. Later events only
                    // update data and page.
                    if (!pptShown) {
                        setFullScreenMode(true);
                        
                        setPptSmallWindow(false);
                        
                        /*
                         * Add ppt to VideoPPTRootViewLayout and full screen it
                         */
                        mVideoPPTRootViewLayout.removeView(mPPTRelativeLayout);
                        // The PPT goes to index 0 with the main-area params, under any video view.
                        mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 0, videoPptParams);
                        mPPTRelativeLayout.setVisibility(View.VISIBLE);
                        
                        pptShown = true;
                        
                        /*
                         * Narrow down camera view if it's shown 
                         */
                        if (ZalsaZaLiveSession.getInstance().isPublishing() && cameraViewOn
								&& orientation != ScreenMode.LANDSCAPE) {
							mCamereViewLayout.setLayoutParams(pseudoVideoParams);
							setVideoSmallWindow(true);
						}
                        /*
                         * Narrow down remote view if it's shown
                         */
                        if (remoteViewOn && orientation != ScreenMode.LANDSCAPE) {
                            mRemoteViewLayout.setLayoutParams(pseudoVideoParams);
                            setVideoSmallWindow(true);
                        }
                        
                        updateVideoUi(true);
                        
                        // The runnable is posted 300 ms later on the current thread's looper,
                        // after the layout change above.
                        new Handler().postDelayed(new PptShowRunnable(this, pptInfo), 300L);
                    }
                    
                    Logger2.debug("mPPTSmallFlag:" + pptSmallWindow + ",main speaker:"
                            + room.isFirstSlot(YYConferenceApplication.mUid) + " ,pos :" + pptInfo.getCount()
                            + ", new PPT play:" + newPptPlay);
                    
                    // The page list is replaced on every event, new PPT or page change alike.
                    mPPTShowView.setData(pptInfo.getTags());
                    
                    // Other members always follow the pushed page. The first-seat member jumps
                    // only for a new PPT at page 0, and otherwise keeps their own swipe position.
                    if (!room.isFirstSlot(YYConferenceApplication.mUid)) { // not main speaker
                    	mPPTShowView.showByPos(pptInfo.getCount());
                    } else {
                        if (pptInfo.getCount() == 0 && newPptPlay) {
                        	mPPTShowView.showByPos(pptInfo.getCount());
                            newPptPlay = false;
                        }
                    }
                    
                    /*
                     * Set scroll mode to manual so main speaker can swipe next page of PPT
                     */
                    if (!pptSmallWindow && room.isFirstSlot(YYConferenceApplication.mUid)) {
                        mPPTShowView.setScrollStatusByManual(true);
                    } else {
                        mPPTShowView.setScrollStatusByManual(false);
                    }
                    
                    /*
                     * Apply rotation if camera flipped
                     */
                    if (remoteMirror == 1 && orientation == ScreenMode.LANDSCAPE) {
                        Logger2.debug("rotation 180 for remote view");
                        applyRotation(180);
                    } else {
                        Logger2.debug("rotation 0 for remote view");
                        applyRotation(0);
                    }
                }
            }
        }
    }
    
    /**
     * Handle PPT view off event by closing view
     */
    final void handlePptViewOff() {
        Logger2.debug("handlePPTViewOff,camera show :%b,remote view show :%b,ppt view show :%b,orientation:%d,mIsSwithCamera:%b,mLandscapeFrontLooker :%d,mDefaultCamera:%d,isPlayNewPPTFlag:%b,you are mainspeaker:%b,mPPTSmallWinFlag:%b,mVideoSmallWinFlag:%b",
        		cameraViewOn, remoteViewOn, pptShown, orientation, switchingCamera, remoteMirror, defaultCamera,
        		newPptPlay, room != null && room.isFirstSlot(YYConferenceApplication.mUid), pptSmallWindow, videoSmallWindow);
        // The PPT record and history are cleared in the room even when no PPT was on screen.
        if (room != null) {
            room.setOwner((ChannelInfo) null);
            room.clearHistory();
        }
        
        // The layout is only rearranged if a PPT was actually shown.
        if (pptShown) {
        	
        	mPPTShowView.setData(new ArrayList<>());
            pptShown = false;
            
            /*
             * Put PPT view back at the bottom of "VideoPPTRootViewLayout" and hide it
             */
            mVideoPPTRootViewLayout.removeView(mPPTRelativeLayout);
            // The PPT is returned to index 0 with the main-area params before being hidden, so a
            // later show finds it in the expected place.
            mVideoPPTRootViewLayout.addView(mPPTRelativeLayout, 0, videoPptParams);
            mPPTRelativeLayout.setVisibility(View.GONE);
            setPptSmallWindow(false);
            
            /*
             * Set UI to "back to normal" mode or enlarge other video
             */
            if (!remoteViewOn && !cameraViewOn) {
                if (orientation == ScreenMode.LANDSCAPE) {
                    Logger2.info("handlePPTViewOff, small screen");
                    setRequestedOrientation(ScreenMode.PORTRAIT);
                }
                setVideoSmallWindow(false);
                setFullScreenMode(false);
            } else {
                // The local camera grows to the main area only while publishing. In landscape, a
                // delayed runnable runs 100 ms after the params are set.
                if (ZalsaZaLiveSession.getInstance().isPublishing() && cameraViewOn) {
					if (orientation == ScreenMode.LANDSCAPE) {
						Logger2.info("handlePPTViewOff, small screen 1");
						mCamereViewLayout.setLayoutParams(videoPptParams);
						new Handler().postDelayed(new PortraitOrientationRunnable(this), 100L);
					} else {
						mCamereViewLayout.setLayoutParams(videoPptParams);
						setVideoSmallWindow(false);
					}
				}
                
                // Remote video grows to the main area in the same way, with its own runnable
                // posted 100 ms later in landscape.
                if (remoteViewOn) {
                    if (orientation == ScreenMode.LANDSCAPE) {
                        Logger2.info("handlePPTViewOff, small screen 2");
                        mRemoteViewLayout.setLayoutParams(videoPptParams);
                        new Handler().postDelayed(new PortraitOrientationTask(this), 100L);
                    } else {
                    	mRemoteViewLayout.setLayoutParams(videoPptParams);
                        setVideoSmallWindow(false);
                    }
                }
            }
            
            /*
             * Update UI element from different display mode
             */
            updateVideoUi(false);
            
            /*
             * Check if need to flip displayed video screen 
             */
            if (remoteMirror == 1 && orientation == ScreenMode.LANDSCAPE) {
                Logger2.debug("rotation 180 for remote view");
                applyRotation(180);
            } else {
                Logger2.debug("rotation 0 for remote view");
                applyRotation(0);
            }
        }
    }
    
    
    /**
     * Request a specific PPT page from server
     * @param page		Page index to load
     * @param force		Request even if the page equals the last requested one
     */
    final void requestPptPage(int page, boolean force, String hint) {
		// Only the first-seat member sends page requests. A repeat of the last page is skipped
		// unless force is set: with last page 3, page 3 without force sends nothing.
		if (room != null && (page != lastRequestedPage || force) && room.isFirstSlot(YYConferenceApplication.mUid)) {
			// Without a PPT record the request is not sent and a toast asks to reopen the PPT.
			if (room.getOwner() != null) {
			    RoomHttpSession.getInstance().sendPageHistory(page, hint, true);
			    // The page is remembered only after a request goes out.
			    lastRequestedPage = page;
			} else {
			    YYConferenceApplication.showToast("PPT已经被清除,请重新打开");
			}
		}
	}
    
    /**
     * Upload local video mirror mode to server
     */
    private void requestCameraMirror() {
        // Only members holding a seat upload their mirror flag.
        if (room != null && room.containsSlot(YYConferenceApplication.mUid)) {
            RoomHttpSession.getInstance().uploadVideoInfo(this, YYConferenceApplication.mUid,
            		YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
            		room.getCompanyId(), room.getMeetingId(), cameraMirror);
        }
    }
    
    /**
     * Save local camera open/close status to server
     * @param state 0:close, 1:open
     */
    final void updateCameraState(int state) {
        // As with the mirror flag, only seated members report camera open (1) or close (0).
        if (room != null && room.containsSlot(YYConferenceApplication.mUid)) {
            RoomHttpSession.getInstance().uploadCameraOp(this, YYConferenceApplication.mUid,
            		YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
            		room.getCompanyId(), room.getMeetingId(), state);
        }
    }
    
    final void closePpt() {
        // Asks the session to close the PPT. The screen changes only when the close comes back as
        // a page event of -1.
        RoomHttpSession.getInstance().closePpt(true);
    }
    
    /**
     * Refresh chat text display
     */
    final void refreshChatPreview() {
        // The preview lines show only records less than 10 seconds old.
        if (room == null) {
            return;
        }
        ArrayList<DisplayItem> records = room.getRecords();
        
        // A single record goes to the second line.
        if (records.size() == 1) { // 1条消息
            /*
             * Only one message, show it if recent
             */
            DisplayItem item = records.get(0);
            // For example, a record 4 seconds old is shown and one 12 seconds old is skipped.
            if (new Date().getTime() - item.getDate().getTime() < 10000L) {
                // Each line reads title, time as HH:mm:ss and label, separated by two spaces, with
                // face codes turned into icons.
                String content = String.format("%s  %s  %s",
                        item.getTitle(), new SimpleDateFormat("HH:mm:ss").format(item.getDate()), (item.getLabel()));
                mChatTextView2.setText(FaceRule.replaceWithIcons(content));
                // The strip over the video is shown only in landscape, and each time text is shown
                // the 10-second hide timer is restarted.
                if(orientation == ScreenMode.LANDSCAPE) {
                	mVideoBottomBar.setVisibility(View.VISIBLE);
                	stopChatTextTimer();
                	startChatTextTimer();
                }
            }
            
        } else if(records.size() > 1) { // 2条消息
            /*
             * Had some history text, display last two texts
             */
            DisplayItem item = records.get(records.size() - 1);
            // The newest record goes to the second line and the one before it to the first. Each
            // is checked for age on its own, so an old line keeps its earlier text.
            if (new Date().getTime() - item.getDate().getTime() < 10000L) {
                String content = String.format("%s  %s  %s",
                        item.getTitle(), new SimpleDateFormat("HH:mm:ss").format(item.getDate()), (item.getLabel()));
                mChatTextView2.setText(FaceRule.replaceWithIcons(content));
            }
            
            item = records.get(records.size() - 2);
            if (new Date().getTime() - item.getDate().getTime() < 10000L) {
                String content = String.format("%s  %s  %s",
                        item.getTitle(), new SimpleDateFormat("HH:mm:ss").format(item.getDate()), (item.getLabel()));
                mChatTextView1.setText(FaceRule.replaceWithIcons(content));
            }
            // In landscape the strip and timer are restarted even when neither record was recent.
            if(orientation == ScreenMode.LANDSCAPE) {
            	mVideoBottomBar.setVisibility(View.VISIBLE);
            	stopChatTextTimer();
            	startChatTextTimer();
            }
        } else { // no chat info
            // With no records the timer stops and the strip is hidden.
            stopChatTextTimer();
            mVideoBottomBar.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Handle PPT page change notification for current room
     */
    final void handlePptPageChanged(PptPageEvent event) {
        // Events for other companies or meetings are ignored.
        if (room != null && event.companyId == room.getCompanyId() && event.meetingId == room.getMeetingId()) {
            // Page -1 means the PPT was closed.
            if (event.page == -1) {
                handlePptViewOff();
            } else {
                ChannelInfo pptInfo = room.getOwner();
                // The file id is compared as text with the record's id. A match updates name and
                // page in place; otherwise the full PPT info is fetched again.
                if (pptInfo != null && event.fileId.equals(String.valueOf(pptInfo.getId()))) {
                    pptInfo.setId(Long.parseLong(event.fileId));
                    pptInfo.setCode(event.name);
                    pptInfo.setCount(event.page);
                    handlePptViewShow(pptInfo);
                } else {
                    // This fetch refreshes the PPT record, which later page events compare
                    // against.
                    RoomHttpSession.getInstance().getPptInfo(this, YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                            room.getCompanyId(), room.getMeetingId());
                }
            }
        }
    }
    
    /**
     * Handle PPT open notification for current room
     */
    final void handlePptOpened(PptOpenEvent event) {
        if (room != null && event.companyId == room.getCompanyId() && event.meetingId == room.getMeetingId()) {
            ChannelInfo pptInfo = room.getOwner();
            // A new record is made only if none exists. An existing one is overwritten with the
            // new file's id, name, page total and page.
            if (pptInfo == null) {
                pptInfo = new ChannelInfo();
            }
            pptInfo.setId(Long.parseLong(event.fileId));
            pptInfo.setCode(event.name);
            pptInfo.setPriority(event.pages);
            pptInfo.setCount(event.page);
            room.setOwner(pptInfo);
            // Sets newPptPlay, so the first-seat member jumps to page 0 when the page list
            // arrives.
            startNewPptPlay(true);
            // History is cleared after the new record is stored and before the first page is
            // requested.
            room.clearHistory();
            // Forced, so page 0 is requested even though startNewPptPlay just set the last page to
            // 0.
            requestPptPage(0, true, YYConferenceApplication.context().getString(R.string.operator_open_ppt_file));
            // The push holds no page list: it is fetched with the PPT info into the same record, so
            // page changes of this file can update it in place.
            RoomHttpSession.getInstance().getPptInfo(this, YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                    room.getCompanyId(), room.getMeetingId());
        }
    }
	
	/**
	 * The 180-degree branch needs mirror 1, landscape and a shown PPT.
	 */
	final void setRemoteMirror(int mirror) {
        remoteMirror = mirror;
        Logger2.debug("handleRemoteViewMirror,mLandscapeFrontLooker:%d,mOrientation:%d,PPT show :%b",
                remoteMirror, orientation, pptShown);
        if (remoteMirror == 1 && orientation == ScreenMode.LANDSCAPE
                && pptShown) {
            Logger2.debug("rotation 180 for remote view");
            applyRotation(180);
        } else {
            Logger2.debug("rotation 0 for remote view");
            applyRotation(0);
        }
    }
    
    private void applyRotation(int angle) {
        if (remoteSpVideoView != null) {
            Logger2.info("rotation angle:" + angle);
        }
    }
    
    /**
     * Reads the meeting from ChannelManager rather than the room field.
     */
    final SeatData findEmptySeat() {
        Meeting currRoom = ChannelManager.getInstance().getCurrentChannelInfo();
        if (currRoom != null) {
            for (int i = 0; i < SeatData.seatCount; i++) {
                SeatData slot = currRoom.getSlot(i);
                // The first pass looks for an empty, unlocked seat. If seat 0 is empty but locked
                // and seat 2 is empty and unlocked, seat 2 is returned.
                if (slot.uid == 0L && !slot.locked) {
                    return slot;
                }
            }
            
            // Only when no unlocked seat is empty does this pass accept an empty locked one. If
            // all seats are taken, the result is null.
            for (int i = 0; i < SeatData.seatCount; i++) {
                SeatData slot = currRoom.getSlot(i);
                if (slot.uid == 0L) {
                    return slot;
                }
            }
            
        }
        return null;
    }
    
    public void onPlaybackStateChanged(boolean free) {
    }
    
    final void setVipRole(final Contact2 contact) {
	    // Sets the contact's level to 100 in the current company.
	    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        		YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
        		YYConferenceApplication.mLgToken,
				ChannelManager.getInstance().getCurrentChannelId(), contact.getId(), 100);
	}
	
	final void setAdminRole(final Contact2 contact) {
	    // Sets the contact's level to 200, the level that updateBottomMenu and updateRoleLayout
	    // treat as the admin threshold.
	    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        		YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
        		YYConferenceApplication.mLgToken,
				ChannelManager.getInstance().getCurrentChannelId(), contact.getId(), 200);
	}
	
	/**
	 * Send a friend request to the given user
	 */
	final void sendFriendRequest(long uid) {
	    // The invite carries the user's own name, the target uid as text, and the current
	    // channel's company and selected meeting. Nothing is sent without a channel.
	    Contact2 self = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
	    ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
	    if (channel != null) {
	        BuddyManager.getInstance().inviteBuddy(self.getName(), String.valueOf(uid), channel.getCompanyId(), channel.getSelectedMeetingId());
	    }
	}
	
	final void removeVipRole(final Contact2 contact) {
	    // Lowers the contact to level 20.
	    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        		YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
        		YYConferenceApplication.mLgToken,
				ChannelManager.getInstance().getCurrentChannelId(), contact.getId(), 20);
	}
	
	final void removeAdminRole(final Contact2 contact) {
	    // Lowers the contact from 200 back to 100, the level setVipRole gives.
	    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        		YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
        		YYConferenceApplication.mLgToken,
				ChannelManager.getInstance().getCurrentChannelId(), contact.getId(), 100);
	}
	
	final void kickOutMember(long memberUid) {
	    // Passes the company, the room's meeting, the member and the value 600 to the kick
	    // request.
	    RoomHttpSession.getInstance().kickOutMember(this, YYConferenceApplication.mUid,
	            YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
	            ChannelManager.getInstance().getCurrentChannelId(), room.getMeetingId(), memberUid, 600);
	}
	
	/**
	 * Add role buttons allowed by self role for the selected member
	 */
	final void addRoleButtons(Contact2 contact, CustomerDialog.BottomSheetBuilder dialogBuilder) {
		// Nothing is added for the user's own entry, for users at level 100 or below, or for a
		// contact at level 255.
		Contact2 selfContact = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
		if (selfContact.getId() != contact.getId() && selfContact.getRoleLevel() > 100
				&& contact.getRoleLevel() != 255) {
			// Only a user at level 255 gets admin buttons: remove for a contact at 200 and set for
			// a contact at 100.
			if (selfContact.getRoleLevel() == 255) {
				if (contact.getRoleLevel() == 200) {
					dialogBuilder.addButton(getString(R.string.remove_admin), new RemoveAdminDialogListener(this, contact));
				} else if (contact.getRoleLevel() == 100) {
					dialogBuilder.addButton(getString(R.string.set_admin), new SetAdminDialogListener(this, contact));
				}
			}
			// Users at level 200 or above get VIP buttons: remove for 100 and set for anything
			// below 100. A level-255 user looking at a level-100 contact therefore gets both set
			// admin and remove VIP.
			if (selfContact.getRoleLevel() >= 200) {
				if (contact.getRoleLevel() == 100) {
					dialogBuilder.addButton(getString(R.string.remove_vip), new RemoveVipDialogListener(this, contact));
				} else if (contact.getRoleLevel() < 100) {
					dialogBuilder.addButton(getString(R.string.set_vip), new SetVipDialogListener(this, contact));
				}
			}
		}
	}
	
	private MemberCallback createMemberCallback() {
		// Each call builds a new callback tied to this activity.
		return new MemberSelectCallback(this);
	}
    
    /**
     * Show full member menu by room status
     * @param contact	contact instance of current selected contact
     */
    final void showFullMemberMenu(final Contact2 contact) {
    	
        // No menu is shown for the user's own entry or without a current meeting.
        if (YYConferenceApplication.mUid == contact.getId()) {
            return;
        }
        
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting == null) {
            return;
        }
        
        CustomerDialog.BottomSheetBuilder dialogBuilder = new CustomerDialog.BottomSheetBuilder(this);
        
        // The channel is looked up by the meeting's company id and may be null.
        final ConferenceSession channel = ChannelManager.getInstance().getChannel(meeting.getCompanyId());
        final DialogAddFriendView addFriendView = (DialogAddFriendView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
        // The add-friend action needs a channel that allows it and a contact not already selected.
        if (channel != null && channel.isAddFriendAllowed() && !contact.isSelected()) {
        	addFriendView.setAddFriendDialogClickListener(new AddFriendDialogListener(this, contact));
        }
        // The add-friend view is enabled whenever the channel allows it, but the click listener is
        // attached only for a contact not already selected.
        addFriendView.setAllowAddFriend(channel != null && channel.isAddFriendAllowed());
        addFriendView.setName(contact.getName());
        addFriendView.setAvatar(contact.getAvatarUrl());
        
        dialogBuilder.setAddFriendView(addFriendView);
        
        // Kick out is offered for every contact in this menu, whatever their level.
        dialogBuilder.addButton(getString(R.string.kick_out), new KickOutDialogListener(this, contact));
        
        // Level 200 gets remove admin only. Level 100 gets remove VIP and set admin. Any other
        // level gets set VIP and set admin.
        if (contact.getRoleLevel() == 200) {
            dialogBuilder.addButton(getString(R.string.remove_admin), new RemoveAdminDialogListener(this, contact));
            
        } else if (contact.getRoleLevel() == 100) {
            dialogBuilder.addButton(getString(R.string.remove_vip), new RemoveVipDialogListener(this, contact));
            dialogBuilder.addButton(getString(R.string.set_admin), new SetAdminDialogListener(this, contact));
        } else {
            dialogBuilder.addButton(getString(R.string.set_vip), new SetVipDialogListener(this, contact));
            dialogBuilder.addButton(getString(R.string.set_admin), new SetAdminDialogListener(this, contact));
            
        }
        
        // Seat buttons appear only in a free room: off seat for a seated contact, on seat for
        // anyone else.
        if (meeting.isFree()) {
            if (meeting.containsSlot(contact.getId())) {
                dialogBuilder.addButton(getString(R.string.menu_item_other_offseat), new OffSeatDialogListener(this, meeting, contact));
            } else {
                dialogBuilder.addButton(getString(R.string.menu_item_other_onseat), new OnSeatDialogListener(this, meeting, contact));
            }
        }
        dialogBuilder.create().show();
    }
    
    /**
     * Show basic member menu by room status
     * @param contact
     */
	final void showBasicMemberMenu(final Contact2 contact) {
		// Self 
		if (YYConferenceApplication.mUid == contact.getId()) {
			return;
		}
		Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
		if (meeting == null) {
			return;
		}

		CustomerDialog.BottomSheetBuilder dialogBuilder = new CustomerDialog.BottomSheetBuilder(
				this);

		final ConferenceSession channel = ChannelManager.getInstance().getChannel(meeting.getCompanyId());
		final DialogAddFriendView addFriendView = (DialogAddFriendView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
		if (channel != null && channel.isAddFriendAllowed() && !contact.isSelected()) {
			addFriendView.setAddFriendDialogClickListener(new BasicMenuAddFriendListener(this, contact));
		}
		addFriendView.setAllowAddFriend(channel != null && channel.isAddFriendAllowed());
		addFriendView.setName(contact.getName());
		addFriendView.setAvatar(contact.getAvatarUrl());
		dialogBuilder.setAddFriendView(addFriendView);
		/*
		 * Members below admin role can be kicked out
		 */
		if (contact.getRoleLevel() < 200) {
			dialogBuilder.addButton(getString(R.string.kick_out),
					new BasicMenuKickOutListener(this, contact));
		}
		
		// This menu has no admin buttons. Level 100 gets remove VIP and levels below 100 get set
		// VIP.
		if (contact.getRoleLevel() == 100) {
			dialogBuilder.addButton(getString(R.string.remove_vip), new BasicMenuRemoveVipListener(this, contact));
		} 
        if (contact.getRoleLevel() < 100) {
            dialogBuilder.addButton(getString(R.string.set_vip), new BasicMenuSetVipListener(this, contact));
        }

        if (meeting.isFree()) {
            if (meeting.containsSlot(contact.getId())) {
                dialogBuilder.addButton(getString(R.string.menu_item_other_offseat),
                        new OffSeatListener(this, meeting, contact));
            } else {
                dialogBuilder.addButton(getString(R.string.menu_item_other_onseat),
                        new OnSeatConfirmListener(this, meeting, contact));
            }
        }

		dialogBuilder.create().show();
    }
	
	/**
	 * Show profile of selected member
	 * @param contact	user profile
	 */
	final void showMemberProfile(final Contact2 contact) {
		// Self 
        if (YYConferenceApplication.mUid == contact.getId()) {
            return;
        }

        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting == null) {
            return;
        }
        
        // Shows only the contact's name, avatar and add-friend option, with no action buttons.
        final ConferenceSession channel = ChannelManager.getInstance().getChannel(meeting.getCompanyId());

        CustomerDialog.BottomSheetBuilder dialogBuilder = new CustomerDialog.BottomSheetBuilder(this);
        
        final DialogAddFriendView addFriendView = (DialogAddFriendView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
		// As in the other menus, the add-friend click is wired only for a contact not already
		// selected.
		if (channel != null && channel.isAddFriendAllowed() && !contact.isSelected()) {
			addFriendView.setAddFriendDialogClickListener(new ProfileAddFriendListener(this, contact));
		}
		addFriendView.setAllowAddFriend(channel != null && channel.isAddFriendAllowed());
		addFriendView.setName(contact.getName());
		addFriendView.setAvatar(contact.getAvatarUrl());
		dialogBuilder.setAddFriendView(addFriendView);
		
		dialogBuilder.create().show();
    }
    
    final void showOpenMicFailed() {
        // The alert takes two false flags and a listener that stops the live session.
        CustomerAlerDialog.showAlerDialog(this,
        		getString(R.string.open_mic_failed), new LiveSessionStopListener(this), false, false);
    }
    
    final void showOpenCameraFailed() {
        // The camera failure alert's listener stops publishing instead.
        CustomerAlerDialog.showAlerDialog(this,
        		getString(R.string.open_camera_failed), new LiveSessionStopPublishingListener(this), false, false);
    }
	
	final void refreshScrollStatus() {
        if (room != null) {
            // Swiping follows the same rule as in handlePptViewShow: the first-seat member, PPT
            // large.
            if (room.isFirstSlot(YYConferenceApplication.mUid) && !pptSmallWindow) {
                mPPTShowView.setScrollStatusByManual(true);
            } else {
                mPPTShowView.setScrollStatusByManual(false);
            }
            // Passes the uid of seat 0 to the room's sync time.
            room.setSyncTime(room.getSlot(0).uid);
        }
    }
	
	final void refreshSeats() {
		if (room != null) {
			for (int i = 0; i < 6; i++) {
				SeatData slotInfo = room.getSlot(i);
	            // An empty seat loses its speak bar and name and shows a lock or unlock picture.
	            if (slotInfo == null || slotInfo.uid == 0L) {
	                /*
	                 * If the slot is unused, reset all its UI elements and show background.
	                 */
	                seatSpeakBars[i].setVisibility(View.GONE);
	                seatNames[i].setText("");
	                // Cancelling the pending avatar load keeps a late download from replacing the
	                // lock picture.
	                ImageLoader.getInstance().cancelDisplayTask(seatAvatars[i]);
	                if (slotInfo.locked) {
	                    seatAvatars[i].setImageDrawable(getResources().getDrawable(
	                            R.drawable.btn_lock_seat_selector));
	                }  else {
	                    seatAvatars[i].setImageDrawable(getResources().getDrawable(
	                            R.drawable.btn_unlock_seat_selector));
	                }
	            } else {
	                /*
	                 * Show seated member in "Avatar" and "Name" text
	                 */
	            	Contact2 contact = MemberManager.getInstance().getOrCreateMember(slotInfo.uid);
	                // A contact flagged with an invalid avatar gets the default head. Otherwise
	                // the image loader fetches the URL with the app's simple options.
	                if (contact.hasInvalidAvatar()) {
	                    seatAvatars[i].setImageDrawable(getResources().getDrawable(R.drawable.default_head_rect));
	                } else {
	                    ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), seatAvatars[i],
	                    		YYConferenceApplication.getSimpleOptions());
	                }
	                seatNames[i].setText(contact.getName());
	                // The user's own seat name gets its own color; every other name gets the
	                // default color.
	                if (slotInfo.uid == YYConferenceApplication.mUid) {
	                    seatNames[i].setTextColor(getResources().getColor(R.color.seat_name_my_text_color));
	                } else {
	                    seatNames[i].setTextColor(getResources().getColor(R.color.seat_name_default_text_color));
	                }
	            }
			}
		}
	}
    
    /**
     * Gesture detector for video area
     */
    private GestureDetector gestureDetector = null;
	
	/**
	 * Built at construction, so it exists before onCreate passes it to the GestureDetector.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new LiveGestureListener(this);
	
	/**
	 * First point of a video moving
	 */
    private float videoMoveStartX = 0.0F;
    /**
     * Start and last points of a drag on the video area, kept as fields so a gesture can span
     * several touch events.
     */
    private float videoMoveStartY = 0.0F;
    
    /**
     * Last point of a video moving
     */
    private float videoMoveLastX = 0.0F;
    /**
     * Last point of the current drag, kept next to its start point.
     */
    private float videoMoveLastY = 0.0F;
    
    /**
     * Touch event handler for toggle video ui display
     */
    private View.OnTouchListener touchListener = new LiveTouchListener(this);
    
    /**
     * Click event handler
     */
    private View.OnClickListener clickListener = new MeetingButtonClickListener(this);
    
    /**
     * Seat click listener
     */
    private View.OnClickListener seatClickListener = new SeatClickListener(this);
    
    /**
     * PPT page change listener
     */
    private PPTPagerView.PPTPagerListener pptPageListener = new PptPagerListener(this);

    /**
     * Channel callback listener
     */
    private ChannelHttpSession.ChannelListener channelListener = new ChannelSessionListener(this);
    
    /**
     * Channel broadcast listener
     */
    private ChannelCloudBroadcast.Listener broadcastListener = new CloudBroadcastListener(this);
    
    /**
     * Room event listener
     */
    private RoomHttpSession.RoomListener roomListener = new RoomExitListener(this);
    
    /**
     * Listener For Room useing PPT
     */
    private RoomHttpSession.SeatListener roomPptListener = new RoomOperationListener(this);
    
    /**
     * Local video event listener
     */
    private ZalsaZaLiveSession.MessageListener liveListener = new LiveSessionMessageHandler(this);
    
    /**
     * Chat message event listener
     */
    private MeetingSession.EmptyMeetingListener chatListener = new ChatMessageListener(this);
    
    /**
     * Login event listener
     */
    private LoginManager.LoginListener loginListener = new LoginStateListener(this);

}
