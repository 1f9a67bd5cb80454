package com.garberex.android.musicstudio4;

/**
 * Dimension resource IDs; the dp or sp values are resolved to pixels for the current screen
 * density at lookup time, so the pixel result varies by device.
 */
public final class R$dimen {
    /**
     * 0x7f060000 starts the dimension type at entry 0; the entries follow in order up to 0x21.
     */
    public static final int activity_horizontal_margin=0x7f060000;
    public static final int activity_vertical_margin=0x7f060001;
    public static final int applovin_sdk_actionBarHeight=0x7f060002;
    public static final int applovin_sdk_adControlButton_height=0x7f060003;
    public static final int applovin_sdk_adControlButton_width=0x7f060004;
    public static final int applovin_sdk_mediationDebuggerDetailListItemTextSize=0x7f060005;
    public static final int applovin_sdk_mediationDebuggerSectionHeight=0x7f060006;
    public static final int applovin_sdk_mediationDebuggerSectionTextSize=0x7f060007;
    /**
     * The mrec height and width are separate IDs, so changing one dimension leaves the other as it
     * was.
     */
    public static final int applovin_sdk_mrec_height=0x7f060008;
    public static final int applovin_sdk_mrec_width=0x7f060009;
    public static final int browser_actions_context_menu_max_width=0x7f06000a;
    public static final int browser_actions_context_menu_min_padding=0x7f06000b;
    public static final int compat_button_inset_horizontal_material=0x7f06000c;
    public static final int compat_button_inset_vertical_material=0x7f06000d;
    public static final int compat_button_padding_horizontal_material=0x7f06000e;
    public static final int compat_button_padding_vertical_material=0x7f06000f;
    public static final int compat_control_corner_material=0x7f060010;
    public static final int compat_notification_large_icon_max_height=0x7f060011;
    public static final int compat_notification_large_icon_max_width=0x7f060012;
    public static final int notification_action_icon_size=0x7f060013;
    public static final int notification_action_text_size=0x7f060014;
    public static final int notification_big_circle_margin=0x7f060015;
    public static final int notification_content_margin_start=0x7f060016;
    public static final int notification_large_icon_height=0x7f060017;
    public static final int notification_large_icon_width=0x7f060018;
    public static final int notification_main_column_padding_top=0x7f060019;
    public static final int notification_media_narrow_margin=0x7f06001a;
    public static final int notification_right_icon_size=0x7f06001b;
    public static final int notification_right_side_padding_top=0x7f06001c;
    public static final int notification_small_icon_background_padding=0x7f06001d;
    public static final int notification_small_icon_size_as_large=0x7f06001e;
    public static final int notification_subtext_size=0x7f06001f;
    public static final int notification_top_pad=0x7f060020;
    public static final int notification_top_pad_large_text=0x7f060021;
    /**
     * A private constructor with no other members, so this class is only a holder for constants
     * and is never instantiated.
     */
    private R$dimen() {}
}
