/*
 * Binds the four @Bind fields of a ContactActivity, or a subclass, to views found by id in source.
 * findRequiredView throws when an id is absent, and castView casts each view to its field's type.
 * unbind sets the same four fields back to null. ButterKnife.bind(this) in
 * ContactActivity.initView uses this binder after setContentView has inflated the layout.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class ContactActivity$$ViewBinder<T extends ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field description is used only in the error message if the view is missing.
    view = finder.findRequiredView(source, R.id.school_friend_member, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.school_friend_member, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.search_friend_layout, "field 'mSearchInputayout'");
    target.mSearchInputayout = finder.castView(view, R.id.search_friend_layout, "field 'mSearchInputayout'");
    view = finder.findRequiredView(source, R.id.friend_member_search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.friend_member_search_input, "field 'mSearchInput'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPtrClassicFrameLayout = null;
    target.mSearchInputayout = null;
    target.mSearchInput = null;
  }
}
