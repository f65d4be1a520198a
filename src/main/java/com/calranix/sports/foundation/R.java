package com.calranix.sports.foundation;

public final class R {

    public static final class attr {

        public static final int coordinatorLayoutStyle = 2130903172;

        public static final int font = 2130903218;

        public static final int fontProviderAuthority = 2130903220;

        public static final int fontProviderCerts = 2130903221;

        public static final int fontProviderFetchStrategy = 2130903222;

        public static final int fontProviderFetchTimeout = 2130903223;

        public static final int fontProviderPackage = 2130903224;

        public static final int fontProviderQuery = 2130903225;

        public static final int fontStyle = 2130903226;

        public static final int fontWeight = 2130903227;

        public static final int keylines = 2130903255;

        public static final int layout_anchor = 2130903258;

        public static final int layout_anchorGravity = 2130903259;

        public static final int layout_behavior = 2130903260;

        public static final int layout_dodgeInsetEdges = 2130903297;

        public static final int layout_insetEdge = 2130903306;

        public static final int layout_keyline = 2130903307;

        public static final int statusBarBackground = 2130903384;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131034205;

        public static final int notification_icon_bg_color = 2131034206;

        public static final int notification_material_background_media_default_color = 2131034207;

        public static final int primary_text_default_material_dark = 2131034212;

        public static final int ripple_material_light = 2131034217;

        public static final int secondary_text_default_material_dark = 2131034218;

        public static final int secondary_text_default_material_light = 2131034219;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131099723;

        public static final int compat_button_inset_vertical_material = 2131099724;

        public static final int compat_button_padding_horizontal_material = 2131099725;

        public static final int compat_button_padding_vertical_material = 2131099726;

        public static final int compat_control_corner_material = 2131099727;

        public static final int notification_action_icon_size = 2131099782;

        public static final int notification_action_text_size = 2131099783;

        public static final int notification_big_circle_margin = 2131099784;

        public static final int notification_content_margin_start = 2131099785;

        public static final int notification_large_icon_height = 2131099786;

        public static final int notification_large_icon_width = 2131099787;

        public static final int notification_main_column_padding_top = 2131099788;

        public static final int notification_media_narrow_margin = 2131099789;

        public static final int notification_right_icon_size = 2131099790;

        public static final int notification_right_side_padding_top = 2131099791;

        public static final int notification_small_icon_background_padding = 2131099792;

        public static final int notification_small_icon_size_as_large = 2131099793;

        public static final int notification_subtext_size = 2131099794;

        public static final int notification_top_pad = 2131099795;

        public static final int notification_top_pad_large_text = 2131099796;
    }

    public static final class drawable {

        public static final int notification_action_background = 2131165358;

        public static final int notification_bg = 2131165359;

        public static final int notification_bg_low = 2131165360;

        public static final int notification_bg_low_normal = 2131165361;

        public static final int notification_bg_low_pressed = 2131165362;

        public static final int notification_bg_normal = 2131165363;

        public static final int notification_bg_normal_pressed = 2131165364;

        public static final int notification_icon_background = 2131165365;

        public static final int notification_template_icon_bg = 2131165366;

        public static final int notification_template_icon_low_bg = 2131165367;

        public static final int notification_tile_bg = 2131165368;

        public static final int notify_panel_notification_icon_bg = 2131165369;
    }

    public static final class id {

        public static final int action0 = 2131230736;

        public static final int action_container = 2131230744;

        public static final int action_divider = 2131230746;

        public static final int action_image = 2131230747;

        public static final int action_text = 2131230753;

        public static final int actions = 2131230754;

        public static final int async = 2131230764;

        public static final int blocking = 2131230768;

        public static final int bottom = 2131230769;

        public static final int cancel_action = 2131230777;

        public static final int chronometer = 2131230787;

        public static final int end = 2131230814;

        public static final int end_padder = 2131230815;

        public static final int forever = 2131230826;

        public static final int icon = 2131230834;

        public static final int icon_group = 2131230835;

        public static final int info = 2131230843;

        public static final int italic = 2131230844;

        public static final int left = 2131230923;

        public static final int line1 = 2131230925;

        public static final int line3 = 2131230926;

        public static final int media_actions = 2131230954;

        public static final int none = 2131230967;

        public static final int normal = 2131230968;

        public static final int notification_background = 2131230969;

        public static final int notification_main_column = 2131230973;

        public static final int notification_main_column_container = 2131230974;

        public static final int right = 2131231000;

        public static final int right_icon = 2131231001;

        public static final int right_side = 2131231002;

        public static final int start = 2131231080;

        public static final int status_bar_latest_event_content = 2131231081;

        public static final int tag_transition_group = 2131231090;

        public static final int text = 2131231092;

        public static final int text2 = 2131231093;

        public static final int time = 2131231115;

        public static final int title = 2131231116;

        public static final int top = 2131231120;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131296260;

        public static final int status_bar_notification_info_maxnum = 2131296265;
    }

    public static final class layout {

        public static final int notification_action = 2131361882;

        public static final int notification_action_tombstone = 2131361883;

        public static final int notification_media_action = 2131361884;

        public static final int notification_media_cancel_action = 2131361885;

        public static final int notification_template_big_media = 2131361886;

        public static final int notification_template_big_media_custom = 2131361887;

        public static final int notification_template_big_media_narrow = 2131361888;

        public static final int notification_template_big_media_narrow_custom = 2131361889;

        public static final int notification_template_custom_big = 2131361890;

        public static final int notification_template_icon_group = 2131361891;

        public static final int notification_template_lines_media = 2131361892;

        public static final int notification_template_media = 2131361893;

        public static final int notification_template_media_custom = 2131361894;

        public static final int notification_template_part_chronometer = 2131361895;

        public static final int notification_template_part_time = 2131361896;
    }

    public static final class string {

        public static final int app_name = 2131492893;

        public static final int status_bar_notification_info_overflow = 2131492915;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131558650;

        public static final int TextAppearance_Compat_Notification_Info = 2131558651;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558652;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131558653;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558654;

        public static final int TextAppearance_Compat_Notification_Media = 2131558655;

        public static final int TextAppearance_Compat_Notification_Time = 2131558656;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558657;

        public static final int TextAppearance_Compat_Notification_Title = 2131558658;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558659;

        public static final int Widget_Compat_NotificationActionContainer = 2131558776;

        public static final int Widget_Compat_NotificationActionText = 2131558777;

        public static final int Widget_Support_CoordinatorLayout = 2131558789;
    }

    public static final class styleable {

        public static final int[] CoordinatorLayout = new int[]{
                2130903255,
                2130903384
        };

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = new int[]{
                16842931,
                2130903258,
                2130903259,
                2130903260,
                2130903297,
                2130903306,
                2130903307
        };

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily = new int[]{
                2130903220,
                2130903221,
                2130903222,
                2130903223,
                2130903224,
                2130903225
        };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = new int[]{
                16844082,
                16844083,
                16844095,
                2130903218,
                2130903226,
                2130903227
        };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;
    }
}
