/*
 * Searches companies as the user types: each non-empty text change sends a
 * ChannelHttpSession.searchCompany request with the stored login uid and token, asking for results
 * from offset 0 up to MAX_RESULTS. Results reach SearchChannelListCallback, which is registered as
 * a session listener in onCreate and removed in onDestroy. Item taps go to
 * SearchChannelItemClickListener, and releasing a touch on the result area closes the screen with
 * RESULT_CANCELED.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.CompanyListAdapter;
import com.yy.yyconference.base.BaseChannelStatusBarActivity;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.CustomEditText;

/**
 * This class represents the activity which is to search channels
 */
public class SearchChannelActivity extends BaseChannelStatusBarActivity
									implements TextWatcher, View.OnTouchListener {
	
	/**
	 * Page size passed to every search, which always starts at offset 0.
	 */
	public static final int MAX_RESULTS = 100;
	
	private RelativeLayout resultLayout = null;
	
	CustomEditText searchInput = null;
	ListView resultList = null;
	CompanyListAdapter adapter = null;
	private Button cancelButton = null;
	
	TextView noResultView = null;
	
	private AdapterView.OnItemClickListener itemClickListener = new SearchChannelItemClickListener(this);
	private ChannelHttpSession.ChannelListener channelListener = new SearchChannelListCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_channel);
		
		// This registration is undone by removeListener in onDestroy.
		ChannelHttpSession.getInstance().addListener(channelListener);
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
		super.onDestroy();
		ChannelHttpSession.getInstance().removeListener(channelListener);
		Logger2.debug("onDestroy");
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		Logger2.debug("onTouch");
	    // Only ACTION_UP closes the screen; returning true for every event consumes the whole
	    // gesture, which is what lets ACTION_UP reach this listener after ACTION_DOWN.
	    if(e.getAction() == MotionEvent.ACTION_UP){  
	    	setResult(RESULT_CANCELED);
		 	SearchChannelActivity.this.finish();
	    }
		return true;
	}
	
	private void initViews() {
		searchInput = (CustomEditText)findViewById(R.id.company_search_input);
		searchInput.addTextChangedListener(this);
		
		noResultView = (TextView)findViewById(R.id.no_search_result);
		resultList = (ListView)findViewById(R.id.listView_search_company);
		
		adapter = new CompanyListAdapter();
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(itemClickListener);
		
		cancelButton = (Button)findViewById(R.id.search_company_cancle_btn);
		cancelButton.setOnClickListener(new SearchChannelCloseClickListener(this));
    	
		resultLayout = (RelativeLayout)findViewById(R.id.search_company_result_layout);
    	resultLayout.setOnTouchListener(this);
    	
		// Runs SearchChannelDelayedTask 300 ms after the views are set up, on a Handler bound to
		// the looper of the thread running onCreate.
		new Handler().postDelayed(new SearchChannelDelayedTask(this), 300L);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String keywords = s.toString();
		
		// Clearing the box sends no request and leaves the list and noResultView as they are; any
		// other change, even one character, fires a new search.
		if (!keywords.isEmpty()) {
			noResultView.setVisibility(View.GONE);
			ChannelHttpSession.getInstance().searchCompany(this
					, YYConferenceApplication.mUid
					, YYConferenceApplication.mLgTokenTS
					, YYConferenceApplication.mLgToken
					, keywords
					, 0, MAX_RESULTS);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
