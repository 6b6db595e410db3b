package com.yy.pushsvc;

public final class R {
    public static final class drawable {
        public static final int pushlogo = 2130838067;
        public static final int yy_bear_logo = 2130838197;
        public static final int ic_launcher = 2130837879;
        public static final int pushlogo2 = 2130838068;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131165187;

        /**
             Application theme.
         */
        public static final int AppTheme = 2131165320;

    }
    public static final class string {
        public static final int app_name = 2131034188;

    }
}
