/*
 * Base for chained audio effects. Subclasses recompute parameters in updateParams and process
 * single stereo or mono samples. State is written as a little-endian type id, the enabled flag, a
 * two-byte config block and the bypass flag; readState skips the id, so the caller must consume it
 * first.
 */
package garberex.audio;

import java.io.IOException;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;

public abstract class AudioEffect{
	String name;
	int typeId;
	byte[] config=new byte[2];
	public boolean enabled,bypassed=false;
	
	public AudioEffect(String name,int type){
		this.name=name;
		this.typeId=type;
		enabled=true;
	}
	
	public abstract void updateParams();
	
	public void copyFrom(AudioEffect source){
		enabled=source.enabled;
		bypassed=source.bypassed;
	}
	
	public void reset(){
	}
	
	public void buildOptions(AudioController controller){
	}
	
	public abstract void processStereo(long[] left,long[] right,int pos);
	public abstract void processMono(short[] stream,int pos);
	
	/**
	 * Subclasses read its sampleRate in updateParams, so it must be assigned before that method
	 * runs.
	 */
	EffectChain chain;
	public void readState(DataReader st) throws IOException{
		enabled=st.readBoolean();
		st.readFully(config);
		bypassed=st.readBoolean();
	}
	
	public void writeState(DataWriter st) throws IOException{
	    st.writeIntLE(typeId);
		st.writeBoolean(enabled); //1
		st.write(config); //2
		st.writeBoolean(bypassed); //3
	}
}
