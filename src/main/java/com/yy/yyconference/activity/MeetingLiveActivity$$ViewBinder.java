/*
 * Connects each view field of MeetingLiveActivity to its widget through ButterKnife's Finder. bind
 * looks up every id in source with findRequiredView, casts the result to the field's type with
 * castView and stores it on target; unbind sets the same fields back to null. Both methods list
 * the same fields in the same order, so a field added to one must be added to the other. Fields
 * are assigned directly, so they cannot be private to the activity.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

/**
 * The type bound T lets this binder serve MeetingLiveActivity or any subclass of it, with every
 * field reached through target.
 */
public class MeetingLiveActivity$$ViewBinder<T extends com.yy.yyconference.activity.MeetingLiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what finder searches, an activity or a view depending on which Finder is passed, and
   * target receives the results.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup, so each cast must read it before the next findRequiredView
    // overwrites it.
    View view;
    // findRequiredView throws when the id is absent and puts the quoted field description in its
    // message, so a layout without root_layout fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    // castView casts to the declared field type and reports the same description if the widget is
    // of another class.
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.meeting_common_layout, "field 'mMeetingCommonLayout'");
    target.mMeetingCommonLayout = finder.castView(view, R.id.meeting_common_layout, "field 'mMeetingCommonLayout'");
    // The audio start button, the bottom_control_bar, the video start button and their shared
    // container are bound in that order.
    view = finder.findRequiredView(source, R.id.btn_start_audio, "field 'mBtnStartAudio'");
    target.mBtnStartAudio = finder.castView(view, R.id.btn_start_audio, "field 'mBtnStartAudio'");
    view = finder.findRequiredView(source, R.id.bottom_control_bar, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_control_bar, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.btn_start_video, "field 'mBtnStartVideo'");
    target.mBtnStartVideo = finder.castView(view, R.id.btn_start_video, "field 'mBtnStartVideo'");
    view = finder.findRequiredView(source, R.id.layout_start_audio_video, "field 'mLayoutStartAudioVideo'");
    target.mLayoutStartAudioVideo = finder.castView(view, R.id.layout_start_audio_video, "field 'mLayoutStartAudioVideo'");
    // The speaking indicator layout, then the text view that belongs to it.
    view = finder.findRequiredView(source, R.id.layout_on_speaking, "field 'mLayoutOnSpeaking'");
    target.mLayoutOnSpeaking = finder.castView(view, R.id.layout_on_speaking, "field 'mLayoutOnSpeaking'");
    view = finder.findRequiredView(source, R.id.textview_on_speaking, "field 'mTextViewOnSpeaking'");
    target.mTextViewOnSpeaking = finder.castView(view, R.id.textview_on_speaking, "field 'mTextViewOnSpeaking'");
    // Chat button and bottom more button; the bottom more button is a separate field from
    // mBtnMoreMenu bound further down.
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'mBtnChat'");
    target.mBtnChat = finder.castView(view, R.id.btn_chat, "field 'mBtnChat'");
    view = finder.findRequiredView(source, R.id.bottom_more_btn, "field 'mBtnBottomMoreMenu'");
    target.mBtnBottomMoreMenu = finder.castView(view, R.id.bottom_more_btn, "field 'mBtnBottomMoreMenu'");
    // Pseudo control bar, chat box and media bar, each a required view.
    view = finder.findRequiredView(source, R.id.pseudo_control_bar, "field 'mPseudoControlBar'");
    target.mPseudoControlBar = finder.castView(view, R.id.pseudo_control_bar, "field 'mPseudoControlBar'");
    view = finder.findRequiredView(source, R.id.chat_box, "field 'mChatBox'");
    target.mChatBox = finder.castView(view, R.id.chat_box, "field 'mChatBox'");
    view = finder.findRequiredView(source, R.id.media_bar, "field 'mMediaBar'");
    target.mMediaBar = finder.castView(view, R.id.media_bar, "field 'mMediaBar'");
    view = finder.findRequiredView(source, R.id.btn_more_menu, "field 'mBtnMoreMenu'");
    target.mBtnMoreMenu = finder.castView(view, R.id.btn_more_menu, "field 'mBtnMoreMenu'");
    // Top bar details: online count, meeting title from meeting_title, and the forward image view.
    view = finder.findRequiredView(source, R.id.textview_online_number, "field 'mOnlineNumber'");
    target.mOnlineNumber = finder.castView(view, R.id.textview_online_number, "field 'mOnlineNumber'");
    view = finder.findRequiredView(source, R.id.meeting_title, "field 'mMeetingName'");
    target.mMeetingName = finder.castView(view, R.id.meeting_title, "field 'mMeetingName'");
    view = finder.findRequiredView(source, R.id.forward_online_people_img_view, "field 'mForwardOnlinePeopleImgView'");
    target.mForwardOnlinePeopleImgView = finder.castView(view, R.id.forward_online_people_img_view, "field 'mForwardOnlinePeopleImgView'");
    view = finder.findRequiredView(source, R.id.multi_func_root_layout, "field 'mMulFuncRootLayout'");
    target.mMulFuncRootLayout = finder.castView(view, R.id.multi_func_root_layout, "field 'mMulFuncRootLayout'");
    // The rostrum view and its pseudo counterpart, stored under mPesudeRostrumLayout exactly as
    // that field is spelled.
    view = finder.findRequiredView(source, R.id.rostrum_view, "field 'mRostrumLayout'");
    target.mRostrumLayout = finder.castView(view, R.id.rostrum_view, "field 'mRostrumLayout'");
    view = finder.findRequiredView(source, R.id.rostrum_view_pseudo, "field 'mPesudeRostrumLayout'");
    target.mPesudeRostrumLayout = finder.castView(view, R.id.rostrum_view_pseudo, "field 'mPesudeRostrumLayout'");
    view = finder.findRequiredView(source, R.id.top_bar_view, "field 'mTopBarView'");
    target.mTopBarView = finder.castView(view, R.id.top_bar_view, "field 'mTopBarView'");
    // Video and PPT area: the shared root, the video and PPT layouts, the camera and remote
    // previews, then the PPT pager.
    view = finder.findRequiredView(source, R.id.root_video_ppt_view_layout, "field 'mVideoPPTRootViewLayout'");
    target.mVideoPPTRootViewLayout = finder.castView(view, R.id.root_video_ppt_view_layout, "field 'mVideoPPTRootViewLayout'");
    view = finder.findRequiredView(source, R.id.video_view_layout, "field 'mVideoRelativeLayout'");
    target.mVideoRelativeLayout = finder.castView(view, R.id.video_view_layout, "field 'mVideoRelativeLayout'");
    view = finder.findRequiredView(source, R.id.ui_ppt_layout, "field 'mPPTUIRelativeLayout'");
    target.mPPTUIRelativeLayout = finder.castView(view, R.id.ui_ppt_layout, "field 'mPPTUIRelativeLayout'");
    view = finder.findRequiredView(source, R.id.ppt_view_layout, "field 'mPPTRelativeLayout'");
    target.mPPTRelativeLayout = finder.castView(view, R.id.ppt_view_layout, "field 'mPPTRelativeLayout'");
    view = finder.findRequiredView(source, R.id.camera_preview_layout, "field 'mCamereViewLayout'");
    target.mCamereViewLayout = finder.castView(view, R.id.camera_preview_layout, "field 'mCamereViewLayout'");
    view = finder.findRequiredView(source, R.id.remote_preview_layout, "field 'mRemoteViewLayout'");
    target.mRemoteViewLayout = finder.castView(view, R.id.remote_preview_layout, "field 'mRemoteViewLayout'");
    view = finder.findRequiredView(source, R.id.ppt_pager_view, "field 'mPPTShowView'");
    target.mPPTShowView = finder.castView(view, R.id.ppt_pager_view, "field 'mPPTShowView'");
    // R.id.list goes into mListView and chat_list_layout into mChatListView; ids and field names
    // differ here, so match by id when the layout changes.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.chat_list_layout, "field 'mChatListView'");
    target.mChatListView = finder.castView(view, R.id.chat_list_layout, "field 'mChatListView'");
    // Close button, the two full screen toggle buttons and the video bottom bar.
    view = finder.findRequiredView(source, R.id.ppt_close_btn, "field 'mPPTCloseBtn'");
    target.mPPTCloseBtn = finder.castView(view, R.id.ppt_close_btn, "field 'mPPTCloseBtn'");
    view = finder.findRequiredView(source, R.id.video_landscape_btn, "field 'mVideoFullScreenBtn'");
    target.mVideoFullScreenBtn = finder.castView(view, R.id.video_landscape_btn, "field 'mVideoFullScreenBtn'");
    view = finder.findRequiredView(source, R.id.video_portrait_btn, "field 'mVideoExitFullScreenBtn'");
    target.mVideoExitFullScreenBtn = finder.castView(view, R.id.video_portrait_btn, "field 'mVideoExitFullScreenBtn'");
    view = finder.findRequiredView(source, R.id.video_bottom_bar, "field 'mVideoBottomBar'");
    target.mVideoBottomBar = finder.castView(view, R.id.video_bottom_bar, "field 'mVideoBottomBar'");
    // The two chat text views, numbered 1 and 2 in both id and field name.
    view = finder.findRequiredView(source, R.id.chat_textView1, "field 'mChatTextView1'");
    target.mChatTextView1 = finder.castView(view, R.id.chat_textView1, "field 'mChatTextView1'");
    view = finder.findRequiredView(source, R.id.chat_textView2, "field 'mChatTextView2'");
    target.mChatTextView2 = finder.castView(view, R.id.chat_textView2, "field 'mChatTextView2'");
    view = finder.findRequiredView(source, R.id.camera_switch_btn, "field 'mSwitchBtn'");
    target.mSwitchBtn = finder.castView(view, R.id.camera_switch_btn, "field 'mSwitchBtn'");
    // More menu layout, then the group chat forbidden layout, image button and text view, with the
    // file layout between them.
    view = finder.findRequiredView(source, R.id.bottom_more_menu_layout, "field 'mBottomMoreMenuLayout'");
    target.mBottomMoreMenuLayout = finder.castView(view, R.id.bottom_more_menu_layout, "field 'mBottomMoreMenuLayout'");
    view = finder.findRequiredView(source, R.id.group_chat_forbidden_layout, "field 'mGroupChatForbiddenLayout'");
    target.mGroupChatForbiddenLayout = finder.castView(view, R.id.group_chat_forbidden_layout, "field 'mGroupChatForbiddenLayout'");
    view = finder.findRequiredView(source, R.id.my_file_layout, "field 'mMyFileLayout'");
    target.mMyFileLayout = finder.castView(view, R.id.my_file_layout, "field 'mMyFileLayout'");
    view = finder.findRequiredView(source, R.id.group_chat_forbidden_imgbtn, "field 'mGroupChatForbiddenBtn'");
    target.mGroupChatForbiddenBtn = finder.castView(view, R.id.group_chat_forbidden_imgbtn, "field 'mGroupChatForbiddenBtn'");
    view = finder.findRequiredView(source, R.id.group_chat_forbidden_textview, "field 'mGroupChatForbiddenTextView'");
    target.mGroupChatForbiddenTextView = finder.castView(view, R.id.group_chat_forbidden_textview, "field 'mGroupChatForbiddenTextView'");
    // Last binding; unbind ends with this same field.
    view = finder.findRequiredView(source, R.id.bottom_bar_layout, "field 'mBottomBarLayout'");
    target.mBottomBarLayout = finder.castView(view, R.id.bottom_bar_layout, "field 'mBottomBarLayout'");
  }

  /**
   * Nulls every reference set by bind so target no longer holds the views; the views and their
   * listeners are not touched.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mMeetingCommonLayout = null;
    target.mBtnStartAudio = null;
    target.mBottomLayout = null;
    target.mBtnStartVideo = null;
    target.mLayoutStartAudioVideo = null;
    target.mLayoutOnSpeaking = null;
    target.mTextViewOnSpeaking = null;
    target.mBtnChat = null;
    target.mBtnBottomMoreMenu = null;
    target.mPseudoControlBar = null;
    target.mChatBox = null;
    target.mMediaBar = null;
    target.mBtnMoreMenu = null;
    target.mOnlineNumber = null;
    target.mMeetingName = null;
    target.mForwardOnlinePeopleImgView = null;
    target.mMulFuncRootLayout = null;
    // Both rostrum fields are cleared, including the pseudo one.
    target.mRostrumLayout = null;
    target.mPesudeRostrumLayout = null;
    target.mTopBarView = null;
    target.mVideoPPTRootViewLayout = null;
    target.mVideoRelativeLayout = null;
    target.mPPTUIRelativeLayout = null;
    target.mPPTRelativeLayout = null;
    target.mCamereViewLayout = null;
    target.mRemoteViewLayout = null;
    // Clears the PPT pager reference together with the other video and PPT area fields.
    target.mPPTShowView = null;
    target.mListView = null;
    target.mChatListView = null;
    target.mPPTCloseBtn = null;
    target.mVideoFullScreenBtn = null;
    target.mVideoExitFullScreenBtn = null;
    target.mVideoBottomBar = null;
    target.mChatTextView1 = null;
    target.mChatTextView2 = null;
    target.mSwitchBtn = null;
    target.mBottomMoreMenuLayout = null;
    target.mGroupChatForbiddenLayout = null;
    target.mMyFileLayout = null;
    target.mGroupChatForbiddenBtn = null;
    target.mGroupChatForbiddenTextView = null;
    // Matches the last field bound in bind, keeping the two lists the same length.
    target.mBottomBarLayout = null;
  }
}
