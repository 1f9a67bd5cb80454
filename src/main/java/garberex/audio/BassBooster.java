/*
 * Boosts the bass by adding back a one-pole low-passed copy of each sample, scaled by volume. Left
 * and right keep separate filter state, and mono uses the left one. The options UI edits params
 * (each 0..100), and updateParams copies them into the working fields used per sample.
 */
package garberex.audio;

import java.io.IOException;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;

public class BassBooster extends AudioEffect{
	//arguments
	int params[] = {40,80}; //Value,Freq
	/**
	 * The processing methods read these working copies, which change only when updateParams runs.
	 */
	int frequency=40,volume=80;

	//calculated
	float stateLeft=0,smoothing,stateRight=0;
	
	public BassBooster(){
		super("Bass Booster",20);
	}

	@Override
	public synchronized void updateParams(){
		volume=getVolume();
	    frequency=getFrequency();
	    // frequency acts as a smoothing weight, so the new state is (x +
	    // frequency*state)/(frequency+1). For example, frequency 40 gives smoothing 1/41, moving
	    // the state about 2.4% toward each input.
	    smoothing=1.0f / (frequency + 1.0f);
	}
	
	@Override
	public void copyFrom(AudioEffect effect){
	    super.copyFrom(effect);
		BassBooster source=(BassBooster)effect;
		setVolume(source.getVolume());
		setFrequency(source.getFrequency());
	}
	
	@Override
	public void reset(){
		stateLeft=0;
		stateRight=0;
	}
	
	@Override
	public void buildOptions(AudioController act){
		act.showOptions(name,new String[]{"Volume","Frequency"},params
	    		,new int[]{0,0},new int[]{100,100},this);
	}
	
	@Override
	public void processStereo(long[]left,long[]right,int pos){
		stateLeft=(left[pos]+(stateLeft*frequency))*smoothing;
		// The boost adds volume/10 times the filtered value; for example, volume 80 adds 8 times
		// the low band.
		left[pos]+=(stateLeft*volume)/10.0f;	
		stateRight=(right[pos]+(stateRight*frequency))*smoothing;
		right[pos]+=(stateRight*volume)/10.0f;		
	}
	
	@Override
	public void processMono(short[]stream,int pos){
		stateLeft=(stream[pos]+(stateLeft*frequency))*smoothing;
		// The compound assignment narrows the float sum back to short, so results outside the
		// short range wrap instead of clipping.
		stream[pos]+=(stateLeft*volume)/10.0f;
	}
	
	@Override
	public void readState(DataReader st) throws IOException{
		super.readState(st);
		setVolume(st.readIntLE());
		setFrequency(st.readIntLE());
	}

	@Override
	public void writeState(DataWriter st) throws IOException{
		super.writeState(st);
		st.writeIntLE(getVolume());
		st.writeIntLE(getFrequency());
	}

	public int getFrequency(){
		return params[1];			
	}

	public int getVolume(){
		return params[0];
	}

	public void setFrequency(int frequency){
		params[1] = frequency;
	}

	public void setVolume(int volume){
		params[0]=volume;
	}
}
