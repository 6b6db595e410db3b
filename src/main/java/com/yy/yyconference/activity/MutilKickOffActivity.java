/*
 * Shows a screen that ignores back presses and outside touches, with a single sure button. When
 * there is a current meeting, it also sends an exitMeeting request for it with the stored uid and
 * login token as the screen is created.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.widget.Button;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseActivity;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;

public class MutilKickOffActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_kick_off);

        //初始化界面内容
        Button sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(new MutilKickOffLogoutListener(this));

        //禁用对话框外部触摸
        setFinishOnTouchOutside(false);


        Meeting mCurrentMeeting  = ChannelManager.getInstance().getCurrentChannelInfo();

        // The channel id and meeting id both come from ChannelManager at this moment. Without a
        // current meeting, no exit request is sent.
        if (mCurrentMeeting!= null){
            RoomHttpSession.getInstance()
                    .exitMeeting(this, YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS,
                            YYConferenceApplication.mLgToken,
                            ChannelManager.getInstance().getCurrentChannelId(),
                            mCurrentMeeting.getMeetingId(),
                            false);
        }

    }

    @Override
    public void onBackPressed() {
        //不做响应，不允许在按返回键自动关闭
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
