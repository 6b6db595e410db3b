/*
 * Edits the selected company's name and its allow-add-friend setting, starting from values passed
 * in the launching intent. readIntent must run before initViews, which copies those values into
 * the edit field and the radio buttons. Saving compares the trimmed name and the allow radio with
 * the originals. It sends a modify request through CompanySession only when something changed and
 * the name is not empty.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.widget.CustomEditText;

/**
 * 修改公会信息Activity
 */
public class ModifyCompanyInfoActivity extends BaseConfActivity {
    private String companyName;
    /**
     * Starts true, matching the default used when the allowaddfriend extra is missing.
     */
    private boolean allowAddFriend = true;

    @Bind(R.id.company_name_editText)
    CustomEditText mCompanyNameEditView;
    @Bind(R.id.allow_radio)
    RadioButton mAllowAddFriendRadio;
    @Bind(R.id.allow_no_radio)
    RadioButton mUnallowAddFriendRadio;
    @Bind(R.id.save_btn)
    Button mSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_company_info);

        ButterKnife.bind(this);

        readIntent();

        initViews();
    }

    public void onBack(View v) {
        finish();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            companyName = intent.getStringExtra("companyname");
            allowAddFriend = intent.getBooleanExtra("allowaddfriend", true);
        }
    }

    private void initViews() {
        mCompanyNameEditView.setText(companyName);

        if (allowAddFriend) {
            mAllowAddFriendRadio.setChecked(true);
            mUnallowAddFriendRadio.setChecked(false);
        } else {
            mAllowAddFriendRadio.setChecked(false);
            mUnallowAddFriendRadio.setChecked(true);
        }

        mSaveBtn.setOnClickListener(saveClickListener);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            saveCompanyInfo();
        }
    };

    final void saveCompanyInfo() {
        String newCompanyName = mCompanyNameEditView.getText().toString().trim();
        // Trimming means a name that differs only in surrounding spaces counts as unchanged. If
        // companyName is null, equals returns false, so any input counts as a change.
        if (newCompanyName.equals(companyName) && allowAddFriend == mAllowAddFriendRadio.isChecked()) {
            // 没有进行任何修改
            YYConferenceApplication.showToast(R.string.modify_nothing);
        } else {
            if (StringUtils.isEmpty(newCompanyName)) {
                YYConferenceApplication.showToast(R.string.please_input_company_name, 0, Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                int selectedCompanyID = CompanyManager.getInstance().getSelectedCompanyId();
                // With no selected company (-1), nothing is sent and the screen stays open;
                // otherwise it closes right after sending, without waiting for a result.
                if (selectedCompanyID != -1) {
                    CompanySession.getInstance().modifyCompanyInfo(selectedCompanyID, newCompanyName, mAllowAddFriendRadio.isChecked());
                    finish();
                }
            }
        }
    }
}
