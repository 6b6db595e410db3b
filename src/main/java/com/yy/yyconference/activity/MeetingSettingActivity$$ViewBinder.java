/*
 * Connects each annotated view field of MeetingSettingActivity to its view in the layout, and
 * clears those fields again. ButterKnife calls bind with a finder and a source to search. For each
 * field, bind looks the id up with findRequiredView and casts the result to the field's declared
 * type with castView. unbind sets the same eleven fields back to null, so the activity no longer
 * refers to those views through them.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

/**
 * T must be MeetingSettingActivity or a subclass, because bind writes that class's package-private
 * fields directly.
 */
public class MeetingSettingActivity$$ViewBinder<T extends com.yy.yyconference.activity.MeetingSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails rather than returning null when the id is
   * missing from the source. The quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meeting_setting_background, "field 'mMeetingLogo'");
    // castView converts the found View to the field's declared type, here ImageView. If the layout
    // has a view of another type under this id, binding fails here and not at a later use.
    target.mMeetingLogo = finder.castView(view, R.id.meeting_setting_background, "field 'mMeetingLogo'");
    view = finder.findRequiredView(source, R.id.meeting_setting_changne_logo, "field 'mMeetingChanngeLogo'");
    target.mMeetingChanngeLogo = finder.castView(view, R.id.meeting_setting_changne_logo, "field 'mMeetingChanngeLogo'");
    view = finder.findRequiredView(source, R.id.meeting_setting_name, "field 'mMeetingName'");
    target.mMeetingName = finder.castView(view, R.id.meeting_setting_name, "field 'mMeetingName'");
    view = finder.findRequiredView(source, R.id.meeting_setting_name_layout, "field 'mMeetingNameayout'");
    target.mMeetingNameayout = finder.castView(view, R.id.meeting_setting_name_layout, "field 'mMeetingNameayout'");
    view = finder.findRequiredView(source, R.id.meeting_setting_pwd_label, "field 'mMeetingPwdLabel'");
    target.mMeetingPwdLabel = finder.castView(view, R.id.meeting_setting_pwd_label, "field 'mMeetingPwdLabel'");
    view = finder.findRequiredView(source, R.id.meeting_setting_pwd, "field 'mMeetingPwd'");
    target.mMeetingPwd = finder.castView(view, R.id.meeting_setting_pwd, "field 'mMeetingPwd'");
    view = finder.findRequiredView(source, R.id.meeting_setting_pwd_layout, "field 'mMeetingPwdLayout'");
    target.mMeetingPwdLayout = finder.castView(view, R.id.meeting_setting_pwd_layout, "field 'mMeetingPwdLayout'");
    view = finder.findRequiredView(source, R.id.meeting_setting_starting, "field 'mMeetingStartCheckBtn'");
    // The activity reads this check box's checked state when it sends the on-air change.
    target.mMeetingStartCheckBtn = finder.castView(view, R.id.meeting_setting_starting, "field 'mMeetingStartCheckBtn'");
    view = finder.findRequiredView(source, R.id.meeting_setting_delete, "field 'mMeetingDeleteBtn'");
    target.mMeetingDeleteBtn = finder.castView(view, R.id.meeting_setting_delete, "field 'mMeetingDeleteBtn'");
    view = finder.findRequiredView(source, R.id.meeting_setting_enter_permission_layout, "field 'mLayoutMeetingPermission'");
    target.mLayoutMeetingPermission = finder.castView(view, R.id.meeting_setting_enter_permission_layout, "field 'mLayoutMeetingPermission'");
    view = finder.findRequiredView(source, R.id.tv_meeting_enter_permission, "field 'mTvMeetingPermission'");
    target.mTvMeetingPermission = finder.castView(view, R.id.tv_meeting_enter_permission, "field 'mTvMeetingPermission'");
  }

  /**
   * Clears the same fields in the same order as bind. A field added to bind must also be cleared
   * here, or it keeps its view after unbind.
   */
  @Override public void unbind(T target) {
    target.mMeetingLogo = null;
    target.mMeetingChanngeLogo = null;
    target.mMeetingName = null;
    target.mMeetingNameayout = null;
    target.mMeetingPwdLabel = null;
    target.mMeetingPwd = null;
    target.mMeetingPwdLayout = null;
    target.mMeetingStartCheckBtn = null;
    target.mMeetingDeleteBtn = null;
    target.mLayoutMeetingPermission = null;
    target.mTvMeetingPermission = null;
  }
}
