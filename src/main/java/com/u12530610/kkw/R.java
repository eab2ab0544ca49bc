package com.u12530610.kkw;

/**
 * 应用程序资源类
 */
public final class R {
	private R() {}

	/**
	 * 数组类资源
	 */
	public static final class array {
		private array() {}

		public static final int smssdk_country_group_a = 0x7f010000;

		public static final int smssdk_country_group_b = 0x7f010001;

		public static final int smssdk_country_group_c = 0x7f010002;

		public static final int smssdk_country_group_d = 0x7f010003;

		public static final int smssdk_country_group_e = 0x7f010004;

		public static final int smssdk_country_group_f = 0x7f010005;

		public static final int smssdk_country_group_g = 0x7f010006;

		public static final int smssdk_country_group_h = 0x7f010007;

		public static final int smssdk_country_group_i = 0x7f010008;

		public static final int smssdk_country_group_j = 0x7f010009;

		public static final int smssdk_country_group_k = 0x7f01000a;

		public static final int smssdk_country_group_l = 0x7f01000b;

		public static final int smssdk_country_group_m = 0x7f01000c;

		public static final int smssdk_country_group_n = 0x7f01000d;

		public static final int smssdk_country_group_o = 0x7f01000e;

		public static final int smssdk_country_group_p = 0x7f01000f;

		public static final int smssdk_country_group_q = 0x7f010010;

		public static final int smssdk_country_group_r = 0x7f010011;

		public static final int smssdk_country_group_s = 0x7f010012;

		public static final int smssdk_country_group_t = 0x7f010013;

		public static final int smssdk_country_group_u = 0x7f010014;

		public static final int smssdk_country_group_v = 0x7f010015;

		public static final int smssdk_country_group_w = 0x7f010016;

		public static final int smssdk_country_group_x = 0x7f010017;

		public static final int smssdk_country_group_y = 0x7f010018;

		public static final int smssdk_country_group_z = 0x7f010019;

	}

	/**
	 * 属性类资源
	 */
	public static final class attr {
		private attr() {}

		public static final int centerView = 0x7f020000;

		public static final int civ_border_color = 0x7f020001;

		public static final int civ_border_overlay = 0x7f020002;

		public static final int civ_border_width = 0x7f020003;

		public static final int civ_fill_color = 0x7f020004;

		public static final int contentView = 0x7f020005;

		public static final int enableCamera2 = 0x7f020006;

		public static final int font = 0x7f020007;

		public static final int fontProviderAuthority = 0x7f020008;

		public static final int fontProviderCerts = 0x7f020009;

		public static final int fontProviderFetchStrategy = 0x7f02000a;

		public static final int fontProviderFetchTimeout = 0x7f02000b;

		public static final int fontProviderPackage = 0x7f02000c;

		public static final int fontProviderQuery = 0x7f02000d;

		public static final int fontStyle = 0x7f02000e;

		public static final int fontWeight = 0x7f02000f;

		public static final int leftDownView = 0x7f020010;

		public static final int orientation = 0x7f020011;

		public static final int rightUpView = 0x7f020012;

	}

	/**
	 * 布尔类型资源
	 */
	public static final class bool {
		private bool() {}

		public static final int abc_action_bar_embed_tabs = 0x7f030000;

		public static final int tbrest_test = 0x7f030001;

	}

	/**
	 * 颜色类资源
	 */
	public static final class color {
		private color() {}

		public static final int baseBar = 0x7f040000;

		public static final int base_background = 0x7f040001;

		public static final int black = 0x7f040002;

		public static final int colorAccent = 0x7f040003;

		public static final int colorPrimary = 0x7f040004;

		public static final int colorPrimaryDark = 0x7f040005;

		public static final int emui_color_gray_1 = 0x7f040006;

		public static final int emui_color_gray_10 = 0x7f040007;

		public static final int emui_color_gray_7 = 0x7f040008;

		public static final int localBackground = 0x7f040009;

		public static final int mo_citylist_listview_item_normal = 0x7f04000a;

		public static final int mo_citylist_listview_item_pressed = 0x7f04000b;

		public static final int notification_action_color_filter = 0x7f04000c;

		public static final int notification_icon_bg_color = 0x7f04000d;

		public static final int notification_material_background_media_default_color = 0x7f04000e;

		public static final int primary_text_default_material_dark = 0x7f04000f;

		public static final int remoteBackground = 0x7f040010;

		public static final int ripple_material_light = 0x7f040011;

		public static final int secondary_text_default_material_dark = 0x7f040012;

		public static final int secondary_text_default_material_light = 0x7f040013;

		public static final int smssdk_464646 = 0x7f040014;

		public static final int smssdk_686868 = 0x7f040015;

		public static final int smssdk_999999 = 0x7f040016;

		public static final int smssdk_bg_gray = 0x7f040017;

		public static final int smssdk_black = 0x7f040018;

		public static final int smssdk_common_black = 0x7f040019;

		public static final int smssdk_common_line_gray = 0x7f04001a;

		public static final int smssdk_common_main_color = 0x7f04001b;

		public static final int smssdk_common_text_gray = 0x7f04001c;

		public static final int smssdk_common_transparent = 0x7f04001d;

		public static final int smssdk_common_white = 0x7f04001e;

		public static final int smssdk_f6f6f6 = 0x7f04001f;

		public static final int smssdk_gray = 0x7f040020;

		public static final int smssdk_gray_press = 0x7f040021;

		public static final int smssdk_line_light_gray = 0x7f040022;

		public static final int smssdk_lv_item_divider = 0x7f040023;

		public static final int smssdk_lv_item_selector = 0x7f040024;

		public static final int smssdk_lv_title_color = 0x7f040025;

		public static final int smssdk_lv_tv_color = 0x7f040026;

		public static final int smssdk_main_color = 0x7f040027;

		public static final int smssdk_transparent = 0x7f040028;

		public static final int smssdk_tv_light_gray = 0x7f040029;

		public static final int smssdk_white = 0x7f04002a;

	}

	/**
	 * 尺寸资源
	 */
	public static final class dimen {
		private dimen() {}

		public static final int activity_horizontal_margin = 0x7f050000;

		public static final int activity_vertical_margin = 0x7f050001;

		public static final int call_button_size = 0x7f050002;

		public static final int camera_bottom_margin = 0x7f050003;

		public static final int camera_left_margin = 0x7f050004;

		public static final int camera_right_margin = 0x7f050005;

		public static final int camera_top_margin = 0x7f050006;

		public static final int compat_button_inset_horizontal_material = 0x7f050007;

		public static final int compat_button_inset_vertical_material = 0x7f050008;

		public static final int compat_button_padding_horizontal_material = 0x7f050009;

		public static final int compat_button_padding_vertical_material = 0x7f05000a;

		public static final int compat_control_corner_material = 0x7f05000b;

		public static final int control_bottom_horizontal_margin = 0x7f05000c;

		public static final int control_bottom_margin = 0x7f05000d;

		public static final int local_back_icon_size = 0x7f05000e;

		public static final int local_preview_height = 0x7f05000f;

		public static final int local_preview_margin_right = 0x7f050010;

		public static final int local_preview_margin_top = 0x7f050011;

		public static final int local_preview_width = 0x7f050012;

		public static final int notification_action_icon_size = 0x7f050013;

		public static final int notification_action_text_size = 0x7f050014;

		public static final int notification_big_circle_margin = 0x7f050015;

		public static final int notification_content_margin_start = 0x7f050016;

		public static final int notification_large_icon_height = 0x7f050017;

		public static final int notification_large_icon_width = 0x7f050018;

		public static final int notification_main_column_padding_top = 0x7f050019;

		public static final int notification_media_narrow_margin = 0x7f05001a;

		public static final int notification_right_icon_size = 0x7f05001b;

		public static final int notification_right_side_padding_top = 0x7f05001c;

		public static final int notification_small_icon_background_padding = 0x7f05001d;

		public static final int notification_small_icon_size_as_large = 0x7f05001e;

		public static final int notification_subtext_size = 0x7f05001f;

		public static final int notification_top_pad = 0x7f050020;

		public static final int notification_top_pad_large_text = 0x7f050021;

		public static final int other_button_size = 0x7f050022;

		public static final int remote_back_icon_margin_bottom = 0x7f050023;

		public static final int remote_back_icon_size = 0x7f050024;

		public static final int smssdk_authorize_text_size_l = 0x7f050025;

		public static final int smssdk_authorize_text_size_m = 0x7f050026;

		public static final int smssdk_authorize_text_size_s = 0x7f050027;

		public static final int smssdk_titlebar_height = 0x7f050028;

	}

	/**
	 * 可绘制资源
	 */
	public static final class drawable {
		private drawable() {}

		public static final int ag_btn_endcall = 0x7f060000;

		public static final int ag_btn_endcall_normal = 0x7f060001;

		public static final int ag_btn_endcall_pressed = 0x7f060002;

		public static final int ag_btn_mute = 0x7f060003;

		public static final int ag_btn_mute_normal = 0x7f060004;

		public static final int ag_btn_mute_pressed = 0x7f060005;

		public static final int ag_btn_startcall = 0x7f060006;

		public static final int ag_btn_startcall_normal = 0x7f060007;

		public static final int ag_btn_startcall_pressed = 0x7f060008;

