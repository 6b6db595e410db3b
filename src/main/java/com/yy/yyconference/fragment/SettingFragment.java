/*
 * Settings screen. It binds its views, shows three notification preferences from
 * YYConferenceApplication in checkboxes, and gives clear cache, about, logout and the drawer
 * button each a listener built with this fragment. All three checkboxes share one change listener.
 * A progress dialog is created on first use and reused after that.
 */
package com.yy.yyconference.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.listener.SelectListener;

public class SettingFragment extends Fragment {

    @Bind(R.id.layout_logout)
    RelativeLayout mLayoutLogout;

    @Bind(R.id.toggle_new_message_warning)
    CheckBox mCheckBoxNewMessageWarning;
    @Bind(R.id.toggle_audio_warning)
    CheckBox mCheckBoxAudioWarning;
    @Bind(R.id.toggle_shake_warning)
    CheckBox mCheckBoxShakeWarning;

    @Bind(R.id.layout_clear_cache)
    RelativeLayout mLayoutClearCache;
    @Bind(R.id.layout_about_yy_conference)
    RelativeLayout mLayoutAboutyyConference;

    @Bind(R.id.btn_drawer_show)
    ImageButton mBtnDrawerShow;

    /**
     * Null until showProgressDialog first runs; after that the same dialog is shown and dismissed
     * again.
     */
    private CustomerProgressDialog progressDialog = null;
    /**
     * Null when the host context does not implement SelectListener.
     */
    SelectListener activityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectListener) {
            activityListener = (SelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_settings, container, false);
        // The @Bind fields are null until this call, so every use of them must follow it.
        ButterKnife.bind(this, view);
        // The listener is attached before the setChecked calls below, so a box whose stored value
        // differs from its layout default calls the listener once with the stored value.
        mCheckBoxNewMessageWarning.setOnCheckedChangeListener(checkChangeListener);
        mCheckBoxAudioWarning.setOnCheckedChangeListener(checkChangeListener);
        mCheckBoxShakeWarning.setOnCheckedChangeListener(checkChangeListener);
        mCheckBoxNewMessageWarning.setChecked(YYConferenceApplication.isNewMessageOn());
        mCheckBoxAudioWarning.setChecked(YYConferenceApplication.isSound());
        mCheckBoxShakeWarning.setChecked(YYConferenceApplication.isVibrator());

        mLayoutClearCache.setOnClickListener(new ClearCacheClickListener(this));
        mLayoutAboutyyConference.setOnClickListener(new AboutClickListener(this));
        mLayoutLogout.setOnClickListener(new ExitLoginClickListener(this));
        mBtnDrawerShow.setOnClickListener(new SettingClickListener(this));
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The first call creates the dialog with the given title; later calls show the existing dialog
     * again and ignore the title.
     */
    private void showProgressDialog(String title) {
        if (null == progressDialog) {
            progressDialog = CustomerProgressDialog.showAlerDialog(getActivity(), title, false);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Created with the fragment, so it exists when onCreateView attaches it to the three
     * checkboxes.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new NotificationSwitchListener(this);

}
