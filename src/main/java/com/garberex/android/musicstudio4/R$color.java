package com.garberex.android.musicstudio4;

/**
 * Color resource IDs; a constant is an ID to pass to a color lookup, never a packed ARGB value,
 * even though both are ints.
 */
public final class R$color {
    public static final int androidx_core_ripple_material_light=0x7f050000;
    public static final int androidx_core_secondary_text_default_material_light=0x7f050001;
    public static final int applovin_sdk_adBadgeTextColor=0x7f050002;
    public static final int applovin_sdk_adControlbutton_brightBlueColor=0x7f050003;
    public static final int applovin_sdk_brand_color=0x7f050004;
    public static final int applovin_sdk_brand_color_dark=0x7f050005;
    public static final int applovin_sdk_checkmarkColor=0x7f050006;
    public static final int applovin_sdk_colorEdgeEffect=0x7f050007;
    public static final int applovin_sdk_ctaButtonColor=0x7f050008;
    public static final int applovin_sdk_ctaButtonPressedColor=0x7f050009;
    public static final int applovin_sdk_disclosureButtonColor=0x7f05000a;
    public static final int applovin_sdk_greenColor=0x7f05000b;
    public static final int applovin_sdk_listViewBackground=0x7f05000c;
    public static final int applovin_sdk_listViewSectionTextColor=0x7f05000d;
    public static final int applovin_sdk_textColorPrimary=0x7f05000e;
    public static final int applovin_sdk_xmarkColor=0x7f05000f;
    public static final int browser_actions_bg_grey=0x7f050010;
    public static final int browser_actions_divider_color=0x7f050011;
    public static final int browser_actions_text_color=0x7f050012;
    public static final int browser_actions_title_color=0x7f050013;
    /**
     * Entries such as this one may be color state lists, not single colors, so they can need a
     * state-list lookup instead of a plain color lookup.
     */
    public static final int common_google_signin_btn_text_dark=0x7f050014;
    public static final int common_google_signin_btn_text_dark_default=0x7f050015;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f050016;
    public static final int common_google_signin_btn_text_dark_focused=0x7f050017;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f050018;
    public static final int common_google_signin_btn_text_light=0x7f050019;
    public static final int common_google_signin_btn_text_light_default=0x7f05001a;
    public static final int common_google_signin_btn_text_light_disabled=0x7f05001b;
    public static final int common_google_signin_btn_text_light_focused=0x7f05001c;
    public static final int common_google_signin_btn_text_light_pressed=0x7f05001d;
    public static final int common_google_signin_btn_tint=0x7f05001e;
    /**
     * These three IDs cover app-level colors; the others follow the library names they are used
     * with.
     */
    public static final int cyan=0x7f05001f;
    public static final int gray=0x7f050020;
    public static final int green=0x7f050021;
    public static final int notification_action_color_filter=0x7f050022;
    public static final int notification_icon_bg_color=0x7f050023;
    private R$color() {}
}
