/*
 * Connects MyCompanyActivity's three view fields to the views in its layout, and clears them
 * again. ButterKnife.bind(this) in the activity runs bind, so the fields are set only after the
 * content view exists.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class MyCompanyActivity$$ViewBinder<T extends MyCompanyActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with the quoted field description if the id is absent.
        // castView then converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.listView_my_company, "field 'mListViewMyCompany'");
        target.mListViewMyCompany = finder.castView(view, R.id.listView_my_company, "field 'mListViewMyCompany'");
        view = finder.findRequiredView(source, R.id.activity_no_company_img, "field 'mImageViewNoCompany'");
        target.mImageViewNoCompany = finder.castView(view, R.id.activity_no_company_img, "field 'mImageViewNoCompany'");
        view = finder.findRequiredView(source, R.id.activity_no_company_tv, "field 'mTextViewNoCompany'");
        target.mTextViewNoCompany = finder.castView(view, R.id.activity_no_company_tv, "field 'mTextViewNoCompany'");
    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    @Override public void unbind(T target) {
        target.mListViewMyCompany = null;
        target.mImageViewNoCompany = null;
        target.mTextViewNoCompany = null;
    }
}
