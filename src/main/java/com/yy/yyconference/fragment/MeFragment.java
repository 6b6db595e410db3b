/*
 * Profile tab showing the current user's avatar, nickname and signature, taken from MemberManager
 * for YYConferenceApplication.mUid. onCreateView inflates the layout, lets Butter Knife fill the
 * annotated fields, attaches click listeners to the info, company and settings rows and then fills
 * in the user data. onActivityResult either reloads that data or finishes the host activity, and
 * refreshTitleBar rewrites title views that belong to the host activity's layout.
 */
package com.yy.yyconference.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Member;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.RoundImageView;

public class MeFragment extends Fragment {
	@Bind(R.id.iv_avatar)
	RoundImageView mImageViewAvatar;

	@Bind(R.id.name)
	TextView mTextViewName;

	@Bind(R.id.textview_signature)
	TextView mTextViewSignature;

	@Bind(R.id.layout_my_info)
	RelativeLayout mLayoutMyInfo;

	@Bind(R.id.layout_my_company)
	RelativeLayout mLayoutMyCompany;

	@Bind(R.id.layout_setting)
	RelativeLayout mSettingsRLayout;

	/**
	 * Compared in onActivityResult; resultCodeRefresh serves as both the request code and the
	 * result code it checks.
	 */
	public final int requestCodeInfo = 0;
	public final int resultCodeRefresh = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger2.d("onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_me, container, false);
		// Binding must come before the listeners, since the fields stay null until Butter Knife
		// fills them.
		ButterKnife.bind(this, rootView);
		mLayoutMyInfo.setOnClickListener(new MeInfoClickListener(this));
		mLayoutMyCompany.setOnClickListener(new CompanyClickListener(this));
		mSettingsRLayout.setOnClickListener(new SettingsClickListener(this));
		bindUserInfo();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: request 0 with result 0 reloads the user info, request 1 with result 1 finishes
		// the host activity, and any other pair is ignored.
		if (requestCode == requestCodeInfo) {
			if (resultCode == 0) {
				bindUserInfo();
			}
		} else if (requestCode == resultCodeRefresh && resultCode == resultCodeRefresh) {
			getActivity().finish();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	// 刷新标题栏
	public void refreshTitleBar() {
		((TextView) getActivity().findViewById(R.id.textview_company_title)).setVisibility(View.GONE);
		((TextView) getActivity().findViewById(R.id.title_textView)).setText(getString(R.string.me));
		// Like the two lines above, this requires the host activity's layout to hold the title and
		// divider views.
		getActivity().findViewById(R.id.divide).setVisibility(View.VISIBLE);

	}

	private void bindUserInfo() {
		// Relies on MemberManager already holding a Member for mUid, since its getters are called
		// without a null check; the avatar is loaded by ImageLoader with
		// YYConferenceApplication.getSimpleOptions().
		Member me = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);
		ImageLoader.getInstance().displayImage(me.getAvatarUrl(), mImageViewAvatar, YYConferenceApplication.getSimpleOptions());

		mTextViewName.setText(me.getNickName());
		mTextViewSignature.setText(me.getSignature());
	}
}
