/*
 * Shows the home screen with create and search buttons and a drawer button, and passes each press
 * to the host activity instead of acting itself. onAttach picks up the host as SelectListener for
 * the drawer and HomeCallback for create and search. onCreateView binds the views and routes all
 * three buttons through onClick. If the host implements neither interface, the buttons do nothing.
 */
package com.yy.yyconference.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.listener.SelectListener;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

public class HomePageFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.channel_title_textView)
    TextView mChannelTitle;
    @Bind(R.id.no_channel_layout)
    RelativeLayout mNoChannelLayout;
    @Bind(R.id.btn_create_channel)
    Button mBtnCreateChannel;
    @Bind(R.id.btn_search_channel)
    Button mBtnSearchChannel;
    @Bind(R.id.drawer_button)
    ImageButton mImgButton;
    private CustomerProgressDialog progressDialog = null;
    private HomeCallback callback = null;
    private SelectListener listener = null;
    private ChannelHttpSession.EmptyChannelListener channelSessionListener = new HomePageHttpCallback(this);

    /**
     * Only the three buttons given this listener in onCreateView reach it; any other id falls
     * through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_channel:
                startCreateChannel();
                break;
            case R.id.btn_search_channel:
                startSearchChannel();
                break;
            case R.id.drawer_button:
                if (listener != null) {
                    listener.onSelect();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger2.info("onCreateView");
        View root = inflater.inflate(R.layout.fragment_home_page, container, false);
        ButterKnife.bind(this, root);
        mBtnCreateChannel.setOnClickListener(this);
        mBtnSearchChannel.setOnClickListener(this);
        mImgButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectListener) {
            listener = (SelectListener) context;
        }
        if (context instanceof HomeCallback) {
            callback = (HomeCallback) context;
        }
    }

    /**
     * Hands the request to the host. ChannelFragment's method of the same name instead launches
     * the screen itself and takes the result.
     */
    public void startSearchChannel() {
        if (callback != null) {
            callback.onSearchChannelRequested();
        }
    }

    public void startCreateChannel() {
        if (callback != null) {
            callback.onCreateChannelRequested();
        }
    }

    /**
     * Implemented by the host activity to handle the two requests this screen can make.
     */
    public interface HomeCallback {
        void onSearchChannelRequested();

        void onCreateChannelRequested();
    }

    /**
     * Builds the dialog on the first call and reshows that same dialog on later calls, as
     * ChannelFragment does.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = CustomerProgressDialog.showAlerDialog(getActivity(),
                    message, false);
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
