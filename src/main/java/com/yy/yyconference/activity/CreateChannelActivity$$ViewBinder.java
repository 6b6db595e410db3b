/*
 * Binds the create-channel screen's five views to the activity's fields by layout id, and clears
 * those fields again on unbind.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class CreateChannelActivity$$ViewBinder<T extends com.yy.yyconference.activity.CreateChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up, then cast to the field's declared type. The quoted field name
    // appears in ButterKnife's error if the id is missing from the layout or the view has an
    // incompatible type.
    view = finder.findRequiredView(source, R.id.allow_radio, "field 'mAllowAddFriendRadio'");
    target.mAllowAddFriendRadio = finder.castView(view, R.id.allow_radio, "field 'mAllowAddFriendRadio'");
    view = finder.findRequiredView(source, R.id.btn_create_channel, "field 'mBtnCreateChannel'");
    target.mBtnCreateChannel = finder.castView(view, R.id.btn_create_channel, "field 'mBtnCreateChannel'");
    view = finder.findRequiredView(source, R.id.channel_name_editText, "field 'mChannelNameEditView'");
    target.mChannelNameEditView = finder.castView(view, R.id.channel_name_editText, "field 'mChannelNameEditView'");
    view = finder.findRequiredView(source, R.id.channel_imageView, "field 'mChannelHeadImage'");
    target.mChannelHeadImage = finder.castView(view, R.id.channel_imageView, "field 'mChannelHeadImage'");
    view = finder.findRequiredView(source, R.id.camera, "field 'mCamera'");
    target.mCamera = finder.castView(view, R.id.camera, "field 'mCamera'");
  }

  /**
   * Unbinding nulls every field set in bind, so the activity no longer holds views after its
   * layout is released.
   */
  @Override public void unbind(T target) {
    target.mAllowAddFriendRadio = null;
    target.mBtnCreateChannel = null;
    target.mChannelNameEditView = null;
    target.mChannelHeadImage = null;
    target.mCamera = null;
  }
}
