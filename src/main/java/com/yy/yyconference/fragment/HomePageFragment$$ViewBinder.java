/*
 * Wires HomePageFragment's five annotated view fields to views in the layout given to
 * ButterKnife.bind, and clears them in unbind. Each lookup throws, naming the quoted field, if the
 * id is missing or its view is not of the field's type. The layout must therefore hold all five
 * ids with matching widget classes.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_title_textView, "field 'mChannelTitle'");
    target.mChannelTitle = (TextView) finder.castView(view, R.id.channel_title_textView, "field 'mChannelTitle'");
    view = finder.findRequiredView(source, R.id.no_channel_layout, "field 'mNoChannelLayout'");
    target.mNoChannelLayout = (RelativeLayout) finder.castView(view, R.id.no_channel_layout, "field 'mNoChannelLayout'");
    view = finder.findRequiredView(source, R.id.btn_create_channel, "field 'mBtnCreateChannel'");
    target.mBtnCreateChannel = (Button) finder.castView(view, R.id.btn_create_channel, "field 'mBtnCreateChannel'");
    view = finder.findRequiredView(source, R.id.btn_search_channel, "field 'mBtnSearchChannel'");
    target.mBtnSearchChannel = (Button) finder.castView(view, R.id.btn_search_channel, "field 'mBtnSearchChannel'");
    view = finder.findRequiredView(source, R.id.drawer_button, "field 'mImgButton'");
    target.mImgButton = (ImageButton) finder.castView(view, R.id.drawer_button, "field 'mImgButton'");
  }

  /**
   * Nulls exactly the fields bind set, so the fragment no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.mChannelTitle = null;
    target.mNoChannelLayout = null;
    target.mBtnCreateChannel = null;
    target.mBtnSearchChannel = null;
    target.mImgButton = null;
  }
}
