package com.yy.yyconference.base;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.yy.yyconference.R;

public class BaseStatusBarActivity extends BaseConfActivity {
    protected com.a.a.b systemBarTint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status flag and tinting are applied only on API 19 and above, so
        // systemBarTint stays null on older versions.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Both status bar and navigation bar are enabled and set to the main color.
            systemBarTint = new com.a.a.b(this);

            systemBarTint.a(true);// 通知栏所需颜色
            systemBarTint.c(getResources().getColor(R.color.main_color));
            systemBarTint.b(true);// 导航栏所需颜色
            systemBarTint.e(getResources().getColor(R.color.main_color));
        }
    }
}
