/*
 * Shows a bottom share sheet for a file, with a title and four buttons: two share targets, copy
 * and cancel. The constructor stores the context, URL and title. onCreate inflates the layout at
 * full display width and anchors it at the bottom. initViews then binds the views and sends every
 * click to one ShareFileButtonListener.
 */
package com.yy.yyconference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyconference.R;

public class ShareFileDialog extends Dialog{
	
	LinearLayout mShareWxBtn;
	LinearLayout mShareQQBtn;
	LinearLayout mShareCopyBtn;

	Context mContext = null;
	String mShareUrl = null;
	String mTitle = null;
	private TextView mTitleTextView = null;
	
	private Button mCancelBtn;
	/**
	 * Field initializers run before the constructor body, so this listener is created while
	 * mContext, mShareUrl and mTitle are still null; it can see their values only when it reads
	 * them later.
	 */
	private View.OnClickListener mOnClickListenre = new ShareFileButtonListener(this);
	
	public ShareFileDialog(Context context, String url, String title){
		super(context, R.style.MyDialogStyleBottom);
		mContext = context;
		mShareUrl = url;
		mTitle = title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.share_file_dialog, null,false);
		 int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The width is the display width in pixels, and the height wraps the content.
		setContentView(view,  new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
		getWindow().setGravity(Gravity.BOTTOM);
		initViews();
	}

	/**
	 * This must run after setContentView in onCreate, because findViewById searches the dialog's
	 * content.
	 */
	private void initViews(){
		mTitleTextView = (TextView)findViewById(R.id.dialog_share_title);
		mShareWxBtn = (LinearLayout)findViewById(R.id.share_meeting_wx);
		mShareQQBtn = (LinearLayout)findViewById(R.id.share_meeting_qq);
		mShareCopyBtn =  (LinearLayout)findViewById(R.id.share_meeting_copy);
		mCancelBtn = (Button)findViewById(R.id.cancle);
		mCancelBtn.setOnClickListener(mOnClickListenre);
		mShareWxBtn.setOnClickListener(mOnClickListenre);
		mShareQQBtn.setOnClickListener(mOnClickListenre);
		mShareCopyBtn.setOnClickListener(mOnClickListenre);
		mTitleTextView.setText(mTitle);
	}
	

}
