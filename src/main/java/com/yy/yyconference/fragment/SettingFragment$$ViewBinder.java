/*
 * Connects SettingFragment's seven package-visible view fields to the views in its inflated layout
 * and clears them again. For each id, findRequiredView fails when the view is missing and castView
 * converts it to the field's type. The quoted field name is used in the failure messages.
 * ButterKnife.bind in the fragment's onCreateView finds this class by name and calls bind.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

/**
 * The bound T extends SettingFragment, so subclasses of the fragment reuse this binder.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.layout_logout, "field 'mLayoutLogout'");
        target.mLayoutLogout = (RelativeLayout) finder.castView(view, R.id.layout_logout, "field 'mLayoutLogout'");

        // The three toggle ids must be CheckBox views in the layout, or castView fails when the
        // fragment binds.
        view = (View) finder.findRequiredView(source, R.id.toggle_new_message_warning, "field 'mCheckBoxNewMessageWarning'");
        target.mCheckBoxNewMessageWarning = (CheckBox) finder.castView(view, R.id.toggle_new_message_warning, "field 'mCheckBoxNewMessageWarning'");

        view = (View) finder.findRequiredView(source, R.id.toggle_audio_warning, "field 'mCheckBoxAudioWarning'");
        target.mCheckBoxAudioWarning = (CheckBox) finder.castView(view, R.id.toggle_audio_warning, "field 'mCheckBoxAudioWarning'");

        view = (View) finder.findRequiredView(source, R.id.toggle_shake_warning, "field 'mCheckBoxShakeWarning'");
        target.mCheckBoxShakeWarning = (CheckBox) finder.castView(view, R.id.toggle_shake_warning, "field 'mCheckBoxShakeWarning'");

        view = (View) finder.findRequiredView(source, R.id.layout_clear_cache, "field 'mLayoutClearCache'");
        target.mLayoutClearCache = (RelativeLayout) finder.castView(view, R.id.layout_clear_cache, "field 'mLayoutClearCache'");

        view = (View) finder.findRequiredView(source, R.id.layout_about_yy_conference, "field 'mLayoutAboutyyConference'");
        target.mLayoutAboutyyConference = (RelativeLayout) finder.castView(view, R.id.layout_about_yy_conference, "field 'mLayoutAboutyyConference'");

        // Uses the same btn_drawer_show id as the profile screen, but looks it up in this
        // fragment's own layout.
        view = (View) finder.findRequiredView(source, R.id.btn_drawer_show, "field 'mBtnDrawerShow'");
        target.mBtnDrawerShow = (ImageButton) finder.castView(view, R.id.btn_drawer_show, "field 'mBtnDrawerShow'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; listeners on the views stay attached.
        target.mLayoutLogout = null;
        target.mCheckBoxNewMessageWarning = null;
        target.mCheckBoxAudioWarning = null;
        target.mCheckBoxShakeWarning = null;
        target.mLayoutClearCache = null;
        target.mLayoutAboutyyConference = null;
        target.mBtnDrawerShow = null;
    }
}
