package com.garberex.android.musicstudio4;

/**
 * Attribute IDs for custom XML attributes; layouts refer to them by name, and the build assigns
 * the numbers.
 */
public final class R$attr {
    /**
     * In 0x7f030000 the 0x03 byte is the type of every constant in this class, so the numbers here
     * can never collide with the array or color IDs.
     */
    public static final int adSize=0x7f030000;
    public static final int adSizes=0x7f030001;
    public static final int adUnitId=0x7f030002;
    public static final int alpha=0x7f030003;
    public static final int buttonSize=0x7f030004;
    public static final int circleCrop=0x7f030005;
    public static final int colorScheme=0x7f030006;
    public static final int coordinatorLayoutStyle=0x7f030007;
    public static final int font=0x7f030008;
    public static final int fontProviderAuthority=0x7f030009;
    public static final int fontProviderCerts=0x7f03000a;
    public static final int fontProviderFetchStrategy=0x7f03000b;
    public static final int fontProviderFetchTimeout=0x7f03000c;
    public static final int fontProviderPackage=0x7f03000d;
    public static final int fontProviderQuery=0x7f03000e;
    public static final int fontProviderSystemFontFamily=0x7f03000f;
    public static final int fontStyle=0x7f030010;
    public static final int fontVariationSettings=0x7f030011;
    public static final int fontWeight=0x7f030012;
    public static final int imageAspectRatio=0x7f030013;
    public static final int imageAspectRatioAdjust=0x7f030014;
    public static final int keylines=0x7f030015;
    public static final int layout_anchor=0x7f030016;
    public static final int layout_anchorGravity=0x7f030017;
    public static final int layout_behavior=0x7f030018;
    public static final int layout_dodgeInsetEdges=0x7f030019;
    public static final int layout_insetEdge=0x7f03001a;
    public static final int layout_keyline=0x7f03001b;
    public static final int location=0x7f03001c;
    public static final int nestedScrollViewStyle=0x7f03001d;
    public static final int queryPatterns=0x7f03001e;
    public static final int scopeUris=0x7f03001f;
    public static final int shortcutMatchRequired=0x7f030020;
    public static final int size=0x7f030021;
    public static final int statusBarBackground=0x7f030022;
    public static final int ttcIndex=0x7f030023;
    private R$attr() {}
}
