/*
 * Connects PersonalInfoFragment's package-visible view fields to the views in its inflated layout
 * and clears them again. ButterKnife.bind, called from the fragment's onCreateView, locates this
 * class by its name and calls bind. For each id, findRequiredView fails if the view is missing and
 * castView converts it to the field's type. The quoted field name appears in those failure
 * messages. unbind sets all nine fields back to null.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.widget.RoundImageView;

/**
 * The bound T extends PersonalInfoFragment, so the same binder also serves subclasses of the
 * fragment.
 */
public class PersonalInfoFragment$$ViewBinder<T extends PersonalInfoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; each lookup result is only used until the matching
        // cast.
        View view;

        // A layout without layout_avatar makes findRequiredView fail at bind time, not later when
        // the field is used.
        view = (View) finder.findRequiredView(source, R.id.layout_avatar, "field 'mLayoutAvatar'");
        target.mLayoutAvatar = (RelativeLayout) finder.castView(view, R.id.layout_avatar, "field 'mLayoutAvatar'");

        view = (View) finder.findRequiredView(source, R.id.layout_name, "field 'mLayoutName'");
        target.mLayoutName = (RelativeLayout) finder.castView(view, R.id.layout_name, "field 'mLayoutName'");

        view = (View) finder.findRequiredView(source, R.id.layout_sex, "field 'mLayoutSex'");
        target.mLayoutSex = (RelativeLayout) finder.castView(view, R.id.layout_sex, "field 'mLayoutSex'");

        view = (View) finder.findRequiredView(source, R.id.layout_signature, "field 'mLayoutSignature'");
        target.mLayoutSignature = (RelativeLayout) finder.castView(view, R.id.layout_signature, "field 'mLayoutSignature'");

        view = (View) finder.findRequiredView(source, R.id.btn_drawer_show, "field 'mBtnDrawerShow'");
        target.mBtnDrawerShow = (ImageButton) finder.castView(view, R.id.btn_drawer_show, "field 'mBtnDrawerShow'");

        // The view with id iv_avatar must be a RoundImageView in the layout, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'mImageViewAvatar'");
        target.mImageViewAvatar = (RoundImageView) finder.castView(view, R.id.iv_avatar, "field 'mImageViewAvatar'");

        view = (View) finder.findRequiredView(source, R.id.textview_name_value, "field 'mTextViewName'");
        target.mTextViewName = (TextView) finder.castView(view, R.id.textview_name_value, "field 'mTextViewName'");

        view = (View) finder.findRequiredView(source, R.id.textview_gender_value, "field 'mTextViewGender'");
        target.mTextViewGender = (TextView) finder.castView(view, R.id.textview_gender_value, "field 'mTextViewGender'");

        view = (View) finder.findRequiredView(source, R.id.textview_signature_value, "field 'mTextViewSignature'");
        target.mTextViewSignature = (TextView) finder.castView(view, R.id.textview_signature_value, "field 'mTextViewSignature'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; listeners already set on these views are left as they are.
        target.mLayoutAvatar = null;

        target.mLayoutName = null;

        target.mLayoutSex = null;

        target.mLayoutSignature = null;

        target.mBtnDrawerShow = null;

        target.mImageViewAvatar = null;

        target.mTextViewName = null;

        target.mTextViewGender = null;

        target.mTextViewSignature = null;
    }
}