		public static final int ag_btn_switch_camera = 0x7f060009;

		public static final int ag_btn_switch_camera_normal = 0x7f06000a;

		public static final int ag_btn_switch_camera_pressed = 0x7f06000b;

		public static final int ag_btn_unmute = 0x7f06000c;

		public static final int ag_btn_unmute_normal = 0x7f06000d;

		public static final int ag_btn_unmute_pressed = 0x7f06000e;

		public static final int ag_icon_agora_large = 0x7f06000f;

		public static final int ag_icon_agora_largest = 0x7f060010;

		public static final int ag_icon_launcher = 0x7f060011;

		public static final int ag_shape_blue = 0x7f060012;

		public static final int ag_shape_green = 0x7f060013;

		public static final int ag_shape_red = 0x7f060014;

		public static final int bd_ocr_cancel = 0x7f060015;

		public static final int bd_ocr_close = 0x7f060016;

		public static final int bd_ocr_confirm = 0x7f060017;

		public static final int bd_ocr_gallery = 0x7f060018;

		public static final int bd_ocr_id_card_locator_back = 0x7f060019;

		public static final int bd_ocr_id_card_locator_front = 0x7f06001a;

		public static final int bd_ocr_light_off = 0x7f06001b;

		public static final int bd_ocr_light_on = 0x7f06001c;

		public static final int bd_ocr_passport_locator = 0x7f06001d;

		public static final int bd_ocr_reset = 0x7f06001e;

		public static final int bd_ocr_rotate = 0x7f06001f;

		public static final int bd_ocr_round_corner = 0x7f060020;

		public static final int bd_ocr_take_photo_highlight = 0x7f060021;

		public static final int bd_ocr_take_photo_normal = 0x7f060022;

		public static final int bd_ocr_take_photo_selector = 0x7f060023;

		public static final int fnphotograph_cancel_bg = 0x7f060024;

		public static final int fnphotograph_cancel_bg_h = 0x7f060025;

		public static final int fnphotograph_cancel_btn_selector = 0x7f060026;

		public static final int fnphotograph_flashmode_auto = 0x7f060027;

		public static final int fnphotograph_flashmode_close = 0x7f060028;

		public static final int fnphotograph_flashmode_open = 0x7f060029;

		public static final int fnphotograph_ok = 0x7f06002a;

		public static final int fnphotograph_ok_btn_selector = 0x7f06002b;

		public static final int fnphotograph_ok_h = 0x7f06002c;

		public static final int fnphotograph_rephotograph = 0x7f06002d;

		public static final int fnphotograph_rephotograph_btn_selector = 0x7f06002e;

		public static final int fnphotograph_rephotograph_h = 0x7f06002f;

		public static final int fnphotograph_switchcamera = 0x7f060030;

		public static final int fnphotograph_switchcamera_btn_selector = 0x7f060031;

		public static final int fnphotograph_switchcamera_h = 0x7f060032;

		public static final int fnphotograph_takephoto_bg = 0x7f060033;

		public static final int fnphotograph_takephoto_bg_h = 0x7f060034;

		public static final int fnphotograph_takephoto_btn_selector = 0x7f060035;

		public static final int ic_launcher = 0x7f060036;

		public static final int icon_108 = 0x7f060037;

		public static final int icon_two_selected = 0x7f060038;

		public static final int item_arrow_indicator = 0x7f060039;

		public static final int jpush_btn_bg_green_playable = 0x7f06003a;

		public static final int jpush_ic_action_cancle = 0x7f06003b;

		public static final int jpush_ic_action_close = 0x7f06003c;

		public static final int jpush_ic_action_close2 = 0x7f06003d;

		public static final int jpush_ic_richpush_actionbar_back = 0x7f06003e;

		public static final int jpush_ic_richpush_actionbar_divider = 0x7f06003f;

		public static final int jpush_richpush_btn_selector = 0x7f060040;

		public static final int jpush_richpush_progressbar = 0x7f060041;

		public static final int mediascanner_item_select_icon = 0x7f060042;

		public static final int mo_back = 0x7f060043;

		public static final int mo_calendar_item_background = 0x7f060044;

		public static final int mo_calendar_item_background_focused = 0x7f060045;

		public static final int mo_calendar_sport = 0x7f060046;

		public static final int mo_calendar_sport_choose = 0x7f060047;

		public static final int mo_citylist_icon_search = 0x7f060048;

		public static final int mo_citylist_listitem_selector = 0x7f060049;

		public static final int mo_citylist_search_bg = 0x7f06004a;

		public static final int mo_citylist_search_puin = 0x7f06004b;

		public static final int mo_cus_refresh_default = 0x7f06004c;

		public static final int mo_flash_off = 0x7f06004d;

		public static final int mo_flash_on = 0x7f06004e;

		public static final int mo_fnscanner_album = 0x7f06004f;

		public static final int mo_fnscanner_arrow = 0x7f060050;

		public static final int mo_fnscanner_back_img = 0x7f060051;

		public static final int mo_fnscanner_bg = 0x7f060052;

		public static final int mo_fnscanner_heaer_bg = 0x7f060053;

		public static final int mo_fnscanner_light = 0x7f060054;

		public static final int mo_fnscanner_light_light = 0x7f060055;

		public static final int mo_inputfield_round_edit = 0x7f060056;

		public static final int mo_light = 0x7f060057;

		public static final int mo_light_light = 0x7f060058;

		public static final int mo_media_scanner_select = 0x7f060059;

		public static final int mo_scrollpicture_img_switcher_bg = 0x7f06005a;

		public static final int mo_scrollpicture_img_switcher_bg0 = 0x7f06005b;

		public static final int mo_scrollpicture_img_switcher_bg1 = 0x7f06005c;

		public static final int mo_scrollpicture_img_switcher_bg2 = 0x7f06005d;

		public static final int mo_scrollpicture_img_switcher_bg3 = 0x7f06005e;

		public static final int mo_uimediascanner_back = 0x7f06005f;

		public static final int notification_action_background = 0x7f060060;

		public static final int notification_bg = 0x7f060061;

		public static final int notification_bg_low = 0x7f060062;

		public static final int notification_bg_low_normal = 0x7f060063;

		public static final int notification_bg_low_pressed = 0x7f060064;

		public static final int notification_bg_normal = 0x7f060065;

		public static final int notification_bg_normal_pressed = 0x7f060066;

		public static final int notification_icon_background = 0x7f060067;

		public static final int notification_template_icon_bg = 0x7f060068;

		public static final int notification_template_icon_low_bg = 0x7f060069;

		public static final int notification_tile_bg = 0x7f06006a;

		public static final int notify_panel_notification_icon_bg = 0x7f06006b;

		public static final int push_pure_close = 0x7f06006c;

		public static final int shape_blue = 0x7f06006d;

		public static final int shape_green = 0x7f06006e;

		public static final int shape_red = 0x7f06006f;

		public static final int smssdk_arrow_right = 0x7f060070;

		public static final int smssdk_authorize_bottom_left_round_btn = 0x7f060071;

		public static final int smssdk_authorize_bottom_right_round_btn = 0x7f060072;

		public static final int smssdk_authorize_dialog_bg = 0x7f060073;

		public static final int smssdk_authorize_dialog_checkbox_bg_selector = 0x7f060074;

		public static final int smssdk_authorize_dot = 0x7f060075;

		public static final int smssdk_back_arrow = 0x7f060076;

		public static final int smssdk_back_arrow2 = 0x7f060077;

		public static final int smssdk_back_arrow_bitmap = 0x7f060078;

		public static final int smssdk_btn_disenable = 0x7f060079;

		public static final int smssdk_btn_enable = 0x7f06007a;

		public static final int smssdk_btn_line_bg = 0x7f06007b;

		public static final int smssdk_checkbox_bg_checked = 0x7f06007c;

		public static final int smssdk_checkbox_bg_uncheck = 0x7f06007d;

		public static final int smssdk_cl_divider = 0x7f06007e;

		public static final int smssdk_clear_search = 0x7f06007f;

		public static final int smssdk_conners_edittext_bg = 0x7f060080;

		public static final int smssdk_corners_bg = 0x7f060081;

		public static final int smssdk_corners_bg_nor = 0x7f060082;

		public static final int smssdk_corners_bg_pre = 0x7f060083;

		public static final int smssdk_country_bg_selector = 0x7f060084;

		public static final int smssdk_country_group_scroll_down = 0x7f060085;

		public static final int smssdk_country_group_scroll_up = 0x7f060086;

		public static final int smssdk_cp_default_avatar = 0x7f060087;

		public static final int smssdk_default_avatar = 0x7f060088;

		public static final int smssdk_dialog_back = 0x7f060089;

		public static final int smssdk_dialog_bg = 0x7f06008a;

		public static final int smssdk_dialog_btn_back = 0x7f06008b;

		public static final int smssdk_dialog_btn_nor = 0x7f06008c;

		public static final int smssdk_dialog_btn_pre = 0x7f06008d;

		public static final int smssdk_edittext_bg_selector = 0x7f06008e;

		public static final int smssdk_ic_popup_dialog_close = 0x7f06008f;

		public static final int smssdk_input_bg_focus = 0x7f060090;

		public static final int smssdk_input_bg_normal = 0x7f060091;

		public static final int smssdk_input_bg_special_focus = 0x7f060092;

