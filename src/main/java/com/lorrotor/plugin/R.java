package com.lorrotor.plugin;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int right_in = 0x7f010020;

        public static int right_out = 0x7f010021;
    }

    public static final class attr {

        private attr() {
        }

        public static int corner_color = 0x7f040109;

        public static int frame_color = 0x7f04019a;

        public static int label_text = 0x7f0401ee;

        public static int label_text_color = 0x7f0401ef;

        public static int label_text_margin_top = 0x7f0401f0;

        public static int label_text_size = 0x7f0401f1;

        public static int laser_color = 0x7f0401f2;

        public static int mask_color = 0x7f040256;

        public static int result_color = 0x7f0402ea;

        public static int result_point_color = 0x7f0402eb;
    }

    public static final class bool {

        private bool() {
        }

        public static int default_circle_indicator_centered = 0x7f050002;

        public static int default_circle_indicator_snap = 0x7f050003;
    }

    public static final class color {

        private color() {
        }

        public static int brown = 0x7f06002f;

        public static int colorAccent = 0x7f06003e;

        public static int colorPrimary = 0x7f06003f;

        public static int colorPrimaryDark = 0x7f060040;

        public static int color_language = 0x7f060041;

        public static int color_logout = 0x7f060042;

        public static int color_main = 0x7f060043;

        public static int corner_color = 0x7f060060;

        public static int default_circle_indicator_stroke_color = 0x7f060063;

        public static int gray = 0x7f060098;

        public static int header = 0x7f06009f;

        public static int laser_color = 0x7f0600a3;

        public static int line_bt = 0x7f0600a4;

        public static int note_text_color = 0x7f0600fb;

        public static int result_point_color = 0x7f06010a;

        public static int result_view = 0x7f06010b;

        public static int translucent = 0x7f060128;

        public static int translucent22 = 0x7f060129;

        public static int translucent44 = 0x7f06012a;

        public static int transparent = 0x7f06012b;

        public static int viewfinder_frame = 0x7f06012c;

        public static int viewfinder_mask = 0x7f06012d;

        public static int white = 0x7f06012e;

        public static int white_cc = 0x7f06012f;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int activity_horizontal_margin = 0x7f070052;

        public static int activity_vertical_margin = 0x7f070053;

        public static int default_circle_indicator_radius = 0x7f070072;

        public static int default_circle_indicator_stroke_width = 0x7f070073;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int avatar_default = 0x7f08005d;

        public static int avatar_frame = 0x7f08005e;

        public static int avatar_graph = 0x7f08005f;

        public static int bg_add_press = 0x7f080062;

        public static int bg_back_press = 0x7f080063;

        public static int bg_cell = 0x7f080064;

        public static int bg_chat_title = 0x7f080066;

        public static int bg_detail = 0x7f080067;

        public static int bg_face_press = 0x7f080068;

        public static int bg_fame = 0x7f080069;

        public static int bg_filed = 0x7f08006a;

        public static int bg_frame_below3 = 0x7f08006b;

        public static int bg_frame_post_left = 0x7f08006c;

        public static int bg_frame_toper = 0x7f08006d;

        public static int bg_friends_press = 0x7f08006e;

        public static int bg_guild_stable = 0x7f08006f;

        public static int bg_img2 = 0x7f080070;

        public static int bg_img_tile = 0x7f080071;

        public static int bg_info2 = 0x7f080072;

        public static int bg_mic_press = 0x7f080073;

        public static int bg_normal_stable = 0x7f080074;

        public static int bg_red_envelope_press = 0x7f080076;

        public static int bg_seekbar = 0x7f080078;

        public static int bg_send_normal = 0x7f080079;

        public static int bg_send_press = 0x7f08007a;

        public static int bg_share = 0x7f08007b;

        public static int bg_speaker_press = 0x7f08007c;

        public static int bg_system_msg = 0x7f08007d;

        public static int bg_tab_press = 0x7f08007e;

        public static int bg_talk = 0x7f08007f;

        public static int bg_time = 0x7f080080;

        public static int bg_title = 0x7f080081;

        public static int bg_voice = 0x7f080082;

        public static int bg_voice_seekbar = 0x7f080083;

        public static int bg_yellow_selected = 0x7f080084;

        public static int bt_add = 0x7f080089;

        public static int bt_back = 0x7f08008a;

        public static int bt_face = 0x7f08008b;

        public static int bt_friends = 0x7f08008c;

        public static int bt_green_common = 0x7f08008d;

        public static int bt_green_normal = 0x7f08008e;

        public static int bt_green_pressed = 0x7f08008f;

        public static int bt_mic = 0x7f080090;

        public static int bt_rb_select_darker = 0x7f080091;

        public static int bt_rb_select_lighter = 0x7f080092;

        public static int bt_red_common = 0x7f080093;

        public static int bt_red_normal = 0x7f080094;

        public static int bt_red_pressed = 0x7f080095;

        public static int bt_send = 0x7f080096;

        public static int bt_speaker = 0x7f080097;

        public static int bt_tab = 0x7f080098;

        public static int bt_translucent = 0x7f080099;

        public static int btn_back = 0x7f08009a;

        public static int btn_pause = 0x7f08009f;

        public static int btn_play = 0x7f0800a0;

        public static int btn_red_envelope = 0x7f0800a5;

        public static int btn_red_envelope01 = 0x7f0800a6;

        public static int btn_tab_focus = 0x7f0800a7;

        public static int btn_tab_normal = 0x7f0800a8;

        public static int btn_time = 0x7f0800a9;

        public static int btn_translate_done = 0x7f0800aa;

        public static int btn_translate_none = 0x7f0800ab;

        public static int custom_choose_version = 0x7f0800d8;

        public static int dialog_privacy_shape = 0x7f0800df;

        public static int dot_small = 0x7f0800e0;

        public static int flash_off = 0x7f0800e3;

        public static int flash_on = 0x7f0800e4;

        public static int frame_back = 0x7f0800e5;

        public static int frame_bg = 0x7f0800e6;

        public static int frame_bg_on = 0x7f0800e7;

        public static int generalicon = 0x7f0800e8;

        public static int green_button_selector = 0x7f0800eb;

        public static int ic_action_back = 0x7f0800ec;

        public static int ic_action_backspace = 0x7f0800ed;

        public static int ic_launcher = 0x7f0800fa;

        public static int ic_line_detail = 0x7f0800fb;

        public static int ic_notification = 0x7f080100;

        public static int ico_add = 0x7f080105;

        public static int ico_add_on = 0x7f080106;

        public static int ico_arrow = 0x7f080107;

        public static int ico_bookmark = 0x7f080108;

        public static int ico_chat_alliance = 0x7f080109;

        public static int ico_chat_battle = 0x7f08010a;

        public static int ico_chat_chest = 0x7f08010b;

        public static int ico_chat_friend = 0x7f08010c;

        public static int ico_chat_svs = 0x7f08010d;

        public static int ico_chat_treasure = 0x7f08010e;

        public static int ico_chat_treasure_locate = 0x7f08010f;

        public static int ico_chat_world = 0x7f080110;

        public static int ico_dot = 0x7f080111;

        public static int ico_equip = 0x7f080112;

        public static int ico_face = 0x7f080113;

        public static int ico_face_on = 0x7f080114;

        public static int ico_friends = 0x7f080115;

        public static int ico_general = 0x7f080116;

        public static int ico_image = 0x7f080117;

        public static int ico_mail = 0x7f080118;

        public static int ico_mic = 0x7f080119;

        public static int ico_noti = 0x7f08011a;

        public static int ico_pet = 0x7f08011b;

        public static int ico_qq = 0x7f08011c;

        public static int ico_report = 0x7f08011d;

        public static int ico_right = 0x7f08011e;

        public static int ico_speaker = 0x7f08011f;

        public static int ico_speaker_on = 0x7f080120;

        public static int ico_star_1 = 0x7f080121;

        public static int ico_star_10 = 0x7f080122;

        public static int ico_star_11 = 0x7f080123;

        public static int ico_star_12 = 0x7f080124;

        public static int ico_star_2 = 0x7f080125;

        public static int ico_star_3 = 0x7f080126;

        public static int ico_star_4 = 0x7f080127;

        public static int ico_star_5 = 0x7f080128;

        public static int ico_star_6 = 0x7f080129;

        public static int ico_star_7 = 0x7f08012a;

        public static int ico_star_9 = 0x7f08012b;

        public static int ico_wechat = 0x7f08012c;

        public static int icon_back = 0x7f08012d;

        public static int icon_red_envelope = 0x7f08012f;

        public static int icon_red_envelope_anniversary = 0x7f080130;

        public static int p0 = 0x7f080155;

        public static int pg = 0x7f080156;

        public static int pop_left = 0x7f080157;

        public static int pop_left_aprilfoolsday = 0x7f080158;

        public static int pop_left_athletic = 0x7f080159;

        public static int pop_left_autumnmemorial = 0x7f08015a;

        public static int pop_left_carnival = 0x7f08015b;

        public static int pop_left_childrensday = 0x7f08015c;

        public static int pop_left_chinesenewyear = 0x7f08015d;

        public static int pop_left_christmas = 0x7f08015e;

        public static int pop_left_doubleninth = 0x7f08015f;

        public static int pop_left_easter = 0x7f080160;

        public static int pop_left_europeanclassic = 0x7f080161;

        public static int pop_left_flamefestival = 0x7f080162;

        public static int pop_left_halloween = 0x7f080163;

        public static int pop_left_harvestfestival = 0x7f080164;

        public static int pop_left_honor = 0x7f080165;

        public static int pop_left_independenceday = 0x7f080166;

        public static int pop_left_kingkong = 0x7f080167;

        public static int pop_left_lover = 0x7f080168;

        public static int pop_left_luckyday = 0x7f080169;

        public static int pop_left_masterleague = 0x7f08016a;

        public static int pop_left_midsummer = 0x7f08016b;

        public static int pop_left_mothersday = 0x7f08016c;

        public static int pop_left_peace = 0x7f08016d;

        public static int pop_left_sanfermin = 0x7f08016e;

        public static int pop_left_serverwar = 0x7f08016f;

        public static int pop_left_speaker = 0x7f080170;

        public static int pop_left_speaker_childrensday = 0x7f080171;

        public static int pop_left_speaker_christmas = 0x7f080172;

        public static int pop_left_speaker_halloween = 0x7f080173;

        public static int pop_left_speaker_honor = 0x7f080174;

        public static int pop_left_speaker_lover = 0x7f080175;

        public static int pop_left_speaker_serverwar = 0x7f080176;

        public static int pop_left_speaker_tanabata = 0x7f080177;

        public static int pop_left_tanabata = 0x7f080178;

        public static int pop_left_tanabatanew = 0x7f080179;

        public static int pop_left_vip = 0x7f08017a;

        public static int pop_left_womensday = 0x7f08017b;

        public static int pop_right = 0x7f08017c;

        public static int pop_right_aprilfoolsday = 0x7f08017d;

        public static int pop_right_athletic = 0x7f08017e;

        public static int pop_right_autumnmemorial = 0x7f08017f;

        public static int pop_right_carnival = 0x7f080180;

        public static int pop_right_childrensday = 0x7f080181;

        public static int pop_right_chinesenewyear = 0x7f080182;

        public static int pop_right_christmas = 0x7f080183;

        public static int pop_right_doubleninth = 0x7f080184;

        public static int pop_right_easter = 0x7f080185;

        public static int pop_right_europeanclassic = 0x7f080186;

        public static int pop_right_flamefestival = 0x7f080187;

        public static int pop_right_halloween = 0x7f080188;

        public static int pop_right_harvestfestival = 0x7f080189;

        public static int pop_right_honor = 0x7f08018a;

        public static int pop_right_independenceday = 0x7f08018b;

        public static int pop_right_kingkong = 0x7f08018c;

        public static int pop_right_lover = 0x7f08018d;

        public static int pop_right_luckyday = 0x7f08018e;

        public static int pop_right_masterleague = 0x7f08018f;

        public static int pop_right_midsummer = 0x7f080190;

        public static int pop_right_mothersday = 0x7f080191;

        public static int pop_right_peace = 0x7f080192;

        public static int pop_right_sanfermin = 0x7f080193;

        public static int pop_right_serverwar = 0x7f080194;

        public static int pop_right_speaker = 0x7f080195;

        public static int pop_right_speaker_childrensday = 0x7f080196;

        public static int pop_right_speaker_christmas = 0x7f080197;

        public static int pop_right_speaker_halloween = 0x7f080198;

        public static int pop_right_speaker_honor = 0x7f080199;

        public static int pop_right_speaker_lover = 0x7f08019a;

        public static int pop_right_speaker_serverwar = 0x7f08019b;

        public static int pop_right_speaker_tanabata = 0x7f08019c;

        public static int pop_right_tanabata = 0x7f08019d;

        public static int pop_right_tanabatanew = 0x7f08019e;

        public static int pop_right_vip = 0x7f08019f;

        public static int pop_right_womensday = 0x7f0801a0;

        public static int pop_war_left = 0x7f0801a1;

        public static int pop_war_right = 0x7f0801a2;

        public static int rect_frame_selector = 0x7f0801a3;

        public static int scrollbar = 0x7f0801a4;

        public static int seekbar_thumb = 0x7f0801a5;

        public static int tip_bg = 0x7f0801be;

        public static int uiredwarning = 0x7f0801c1;

        public static int vip1 = 0x7f0801c3;

        public static int vip10 = 0x7f0801c4;

        public static int vip11 = 0x7f0801c5;

        public static int vip12 = 0x7f0801c6;

        public static int vip13 = 0x7f0801c7;

        public static int vip14 = 0x7f0801c8;

        public static int vip15 = 0x7f0801c9;

        public static int vip16 = 0x7f0801ca;

        public static int vip17 = 0x7f0801cb;

        public static int vip18 = 0x7f0801cc;

        public static int vip19 = 0x7f0801cd;

        public static int vip2 = 0x7f0801ce;

        public static int vip20 = 0x7f0801cf;

        public static int vip21 = 0x7f0801d0;

        public static int vip22 = 0x7f0801d1;

        public static int vip23 = 0x7f0801d2;

        public static int vip24 = 0x7f0801d3;

        public static int vip25 = 0x7f0801d4;

        public static int vip26 = 0x7f0801d5;

        public static int vip27 = 0x7f0801d6;

        public static int vip28 = 0x7f0801d7;

        public static int vip3 = 0x7f0801d8;

        public static int vip4 = 0x7f0801d9;

        public static int vip5 = 0x7f0801da;

        public static int vip6 = 0x7f0801db;

        public static int vip7 = 0x7f0801dc;

        public static int vip8 = 0x7f0801dd;

        public static int vip9 = 0x7f0801de;

    }

    public static final class id {
        public static int auto_focus = 0x7f0a007f;
        public static int avatar = 0x7f0a0081;
        public static int avatar_frame = 0x7f0a0082;
        public static int bt_action_send = 0x7f0a0090;
        public static int bt_guild_join = 0x7f0a0091;
        public static int bt_report_dialog_cancel = 0x7f0a0092;
        public static int bt_report_dialog_ok = 0x7f0a0093;
        public static int bt_speaker_dialog = 0x7f0a0094;
        public static int bt_tab_alliance = 0x7f0a0095;
        public static int bt_tab_battlefield = 0x7f0a0096;
        public static int bt_tab_chatlist = 0x7f0a0097;
        public static int bt_tab_cross_kingdom = 0x7f0a0098;
        public static int bt_tab_kingdom = 0x7f0a0099;
        public static int bt_tencent_qq_login = 0x7f0a009a;
        public static int bt_tencent_weixin_login = 0x7f0a009b;
        public static int btn_agree = 0x7f0a009e;
        public static int btn_back = 0x7f0a009f;
        public static int btn_disagree = 0x7f0a00a5;
        public static int btn_flash = 0x7f0a00a6;
        public static int chat_header_content = 0x7f0a00b3;
        public static int chat_header_pb = 0x7f0a00b4;
        public static int cv_chatmessage_progress = 0x7f0a00dd;
        public static int cv_emoji_menu = 0x7f0a00de;
        public static int cv_input = 0x7f0a00df;
        public static int cv_more_menu = 0x7f0a00e0;
        public static int decode = 0x7f0a00e5;
        public static int decode_failed = 0x7f0a00e6;
        public static int decode_succeeded = 0x7f0a00e7;
        public static int encode_failed = 0x7f0a0108;
        public static int encode_succeeded = 0x7f0a0109;
        public static int et_input = 0x7f0a010f;
        public static int fl_chat_content = 0x7f0a011f;
        public static int fl_chat_tips_bar = 0x7f0a0120;
        public static int fl_chat_tips_root = 0x7f0a0121;
        public static int fl_more = 0x7f0a0122;
        public static int fl_voice_record_cancel_layout = 0x7f0a0123;
        public static int google_webview = 0x7f0a0131;
        public static int gv_gallery_album = 0x7f0a0139;
        public static int ib_equip_icon = 0x7f0a0144;
        public static int ib_general_icon = 0x7f0a0145;
        public static int ib_goldrush_icon = 0x7f0a0146;
        public static int ib_mail_icon = 0x7f0a0147;
        public static int ib_voice_play_pause = 0x7f0a0148;
        public static int ico_star1 = 0x7f0a014a;
        public static int ico_star2 = 0x7f0a014b;
        public static int ico_star3 = 0x7f0a014c;
        public static int ico_star4 = 0x7f0a014d;
        public static int ico_star5 = 0x7f0a014e;
        public static int img_title = 0x7f0a015d;
        public static int iv_action_back = 0x7f0a016f;
        public static int iv_avatar = 0x7f0a0170;
        public static int iv_avatar_layout = 0x7f0a0171;
        public static int iv_back = 0x7f0a0172;
        public static int iv_bg = 0x7f0a0173;
        public static int iv_cards_icon = 0x7f0a0174;
        public static int iv_chat_list_avatar = 0x7f0a0175;
        public static int iv_chat_list_avatar_graph = 0x7f0a0176;
        public static int iv_chat_list_bg = 0x7f0a0177;
        public static int iv_chat_list_unread = 0x7f0a0178;
        public static int iv_chat_photo = 0x7f0a0179;
        public static int iv_coord_treasure_badge = 0x7f0a017c;
        public static int iv_delicacy_icon = 0x7f0a017d;
        public static int iv_discount_icon = 0x7f0a017e;
        public static int iv_expedition_icon = 0x7f0a017f;
        public static int iv_face = 0x7f0a0180;
        public static int iv_fame_icon = 0x7f0a0181;
        public static int iv_friend_icon = 0x7f0a0182;
        public static int iv_friends = 0x7f0a0183;
        public static int iv_graph = 0x7f0a0184;
        public static int iv_image_item = 0x7f0a0185;
        public static int iv_lucky_icon = 0x7f0a0186;
        public static int iv_more_option_item = 0x7f0a0187;
        public static int iv_more_options = 0x7f0a0188;
        public static int iv_petbattlepass_icon = 0x7f0a0189;
        public static int iv_red_envelope_entry = 0x7f0a018a;
        public static int iv_red_envelope_icon = 0x7f0a018b;
        public static int iv_secretagent_icon = 0x7f0a018c;
        public static int iv_send = 0x7f0a018d;
        public static int iv_speaker = 0x7f0a018e;
        public static int iv_tradingpost_icon = 0x7f0a018f;
        public static int iv_treasure_locate_entry = 0x7f0a0190;
        public static int iv_voice = 0x7f0a0191;
        public static int iv_warning = 0x7f0a0192;
        public static int keyboard_notify = 0x7f0a0195;
        public static int launch_product_query = 0x7f0a0198;
        public static int ll_btn_bottom = 0x7f0a01a3;
        public static int ll_coord_treasure_box = 0x7f0a01a4;
        public static int ll_equip_stars = 0x7f0a01a5;
        public static int ll_text_input = 0x7f0a01a7;
        public static int ll_voice_record = 0x7f0a01a9;
        public static int lv_chatlist = 0x7f0a01ac;
        public static int lv_content = 0x7f0a01ad;
        public static int message = 0x7f0a01c6;
        public static int progressBar1 = 0x7f0a0211;
        public static int quit = 0x7f0a0217;
        public static int rb_option_a = 0x7f0a021a;
        public static int rb_option_b = 0x7f0a021b;
        public static int rb_option_c = 0x7f0a021c;
        public static int rb_option_d = 0x7f0a021d;
        public static int rb_report_type_0 = 0x7f0a021e;
        public static int rb_report_type_1 = 0x7f0a021f;
        public static int rb_report_type_2 = 0x7f0a0220;
        public static int rb_report_type_3 = 0x7f0a0221;
        public static int rb_report_type_4 = 0x7f0a0222;
        public static int rb_report_type_5 = 0x7f0a0223;
        public static int rb_report_type_6 = 0x7f0a0224;
        public static int rb_report_type_7 = 0x7f0a0225;
        public static int rb_report_type_8 = 0x7f0a0226;
        public static int restart_preview = 0x7f0a0271;
        public static int return_scan_result = 0x7f0a0272;
        public static int rg_options = 0x7f0a0274;
        public static int rg_report_type = 0x7f0a0275;
        public static int rg_tab = 0x7f0a0276;
        public static int rl_action_bar = 0x7f0a027e;
        public static int rl_chat_pop = 0x7f0a0280;
        public static int rl_chatlist_empty = 0x7f0a0281;
        public static int rl_tencent_qq_login = 0x7f0a0284;
        public static int rl_tencent_weixin_login = 0x7f0a0285;
        public static int rv_gallery_album = 0x7f0a028c;
        public static int sb_voice_progress = 0x7f0a0290;
        public static int scanner_view = 0x7f0a0292;
        public static int search_book_contents_failed = 0x7f0a029b;
        public static int search_book_contents_succeeded = 0x7f0a029c;
        public static int toolbar = 0x7f0a02fd;
        public static int tv_cancel = 0x7f0a0310;
        public static int tv_cards_name = 0x7f0a0311;
        public static int tv_cards_title = 0x7f0a0312;
        public static int tv_chat_list_message = 0x7f0a0313;
        public static int tv_chat_list_name = 0x7f0a0314;
        public static int tv_chat_list_time = 0x7f0a0315;
        public static int tv_chat_text = 0x7f0a0316;
        public static int tv_chat_tips = 0x7f0a0317;
        public static int tv_chatlist_empty = 0x7f0a0318;
        public static int tv_confirm = 0x7f0a0319;
        public static int tv_content = 0x7f0a031a;
        public static int tv_coord_tips = 0x7f0a031c;
        public static int tv_delicacy_name = 0x7f0a031d;
        public static int tv_delicacy_title = 0x7f0a031e;
        public static int tv_discount_name = 0x7f0a031f;
        public static int tv_discount_title = 0x7f0a0320;
        public static int tv_equip_lvl = 0x7f0a0321;
        public static int tv_equip_tips = 0x7f0a0322;
        public static int tv_equip_title = 0x7f0a0323;
        public static int tv_expedition_name = 0x7f0a0324;
        public static int tv_expedition_title = 0x7f0a0325;
        public static int tv_fame_click = 0x7f0a0326;
        public static int tv_fame_name = 0x7f0a0327;
        public static int tv_fame_title = 0x7f0a0328;
        public static int tv_friend_name = 0x7f0a0329;
        public static int tv_friend_title = 0x7f0a032a;
        public static int tv_general_stars = 0x7f0a032c;
        public static int tv_general_tips = 0x7f0a032d;
        public static int tv_general_title = 0x7f0a032e;
        public static int tv_goldrush_msg = 0x7f0a032f;
        public static int tv_goldrush_name = 0x7f0a0330;
        public static int tv_goldrush_title = 0x7f0a0331;
        public static int tv_guild_join = 0x7f0a0332;
        public static int tv_lucky_name = 0x7f0a0333;
        public static int tv_lucky_title = 0x7f0a0334;
        public static int tv_mail_desc = 0x7f0a0335;
        public static int tv_mail_tips = 0x7f0a0336;
        public static int tv_mail_title = 0x7f0a0337;
        public static int tv_more_option_item = 0x7f0a0339;
        public static int tv_name = 0x7f0a033a;
        public static int tv_petbattlepass_name = 0x7f0a033b;
        public static int tv_petbattlepass_title = 0x7f0a033c;
        public static int tv_question = 0x7f0a033d;
        public static int tv_question_help = 0x7f0a033e;
        public static int tv_question_title = 0x7f0a033f;
        public static int tv_red_envelope_name = 0x7f0a0340;
        public static int tv_red_envelope_take = 0x7f0a0341;
        public static int tv_red_envelope_title = 0x7f0a0342;
        public static int tv_secretagent_name = 0x7f0a0343;
        public static int tv_secretagent_title = 0x7f0a0344;
        public static int tv_speaker_dialog = 0x7f0a0345;
        public static int tv_time = 0x7f0a0346;
        public static int tv_title = 0x7f0a0347;
        public static int tv_tradingpost_bg = 0x7f0a0348;
        public static int tv_tradingpost_coord = 0x7f0a0349;
        public static int tv_tradingpost_name = 0x7f0a034a;
        public static int tv_tradingpost_title = 0x7f0a034b;
        public static int tv_translate = 0x7f0a034c;
        public static int tv_voice_record_cancel_tips = 0x7f0a034d;
        public static int tv_voice_record_time = 0x7f0a034e;
        public static int tv_voice_text = 0x7f0a034f;
        public static int tv_voice_time = 0x7f0a0350;
        public static int txt_title = 0x7f0a0351;
        public static int v_bg = 0x7f0a035d;
        public static int v_fame_bg = 0x7f0a035e;
        public static int v_lucky_bg = 0x7f0a035f;
        public static int v_red_envelope_bg = 0x7f0a0360;
        public static int view_pager = 0x7f0a036a;
        public static int viewfinder_content = 0x7f0a036f;
        public static int webview1 = 0x7f0a0374;

        private id() {
        }
    }

    public  static final class integer {
        public static  int default_circle_indicator_orientation = 0x7f0b0006;

        private integer() {
        }
    }
    public  static final class layout{
        public static int activity_qrcode = 0x7f0d001c;
        public static int activity_scanner = 0x7f0d001d;
        public static int chat_list = 0x7f0d0020;
        public static int chat_list_item = 0x7f0d0021;
        public static int chat_message_list = 0x7f0d0022;
        public static int chat_tips = 0x7f0d0023;
        public static int chat_view = 0x7f0d0024;
        public static int chatitem_answer = 0x7f0d0025;
        public static int chatitem_base_left = 0x7f0d0026;
        public static int chatitem_base_right = 0x7f0d0027;
        public static int chatitem_cards = 0x7f0d0028;
        public static int chatitem_coord = 0x7f0d0029;
        public static int chatitem_delicacy = 0x7f0d002a;
        public static int chatitem_equip = 0x7f0d002b;
        public static int chatitem_expedition = 0x7f0d002c;
        public static int chatitem_fame = 0x7f0d002d;
        public static int chatitem_friend_gift = 0x7f0d002e;
        public static int chatitem_general = 0x7f0d002f;
        public static int chatitem_goldrush = 0x7f0d0030;
        public static int chatitem_lucky_guy = 0x7f0d0031;
        public static int chatitem_mail = 0x7f0d0032;
        public static int chatitem_petbattlepass = 0x7f0d0033;
        public static int chatitem_photo = 0x7f0d0034;
        public static int chatitem_red_envelope = 0x7f0d0035;
        public static int chatitem_secretagent = 0x7f0d0036;
        public static int chatitem_system_mid = 0x7f0d0037;
        public static int chatitem_text = 0x7f0d0038;
        public static int chatitem_time_discount = 0x7f0d0039;
        public static int chatitem_tradingpost = 0x7f0d003a;
        public static int chatitem_voice = 0x7f0d003b;
        public static int dialog_answer_chat = 0x7f0d0051;
        public static int dialog_privacy_show = 0x7f0d0053;
        public static int empty_guild_page = 0x7f0d0055;
        public static int gallery_album_item = 0x7f0d0057;
        public static int gallery_album_layout = 0x7f0d0058;
        public static int gallery_album_recycler = 0x7f0d0059;
        public static int google_login = 0x7f0d005a;
        public static int load_more_progress = 0x7f0d005e;
        public static int more_option_item = 0x7f0d006d;
        public static int one_button_dialog = 0x7f0d009a;
        public static int payment_progress_dialog = 0x7f0d009b;
        public static int report_dialog = 0x7f0d009c;
        public static int tencent_lancher = 0x7f0d00b4;
        public static int toolbar_scanner = 0x7f0d00c4;
        public static int view_image = 0x7f0d00c5;
        public static int web_view = 0x7f0d00c7;

        private layout() {
        }
    }
    public static final class mipmap {
        public static int bg_text1 = 0x7f0f0002;
        public static int bg_title1 = 0x7f0f0003;
        public static int ic_launcher = 0x7f0f0004;
        public static int ic_launcher_background = 0x7f0f0005;
        public static int ic_launcher_foreground = 0x7f0f0006;
        public static int ic_launcher_round = 0x7f0f0007;

        private mipmap() {
        }
    }
    public static final class string {
        public static int achievement_ares_armor = 0x7f120021;
        public static int achievement_boon_companion = 0x7f120022;
        public static int achievement_chief_of_expedition = 0x7f120023;
        public static int achievement_civilization_lord = 0x7f120024;
        public static int achievement_development = 0x7f120025;
        public static int achievement_dragon_master = 0x7f120026;
        public static int achievement_evonyholic = 0x7f120027;
        public static int achievement_i_came_i_saw_i_conquered = 0x7f120028;
        public static int achievement_junior_conqueror_of_vikings = 0x7f120029;
        public static int achievement_kamaitachi_hunter = 0x7f12002a;
        public static int achievement_king_of_generals = 0x7f12002b;
        public static int achievement_legendary_city = 0x7f12002c;
        public static int achievement_recruit_more = 0x7f12002d;
        public static int achievement_rename = 0x7f12002e;
        public static int achievement_royal_troop = 0x7f12002f;
        public static int achievement_scholar = 0x7f120030;
        public static int achievement_server_war_ares = 0x7f120031;
        public static int achievement_spiritual_beast_siren = 0x7f120032;
        public static int achievement_stamina_cost = 0x7f120033;
        public static int achievement_unbridled_plunder = 0x7f120034;
        public static int achievement_undefeated = 0x7f120035;
        public static int achievement_war_readiness = 0x7f120036;
        public static int achievement_wellseasoned_general = 0x7f120037;
        public static int achievement_working_together = 0x7f120038;
        public static int achievement_ymir_hunter = 0x7f120039;
        public static int app_cancel = 0x7f12003f;
        public static int app_id = 0x7f120040;
        public static int app_name = 0x7f120041;
        public static int app_ok = 0x7f120042;

        public static int base_url = 0x7f120047;

        public static int base_url_beta = 0x7f120048;

        public static int base_url_dev = 0x7f120049;

        public static int channel_name = 0x7f120055;

        public static int channel_sub_name = 0x7f120056;

        public static int choose_version = 0x7f12005b;

        public static int default_evony = 0x7f12008a;

        public static int facebook_app_id = 0x7f120093;

        public static int facebook_client_token = 0x7f120094;

        public static int google_web_client_id = 0x7f1200a8;

        public static int kakao_ad_track_id = 0x7f1200b1;

        public static int layout_album = 0x7f1200b2;

        public static int layout_focus_qrcode = 0x7f1200b3;

        public static int layout_scan = 0x7f1200b4;

        public static int note_identify_failed = 0x7f1200ef;

        public static int note_no_flashlight = 0x7f1200f0;

        public static int note_processing = 0x7f1200f1;

        public static int note_scan_failed = 0x7f1200f2;

        public static int payment_bad_client = 0x7f1200f9;

        public static int payment_bad_repsonse_status = 0x7f1200fa;

        public static int payment_busy = 0x7f1200fb;


        public static int payment_deliver_failed = 0x7f1200fc;
        public static int payment_deliver_verification_failed = 0x7f1200fd;
        public static int payment_networking_error = 0x7f1200fe;
        public static int payment_not_support = 0x7f1200ff;
        public static int payment_order_failed = 0x7f120100;
        public static int payment_order_null_json = 0x7f120101;
        public static int payment_request_server_exception = 0x7f120102;
        public static int payment_retry_too_much = 0x7f120103;
        public static int payment_server_reponse_error_code = 0x7f120104;
        public static int payment_server_reponse_malformat = 0x7f120105;
        public static int payment_server_reponse_missing_field = 0x7f120106;
        public static int payment_state_consuming = 0x7f120107;
        public static int payment_state_delivering = 0x7f120108;
        public static int payment_state_initing = 0x7f120109;
        public static int payment_state_ordering = 0x7f12010a;
        public static int payment_state_query_inventory = 0x7f12010b;
        public static int payment_step_order = 0x7f12010c;
        public static int payment_step_setup = 0x7f12010d;
        public static int paymet_done_ok = 0x7f12010e;

        public static int signup_agreeTerms = 0x7f120139;
        private string(){}
    }
    public static final class style {
        public static int AppBaseTheme = 0x7f130008;
        public static int AppTheme = 0x7f130009;
        public static int EvonyAppCompat = 0x7f1300eb;
        public static int ZenDeskTheme = 0x7f130311;
        public static int coordinate_desc_tanabata = 0x7f130352;
        public static int coordinate_id_chinesenewyear = 0x7f130353;
        public static int coordinate_id_doubleninth = 0x7f130354;
        public static int coordinate_id_europeanclassic = 0x7f130355;
        public static int coordinate_id_halloween = 0x7f130356;
        public static int coordinate_id_honor = 0x7f130357;
        public static int coordinate_id_kingkong = 0x7f130358;
        public static int coordinate_id_masterleague = 0x7f130359;
        public static int coordinate_id_tanabata = 0x7f13035a;
        public static int coordinate_id_vip = 0x7f13035b;
        public static int coordinate_name_chinesenewyear = 0x7f13035c;
        public static int coordinate_name_doubleninth = 0x7f13035d;
        public static int coordinate_name_europeanclassic = 0x7f13035e;
        public static int coordinate_name_halloween = 0x7f13035f;
        public static int coordinate_name_honor = 0x7f130360;
        public static int coordinate_name_kingkong = 0x7f130361;
        public static int coordinate_name_masterleague = 0x7f130362;
        public static int coordinate_name_tanabata = 0x7f130363;
        public static int coordinate_name_vip = 0x7f130364;
        public static int link = 0x7f130365;
        public static int link_aprilfoolsday = 0x7f130366;
        public static int link_carnival = 0x7f130367;
        public static int link_childrensday = 0x7f130368;
        public static int link_chinesenewyear = 0x7f130369;
        public static int link_christmas = 0x7f13036a;
        public static int link_doubleninth = 0x7f13036b;
        public static int link_easter = 0x7f13036c;
        public static int link_europeanclassic = 0x7f13036d;
        public static int link_flamefestival = 0x7f13036e;
        public static int link_halloween = 0x7f13036f;
        public static int link_honor = 0x7f130370;
        public static int link_independenceday = 0x7f130371;
        public static int link_kingkong = 0x7f130372;
        public static int link_lover = 0x7f130373;
        public static int link_luckyday = 0x7f130374;
        public static int link_masterleague = 0x7f130375;
        public static int link_midsummer = 0x7f130376;
        public static int link_mothersday = 0x7f130377;
        public static int link_peace = 0x7f130378;
        public static int link_sanfermin = 0x7f130379;
        public static int link_serverwar = 0x7f13037a;
        public static int link_tanabata = 0x7f13037b;
        public static int link_tanabatanew = 0x7f13037c;
        public static int link_vip = 0x7f13037d;
        public static int link_womensday = 0x7f13037e;
        public static int name = 0x7f13037f;
        public static int name_aprilfoolsday = 0x7f130380;
        public static int name_carnival = 0x7f130381;
        public static int name_childrensday = 0x7f130382;
        public static int name_chinesenewyear = 0x7f130383;
        public static int name_christmas = 0x7f130384;
        public static int name_doubleninth = 0x7f130385;
        public static int name_easter = 0x7f130386;
        public static int name_europeanclassic = 0x7f130387;
        public static int name_flamefestival = 0x7f130388;
        public static int name_halloween = 0x7f130389;
        public static int name_honor = 0x7f13038a;
        public static int name_independenceday = 0x7f13038b;
        public static int name_kingkong = 0x7f13038c;
        public static int name_lover = 0x7f13038d;
        public static int name_luckyday = 0x7f13038e;
        public static int name_masterleague = 0x7f13038f;
        public static int name_midsummer = 0x7f130390;
        public static int name_mothersday = 0x7f130391;
        public static int name_peace = 0x7f130392;
        public static int name_sanfermin = 0x7f130393;
        public static int name_serverwar = 0x7f130394;
        public static int name_tanabata = 0x7f130395;
        public static int name_tanabatanew = 0x7f130396;
        public static int name_vip = 0x7f130397;
        public static int name_womensday = 0x7f130398;
        public static int normal = 0x7f130399;
        public static int normal_aprilfoolsday = 0x7f13039a;
        public static int normal_carnival = 0x7f13039b;
        public static int normal_childrensday = 0x7f13039c;
        public static int normal_chinesenewyear = 0x7f13039d;
        public static int normal_christmas = 0x7f13039e;
        public static int normal_doubleninth = 0x7f13039f;
        public static int normal_easter = 0x7f1303a0;
        public static int normal_europeanclassic = 0x7f1303a1;
        public static int normal_flamefestival = 0x7f1303a2;
        public static int normal_halloween = 0x7f1303a3;
        public static int normal_honor = 0x7f1303a4;
        public static int normal_independenceday = 0x7f1303a5;
        public static int normal_kingkong = 0x7f1303a6;
        public static int normal_lover = 0x7f1303a7;
        public static int normal_luckyday = 0x7f1303a8;
        public static int normal_masterleague = 0x7f1303a9;
        public static int normal_midsummer = 0x7f1303aa;
        public static int normal_mothersday = 0x7f1303ab;
        public static int normal_peace = 0x7f1303ac;
        public static int normal_sanfermin = 0x7f1303ad;
        public static int normal_serverwar = 0x7f1303ae;
        public static int normal_tanabata = 0x7f1303af;
        public static int normal_tanabatanew = 0x7f1303b0;
        public static int normal_vip = 0x7f1303b1;
        public static int normal_womensday = 0x7f1303b2;
        public static int theme_payment_progress_dialog = 0x7f1303b7;
        public static int time = 0x7f1303b8;
        public static int time_aprilfoolsday = 0x7f1303b9;
        public static int time_carnival = 0x7f1303ba;
        public static int time_childrensday = 0x7f1303bb;
        public static int time_chinesenewyear = 0x7f1303bc;
        public static int time_christmas = 0x7f1303bd;
        public static int time_doubleninth = 0x7f1303be;
        public static int time_easter = 0x7f1303bf;
        public static int time_europeanclassic = 0x7f1303c0;
        public static int time_flamefestival = 0x7f1303c1;
        public static int time_halloween = 0x7f1303c2;
        public static int time_honor = 0x7f1303c3;
        public static int time_independenceday = 0x7f1303c4;
        public static int time_kingkong = 0x7f1303c5;
        public static int time_lover = 0x7f1303c6;
        public static int time_luckyday = 0x7f1303c7;
        public static int time_masterleague = 0x7f1303c8;
        public static int time_midsummer = 0x7f1303c9;
        public static int time_mothersday = 0x7f1303ca;
        public static int time_peace = 0x7f1303cb;
        public static int time_sanfermin = 0x7f1303cc;
        public static int time_serverwar = 0x7f1303cd;
        public static int time_tanabata = 0x7f1303ce;
        public static int time_tanabatanew = 0x7f1303cf;
        public static int time_vip = 0x7f1303d0;
        public static int time_womensday = 0x7f1303d1;
        public static int title = 0x7f1303d2;
        public static int title_aprilfoolsday = 0x7f1303d3;
        public static int title_carnival = 0x7f1303d4;
        public static int title_childrensday = 0x7f1303d5;
        public static int title_chinesenewyear = 0x7f1303d6;
        public static int title_christmas = 0x7f1303d7;
        public static int title_doubleninth = 0x7f1303d8;
        public static int title_easter = 0x7f1303d9;
        public static int title_europeanclassic = 0x7f1303da;
        public static int title_flamefestival = 0x7f1303db;
        public static int title_halloween = 0x7f1303dc;
        public static int title_honor = 0x7f1303dd;
        public static int title_independenceday = 0x7f1303de;
        public static int title_kingkong = 0x7f1303df;
        public static int title_lover = 0x7f1303e0;
        public static int title_luckyday = 0x7f1303e1;
        public static int title_masterleague = 0x7f1303e2;
        public static int title_midsummer = 0x7f1303e3;
        public static int title_mothersday = 0x7f1303e4;
        public static int title_peace = 0x7f1303e5;
        public static int title_sanfermin = 0x7f1303e6;
        public static int title_serverwar = 0x7f1303e7;
        public static int title_tanabata = 0x7f1303e8;
        public static int title_tanabatanew = 0x7f1303e9;
        public static int title_vip = 0x7f1303ea;
        public static int title_womensday = 0x7f1303eb;
        public static int voice = 0x7f1303ed;
        public static int voice_aprilfoolsday = 0x7f1303ee;
        public static int voice_carnival = 0x7f1303ef;
        public static int voice_childrensday = 0x7f1303f0;
        public static int voice_chinesenewyear = 0x7f1303f1;
        public static int voice_christmas = 0x7f1303f2;
        public static int voice_doubleninth = 0x7f1303f3;
        public static int voice_easter = 0x7f1303f4;
        public static int voice_europeanclassic = 0x7f1303f5;
        public static int voice_flamefestival = 0x7f1303f6;
        public static int voice_halloween = 0x7f1303f7;
        public static int voice_honor = 0x7f1303f8;
        public static int voice_independenceday = 0x7f1303f9;
        public static int voice_kingkong = 0x7f1303fa;
        public static int voice_lover = 0x7f1303fb;
        public static int voice_luckyday = 0x7f1303fc;
        public static int voice_masterleague = 0x7f1303fd;
        public static int voice_midsummer = 0x7f1303fe;
        public static int voice_mothersday = 0x7f1303ff;
        public static int voice_peace = 0x7f130400;
        public static int voice_sanfermin = 0x7f130401;
        public static int voice_serverwar = 0x7f130402;
        public static int voice_tanabata = 0x7f130403;
        public static int voice_tanabatanew = 0x7f130404;
        public static int voice_vip = 0x7f130405;
        public static int voice_womensday = 0x7f130406;

        private style() {
        }
    }
    public static final class styleable{
        public static int ViewfinderView_corner_color;
        public static int ViewfinderView_frame_color = 1;
        public static int ViewfinderView_label_text = 2;
        public static int ViewfinderView_label_text_color = 3;
        public static int ViewfinderView_label_text_margin_top = 4;
        public static int ViewfinderView_label_text_size = 5;
        public static int ViewfinderView_laser_color = 6;
        public static int ViewfinderView_mask_color = 7;
        public static int ViewfinderView_result_color = 8;
        public static int ViewfinderView_result_point_color = 9;

        public static int[] ViewfinderView = {
                0x7f040109, 0x7f04019a, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0,
                0x7f0401f1, 0x7f0401f2, 0x7f040256, 0x7f0402ea, 0x7f0402eb
        };

        private styleable() {
        }
    }
}
