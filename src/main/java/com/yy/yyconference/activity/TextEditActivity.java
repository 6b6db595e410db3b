/*
 * Single-field text editor opened for a result: the caller supplies a title, the starting text, a
 * maximum length and a type, and gets the edited text back. The activity watches its own EditText,
 * so each change recomputes the remaining-character label, which is coloured in two parts. Saving
 * returns result code 0 with the text, and back returns RESULT_FIRST_USER.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseStatusBarActivity;
import com.yy.yyconference.utils.StringUtils;

public class TextEditActivity extends BaseStatusBarActivity implements TextWatcher{

	@Bind(R.id.editText)
	 EditText mEditText;
	@Bind(R.id.title)
	 TextView mTitle;
	@Bind(R.id.text_size)
	 TextView mTextSize;

	/**
	 * Default cap of 20 characters, replaced by the TextMaxSize extra when it is present.
	 */
	private int maxSize = 20;
	/**
	 * Characters still allowed; recomputed on load and after each text change.
	 */
	private int remainingCount = maxSize;
	/**
	 * Request type from the Type extra; the value SetName refuses to save a blank text.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_edit);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		if(intent != null){
			type = intent.getStringExtra("Type");
			String title = intent.getStringExtra("Title");
			mTitle.setText(title);
			String text = intent.getStringExtra("Text");
			maxSize = intent.getIntExtra("TextMaxSize",maxSize);
			mEditText.setText(text);
			mEditText.addTextChangedListener(this);
			InputFilter[] inputFilters = new InputFilter[1];
			// The length filter limits typed input to maxSize characters.
			inputFilters[0] = new InputFilter.LengthFilter(maxSize);
			mEditText.setFilters(inputFilters);
			// Puts the cursor at the end so that editing continues after the existing text.
			mEditText.setSelection(mEditText.getText().length());
			remainingCount = maxSize - text.length();
			mTextSize.setText(getString(R.string.text_edit_num, remainingCount,maxSize));
			SpannableStringBuilder style=new SpannableStringBuilder(mTextSize.getText().toString());
			// The first span colours just the digits of remainingCount; with 7 remaining it covers
			// index 0 to 1.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),0,String.valueOf(remainingCount).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// The second span starts one character past the digits, skipping the character right
        	// after the number, and runs to the end of the label.
        	style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.setting_info_text_color)),String.valueOf(remainingCount).length()+1,mTextSize.getText().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTextSize.setText(style);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the watcher that was added in onCreate.
		mEditText.removeTextChangedListener(this);
	}

	public  void onBack(View view){
		setResult(RESULT_FIRST_USER);
		finish();
	}

	public void save(View view){
		if(type.equals("SetName") && StringUtils.isBlank(mEditText.getText().toString())){
			YYConferenceApplication.showToast(R.string.err_empty_name);
		}else{
				Intent intent = new Intent();
				// The Editable itself, a CharSequence, goes into the extra rather than a String
				// copy.
				intent.putExtra("Text",mEditText.getText());
				// Result code 0 marks a save; onBack uses RESULT_FIRST_USER, so the caller tells
				// the two apart by the code.
				setResult(0,intent);
				finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the whole current text, so remaining is maxSize minus its length; with a maximum of
		// 20 and 13 characters this gives 7, and the label is then rebuilt as in onCreate.
		remainingCount = maxSize - s.length();
		mTextSize.setText(getString(R.string.text_edit_num, remainingCount,maxSize));
		SpannableStringBuilder style=new SpannableStringBuilder(mTextSize.getText().toString());
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),0,String.valueOf(remainingCount).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.setting_info_text_color)),String.valueOf(remainingCount).length()+1,mTextSize.getText().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextSize.setText(style);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
