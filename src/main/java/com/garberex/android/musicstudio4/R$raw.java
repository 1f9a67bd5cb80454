package com.garberex.android.musicstudio4;

/**
 * Raw resource IDs, read as streams or loaded by a sound player; the c3 to c9 and metronome names
 * match files in the raw folder.
 */
public final class R$raw {
    public static final int c3 = 0x7f0c0000;
    public static final int c4 = 0x7f0c0001;
    public static final int c5 = 0x7f0c0002;
    public static final int c6 = 0x7f0c0003;
    public static final int c7 = 0x7f0c0004;
    public static final int c8 = 0x7f0c0005;
    public static final int c9 = 0x7f0c0006;
    public static final int metronome0 = 0x7f0c0007;
    public static final int metronome1 = 0x7f0c0008;

    /**
     * Constants-only holder, never instantiated.
     */
    private R$raw() {}
}