		public static final int smssdk_input_bg_special_normal = 0x7f060093;

		public static final int smssdk_nav_back = 0x7f060094;

		public static final int smssdk_phone = 0x7f060095;

		public static final int smssdk_popup_dialog_bg = 0x7f060096;

		public static final int smssdk_search = 0x7f060097;

		public static final int smssdk_search_icon = 0x7f060098;

		public static final int splash_logo = 0x7f060099;

		public static final int stat_sys_third_app_notify = 0x7f06009a;

		public static final int uz_copyright = 0x7f06009b;

		public static final int uz_icon = 0x7f06009c;

		public static final int uz_media_scanner_back_icon = 0x7f06009d;

		public static final int uz_media_scanner_imgbg = 0x7f06009e;

		public static final int uz_media_scanner_ok_icon = 0x7f06009f;

		public static final int uz_pull_down_refresh_arrow = 0x7f0600a0;

		public static final int uz_splash_bg = 0x7f0600a1;

		public static final int uz_thumb_hor = 0x7f0600a2;

		public static final int uz_thumb_ver = 0x7f0600a3;

		public static final int yl_ic_call_close = 0x7f0600a4;

		public static final int yl_ic_call_video = 0x7f0600a5;

		public static final int yl_ic_call_voice = 0x7f0600a6;

		public static final int yl_ic_more = 0x7f0600a7;

		public static final int yl_img_def_portrait = 0x7f0600a8;

		public static final int yl_unlock = 0x7f0600a9;

	}

	/**
	 * ID资源
	 */
	public static final class id {
		private id() {}

		public static final int XiaoMiLabel = 0x7f070000;

		public static final int action0 = 0x7f070001;

		public static final int action_container = 0x7f070002;

		public static final int action_divider = 0x7f070003;

		public static final int action_image = 0x7f070004;

		public static final int action_text = 0x7f070005;

		public static final int actionbarLayoutId = 0x7f070006;

		public static final int actions = 0x7f070007;

		public static final int activity_video_chat_view = 0x7f070008;

		public static final int album_button = 0x7f070009;

		public static final int async = 0x7f07000a;

		public static final int avcv_end_call = 0x7f07000b;

		public static final int avcv_unlock = 0x7f07000c;

		public static final int back = 0x7f07000d;

		public static final int backImg = 0x7f07000e;

		public static final int back_button = 0x7f07000f;

		public static final int banner_body = 0x7f070010;

		public static final int banner_content_root = 0x7f070011;

		public static final int banner_image = 0x7f070012;

		public static final int banner_image_only = 0x7f070013;

		public static final int banner_root = 0x7f070014;

		public static final int banner_text_container = 0x7f070015;

		public static final int banner_title = 0x7f070016;

		public static final int bar_img = 0x7f070017;

		public static final int bar_more = 0x7f070018;

		public static final int bar_text = 0x7f070019;

		public static final int blocking = 0x7f07001a;

		public static final int border = 0x7f07001b;

		public static final int browserPager = 0x7f07001c;

		public static final int bt_submit_profile = 0x7f07001d;

		public static final int btn = 0x7f07001e;

		public static final int btn_add = 0x7f07001f;

		public static final int btn_cancle = 0x7f070020;

		public static final int btn_dialog_cancel = 0x7f070021;

		public static final int btn_dialog_ok = 0x7f070022;

		public static final int btn_enter = 0x7f070023;

		public static final int btn_invite = 0x7f070024;

		public static final int btn_next = 0x7f070025;

		public static final int btn_sounds = 0x7f070026;

		public static final int btn_submit = 0x7f070027;

		public static final int buttom_layout = 0x7f070028;

		public static final int button1 = 0x7f070029;

		public static final int button2 = 0x7f07002a;

		public static final int button3 = 0x7f07002b;

		public static final int calendarView = 0x7f07002c;

		public static final int call_contact_name = 0x7f07002d;

		public static final int call_view_container = 0x7f07002e;

		public static final int cameraMaskView = 0x7f07002f;

		public static final int cameraView = 0x7f070030;

		public static final int camera_lly = 0x7f070031;

		public static final int camera_view = 0x7f070032;

		public static final int cancelBtn = 0x7f070033;

		public static final int cancel_action = 0x7f070034;

		public static final int cancel_button = 0x7f070035;

		public static final int checkBox1 = 0x7f070036;

		public static final int chronometer = 0x7f070037;

		public static final int cityName = 0x7f070038;

		public static final int clContact = 0x7f070039;

		public static final int clCountry = 0x7f07003a;

		public static final int common_dialog_bottom_ll = 0x7f07003b;

		public static final int common_dialog_cancel_tv = 0x7f07003c;

		public static final int common_dialog_close_iv = 0x7f07003d;

		public static final int common_dialog_confirm_tv = 0x7f07003e;

		public static final int common_dialog_message_tv = 0x7f07003f;

		public static final int common_dialog_title_tv = 0x7f070040;

		public static final int common_dialog_top_rl = 0x7f070041;

		public static final int common_dialog_vertical_line = 0x7f070042;

		public static final int confirm = 0x7f070043;

		public static final int confirm_button = 0x7f070044;

		public static final int confirm_result_container = 0x7f070045;

		public static final int crop_container = 0x7f070046;

		public static final int crop_view = 0x7f070047;

		public static final int date = 0x7f070048;

		public static final int display_image_view = 0x7f070049;

		public static final int download_success_size = 0x7f07004a;

		public static final int editText1 = 0x7f07004b;

		public static final int edt_input = 0x7f07004c;

		public static final int enable_service_text = 0x7f07004d;

		public static final int end_padder = 0x7f07004e;

		public static final int et_nickname = 0x7f07004f;

		public static final int et_put_identify = 0x7f070050;

		public static final int et_write_phone = 0x7f070051;

		public static final int filecount_textview = 0x7f070052;

		public static final int filename_textview = 0x7f070053;

		public static final int filephoto_imgview = 0x7f070054;

		public static final int flashAuto = 0x7f070055;

		public static final int flashClose = 0x7f070056;

		public static final int flashLightSetting = 0x7f070057;

		public static final int flashModeBtn = 0x7f070058;

		public static final int flashOpen = 0x7f070059;

		public static final int fn_auto_focus = 0x7f07005a;

		public static final int fn_decode = 0x7f07005b;

		public static final int fn_decode_failed = 0x7f07005c;

		public static final int fn_decode_succeeded = 0x7f07005d;

		public static final int fn_launch_product_query = 0x7f07005e;

		public static final int fn_quit = 0x7f07005f;

		public static final int fn_restart_preview = 0x7f070060;

		public static final int fn_return_scan_result = 0x7f070061;

		public static final int forever = 0x7f070062;

		public static final int fullWebView = 0x7f070063;

		public static final int gridView1 = 0x7f070064;

		public static final int gridview = 0x7f070065;

		public static final int gv_avator = 0x7f070066;

		public static final int hintViewText = 0x7f070067;

		public static final int hintViewTextWrapper = 0x7f070068;

		public static final int icon = 0x7f070069;

		public static final int icon_group = 0x7f07006a;

		public static final int id_area = 0x7f07006b;

		public static final int id_city = 0x7f07006c;

		public static final int id_province = 0x7f07006d;

		public static final int imageView1 = 0x7f07006e;

		public static final int imgClipView = 0x7f07006f;

		public static final int imgRichpushBtnBack = 0x7f070070;

		public static final int imgView = 0x7f070071;

		public static final int img_send = 0x7f070072;

		public static final int info = 0x7f070073;

		public static final int infoRowContainer = 0x7f070074;

		public static final int input_search_query = 0x7f070075;

		public static final int italic = 0x7f070076;

		public static final int ivSearch = 0x7f070077;

		public static final int iv_avatar = 0x7f070078;

		public static final int iv_avator_item = 0x7f070079;

		public static final int iv_call_head_portrait = 0x7f07007a;

		public static final int iv_clear = 0x7f07007b;

		public static final int iv_contact = 0x7f07007c;

		public static final int iv_contact_icon = 0x7f07007d;

		public static final int iv_voice_call_head_portrait = 0x7f07007e;

		public static final int jad_action = 0x7f07007f;

		public static final int jad_desc = 0x7f070080;

		public static final int jad_download_size = 0x7f070081;

		public static final int jad_download_status = 0x7f070082;

		public static final int jad_download_success = 0x7f070083;

		public static final int jad_download_success_status = 0x7f070084;

		public static final int jad_download_text = 0x7f070085;

		public static final int jad_icon = 0x7f070086;

		public static final int jad_root_view = 0x7f070087;

		public static final int layout_version_2 = 0x7f070088;

		public static final int light_button = 0x7f070089;

		public static final int line1 = 0x7f07008a;

		public static final int line3 = 0x7f07008b;

		public static final int listView1 = 0x7f07008c;

		public static final int listview = 0x7f07008d;

		public static final int llSearch = 0x7f07008e;

		public static final int llShareContainer = 0x7f07008f;

		public static final int llTitle = 0x7f070090;

		public static final int ll_back = 0x7f070091;

		public static final int ll_btn_close = 0x7f070092;

		public static final int ll_call = 0x7f070093;

		public static final int ll_date = 0x7f070094;

		public static final int ll_phone2 = 0x7f070095;

		public static final int ll_phone_container = 0x7f070096;

