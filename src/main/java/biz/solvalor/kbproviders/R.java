package biz.solvalor.kbproviders;

public final class R {

    public static final class attr {
        public static final int cameraBearing = 2130772098;
        public static final int cameraTargetLat = 2130772099;
        public static final int cameraTargetLng = 2130772100;
        public static final int cameraTilt = 2130772101;
        public static final int cameraZoom = 2130772102;
        public static final int circleCrop = 2130772096;
        public static final int imageAspectRatio = 2130772095;
        public static final int imageAspectRatioAdjust = 2130772094;
        public static final int liteMode = 2130772103;
        public static final int mapType = 2130772097;
        public static final int uiCompass = 2130772104;
        public static final int uiMapToolbar = 2130772112;
        public static final int uiRotateGestures = 2130772105;
        public static final int uiScrollGestures = 2130772106;
        public static final int uiTiltGestures = 2130772107;
        public static final int uiZoomControls = 2130772108;
        public static final int uiZoomGestures = 2130772109;
        public static final int useViewLifecycle = 2130772110;
        public static final int zOrderOnTop = 2130772111;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131296298;
        public static final int common_signin_btn_dark_text_default = 2131296299;
        public static final int common_signin_btn_dark_text_disabled = 2131296300;
        public static final int common_signin_btn_dark_text_focused = 2131296301;
        public static final int common_signin_btn_dark_text_pressed = 2131296302;
        public static final int common_signin_btn_default_background = 2131296303;
        public static final int common_signin_btn_light_text_default = 2131296304;
        public static final int common_signin_btn_light_text_disabled = 2131296305;
        public static final int common_signin_btn_light_text_focused = 2131296306;
        public static final int common_signin_btn_light_text_pressed = 2131296307;
        public static final int common_signin_btn_text_dark = 2131296388;
        public static final int common_signin_btn_text_light = 2131296389;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837627;
        public static final int common_ic_googleplayservices = 2130837628;
        public static final int common_signin_btn_icon_dark = 2130837629;
        public static final int common_signin_btn_icon_disabled_dark = 2130837630;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837631;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837632;
        public static final int common_signin_btn_icon_disabled_light = 2130837633;
        public static final int common_signin_btn_icon_focus_dark = 2130837634;
        public static final int common_signin_btn_icon_focus_light = 2130837635;
        public static final int common_signin_btn_icon_light = 2130837636;
        public static final int common_signin_btn_icon_normal_dark = 2130837637;
        public static final int common_signin_btn_icon_normal_light = 2130837638;
        public static final int common_signin_btn_icon_pressed_dark = 2130837639;
        public static final int common_signin_btn_icon_pressed_light = 2130837640;
        public static final int common_signin_btn_text_dark = 2130837641;
        public static final int common_signin_btn_text_disabled_dark = 2130837642;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837643;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837644;
        public static final int common_signin_btn_text_disabled_light = 2130837645;
        public static final int common_signin_btn_text_focus_dark = 2130837646;
        public static final int common_signin_btn_text_focus_light = 2130837647;
        public static final int common_signin_btn_text_light = 2130837648;
        public static final int common_signin_btn_text_normal_dark = 2130837649;
        public static final int common_signin_btn_text_normal_light = 2130837650;
        public static final int common_signin_btn_text_pressed_dark = 2130837651;
        public static final int common_signin_btn_text_pressed_light = 2130837652;
        public static final int ic_plusone_medium_off_client = 2130837655;
        public static final int ic_plusone_small_off_client = 2130837656;
        public static final int ic_plusone_standard_off_client = 2130837657;
        public static final int ic_plusone_tall_off_client = 2130837658;
        public static final int powered_by_google_dark = 2130837676;
        public static final int powered_by_google_light = 2130837677;
    }

    public static final class id {
        public static final int adjust_height = 2131427354;
        public static final int adjust_width = 2131427355;
        public static final int hybrid = 2131427356;
        public static final int none = 2131427343;
        public static final int normal = 2131427339;
        public static final int satellite = 2131427357;
        public static final int terrain = 2131427358;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492876;
    }

    public static final class string {
        public static final int app_name = 2131099774;
        public static final int common_android_wear_notification_needs_update_text = 2131099832;
        public static final int common_android_wear_update_text = 2131099833;
        public static final int common_android_wear_update_title = 2131099834;
        public static final int common_google_play_services_enable_button = 2131099835;
        public static final int common_google_play_services_enable_text = 2131099836;
        public static final int common_google_play_services_enable_title = 2131099837;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131099838;
        public static final int common_google_play_services_install_button = 2131099839;
        public static final int common_google_play_services_install_text_phone = 2131099840;
        public static final int common_google_play_services_install_text_tablet = 2131099841;
        public static final int common_google_play_services_install_title = 2131099842;
        public static final int common_google_play_services_invalid_account_text = 2131099843;
        public static final int common_google_play_services_invalid_account_title = 2131099844;
        public static final int common_google_play_services_needs_enabling_title = 2131099845;
        public static final int common_google_play_services_network_error_text = 2131099846;
        public static final int common_google_play_services_network_error_title = 2131099847;
        public static final int common_google_play_services_notification_needs_installation_title = 2131099848;
        public static final int common_google_play_services_notification_needs_update_title = 2131099849;
        public static final int common_google_play_services_notification_ticker = 2131099850;
        public static final int common_google_play_services_sign_in_failed_text = 2131099851;
        public static final int common_google_play_services_sign_in_failed_title = 2131099852;
        public static final int common_google_play_services_unknown_issue = 2131099853;
        public static final int common_google_play_services_unsupported_text = 2131099854;
        public static final int common_google_play_services_unsupported_title = 2131099855;
        public static final int common_google_play_services_update_button = 2131099856;
        public static final int common_google_play_services_update_text = 2131099857;
        public static final int common_google_play_services_update_title = 2131099858;
        public static final int common_open_on_phone = 2131099859;
        public static final int common_signin_button_text = 2131099860;
        public static final int common_signin_button_text_long = 2131099861;
        public static final int commono_google_play_services_api_unavailable_text = 2131099862;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = {2130772094, 2130772095, 2130772096};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] MapAttrs = {2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112};
    }
}
