package com.meldaro.library.common;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010006;
        public static final int adSizes=0x7f010007;
        public static final int adUnitId=0x7f010008;
        public static final int imageAspectRatioAdjust=0x7f010009;
        public static final int imageAspectRatio=0x7f01000a;
        public static final int circleCrop=0x7f01000b;
    }
    public static final class drawable {
        public static final int social_facebook=0x7f02012a;
        public static final int social_googleplay=0x7f02012b;
        public static final int social_googleplay_icon=0x7f02012c;
        public static final int social_gplus=0x7f02012d;
        public static final int social_twitter=0x7f02012e;
        public static final int social_vkontakte=0x7f02012f;
        public static final int badge_amazon = 0x7f02007f;
        public static final int badge_blackberry = 0x7f020080;
        public static final int badge_googleplay = 0x7f020081;
        public static final int badge_samsung = 0x7f020082;
        public static final int badge_yandex = 0x7f020083;
    }
    public static final class id {
        public static final int our_apps_webview=0x7f0e0035;
        public static final int share_facebook=0x7f0e00a7;
        public static final int share_googleplay=0x7f0e00a5;
        public static final int share_gplus=0x7f0e00a9;
        public static final int share_twitter=0x7f0e00a8;
        public static final int share_vkontakte=0x7f0e00a6;
        public static final int adjust_height=0x7f0e0006;
        public static final int adjust_width=0x7f0e0007;
        public static final int none=0x7f0e0008;

    }
    public static final class layout {
        public static final int activity_our_apps=0x7f030016;
        public static final int social_template=0x7f030024;
    }
    public static final class string {
        public static final int accept=0x7f070044;
        public static final int create_calendar_message=0x7f070047;
        public static final int create_calendar_title=0x7f070048;
        public static final int decline=0x7f070049;
        public static final int facebook_link=0x7f07004a;
        public static final int google_play_link=0x7f07004c;
        public static final int gplus_link=0x7f07004d;
        public static final int key_app_language=0x7f07004e;

        public static final int twitter_link=0x7f070058;
        public static final int vkontakte_link=0x7f070059;
        public static final int link_privacy_policy=0x7f070054;
        public static final int our_apps=0x7f070028;
        public static final int pref_policy_link=0x7f070055;
        public static final int store_picture_message=0x7f070056;
        public static final int store_picture_title=0x7f070057;
        public static final int trial_dialog_about_to_expire=0x7f07002f;
        public static final int trial_dialog_buy_now_button=0x7f070030;
        public static final int trial_dialog_continue_button=0x7f070031;
        public static final int trial_dialog_exit_button=0x7f070032;
        public static final int trial_dialog_expired=0x7f070033;
        public static final int trial_dialog_header=0x7f070034;
        public static final int trial_dialog_will_expire=0x7f070035;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f070045;
        public static final int auth_google_play_services_client_google_display_name=0x7f070046;
        public static final int common_google_play_services_unknown_issue = 0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b003a;
        public static final int SocialIcon=0x7f0b004f;
        public static final int Theme_IAPTheme=0x7f0b005c;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
            0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;

        public static final int[] LoadingImageView={
                0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int LoadingImageView_circleCrop=2;

        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
    }



    public static final class integer {
        public static final int google_play_services_version = 0x7f090003;
    }


    public static final class raw {
        public static final int gtm_analytics=0x7f060038;
    }

    public static final class anim {
        public static final int from_alpha_zoom_in=0x7f040005;
        public static final int pulse=0x7f040008;
        public static final int zoom_in=0x7f04000a;
        public static final int zoom_in_and_back_out=0x7f04000b;
        public static final int zoom_out=0x7f04000c;
        public static final int zoom_out_with_alpha=0x7f04000d;
    }
    public static final class array
    {
        public static final int language_values = 0x7f0c0002;
    }
}