		public static final int ll_profile = 0x7f070097;

		public static final int ll_scroll = 0x7f070098;

		public static final int ll_voice = 0x7f070099;

		public static final int loadProgress = 0x7f07009a;

		public static final int m_icon = 0x7f07009b;

		public static final int m_text = 0x7f07009c;

		public static final int m_title = 0x7f07009d;

		public static final int media_actions = 0x7f07009e;

		public static final int mo_fnscanner_back = 0x7f07009f;

		public static final int mo_fnscanner_light = 0x7f0700a0;

		public static final int mo_fnscanner_photo = 0x7f0700a1;

		public static final int mo_fnscanner_preview_view = 0x7f0700a2;

		public static final int mo_fnscanner_viewfinder_view = 0x7f0700a3;

		public static final int navi_title = 0x7f0700a4;

		public static final int normal = 0x7f0700a5;

		public static final int notification_background = 0x7f0700a6;

		public static final int notification_main_column = 0x7f0700a7;

		public static final int notification_main_column_container = 0x7f0700a8;

		public static final int okBtn = 0x7f0700a9;

		public static final int optLayout = 0x7f0700aa;

		public static final int overlay_view = 0x7f0700ab;

		public static final int photoView = 0x7f0700ac;

		public static final int player = 0x7f0700ad;

		public static final int player_surface_frame = 0x7f0700ae;

		public static final int popLayoutId = 0x7f0700af;

		public static final int previewImage = 0x7f0700b0;

		public static final int pushPrograssBar = 0x7f0700b1;

		public static final int push_big_bigtext_defaultView = 0x7f0700b2;

		public static final int push_big_bigview_defaultView = 0x7f0700b3;

		public static final int push_big_defaultView = 0x7f0700b4;

		public static final int push_big_notification = 0x7f0700b5;

		public static final int push_big_notification_content = 0x7f0700b6;

		public static final int push_big_notification_date = 0x7f0700b7;

		public static final int push_big_notification_icon = 0x7f0700b8;

		public static final int push_big_notification_icon2 = 0x7f0700b9;

		public static final int push_big_notification_title = 0x7f0700ba;

		public static final int push_big_pic_default_Content = 0x7f0700bb;

		public static final int push_big_text_notification_area = 0x7f0700bc;

		public static final int push_notification_banner_icon = 0x7f0700bd;

		public static final int push_notification_banner_img = 0x7f0700be;

		public static final int push_notification_banner_layout = 0x7f0700bf;

		public static final int push_notification_big_icon = 0x7f0700c0;

		public static final int push_notification_content = 0x7f0700c1;

		public static final int push_notification_content_one_line = 0x7f0700c2;

		public static final int push_notification_date = 0x7f0700c3;

		public static final int push_notification_dot = 0x7f0700c4;

		public static final int push_notification_fb_content = 0x7f0700c5;

		public static final int push_notification_fb_content_no_like1 = 0x7f0700c6;

		public static final int push_notification_fb_content_no_like2 = 0x7f0700c7;

		public static final int push_notification_fb_content_no_like3 = 0x7f0700c8;

		public static final int push_notification_fb_content_no_like4 = 0x7f0700c9;

		public static final int push_notification_for_bottom_margin = 0x7f0700ca;

		public static final int push_notification_header_expand = 0x7f0700cb;

		public static final int push_notification_header_neg_fb = 0x7f0700cc;

		public static final int push_notification_layout_lefttop = 0x7f0700cd;

		public static final int push_notification_layout_time = 0x7f0700ce;

		public static final int push_notification_main_layout = 0x7f0700cf;

		public static final int push_notification_null = 0x7f0700d0;

		public static final int push_notification_small_icon = 0x7f0700d1;

		public static final int push_notification_style_1 = 0x7f0700d2;

		public static final int push_notification_style_1_banner_icon = 0x7f0700d3;

		public static final int push_notification_style_1_big_icon = 0x7f0700d4;

		public static final int push_notification_style_1_content = 0x7f0700d5;

		public static final int push_notification_style_1_date = 0x7f0700d6;

		public static final int push_notification_style_1_main_layout = 0x7f0700d7;

		public static final int push_notification_style_1_title = 0x7f0700d8;

		public static final int push_notification_style_default = 0x7f0700d9;

		public static final int push_notification_sub_title = 0x7f0700da;

		public static final int push_notification_title = 0x7f0700db;

		public static final int push_pure_bigview_banner = 0x7f0700dc;

		public static final int push_pure_bigview_expanded = 0x7f0700dd;

		public static final int push_pure_close = 0x7f0700de;

		public static final int push_root_view = 0x7f0700df;

		public static final int relativeLayout1 = 0x7f0700e0;

		public static final int relativeLayout2 = 0x7f0700e1;

		public static final int remark = 0x7f0700e2;

		public static final int remote_player_surface = 0x7f0700e3;

		public static final int remote_player_surface_frame = 0x7f0700e4;

		public static final int remote_subtitles_surface = 0x7f0700e5;

		public static final int remote_video_view_container = 0x7f0700e6;

		public static final int repeatBtn = 0x7f0700e7;

		public static final int right_icon = 0x7f0700e8;

		public static final int right_side = 0x7f0700e9;

		public static final int rlRichpushTitleBar = 0x7f0700ea;

		public static final int rl_country = 0x7f0700eb;

		public static final int rl_lv_item_bg = 0x7f0700ec;

		public static final int rl_navigation = 0x7f0700ed;

		public static final int rl_root = 0x7f0700ee;

		public static final int rotate_button = 0x7f0700ef;

		public static final int scrollview = 0x7f0700f0;

		public static final int searchBarContainer = 0x7f0700f1;

		public static final int sectionTextView = 0x7f0700f2;

		public static final int selectIcon = 0x7f0700f3;

		public static final int selected_image_layout = 0x7f0700f4;

		public static final int selectorContainer = 0x7f0700f5;

		public static final int smssdk_authorize_dialog_accept_tv = 0x7f0700f6;

		public static final int smssdk_authorize_dialog_logo_iv = 0x7f0700f7;

		public static final int smssdk_authorize_dialog_msg = 0x7f0700f8;

		public static final int smssdk_authorize_dialog_reject_tv = 0x7f0700f9;

		public static final int smssdk_authorize_dialog_title_tv = 0x7f0700fa;

		public static final int status_bar_latest_event_content = 0x7f0700fb;

		public static final int statusbarutil_fake_status_bar_view = 0x7f0700fc;

		public static final int statusbarutil_translucent_view = 0x7f0700fd;

		public static final int subtitles_surface_stub = 0x7f0700fe;

		public static final int surface_container = 0x7f0700ff;

		public static final int surface_stub = 0x7f070100;

		public static final int surface_subtitles = 0x7f070101;

		public static final int surface_video = 0x7f070102;

		public static final int switchCameraBtn = 0x7f070103;

		public static final int takePhotoBtn = 0x7f070104;

		public static final int take_photo_button = 0x7f070105;

		public static final int take_picture_container = 0x7f070106;

		public static final int text = 0x7f070107;

		public static final int text2 = 0x7f070108;

		public static final int textView = 0x7f070109;

		public static final int textView1 = 0x7f07010a;

		public static final int texture_stub = 0x7f07010b;

		public static final int texture_video = 0x7f07010c;

		public static final int thumbnailImage = 0x7f07010d;

		public static final int time = 0x7f07010e;

		public static final int time_view = 0x7f07010f;

		public static final int title = 0x7f070110;

		public static final int titleText = 0x7f070111;

		public static final int title_layout = 0x7f070112;

		public static final int topbar = 0x7f070113;

		public static final int tvRichpushTitle = 0x7f070114;

		public static final int tv_avatar = 0x7f070115;

		public static final int tv_call_contact_name = 0x7f070116;

		public static final int tv_call_type = 0x7f070117;

		public static final int tv_contact = 0x7f070118;

		public static final int tv_contact_name = 0x7f070119;

		public static final int tv_contact_phones = 0x7f07011a;

		public static final int tv_country = 0x7f07011b;

		public static final int tv_country_num = 0x7f07011c;

		public static final int tv_dialog_hint = 0x7f07011d;

		public static final int tv_dialog_title = 0x7f07011e;

		public static final int tv_fri = 0x7f07011f;

		public static final int tv_identify_notify = 0x7f070120;

		public static final int tv_invite_hint = 0x7f070121;

		public static final int tv_left = 0x7f070122;

		public static final int tv_mon = 0x7f070123;

		public static final int tv_name = 0x7f070124;

		public static final int tv_nickname = 0x7f070125;

		public static final int tv_phone = 0x7f070126;

		public static final int tv_phone2 = 0x7f070127;

		public static final int tv_profile_phone = 0x7f070128;

		public static final int tv_profile_rebind = 0x7f070129;

		public static final int tv_resend = 0x7f07012a;

		public static final int tv_right = 0x7f07012b;

		public static final int tv_sat = 0x7f07012c;

		public static final int tv_sun = 0x7f07012d;

		public static final int tv_temp1 = 0x7f07012e;

		public static final int tv_thurs = 0x7f07012f;

		public static final int tv_title = 0x7f070130;

		public static final int tv_tue = 0x7f070131;

		public static final int tv_unreceive_identify = 0x7f070132;

		public static final int tv_voice = 0x7f070133;

