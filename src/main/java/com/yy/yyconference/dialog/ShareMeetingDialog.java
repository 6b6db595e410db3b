/*
 * Shows a bottom sheet for sharing a meeting link and name: a two-colour link line plus share,
 * copy and cancel buttons. onCreate inflates the layout, builds the link text through setupUrl and
 * toHalfWidth, and wires the buttons. It then keeps only the share_meeting group as the content,
 * at full display width. onClick dismisses the dialog and then either passes a text, title, avatar
 * URL and link to ShareHelper.share2, or copies the link shown in the text view.
 */
package com.yy.yyconference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.share.ShareHelper;

public class ShareMeetingDialog extends Dialog implements View.OnClickListener{

	private static int mTheme = R.style.MyDialogStyleBottom;
	private Context mContext;
	private Button cancle_btn;
	private LinearLayout share_wx_btn;
	private LinearLayout share_qq_btn;
	private LinearLayout share_copy_btn;
	private TextView tv_url;
	/**
	 * Stays empty rather than null when the one- or two-argument constructor is used, while
	 * mShareUrl stays null in those cases.
	 */
	private String mShareMeetingName = "";
	private String mShareUrl;
	
	EditText tv_content;
	TextView tv_content_size;
	
	TextWatcher mShareContentListenr = new ShareContentWatcher(this);
	
	public ShareMeetingDialog(Context context) {
		super(context, mTheme);
		mContext = context;
	}
	
	public ShareMeetingDialog(Context context, int theme){
		super(context, theme);
		mContext = context;
	}

	/**
	 * tag becomes the shared link and message becomes the meeting name passed to share2.
	 */
	public ShareMeetingDialog(Context context, String tag, String message) {
		super(context, mTheme);
		 mContext = context;
		 mShareUrl = tag;
		 mShareMeetingName = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_meeting_layout);
		ViewGroup vg = (ViewGroup) findViewById(R.id.share_meeting);	
		setupUrl();
		setupButtons();
		// Only vg stays in the window, so the views found in setupUrl and setupButtons must lie
		// inside it.
		setContentView(vg);
		ViewGroup.LayoutParams params = vg.getLayoutParams();
		int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		vg.setMinimumWidth(width);
		params.width = width;
		vg.setLayoutParams(params);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private void setupUrl() {
		tv_url = (TextView) findViewById(R.id.dialog_share_meeting_url);
		StringBuilder ui = new StringBuilder();
		ui.append(tv_url.getText());
		if (mShareUrl != null) {
			ui.append(mShareUrl);
		}
		// toHalfWidth keeps the length, so ui.length() below is also the span text's length; the
		// text must be at least 6 chars long or setSpan throws.
		SpannableStringBuilder span = new SpannableStringBuilder(toHalfWidth(ui.toString()));
		// Chars 0 to 4 get the title colour and chars from 6 to the end get the content colour, so
		// char 5 keeps the default colour.
		span.setSpan(new ForegroundColorSpan(mContext.getResources()
				.getColor(R.color.share_meeting_url_title_color)), 0, 5,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
				R.color.share_meeting_url_content_color)), 6, ui.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_url.setText(span);

	}

	private void setupButtons() {
		share_wx_btn = (LinearLayout) findViewById(R.id.share_meeting_wx);
		share_qq_btn = (LinearLayout) findViewById(R.id.share_meeting_qq);
		share_copy_btn = (LinearLayout) findViewById(R.id.share_meeting_copy);
		cancle_btn = (Button) findViewById(R.id.cancle);
		cancle_btn.setOnClickListener(this);
		share_wx_btn.setOnClickListener(this);
		share_qq_btn.setOnClickListener(this);
		share_copy_btn.setOnClickListener(this);
		
	}
	
	// 全角字符替换到半角
		private String toHalfWidth(String str) {
			char[] buff = str.toCharArray();
			for(int i = 0; i < buff.length; i++){
				if(buff[i]=='\u3000'){
					buff[i]=' ';
				}else if(buff[i]>'\uff00'&& buff[i]<'\uff5f'){
					// Fullwidth forms U+FF01 to U+FF5E map to ASCII by subtracting 0xFEE0 (65248):
					// fullwidth A, U+FF21 = 65313, becomes 65, 'A'.
					buff[i]-=65248;
				}
			}
			return new String(buff);
		}
	/**
	 * Copies the text that follows the first N chars, where N is the length of the
	 * share_meeting_url string; e.g. a 5-char string keeps the rest from index 5. The link shown
	 * must therefore be at least that long. Nothing is copied when there is no current channel
	 * info.
	 */
	private void copyUrl(){
			if(ChannelManager.getInstance().getCurrentChannelInfo() != null){
				String url = tv_url.getText().toString();
				String url_n = url.substring(YYConferenceApplication.context().getString(R.string.share_meeting_url).length(), url.length());
				YYConferenceApplication.url_copy(url_n, mContext);
				YYConferenceApplication.showToast(R.string.share_meeting_copy_url_success);
			}	
	}
	@Override
	public void onClick(View v) {
		this.dismiss();
		// getCurrentChannel() is dereferenced on every click, cancel included, so a current
		// channel must exist while the dialog is open.
		String content = "来自频道号：" + ChannelManager.getInstance().getCurrentChannel().getCompanyId() + "的分享";
		String imageUrl =  null; 
		// When the avatar is invalid, the share carries no image URL.
		if(MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid).hasInvalidAvatar()){
			imageUrl = null;
		}else{
			imageUrl = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid).getAvatarUrl();
		}
		// Clicks are matched by identity against the button fields set in setupButtons.
		if(v == (View)share_wx_btn){
			ShareHelper.share2(ShareHelper.Type.WeiXin, mContext, content, mShareMeetingName, imageUrl, mShareUrl);
		}else if(v == (View)share_qq_btn){
			ShareHelper.share2(ShareHelper.Type.QQ, mContext, content, mShareMeetingName, imageUrl, mShareUrl);
		}else if(v == (View)share_copy_btn){
			copyUrl();
		}else if(v == (View)cancle_btn){
			this.dismiss();
		}
		
		
	}

}
