package com.garberex.android.musicstudio4;

/**
 * Resource IDs for integer values; each constant is a build-time ID to pass to the resource
 * lookup, not the integer value itself.
 */
public final class R$integer {
    public static final int google_play_services_version = 0x7f090000;
    public static final int status_bar_notification_info_maxnum = 0x7f090001;

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private R$integer() {}
}
