/*
 * Binds the create-meeting screen's logo image, create button, change-logo button and name field
 * to the activity's fields by layout id.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class CreateMeetingActivity$$ViewBinder<T extends com.yy.yyconference.activity.CreateMeetingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises a ButterKnife error naming the quoted field if the id is absent.
    // castView does the same if the view does not fit the field type.
    view = finder.findRequiredView(source, R.id.meeting_background, "field 'mMeetingLogo'");
    target.mMeetingLogo = finder.castView(view, R.id.meeting_background, "field 'mMeetingLogo'");
    view = finder.findRequiredView(source, R.id.btn_meeting_create, "field 'btnMeetingCreate'");
    target.btnMeetingCreate = finder.castView(view, R.id.btn_meeting_create, "field 'btnMeetingCreate'");
    view = finder.findRequiredView(source, R.id.btn_change_meeting_logo, "field 'btnChangeMeetingLogo'");
    target.btnChangeMeetingLogo = finder.castView(view, R.id.btn_change_meeting_logo, "field 'btnChangeMeetingLogo'");
    view = finder.findRequiredView(source, R.id.et_meeting_setting_name, "field 'etMeetingName'");
    target.etMeetingName = finder.castView(view, R.id.et_meeting_setting_name, "field 'etMeetingName'");
  }

  /**
   * Unbinding clears the same four fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.mMeetingLogo = null;
    target.btnMeetingCreate = null;
    target.btnChangeMeetingLogo = null;
    target.etMeetingName = null;
  }
}
