/*
 * Looks up the pull-to-refresh frame and the list view by id in the fragment's inflated layout and
 * stores them in the target's fields, then sets both fields back to null on unbind.
 */
package com.yy.yyconference.fragment.company;

import com.yy.yyconference.R;

public class CompanyMemberFragment$$ViewBinder<T extends com.yy.yyconference.fragment.company.CompanyMemberFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so the field is never left null after a successful bind.
    target.mPtrClassicFrameLayout = (in.srain.cube.views.ptr.PtrClassicFrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'"), R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    target.mListView = (android.widget.ListView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mPtrClassicFrameLayout = null;
    target.mListView = null;
  }
}
