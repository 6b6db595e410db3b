/*
 * Runs a live meeting screen that arranges the camera preview, remote video, shared slides, a
 * six-seat roster and the latest chat lines, and switches between portrait and a rotated landscape
 * view. onAttach resolves the selected meeting into room and registers this fragment and its
 * listener objects with session singletons, and onDestroy removes the same set. Live-session
 * messages create or release the camera and remote views, and slide events show or hide the pager.
 * Each of these re-parents the video tiles into small or full-size boxes, depending on whether
 * slides are visible and on the orientation. updateControlsVisibility decides which control
 * buttons appear and restarts the hide timer.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.YCVideoViewLayout;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MeetingChatAdapter;
import com.yy.yyconference.base.BaseFragment;
import com.yy.yyconference.data.ChannelInfo;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.cloud.protocol.event.PptOpenEvent;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.session.BuddyManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.CountdownTimer;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PPTPagerView;
import com.yy.yyconference.widget.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Besides being a fragment, it receives login, live-session and page-change callbacks; helper
 * objects constructed with this serve as its click, touch, handler and session listeners.
 */
public class LiveFragment extends BaseFragment implements AbsListView.OnScrollListener,
    LoginManager.LoginListener, ZalsaZaLiveSession.LiveListener, PPTPagerView.PageChangeListener {

  /**
   * @return the current orientation
   */
  public int getOrientation() {
    // Holds Configuration.ORIENTATION_PORTRAIT until switchToLandscape runs; switchToLandscape and
    // switchToPortrait are the methods in this class that change it.
    return this.orientation;
  }

  /**
   * onAttach casts the host activity to this type, so attaching to an activity that does not
   * implement it throws ClassCastException.
   */
  public interface OrientationCallback {
    /**
     * Called with true at the start of switchToLandscape, and with false in switchToPortrait after
     * the view scales have been reset.
     */
    void onOrientationChanged(boolean landscape);
  }

  private OrientationCallback orientationCallback;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    orientationCallback = (OrientationCallback) activity;
    // Every registration here has a matching removal in onDestroy, so keep the two lists in step
    // when adding or dropping a listener.
    LoginManager.getInstance().addListener(this);
    ChannelCloudBroadcast.getInstance().addListener(broadcastListener);
    MeetingSession.getInstance().addListener(seatListener);
    RoomHttpSession.getInstance().addSeatListener(roomListener);
    ChannelHttpSession.getInstance().addListener(channelListener);
    liveSession.addListener(this);

    // Looks up the meeting selected in the current channel; if getItemById returns null, room
    // stays null, and the methods below guard against that before using it.
    ConferenceSession channel =
        ChannelManager.getInstance().getChannel(ChannelManager.getInstance().getCurrentChannelId());
    room = channel.getItemById(channel.getSelectedMeetingId());

    // The speak timer lives for the whole attached lifetime and is stopped in onDestroy; it is
    // created on speakHandler with a 1000 ms argument.
    startSpeakTimer();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Logger2.debug("onCreateView");
    View rootView = inflater.inflate(R.layout.fragment_live, container, false);
    // Screen size is read before bindViews because bindVideoViews sizes the two chat lines from
    // screenHeight; the values are those of the orientation at creation time.
    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    screenWidth = windowManager.getDefaultDisplay().getWidth();
    screenHeight = windowManager.getDefaultDisplay().getHeight();
    
    bindViews(rootView);
    
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger2.debug("onActivityCreated");
    // Sets mainSpeakerIndex from the room status, then asks the room session for the meeting's
    // video, slide and seat info; the listeners registered in onAttach are already in place when
    // these requests go out.
    if (room != null) {
      mainSpeakerIndex = room.getStatus();
      RoomHttpSession.getInstance().getVideoInfo(YYConferenceApplication.context(),
          YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
          YYConferenceApplication.mLgToken, room.getCompanyId(), room.getMeetingId());
      RoomHttpSession.getInstance().getPptInfo(YYConferenceApplication.context(),
          YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
          YYConferenceApplication.mLgToken, room.getCompanyId(), room.getMeetingId());
      if (room != null) {
        RoomHttpSession.getInstance().getSeatInfo(getActivity(), YYConferenceApplication.mUid,
            YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
            room.getCompanyId(), room.getMeetingId());
      }
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Re-lays the views for the new system orientation; while publishing, the camera is also
    // closed and reopened after the layout change.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      applyOrientationLayout(true);
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      applyOrientationLayout(false);
    }
    if (ZalsaZaLiveSession.getInstance().isPublishing()) {
      ZalsaZaLiveSession.getInstance().closeCamera();
      ZalsaZaLiveSession.getInstance().openCamera();
    }

  }

  @Override
  public void onDestroyView() {
    Logger2.debug("onDestroyView");
    super.onDestroyView();

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger2.debug("onResume");
    // A skip set through setSkipResumeRefresh suppresses one refresh only, because the flag is
    // cleared right after; otherwise ResumeRefreshRunnable runs 100 ms later on a new handler.
    if (!skipResumeRefresh) {
      Handler handler = new Handler();
      handler.postDelayed(new ResumeRefreshRunnable(this), 100L);
    }
    skipResumeRefresh = false;
    // Loudspeaker output is switched on at every resume.
    liveSession.setLoudspeaker(true);
  }

  @Override
  public void onPause() {
    Logger2.debug("onPause");
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Counterpart of the resume skip: with the flag set before stop, the remote stream stays
    // subscribed across the stop and resume. The surface path unsubscribes whatever view the
    // layout holds; the plain path only acts once a view exists.
    if (!skipResumeRefresh) {
      if (useSurfaceView) {
        liveSession.unsubscribeSpVideo(remoteViewLayout.getExistingView());
      } else if (remoteVideoView != null) {
        liveSession.unsubscribeVideo(remoteVideoView);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger2.debug("onDestroy");
    // Removes the listeners added in onAttach, drops queued messages on both handlers, and stops
    // the hide-controls and speak timers.
    liveSession.removeListener(this);
    MeetingSession.getInstance().removeListener(seatListener);
    ChannelCloudBroadcast.getInstance().removeListener(broadcastListener);
    RoomHttpSession.getInstance().removeSeatListener(roomListener);
    ChannelHttpSession.getInstance().removeListener(channelListener);
    LoginManager.getInstance().removeListener(this);
    controlHideHandler.removeCallbacksAndMessages(null);
    pptSwipeHandler.removeCallbacksAndMessages(null);
    stopHideControlsTimer();
    stopSpeakTimer();
  }

  /**
   * Setting true makes the next onStop keep the remote subscription and the next onResume skip its
   * delayed refresh.
   */
  public void setSkipResumeRefresh(boolean skipResume) {
    this.skipResumeRefresh = skipResume;
  }

  /**
   * Marks the next camera release and creation as a camera switch, so neither reports camera on or
   * off to the server; onCameraViewCreated clears it.
   */
  public void setSwitchingCamera(boolean switching) {
    switchingCamera = switching;
  }

  /**
   * Size of the three seat arrays and of the seat-binding loop.
   */
  static final private int SEAT_COUNT = 6;

  Meeting room = null;
  private ZalsaZaLiveSession liveSession = ZalsaZaLiveSession.getInstance();

  /**
   * Compared with 1 when deciding whether landscape uploads viewRotation 1.
   */
  int defaultCamera = 1;
  /**
   * viewRotation is the value uploaded by sendRotation, 1 in landscape with defaultCamera 1 and 0
   * otherwise; landscapeFrontLooker, set by updateRemoteMirror, turns the remote view 180 degrees
   * when it is 1 in landscape with slides shown.
   */
  private int orientation = Configuration.ORIENTATION_PORTRAIT, viewRotation = 0,
      landscapeFrontLooker = 0;
  private int screenWidth, screenHeight;

  private RelativeLayout rootLayout = null, topRootLayout = null, videoViewLayout = null,
      pptLayout = null;
  private LinearLayout rostrumLayout = null;
  RelativeLayout pptViewLayout = null;
  private YCVideoPreviewLayout cameraPreviewLayout = null;
  private YCVideoViewLayout remoteViewLayout = null;
  YCVideoPreview cameraPreview = null;
  public PPTPagerView pptPagerView = null;
  private YCVideoView remoteVideoView = null;
  private YCSpVideoView remoteSpVideoView = null;
  private RelativeLayout chatListLayout = null, videoCloseBtn = null;
  RelativeLayout videoBottomBar = null;;
  ListView chatListView = null;
  MeetingChatAdapter chatAdapter = null;
  private TextView fileTitleView = null;
  private RelativeLayout videoTitleBar = null;
  TextView chatTextView1;

  TextView chatTextView2;
  private ImageButton fullScreenBtn = null, smallScreenBtn = null;
  ImageButton cameraSwitchBtn = null;
  /**
   * The small-tile params are taken from placeholder views in the layout, so their size comes from
   * XML; fullScreenParams fills the parent, and portraitParams is topRootLayout's original params
   * object, shared by several re-added children.
   */
  private RelativeLayout.LayoutParams pseudoPortraitParams, pseudoLandscapeParams, pseudoViewParams,
      fullScreenParams, portraitParams;
  /**
   * useSurfaceView selects the surface-view remote path over the plain video view; forcePpt makes
   * the first-slot user's pager jump to page 0 on the next showPpt.
   */
  private boolean useSurfaceView = true, forcePpt = false;
  boolean controlsVisible = false;
  private CountdownTimer hideControlsTimer = null, pptSwipeTimer = null;
  /**
   * pptLayoutHasshown records that slides were opened even when isShown is false because an
   * ancestor is hidden; showRemoteView uses it to pick the small tile.
   */
  private boolean remoteViewVisible = false, pptLayoutHasshown = false;
  boolean switchingCamera = false;

  /**
   * Last page index sent by sendPptPage, used to drop duplicate page reports; it is -1 before any
   * send.
   */
  private int lastPptIndex = -1;
  private boolean skipResumeRefresh = false;

  /**
   * Targets of the hide-controls and swipe timers; onDestroy empties both queues.
   */
  public Handler controlHideHandler = new LiveMessageHandler(this);

  public Handler pptSwipeHandler = new UiResetHandler(this);

  /**
   * Replaces the field without stopping an older timer, so callers stop first, as
   * updateControlsVisibility does; the duration is CONTROL_HIDE_DURATION, 8000 ms.
   */
  private void startHideControlsTimer() {
    hideControlsTimer = new CountdownTimer(controlHideHandler, CONTROL_HIDE_DURATION);
  }

  private void stopHideControlsTimer() {
    if (hideControlsTimer != null) {
      hideControlsTimer.stop();
    }
  }

  /**
   * Same pattern with VIEW_VISIBLE_DURATION, 10000 ms; each caller in this class calls
   * stopPptSwipeTimer immediately before.
   */
  private void startPptSwipeTimer() {
    pptSwipeTimer = new CountdownTimer(pptSwipeHandler, VIEW_VISIBLE_DURATION);
  }

  final void stopPptSwipeTimer() {
    if (pptSwipeTimer != null) {
      pptSwipeTimer.stop();
    }
  }

  private void bindViews(View rootView) {
    rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);

    // Chat and video views are bound first, because the seat code and setRosterVisible below use
    // topRootLayout and rostrumLayout from bindVideoViews.
    bindChatViews(rootView);
    
    bindVideoViews(rootView);

    // find seat views.
    seatAvatars[0] = (RoundImageView) rootView.findViewById(R.id.btnSeat1);
    seatAvatars[1] = (RoundImageView) rootView.findViewById(R.id.btnSeat2);
    seatAvatars[2] = (RoundImageView) rootView.findViewById(R.id.btnSeat3);
    seatAvatars[3] = (RoundImageView) rootView.findViewById(R.id.btnSeat4);
    seatAvatars[4] = (RoundImageView) rootView.findViewById(R.id.btnSeat5);
    seatAvatars[5] = (RoundImageView) rootView.findViewById(R.id.btnSeat6);

    seatNameViews[0] = (TextView) rootView.findViewById(R.id.seatName1);
    seatNameViews[1] = (TextView) rootView.findViewById(R.id.seatName2);
    seatNameViews[2] = (TextView) rootView.findViewById(R.id.seatName3);;
    seatNameViews[3] = (TextView) rootView.findViewById(R.id.seatName4);
    seatNameViews[4] = (TextView) rootView.findViewById(R.id.seatName5);;
    seatNameViews[5] = (TextView) rootView.findViewById(R.id.seatName6);

    seatSpeakBars[0] = (ProgressBar) rootView.findViewById(R.id.speak_animation_bar1);;
    seatSpeakBars[1] = (ProgressBar) rootView.findViewById(R.id.speak_animation_bar2);;
    seatSpeakBars[2] = (ProgressBar) rootView.findViewById(R.id.speak_animation_bar3);;
    seatSpeakBars[3] = (ProgressBar) rootView.findViewById(R.id.speak_animation_bar4);;
    seatSpeakBars[4] = (ProgressBar) rootView.findViewById(R.id.speak_animation_bar5);;
    seatSpeakBars[5] = (ProgressBar) rootView.findViewById(R.id.speak_animation_bar6);;

    // Each avatar gets a 2 dp border in the seat colour and the shared seat click listener, which
    // defaultHeadView also uses.
    for (int index = 0; index < SEAT_COUNT; ++index) {
      seatAvatars[index].setBorderColor(getResources().getColor(R.color.seat_border_color));
      seatAvatars[index].setBorderWidth((int) DisplayUtils.dpToPx(2.0f));
      seatAvatars[index].setOnClickListener(seatClickListener);
    }
    defaultHeadView = (RoundImageView) rootView.findViewById(R.id.default_backgroud_head_view);
    defaultBackgroundLayout = (RelativeLayout) rootView.findViewById(R.id.default_backgroud_view);
    defaultHeadView.setOnClickListener(seatClickListener);
    defaultBackgroundText = (TextView) rootView.findViewById(R.id.default_backgroud_text);

    // The roster and top area are shown only when room.isFree is true; showing them also fills the
    // seats.
    if (room != null) {
      setRosterVisible(room.isFree());
    }
  }

  private void bindChatViews(View rootView) {
    chatListLayout = (RelativeLayout) rootView.findViewById(R.id.chat_list);
    chatListView = (ListView) rootView.findViewById(R.id.list);
    if (room != null) {
    }
    chatListView.setAdapter(chatAdapter);
    // The global-layout and long-press handlers are helper objects holding this fragment.
    chatListView.getViewTreeObserver().addOnGlobalLayoutListener(new ShowPageTaskPlaceholder(this));
    chatListView.setOnItemLongClickListener(new CopyItemLongClickListener(this));
  }

  private void bindVideoViews(View rootView) {
    topRootLayout = (RelativeLayout) rootView.findViewById(R.id.top_root_view_layout);
    rostrumLayout = (LinearLayout) rootView.findViewById(R.id.rostrum);
    pptLayout = (RelativeLayout) rootView.findViewById(R.id.ui_ppt_layout);
    videoViewLayout = (RelativeLayout) rootView.findViewById(R.id.video_view_layout);
    cameraPreviewLayout =
        (YCVideoPreviewLayout) rootView.findViewById(R.id.camera_preview_layout);
    remoteViewLayout =
        (YCVideoViewLayout) rootView.findViewById(R.id.remote_preview_layout);

    pptViewLayout = (RelativeLayout) rootView.findViewById(R.id.ppt_view_layout);
    videoBottomBar = (RelativeLayout) rootView.findViewById(R.id.video_bottom_bar);
    videoTitleBar = (RelativeLayout) rootView.findViewById(R.id.video_title_bar);
    pptPagerView = (PPTPagerView) rootView.findViewById(R.id.ppt_pager_view);
    cameraSwitchBtn = (ImageButton) rootView.findViewById(R.id.camera_switch_btn);
    // The pager reports taps and page changes back through onPageTouched and onPageSelected.
    pptPagerView.setPageChangeListener(this);

    // view params
    View videoLandscapeView = rootView.findViewById(R.id.pseudo_video_landscape),
        videoPortraitView = rootView.findViewById(R.id.pseudo_video_portrait),
        videoView = rootView.findViewById(R.id.pseudo_view_layout);
    pseudoPortraitParams = (RelativeLayout.LayoutParams) videoPortraitView.getLayoutParams();
    pseudoLandscapeParams = (RelativeLayout.LayoutParams) videoLandscapeView.getLayoutParams();
    pseudoViewParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
    fullScreenParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    fullScreenParams.addRule(RelativeLayout.ALIGN_TOP);
    portraitParams = (RelativeLayout.LayoutParams) topRootLayout.getLayoutParams();
    fileTitleView = (TextView) rootView.findViewById(R.id.file_title_textview);

    chatTextView1 = (TextView) rootView.findViewById(R.id.chat_textView1);
    chatTextView2 = (TextView) rootView.findViewById(R.id.chat_textView2);
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) chatTextView1.getLayoutParams();
    // The chat lines get the screen height as their width because in landscape the slide area is
    // rotated 90 degrees, so their long side runs along the portrait height.
    layoutParams.width = screenHeight;
    chatTextView1.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams layoutParams2 =
        (RelativeLayout.LayoutParams) chatTextView2.getLayoutParams();
    layoutParams2.width = screenHeight;
    chatTextView2.setLayoutParams(layoutParams2);
    videoCloseBtn = (RelativeLayout) rootView.findViewById(R.id.video_close_btn);
    fullScreenBtn = (ImageButton) rootView.findViewById(R.id.video_full_screen_btn);
    smallScreenBtn = (ImageButton) rootView.findViewById(R.id.video_small_screen_btn);
    // Touches on the top area go through ControlBarTouchListener; each of the four buttons below
    // gets its own listener object holding this fragment.
    topRootLayout.setOnTouchListener(topTouchListener);

    videoCloseBtn.setOnClickListener(new CloseSlidesClickListener(this));
    cameraSwitchBtn.setOnClickListener(new CameraSwitchClickListener(this));
    fullScreenBtn.setOnClickListener(new FullScreenClickListener(this));
    smallScreenBtn.setOnClickListener(new SmallScreenClickListener(this));
  }

  public void setFullScreenEnabled(boolean enabled) {
    // releaseCameraView turns the button back on after a disable through this method.
    fullScreenBtn.setEnabled(enabled);
  }

  /**
   * Returns true when a confirm dialog was shown instead of closing, which happens only for the
   * first-slot user while slides are on screen; a false result lets the caller go ahead.
   */
  public boolean confirmClosePpt() {
    // show confirm dialog
    if (room != null && room.isFirstSlot(YYConferenceApplication.mUid) && pptViewLayout.isShown()) {
      CustomerAlerDialog.showTwoBtnAlerDialog(getActivity(),
          getString(R.string.close_ppt_play_reminder), new LeaveMeetingListener(this));
      return true;
    }
    return false;
  }

  private View.OnTouchListener topTouchListener = new ControlBarTouchListener(this);

  /**
   * Order matters here. The host is told first, orientation is set before applyOrientationLayout
   * reads it, and the scales are then computed from measured sizes that have not yet been redone
   * after the re-parenting. The remote view is turned 180 degrees only when the looker is 1 and
   * slides are visible.
   */
  final void switchToLandscape() {
    if (orientationCallback != null) {
      orientationCallback.onOrientationChanged(true);
      orientation = Configuration.ORIENTATION_LANDSCAPE;
      Logger2.debug("handleLandscapeView,mOrientation be set lanscape");
      // landscape mirror
      if (landscapeFrontLooker == 1 && pptViewLayout.isShown()) {
        Logger2.info("rotation 180 for remote view");
        setRemoteRotation(180);
      } else {
        Logger2.info("rotation 0 for remote view");
        setRemoteRotation(0);
      }
      applyOrientationLayout(true);

      float screenRatio = (float) screenWidth / (float) screenHeight;

      float imageRatio = (float) screenHeight / (float) (screenWidth);

      // Scales the unrotated slide boxes so that after the 90-degree rotation below they fill the
      // screen. Example: a portrait screen of 1080x1920, pseudoViewParams.height of 608 and a box
      // width of 1080 give scaleY 1080/608 ≈ 1.78 and scaleX 1920/1080 ≈ 1.78.
      int ori_width = pptLayout.getMeasuredWidth();
      float scaleY = (float) screenWidth / (float) pseudoViewParams.height;
      float scaleX = (float) screenHeight / (float) ori_width;
      pptViewLayout.setScaleY(scaleY);
      pptViewLayout.setScaleX(scaleX);
      ori_width = pptLayout.getMeasuredWidth();
      scaleY = (float) screenWidth / (float) pseudoViewParams.height;
      scaleX = (float) screenHeight / (float) ori_width;
      pptLayout.setScaleY(scaleY);
      pptLayout.setScaleX(scaleX);
      // Controls inside the scaled boxes get the inverse factors, 608/1080 ≈ 0.56 and 1080/1920 ≈
      // 0.56 in the same example, so they keep their on-screen size.
      scaleY = (float) pseudoViewParams.height / (float) screenWidth;
      scaleX = (float) ori_width / (float) screenHeight;
      smallScreenBtn.setScaleY(scaleY);
      smallScreenBtn.setScaleX(scaleX);
      videoTitleBar.setScaleY(scaleY);
      // Scaling shrinks a view around its centre, so the bar is shifted by half the height it
      // loses: a 100 px bar at 0.56 loses 44 px and moves up 22 px, which keeps its top edge in
      // place.
      float dx_titleBar =
          -(videoTitleBar.getMeasuredHeight() - videoTitleBar.getMeasuredHeight() * scaleY);
      videoTitleBar.setTranslationY(dx_titleBar / 2);
      fileTitleView.setScaleX(scaleX);
      float dx_fileTitle =
          -(fileTitleView.getMeasuredWidth() - fileTitleView.getMeasuredWidth() * scaleX);
      fileTitleView.setTranslationX(dx_fileTitle / 2);
      cameraSwitchBtn.setScaleY(scaleY);
      cameraSwitchBtn.setScaleX(scaleX);

      videoBottomBar.setScaleY(scaleY);
      // The sign is positive here, so the bottom bar moves down by half its lost height to keep
      // its bottom edge in place; the chat lines follow the same rule, the first pinned upward and
      // the second downward.
      float dx_videoBottomBar =
          (videoBottomBar.getMeasuredHeight() - videoBottomBar.getMeasuredHeight() * scaleY);
      videoBottomBar.setTranslationY(dx_videoBottomBar / 2);
      chatTextView1.setScaleX(scaleX);
      chatTextView2.setScaleX(scaleX);

      float dx_chatTextView1 =
          -(chatTextView1.getMeasuredWidth() - chatTextView1.getMeasuredWidth() * scaleX);
      chatTextView1.setTranslationX(dx_chatTextView1 / 2);
      float dy_chatTextView1 =
          -(chatTextView1.getMeasuredHeight() - chatTextView1.getMeasuredHeight() * scaleY);
      chatTextView1.setTranslationY(dy_chatTextView1 / 2);
      float dx_chatTextView2 =
          -(chatTextView2.getMeasuredWidth() - chatTextView2.getMeasuredWidth() * scaleX);
      chatTextView2.setTranslationX(dx_chatTextView2 / 2);
      float dy_chatTextView2 =
          (chatTextView2.getMeasuredHeight() - chatTextView2.getMeasuredHeight() * scaleY);
      chatTextView2.setTranslationY(dy_chatTextView2 / 2);
      pptPagerView.scalePPSwipeBtnForLandscape(true, scaleX, scaleY);

      // Rotation is applied after all the scales are set.
      pptViewLayout.setRotation(90);
      pptLayout.setRotation(90);

      // rotate camera view
      if (orientation == Configuration.ORIENTATION_LANDSCAPE
          && defaultCamera == 1) {
        // orientation was just set to landscape, so this branch depends only on defaultCamera
        // being 1, and sendRotation uploads 1.
        viewRotation = 1;
        sendRotation();
      }
    }
  }

  /**
   * Puts the rotation, scale and translation of the slide boxes and most controls back to 1 or 0
   * before telling the host, then returns the remote rotation, the layout and the uploaded
   * rotation to 0.
   */
  public void switchToPortrait() {
    if (orientationCallback != null) {
      pptViewLayout.setRotation(0);
      pptViewLayout.setScaleY(1);
      pptViewLayout.setScaleX(1);
      pptLayout.setRotation(0);
      pptLayout.setScaleY(1);
      pptLayout.setScaleX(1);
      fileTitleView.setScaleY(1);
      fileTitleView.setScaleX(1);

      videoTitleBar.setScaleY(1);
      videoTitleBar.setScaleX(1);

      chatTextView1.setScaleY(1);
      chatTextView1.setScaleX(1);
      videoBottomBar.setScaleY(1);

      chatTextView2.setScaleY(1);
      chatTextView2.setScaleX(1);
      cameraSwitchBtn.setScaleY(1);
      cameraSwitchBtn.setScaleX(1);
      videoTitleBar.setTranslationY(0);
      fileTitleView.setTranslationX(0);
      videoBottomBar.setTranslationY(0);
      chatTextView1.setTranslationX(0);
      chatTextView2.setTranslationX(0);
      chatTextView1.setTranslationY(0);
      chatTextView2.setTranslationY(0);
      pptPagerView.scalePPSwipeBtnForLandscape(false, 1, 1);

      orientation = Configuration.ORIENTATION_PORTRAIT;
      Logger2.debug("handlePortraitView,mOrientation be set portrait");
      orientationCallback.onOrientationChanged(false);

      // landscape mirror
      Logger2.info("rotation 0 for remote view");
      setRemoteRotation(0);
      applyOrientationLayout(false);

      // rotate camera view
      viewRotation = 0;
      sendRotation();
    }
  }

  /**
   * Sets or clears the fullscreen bit named in the inline comments on the window attributes,
   * together with FLAG_LAYOUT_NO_LIMITS on the window.
   */
  private void setFullscreenFlags(boolean fullscreen) {
    if (fullscreen) {
      // going into fullscreen mode
      WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
      lp.flags |= 0x00000400;// LayoutParams.FLAG_FULLSCREEN;
      getActivity().getWindow().setAttributes(lp);
      getActivity().getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      // reverting from fullscreen mode
      WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
      lp.flags &= ~0x00000400;// ~LayoutParams.FLAG_FULLSCREEN;
      getActivity().getWindow().setAttributes(lp);
      getActivity().getWindow().clearFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  /**
   * Re-parents each area with new params. Every view is removed before addView because a view that
   * already has a parent cannot be added again, and addView would throw IllegalStateException.
   * pptLayout is re-added last, which keeps it drawn above the video layout.
   */
  private void applyOrientationLayout(boolean landscape) {
    if (landscape) {
      setFullscreenFlags(true);
      chatListLayout.setVisibility(View.GONE);
      // In landscape the chat list is hidden and the bottom bar shows only if either chat line has
      // text; the swipe timer restarts and the controls are shown.
      if (chatTextView1.length() > 0 || chatTextView2.getText().length() > 0) {
        videoBottomBar.setVisibility(View.VISIBLE);
      }
      stopPptSwipeTimer();
      startPptSwipeTimer();
      updateControlsVisibility(true);
      rootLayout.removeView(topRootLayout);
      rootLayout.addView(topRootLayout, fullScreenParams);
      // video view layout
      topRootLayout.removeView(pptViewLayout);
      topRootLayout.addView(pptViewLayout, pseudoViewParams);
      topRootLayout.removeView(videoViewLayout);
      topRootLayout.addView(videoViewLayout, fullScreenParams);
      // With slides visible the video tiles shrink into the landscape placeholder box; otherwise
      // they fill the screen.
      if (pptViewLayout.isShown()) {
        videoViewLayout.removeView(cameraPreviewLayout);
        videoViewLayout.addView(cameraPreviewLayout, pseudoLandscapeParams);
        videoViewLayout.removeView(remoteViewLayout);
        videoViewLayout.addView(remoteViewLayout, pseudoLandscapeParams);
      } else {
        videoViewLayout.removeView(cameraPreviewLayout);
        videoViewLayout.addView(cameraPreviewLayout, fullScreenParams);
        videoViewLayout.removeView(remoteViewLayout);
        videoViewLayout.addView(remoteViewLayout, fullScreenParams);
      }

      topRootLayout.removeView(pptLayout);
      topRootLayout.addView(pptLayout, pseudoViewParams);
    } else {
      // Portrait brings the chat list back, hides the bottom bar and stops its timer; the controls
      // return to the state recorded in controlsVisible.
      setFullscreenFlags(false);
      chatListLayout.setVisibility(View.VISIBLE);
      videoBottomBar.setVisibility(View.INVISIBLE);
      stopPptSwipeTimer();

      // video view layout
      rootLayout.removeView(topRootLayout);
      rootLayout.addView(topRootLayout, portraitParams);
      topRootLayout.removeView(pptViewLayout);
      topRootLayout.addView(pptViewLayout, portraitParams);
      topRootLayout.removeView(videoViewLayout);
      topRootLayout.addView(videoViewLayout, portraitParams);
      // Only with slides visible are the tiles moved into the portrait placeholder box.
      if (pptViewLayout.isShown()) {
        videoViewLayout.removeView(cameraPreviewLayout);
        videoViewLayout.addView(cameraPreviewLayout, pseudoPortraitParams);
        videoViewLayout.removeView(remoteViewLayout);
        videoViewLayout.addView(remoteViewLayout, pseudoPortraitParams);
      }
      topRootLayout.removeView(pptLayout);
      topRootLayout.addView(pptLayout, portraitParams);
      updateControlsVisibility(controlsVisible);

    }
  }

  /**
   * 统一视频控制条的Visibility
   */
  final void updateControlsVisibility(boolean visible) {
    // Hiding makes the title bar, both screen-size buttons, the camera-switch button and the swipe
    // arrows invisible, and stops the timer. Showing covers three cases: slides for the first-slot
    // user, slides for others, and no slides. Example: a viewer in portrait with slides sees the
    // title bar and full-screen button, while the close, camera-switch and swipe controls stay
    // hidden.
    if (!visible) {
      videoTitleBar.setVisibility(View.INVISIBLE);
      fullScreenBtn.setVisibility(View.INVISIBLE);
      smallScreenBtn.setVisibility(View.INVISIBLE);
      cameraSwitchBtn.setVisibility(View.INVISIBLE);
      pptPagerView.hidePPSwipeBtn(true);
      stopHideControlsTimer();
      controlsVisible = false;
    } else {
      if (pptViewLayout.isShown()) {
        if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
          videoTitleBar.setVisibility(View.VISIBLE);
          pptPagerView.hidePPSwipeBtn(false);
          // The camera-switch button appears only while the live session is publishing.
          if (ZalsaZaLiveSession.getInstance().isPublishing()) {
            cameraSwitchBtn.setVisibility(View.VISIBLE);
          } else {
            cameraSwitchBtn.setVisibility(View.INVISIBLE);
          }
          if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenBtn.setVisibility(View.INVISIBLE);
            smallScreenBtn.setVisibility(View.VISIBLE);
            videoCloseBtn.setVisibility(View.INVISIBLE);
          } else {
            fullScreenBtn.setVisibility(View.VISIBLE);
            smallScreenBtn.setVisibility(View.INVISIBLE);
            videoCloseBtn.setVisibility(View.VISIBLE);
          }
        } else {
          pptPagerView.hidePPSwipeBtn(true);
          videoTitleBar.setVisibility(View.VISIBLE);
          if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenBtn.setVisibility(View.INVISIBLE);
            smallScreenBtn.setVisibility(View.VISIBLE);
          } else {
            fullScreenBtn.setVisibility(View.VISIBLE);
            smallScreenBtn.setVisibility(View.INVISIBLE);
          }
          videoCloseBtn.setVisibility(View.INVISIBLE);
          cameraSwitchBtn.setVisibility(View.INVISIBLE);
        }
      } else {
        pptPagerView.hidePPSwipeBtn(true);
        videoTitleBar.setVisibility(View.INVISIBLE);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          fullScreenBtn.setVisibility(View.INVISIBLE);
          smallScreenBtn.setVisibility(View.VISIBLE);
          if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
            if (ZalsaZaLiveSession.getInstance().isPublishing()) {
              cameraSwitchBtn.setVisibility(View.VISIBLE);
            } else {
              cameraSwitchBtn.setVisibility(View.INVISIBLE);
            }
          } else {
            cameraSwitchBtn.setVisibility(View.INVISIBLE);
          }
        } else {
          smallScreenBtn.setVisibility(View.INVISIBLE);
          if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)) {
            if (ZalsaZaLiveSession.getInstance().isPublishing()) {
              cameraSwitchBtn.setVisibility(View.VISIBLE);
              fullScreenBtn.setVisibility(View.VISIBLE);
              Logger2.debug("switch camera btn show");
            } else {
              cameraSwitchBtn.setVisibility(View.INVISIBLE);
              fullScreenBtn.setVisibility(View.INVISIBLE);
              Logger2.debug("switch camera btn gone");
            }
          } else {
            cameraSwitchBtn.setVisibility(View.INVISIBLE);
            // For other users without slides, full screen is offered only while remote video is
            // visible.
            if (remoteViewVisible && videoViewLayout.isShown()) {
              fullScreenBtn.setVisibility(View.VISIBLE);
            } else {
              fullScreenBtn.setVisibility(View.INVISIBLE);
            }

            Logger2.debug("switch  btn gone");
          }
        }
      }
      // Each show stops the old hide timer and creates a new one.
      controlsVisible = true;
      stopHideControlsTimer();
      startHideControlsTimer();
    }
  }

  /**
   * Returns early when the stream id is -1 or the group id is 1; hideRemoteView resets both ids to
   * -1, so new ids must arrive before the view can come back.
   */
  final void showRemoteView() {
    if (liveSession.mCurStreamId == -1 || liveSession.mCurGroupId == 1) {
      return;
    }
    Logger2.debug("handleRemoteViewOn,ppt show :%b,orientation:%d,stream id :%d", pptViewLayout.isShown(),
        orientation, liveSession.mCurStreamId);
    if (useSurfaceView) {
      // Each path creates its view once and subscribes it on every call; the plain path also
      // clears remoteViewLayout and re-adds its view.
      if (remoteSpVideoView == null) {
        remoteSpVideoView = remoteViewLayout.clearAndCreateNewView();
      }
      remoteSpVideoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
      liveSession.subscribeSpVideo(remoteSpVideoView);
      Logger2.info("view type : " + remoteSpVideoView.getViewType());
    } else {
      if (remoteVideoView == null) {
        remoteVideoView = new YCVideoView(getContext());
      }
      remoteVideoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
      liveSession.subscribeVideo(remoteVideoView);
      remoteViewLayout.removeAllViews();
      remoteViewLayout.addView(remoteVideoView);
    }

    // The layout is removed and re-added with params chosen from slide state (shown now or opened
    // before) and orientation: a small box with slides, full screen in landscape, and
    // portraitParams otherwise.
    videoViewLayout.removeView(remoteViewLayout);
    remoteViewLayout.setVisibility(View.VISIBLE);
    videoViewLayout.setVisibility(View.VISIBLE);
    if (pptViewLayout.isShown() || pptLayoutHasshown) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        videoViewLayout.addView(remoteViewLayout, pseudoLandscapeParams);
      } else {
        videoViewLayout.addView(remoteViewLayout, pseudoPortraitParams);
      }
    } else {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        videoViewLayout.addView(remoteViewLayout, fullScreenParams);
      } else {
        videoViewLayout.addView(remoteViewLayout, portraitParams);
      }
    }

    // Marks remote video as visible for the button rules and hides the default avatar background.
    remoteViewVisible = true;
    updateControlsVisibility(true);
    defaultBackgroundLayout.setVisibility(View.INVISIBLE);
  }

  private void hideRemoteView() {
    Logger2.debug("handleRemoteViewOff,ppt show :%b,orientation :%d",  pptViewLayout.isShown(), orientation);
    // The screen falls back only with no slides and no slide owner: landscape returns to portrait
    // and the default avatar background is shown.
    if (!pptViewLayout.isShown() && room != null && room.getOwner() == null) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // 缩小屏幕
        Logger2.debug("handleRemoteViewOff. small screen");
        switchToPortrait();
      }
      defaultBackgroundLayout.setVisibility(View.VISIBLE);
    }

    if (useSurfaceView) {
      liveSession.unsubscribeSpVideo(remoteViewLayout.getExistingView());
    } else if (remoteVideoView != null) {
      liveSession.unsubscribeVideo(remoteVideoView);
      remoteViewLayout.removeAllViews();
    }

    remoteViewLayout.setVisibility(View.GONE);
    videoViewLayout.setVisibility(View.GONE);
    updateControlsVisibility(false);

    remoteViewVisible = false;
    // Both ids return to -1, so showRemoteView ignores calls until new ids are set.
    liveSession.mCurGroupId = -1;
    liveSession.mCurStreamId = -1;
  }

  /**
   * Stores the new looker value, then turns the remote view 180 degrees only for looker 1 in
   * landscape with slides shown, and 0 otherwise.
   */
  private void updateRemoteMirror(int newLooker) {
    landscapeFrontLooker = newLooker;
    Logger2.info("handleRemoteViewMirror,mLandscapeFrontLooker:%d,mOrientation:%d,PPT show :%b",
        landscapeFrontLooker, orientation, pptViewLayout.isShown());
    // landscape mirror
    if (landscapeFrontLooker == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE
        && pptViewLayout.isShown()) {
      Logger2.info("rotation 180 for remote view");
      setRemoteRotation(180);
    } else {
      Logger2.info("rotation 0 for remote view");
      setRemoteRotation(0);
    }
  }

  /**
   * Rotates the whole remote layout, but only once the surface view exists.
   */
  private void setRemoteRotation(int angle) {
    if (remoteSpVideoView != null) {
      Logger2.debug("rotation angle:" + angle);
      remoteViewLayout.setRotation(angle);
    }
  }

  /**
   * message.obj carries the new preview, and a null obj is ignored. With slides the preview goes
   * into the small box; without them it fills the screen in landscape or takes portraitParams in
   * portrait.
   */
  private void onCameraViewCreated(Message message) {
    if (message.obj != null) {
      Logger2.info("handleCameraViewCreate,PPT show :%b,orientation:%d,mIsSwithCamera:%b,mDefaultCamera:%d",
          pptViewLayout.isShown(), orientation, switchingCamera, defaultCamera);
      cameraPreview = (YCVideoPreview) message.obj;
      cameraPreview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
      videoViewLayout.setVisibility(View.VISIBLE);
      cameraPreviewLayout.setVisibility(View.VISIBLE);
      cameraPreviewLayout.removeAllViews();
      cameraPreviewLayout.addView(cameraPreview);
      videoViewLayout.removeView(cameraPreviewLayout);
      if (pptViewLayout.isShown()) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          videoViewLayout.addView(cameraPreviewLayout, pseudoLandscapeParams);
        } else {
          videoViewLayout.addView(cameraPreviewLayout, pseudoPortraitParams);
        }
      } else {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          videoViewLayout.addView(cameraPreviewLayout, fullScreenParams);
        } else {
          videoViewLayout.addView(cameraPreviewLayout, portraitParams);
        }
      }

      // rotate camera view
      if (orientation == Configuration.ORIENTATION_LANDSCAPE
          && defaultCamera == 1) {
        // Rotation 1 is reported only in landscape with defaultCamera 1.
        viewRotation = 1;
      } else {
        viewRotation = 0;
      }
      // During a camera switch the view is recreated without reporting camera-on. The flag is
      // cleared here, after releaseCameraView has also skipped its camera-off report, so one
      // switch covers one release and one creation.
      if (!switchingCamera) {
        // tell group camera view on
        sendDefaultCamera(1);
      }
      switchingCamera = false;
      sendRotation();
      updateControlsVisibility(true);
      defaultBackgroundLayout.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Does nothing when no preview is held. The fallback to portrait and the default background
   * applies only with no slides, no slide owner and no camera switch in progress.
   */
  private void releaseCameraView() {
    if (cameraPreview != null) {
      Logger2.info("handleCameraViewOff,PPT show :%b,orientation:%d,mIsSwithCamera:%b,mDefaultCamera:%d",
          pptViewLayout.isShown(), orientation, switchingCamera, defaultCamera);
      if (!pptViewLayout.isShown() && room != null && room.getOwner() == null && !switchingCamera) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          // 缩小屏幕
          Logger2.debug("handleCameraViewOff ,small screen");
          switchToPortrait();
        }
        defaultBackgroundLayout.setVisibility(View.VISIBLE);
      }

      cameraPreviewLayout.removeView(cameraPreview);
      cameraPreviewLayout.setVisibility(View.GONE);
      videoViewLayout.setVisibility(View.GONE);

      updateControlsVisibility(false);
      // Clearing the reference turns a second release call into a no-op.
      cameraPreview = null;

      if (!switchingCamera) {
        // tell group camera view off
        sendDefaultCamera(0);
      }

      fullScreenBtn.setEnabled(true);
    }
  }

  /**
   * Rejects slide data whose page list size differs from getPageCount, or whose current page lies
   * outside 0 to count-1; with 5 pages, a current page of 5 returns without any change.
   */
  private void showPpt(ChannelInfo owner) {
    int count = owner.getPages().size();
    if (count != owner.getPageCount()) {
      Logger2.error("ppt info occur wrong, total page not equal list size");
      return;
    }

    Logger2.info("handlePPTViewShow,camera show :%b,remote view show :%borientation:%d,mIsSwithCamera:%b,mLandscapeFrontLooker :%d,mDefaultCamera:%d,ppt show name :%s,current play ppt page :%d,isPlayNewPPTFlag:%b,you are mainspeaker:%b",
        cameraPreviewLayout.isShown(), remoteViewLayout.isShown(), orientation, switchingCamera,
        landscapeFrontLooker, defaultCamera, owner.getTitle(), owner.getCurrentPage(), forcePpt,
        room.isFirstSlot(YYConferenceApplication.mUid));
    if (owner.getCurrentPage() < 0 || owner.getCurrentPage() >= count) {
      return;
    }
    // Set before the visibility check, so later remote-view placement treats slides as open even
    // while isShown stays false under a hidden ancestor.
    pptLayoutHasshown = true;

    // Runs only on the first display: it moves visible tiles into the small boxes, shows the
    // controls, posts ShowPageTask after 300 ms and writes a 1-based title, so current page 2 of 5
    // gives Title  (3/5).
    if (!pptViewLayout.isShown()) {
      pptViewLayout.setVisibility(View.VISIBLE);
      pptLayoutHasshown = true;

      if (ZalsaZaLiveSession.getInstance().isPublishing() && cameraPreviewLayout.isShown()) {
        videoViewLayout.removeView(cameraPreviewLayout);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          videoViewLayout.addView(cameraPreviewLayout, pseudoLandscapeParams);
        } else {
          videoViewLayout.addView(cameraPreviewLayout, pseudoPortraitParams);
        }
      }

      if (remoteViewVisible && remoteViewLayout.isShown()) {
        videoViewLayout.removeView(remoteViewLayout);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          videoViewLayout.addView(remoteViewLayout, pseudoLandscapeParams);
        } else {
          videoViewLayout.addView(remoteViewLayout, pseudoPortraitParams);
        }
      }

      updateControlsVisibility(true);
      Handler playHandler = new Handler();
      playHandler.postDelayed(new ShowPageTask(this, owner), 300);

      fileTitleView.setText(owner.getTitle() + "  (" + (owner.getCurrentPage() + 1) + "/" + owner.getPageCount() + ")");
    }
    pptPagerView.setData(owner.getPages());
    // Users other than the first slot follow the reported page and cannot swipe; the first-slot
    // user's pager jumps only when forcePpt is set and the page is 0, which also clears forcePpt.
    if (!room.isFirstSlot(YYConferenceApplication.mUid)) {
      pptPagerView.showByPos(owner.getCurrentPage());
      pptPagerView.setScrollStatusByManual(false);
      fileTitleView.setText(owner.getTitle() + "  (" + (owner.getCurrentPage() + 1) + "/" + owner.getPageCount() + ")");
    } else {
      if (owner.getCurrentPage() == 0 && forcePpt) {
        pptPagerView.showByPos(owner.getCurrentPage());
        forcePpt = false;

      }
    }
    // landscape mirror
    if (landscapeFrontLooker == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Slides have just been shown, so only the looker value and the orientation decide the
      // 180-degree turn.
      Logger2.info("rotation 180 for remote view");
      setRemoteRotation(180);
    } else {
      Logger2.info("rotation 0 for remote view");
      setRemoteRotation(0);
    }
    defaultBackgroundLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * With room set, this clears the room's slide owner and history; the view reset below runs only
   * if slides were shown, so a second call clears only the room data.
   */
  final void hidePpt() {
    if (room != null) {
      room.setOwner(null);
      room.clearHistory();      
    }

    if (pptLayoutHasshown) {
      pptLayoutHasshown = false;
      pptPagerView.setData(new ArrayList<>());
      pptViewLayout.setVisibility(View.GONE);
      pptLayoutHasshown = false;

      Logger2.info("handlePPTViewOff,camera show :%b,remote view show :%borientation:%d,mIsSwithCamera:%b,mLandscapeFrontLooker :%d,mDefaultCamera:%d,isPlayNewPPTFlag:%b,you are mainspeaker:%b",
          cameraPreviewLayout.isShown(), remoteViewLayout.isShown(), orientation, switchingCamera,
          landscapeFrontLooker, defaultCamera, forcePpt,
          room.isFirstSlot(YYConferenceApplication.mUid));

      // With any video still showing, the tiles return to full size; with none, landscape falls
      // back to portrait and the default avatar is shown.
      if (videoViewLayout.isShown() || cameraPreviewLayout.isShown()) {
        if (ZalsaZaLiveSession.getInstance().isPublishing() && cameraPreviewLayout.isShown()) {
          videoViewLayout.removeView(cameraPreviewLayout);
          if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoViewLayout.addView(cameraPreviewLayout, fullScreenParams);
          } else {
            videoViewLayout.addView(cameraPreviewLayout, portraitParams);
          }
        }

        if (remoteViewVisible && videoViewLayout.isShown()) {
          videoViewLayout.removeView(remoteViewLayout);
          if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoViewLayout.addView(remoteViewLayout, fullScreenParams);
          } else {
            videoViewLayout.addView(remoteViewLayout, portraitParams);
          }
        }

      } else {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          // 缩小屏幕
          Logger2.debug("handlePPTViewOff, small screen");
          switchToPortrait();
        }
        defaultBackgroundLayout.setVisibility(View.VISIBLE);
      }
      updateControlsVisibility(false);
      // landscape mirror
      if (landscapeFrontLooker == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Logger2.info("rotation 180 for remote view");
        setRemoteRotation(180);
      } else {
        Logger2.info("rotation 0 for remote view");
        setRemoteRotation(0);
      }
    }
    
  }

  // pagechangelistener
  @Override
  public void onPageTouched() {
    // A tap on the page toggles the controls.
    updateControlsVisibility(!controlsVisible);
  }

  @Override
  public void onPageSelected(int index) {
    // Swipes go through sendPptPage without force, so repeating the last index is dropped.
    sendPptPage(index, false);
    Logger2.info("ppt operation index :" + index);
  }

  private void sendPptPage(int index, boolean force) {
    // Sends only when the index differs from lastPptIndex or force is true, and only for the
    // first-slot user. Example: after page 3 is reported twice, the second report is skipped.
    // Without a slide owner a toast is shown and lastPptIndex is left unchanged.
    if (room != null && (index != lastPptIndex || force)) {
      if (room.isFirstSlot(YYConferenceApplication.mUid)) {
        ChannelInfo channelInfo = room.getOwner();
        if (channelInfo != null) {
          RoomHttpSession.getInstance().sendPageHistory(
              index,
              YYConferenceApplication.context().getString(R.string.operator_page_ppt),
              true);

          lastPptIndex = index;
          // The title shows the page 1-based, so index 2 of 8 gives (3/8).
          fileTitleView.setText(channelInfo.getTitle() + "  (" + (index + 1) + "/"
              + channelInfo.getPageCount() + ")");

        } else {
          YYConferenceApplication.showToast("PPT已经被清除,请重新打开");
        }
      }
    }
  }

  private void onPptIndexChanged(int index) {
  }

  /**
   * Uploads viewRotation only when room.isAutoJoin holds for this user; sendDefaultCamera below
   * uses the same condition.
   */
  private void sendRotation() {
    if (room != null && room.isAutoJoin(YYConferenceApplication.mUid)) {
      RoomHttpSession.getInstance().uploadVideoInfo(getActivity(),
          YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
          YYConferenceApplication.mLgToken, room.getCompanyId(), room.getMeetingId(),
          viewRotation);
    }
  }

  private void sendDefaultCamera(int cameraId) {
    if (room != null && room.isAutoJoin(YYConferenceApplication.mUid)) {
      RoomHttpSession.getInstance().uploadCameraOp(getActivity(), YYConferenceApplication.mUid,
          YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
          room.getCompanyId(), room.getMeetingId(), cameraId);
    }
  }

  /**
   * Asks the room session to close the slides; onLogout calls it for the first-slot user.
   */
  final void requestPptStop() {
    RoomHttpSession.getInstance().closePpt(true);
  }

  final void refreshChatMessages() {
    ArrayList<DisplayItem> testRecords = room.getRecords();
    if (testRecords.size() == 1) {
      DisplayItem label = testRecords.get(0);
      Date current_time = new Date();
      if (current_time.getTime() - label.getDate().getTime() < 10000) {
        String str = String.format("%s  %s  %s", label.getTitle(),
            new SimpleDateFormat("HH:mm:ss").format((label.getDate())),
            label.getLabel());
        chatTextView2.setText(FaceRule.replaceWithIcons(str));
        // With one record, the landscape bar shows only if that record is fresh; with two or more,
        // it shows whatever their age.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          videoBottomBar.setVisibility(View.VISIBLE);
          stopPptSwipeTimer();
          startPptSwipeTimer();
        }

      }
    } else if (testRecords.size() > 1) {
      DisplayItem label = testRecords.get(testRecords.size() - 1);
      Date current_time = new Date();
      if (current_time.getTime() - label.getDate().getTime() < 10000) {
        String str = String.format("%s  %s  %s", label.getTitle(),
            new SimpleDateFormat("HH:mm:ss").format(label.getDate()),
            label.getLabel());
        chatTextView2.setText(FaceRule.replaceWithIcons(str));
      }
      DisplayItem label2 = testRecords.get(testRecords.size() - 2);
      current_time = new Date();
      if (current_time.getTime() - label2.getDate().getTime() < 10000) {
        String str =
            String.format("%s  %s  %s", label2.getTitle(),
                new SimpleDateFormat("HH:mm:ss").format((label2.getDate())),
                label2.getLabel());
        chatTextView1.setText(FaceRule.replaceWithIcons(str));
      }
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        videoBottomBar.setVisibility(View.VISIBLE);
        stopPptSwipeTimer();
        startPptSwipeTimer();
      }
    } else {
      // An empty record list hides the bar and stops its timer.
      stopPptSwipeTimer();
      videoBottomBar.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {

  }

  /**
   * Factory for the full-screen touch handler; createPageListener below does the same for the page
   * callback.
   */
  private View.OnTouchListener createTouchListener() {
    return new FullscreenTouchListener(this);
  }

  /**
   * Callback for slide page selection, load and error, each reported by position.
   */
  public interface PageCallback {

    void onPageSelected(int position);

    void onPageLoaded(int position);

    void onPageError(int position);
  }

  private PageCallback createPageListener() {
    return new PictureClickCallback(this);

  }

  /**
   * Acts only on a slide-open event whose company and meeting ids match this room. It reuses or
   * creates the owner, copies the event fields, sets forcePpt, clears the history and sends page 0
   * with force.
   */
  private void onPptPageEvent(PptOpenEvent pptInfo) {
    if (room != null && pptInfo.companyId == room.getCompanyId() && pptInfo.meetingId == room.getMeetingId()) {
      ChannelInfo owner = room.getOwner();
      if (owner == null) {
        owner = new ChannelInfo();
      }
      owner.setName(pptInfo.name);
      owner.setCode(pptInfo.code);
      owner.setPriority(pptInfo.priority);
      owner.setId(pptInfo.id);
      room.setOwner(owner);

      setForcePpt(true);
      room.clearHistory();
      // Force is needed because setForcePpt has just set lastPptIndex to 0, which would otherwise
      // drop this page-0 report.
      sendPptPage(0, true);
    }
  }

  /**
   * Also resets lastPptIndex to 0, so a later unforced report of page 0 is dropped.
   */
  public void setForcePpt(boolean force) {
    lastPptIndex = 0;
    forcePpt = force;
  }

  /**
   * A count of -1 hides the slides. An event with the current file name updates the owner and
   * shows it again, and any other name triggers a new fetch of slide info. pptInfo.name must be
   * non-null for the comparison.
   */
  private void onPptStateEvent(PptPageEvent pptInfo) {
    if (room != null && pptInfo.companyId == room.getCompanyId() && pptInfo.meetingId == room.getMeetingId()) {
      if (pptInfo.count == -1) {
        // delete
        hidePpt();
      } else {
        ChannelInfo owner = room.getOwner();
        if (owner != null && pptInfo.name.equals(owner.getName())) {
          owner.setName(pptInfo.name);
          owner.setCode(pptInfo.code);
          owner.setCount(pptInfo.count);
          showPpt(owner);
        } else {
          RoomHttpSession.getInstance().getPptInfo(getActivity(),
              YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
              YYConferenceApplication.mLgToken, room.getCompanyId(), room.getMeetingId());
        }
      }
    }
  }

  /**
   * These listener objects are built when the fields initialise, each holding this fragment, and
   * are registered in onAttach.
   */
  private MeetingSession.EmptyMeetingListener seatListener = new MessageListListener(this);

  private View.OnClickListener seatClickListener = new SeatMenuListener(this);

  private ChannelHttpSession.ChannelListener channelListener = new ChannelStateListener(this);

  private RoomHttpSession.RoomPptListener roomListener = new RoomOperationCallback(this);

  private ChannelCloudBroadcast.ChannelBroadcastListener broadcastListener =
      new CloudBroadcastListener(this);

  /**
   * The controls hide after 8000 ms, and the landscape chat bar timer uses 10000 ms.
   */
  private static final int CONTROL_HIDE_DURATION = 8 * 1000, VIEW_VISIBLE_DURATION = 10 * 1000;

  /**
   * Only the first-slot user may scroll the pager by hand. room.getSlot(0) must return a seat
   * here, because its uid is passed to setSyncTime.
   */
  final void refreshMainSpeaker() {
    if (room != null) {
      if (!room.isFirstSlot(YYConferenceApplication.mUid)) {
        pptPagerView.setScrollStatusByManual(false);
      }else{
        pptPagerView.setScrollStatusByManual(true);
      }
      SeatData seat = room.getSlot(0);
      room.setSyncTime(seat.uid);
    }
  }

  /**
   * Views for the six seats, indexed like the room slots; slot 0 also drives the default head view
   * and its text.
   */
  RoundImageView[] seatAvatars = new RoundImageView[SEAT_COUNT];
  private TextView[] seatNameViews = new TextView[SEAT_COUNT];
  private ProgressBar[] seatSpeakBars = new ProgressBar[SEAT_COUNT];
  RoundImageView defaultHeadView = null;
  private TextView defaultBackgroundText = null;
  private RelativeLayout defaultBackgroundLayout = null;
  /**
   * Set from room.getStatus() in onActivityCreated.
   */
  int mainSpeakerIndex = 0;
  boolean isInteractive = false;

  /**
   * Redraws all six seats from the room slots, where a seat counts as occupied when it exists and
   * its uid is non-zero. Occupied seats get an avatar, or a default image when none is valid, plus
   * a name, with this user's own name in a separate colour. Empty seats hide the speak bar, clear
   * the name and show a lock or unlock image.
   */
  final void refreshSeats() {
    for (int seatIndex = 0; seatIndex < SEAT_COUNT; ++seatIndex) {
      SeatData seat = room.getSlot(seatIndex);
      if (seat != null && seat.uid != 0) {
        Contact2 item = MemberManager.getInstance().getOrCreateMember(seat.uid);
        if (seatIndex == 0) {
          if (!item.hasValidAvatar()) {
            defaultHeadView.setImageDrawable(getResources().getDrawable(
                R.drawable.default_head_rect));
          } else {
            ImageLoader.getInstance().displayImage(item.getAvatarUrl(),
                defaultHeadView, YYConferenceApplication.getSimpleOptions());
          }
          defaultBackgroundText.setText(item.getName());
        }
        if (!item.hasValidAvatar()) {
          seatAvatars[seatIndex].setImageDrawable(getResources().getDrawable(
              R.drawable.default_head_rect));
        } else {
          ImageLoader.getInstance().displayImage(item.getAvatarUrl(),
              seatAvatars[seatIndex],
              YYConferenceApplication.getSimpleOptions());
        }
        seatNameViews[seatIndex].setText(item.getName());
        if (seat.uid == YYConferenceApplication.mUid) {
          seatNameViews[seatIndex].setTextColor(getResources().getColor(R.color.seat_name_my_text_color));
        } else {
          seatNameViews[seatIndex].setTextColor(getResources().getColor(R.color.seat_name_default_text_color));
        }
      } else {
        seatSpeakBars[seatIndex].setVisibility(View.GONE);
        seatNameViews[seatIndex].setText("");
        // Cancelling any pending image load keeps a late download from replacing the lock image
        // set next.
        ImageLoader.getInstance().cancelDisplayTask(seatAvatars[seatIndex]);
        if (seat != null && seat.locked) {
          seatAvatars[seatIndex]
              .setImageDrawable(getResources().getDrawable(R.drawable.btn_lock_seat_selector));
        } else {
          seatAvatars[seatIndex].setImageDrawable(getResources().getDrawable(
              R.drawable.btn_unlock_seat_selector));
        }

        // An empty slot 0 also resets the default head image and the hint text.
        if (seatIndex == 0) {
          if (seat != null && seat.locked) {
            defaultHeadView.setImageDrawable(getResources().getDrawable(
                R.drawable.btn_lock_seat_selector));
          } else {
            defaultHeadView.setImageDrawable(getResources().getDrawable(
                R.drawable.btn_unlock_seat_selector));
          }
          defaultBackgroundText.setText(getString(R.string.defaut_backgroud_hint));
        }
      }
    }
  }

  /**
   * Hiding hides the top area and the rostrum; showing makes them visible and refreshes the seats.
   * room must be non-null.
   */
  public void setRosterVisible(boolean visible) {
    if (!visible) {
      topRootLayout.setVisibility(View.GONE);
      rostrumLayout.setVisibility(View.GONE);
      if (room.isAutoJoin(YYConferenceApplication.mUid)) {
      }
    } else {
      topRootLayout.setVisibility(View.VISIBLE);
      rostrumLayout.setVisibility(View.VISIBLE);
      refreshSeats();
    }
  }

  /**
   * Sends role value 100 for the member in the current channel; the similar methods below differ
   * only in the value they send: 200, 20 and 100 again.
   */
  private void grantMicrophone(Contact2 item) {
    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        YYConferenceApplication.mUid,
        YYConferenceApplication.mLgTokenTS,
        YYConferenceApplication.mLgToken,
        ChannelManager.getInstance().getCurrentChannelId(), item.getId(), 100);
  }

  private void revokeMicrophone(Contact2 item) {
    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        YYConferenceApplication.mUid,
        YYConferenceApplication.mLgTokenTS,
        YYConferenceApplication.mLgToken,
        ChannelManager.getInstance().getCurrentChannelId(), item.getId(), 200);
  }

  /**
   * Invites the uid under this user's name to the selected meeting of the current channel; nothing
   * is sent when no channel is current.
   */
  private void sendMemberStatus(long uid) {
    // get myself name
    Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
    ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
    if (channel != null) {
      BuddyManager.getInstance().inviteBuddy(member.getName(), String.valueOf(uid),
          channel.getCompanyId(), channel.getSelectedMeetingId());
    }
  }

  private void kickMember(Contact2 item) {
    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        YYConferenceApplication.mUid,
        YYConferenceApplication.mLgTokenTS,
        YYConferenceApplication.mLgToken,
        ChannelManager.getInstance().getCurrentChannelId(), item.getId(), 20);
  }

  private void muteMember(Contact2 item) {
    ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(),
        YYConferenceApplication.mUid,
        YYConferenceApplication.mLgTokenTS,
        YYConferenceApplication.mLgToken,
        ChannelManager.getInstance().getCurrentChannelId(), item.getId(), 100);
  }

  /**
   * Calls kickOutMember for the uid in the current channel and meeting with the value 600.
   */
  private void requestSeatChange(long uid) {
    RoomHttpSession.getInstance().kickOutMember(getActivity(), YYConferenceApplication.mUid,
        YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
        ChannelManager.getInstance().getCurrentChannelId(), room.getMeetingId(), uid, 600);
  }

  /**
   * Adds buttons by role level. There are none for oneself, when this user's level is 100 or
   * lower, or for a target at 255. Level 255 may act on targets at 200 and 100; level 200 or above
   * may act on targets at 100 and below 100. Example: at 255 with a target at 100, both the
   * set_admin and remove_vip buttons are added.
   */
  private void showMemberActions(Contact2 item, final CustomerDialog.BottomSheetBuilder custombuilder) {

    Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
    if (member.getId() == item.getId() || member.getRoleLevel() <= 100
        || item.getRoleLevel() == 255) {
      return;
    }

    if (member.getRoleLevel() == 255) {
      if (item.getRoleLevel() == 200) {
        custombuilder.addButton(getString(R.string.remove_admin), new StopMemberListener(this,
            item));
      } else if (item.getRoleLevel() == 100) {
        custombuilder.addButton(getString(R.string.set_admin), new MuteLiveMemberListener(this,
            item));
      }
    }

    if (member.getRoleLevel() >= 200) {
      if (item.getRoleLevel() == 100) {
        custombuilder.addButton(getString(R.string.remove_vip), new KickLiveMemberListener(this,
            item));
      } else if (item.getRoleLevel() < 100) {
        custombuilder.addButton(getString(R.string.set_vip), new RemoveLiveMemberListener(this,
            item));
      }
    }
  }

  @Override
  public void handleSeatMessage(Message message) {
    // Case 1: for seats whose uid equals arg1, an arg2 above 6 shows the speak bar and stamps the
    // slot time, and any other value hides the bar. Case 2: an arg2 of 2 hides the bar and 1
    // changes nothing. Both loops index the six-entry bar array by SeatData.count.
    switch (message.what) {
      case 1: {
        long mic_on_uid = message.arg1;
        for (int i = 0; i < SeatData.count; ++i) {
          SeatData item = room.getSlot(i);
          if (item.uid == mic_on_uid) {
            if (message.arg2 > 6) {
              seatSpeakBars[i].setVisibility(View.VISIBLE);
              item.setTimestamp(System.currentTimeMillis());
            } else {
              seatSpeakBars[i].setVisibility(View.GONE);
            }
          }
        }
      }
        break;
      case 2: {
        long mic_off_uid = message.arg1;
        int type = message.arg2;
        for (int i = 0; i < SeatData.count; ++i) {
          SeatData item = room.getSlot(i);
          if (item.uid == mic_off_uid) {
            if (type == 1) {

            } else if (type == 2) {
              seatSpeakBars[i].setVisibility(View.GONE);
            }
          }
        }
      }
        break;
      default:
        break;
    }
  }

  private CountdownTimer speakTimer;
  private long startTimeMillis = 0;

  /**
   * Records the start time and creates the speak timer on speakHandler with 1000 ms.
   */
  private void startSpeakTimer() {
    speakTimer = new CountdownTimer(speakHandler, 1000);
    startTimeMillis = System.currentTimeMillis();
  }

  private void stopSpeakTimer() {
    if (speakTimer != null) {
      speakTimer.stop();
    }
  }

  /**
   * Hides the bars of slots not stamped within the last 1000 ms: a stamp at t checked at t+1500 is
   * hidden, while one checked at t+800 stays.
   */
  final void hideStaleSpeakBars() {
    if (room == null) {
      return;
    }
    long timeMills = System.currentTimeMillis();
    for (int i = 0; i < SeatData.count; ++i) {
      long delay = timeMills - room.getSlot(i).getTimestamp();
      if (delay > 1000L) {
        seatSpeakBars[i].setVisibility(View.GONE);
      }
    }

  }

  public Handler speakHandler = new RefreshHandler(this);

  /**
   * Case 1 creates the camera view and re-enables the switch button, 3 releases the camera, 4 only
   * re-enables the switch button, 5 and 6 show and hide remote video, 100 is ignored, and any
   * other code is logged.
   */
  @Override
  public void handleLiveMessage(Message message) {
    switch (message.what) {
      case 1: {
        onCameraViewCreated(message);
        cameraSwitchBtn.setEnabled(true);
      }
        break;
      case 3: {
        releaseCameraView();
      }
        break;
      case 4: {
        cameraSwitchBtn.setEnabled(true);
      }
        break;
      case 5: {
        showRemoteView();
      }
        break;
      case 6: {
        hideRemoteView();
      }
        break;
      case 100:
        break;
      default:
        Logger2.debug("can't handle the message:" + message.what);
        break;
    }
  }

  @Override
  public void onStartLogin() {
    
  }

  @Override
  public void onLoginSuccess(long uid, long ts, String cloudToken, String forumToken, String westToken) {
    
  }

  @Override
  public void onLoginFail(String error, int retCode) {
    
  }

  /**
   * On logout, the first-slot user with slides on screen closes them first, and then the live
   * session logs out.
   */
  @Override
  public void onLogout() {
    if (room != null && room.isFirstSlot(YYConferenceApplication.mUid)
        && pptViewLayout.isShown()) {
      // close the ppt
      requestPptStop();
    }
    ZalsaZaLiveSession.getInstance().logout();
  }
}
