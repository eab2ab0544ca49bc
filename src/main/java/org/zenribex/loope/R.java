package org.zenribex.loope;

public final class R {
    private R() {}

    public static final class attr {
        public static final int civ_border_color = 2130837505;
        public static final int civ_border_overlay = 2130837506;
        public static final int civ_border_width = 2130837507;
        public static final int civ_fill_color = 2130837508;
        public static final int font = 2130837511;
        public static final int fontProviderAuthority = 2130837512;
        public static final int fontProviderCerts = 2130837513;
        public static final int fontProviderFetchStrategy = 2130837514;
        public static final int fontProviderFetchTimeout = 2130837515;
        public static final int fontProviderPackage = 2130837516;
        public static final int fontProviderQuery = 2130837517;
        public static final int fontStyle = 2130837518;
        public static final int fontWeight = 2130837519;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
        public static final int tbrest_test = 2130903041;

        private bool() {}
    }

    public static final class color {
        public static final int baseBar = 2130968576;
        public static final int base_background = 2130968577;
        public static final int colorAccent = 2130968579;
        public static final int colorPrimary = 2130968580;
        public static final int colorPrimaryDark = 2130968581;
        public static final int emui_color_gray_1 = 2130968582;
        public static final int emui_color_gray_10 = 2130968583;
        public static final int emui_color_gray_7 = 2130968584;
        public static final int localBackground = 2130968585;
        public static final int notification_action_color_filter = 2130968588;
        public static final int notification_icon_bg_color = 2130968589;
        public static final int notification_material_background_media_default_color = 2130968590;
        public static final int primary_text_default_material_dark = 2130968591;
        public static final int remoteBackground = 2130968592;
        public static final int ripple_material_light = 2130968593;
        public static final int secondary_text_default_material_dark = 2130968594;
        public static final int secondary_text_default_material_light = 2130968595;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
        public static final int call_button_size = 2131034114;
        public static final int compat_button_inset_horizontal_material = 2131034119;
        public static final int compat_button_inset_vertical_material = 2131034120;
        public static final int compat_button_padding_horizontal_material = 2131034121;
        public static final int compat_button_padding_vertical_material = 2131034122;
        public static final int compat_control_corner_material = 2131034123;
        public static final int control_bottom_horizontal_margin = 2131034124;
        public static final int control_bottom_margin = 2131034125;
        public static final int local_back_icon_size = 2131034126;
        public static final int local_preview_height = 2131034127;
        public static final int local_preview_margin_right = 2131034128;
        public static final int local_preview_margin_top = 2131034129;
        public static final int local_preview_width = 2131034130;
        public static final int notification_action_icon_size = 2131034131;
        public static final int notification_action_text_size = 2131034132;
        public static final int notification_big_circle_margin = 2131034133;
        public static final int notification_content_margin_start = 2131034134;
        public static final int notification_large_icon_height = 2131034135;
        public static final int notification_large_icon_width = 2131034136;
        public static final int notification_main_column_padding_top = 2131034137;
        public static final int notification_media_narrow_margin = 2131034138;
        public static final int notification_right_icon_size = 2131034139;
        public static final int notification_right_side_padding_top = 2131034140;
        public static final int notification_small_icon_background_padding = 2131034141;
        public static final int notification_small_icon_size_as_large = 2131034142;
        public static final int notification_subtext_size = 2131034143;
        public static final int notification_top_pad = 2131034144;
        public static final int notification_top_pad_large_text = 2131034145;
        public static final int other_button_size = 2131034146;
        public static final int remote_back_icon_margin_bottom = 2131034147;
        public static final int remote_back_icon_size = 2131034148;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ag_btn_endcall = 2131099648;
        public static final int ag_btn_endcall_normal = 2131099649;
        public static final int ag_btn_endcall_pressed = 2131099650;
        public static final int ag_btn_mute = 2131099651;
        public static final int ag_btn_mute_normal = 2131099652;
        public static final int ag_btn_mute_pressed = 2131099653;
        public static final int ag_btn_startcall = 2131099654;
        public static final int ag_btn_startcall_normal = 2131099655;
        public static final int ag_btn_startcall_pressed = 2131099656;
        public static final int ag_btn_switch_camera = 2131099657;
        public static final int ag_btn_switch_camera_normal = 2131099658;
        public static final int ag_btn_switch_camera_pressed = 2131099659;
        public static final int ag_btn_unmute = 2131099660;
        public static final int ag_btn_unmute_normal = 2131099661;
        public static final int ag_btn_unmute_pressed = 2131099662;
        public static final int ag_icon_agora_large = 2131099663;
        public static final int ag_icon_agora_largest = 2131099664;
        public static final int ag_icon_launcher = 2131099665;
        public static final int ag_shape_blue = 2131099666;
        public static final int ag_shape_green = 2131099667;
        public static final int ag_shape_red = 2131099668;
        public static final int icon_108 = 2131099703;
        public static final int icon_two_selected = 2131099704;
        public static final int notification_action_background = 2131099744;
        public static final int notification_bg = 2131099745;
        public static final int notification_bg_low = 2131099746;
        public static final int notification_bg_low_normal = 2131099747;
        public static final int notification_bg_low_pressed = 2131099748;
        public static final int notification_bg_normal = 2131099749;
        public static final int notification_bg_normal_pressed = 2131099750;
        public static final int notification_icon_background = 2131099751;
        public static final int notification_template_icon_bg = 2131099752;
        public static final int notification_template_icon_low_bg = 2131099753;
        public static final int notification_tile_bg = 2131099754;
        public static final int notify_panel_notification_icon_bg = 2131099755;
        public static final int push_pure_close = 2131099756;
        public static final int shape_blue = 2131099757;
        public static final int shape_green = 2131099758;
        public static final int shape_red = 2131099759;
        public static final int splash_logo = 2131099801;
        public static final int stat_sys_third_app_notify = 2131099802;
        public static final int yl_ic_call_close = 2131099812;
        public static final int yl_ic_call_video = 2131099813;
        public static final int yl_ic_call_voice = 2131099814;
        public static final int yl_ic_more = 2131099815;
        public static final int yl_img_def_portrait = 2131099816;
        public static final int yl_unlock = 2131099817;

