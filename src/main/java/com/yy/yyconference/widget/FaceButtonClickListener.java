/*
 * Click handler for a KJChatKeyboard panel button of one layout type. Clicking the button whose
 * panel is already shown hides that panel and brings up the soft keyboard; any other click
 * switches to this type's panel.
 */
package com.yy.yyconference.widget;

import android.view.View;

class FaceButtonClickListener implements View.OnClickListener {
    final KJChatKeyboard keyboard;
    final int type;

    FaceButtonClickListener(KJChatKeyboard keyboard,int type) {
        this.keyboard = keyboard;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.isShow() && type == keyboard.layoutType) {
            // 再次点击同一按钮：收起布局，显示软键盘
            keyboard.hideLayout();
            KJChatKeyboard.showKeyboard(keyboard.context);
        } else {
            // 切换到该类型的布局并显示
            keyboard.changeLayout(type);
            keyboard.showLayout();
            // The face toggle is checked only when the shown layout type is 1.
            keyboard.mBtnFace.setChecked(keyboard.layoutType == 1);
        }
    }
}
