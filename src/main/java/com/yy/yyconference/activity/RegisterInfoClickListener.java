/*
 * Click handler for the registration info screen. The avatar image and the camera button open the
 * photo chooser. The finish button checks the input, then either requests an upload token for the
 * chosen head image or submits registration at once.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.session.RegisterSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PhotoHelper;

class RegisterInfoClickListener implements View.OnClickListener {
	private final RegisterInfoActivity activity;
	
	RegisterInfoClickListener(RegisterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.people_head_imageView:
		case R.id.camera:
			/*
			 * 上传头像
			 */
			PhotoHelper.showPhotoChooser(activity);
			break;
		case R.id.finish_btn:
			Logger2.debug("onclick finish btn, head image : " + activity.imageName);
			// Invalid input stops the flow before any request is made.
			if (!activity.validateInput()) {
				return;
			}
			// With an image, the flow continues in the background while a progress dialog shows;
			// without one, registration is submitted right away with a null image name.
			if (activity.imageName != null) {
				Logger2.debug("start get logo token ");
				RegisterSession.INSTANCE.getLogoToken(activity, activity.imageName);
				activity.showProgressDialog(activity.getString(R.string.waiting));
			} else {
				activity.submitRegistration(activity.imageName);
			}
			break;
		default:
			break;
		}
	}

}
