/*
 * Declares native bindings from the "nmusic" library, which loads when the class is first
 * initialized. They cover channel handles, rendering a channel into long stereo buffers,
 * allocating native ByteBuffers and copying between them and Java arrays, and mixing. Two Java
 * helpers wrap the natives: tryGetMem turns an Exception from GetMem into null, and
 * copyToByteArray copies the array's full length from offset 0.
 */
package garberex.music;

import java.nio.ByteBuffer;

public class NMusic {

static {
	// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
	// initialization fails.
	System.loadLibrary("nmusic");
}

	public static native long ChannelOpen() ;
public static native void ChannelReset(long Handle) ;
public static native void ChannelCopy( long Handle, long Handle2) ;
public static native void ChannelClose(long Handle) ;
public static native boolean ChannelProcess(long Handle, int SampleCount, Channel Source, ByteBuffer Inst, long dst[], long dstR[], int Freq, int Ratio, int Count, boolean RepeatHandle, int RepeatStart, int RepeatEnd) ;
public static native ByteBuffer GetMem(long Length) ;
public static native void FreeMem(ByteBuffer buf) ;
public static native int Mix1(float l1, float l2, float l3, long ptr, int len) ;
public static native int Mix2(float l1, float l2, float l3, float l4, float l5, long ptr, int len) ;
public static native int Mix0(int Data, short Value) ;
public static native int code(String Data, int Mode) ;
public static native void MemFromShortArray(ByteBuffer mem, short[] Arr, long Offset, long Count) ;
public static native void MemToShortArray(ByteBuffer mem, short[] Arr, long Offset, long Count);
public static native void MemFromByteArray(ByteBuffer mem, byte[] Arr, long Offset, long Count);
public static native void MemToByteArray(ByteBuffer mem, byte[] Arr, long Offset, long Count) ;
public static native int SysBits() ;

	public static ByteBuffer tryGetMem(long Length) {
		try {
			return GetMem(Length);
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static void copyToByteArray(ByteBuffer mem, byte[] Arr) {
		MemToByteArray(mem, Arr, 0, Arr.length);
	}
}
