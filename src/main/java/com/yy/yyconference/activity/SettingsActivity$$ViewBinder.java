/*
 * Binds six SettingsActivity fields to their layout views by id, each through findRequiredView
 * followed by castView, whose string argument names the field in error messages. unbind sets the
 * same six fields back to null.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class SettingsActivity$$ViewBinder<T extends com.yy.yyconference.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {

	  @Override
	  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	    View view;
	    // findRequiredView throws when the id is not found in source, so a layout lacking any of
	    // these six ids fails at bind time.
	    view = finder.findRequiredView(source, R.id.layout_logout, "field 'mLayoutLogout'");
	    target.mLayoutLogout = (RelativeLayout) finder.castView(view, R.id.layout_logout, "field 'mLayoutLogout'");
	    view = finder.findRequiredView(source, R.id.toggle_new_message_warning, "field 'mCheckBoxNewMessageWarning'");
	    target.mCheckBoxNewMessageWarning = (CheckBox) finder.castView(view, R.id.toggle_new_message_warning, "field 'mCheckBoxNewMessageWarning'");
	    view = finder.findRequiredView(source, R.id.toggle_audio_warning, "field 'mCheckBoxAudioWarning'");
	    target.mCheckBoxAudioWarning = (CheckBox) finder.castView(view, R.id.toggle_audio_warning, "field 'mCheckBoxAudioWarning'");
	    view = finder.findRequiredView(source, R.id.toggle_shake_warning, "field 'mCheckBoxShakeWarning'");
	    target.mCheckBoxShakeWarning = (CheckBox) finder.castView(view, R.id.toggle_shake_warning, "field 'mCheckBoxShakeWarning'");
	    view = finder.findRequiredView(source, R.id.layout_clear_cache, "field 'mLayoutClearCache'");
	    target.mLayoutClearCache = (RelativeLayout) finder.castView(view, R.id.layout_clear_cache, "field 'mLayoutClearCache'");
	    view = finder.findRequiredView(source, R.id.layout_about_yy_conference, "field 'mLayoutAboutyyConference'");
	    target.mLayoutAboutyyConference = (RelativeLayout) finder.castView(view, R.id.layout_about_yy_conference, "field 'mLayoutAboutyyConference'");
	  }

	  @Override
	  public void unbind(T target) {
	    // After unbind the activity's view fields are null, so code running later must not touch
	    // them.
	    target.mLayoutLogout = null;
	    target.mCheckBoxNewMessageWarning = null;
	    target.mCheckBoxAudioWarning = null;
	    target.mCheckBoxShakeWarning = null;
	    target.mLayoutClearCache = null;
	    target.mLayoutAboutyyConference = null;
	  }
	}
