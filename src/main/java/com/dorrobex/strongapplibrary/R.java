package com.dorrobex.strongapplibrary;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 0x7f020007;

        public static final int fontProviderAuthority = 0x7f020008;

        public static final int fontProviderCerts = 0x7f020009;

        public static final int fontProviderFetchStrategy = 0x7f02000a;

        public static final int fontProviderFetchTimeout = 0x7f02000b;

        public static final int fontProviderPackage = 0x7f02000c;

        public static final int fontProviderQuery = 0x7f02000d;

        public static final int fontStyle = 0x7f02000e;

        public static final int fontWeight = 0x7f02000f;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f030000;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f04000c;

        public static final int notification_icon_bg_color = 0x7f04000d;

        public static final int notification_material_background_media_default_color = 0x7f04000e;

        public static final int primary_text_default_material_dark = 0x7f04000f;

        public static final int ripple_material_light = 0x7f040011;

        public static final int secondary_text_default_material_dark = 0x7f040012;

        public static final int secondary_text_default_material_light = 0x7f040013;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f050007;

        public static final int compat_button_inset_vertical_material = 0x7f050008;

        public static final int compat_button_padding_horizontal_material = 0x7f050009;

        public static final int compat_button_padding_vertical_material = 0x7f05000a;

        public static final int compat_control_corner_material = 0x7f05000b;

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

        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f060036;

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

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 0x7f070001;

        public static final int action_container = 0x7f070002;

        public static final int action_divider = 0x7f070003;

        public static final int action_image = 0x7f070004;

        public static final int action_text = 0x7f070005;

        public static final int actions = 0x7f070007;

        public static final int async = 0x7f07000a;

        public static final int blocking = 0x7f07001a;

        public static final int cancel_action = 0x7f070034;

        public static final int chronometer = 0x7f070037;

        public static final int end_padder = 0x7f07004e;

        public static final int forever = 0x7f070062;

        public static final int icon = 0x7f070069;

        public static final int icon_group = 0x7f07006a;

        public static final int info = 0x7f070073;

        public static final int italic = 0x7f070076;

        public static final int line1 = 0x7f07008a;

        public static final int line3 = 0x7f07008b;

        public static final int media_actions = 0x7f07009e;

        public static final int normal = 0x7f0700a5;

        public static final int notification_background = 0x7f0700a6;

        public static final int notification_main_column = 0x7f0700a7;

        public static final int notification_main_column_container = 0x7f0700a8;

        public static final int right_icon = 0x7f0700e8;

        public static final int right_side = 0x7f0700e9;

        public static final int status_bar_latest_event_content = 0x7f0700fb;

        public static final int text = 0x7f070107;

        public static final int text2 = 0x7f070108;

        public static final int time = 0x7f07010e;

        public static final int title = 0x7f070110;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f080000;

        public static final int status_bar_notification_info_maxnum = 0x7f080001;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_empty = 0x7f090000;

        public static final int notification_action = 0x7f090029;

        public static final int notification_action_tombstone = 0x7f09002a;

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

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0c0008;

        public static final int status_bar_notification_info_overflow = 0x7f0c0125;

        private string() {}
    }

    public static final class style {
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

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 0x00000000;

        public static final int FontFamilyFont_fontStyle = 0x00000001;

        public static final int FontFamilyFont_fontWeight = 0x00000002;

        public static final int FontFamily_fontProviderAuthority = 0x00000000;

        public static final int FontFamily_fontProviderCerts = 0x00000001;

        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;

        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;

        public static final int FontFamily_fontProviderPackage = 0x00000004;

        public static final int FontFamily_fontProviderQuery = 0x00000005;

        public static final int[] FontFamily = {
                0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b,
                0x7f02000c, 0x7f02000d
        };

        public static final int[] FontFamilyFont = {
                0x7f020007, 0x7f02000e, 0x7f02000f
        };

        private styleable() {}
    }
}
