/*
 * Connects a ChannelFragment's eight annotated view fields to the views of an inflated layout
 * through ButterKnife. bind looks up each id in the source, checks that the view has the field's
 * widget type and stores it on the target. unbind clears the same eight fields so the fragment
 * stops holding those views. ButterKnife.bind(this, root) in ChannelFragment.onCreateView is what
 * reaches bind, so the fields can be used only after that call.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name if the id is absent from source, and
   * castView does the same if the view has another type. A layout change that drops or retypes one
   * of these ids therefore fails here at bind time, not later as a null or a bad cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_title_layout, "field 'mTitleViewLayout'");
    target.mTitleViewLayout = (RelativeLayout) finder.castView(view, R.id.channel_title_layout, "field 'mTitleViewLayout'");
    view = finder.findRequiredView(source, R.id.channel_title_textView, "field 'mChannelTitle'");
    target.mChannelTitle = (TextView) finder.castView(view, R.id.channel_title_textView, "field 'mChannelTitle'");
    view = finder.findRequiredView(source, R.id.btn_pop_channel, "field 'mBtnPopChannel'");
    target.mBtnPopChannel = (ImageButton) finder.castView(view, R.id.btn_pop_channel, "field 'mBtnPopChannel'");
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleBarLayout'");
    target.mTitleBarLayout = (RelativeLayout) finder.castView(view, R.id.title_bar_layout, "field 'mTitleBarLayout'");
    view = finder.findRequiredView(source, R.id.btn_channel_menu, "field 'mBtnChannelMenu'");
    target.mBtnChannelMenu = (ImageButton) finder.castView(view, R.id.btn_channel_menu, "field 'mBtnChannelMenu'");
    view = finder.findRequiredView(source, R.id.btn_drawer_show, "field 'mBtnDrawerShow'");
    target.mBtnDrawerShow = (ImageButton) finder.castView(view, R.id.btn_drawer_show, "field 'mBtnDrawerShow'");
    view = finder.findRequiredView(source, R.id.layout_channel_view_pager, "field 'mLayoutChannelView'");
    target.mLayoutChannelView = (RelativeLayout) finder.castView(view, R.id.layout_channel_view_pager, "field 'mLayoutChannelView'");
    view = finder.findRequiredView(source, R.id.fragment_channel_select_meeting_list, "field 'mListSelectChannel'");
    target.mListSelectChannel = (ListView) finder.castView(view, R.id.fragment_channel_select_meeting_list, "field 'mListSelectChannel'");
  }

  /**
   * Sets back to null exactly the fields bind filled. The target's fields are package-private, so
   * this class, in the same package, can write them directly.
   */
  @Override public void unbind(T target) {
    target.mTitleViewLayout = null;
    target.mChannelTitle = null;
    target.mBtnPopChannel = null;
    target.mTitleBarLayout = null;
    target.mBtnChannelMenu = null;
    target.mBtnDrawerShow = null;
    target.mLayoutChannelView = null;
    target.mListSelectChannel = null;
  }
}
