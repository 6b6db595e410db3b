/*
 * Binds the three views of ChannelMemberFragment by resource id and clears them again in unbind.
 * findRequiredView reports the quoted field name when a view is missing from the layout.
 */
package com.yy.yyconference.fragment.company;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class ChannelMemberFragment$$ViewBinder<T extends com.yy.yyconference.fragment.company.ChannelMemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is paired with castView, which casts the found view to the field's declared type
    // under the same field description.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_fail_layout, "field 'mLaodingFailLayout'");
    target.mLaodingFailLayout = finder.castView(view, R.id.loading_fail_layout, "field 'mLaodingFailLayout'");
  }

  @Override
  public void unbind(final T target) {
    target.mPtrClassicFrameLayout = null;
    target.mListView = null;
    target.mLaodingFailLayout = null;
  }
}