		public static final int tv_wed = 0x7f070134;

		public static final int v = 0x7f070135;

		public static final int v21 = 0x7f070136;

		public static final int valueLabel = 0x7f070137;

		public static final int video_loading = 0x7f070138;

		public static final int video_loading_progress = 0x7f070139;

		public static final int video_loading_text = 0x7f07013a;

		public static final int video_root = 0x7f07013b;

		public static final int view_item = 0x7f07013c;

		public static final int voice_acu_guid = 0x7f07013d;

		public static final int voice_acu_status = 0x7f07013e;

		public static final int voice_btn_end_img = 0x7f07013f;

		public static final int voice_btn_end_text = 0x7f070140;

		public static final int voice_btn_line_end = 0x7f070141;

		public static final int voice_btn_line_unlock = 0x7f070142;

		public static final int voice_btn_unlock_img = 0x7f070143;

		public static final int voice_btn_unlock_text = 0x7f070144;

		public static final int voice_ll_call = 0x7f070145;

		public static final int voice_time = 0x7f070146;

		public static final int voice_view_container = 0x7f070147;

		public static final int vw_divider2 = 0x7f070148;

		public static final int wheel_layout = 0x7f070149;

		public static final int wvPopwin = 0x7f07014a;

	}

	/**
	 * 整型资源
	 */
	public static final class integer {
		private integer() {}

		public static final int cancel_button_image_alpha = 0x7f080000;

		public static final int status_bar_notification_info_maxnum = 0x7f080001;

	}

	/**
	 * 布局资源
	 */
	public static final class layout {
		private layout() {}

		public static final int activity_empty = 0x7f090000;

		public static final int activity_endisable_service = 0x7f090001;

		public static final int activity_land_scanner = 0x7f090002;

		/**
		 * 扫一扫页面(横向显示)
		 */
		public static final int activity_open_land_scanner = 0x7f090003;

		/**
		 * 扫一扫页面(垂直显示)
		 */
		public static final int activity_open_scanner = 0x7f090004;

		public static final int activity_scanner = 0x7f090005;

		public static final int activity_third_push = 0x7f090006;

		public static final int activity_transit = 0x7f090007;

		public static final int activity_video_chat_view = 0x7f090008;

		public static final int activity_voice_call_out = 0x7f090009;

		public static final int activity_yl_call_out = 0x7f09000a;

		public static final int base_bar = 0x7f09000b;

		public static final int bd_ocr_activity_camera = 0x7f09000c;

		public static final int bd_ocr_carmera_mask = 0x7f09000d;

		public static final int bd_ocr_confirm_result = 0x7f09000e;

		public static final int bd_ocr_crop = 0x7f09000f;

		public static final int bd_ocr_take_picture = 0x7f090010;

		public static final int demo_activity = 0x7f090011;

		public static final int fnphotograph_camera_footer_layout = 0x7f090012;

		public static final int fnphotograph_camera_header_layout = 0x7f090013;

		public static final int fnphotograph_imagepreview_layout = 0x7f090014;

		public static final int hwpush_trans_activity = 0x7f090015;

		public static final int jpush_inapp_banner = 0x7f090016;

		public static final int jpush_popwin_layout = 0x7f090017;

		public static final int jpush_webview_layout = 0x7f090018;

		public static final int layout_draw_canvas = 0x7f090019;

		public static final int layout_uigraph_popupwin = 0x7f09001a;

		public static final int meidascanner_photo_browser_item_layout = 0x7f09001b;

		public static final int meidascanner_photobrowser_main_layout = 0x7f09001c;

		public static final int mo_calendar_calendar_item = 0x7f09001d;

		public static final int mo_citylist_activity_main = 0x7f09001e;

		public static final int mo_citylist_city_item = 0x7f09001f;

		public static final int mo_demo_main_activity = 0x7f090020;

		public static final int mo_fnimgclip = 0x7f090021;

		public static final int mo_fnscanner_main = 0x7f090022;

		public static final int mo_inputfield = 0x7f090023;

		public static final int mo_respmodule_view_player = 0x7f090024;

		public static final int mo_testdemo_test_activity_layout = 0x7f090025;

		public static final int mo_ui_action_selector_citys = 0x7f090026;

		public static final int mo_ui_action_selector_main = 0x7f090027;

		public static final int mo_uicalendar_view_layout = 0x7f090028;

		public static final int notification_action = 0x7f090029;

		public static final int notification_action_tombstone = 0x7f09002a;

		public static final int notification_cus_notif = 0x7f09002b;

		public static final int notification_media_action = 0x7f09002c;

		public static final int notification_media_cancel_action = 0x7f09002d;

		public static final int notification_template_big_media = 0x7f09002e;

		public static final int notification_template_big_media_custom = 0x7f09002f;

		public static final int notification_template_big_media_narrow = 0x7f090030;

		public static final int notification_template_big_media_narrow_custom = 0x7f090031;

		public static final int notification_template_custom_big = 0x7f090032;

		public static final int notification_template_icon_group = 0x7f090033;

		public static final int notification_template_lines_media = 0x7f090034;

		public static final int notification_template_media = 0x7f090035;

		public static final int notification_template_media_custom = 0x7f090036;

		public static final int notification_template_part_chronometer = 0x7f090037;

		public static final int notification_template_part_time = 0x7f090038;

		public static final int photo_browser_item_layout = 0x7f090039;

		public static final int photobrowser_main_layout = 0x7f09003a;

		public static final int player_remote = 0x7f09003b;

		public static final int push_download_notification_layout = 0x7f09003c;

		public static final int push_expandable_big_image_notification = 0x7f09003d;

		public static final int push_expandable_big_text_notification = 0x7f09003e;

		public static final int push_notification = 0x7f09003f;

		public static final int push_notification_large = 0x7f090040;

		public static final int push_notification_middle = 0x7f090041;

		public static final int push_pure_pic_notification_f6 = 0x7f090042;

		public static final int push_pure_pic_notification_f7 = 0x7f090043;

		public static final int push_pure_pic_notification_f8 = 0x7f090044;

		public static final int push_pure_pic_notification_f9 = 0x7f090045;

		public static final int push_pure_pic_notification_f9_275 = 0x7f090046;

		public static final int push_pure_pic_notification_f9_337 = 0x7f090047;

		public static final int smssdk_authorize_dialog = 0x7f090048;

		public static final int smssdk_avatar_page = 0x7f090049;

		public static final int smssdk_avatar_picker_item = 0x7f09004a;

		public static final int smssdk_avatar_picker_page = 0x7f09004b;

		public static final int smssdk_personal_info = 0x7f09004c;

		public static final int smssdk_popup_dialog = 0x7f09004d;

		public static final int smssdk_titlebar = 0x7f09004e;

		public static final int surface_view = 0x7f09004f;

		public static final int texture_view = 0x7f090050;

		public static final int uz_media_scanner_activity_main = 0x7f090051;

		public static final int uz_media_scanner_imgfileadapter = 0x7f090052;

		public static final int uz_media_scanner_imgfilelist = 0x7f090053;

		public static final int uz_media_scanner_imgsitem = 0x7f090054;

		public static final int uz_media_scanner_photogrally = 0x7f090055;

		public static final int uz_media_scanner_title_layout = 0x7f090056;

		public static final int vlc_video_layout = 0x7f090057;

	}

	/**
	 * 图片资源
	 */
	public static final class mipmap {
		private mipmap() {}

		public static final int back = 0x7f0a0000;

		public static final int ic_launcher = 0x7f0a0001;

		public static final int ic_launcher_round = 0x7f0a0002;

	}

	/**
	 * 资源文件资源
	 */
	public static final class raw {
		private raw() {}

		public static final int callin = 0x7f0b0000;

		public static final int callmusic = 0x7f0b0001;

		public static final int clock = 0x7f0b0002;

		public static final int novioce = 0x7f0b0003;

		public static final int push_hongbao = 0x7f0b0004;

		public static final int smssdk_pydb = 0x7f0b0005;

	}

	/**
	 * 字符串资源
	 */
	public static final class string {
		private string() {}

		public static final int accs_permission_description = 0x7f0c0000;

		public static final int accs_permission_label = 0x7f0c0001;

		public static final int agoo_permission_description = 0x7f0c0002;

		public static final int agoo_permission_label = 0x7f0c0003;

		public static final int agora_access_token = 0x7f0c0004;

		public static final int agora_app_id = 0x7f0c0005;

		public static final int aliyun_accs_channel_process = 0x7f0c0006;

		public static final int aliyun_accs_target_process = 0x7f0c0007;

		public static final int app_name = 0x7f0c0008;

		public static final int back = 0x7f0c0009;

		public static final int build_vlc_revision = 0x7f0c000a;

		public static final int cancel = 0x7f0c000b;

		public static final int confirm = 0x7f0c000c;

		public static final int contacts_call_callback = 0x7f0c000d;

		public static final int contacts_call_car = 0x7f0c000e;

		public static final int contacts_call_company_main = 0x7f0c000f;

		public static final int contacts_call_fax_home = 0x7f0c0010;

		public static final int contacts_call_fax_work = 0x7f0c0011;

		public static final int contacts_call_home = 0x7f0c0012;

		public static final int contacts_call_isdn = 0x7f0c0013;

		public static final int contacts_call_main = 0x7f0c0014;

