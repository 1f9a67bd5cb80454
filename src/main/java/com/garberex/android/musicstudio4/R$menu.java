package com.garberex.android.musicstudio4;

/**
 * Menu resource IDs, passed to a menu inflater in the options-menu callback.
 */
public final class R$menu {
    public static final int main = 0x7f0b0000;
    public static final int mediation_debugger_activity_menu = 0x7f0b0001;

    /**
     * Constants-only holder; the private constructor blocks instantiation.
     */
    private R$menu() {}
}
