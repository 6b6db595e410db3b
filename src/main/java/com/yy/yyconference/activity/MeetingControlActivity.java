/*
 * Lets the user toggle who may join the selected company's meeting and whether it is on air. Every
 * toggle is sent through MeetingSession. onCreate binds the views and fills the boxes from the
 * cached CompanyDetail. It then registers two listeners and asks CompanySession for fresh company
 * info. A successful info update copies the detail into the boxes again. A failed modify
 * notification reverts them the same way and shows an alert. onDestroy removes both listeners.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.SignalCloudBroadcast;
import com.yy.yyconference.utils.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingControlActivity extends BaseConfActivity {
    @Bind(R.id.vip)
    CheckBox mVipCheckBtn;
    @Bind(R.id.visitor)
    CheckBox mVisitorCheckBtn;
    @Bind(R.id.meeting_starting)
    CheckBox mMeetingStartCheckBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_control);

        ButterKnife.bind(this);

        initViews();

        SignalCloudBroadcast.INSTANCE.addListener(broadcastListener);

        CompanySession.INSTANCE.addListener(companyListener);

        // When no company is selected, the boxes keep their layout defaults and no refresh is
        // requested.
        CompanyDetail companyDetail = CompanyManager.INSTANCE.getSelectedCompanyDetail();
        // 主动获取最新的公会信息
        if (companyDetail != null) {
            CompanySession.getInstance().updateCompanyInfo(companyDetail.getCompanyId(), companyDetail.getMeetingId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SignalCloudBroadcast.INSTANCE.removeListener(broadcastListener);

        CompanySession.INSTANCE.removeListener(companyListener);
    }

    public void onBack(View v) {
        finish();
    }

    private void initViews() {
        mVipCheckBtn.setOnClickListener(clickListener);
        mVisitorCheckBtn.setOnClickListener(clickListener);
        mMeetingStartCheckBtn.setOnClickListener(clickListener);

        // 初始化CheckBox 参数
        syncCheckBoxes();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.vip:
                case R.id.visitor:
                // All three boxes share one handler, and any click sends the current state of all
                // three, not just the box that changed.
                case R.id.meeting_starting:
                    saveSettings();
                    break;
            }
        }
    };

    final void saveSettings() {
        CompanyDetail companyDetail = CompanyManager.INSTANCE.getSelectedCompanyDetail();
        if (companyDetail != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each flag becomes 1 or 0. For example, VIP checked, visitors unchecked and not
                // on air give canMemJoin 1, canVisitorJoin 0 and isOnAir 0.
                jsonObject.put("canMemJoin", mVipCheckBtn.isChecked() ? 1 : 0);
                jsonObject.put("canVisitorJoin", mVisitorCheckBtn.isChecked() ? 1 : 0);
                jsonObject.put("isOnAir", mMeetingStartCheckBtn.isChecked() ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON string goes out for the selected company and its meeting, with the constant
            // 40960 as the last argument; nothing here waits for a reply.
            MeetingSession.getInstance().sendMessage(companyDetail.getCompanyId(), companyDetail.getMeetingId(), jsonObject.toString(), 40960);
        }
    }

    final void syncCheckBoxes() {
        CompanyDetail companyDetail = CompanyManager.INSTANCE.getSelectedCompanyDetail();
        if (companyDetail != null) {
            // Only permission keys 100 and 20 are applied, to the VIP and visitor boxes; other
            // keys are only logged. A value of 1 checks a box and any other value clears it, and
            // an absent key leaves its box unchanged.
            for (Map.Entry<Integer, Integer> entry : companyDetail.getJoinPermissions().entrySet()) {
                if (entry.getKey() == 100) {
                    mVipCheckBtn.setChecked(entry.getValue() == 1);
                } else if (entry.getKey() == 20) {
                    mVisitorCheckBtn.setChecked(entry.getValue() == 1);
                }
                Logger2.debug("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            // The on-air state comes from a separate field, not from the permission map.
            mMeetingStartCheckBtn.setChecked(companyDetail.getOnAirState() == 1);
        }
    }

    private SignalCloudBroadcast.Listener broadcastListener = new SignalCloudBroadcast.Listener() {

        @Override
        public void notifyModifyCompanyInfo(int errorCode, String jsonData) {
            // On a nonzero error code, the boxes are reset from the cached detail so they stop
            // showing the change that failed.
            if (errorCode != 0) {
                syncCheckBoxes();

                CustomerAlerDialog.showOneBtnAlerDialog(MeetingControlActivity.this, getString(R.string.modify_company_info_fail));
            }
        }

    };

    private CompanySession.NoOpCompanyListener companyListener = new CompanySession.NoOpCompanyListener() {
        @Override
        public void onUpdateCompanyInfo(int errorCode, String jsonData) {
            //更新公会数据
            if (errorCode == 0) {
                syncCheckBoxes();
            }
        }
    };
}