		public static final int contacts_call_mms = 0x7f0c0015;

		public static final int contacts_call_mobile = 0x7f0c0016;

		public static final int contacts_call_other = 0x7f0c0017;

		public static final int contacts_call_other_fax = 0x7f0c0018;

		public static final int contacts_call_pager = 0x7f0c0019;

		public static final int contacts_call_radio = 0x7f0c001a;

		public static final int contacts_call_telex = 0x7f0c001b;

		public static final int contacts_call_tty_tdd = 0x7f0c001c;

		public static final int contacts_call_work = 0x7f0c001d;

		public static final int contacts_call_work_mobile = 0x7f0c001e;

		public static final int contacts_call_work_pager = 0x7f0c001f;

		public static final int contacts_chat_aim = 0x7f0c0020;

		public static final int contacts_chat_gtalk = 0x7f0c0021;

		public static final int contacts_chat_icq = 0x7f0c0022;

		public static final int contacts_chat_jabber = 0x7f0c0023;

		public static final int contacts_chat_msn = 0x7f0c0024;

		public static final int contacts_chat_qq = 0x7f0c0025;

		public static final int contacts_chat_skype = 0x7f0c0026;

		public static final int contacts_chat_yahoo = 0x7f0c0027;

		public static final int contacts_email_home = 0x7f0c0028;

		public static final int contacts_email_mobile = 0x7f0c0029;

		public static final int contacts_email_other = 0x7f0c002a;

		public static final int contacts_email_work = 0x7f0c002b;

		public static final int contacts_map_home = 0x7f0c002c;

		public static final int contacts_map_other = 0x7f0c002d;

		public static final int contacts_map_work = 0x7f0c002e;

		public static final int fnscanner_album = 0x7f0c002f;

		public static final int fnscanner_flash_off = 0x7f0c0030;

		public static final int fnscanner_flash_on = 0x7f0c0031;

		public static final int hms_apk_not_installed_hints = 0x7f0c0032;

		public static final int hms_bindfaildlg_message = 0x7f0c0033;

		public static final int hms_bindfaildlg_title = 0x7f0c0034;

		public static final int hms_confirm = 0x7f0c0035;

		public static final int hms_is_spoof = 0x7f0c0036;

		public static final int hms_push_channel = 0x7f0c0037;

		public static final int hms_push_google = 0x7f0c0038;

		public static final int hms_push_vmall = 0x7f0c0039;

		public static final int hms_spoof_hints = 0x7f0c003a;

		public static final int jg_channel_name_p_default = 0x7f0c003b;

		public static final int jg_channel_name_p_high = 0x7f0c003c;

		public static final int jg_channel_name_p_low = 0x7f0c003d;

		public static final int jg_channel_name_p_min = 0x7f0c003e;

		public static final int prompt = 0x7f0c003f;

		public static final int push_cat_body = 0x7f0c0040;

		public static final int push_cat_head = 0x7f0c0041;

		public static final int smssdk_add_contact = 0x7f0c0042;

		public static final int smssdk_authorize_dialog_accept = 0x7f0c0043;

		public static final int smssdk_authorize_dialog_reject = 0x7f0c0044;

		public static final int smssdk_authorize_dialog_title = 0x7f0c0045;

		public static final int smssdk_authorize_msg_sms = 0x7f0c0046;

		public static final int smssdk_back = 0x7f0c0047;

		public static final int smssdk_bind_profile = 0x7f0c0048;

		public static final int smssdk_cancel = 0x7f0c0049;

		public static final int smssdk_choice_invite_phones = 0x7f0c004a;

		public static final int smssdk_choose_country = 0x7f0c004b;

		public static final int smssdk_close_identify_page_dialog = 0x7f0c004c;

		public static final int smssdk_confirm = 0x7f0c004d;

		public static final int smssdk_contacts_in_app = 0x7f0c004e;

		public static final int smssdk_contacts_out_app = 0x7f0c004f;

		public static final int smssdk_contacts_phones = 0x7f0c0050;

		public static final int smssdk_country = 0x7f0c0051;

		public static final int smssdk_country_not_support_currently = 0x7f0c0052;

		public static final int smssdk_error_desc_206 = 0x7f0c0053;

		public static final int smssdk_error_desc_400 = 0x7f0c0054;

		public static final int smssdk_error_desc_401 = 0x7f0c0055;

		public static final int smssdk_error_desc_402 = 0x7f0c0056;

		public static final int smssdk_error_desc_403 = 0x7f0c0057;

		public static final int smssdk_error_desc_404 = 0x7f0c0058;

		public static final int smssdk_error_desc_405 = 0x7f0c0059;

		public static final int smssdk_error_desc_406 = 0x7f0c005a;

		public static final int smssdk_error_desc_407 = 0x7f0c005b;

		public static final int smssdk_error_desc_408 = 0x7f0c005c;

		public static final int smssdk_error_desc_418 = 0x7f0c005d;

		public static final int smssdk_error_desc_419 = 0x7f0c005e;

		public static final int smssdk_error_desc_420 = 0x7f0c005f;

		public static final int smssdk_error_desc_450 = 0x7f0c0060;

		public static final int smssdk_error_desc_451 = 0x7f0c0061;

		public static final int smssdk_error_desc_452 = 0x7f0c0062;

		public static final int smssdk_error_desc_453 = 0x7f0c0063;

		public static final int smssdk_error_desc_454 = 0x7f0c0064;

		public static final int smssdk_error_desc_455 = 0x7f0c0065;

		public static final int smssdk_error_desc_456 = 0x7f0c0066;

		public static final int smssdk_error_desc_457 = 0x7f0c0067;

		public static final int smssdk_error_desc_458 = 0x7f0c0068;

		public static final int smssdk_error_desc_459 = 0x7f0c0069;

		public static final int smssdk_error_desc_460 = 0x7f0c006a;

		public static final int smssdk_error_desc_461 = 0x7f0c006b;

		public static final int smssdk_error_desc_462 = 0x7f0c006c;

		public static final int smssdk_error_desc_463 = 0x7f0c006d;

		public static final int smssdk_error_desc_464 = 0x7f0c006e;

		public static final int smssdk_error_desc_465 = 0x7f0c006f;

		public static final int smssdk_error_desc_466 = 0x7f0c0070;

		public static final int smssdk_error_desc_467 = 0x7f0c0071;

		public static final int smssdk_error_desc_468 = 0x7f0c0072;

		public static final int smssdk_error_desc_469 = 0x7f0c0073;

		public static final int smssdk_error_desc_470 = 0x7f0c0074;

		public static final int smssdk_error_desc_471 = 0x7f0c0075;

		public static final int smssdk_error_desc_472 = 0x7f0c0076;

		public static final int smssdk_error_desc_473 = 0x7f0c0077;

		public static final int smssdk_error_desc_474 = 0x7f0c0078;

		public static final int smssdk_error_desc_475 = 0x7f0c0079;

		public static final int smssdk_error_desc_476 = 0x7f0c007a;

		public static final int smssdk_error_desc_477 = 0x7f0c007b;

		public static final int smssdk_error_desc_478 = 0x7f0c007c;

		public static final int smssdk_error_desc_481 = 0x7f0c007d;

		public static final int smssdk_error_desc_482 = 0x7f0c007e;

		public static final int smssdk_error_desc_483 = 0x7f0c007f;

		public static final int smssdk_error_desc_484 = 0x7f0c0080;

		public static final int smssdk_error_desc_485 = 0x7f0c0081;

		public static final int smssdk_error_desc_486 = 0x7f0c0082;

		public static final int smssdk_error_desc_487 = 0x7f0c0083;

		public static final int smssdk_error_desc_489 = 0x7f0c0084;

		public static final int smssdk_error_desc_500 = 0x7f0c0085;

		public static final int smssdk_error_desc_501 = 0x7f0c0086;

		public static final int smssdk_error_desc_502 = 0x7f0c0087;

		public static final int smssdk_error_desc_503 = 0x7f0c0088;

		public static final int smssdk_error_desc_504 = 0x7f0c0089;

		public static final int smssdk_error_desc_505 = 0x7f0c008a;

		public static final int smssdk_error_desc_506 = 0x7f0c008b;

		public static final int smssdk_error_desc_507 = 0x7f0c008c;

		public static final int smssdk_error_desc_508 = 0x7f0c008d;

		public static final int smssdk_error_desc_510 = 0x7f0c008e;

		public static final int smssdk_error_desc_511 = 0x7f0c008f;

		public static final int smssdk_error_desc_600 = 0x7f0c0090;

		public static final int smssdk_error_desc_601 = 0x7f0c0091;

		public static final int smssdk_error_desc_602 = 0x7f0c0092;

		public static final int smssdk_error_desc_603 = 0x7f0c0093;

		public static final int smssdk_error_desc_604 = 0x7f0c0094;

		public static final int smssdk_error_desc_605 = 0x7f0c0095;

		public static final int smssdk_error_desc_606 = 0x7f0c0096;

		public static final int smssdk_error_desc_607 = 0x7f0c0097;

		public static final int smssdk_error_desc_608 = 0x7f0c0098;

		public static final int smssdk_error_desc_609 = 0x7f0c0099;

		public static final int smssdk_error_desc_610 = 0x7f0c009a;

		public static final int smssdk_error_desc_611 = 0x7f0c009b;

