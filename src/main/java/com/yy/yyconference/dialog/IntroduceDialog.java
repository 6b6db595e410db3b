/*
 * Shows a tip dialog whose layout is sized to the whole display. onCreate places the tip image at
 * a fixed offset and dismisses the dialog when that image is tapped. It also schedules
 * IntroduceDialogDismisser to run five seconds after creation.
 */
package com.yy.yyconference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.yyconference.R;
import com.yy.yyconference.utils.DisplayUtils;

public class IntroduceDialog extends Dialog implements View.OnClickListener{

	private static int mTheme = R.style.MyIntroduceDialogStyleBottom;
	private Context mContext;
	private  ImageView mImageView;
	
	public IntroduceDialog(Context context) {
		super(context, mTheme);
		mContext = context;
	}
	
	public IntroduceDialog(Context context, int theme){
		super(context, theme);
		mContext = context;
	}

	/**
	 * tag and message are ignored, so this behaves like the one-argument constructor.
	 */
	public IntroduceDialog(Context context, String tag, String message) {
		super(context, mTheme);
		 mContext = context;
	 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_introduce_layout, null,false);
		mImageView = (ImageView)view.findViewById(R.id.ic_tips_img_view);
		int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,height);
		getWindow().setGravity(Gravity.CENTER);
		 setContentView(view, params);
		// The offsets are converted from dp, so the image lands 66 dp from the left and 79 dp from
		// the top on any screen density.
		mImageView.setX(DisplayUtils.dpToPx(66.0F));
		mImageView.setY(DisplayUtils.dpToPx(79.0F));
		mImageView.setOnClickListener(this);
		// This Handler binds to the looper of the thread running onCreate, and the delay of 5000l
		// is in milliseconds, i.e. five seconds.
		new Handler().postDelayed(new IntroduceDialogDismisser(this), 5000l);
	}

	@Override
	public void onClick(View arg0) {
		dismiss();
	}

}
