/*
 * Static bindings to the native ngverb reverb library, loaded when the class initializes. open
 * returns a long handle, which every other call except processStereoRight takes first, and close
 * ends it. processStereoLeft takes both channels while processStereoRight takes no arguments, so
 * the right-channel result comes from native state set by the preceding processStereoLeft call.
 */
package garberex.audio;

public class NGVerb{
	public static native long open(
            long pointer,
            int sampleRate,			
	        float  maxroomsize,
            float  roomsize,
            float  revtime,
            float  damping,
            float  spread,
            float  inputbandwidth,
            float  earlylevel,
            float  taillevel);
	public static native void setroomsize(long pointer,float roomsize);
	public static native void setrevtime(long pointer,float revtime);
	public static native void setdamping(long pointer,float damping);
	public static native void setinputbandwidth(long pointer,float inputbandwidth);
	public static native void setearlylevel(long pointer,float earlylevel);
	public static native void settaillevel(long pointer,float taillevel);
	public static native long processStereoLeft(long pointer,long left, long right,int wetPercent);
	public static native long processStereoRight();
	public static native long processMono(long pointer,long sample,int wetPercent);
	public static native long processLeft(long pointer, long buffer);
	public static native long processRight(long pointer, long buffer);
	public static native void flush(long pointer);
	public static native void close(long pointer);
        
    static {
        System.loadLibrary("ngverb");
    }
}
