/*
 * On API level 19 and later, makes the status bar translucent and tints both the status and
 * navigation bars with main_color.
 */
package com.yy.yyconference.base;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.yy.yyconference.R;

public class BaseStatusBarActivity extends BaseConfActivity {
    /**
     * Stays null below API level 19, so subclasses must check it before use.
     */
    protected com.readystatesoftware.systembartint.SystemBarTintManager systemBarTint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarTint = new com.readystatesoftware.systembartint.SystemBarTintManager(this);

            systemBarTint.setStatusBarTintEnabled(true);// 通知栏所需颜色
            systemBarTint.setStatusBarTintColor(getResources().getColor(R.color.main_color));
            systemBarTint.setNavigationBarTintEnabled(true);// 导航栏所需颜色
            systemBarTint.setNavigationBarTintColor(getResources().getColor(R.color.main_color));
        }
    }
}
