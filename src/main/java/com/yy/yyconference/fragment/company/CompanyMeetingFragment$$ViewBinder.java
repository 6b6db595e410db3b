/*
 * Binds CompanyMeetingFragment's three @Bind fields by view id and clears them again. bind looks
 * up each id in the source and casts it to the field's type; findRequiredView fails when an id is
 * absent, so the layout must contain all three. unbind nulls the same fields.
 */
package com.yy.yyconference.fragment.company;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class CompanyMeetingFragment$$ViewBinder<T extends CompanyMeetingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fab_create_company, "field 'mFABCreateMeeting'");
    target.mFABCreateMeeting = finder.castView(view, R.id.fab_create_company, "field 'mFABCreateMeeting'");
  }

  @Override public void unbind(T target) {
    target.mPtrClassicFrameLayout = null;
    target.mListView = null;
    target.mFABCreateMeeting = null;
  }
}
