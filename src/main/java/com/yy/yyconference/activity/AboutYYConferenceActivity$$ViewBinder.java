/*
 * Wires three views of the about screen into the activity's fields. bind looks up each view by id
 * in the source and casts it to the field's type, failing with the quoted field description if the
 * view is missing. unbind clears the same three fields so the activity no longer holds the views.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class AboutYYConferenceActivity$$ViewBinder<T extends AboutYYConferenceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error raised when the id is absent or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'iv_back'");
    target.iv_back = (RelativeLayout) finder.castView(view, R.id.btn_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.about_yy_layout_check_update, "field 'layout_check_update'");
    target.layout_check_update = (RelativeLayout) finder.castView(view, R.id.about_yy_layout_check_update, "field 'layout_check_update'");
    view = finder.findRequiredView(source, R.id.tv_name_version, "field 'tv_name_version'");
    target.tv_name_version = (TextView) finder.castView(view, R.id.tv_name_version, "field 'tv_name_version'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.layout_check_update = null;
    target.tv_name_version = null;
  }
}
