/*
 * Shows the pages of one uploaded presentation, titled by the show_name extra and identified by
 * the file_id extra, and lets the user share it. onCreate reads the intent, builds the views, then
 * registers the upload listener and asks UploadFileHttpSession to open the file.
 * PPTUploadCallback, which holds this activity, is the listener for that request, and
 * updateFileList fills the list from a list of pictures. The listener is removed in onDestroy.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.PptInfoAdapter;
import com.yy.yyconference.base.BaseStatusBarActivity;
import com.yy.yyconference.dialog.ShareFileDialog;
import com.yy.yyconference.upload.UploadFileHttpSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PPTInfoActivity extends BaseStatusBarActivity {
    private ImageButton backButton = null;
    private ImageButton shareButton = null;
    private ListView listView = null;
    private TextView titleView = null;
    private PptInfoAdapter adapter = null;

    String showName = null;
    long fileId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ppt_info_activity);

        // readIntent must run before initViews, which puts showName into the title.
        readIntent();
        initViews();
        requestPptInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadFileHttpSession.getInstance().removeListener(uploadListener);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            showName = intent.getStringExtra("show_name");
            // Without the extra, fileId stays 0 and that value is still sent to openPpt.
            fileId = intent.getLongExtra("file_id", 0);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(showName);
        listView = (ListView) findViewById(R.id.listview);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new PPTBackClickListener(this));
        shareButton = (ImageButton) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new PPTUploadClickListener(this));
    }

    final void showShareDialog(long fileId, String fileName) {
        // 点击跳出分享的 dialog
        String url = "";
        try {
            // The debug flag picks the test host, and otherwise the production host is used. Both
            // pass the file id, uid, URL-encoded login token and its timestamp as query
            // parameters.
            if (YYConferenceApplication.mIsDebugEnvironment) {
                url = "http://test.conference.example:8098/meetShare/sharePPT.htm?fileId=" + fileId + "&uid="
                        + YYConferenceApplication.mUid + "&lgToken=" + URLEncoder.encode(YYConferenceApplication.mLgToken, "UTF-8") + "&lgTokenTS=" + YYConferenceApplication.mLgTokenTS;
            } else {
                url = "http://conference.example/meetShare/sharePPT.htm?fileId=" + fileId + "&uid=" + YYConferenceApplication.mUid + "&lgToken=" + URLEncoder.encode(YYConferenceApplication.mLgToken, "UTF-8") + "&lgTokenTS=" + YYConferenceApplication.mLgTokenTS;
            }
            // URLEncoder encodes spaces as '+', so they are rewritten to %20. A literal '+' in the
            // token was already encoded as %2B and is left untouched.
            url = url.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, url keeps its initial value and the dialog below is still shown
            // with it.
            e.printStackTrace();
        }
        new ShareFileDialog(PPTInfoActivity.this, url, fileName).show();
    }

    private void requestPptInfo() {
        // The listener is added before the request is issued, so it is in place before any
        // response can be delivered.
        UploadFileHttpSession.getInstance().addListener(uploadListener);
        UploadFileHttpSession.getInstance().openPpt(this,
                YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, fileId);
    }

    final void updateFileList(ArrayList<String> pictures) {
        // The adapter is created on the first call and reused afterwards with the new pictures;
        // notifyDataSetChanged runs in both cases.
        if (adapter == null) {
            adapter = new PptInfoAdapter(PPTInfoActivity.this, pictures);
            listView.setAdapter(adapter);
        } else {
            adapter.setPictures(pictures);
        }

        adapter.notifyDataSetChanged();
    }

    private UploadFileHttpSession.EmptyUploadListener uploadListener = new PPTUploadCallback(this);
}
