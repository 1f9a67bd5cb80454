package com.garberex.android.musicstudio4;

/**
 * Layout resource IDs, passed to inflate or setContentView; every value shares the 0x7f0a type
 * byte, and the low 16 bits count up in name order.
 */
public final class R$layout {
    public static final int activity_main = 0x7f0a0000;
    public static final int activity_splash = 0x7f0a0001;
    /**
     * The names below belong to bundled libraries' own layouts and are merged into this class
     * along with the app's layouts.
     */
    public static final int browser_actions_context_menu_page = 0x7f0a0002;
    public static final int browser_actions_context_menu_row = 0x7f0a0003;
    public static final int custom_dialog = 0x7f0a0004;
    public static final int layout_data = 0x7f0a0005;
    public static final int layout_info = 0x7f0a0006;
    public static final int layout_model = 0x7f0a0007;
    public static final int list_item_detail = 0x7f0a0008;
    public static final int list_item_right_detail = 0x7f0a0009;
    public static final int list_section = 0x7f0a000a;
    public static final int list_section_centered = 0x7f0a000b;
    public static final int list_view = 0x7f0a000c;
    public static final int lst_data = 0x7f0a000d;
    public static final int lst_file = 0x7f0a000e;
    public static final int lst_full = 0x7f0a000f;
    public static final int lst_fx = 0x7f0a0010;
    public static final int lst_section = 0x7f0a0011;
    public static final int lst_simple = 0x7f0a0012;
    public static final int lst_sku = 0x7f0a0013;
    public static final int lst_system = 0x7f0a0014;
    public static final int lst_track = 0x7f0a0015;
    public static final int lst_volume = 0x7f0a0016;
    /**
     * Layouts used by the ad library; keep them when shrinking resources, since only that library
     * refers to them.
     */
    public static final int max_native_ad_banner_icon_and_text_layout = 0x7f0a0017;
    public static final int max_native_ad_banner_view = 0x7f0a0018;
    public static final int max_native_ad_leader_view = 0x7f0a0019;
    public static final int max_native_ad_media_banner_view = 0x7f0a001a;
    public static final int max_native_ad_mrec_view = 0x7f0a001b;
    public static final int max_native_ad_vertical_banner_view = 0x7f0a001c;
    public static final int max_native_ad_vertical_leader_view = 0x7f0a001d;
    public static final int max_native_ad_vertical_media_banner_view = 0x7f0a001e;
    public static final int mediation_debugger_ad_unit_detail_activity = 0x7f0a001f;
    public static final int mediation_debugger_multi_ad_activity = 0x7f0a0020;
    /**
     * Notification templates merged in from the support libraries; the app's own code need not
     * refer to them directly.
     */
    public static final int notification_action = 0x7f0a0021;
    public static final int notification_action_tombstone = 0x7f0a0022;
    public static final int notification_template_custom_big = 0x7f0a0023;
    public static final int notification_template_icon_group = 0x7f0a0024;
    public static final int notification_template_part_chronometer = 0x7f0a0025;
    public static final int notification_template_part_time = 0x7f0a0026;
    /**
     * The ttl_ names are used as they stand; "filedilaog" must match the resource file name
     * exactly, so correcting the spelling here alone would break the link.
     */
    public static final int ttl_2buttons = 0x7f0a0027;
    public static final int ttl_filedilaog = 0x7f0a0028;
    public static final int ttl_loop = 0x7f0a0029;
    public static final int ttl_null = 0x7f0a002a;
    public static final int ttl_simple = 0x7f0a002b;
    public static final int ttl_tab = 0x7f0a002c;

    /**
     * Never instantiated; holds only constants.
     */
    private R$layout() {}
}
