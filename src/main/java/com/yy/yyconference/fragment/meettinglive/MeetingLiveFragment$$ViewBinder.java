/*
 * ButterKnife binder for MeetingLiveFragment. bind finds the pager and the tab strip in the source
 * view by resource id and assigns them to the target's fields, failing if either view is missing,
 * and unbind clears both fields.
 */
package com.yy.yyconference.fragment.meettinglive;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MeetingLiveFragment$$ViewBinder<T extends MeetingLiveFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.mViewPager = finder.castView(finder.findRequiredView(source, 2131493284, "field 'mViewPager'"), 2131493284, "field 'mViewPager'");
    target.mTabStrip = finder.castView(finder.findRequiredView(source, 2131493252, "field 'mTabStrip'"), 2131493252, "field 'mTabStrip'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabStrip = null;
  }
}
