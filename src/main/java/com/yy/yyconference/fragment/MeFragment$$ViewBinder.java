/*
 * Butter Knife binder that copies six views from the fragment layout into MeFragment's fields:
 * bind looks each one up by id in source and casts it to the field's type, and unbind sets the
 * same fields back to null. Each quoted field name becomes the description in the library's error
 * messages.
 */
package com.yy.yyconference.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

// Generated code from Butter Knife. Do not modify!
public class MeFragment$$ViewBinder<T extends com.yy.yyconference.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports an error naming the field when an id is absent from source, so the
   * layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = finder.castView(view, R.id.iv_avatar, "field 'mImageViewAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.textview_signature, "field 'mTextViewSignature'");
    target.mTextViewSignature = finder.castView(view, R.id.textview_signature, "field 'mTextViewSignature'");
    view = finder.findRequiredView(source, R.id.layout_my_info, "field 'mLayoutMyInfo'");
    target.mLayoutMyInfo = finder.castView(view, R.id.layout_my_info, "field 'mLayoutMyInfo'");
    view = finder.findRequiredView(source, R.id.layout_my_company, "field 'mLayoutMyCompany'");
    target.mLayoutMyCompany = finder.castView(view, R.id.layout_my_company, "field 'mLayoutMyCompany'");
    view = finder.findRequiredView(source, R.id.layout_setting, "field 'mSettingsRLayout'");
    target.mSettingsRLayout = finder.castView(view, R.id.layout_setting, "field 'mSettingsRLayout'");
  }

  /**
   * Clears every bound field so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageViewAvatar = null;
    target.mTextViewName = null;
    target.mTextViewSignature = null;
    target.mLayoutMyInfo = null;
    target.mLayoutMyCompany = null;
    target.mSettingsRLayout = null;
  }
}