		public static final int smssdk_error_desc_612 = 0x7f0c009c;

		public static final int smssdk_error_desc_613 = 0x7f0c009d;

		public static final int smssdk_error_desc_614 = 0x7f0c009e;

		public static final int smssdk_error_desc_615 = 0x7f0c009f;

		public static final int smssdk_error_desc_616 = 0x7f0c00a0;

		public static final int smssdk_error_desc_617 = 0x7f0c00a1;

		public static final int smssdk_error_desc_618 = 0x7f0c00a2;

		public static final int smssdk_error_desc_619 = 0x7f0c00a3;

		public static final int smssdk_error_desc_server_busy = 0x7f0c00a4;

		public static final int smssdk_error_detail_206 = 0x7f0c00a5;

		public static final int smssdk_error_detail_400 = 0x7f0c00a6;

		public static final int smssdk_error_detail_401 = 0x7f0c00a7;

		public static final int smssdk_error_detail_402 = 0x7f0c00a8;

		public static final int smssdk_error_detail_403 = 0x7f0c00a9;

		public static final int smssdk_error_detail_404 = 0x7f0c00aa;

		public static final int smssdk_error_detail_405 = 0x7f0c00ab;

		public static final int smssdk_error_detail_406 = 0x7f0c00ac;

		public static final int smssdk_error_detail_407 = 0x7f0c00ad;

		public static final int smssdk_error_detail_408 = 0x7f0c00ae;

		public static final int smssdk_error_detail_418 = 0x7f0c00af;

		public static final int smssdk_error_detail_419 = 0x7f0c00b0;

		public static final int smssdk_error_detail_420 = 0x7f0c00b1;

		public static final int smssdk_error_detail_450 = 0x7f0c00b2;

		public static final int smssdk_error_detail_451 = 0x7f0c00b3;

		public static final int smssdk_error_detail_452 = 0x7f0c00b4;

		public static final int smssdk_error_detail_453 = 0x7f0c00b5;

		public static final int smssdk_error_detail_454 = 0x7f0c00b6;

		public static final int smssdk_error_detail_455 = 0x7f0c00b7;

		public static final int smssdk_error_detail_456 = 0x7f0c00b8;

		public static final int smssdk_error_detail_457 = 0x7f0c00b9;

		public static final int smssdk_error_detail_458 = 0x7f0c00ba;

		public static final int smssdk_error_detail_459 = 0x7f0c00bb;

		public static final int smssdk_error_detail_460 = 0x7f0c00bc;

		public static final int smssdk_error_detail_461 = 0x7f0c00bd;

		public static final int smssdk_error_detail_462 = 0x7f0c00be;

		public static final int smssdk_error_detail_463 = 0x7f0c00bf;

		public static final int smssdk_error_detail_464 = 0x7f0c00c0;

		public static final int smssdk_error_detail_465 = 0x7f0c00c1;

		public static final int smssdk_error_detail_466 = 0x7f0c00c2;

		public static final int smssdk_error_detail_467 = 0x7f0c00c3;

		public static final int smssdk_error_detail_468 = 0x7f0c00c4;

		public static final int smssdk_error_detail_469 = 0x7f0c00c5;

		public static final int smssdk_error_detail_470 = 0x7f0c00c6;

		public static final int smssdk_error_detail_471 = 0x7f0c00c7;

		public static final int smssdk_error_detail_472 = 0x7f0c00c8;

		public static final int smssdk_error_detail_473 = 0x7f0c00c9;

		public static final int smssdk_error_detail_474 = 0x7f0c00ca;

		public static final int smssdk_error_detail_475 = 0x7f0c00cb;

		public static final int smssdk_error_detail_476 = 0x7f0c00cc;

		public static final int smssdk_error_detail_477 = 0x7f0c00cd;

		public static final int smssdk_error_detail_478 = 0x7f0c00ce;

		public static final int smssdk_error_detail_481 = 0x7f0c00cf;

		public static final int smssdk_error_detail_482 = 0x7f0c00d0;

		public static final int smssdk_error_detail_483 = 0x7f0c00d1;

		public static final int smssdk_error_detail_484 = 0x7f0c00d2;

		public static final int smssdk_error_detail_485 = 0x7f0c00d3;

		public static final int smssdk_error_detail_486 = 0x7f0c00d4;

		public static final int smssdk_error_detail_487 = 0x7f0c00d5;

		public static final int smssdk_error_detail_489 = 0x7f0c00d6;

		public static final int smssdk_error_detail_500 = 0x7f0c00d7;

		public static final int smssdk_error_detail_501 = 0x7f0c00d8;

		public static final int smssdk_error_detail_502 = 0x7f0c00d9;

		public static final int smssdk_error_detail_503 = 0x7f0c00da;

		public static final int smssdk_error_detail_504 = 0x7f0c00db;

		public static final int smssdk_error_detail_505 = 0x7f0c00dc;

		public static final int smssdk_error_detail_506 = 0x7f0c00dd;

		public static final int smssdk_error_detail_507 = 0x7f0c00de;

		public static final int smssdk_error_detail_508 = 0x7f0c00df;

		public static final int smssdk_error_detail_510 = 0x7f0c00e0;

		public static final int smssdk_error_detail_511 = 0x7f0c00e1;

		public static final int smssdk_error_detail_600 = 0x7f0c00e2;

		public static final int smssdk_error_detail_601 = 0x7f0c00e3;

		public static final int smssdk_error_detail_602 = 0x7f0c00e4;

		public static final int smssdk_error_detail_603 = 0x7f0c00e5;

		public static final int smssdk_error_detail_604 = 0x7f0c00e6;

		public static final int smssdk_error_detail_605 = 0x7f0c00e7;

		public static final int smssdk_error_detail_606 = 0x7f0c00e8;

		public static final int smssdk_error_detail_607 = 0x7f0c00e9;

		public static final int smssdk_error_detail_608 = 0x7f0c00ea;

		public static final int smssdk_error_detail_609 = 0x7f0c00eb;

		public static final int smssdk_error_detail_610 = 0x7f0c00ec;

		public static final int smssdk_error_detail_611 = 0x7f0c00ed;

		public static final int smssdk_error_detail_612 = 0x7f0c00ee;

		public static final int smssdk_error_detail_613 = 0x7f0c00ef;

		public static final int smssdk_error_detail_614 = 0x7f0c00f0;

		public static final int smssdk_error_detail_615 = 0x7f0c00f1;

		public static final int smssdk_error_detail_616 = 0x7f0c00f2;

		public static final int smssdk_error_detail_617 = 0x7f0c00f3;

		public static final int smssdk_error_detail_618 = 0x7f0c00f4;

		public static final int smssdk_error_detail_619 = 0x7f0c00f5;

		public static final int smssdk_get_phone_verifycode_today_frequentlly = 0x7f0c00f6;

		public static final int smssdk_get_verifycode_frequentlly = 0x7f0c00f7;

		public static final int smssdk_i_know = 0x7f0c00f8;

		public static final int smssdk_identify_code = 0x7f0c00f9;

		public static final int smssdk_identify_fail = 0x7f0c00fa;

		public static final int smssdk_identify_num_page_resend = 0x7f0c00fb;

		public static final int smssdk_identify_success = 0x7f0c00fc;

		public static final int smssdk_input_phone = 0x7f0c00fd;

		public static final int smssdk_invite = 0x7f0c00fe;

		public static final int smssdk_invite_content = 0x7f0c00ff;

		public static final int smssdk_invite_friend = 0x7f0c0100;

		public static final int smssdk_label_phone = 0x7f0c0101;

		public static final int smssdk_label_phone2 = 0x7f0c0102;

		public static final int smssdk_make_sure_country_mobile = 0x7f0c0103;

		public static final int smssdk_make_sure_mobile_detail = 0x7f0c0104;

		public static final int smssdk_make_sure_mobile_num = 0x7f0c0105;

		public static final int smssdk_make_sure_send_sounds = 0x7f0c0106;

		public static final int smssdk_msg_profile_empty = 0x7f0c0107;

		public static final int smssdk_my_profile = 0x7f0c0108;

		public static final int smssdk_network_error = 0x7f0c0109;

		public static final int smssdk_next = 0x7f0c010a;

		public static final int smssdk_ok = 0x7f0c010b;

		public static final int smssdk_pick_avatar = 0x7f0c010c;

		public static final int smssdk_rebind_profile = 0x7f0c010d;

		public static final int smssdk_receive_msg = 0x7f0c010e;

		public static final int smssdk_regist = 0x7f0c010f;

		public static final int smssdk_resend_identify_code = 0x7f0c0110;

		public static final int smssdk_search = 0x7f0c0111;

		public static final int smssdk_search_contact = 0x7f0c0112;

		public static final int smssdk_selected = 0x7f0c0113;

		public static final int smssdk_send_invitation = 0x7f0c0114;

		public static final int smssdk_send_mobile_detail = 0x7f0c0115;

		public static final int smssdk_send_sounds = 0x7f0c0116;

		public static final int smssdk_send_sounds_identify_code = 0x7f0c0117;

		public static final int smssdk_send_sounds_success = 0x7f0c0118;

		public static final int smssdk_smart_verify_already = 0x7f0c0119;

		public static final int smssdk_smart_verify_tips = 0x7f0c011a;

