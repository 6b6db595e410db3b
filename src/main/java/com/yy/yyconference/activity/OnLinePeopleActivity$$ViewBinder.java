/*
 * Butter Knife binder for OnLinePeopleActivity: bind looks up four required views by id in the
 * source and casts each into the matching field of the target, and unbind clears those fields
 * again.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;

public class OnLinePeopleActivity$$ViewBinder<T extends com.yy.yyconference.activity.OnLinePeopleActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing from the
     * layout, so all four views must exist before the target can use them.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'mTextViewTitle'");
        target.mTextViewTitle = finder.castView(view, R.id.textview_title, "field 'mTextViewTitle'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
        target.mLoadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.listview_online, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview_online, "field 'mListView'");
    }

    /**
     * Nulling the fields drops the activity's references to the bound views.
     */
    @Override public void unbind(T target) {
        target.mTextViewTitle = null;
        target.mPtrClassicFrameLayout = null;
        target.mLoadMoreListViewContainer = null;
        target.mListView = null;
    }
}
