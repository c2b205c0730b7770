package android.support.compat;

public final class R {

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130837625, 2130837626, 2130837627, 2130837628, 2130837629, 2130837630};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837623, 2130837631, 2130837632};
    }

    public static final class id {
        public static final int action_container = 2131165199;
        public static final int action_divider = 2131165201;
        public static final int action_image = 2131165202;
        public static final int action_text = 2131165208;
        public static final int actions = 2131165209;
        public static final int async = 2131165224;
        public static final int blocking = 2131165228;
        public static final int chronometer = 2131165238;
        public static final int forever = 2131165257;
        public static final int icon = 2131165260;
        public static final int icon_group = 2131165261;
        public static final int info = 2131165265;
        public static final int italic = 2131165266;
        public static final int line1 = 2131165271;
        public static final int line3 = 2131165272;
        public static final int normal = 2131165284;
        public static final int notification_background = 2131165285;
        public static final int notification_main_column = 2131165286;
        public static final int notification_main_column_container = 2131165287;
        public static final int right_icon = 2131165294;
        public static final int right_side = 2131165295;
        public static final int tag_transition_group = 2131165327;
        public static final int text = 2131165328;
        public static final int text2 = 2131165329;
        public static final int time = 2131165332;
        public static final int title = 2131165333;
    }
}
