/*
 * Declares native bindings from the "nsf2" library, loaded at class initialization. Open and Close
 * take no handle, and every other query addresses presets and voices by integer index.
 */
package garberex.music;

public class NSF2
{
  static {
		System.loadLibrary("nsf2");
   }

public static native void Open(String FileName) ;
public static native void Close() ;
public static native int PresetCount() ;
public static native int VoiceSampleRate(int Preset, int Voice) ;
public static native String PresetName(int Preset) ;
public static native int Voice(int Preset, int Voice, short[] Inst, int Start) ;
public static native boolean VoiceLoop(int Preset, int Voice) ;
public static native int VoiceLoopStart(int Preset, int Voice) ;
public static native int VoiceLoopEnd(int Preset, int Voice) ;
}
