/*
 * Wires the views of the main screen layout into the matching fields of a MainActivity instance,
 * and clears them again later. bind looks up each id in the source through the ButterKnife finder
 * and casts the found View to the field's declared widget type. unbind sets the same eighteen
 * fields back to null. MainActivity calls ButterKnife.bind(this) right after setContentView, so
 * every id listed here must exist in that layout by then.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls works the same way. findRequiredView fails, quoting the field description,
   * if the id is absent from the source. castView fails if the view is not the expected widget
   * type. So a layout change that drops or retypes one of these ids breaks binding when the screen
   * is created, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup; only the cast result is kept, in the target
    // field.
    view = (View) finder.findRequiredView(source, R.id.imageview_room, "field 'mImageViewRoom'");
    target.mImageViewRoom = (ImageView) finder.castView(view, R.id.imageview_room, "field 'mImageViewRoom'");
    view = (View) finder.findRequiredView(source, R.id.imageview_message, "field 'mImageViewMessage'");
    target.mImageViewMessage = (ImageView) finder.castView(view, R.id.imageview_message, "field 'mImageViewMessage'");
    view = (View) finder.findRequiredView(source, R.id.imageview_me, "field 'mImageViewMe'");
    target.mImageViewMe = (ImageView) finder.castView(view, R.id.imageview_me, "field 'mImageViewMe'");
    view = (View) finder.findRequiredView(source, R.id.tab_room, "field 'mTabRoom'");
    target.mTabRoom = (RelativeLayout) finder.castView(view, R.id.tab_room, "field 'mTabRoom'");
    view = (View) finder.findRequiredView(source, R.id.tab_message, "field 'mTabMessage'");
    target.mTabMessage = (RelativeLayout) finder.castView(view, R.id.tab_message, "field 'mTabMessage'");
    view = (View) finder.findRequiredView(source, R.id.tab_me, "field 'mTabMe'");
    target.mTabMe = (RelativeLayout) finder.castView(view, R.id.tab_me, "field 'mTabMe'");
    view = (View) finder.findRequiredView(source, R.id.textview_room, "field 'mTextViewRoom'");
    target.mTextViewRoom = (TextView) finder.castView(view, R.id.textview_room, "field 'mTextViewRoom'");
    view = (View) finder.findRequiredView(source, R.id.textview_message, "field 'mTextViewMessage'");
    target.mTextViewMessage = (TextView) finder.castView(view, R.id.textview_message, "field 'mTextViewMessage'");
    view = (View) finder.findRequiredView(source, R.id.textview_me, "field 'mTextViewMe'");
    target.mTextViewMe = (TextView) finder.castView(view, R.id.textview_me, "field 'mTextViewMe'");
    // Ids and field names do not always line up: contacts_bubble fills mRoomBubble. The quoted
    // string names the field, and only appears in a binding error.
    view = (View) finder.findRequiredView(source, R.id.contacts_bubble, "field 'mRoomBubble'");
    target.mRoomBubble = (TextView) finder.castView(view, R.id.contacts_bubble, "field 'mRoomBubble'");
    view = (View) finder.findRequiredView(source, R.id.message_bubble, "field 'mMessageBubble'");
    target.mMessageBubble = (TextView) finder.castView(view, R.id.message_bubble, "field 'mMessageBubble'");
    view = (View) finder.findRequiredView(source, R.id.me_bubble, "field 'mMeBubble'");
    target.mMeBubble = (TextView) finder.castView(view, R.id.me_bubble, "field 'mMeBubble'");
    // btn_create_company fills mImageViewCreateCompany; the other buttons follow the same
    // id-to-field pattern.
    view = (View) finder.findRequiredView(source, R.id.btn_create_company, "field 'mImageViewCreateCompany'");
    target.mImageViewCreateCompany = (ImageView) finder.castView(view, R.id.btn_create_company, "field 'mImageViewCreateCompany'");
    view = (View) finder.findRequiredView(source, R.id.btn_room_more, "field 'mBtnRoomMore'");
    target.mBtnRoomMore = (ImageView) finder.castView(view, R.id.btn_room_more, "field 'mBtnRoomMore'");
    view = (View) finder.findRequiredView(source, R.id.btn_contact, "field 'mBtnContact'");
    target.mBtnContact = (ImageView) finder.castView(view, R.id.btn_contact, "field 'mBtnContact'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBackImgView'");
    target.mBtnBackImgView = (ImageView) finder.castView(view, R.id.btn_back, "field 'mBtnBackImgView'");
    view = (View) finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearchImgView'");
    target.mBtnSearchImgView = (ImageView) finder.castView(view, R.id.btn_search, "field 'mBtnSearchImgView'");
    view = (View) finder.findRequiredView(source, R.id.tv_network_status, "field 'mTvNetworkStatus'");
    target.mTvNetworkStatus = (TextView) finder.castView(view, R.id.tv_network_status, "field 'mTvNetworkStatus'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds these views; any later
   * access to them in the target sees null.
   */
  @Override public void unbind(T target) {
    target.mImageViewRoom = null;
    target.mImageViewMessage = null;
    target.mImageViewMe = null;
    target.mTabRoom = null;
    target.mTabMessage = null;
    target.mTabMe = null;
    target.mTextViewRoom = null;
    target.mTextViewMessage = null;
    target.mTextViewMe = null;
    target.mRoomBubble = null;
    target.mMessageBubble = null;
    target.mMeBubble = null;
    target.mImageViewCreateCompany = null;
    target.mBtnRoomMore = null;
    target.mBtnContact = null;
    target.mBtnBackImgView = null;
    target.mBtnSearchImgView = null;
    target.mTvNetworkStatus = null;
  }
}
