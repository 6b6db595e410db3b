/*
 * Binds TextEditActivity's three annotated views: bind looks up each required view by id and casts
 * it into the matching field, and unbind clears the same fields. findRequiredView fails when an id
 * is missing from the layout, and its error names the quoted field.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class TextEditActivity$$ViewBinder<T extends TextEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.text_size, "field 'mTextSize'");
    target.mTextSize = finder.castView(view, R.id.text_size, "field 'mTextSize'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mTitle = null;
    target.mTextSize = null;
  }
}
