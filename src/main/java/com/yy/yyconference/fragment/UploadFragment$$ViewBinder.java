/*
 * Binds UploadFragment's six view fields to the views with matching ids in the given source, and
 * clears them again on unbind. For each field, bind looks up the id as a required view and casts
 * it to the field's type. The quoted text names the field in the error raised when that view is
 * missing. unbind sets every field back to null, so the fragment keeps no view references once its
 * view is gone.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class UploadFragment$$ViewBinder<T extends UploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in error messages, while the cast in castView
    // follows the type of the target field.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.swipe_container, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.drawer_button, "field 'mDrawerButton'");
    target.mDrawerButton = finder.castView(view, R.id.drawer_button, "field 'mDrawerButton'");
    view = finder.findRequiredView(source, R.id.upload_file, "field 'mUploadFileBtn'");
    target.mUploadFileBtn = finder.castView(view, R.id.upload_file, "field 'mUploadFileBtn'");
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.tips_layout, "field 'mTipsLayout'");
  }

  /**
   * Every field assigned in bind must be cleared here as well, or the fragment holds stale views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPtrClassicFrameLayout = null;
    target.mLoadMoreListViewContainer = null;
    target.mListView = null;
    target.mDrawerButton = null;
    target.mUploadFileBtn = null;
    target.mTipsLayout = null;
  }
}
