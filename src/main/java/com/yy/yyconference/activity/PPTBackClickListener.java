/*
 * Click handler for the presentation screen's back control; it only finishes the activity.
 */
package com.yy.yyconference.activity;

import android.view.View;

class PPTBackClickListener implements View.OnClickListener {
	private final PPTInfoActivity activity;
	
	PPTBackClickListener(PPTInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
