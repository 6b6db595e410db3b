/*
 * Binds each of ChannelMeetingFragment's six view fields to the view with the matching resource id
 * in the inflated layout, and nulls them all again on unbind.
 */
package com.yy.yyconference.fragment.company;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class ChannelMeetingFragment$$ViewBinder<T extends com.yy.yyconference.fragment.company.ChannelMeetingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is resolved in two steps: findRequiredView looks the id up under source and fails
   * with an error naming the field if it is absent, then castView converts the view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_fail_layout, "field 'mLaodingFailLayout'");
    target.mLaodingFailLayout = finder.castView(view, R.id.loading_fail_layout, "field 'mLaodingFailLayout'");
    view = finder.findRequiredView(source, R.id.no_meeting_layout, "field 'mLayoutNoMeeting'");
    target.mLayoutNoMeeting = finder.castView(view, R.id.no_meeting_layout, "field 'mLayoutNoMeeting'");
    view = finder.findRequiredView(source, R.id.add_meeting_layout, "field 'mLayoutAddMeeting'");
    target.mLayoutAddMeeting = finder.castView(view, R.id.add_meeting_layout, "field 'mLayoutAddMeeting'");
    // The same swipe_container view is later looked up again by onCreateView, so both lookups must
    // resolve to this PtrYYLogoHeaderFramelayout.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.fragment_channel_meeting_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.fragment_channel_meeting_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.create_meeting, "field 'mCreateMeeting'");
    target.mCreateMeeting = finder.castView(view, R.id.create_meeting, "field 'mCreateMeeting'");
  }

  /**
   * Clearing every bound field releases the fragment's references to the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mLaodingFailLayout = null;
    target.mLayoutNoMeeting = null;
    target.mLayoutAddMeeting = null;
    target.mPtrClassicFrameLayout = null;
    target.mListView = null;
    target.mCreateMeeting = null;
  }
}
