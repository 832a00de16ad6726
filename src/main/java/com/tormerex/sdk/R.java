package com.tormerex.sdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int ipi_animationDuration = 2130969031;
        public static int ipi_currentPageIndicatorColor = 2130969032;
        public static int ipi_dotDiameter = 2130969033;
        public static int ipi_dotGap = 2130969034;
        public static int ipi_pageIndicatorColor = 2130969035;

        private attr() {
        }
    }

    public static final class color {
        public static int backgr = 2131099677;
        public static int bg_button_shg = 2131099682;
        public static int black = 2131099684;
        public static int black2 = 2131099685;
        public static int blackTranparent = 2131099686;
        public static int border = 2131099687;
        public static int border_edittext = 2131099688;
        public static int button_close = 2131099700;
        public static int crystal = 2131099745;
        public static int darkGreen = 2131099746;
        public static int dialog_divider = 2131099786;
        public static int dialog_header = 2131099787;
        public static int divider = 2131099792;
        public static int doha_active_dots = 2131099793;
        public static int doha_default_dots = 2131099794;
        public static int facebook = 2131099797;
        public static int graytabpayment = 2131099801;
        public static int graytabtext = 2131099802;
        public static int green = 2131099803;
        public static int green2 = 2131099804;
        public static int green3 = 2131099805;
        public static int green_pressed = 2131099806;
        public static int header = 2131099807;
        public static int inner_border_dialog_color = 2131099810;
        public static int mysoha = 2131099898;
        public static int red = 2131099912;
        public static int red2 = 2131099913;
        public static int retry = 2131099916;
        public static int soha_backgr = 2131099923;
        public static int soha_button_dialog_ok = 2131099924;
        public static int soha_gray = 2131099925;
        public static int soha_gray_2 = 2131099926;
        public static int soha_green = 2131099927;
        public static int soha_green_disable = 2131099928;
        public static int soha_transparent_status = 2131099929;
        public static int text = 2131099939;
        public static int text_link = 2131099940;
        public static int text_payment = 2131099941;
        public static int transparent = 2131099947;
        public static int white = 2131099950;

        private color() {
        }
    }

    public static final class dimen {
        public static int explainPadding = 2131165350;
        public static int explainPadding2 = 2131165351;
        public static int explainTextSize = 2131165352;
        public static int explainTextSizeHitder = 2131165353;
        public static int explainWith = 2131165354;
        public static int itemSize = 2131165366;
        public static int soha_10dp = 2131165615;
        public static int soha_116dp = 2131165616;
        public static int soha_124dp = 2131165617;
        public static int soha_144dp = 2131165618;
        public static int soha_150dp = 2131165619;
        public static int soha_158dp = 2131165620;
        public static int soha_15dp = 2131165621;
        public static int soha_16dp = 2131165622;
        public static int soha_22dp = 2131165623;
        public static int soha_2dp = 2131165624;
        public static int soha_36dp = 2131165625;
        public static int soha_3dp = 2131165626;
        public static int soha_40dp = 2131165627;
        public static int soha_42dp = 2131165628;
        public static int soha_4dp = 2131165629;
        public static int soha_50dp = 2131165630;
        public static int soha_5dp = 2131165631;
        public static int soha_66dp = 2131165632;
        public static int soha_6dp = 2131165633;
        public static int soha_74dp = 2131165634;
        public static int soha_90dp = 2131165635;
        public static int soha_9dp = 2131165636;
        public static int soha_check_show_banner = 2131165637;
        public static int soha_check_show_banner_px = 2131165638;
        public static int soha_close_banner = 2131165639;
        public static int soha_dashboard_banner_height = 2131165640;
        public static int soha_dashboard_banner_height1 = 2131165641;
        public static int soha_dashboard_banner_width = 2131165642;
        public static int soha_dashboard_radius = 2131165643;
        public static int soha_dip_dots = 2131165644;
        public static int soha_heigh_img_warning = 2131165645;
        public static int soha_height_dialog_dashboard = 2131165646;
        public static int soha_height_popup_warning = 2131165647;
        public static int soha_height_request_permission_popup = 2131165648;
        public static int soha_height_title_dialog_payment = 2131165649;
        public static int soha_login_height = 2131165650;
        public static int soha_login_width = 2131165651;
        public static int soha_margin_object = 2131165652;
        public static int soha_offset_hide_dashboard = 2131165653;
        public static int soha_padding_bottom_banner_px = 2131165654;
        public static int soha_padding_dialog_payment = 2131165655;
        public static int soha_padding_left_banner_px = 2131165656;
        public static int soha_padding_normal = 2131165657;
        public static int soha_padding_top_dialog = 2131165658;
        public static int soha_padinh_close_dialog_payment = 2131165659;
        public static int soha_radius_dialog = 2131165660;
        public static int soha_radius_normal = 2131165661;
        public static int soha_round_webview = 2131165662;
        public static int soha_size_border_dashboard_webview = 2131165663;
        public static int soha_size_db_indicator = 2131165664;
        public static int soha_size_item_dashboard = 2131165665;
        public static int soha_size_popup_dashboard = 2131165666;
        public static int soha_stroke_normal = 2131165667;
        public static int soha_text_not_display_today = 2131165668;
        public static int soha_update_size_logo = 2131165669;
        public static int soha_width_dialog_dashboard = 2131165670;
        public static int soha_width_dialog_generic = 2131165671;
        public static int soha_width_img_warning = 2131165672;
        public static int soha_width_payment_item = 2131165673;
        public static int soha_width_popup_warning = 2131165674;
        public static int textSizeHeader = 2131165691;
        public static int textSizeLarge = 2131165692;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_cf_permission = 2131230821;
        public static int bg_notify = 2131230837;
        public static int bg_reject_permission = 2131230839;
        public static int boder_1dp_payment_item = 2131230853;
        public static int boder_khung_master = 2131230854;
        public static int boder_payment_title = 2131230855;
        public static int boderbackgrounditem = 2131230856;
        public static int check_box = 2131230892;
        public static int close_banner = 2131230893;
        public static int default_dots = 2131230937;
        public static int ic_check_in = 2131230964;
        public static int ic_check_out = 2131230965;
        public static int ic_clear = 2131230966;
        public static int ic_close_payment = 2131230968;
        public static int icon_banner_payment = 2131231022;
        public static int icon_soha_header = 2131231025;
        public static int image_payment = 2131231026;
        public static int select_dots = 2131231142;
        public static int soha_bg_button_gray = 2131231143;
        public static int soha_bg_button_green = 2131231144;
        public static int soha_bg_button_green_disable = 2131231145;
        public static int soha_bg_button_green_normal = 2131231146;
        public static int soha_bg_dashboard_webview = 2131231147;
        public static int soha_bg_dialog = 2131231148;
        public static int soha_bg_dialog_db = 2131231149;
        public static int soha_bg_header_detail_dashboard = 2131231150;
        public static int soha_bg_notify_red = 2131231151;
        public static int soha_bg_toast = 2131231152;
        public static int soha_close_popup_dashboard = 2131231153;
        public static int soha_ic_close_black = 2131231154;
        public static int soha_ic_close_popup_playnow = 2131231155;
        public static int soha_ic_sohagame = 2131231156;
        public static int soha_icon_close_banner = 2131231157;
        public static int soha_icon_title_dialog_payment = 2131231158;
        public static int soha_logo_db = 2131231159;
        public static int soha_selector_db_indicator = 2131231160;
        public static int soha_selector_db_selected_dot = 2131231161;
        public static int soha_selector_db_unselected_dot = 2131231162;
        public static int tab_selector = 2131231163;

        private drawable() {
        }
    }

    public static final class font {
        public static int soha_font = 2131296256;
        public static int soha_font_bold = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int SliderDots = 2131361816;
        public static int btnCancel = 2131361948;
        public static int btnOk = 2131361949;
        public static int btn_base_url = 2131361952;
        public static int btn_base_url_beta = 2131361953;
        public static int btn_base_url_dev = 2131361954;
        public static int btn_close_dialog_payment = 2131361955;
        public static int btn_confirm = 2131361956;
        public static int btn_reject = 2131361959;
        public static int container_payment = 2131362003;
        public static int flParent = 2131362078;
        public static int gridView = 2131362100;
        public static int ibClose = 2131362115;
        public static int ibtn_close = 2131362121;
        public static int imageView = 2131362134;
        public static int image_payment = 2131362135;
        public static int imgClose = 2131362136;
        public static int imgLogo = 2131362137;
        public static int imgNotify = 2131362138;
        public static int imgView = 2131362139;
        public static int img_icon_banner = 2131362140;
        public static int imvFull = 2131362142;
        public static int imvNoti = 2131362143;
        public static int imvSmall = 2131362144;
        public static int indicator = 2131362145;
        public static int ivIcon = 2131362156;
        public static int ivNotify = 2131362157;
        public static int ivWarning = 2131362158;
        public static int iv_check_show_banner = 2131362170;
        public static int iv_close_banner = 2131362171;
        public static int llSortChangePopup = 2131362210;
        public static int ll_soha_banner = 2131362214;
        public static int ll_title_bar_banner = 2131362216;
        public static int llmaster_item_payment = 2131362218;
        public static int pb_load_banner = 2131362313;
        public static int photos_viewpager = 2131362316;
        public static int prime_payment = 2131362320;
        public static int progressLoading = 2131362322;
        public static int progressLoading_payment = 2131362323;
        public static int reccyclerView = 2131362343;
        public static int rlParent = 2131362427;
        public static int rlViewPager = 2131362428;
        public static int rlWarningContainer = 2131362429;
        public static int rl_banner = 2131362431;
        public static int rl_db = 2131362434;
        public static int rl_header = 2131362435;
        public static int rl_toolbar = 2131362438;
        public static int root = 2131362439;
        public static int sohaContainer = 2131362486;
        public static int text_bonus_mes = 2131362540;
        public static int text_mess_null = 2131362544;
        public static int text_paymment = 2131362545;
        public static int tvAction = 2131362569;
        public static int tvDes = 2131362570;
        public static int tvHello = 2131362571;
        public static int tvMessage = 2131362572;
        public static int tvText = 2131362573;
        public static int tvTitle = 2131362574;
        public static int tvWarning = 2131362575;
        public static int tv_content_banner = 2131362587;
        public static int tv_game_name = 2131362603;
        public static int tv_message = 2131362616;
        public static int txt_title = 2131362641;
        public static int vDivider = 2131362651;
        public static int vDivider2 = 2131362652;
        public static int viewPager = 2131362657;
        public static int webView = 2131362675;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_chooese_version = 2131558482;
        public static int dialog_request_permission = 2131558484;
        public static int layout_image_banner = 2131558493;
        public static int soha_activity = 2131558560;
        public static int soha_dashboard_item = 2131558561;
        public static int soha_dialog_dashboard = 2131558562;
        public static int soha_dialog_dashboard_grid = 2131558563;
        public static int soha_dialog_generic = 2131558564;
        public static int soha_dialog_one_button = 2131558565;
        public static int soha_dialog_warning_image = 2131558566;
        public static int soha_fragment_dashboard_detail = 2131558567;
        public static int soha_fragment_delete_account = 2131558568;
        public static int soha_fragment_login = 2131558569;
        public static int soha_fragment_payment = 2131558570;
        public static int soha_item_dialog_payment = 2131558571;
        public static int soha_login_toast_hello = 2131558572;
        public static int soha_popup_connect_account = 2131558573;
        public static int soha_popup_dashboard = 2131558574;
        public static int soha_popup_dashboard_close = 2131558575;
        public static int soha_popup_image_banner = 2131558576;
        public static int soha_popup_warning = 2131558577;
        public static int soha_popup_web = 2131558578;
        public static int waring_popup = 2131558598;

        private layout() {
        }
    }

    public static final class string {
        public static int admob_id_unit_interstitial_unity_ads = 2131886138;
        public static int admob_id_unit_rewarded_unity_ads = 2131886139;
        public static int gcm_defaultSenderId = 2131886239;
        public static int hello = 2131886249;
        public static int loading_ads = 2131886261;
        public static int logout_google_error = 2131886262;
        public static int notification_error_ssl_cert_invalid = 2131886323;
        public static int permission_write_microphone = 2131886351;
        public static int permission_write_storage = 2131886352;
        public static int please_check_connect_internet = 2131886354;
        public static int reject = 2131886356;
        public static int request_permission1 = 2131886384;
        public static int soha_app_name = 2131886394;
        public static int soha_app_not_fb_message = 2131886395;
        public static int soha_banner_show = 2131886396;
        public static int soha_cancel = 2131886397;
        public static int soha_dashboard_exit = 2131886398;
        public static int soha_dialog_exit_game = 2131886399;
        public static int soha_dialog_notify = 2131886400;
        public static int soha_error_dashboard_detail_pick_image = 2131886401;
        public static int soha_error_generic = 2131886402;
        public static int soha_error_init = 2131886403;
        public static int soha_error_login_fb = 2131886404;
        public static int soha_error_login_gg = 2131886405;
        public static int soha_exit = 2131886406;
        public static int soha_fragment_payment_success = 2131886407;
        public static int soha_language_en = 2131886408;
        public static int soha_language_vi = 2131886409;
        public static int soha_language_zh = 2131886410;
        public static int soha_login_connect_account = 2131886411;
        public static int soha_login_connect_account_success = 2131886412;
        public static int soha_login_des_connect_account = 2131886413;
        public static int soha_login_giveup = 2131886414;
        public static int soha_login_hello = 2131886415;
        public static int soha_ok = 2131886416;
        public static int soha_open_app_fb = 2131886417;
        public static int soha_open_app_soha_care = 2131886418;
        public static int soha_open_app_twitter = 2131886419;
        public static int soha_payment_error_init_iap = 2131886420;
        public static int soha_popup_connect_account_playnow = 2131886421;
        public static int soha_popup_connect_account_playnow_2 = 2131886422;
        public static int soha_sdk_version = 2131886423;
        public static int soha_title_dialog_payment = 2131886424;
        public static int soha_try_again = 2131886425;
        public static int test_mode = 2131886436;
        public static int thank_you = 2131886437;
        public static int thank_you_again = 2131886438;
        public static int update_continue = 2131886439;
        public static int update_des_update = 2131886440;
        public static int update_download_now = 2131886441;

        private string() {
        }
    }

    public static final class style {
        public static int SohaAppTheme = 2131951914;
        public static int sohaButtonGray = 2131952563;
        public static int sohaButtonGreen = 2131952564;
        public static int sohaThemeDialog = 2131952565;
        public static int sohaThemeDialogTransparent = 2131952566;

        private style() {
        }
    }

    public static final class styleable {
        public static int InkPageIndicator_ipi_animationDuration = 0;
        public static int InkPageIndicator_ipi_currentPageIndicatorColor = 1;
        public static int InkPageIndicator_ipi_dotDiameter = 2;
        public static int InkPageIndicator_ipi_dotGap = 3;
        public static int InkPageIndicator_ipi_pageIndicatorColor = 4;
        public static int[] InkPageIndicator = {2130969031, 2130969032, 2130969033, 2130969034, 2130969035};

        private styleable() {
        }
    }

    public static final class xml {
        public static int filepaths = 2132082689;
        public static int network_security_config = 2132082691;

        private xml() {
        }
    }
}
