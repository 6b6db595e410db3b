/*
 * Connects the @Bind fields of ChannelInfoActivity to views in its layout. bind looks up each view
 * by resource id in the source and casts it to the field's declared type, and unbind sets the same
 * nineteen fields back to null. The activity calls ButterKnife.bind(this) in onCreate, which
 * reaches this binder, so the fields hold views only after that call. After unbind they hold null
 * again.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.widget.RoundImageView;

public class ChannelInfoActivity$$ViewBinder<T extends ChannelInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target's fields in a fixed order, one lookup and one cast per field. The quoted
   * field name goes into the error message that findRequiredView or castView raises when an id is
   * missing from the layout or names a view of the wrong type. So a renamed layout id or a changed
   * widget type fails here, at bind time, rather than later as a null or cast error inside the
   * activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, and each result is stored in its field before the
    // next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.btn_back_channel_info, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back_channel_info, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.iv_channel_logo, "field 'mIvChannelLogo'");
    target.mIvChannelLogo = finder.castView(view, R.id.iv_channel_logo, "field 'mIvChannelLogo'");
    view = finder.findRequiredView(source, R.id.tv_channel_info_name, "field 'mTvChannelName'");
    target.mTvChannelName = finder.castView(view, R.id.tv_channel_info_name, "field 'mTvChannelName'");
    view = finder.findRequiredView(source, R.id.tv_channel_info_id, "field 'mTvChannelId'");
    target.mTvChannelId = finder.castView(view, R.id.tv_channel_info_id, "field 'mTvChannelId'");
    view = finder.findRequiredView(source, R.id.tv_channel_info_owner, "field 'mTvChannelOwner'");
    target.mTvChannelOwner = finder.castView(view, R.id.tv_channel_info_owner, "field 'mTvChannelOwner'");
    // castView returns the field's type (CheckBox here) inferred from the assignment, so the
    // layout element with this id must be a CheckBox or a subclass of it.
    view = finder.findRequiredView(source, R.id.cb_channel_setting_add_friend, "field 'mCbChannelAddFriend'");
    target.mCbChannelAddFriend = finder.castView(view, R.id.cb_channel_setting_add_friend, "field 'mCbChannelAddFriend'");
    view = finder.findRequiredView(source, R.id.tv_channel_info_intro, "field 'mTvChannelIntro'");
    target.mTvChannelIntro = finder.castView(view, R.id.tv_channel_info_intro, "field 'mTvChannelIntro'");
    view = finder.findRequiredView(source, R.id.tv_channel_info_announcement, "field 'mTvChannelAnnouncement'");
    target.mTvChannelAnnouncement = finder.castView(view, R.id.tv_channel_info_announcement, "field 'mTvChannelAnnouncement'");
    view = finder.findRequiredView(source, R.id.iv_channel_delete, "field 'mIvChannelDelete'");
    target.mIvChannelDelete = finder.castView(view, R.id.iv_channel_delete, "field 'mIvChannelDelete'");
    view = finder.findRequiredView(source, R.id.iv_setting_into_logo, "field 'mIvIntoLogo'");
    target.mIvIntoLogo = finder.castView(view, R.id.iv_setting_into_logo, "field 'mIvIntoLogo'");
    view = finder.findRequiredView(source, R.id.iv_setting_into_channel_name, "field 'mIvIntoName'");
    target.mIvIntoName = finder.castView(view, R.id.iv_setting_into_channel_name, "field 'mIvIntoName'");
    view = finder.findRequiredView(source, R.id.iv_setting_into_channel_intro, "field 'mIvIntoIntro'");
    target.mIvIntoIntro = finder.castView(view, R.id.iv_setting_into_channel_intro, "field 'mIvIntoIntro'");
    view = finder.findRequiredView(source, R.id.iv_setting_into_channel_announcement, "field 'mIvIntoAnnouncement'");
    target.mIvIntoAnnouncement = finder.castView(view, R.id.iv_setting_into_channel_announcement, "field 'mIvIntoAnnouncement'");
    view = finder.findRequiredView(source, R.id.layout_channel_info_logo, "field 'mLayoutChannelLogo'");
    target.mLayoutChannelLogo = finder.castView(view, R.id.layout_channel_info_logo, "field 'mLayoutChannelLogo'");
    view = finder.findRequiredView(source, R.id.layout_channel_info_name, "field 'mLayoutChannelName'");
    target.mLayoutChannelName = finder.castView(view, R.id.layout_channel_info_name, "field 'mLayoutChannelName'");
    view = finder.findRequiredView(source, R.id.layout_channel_info_intro, "field 'mLayoutChannelIntro'");
    target.mLayoutChannelIntro = finder.castView(view, R.id.layout_channel_info_intro, "field 'mLayoutChannelIntro'");
    view = finder.findRequiredView(source, R.id.layout_channel_info_announcement, "field 'mLayoutChannelAnnouncement'");
    target.mLayoutChannelAnnouncement = finder.castView(view, R.id.layout_channel_info_announcement, "field 'mLayoutChannelAnnouncement'");
    view = finder.findRequiredView(source, R.id.layout_channel_delete, "field 'mLayoutChannelDelete'");
    target.mLayoutChannelDelete = finder.castView(view, R.id.layout_channel_delete, "field 'mLayoutChannelDelete'");
    view = finder.findRequiredView(source, R.id.delete_channel_text_view, "field 'mDeleteChannelTextView'");
    target.mDeleteChannelTextView = finder.castView(view, R.id.delete_channel_text_view, "field 'mDeleteChannelTextView'");
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. Any field added to bind must also
   * be nulled here.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mIvChannelLogo = null;
    target.mTvChannelName = null;
    target.mTvChannelId = null;
    target.mTvChannelOwner = null;
    target.mCbChannelAddFriend = null;
    target.mTvChannelIntro = null;
    target.mTvChannelAnnouncement = null;
    target.mIvChannelDelete = null;
    target.mIvIntoLogo = null;
    target.mIvIntoName = null;
    target.mIvIntoIntro = null;
    target.mIvIntoAnnouncement = null;
    target.mLayoutChannelLogo = null;
    target.mLayoutChannelName = null;
    target.mLayoutChannelIntro = null;
    target.mLayoutChannelAnnouncement = null;
    target.mLayoutChannelDelete = null;
    target.mDeleteChannelTextView = null;
  }
}