        private drawable() {}
    }

    public static final class id {
        public static final int XiaoMiLabel = 2131165184;
        public static final int action0 = 2131165185;
        public static final int action_container = 2131165186;
        public static final int action_divider = 2131165187;
        public static final int action_image = 2131165188;
        public static final int action_text = 2131165189;
        public static final int actions = 2131165191;
        public static final int activity_video_chat_view = 2131165192;
        public static final int async = 2131165194;
        public static final int avcv_end_call = 2131165195;
        public static final int avcv_unlock = 2131165196;
        public static final int bar_img = 2131165207;
        public static final int bar_more = 2131165208;
        public static final int bar_text = 2131165209;
        public static final int blocking = 2131165210;
        public static final int call_contact_name = 2131165229;
        public static final int call_view_container = 2131165230;
        public static final int cancel_action = 2131165236;
        public static final int chronometer = 2131165239;
        public static final int enable_service_text = 2131165261;
        public static final int end_padder = 2131165262;
        public static final int forever = 2131165282;
        public static final int icon = 2131165289;
        public static final int icon_group = 2131165290;
        public static final int info = 2131165299;
        public static final int italic = 2131165302;
        public static final int iv_call_head_portrait = 2131165306;
        public static final int iv_voice_call_head_portrait = 2131165310;
        public static final int line1 = 2131165322;
        public static final int line3 = 2131165323;
        public static final int ll_btn_close = 2131165330;
        public static final int ll_call = 2131165331;
        public static final int m_icon = 2131165339;
        public static final int m_text = 2131165340;
        public static final int m_title = 2131165341;
        public static final int media_actions = 2131165342;
        public static final int normal = 2131165349;
        public static final int notification_background = 2131165350;
        public static final int notification_main_column = 2131165351;
        public static final int notification_main_column_container = 2131165352;
        public static final int push_big_bigtext_defaultView = 2131165362;
        public static final int push_big_bigview_defaultView = 2131165363;
        public static final int push_big_defaultView = 2131165364;
        public static final int push_big_notification = 2131165365;
        public static final int push_big_notification_content = 2131165366;
        public static final int push_big_notification_date = 2131165367;
        public static final int push_big_notification_icon = 2131165368;
        public static final int push_big_notification_icon2 = 2131165369;
        public static final int push_big_notification_title = 2131165370;
        public static final int push_big_pic_default_Content = 2131165371;
        public static final int push_big_text_notification_area = 2131165372;
        public static final int push_pure_bigview_banner = 2131165404;
        public static final int push_pure_bigview_expanded = 2131165405;
        public static final int push_pure_close = 2131165406;
        public static final int remote_video_view_container = 2131165414;
        public static final int right_icon = 2131165416;
        public static final int right_side = 2131165417;
        public static final int status_bar_latest_event_content = 2131165435;
        public static final int statusbarutil_fake_status_bar_view = 2131165436;
        public static final int statusbarutil_translucent_view = 2131165437;
        public static final int text = 2131165447;
        public static final int text2 = 2131165448;
        public static final int time = 2131165454;
        public static final int time_view = 2131165455;
        public static final int title = 2131165456;
        public static final int tv_call_contact_name = 2131165462;
        public static final int tv_call_type = 2131165463;
        public static final int voice_acu_guid = 2131165501;
        public static final int voice_acu_status = 2131165502;
        public static final int voice_btn_end_img = 2131165503;
        public static final int voice_btn_end_text = 2131165504;
        public static final int voice_btn_line_end = 2131165505;
        public static final int voice_btn_line_unlock = 2131165506;
        public static final int voice_btn_unlock_img = 2131165507;
        public static final int voice_btn_unlock_text = 2131165508;
        public static final int voice_ll_call = 2131165509;
        public static final int voice_time = 2131165510;
        public static final int voice_view_container = 2131165511;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131296257;
        public static final int activity_third_push = 2131296262;
        public static final int activity_transit = 2131296263;
        public static final int activity_video_chat_view = 2131296264;
        public static final int activity_voice_call_out = 2131296265;
        public static final int activity_yl_call_out = 2131296266;
        public static final int base_bar = 2131296267;
        public static final int hwpush_trans_activity = 2131296277;
        public static final int notification_action = 2131296297;
        public static final int notification_action_tombstone = 2131296298;
        public static final int notification_cus_notif = 2131296299;
        public static final int notification_media_action = 2131296300;
        public static final int notification_media_cancel_action = 2131296301;
        public static final int notification_template_big_media = 2131296302;
        public static final int notification_template_big_media_custom = 2131296303;
        public static final int notification_template_big_media_narrow = 2131296304;
        public static final int notification_template_big_media_narrow_custom = 2131296305;
        public static final int notification_template_custom_big = 2131296306;
        public static final int notification_template_icon_group = 2131296307;
        public static final int notification_template_lines_media = 2131296308;
        public static final int notification_template_media = 2131296309;
        public static final int notification_template_media_custom = 2131296310;
        public static final int notification_template_part_chronometer = 2131296311;
        public static final int notification_template_part_time = 2131296312;
        public static final int push_expandable_big_image_notification = 2131296317;
        public static final int push_expandable_big_text_notification = 2131296318;
        public static final int push_pure_pic_notification_f6 = 2131296322;
        public static final int push_pure_pic_notification_f7 = 2131296323;
        public static final int push_pure_pic_notification_f8 = 2131296324;
        public static final int push_pure_pic_notification_f9 = 2131296325;
        public static final int push_pure_pic_notification_f9_275 = 2131296326;
        public static final int push_pure_pic_notification_f9_337 = 2131296327;