		public static final int smssdk_submit = 0x7f0c011b;

		public static final int smssdk_unreceive_identify_code = 0x7f0c011c;

		public static final int smssdk_user_info_submited = 0x7f0c011d;

		public static final int smssdk_virificaition_code_sent = 0x7f0c011e;

		public static final int smssdk_virificaition_code_wrong = 0x7f0c011f;

		public static final int smssdk_voice_code = 0x7f0c0120;

		public static final int smssdk_wait = 0x7f0c0121;

		public static final int smssdk_write_identify_code = 0x7f0c0122;

		public static final int smssdk_write_mobile_phone = 0x7f0c0123;

		public static final int smssdk_write_right_mobile_phone = 0x7f0c0124;

		public static final int status_bar_notification_info_overflow = 0x7f0c0125;

		public static final int system_default_channel = 0x7f0c0126;

		public static final int unread_notification = 0x7f0c0127;

		public static final int video_layout_loading = 0x7f0c0128;

	}

	/**
	 * 样式资源
	 */
	public static final class style {
		private style() {}

		public static final int AppTheme = 0x7f0d0000;

		public static final int Base_Translucent = 0x7f0d0001;

		public static final int CommonDialog = 0x7f0d0002;

		public static final int Dialog_Common = 0x7f0d0003;

		public static final int JPushTheme = 0x7f0d0004;

		public static final int MobShellTheme = 0x7f0d0005;

		public static final int MyDialogStyle = 0x7f0d0006;

		public static final int TextAppearance_Compat_Notification = 0x7f0d0007;

		public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0008;

		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d0009;

		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d000a;

		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d000b;

		public static final int TextAppearance_Compat_Notification_Media = 0x7f0d000c;

		public static final int TextAppearance_Compat_Notification_Time = 0x7f0d000d;

		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d000e;

		public static final int TextAppearance_Compat_Notification_Title = 0x7f0d000f;

		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0010;

		public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0011;

		public static final int Widget_Compat_NotificationActionText = 0x7f0d0012;

		public static final int aaaa = 0x7f0d0013;

		public static final int cameraViewTheme = 0x7f0d0014;

		public static final int smssdk_DialogStyle = 0x7f0d0015;

	}

	/**
	 * 可设置属性集合资源类
	 */
	public static final class styleable {
		private styleable() {}

		/**
		 * Attributes that can be used with a CameraView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CameraView_android_adjustViewBounds android:adjustViewBounds}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CameraView_enableCamera2 com.u12530610.kkw:enableCamera2}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CameraView_android_adjustViewBounds
		 * @see #CameraView_enableCamera2
		 */
		public static final int[] CameraView = { 0x0101011e, 0x7f020006 };

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#adjustViewBounds}
		 * attribute's value can be found in the {@link #CameraView} array.
		 * 
		 */
		public static final int CameraView_android_adjustViewBounds = 0;

		/**
		 * <p>
		 * This symbol is the offset where the {@link #CameraView_enableCamera2}
		 * attribute's value can be found in the {@link #CameraView} array.
		 * 
		 */
		public static final int CameraView_enableCamera2 = 1;

		/**
		 * <p>
		 * Attributes that can be used with a CircleImageView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CircleImageView_civ_border_color com.u12530610.kkw:civ_border_color}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CircleImageView_civ_border_overlay com.u12530610.kkw:civ_border_overlay}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CircleImageView_civ_border_width com.u12530610.kkw:civ_border_width}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CircleImageView_civ_fill_color com.u12530610.kkw:civ_fill_color}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CircleImageView_civ_border_color
		 * @see #CircleImageView_civ_border_overlay
		 * @see #CircleImageView_civ_border_width
		 * @see #CircleImageView_civ_fill_color
		 */
		public static final int[] CircleImageView = { 0x7f020001, 0x7f020002, 0x7f020003, 0x7f020004 };

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #CircleImageView_civ_border_color}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 */
		public static final int CircleImageView_civ_border_color = 0;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #CircleImageView_civ_border_overlay}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 */
		public static final int CircleImageView_civ_border_overlay = 1;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #CircleImageView_civ_border_width}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 */
		public static final int CircleImageView_civ_border_width = 2;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #CircleImageView_civ_fill_color}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 */
		public static final int CircleImageView_civ_fill_color = 3;

		/**
		 * Attributes that can be used with a FontFamily.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamily_fontProviderAuthority com.u12530610.kkw:fontProviderAuthority}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamily_fontProviderCerts com.u12530610.kkw:fontProviderCerts}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamily_fontProviderFetchStrategy com.u12530610.kkw:fontProviderFetchStrategy}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamily_fontProviderFetchTimeout com.u12530610.kkw:fontProviderFetchTimeout}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamily_fontProviderPackage com.u12530610.kkw:fontProviderPackage}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamily_fontProviderQuery com.u12530610.kkw:fontProviderQuery}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #FontFamily_fontProviderAuthority
		 * @see #FontFamily_fontProviderCerts
		 * @see #FontFamily_fontProviderFetchStrategy
		 * @see #FontFamily_fontProviderFetchTimeout
		 * @see #FontFamily_fontProviderPackage
		 * @see #FontFamily_fontProviderQuery
		 */
		public static final int[] FontFamily = { 0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b, 0x7f02000c, 0x7f02000d };

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #FontFamily_fontProviderAuthority}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 * 
		 */
		public static final int FontFamily_fontProviderAuthority = 0;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #FontFamily_fontProviderCerts}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 * 
		 */
		public static final int FontFamily_fontProviderCerts = 1;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #FontFamily_fontProviderFetchStrategy}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 * 
		 */
		public static final int FontFamily_fontProviderFetchStrategy = 2;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #FontFamily_fontProviderFetchTimeout}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 * 
		 */
		public static final int FontFamily_fontProviderFetchTimeout = 3;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #FontFamily_fontProviderPackage}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 * 
		 */
		public static final int FontFamily_fontProviderPackage = 4;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #FontFamily_fontProviderQuery}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 * 
		 */
		public static final int FontFamily_fontProviderQuery = 5;

		/**
		 * Attributes that can be used with a FontFamilyFont.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamilyFont_font com.u12530610.kkw:font}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamilyFont_fontStyle com.u12530610.kkw:fontStyle}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #FontFamilyFont_fontWeight com.u12530610.kkw:fontWeight}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #FontFamilyFont_font
		 * @see #FontFamilyFont_fontStyle
		 * @see #FontFamilyFont_fontWeight
		 */
		public static final int[] FontFamilyFont = { 0x7f020007, 0x7f02000e, 0x7f02000f };

		/**
		 * <p>
		 * This symbol is the offset where the {@link #FontFamilyFont_font}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 * 
		 */
		public static final int FontFamilyFont_font = 0;

		/**
		 * <p>
		 * This symbol is the offset where the {@link #FontFamilyFont_fontStyle}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 * 
		 */
		public static final int FontFamilyFont_fontStyle = 1;

		/**
		 * <p>
		 * This symbol is the offset where the {@link #FontFamilyFont_fontWeight}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 * 
		 */
		public static final int FontFamilyFont_fontWeight = 2;

		/**
		 * Attributes that can be used with a OCRCameraLayout.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #OCRCameraLayout_centerView com.u12530610.kkw:centerView}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #OCRCameraLayout_contentView com.u12530610.kkw:contentView}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #OCRCameraLayout_leftDownView com.u12530610.kkw:leftDownView}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #OCRCameraLayout_rightUpView com.u12530610.kkw:rightUpView}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #OCRCameraLayout_centerView
		 * @see #OCRCameraLayout_contentView
		 * @see #OCRCameraLayout_leftDownView
		 * @see #OCRCameraLayout_rightUpView
		 */
		public static final int[] OCRCameraLayout = { 0x7f020000, 0x7f020005, 0x7f020010, 0x7f020012 };

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #OCRCameraLayout_centerView} attribute's
		 * value can be found in the {@link #OCRCameraLayout} array.
		 * 
		 */
		public static final int OCRCameraLayout_centerView = 0;

		/**
		 * <p>
		 * This symbol is the offset where the {@link #OCRCameraLayout_contentView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 * 
		 */
		public static final int OCRCameraLayout_contentView = 1;

		/**
		 * <p>
		 * This symbol is the offset where the {@link #OCRCameraLayout_leftDownView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 * 
		 */
		public static final int OCRCameraLayout_leftDownView = 2;

		/**
		 * <p>
		 * This symbol is the offset where the {@link #OCRCameraLayout_rightUpView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 * 
		 */
		public static final int OCRCameraLayout_rightUpView = 3;

		/**
		 * Attributes that can be used with a ViewfinderView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #ViewfinderView_orientation com.u12530610.kkw:orientation}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ViewfinderView_orientation
		 */
		public static final int[] ViewfinderView = { 0x7f020011 };

		/**
		 * <p>
		 * This symbol is the offset where the {@link #ViewfinderView_orientation}
		 * attribute's value can be found in the {@link #ViewfinderView} array.
		 * 
		 */
		public static final int ViewfinderView_orientation = 0;

	}

	/**
	 * XML文件资源
	 */
	public static final class xml {
		private xml() {}

		public static final int file_paths = 0x7f0f0000;

		public static final int jpush_file_paths = 0x7f0f0001;

		public static final int network_security_config = 0x7f0f0002;

	}

}
