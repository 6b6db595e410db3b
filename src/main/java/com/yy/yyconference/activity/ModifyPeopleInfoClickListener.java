/*
 * Routes taps on the profile rows of the people info screen by comparing the clicked view with the
 * activity's layout fields. The avatar row opens the photo chooser, and the name and signature
 * rows open a text editor for a result. The gender row shows a bottom sheet with two choices.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.utils.PhotoHelper;

class ModifyPeopleInfoClickListener implements View.OnClickListener {
    final ModifyPeopleInfoActivity activity;

    ModifyPeopleInfoClickListener(ModifyPeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so a view matching none of the four rows does nothing.
        if (v == activity.mLayoutAvatar) {
            PhotoHelper.showPhotoChooser(activity);
        } else if (v == activity.mLayoutName) {
            // 修改昵称
            Intent intent = new Intent(activity, TextEditActivity.class);
            // Request code 1 marks the name result and 2 the signature result, so the activity can
            // tell the two edits apart when they return. The editor is given the current text and
            // a size limit of 10 here.
            intent.putExtra("Type", "SetName");
            intent.putExtra("Title", activity.getString(R.string.name));
            intent.putExtra("TextMaxSize", 10);
            intent.putExtra("Text", activity.mTextViewName.getText());
            activity.startActivityForResult(intent, 1);
        } else if (v == activity.mLayoutSex) {
            // 修改性别
            CustomerDialog.BottomSheetBuilder builder = new CustomerDialog.BottomSheetBuilder(activity);
            // Each button listener receives this click listener and reaches the activity through
            // it.
            builder.addButton(activity.getString(R.string.male), new ModifyPeopleSetMaleListener(this));
            builder.addButton(activity.getString(R.string.female), new ModifyPeopleSetFemaleListener(this));
            builder.create().show();
        } else if (v == activity.mLayoutSignature) {
            // 修改签名
            Intent intent = new Intent(activity, TextEditActivity.class);
            intent.putExtra("Type", "SetSignature");
            intent.putExtra("Title", activity.getString(R.string.signature));
            // The signature allows 20 characters, against 10 for the name.
            intent.putExtra("TextMaxSize", 20);
            intent.putExtra("Text", activity.mTextViewSignature.getText());
            activity.startActivityForResult(intent, 2);
        }
    }

}
