/*
 * Central click dispatcher for the live meeting screen: it routes each view id to actions on the
 * owning activity and on the live session singleton. It reads and writes activity fields directly,
 * such as room, moreMenuOpen, keepSpeakingState, defaultCamera and switchingCamera. It disables
 * the start audio/video layout after mic or camera calls. The landscape button may open a hint
 * dialog whose confirm handler keeps a reference to this listener, so it can reach the activity
 * later. Ids with no case fall to the default and do nothing.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;

class MeetingButtonClickListener implements View.OnClickListener {

    final MeetingLiveActivity activity;

    MeetingButtonClickListener(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speaker:
                activity.hideLoading();
                break;
            case R.id.password:
                activity.hideLoading();
                activity.togglePassword();
                break;
            case R.id.share:
                YYConferenceApplication.showToast("btn_share_meeting");
                activity.hideLoading();
                break;
            case R.id.rostrum:
                activity.hideLoading();
                if (null != activity.room) {
                    boolean free = false;
                    if (activity.room.isFree()) {
                        free = true;
                    }
                    // The last argument is 1 when the room reports free and 0 otherwise; for
                    // example, a free room sends 1. No request is sent while room is null.
                    RoomHttpSession.getInstance().modifyRostrum(activity, YYConferenceApplication.mUid,
                                                                YYConferenceApplication.mLgTokenTS,
                                                                YYConferenceApplication.mLgToken,
                                                                activity.room.getCompanyId(), activity.room.getMeetingId(),
                                                                free ? 1 : 0);
                }
                break;
            //===========ppt===========
            case R.id.ppt_close_btn:
                activity.confirmClosePpt(false);
                break;
            //===========my file=========
            case R.id.my_file_layout:
                activity.updateBottomMenu(false, true);
                // Marks the speaking state to be kept while the file screen is in front.
                activity.keepSpeakingState = true;
                Intent intentFile = new Intent(activity, MyFileActivity.class);
                // Request code 4096 is the value the activity's result callback must match for
                // this launch.
                activity.startActivityForResult(intentFile, 4096);
                break;
            case R.id.bottom_more_btn: {
                // Toggles the more menu by passing the negation of its current open flag.
                activity.updateBottomMenu(!activity.moreMenuOpen, false);
            }
            break;
            case R.id.btn_more_menu: {
                if (activity.morePopup.isShowing()) {
                    activity.morePopup.dismiss();
                } else {
                    activity.hideChatKeyboard();
                    // Height is a 20dp base plus 50dp per menu item, with each term converted to
                    // px and truncated separately; with 3 items that is 20 + 3 × 50 = 170dp.
                    activity.morePopup.setHeight(
                            (int)DisplayUtils.dpToPx(20.f) + (int)DisplayUtils.dpToPx(50.f) * activity.moreMenuAdapter.getItems().size());
                    // The x offset is -(popup width - button width + 12dp), so the popup's right
                    // edge lands 12dp left of the button's right edge; the y offset lifts it 8dp.
                    activity.morePopup.showAsDropDown(activity.mBtnMoreMenu,
                                                               -(activity.morePopup.getWidth() - activity.mBtnMoreMenu.getMeasuredWidth() + (int)DisplayUtils.dpToPx(12.f)),
                                                               -(int)DisplayUtils.dpToPx(8.f));
                }
                break;
            }
            case R.id.btn_start_audio: {
                // Permission code 2 gates audio. Tag 0 marks the speaking layout as audio, and tag
                // 1 in the video case marks it as video. The mic opens, and the layout is
                // disabled, only if the mic was not already active.
                if (activity.checkPermission(2)) {
                    activity.mLayoutOnSpeaking.setTag(0);
                    if (!ZalsaZaLiveSession.getInstance().isMicActive()) { //开麦
                        ZalsaZaLiveSession.getInstance().openMic();
                        activity.mLayoutStartAudioVideo.setEnabled(false);
                    }
                }
            }
            break;
            case R.id.btn_start_video: {
                if (activity.checkPermission(1)) {
                    activity.mLayoutOnSpeaking.setTag(1);
                    if (!ZalsaZaLiveSession.getInstance().isMicActive()) { //开麦
                        ZalsaZaLiveSession.getInstance().openMic();
                        activity.mLayoutStartAudioVideo.setEnabled(false);
                    }
                    // Short-circuit: openCamera is called only when not already publishing, and
                    // the layout is disabled only if openCamera returns true.
                    if(!ZalsaZaLiveSession.getInstance().isPublishing()
                            && ZalsaZaLiveSession.getInstance().openCamera()){ //开摄像头
                        activity.mLayoutStartAudioVideo.setEnabled(false);
                    }
                }
            }
            break;
            case R.id.layout_on_speaking: { //关闭发言
                // Mic and camera are closed independently. Each close disables the layout only
                // when it returns true, and the tag resets to 0 only after a successful mic close.
                if (ZalsaZaLiveSession.getInstance().isMicActive()) {
                    if (ZalsaZaLiveSession.getInstance().closeMic()) { //关麦
                        activity.mLayoutStartAudioVideo.setEnabled(false);
                        activity.mLayoutOnSpeaking.setTag(0);
                    }
                }
                if (ZalsaZaLiveSession.getInstance().isPublishing()) {
                    if (ZalsaZaLiveSession.getInstance().closeCamera()) { //关闭摄像头
                        activity.mLayoutStartAudioVideo.setEnabled(false);
                    }
                }
            }
            break;
            case R.id.btn_chat: {
                activity.updateBottomMenu(false, true);
                activity.setBottomMode(0);
            }
            break;
            // Three views share the online-people action through the fall-through case labels.
            case R.id.meeting_title:
            case R.id.textview_online_number:
            case R.id.forward_online_people_img_view: {
                activity.keepSpeakingState = true;
                Intent intent = new Intent(activity, OnLinePeopleActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.video_portrait_btn: {
                Logger2.debug(" portrait screen");
                activity.updateBottomMenu(false, true);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
            case R.id.video_landscape_btn: {
                Logger2.debug("land screen");
                // The camera preview takes precedence: if both camera and remote views are on,
                // only the camera hint appears. If neither is on, the screen rotates at once with
                // no dialog.
                if (activity.cameraViewOn) {
                    String content = activity.getString(R.string.full_screen_camera_hint);
                    CustomerAlerDialog.showTwoBtnAlerDialog(activity, content, new CameraHintConfirmListener(this));
                } else if (activity.remoteViewOn) {
                    String content = activity.getString(R.string.full_screen_viewer_hint);
                    CustomerAlerDialog.showTwoBtnAlerDialog(activity, content, new ViewerHintConfirmListener(this));
                } else {
                    activity.updateBottomMenu(false, true);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            break;
            case R.id.camera_switch_btn: {
                if (ZalsaZaLiveSession.getInstance().isPublishing() && activity.cameraPreview != null) {
                    // Flips the camera index: 1 becomes 0, and any other value becomes 1.
                    activity.defaultCamera = (activity.defaultCamera == 1) ? 0 : 1;
                    if (ZalsaZaLiveSession.getInstance().switchCamera(activity.defaultCamera)) {
                        // Only on a successful switch are the switching flag set and the switch
                        // button disabled.
                        activity.switchingCamera = true;
                        activity.mSwitchBtn.setEnabled(false);
                    }
                }
            }
            break;
            case R.id.group_chat_forbidden_layout:
                activity.refreshRoomInfo();
                break;
            default:
                break;
        }
    }
}
