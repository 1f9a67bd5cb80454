/*
 * Static bindings to the native nlame encoder, loaded when the class initializes; init must set up
 * the encoder before encode and flush are used.
 */
package garberex.audio;

class Lame{       
	public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf); 
	public static native int flush(byte[] mp3buf);
	public static native void close();
	public static native void init(int inSampleRate,int numChannels,int outSampleRate,int bitRate, int quality);
    static {
        System.loadLibrary("nlame");
    }
}
