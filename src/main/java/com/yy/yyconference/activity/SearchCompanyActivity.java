/*
 * Lets the user search companies by typing. Each non-empty edit of the input sends a query through
 * CompanySession, and the session listener shows the matches in a list whose rows open a company's
 * detail screen. Replies carry the query keywords and a key; a reply is applied only if its
 * keywords equal the current input text and its key is "search_my_company", so answers to earlier
 * keystrokes are dropped. The screen closes when the cancel button is tapped or a touch on the
 * result layout is released.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.adapter.SearchCompanyAdapter;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.CustomEditText;

public class SearchCompanyActivity extends BaseConfActivity implements TextWatcher,
        View.OnTouchListener {

    private RelativeLayout resultLayout = null;

    CustomEditText searchInput = null;
    ListView resultList = null;
    SearchCompanyAdapter adapter = null;
    private Button cancelButton = null;
    TextView noResultText = null;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter == null) {
                return;
            }
            CompanyDetailActivity.actionStart(SearchCompanyActivity.this, Long.toString(id));
        }
    };

    private CompanySession.NoOpCompanyListener sessionListener = new CompanySession.NoOpCompanyListener() {

        public void onRequestSearchCompanysResult(final int errorCode, final String keywords, final String key) {

            // Typing "ab" sends one query per keystroke, so a late reply for "a" fails
            // contentEquals against "ab" and is only logged.
            if (keywords == null || !keywords.contentEquals(searchInput.getText().toString())) {
                Logger2.debug("onRequestSearchCompany is not for result: ,errcode:"
                                + errorCode + ",account:" + keywords + " key"
                                + key + ",text;"
                        , searchInput.getText().toString());
                return;
            }

            if ("search_my_company".equals(key)) {
                noResultText.setVisibility(View.GONE);
                // An absent or empty result shows the no-result text and returns without touching
                // the list, so rows from the previous search stay on screen.
                if (CompanySession.getInstance().getSearchCompanyResult() == null
                        || CompanySession.getInstance().getSearchCompanyResult().size() == 0) {
                    noResultText.setVisibility(View.VISIBLE);
                    return;
                }
                // The backing list is emptied and the view redrawn before the new matches are
                // added, so the list then holds just this search's matches.
                adapter._list.clear();
                adapter.notifyDataSetChanged();
                adapter.addItems(CompanySession.getInstance().getSearchCompanyResult(), true);
            }
        }

    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        CompanySession.getInstance().addListener(this.sessionListener);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger2.debug("onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug("onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger2.debug("onPause");
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the session singleton from calling into this activity after
        // it is destroyed.
        CompanySession.getInstance().removeListener(this.sessionListener);
        super.onDestroy();
        Logger2.debug("onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger2.debug("onTouch");
        // Only the release of a touch closes the screen. Returning true consumes the whole
        // gesture, so the down and move events go no further.
        if (event.getAction() == MotionEvent.ACTION_UP)
            finish();
        return true;
    }

    private void initViews() {
        searchInput = (CustomEditText) findViewById(R.id.company_search_input);
        searchInput.addTextChangedListener(this);

        noResultText = (TextView) findViewById(R.id.no_search_result);
        resultList = (ListView) findViewById(R.id.listView_search_company);

        Bitmap roomHead = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mycompany);
        this.adapter = new SearchCompanyAdapter(roomHead);
        resultList.setAdapter(this.adapter);
        resultList.setOnItemClickListener(itemClickListener);

        cancelButton = (Button) findViewById(R.id.search_company_cancle_btn);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resultLayout = (RelativeLayout) findViewById(R.id.search_company_result_layout);
        resultLayout.setOnTouchListener(this);
        // This runs 300 ms after initViews returns, on the handler of the creating thread. It
        // moves focus to the input's parent, and toggleSoftInput flips the soft keyboard between
        // shown and hidden.
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup)searchInput.getParent()).requestFocus();
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 300l);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every non-empty change, including deletions, sends a new query tagged
        // "search_my_company". Clearing the input sends nothing and leaves the last results
        // listed.
        String key = s.toString();
        if (!key.isEmpty()) {
            this.noResultText.setVisibility(View.GONE);
            CompanySession.getInstance().searchCompany(key, "search_my_company");
        }
    }
    
    @Override
    public void afterTextChanged(Editable arg0) {
    }
}
