/*
 * Static bindings to the native nopensl audio library, loaded when the class initializes. The try
 * wrappers turn an Exception from starting or stopping playback or recording into a false result.
 * tryStop asks for a stop and then waits until Stoped reports true.
 */
package garberex.audio;

import garberex.music.Music;

public class NOpenSL{
	public static native boolean Start(Music source,int sampleRate,int framesPerBuffer,int buffers);
	public static native void Stop();
	public static native boolean Stoped();	
	public static native boolean RecordStart();
	public static native void RecordStop();	
	public static native void Put(short[] buffer, int size);
	public static native void Write(short[] buffer, int size);
	public static native void MixPut(short[] buffer, short[] inputBuffer, int size,int gainLeft, int gainRight);
	public static native void MixWrite(short[] buffer, short[] inputBuffer, int size,int gainLeft, int gainRight); 
	
	/**
	 * Only Exception is caught, so an Error such as UnsatisfiedLinkError still propagates.
	 */
	public static boolean tryStart(Music source,int sampleRate,int framesPerBuffer,int buffers){
		try{
			return Start(source,sampleRate,framesPerBuffer,buffers);  		
		}catch(Exception ex){			
			return false;
		}
	}
	
	public static boolean tryStop(){
		try{
			Stop();
			// This spins without sleeping or a timeout, holding the calling thread until the
			// native side reports it has stopped.
			while(!Stoped()){}			
			return true;		
		}catch(Exception ex){
			return false;
		}
	}
	
	public static boolean tryRecordStart(){
		try{
			return RecordStart();		
		}catch(Exception ex){
			return false;
		}
	}
	
	public static boolean tryRecordStop(){
		try{
			RecordStop();
			return true;		
		}catch(Exception ex){
			return false;
		}
	}
	
    static {
        System.loadLibrary("nopensl");
    }
}
