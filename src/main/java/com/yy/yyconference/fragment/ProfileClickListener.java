/*
 * Routes clicks on the personal-info fragment's views to their actions. The avatar row opens a
 * photo chooser, and the name and signature rows open TextEditActivity for a result. The sex row
 * shows a bottom sheet, and the drawer button notifies the fragment's activity listener. Each view
 * is matched by reference against the fragment's fields, so a click on any other view does
 * nothing.
 */
package com.yy.yyconference.fragment;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.activity.TextEditActivity;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.utils.PhotoHelper;

/**
 * Profile界面的点击事件政策
 */
class ProfileClickListener implements View.OnClickListener{
    /**
     * Holds the fragment whose views are compared by identity in onClick; SetMaleListener and
     * SetFemaleListener read it too.
     */
    final PersonalInfoFragment fragment;

    ProfileClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 用户信息部分的显示控制
        if (v == fragment.mLayoutAvatar) {
            PhotoHelper.showPhotoChooser(fragment.getActivity());
        } else if (v == fragment.mLayoutName) {
            Intent intent = new Intent(fragment.getActivity(), TextEditActivity.class);
            // The extras tell TextEditActivity which field it edits, its title, the current text
            // and a length cap: 10 characters for the name here and 20 for the signature below.
            intent.putExtra("Type", "SetName");
            intent.putExtra("Title", fragment.getString(R.string.name));
            intent.putExtra("TextMaxSize", 10);
            intent.putExtra("Text", fragment.mTextViewName.getText());
            // Request code 1 here and 2 for the signature let the fragment tell the two edit
            // results apart when they come back.
            fragment.startActivityForResult(intent, 1);
        } else if (v == fragment.mLayoutSex) {
            // The male button sends sex 1 through SetMaleListener, the female button sex 0
            // through SetFemaleListener.
            CustomerDialog.BottomSheetBuilder b = new CustomerDialog.BottomSheetBuilder(fragment.getActivity());
            b.addButton(fragment.getString(R.string.male), new SetMaleListener(this));
            b.addButton(fragment.getString(R.string.female), new SetFemaleListener(this));
            b.create().show();
        } else if (v == fragment.mLayoutSignature) {
            Intent intent = new Intent(fragment.getActivity(), TextEditActivity.class);
            intent.putExtra("Type", "SetSignature");
            intent.putExtra("Title", fragment.getString(R.string.signature));
            intent.putExtra("TextMaxSize", 20);
            intent.putExtra("Text", fragment.mTextViewSignature.getText());
            fragment.startActivityForResult(intent, 2);
        } else if (v == fragment.mBtnDrawerShow) {
            // 显示抽屉式菜单栏
            if (fragment.activityListener != null) {
                // With no listener attached, the drawer button click is ignored.
                fragment.activityListener.onSelect();
            }
        }
    }
}
