package com.garberex.android.musicstudio4;

/**
 * Animation resource IDs; each constant is an int handle for the resource loader, not the
 * animation data, and is only meaningful for the resources built with this class.
 */
public final class R$anim {
    public static final int enter=0x7f010000;
    public static final int exit=0x7f010001;
    public static final int fade=0x7f010002;
    public static final int shake=0x7f010003;
    /**
     * A private constructor prevents instances; only the static IDs are used.
     */
    private R$anim() {}
}
