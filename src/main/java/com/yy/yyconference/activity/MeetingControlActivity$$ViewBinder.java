/*
 * Binds the three CheckBox views of the meeting control layout into MeetingControlActivity's
 * fields, and clears them on unbind. Each lookup goes through findRequiredView and castView, so a
 * missing id or a view that is not a CheckBox stops binding, with the quoted field name in the
 * error.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class MeetingControlActivity$$ViewBinder<T extends MeetingControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vip, "field 'mVipCheckBtn'");
    target.mVipCheckBtn = (CheckBox) finder.castView(view, R.id.vip, "field 'mVipCheckBtn'");
    view = (View) finder.findRequiredView(source, R.id.visitor, "field 'mVisitorCheckBtn'");
    target.mVisitorCheckBtn = (CheckBox) finder.castView(view, R.id.visitor, "field 'mVisitorCheckBtn'");
    view = (View) finder.findRequiredView(source, R.id.meeting_starting, "field 'mMeetingStartCheckBtn'");
    target.mMeetingStartCheckBtn = (CheckBox) finder.castView(view, R.id.meeting_starting, "field 'mMeetingStartCheckBtn'");
  }

  /**
   * Nulls exactly the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mVipCheckBtn = null;
    target.mVisitorCheckBtn = null;
    target.mMeetingStartCheckBtn = null;
  }
}
