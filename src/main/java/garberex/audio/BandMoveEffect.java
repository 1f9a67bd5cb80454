/*
 * Sweeps the balance of an eight-filter bank between its low and high halves. Position p from -100
 * to 100 gives the four lower filters gain 100-p and the four upper ones gain 100+p. updateParams
 * restarts the sweep at the "from" position. After that, each sample above magnitude 1000 first
 * counts toward the delay and then moves p one step toward "to", reconfiguring the filters; with
 * loop on, the endpoints swap at the target. The params array is shared with the options UI.
 */
package garberex.audio;

import java.io.IOException;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;

public class BandMoveEffect extends AudioEffect{
	//arguments
	int params[] = {-100,100,1,1500,250}; //start,end,loop,delay,speed
	FilterBank filters = new FilterBank();
	
	//calculated
	boolean loop;
	/**
	 * interval is milliseconds per sample, so elapsed counts milliseconds of loud input against
	 * delayTicks.
	 */
	float fromPos,toPos,prevFrom,position,interval,delayTicks,elapsed,stepDelta;

	public BandMoveEffect(){
		super("Band Move",2);
	}

	@Override
	public synchronized void updateParams(){
		loop=isLoop();
		delayTicks=getDelay();
		// Example at 48000 Hz: interval is about 0.0208 ms, speed 250 gives a stepDelta of
		// 0.00025, and a 1500 ms delay needs 72000 loud samples.
		interval=1000.0f/chain.sampleRate;
		elapsed=0.0f;
		stepDelta=getSpeed()*0.000001f*chain.sampleRate/48000.0f;
		fromPos=getFrom();
		toPos=getTo();
		position=fromPos;
		// The step sign follows the direction, so a sweep from 100 to -100 makes position fall.
		if(position>toPos)stepDelta=-stepDelta;
		// For example, position -100 gives lower gains of 200 and upper gains of 0.
		for(int cn=0;cn<4;cn++)filters.gains[cn]=(int)(100f-position);
		for(int cn=4;cn<8;cn++)filters.gains[cn]=(int)(position+100f);
		filters.configure(chain.sampleRate);
	}

	@Override
	public void copyFrom(AudioEffect effect){
	    super.copyFrom(effect);
		BandMoveEffect source=(BandMoveEffect)effect;
		setFrom(source.getFrom());
		setTo(source.getTo());
		setDelay(source.getDelay());
		setSpeed(source.getSpeed());
		setLoop(source.isLoop());
	}
	
	@Override
	public void buildOptions(AudioController act){
		act.showOptions(name,new String[]{"From","To","Loop","Delay","Speed"},params
	    		,new int[]{-100,-100,0,1,1},new int[]{100,100,1,5000,2000},this);
	}
	
	@Override
	public void processStereo(long[]left,long[]right,int pos){
		if(Math.abs(left[pos])>1000 || Math.abs(right[pos])>1000){
			// The position moves only while it is more than one step from the target, so it stops
			// within one step of toPos and never lands exactly on it.
			if(Math.abs(position-toPos)>Math.abs(stepDelta)){
				// Time builds up only until the delay has passed; from then on, each loud sample
				// steps without touching elapsed.
				if(elapsed>delayTicks)position+=stepDelta;
				else elapsed+=interval;
				for(int cn=0;cn<4;cn++)filters.gains[cn]=(int)(100.0f-position);
				for(int cn=4;cn<8;cn++)filters.gains[cn]=(int)(position+100.0f);
				filters.configure(chain.sampleRate);
			}else if(loop){
				stepDelta=-stepDelta;
				elapsed=0;
				prevFrom=fromPos;
				fromPos=toPos;
				toPos=prevFrom;
			}
		}
		// Filtering runs on every sample; the level check gates only the sweep.
		filters.processStereoSample(left,right,pos);
	}
	
	@Override
	public void processMono(short[]stream,int pos){
		// The same sweep logic as the stereo path, gated on the single channel.
		if(Math.abs(stream[pos])>1000){
			if(Math.abs(position-toPos)>Math.abs(stepDelta)){
				if(elapsed>delayTicks)position+=stepDelta;
				else elapsed+=interval;
				for(int cn=0;cn<4;cn++)filters.gains[cn]=(int)(100.0f-position);
				for(int cn=4;cn<8;cn++)filters.gains[cn]=(int)(position+100.0f);
				filters.configure(chain.sampleRate);
			}else if(loop){
				stepDelta=-stepDelta;
				elapsed=0;
				prevFrom=fromPos;
				fromPos=toPos;
				toPos=prevFrom;
			}
		}
		filters.processMonoSample(stream,pos);
	}
	
	@Override
	public void readState(DataReader st) throws IOException{
		super.readState(st);
		// from and to are stored with +100, so the range -100..100 appears in the stream as
		// 0..200.
		setFrom(st.readIntLE()-100);
		setTo(st.readIntLE()-100);
		setDelay(st.readIntLE());
		setSpeed(st.readIntLE());
		setLoop(st.readBoolean());
	}
	
	@Override
	public void writeState(DataWriter st) throws IOException{
		super.writeState(st);
		st.writeIntLE(getFrom()+100);
		st.writeIntLE(getTo()+100);
		st.writeIntLE(getDelay());
		st.writeIntLE(getSpeed());
		st.writeBoolean(isLoop());
	}

	public int getFrom(){
		return params[0];
	}

	public int getTo(){
		return params[1];
	}

	public int getDelay(){
		return params[3];
	}

	public boolean isLoop(){
		return params[2]!=0;
	}

	public int getSpeed(){
		return params[4];
	}

	public void setFrom(int from){
		params[0]=from;
	}

	public void setTo(int to){
		params[1]=to;
	}

	public void setDelay(int delay){
		params[3]=delay;
	}

	public void setLoop(boolean loop){
		params[2]=loop?1:0;
	}

	public void setSpeed(int speed){
		params[4]=speed;
	}
}
