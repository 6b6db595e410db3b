/*
 * Links the PPT pager to MeetingLiveActivity: a selected page is requested with a fixed operation
 * label, and a touch toggles the video overlay.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PPTPagerView;

class PptPagerListener implements PPTPagerView.PPTPagerListener {
	final MeetingLiveActivity activity;

	PptPagerListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onPageSelected(int position) {
		activity.requestPptPage(position, false, YYConferenceApplication.context().getString(R.string.operator_page_ppt));
		Logger2.debug((new StringBuilder()).append("ppt operation index :").append(position).toString());
	}

	@Override
	public void onPageTouched() {
		// Toggles the overlay: when overlayVisible is true this calls updateVideoUi(false), and
		// when it is false it calls updateVideoUi(true).
		activity.updateVideoUi(activity.overlayVisible ? false : true);
	}
}
