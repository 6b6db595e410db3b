/*
 * Connects ModifyPeopleInfoActivity's eight view fields to their views in the layout, and clears
 * them again. bind looks each id up with findRequiredView, which fails on a missing id and puts
 * the quoted field name in the error. It then casts the view to the field's type with castView.
 * unbind sets the same eight fields back to null.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

/**
 * T is bounded by ModifyPeopleInfoActivity because bind writes that class's package-private fields
 * directly.
 */
public class ModifyPeopleInfoActivity$$ViewBinder<T extends com.yy.yyconference.activity.ModifyPeopleInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_avatar, "field 'mLayoutAvatar'");
    target.mLayoutAvatar = finder.castView(view, R.id.layout_avatar, "field 'mLayoutAvatar'");
    view = finder.findRequiredView(source, R.id.layout_name, "field 'mLayoutName'");
    target.mLayoutName = finder.castView(view, R.id.layout_name, "field 'mLayoutName'");
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'mLayoutSex'");
    target.mLayoutSex = finder.castView(view, R.id.layout_sex, "field 'mLayoutSex'");
    view = finder.findRequiredView(source, R.id.layout_signature, "field 'mLayoutSignature'");
    target.mLayoutSignature = finder.castView(view, R.id.layout_signature, "field 'mLayoutSignature'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mImageViewAvatar'");
    // iv_avatar is cast to the field's RoundImageView type, so the layout's view under that id
    // must be a RoundImageView.
    target.mImageViewAvatar = finder.castView(view, R.id.iv_avatar, "field 'mImageViewAvatar'");
    view = finder.findRequiredView(source, R.id.textview_name_value, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.textview_name_value, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.textview_gender_value, "field 'mTextViewGender'");
    target.mTextViewGender = finder.castView(view, R.id.textview_gender_value, "field 'mTextViewGender'");
    view = finder.findRequiredView(source, R.id.textview_signature_value, "field 'mTextViewSignature'");
    target.mTextViewSignature = finder.castView(view, R.id.textview_signature_value, "field 'mTextViewSignature'");
  }

  /**
   * Keep this list matched with bind: a field that is bound but not cleared keeps its view after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mLayoutAvatar = null;
    target.mLayoutName = null;
    target.mLayoutSex = null;
    target.mLayoutSignature = null;
    target.mImageViewAvatar = null;
    target.mTextViewName = null;
    target.mTextViewGender = null;
    target.mTextViewSignature = null;
  }
}
