/*
 * Binds the company-name field, the two add-friend radio buttons and the save button of the
 * modify-company layout into ModifyCompanyInfoActivity, and nulls them on unbind. The name field
 * is cast to the app's CustomEditText, so the layout must use that widget for
 * company_name_editText. A missing id or wrong type stops binding with the quoted field name.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.widget.CustomEditText;

public class ModifyCompanyInfoActivity$$ViewBinder<T extends ModifyCompanyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.company_name_editText, "field 'mCompanyNameEditView'");
    target.mCompanyNameEditView = (CustomEditText) finder.castView(view, R.id.company_name_editText, "field 'mCompanyNameEditView'");
    view = (View) finder.findRequiredView(source, R.id.allow_radio, "field 'mAllowAddFriendRadio'");
    target.mAllowAddFriendRadio = (RadioButton) finder.castView(view, R.id.allow_radio, "field 'mAllowAddFriendRadio'");
    view = (View) finder.findRequiredView(source, R.id.allow_no_radio, "field 'mUnallowAddFriendRadio'");
    target.mUnallowAddFriendRadio = (RadioButton) finder.castView(view, R.id.allow_no_radio, "field 'mUnallowAddFriendRadio'");
    view = (View) finder.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn'");
    target.mSaveBtn = (Button) finder.castView(view, R.id.save_btn, "field 'mSaveBtn'");
  }

  @Override public void unbind(T target) {
    target.mCompanyNameEditView = null;
    target.mAllowAddFriendRadio = null;
    target.mUnallowAddFriendRadio = null;
    target.mSaveBtn = null;
  }
}