        private layout() {}
    }

    public static final class mipmap {
        public static final int back = 2131361792;
        public static final int ic_launcher = 2131361793;
        public static final int ic_launcher_round = 2131361794;

        private mipmap() {}
    }

    public static final class raw {
        public static final int callin = 2131427328;
        public static final int callmusic = 2131427329;
        public static final int clock = 2131427330;
        public static final int novioce = 2131427331;
        public static final int push_hongbao = 2131427332;

        private raw() {}
    }

    public static final class string {
        public static final int accs_permission_description = 2131492864;
        public static final int accs_permission_label = 2131492865;
        public static final int agoo_permission_description = 2131492866;
        public static final int agoo_permission_label = 2131492867;
        public static final int agora_access_token = 2131492868;
        public static final int agora_app_id = 2131492869;
        public static final int aliyun_accs_channel_process = 2131492870;
        public static final int aliyun_accs_target_process = 2131492871;
        public static final int app_name = 2131492872;
        public static final int hms_apk_not_installed_hints = 2131492914;
        public static final int hms_bindfaildlg_message = 2131492915;
        public static final int hms_bindfaildlg_title = 2131492916;
        public static final int hms_confirm = 2131492917;
        public static final int hms_is_spoof = 2131492918;
        public static final int hms_push_channel = 2131492919;
        public static final int hms_spoof_hints = 2131492922;
        public static final int push_cat_body = 2131492928;
        public static final int push_cat_head = 2131492929;
        public static final int status_bar_notification_info_overflow = 2131493157;
        public static final int system_default_channel = 2131493158;

        private string() {}
    }

    public static final class style {
        public static final int Base_Translucent = 2131558401;
        public static final int TextAppearance_Compat_Notification = 2131558407;
        public static final int TextAppearance_Compat_Notification_Info = 2131558408;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558409;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558410;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558411;
        public static final int TextAppearance_Compat_Notification_Media = 2131558412;
        public static final int TextAppearance_Compat_Notification_Time = 2131558413;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558414;
        public static final int TextAppearance_Compat_Notification_Title = 2131558415;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558416;
        public static final int Widget_Compat_NotificationActionContainer = 2131558417;
        public static final int Widget_Compat_NotificationActionText = 2131558418;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CircleImageView = new int[]{2130837505, 2130837506, 2130837507, 2130837508};
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] FontFamily = new int[]{2130837512, 2130837513, 2130837514, 2130837515, 2130837516, 2130837517};
        public static final int FontFamilyFont_font = 0;
        public static final int[] FontFamilyFont = new int[]{2130837511, 2130837518, 2130837519};
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 2131689472;
        public static final int network_security_config = 2131689474;

        private xml() {}
    }
}
