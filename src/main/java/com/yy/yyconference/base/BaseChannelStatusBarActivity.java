/*
 * Status-bar activity that also enters the application's channel-activity list after creation and
 * leaves it on destroy; through its base classes it is in the general activity list as well.
 */
package com.yy.yyconference.base;

import android.os.Bundle;

import com.yy.yyconference.YYConferenceApplication;

public class BaseChannelStatusBarActivity extends BaseStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YYConferenceApplication.context().addChannelActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYConferenceApplication.context().removeChannelActivity(this);
    }
}
