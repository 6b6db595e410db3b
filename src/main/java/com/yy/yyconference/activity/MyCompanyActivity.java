/*
 * Shows the companies registered to the current user in a list, and opens a company's detail
 * screen when a row is tapped. On creation it binds the views, registers a session listener,
 * installs an empty adapter and asks CompanySession for the user's companies. On success, the
 * listener's callback fills the adapter from the session's registered-company list; otherwise it
 * shows a failure toast. The listener is removed again in onDestroy.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MyCompanyAdapter;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.session.CompanySession;

public class MyCompanyActivity extends BaseConfActivity{
    @Bind(R.id.listView_my_company)
    ListView mListViewMyCompany;
    @Bind(R.id.activity_no_company_img)
    ImageView mImageViewNoCompany;
    @Bind(R.id.activity_no_company_tv)
    TextView mTextViewNoCompany;
    MyCompanyAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id that the adapter reports is passed on as a decimal string.
            CompanyDetailActivity.actionStart(MyCompanyActivity.this, Long.toString(id));
        }
    };

    private CompanySession.NoOpCompanyListener sessionListener = new CompanySession.NoOpCompanyListener() {

        @Override
        public void onRequestConMyCompanysResult(int errorCode) {
            // The callback carries only an error code, where zero means success. The data itself
            // is read from the session singleton.
            if (errorCode == 0) {
                YYConferenceApplication.showToast(R.string.request_my_conference_success);
                adapter.setData(CompanySession.getInstance().getRegisterCompanyList());
                mListViewMyCompany.setAdapter(adapter);
            } else {
                YYConferenceApplication.showToast(R.string.request_my_conference_fail);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);
        ButterKnife.bind(this);
        // The listener is added and the adapter created before requestMyCompany, because the
        // callback dereferences adapter and must not miss the result.
        CompanySession.getInstance().addListener(sessionListener);
        adapter = new MyCompanyAdapter();
        mListViewMyCompany.setAdapter(adapter);
        mListViewMyCompany.setOnItemClickListener(itemClickListener);
        CompanySession.getInstance().requestMyCompany();
        mImageViewNoCompany.setVisibility(View.GONE);
        mTextViewNoCompany.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the session singleton from calling into this activity after
        // it is destroyed.
        CompanySession.getInstance().removeListener(sessionListener);
    }

    public void back(View view){
        // RESULT_OK is set before finish so that the caller receives it.
        setResult(RESULT_OK);
        finish();
    }
}
