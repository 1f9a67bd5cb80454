package com.garberex.android.musicstudio4;

/**
 * Array resource IDs; the IDs come in pairs, a display list and its matching Value list, and the
 * two are read by the same index, so both arrays in a pair must keep the same length and order.
 */
public final class R$array {
    /**
     * The resource ID is 0x7f020000: package 0x7f, type 0x02, entry 0x0000; the entry numbers in
     * this class run on from there.
     */
    public static final int BlackSize=0x7f020000;
    public static final int BlackSizeValue=0x7f020001;
    public static final int Channels=0x7f020002;
    public static final int ChannelsValue=0x7f020003;
    public static final int ChordMode=0x7f020004;
    public static final int ChordModeValue=0x7f020005;
    public static final int ChordQuality=0x7f020006;
    public static final int ChordQualityValue=0x7f020007;
    public static final int ChordSynchro=0x7f020008;
    public static final int ChordSynchroValue=0x7f020009;
    public static final int FadeDelay=0x7f02000a;
    public static final int FadeDelayValue=0x7f02000b;
    public static final int FadeTime=0x7f02000c;
    public static final int FadeTimeValue=0x7f02000d;
    public static final int GlobalReverbLevel=0x7f02000e;
    public static final int GlobalReverbLevelValue=0x7f02000f;
    public static final int KeyCount=0x7f020010;
    public static final int KeyCountValue=0x7f020011;
    public static final int KeyQuality=0x7f020012;
    public static final int KeyQualityValue=0x7f020013;
    public static final int KeyStart=0x7f020014;
    public static final int KeyStartValue=0x7f020015;
    public static final int KeyText=0x7f020016;
    public static final int KeyTextValue=0x7f020017;
    public static final int LightSpeed=0x7f020018;
    public static final int LightSpeedValue=0x7f020019;
    public static final int LightType=0x7f02001a;
    public static final int LightTypeValue=0x7f02001b;
    public static final int Locale=0x7f02001c;
    public static final int LocaleValue=0x7f02001d;
    public static final int LowLatencyMethod=0x7f02001e;
    public static final int LowLatencyMethodValue=0x7f02001f;
    public static final int MIDIAftertouch=0x7f020020;
    public static final int MIDIAftertouchValue=0x7f020021;
    public static final int MIDIDirection=0x7f020022;
    public static final int MIDIDirectionValue=0x7f020023;
    public static final int MIDISensitivity=0x7f020024;
    public static final int MIDISensitivityValue=0x7f020025;
    public static final int MIDISkin=0x7f020026;
    public static final int MIDISkinValue=0x7f020027;
    public static final int MP3Quality=0x7f020028;
    public static final int MP3QualityValue=0x7f020029;
    public static final int MetronomeLevel=0x7f02002a;
    public static final int MetronomeLevelValue=0x7f02002b;
    public static final int MetronomeVolume=0x7f02002c;
    public static final int MetronomeVolumeValue=0x7f02002d;
    public static final int MetronomeX=0x7f02002e;
    public static final int MetronomeXValue=0x7f02002f;
    public static final int MetronomeY=0x7f020030;
    public static final int MetronomeYValue=0x7f020031;
    public static final int MicSource=0x7f020032;
    public static final int MicSourceValue=0x7f020033;
    public static final int MixerType=0x7f020034;
    public static final int MixerTypeValue=0x7f020035;
    public static final int MonitorContrast=0x7f020036;
    public static final int MonitorContrastValue=0x7f020037;
    public static final int MonitorTimeout=0x7f020038;
    public static final int MonitorTimeoutValue=0x7f020039;
    public static final int Performance=0x7f02003a;
    public static final int PerformanceValue=0x7f02003b;
    public static final int PitchbendRange=0x7f02003c;
    public static final int PitchbendRangeValue=0x7f02003d;
    public static final int RecorderBitrate=0x7f02003e;
    public static final int RecorderBitrateValue=0x7f02003f;
    public static final int RecorderSamplerate=0x7f020040;
    public static final int RecorderSamplerateValue=0x7f020041;
    /**
     * The entry numbers skip 0x42 here, so IDs are not contiguous and must not be computed by
     * adding an offset to another constant.
     */
    public static final int RhythmChangeMethod=0x7f020043;
    public static final int RhythmChangeMethodValue=0x7f020044;
    public static final int RhythmLoopScale=0x7f020045;
    public static final int RhythmLoopScaleValue=0x7f020046;
    public static final int Samplerate=0x7f020047;
    public static final int SamplerateValue=0x7f020048;
    public static final int Vibrate=0x7f020049;
    public static final int VibrateTime=0x7f02004a;
    public static final int VibrateTimeValue=0x7f02004b;
    public static final int VibrateValue=0x7f02004c;
    /**
     * These three arrays hold UUID strings that are looked up by ID for service, input and output
     * characteristics; only the IDs are fixed by this class.
     */
    public static final int uuidListForInputCharacteristic=0x7f02004d;
    public static final int uuidListForOutputCharacteristic=0x7f02004e;
    public static final int uuidListForService=0x7f02004f;
    private R$array() {}
}
