/*
 * A band-pass effect that turns its centre frequency and bandwidth into second-order feedforward
 * and feedback coefficients for the CoefficientFilter base class. Bandwidth sits in the second
 * slot of the inherited frequencyParams array, which the options UI also edits.
 */
package garberex.audio;

import java.io.IOException;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;

public class BandPassEffect extends CoefficientFilter{
	public BandPassEffect(){
		super("Band pass",1);
	}

	@Override
	public synchronized void updateParams(){
		float bandWidth=getBandwidth();
		// A wider band gives a smaller pole radius. For example, 4410 Hz at 44100 Hz gives Rc = 1
		// - 0.1*3 = 0.7, and any bandwidth of a third of the sample rate or more drives Rc to 0 or
		// below.
		float Rc=1.0f-(bandWidth/chain.sampleRate)*3.0f;
		double Thetac=((float)getFrequency()/chain.sampleRate)*(2.0*Math.PI);
		float CosThetac=(float)Math.cos(Thetac);
		// Beta scales the input gain, Gain = 1 - Beta, from the pole radius and the centre angle.
		float Beta=(1f-2f*Rc*CosThetac+Rc*Rc)/(2f-2f*CosThetac);
		float Gain=1f-Beta;
		feedforwardCoeffs = new float[]{Gain,2*(Beta-Rc)*CosThetac, -1*(Beta-Rc*Rc)};
		feedbackCoeffs = new float[]{2*Rc*CosThetac, -Rc*Rc};
		super.updateParams();
	}
	
	@Override
	public void copyFrom(AudioEffect effect){
	    super.copyFrom(effect);
	    setBandwidth(((BandPassEffect)effect).getBandwidth());
	}
	
	@Override
	public void buildOptions(AudioController act){
		act.showOptions(name,new String[]{"Frequency","Band width"},frequencyParams
	    		,new int[]{0,0},new int[]{maxFrequency,25000},this);
	}

	@Override
	public void readState(DataReader st) throws IOException{
		super.readState(st);
		// Bandwidth follows the base class fields in the stream, matching the order in writeState.
		setBandwidth(st.readIntLE());
	}

	@Override
	public void writeState(DataWriter st) throws IOException{
		super.writeState(st);
		st.writeIntLE(getBandwidth());
	}
	
	public int getBandwidth(){
		return frequencyParams[1];
	}
	
	public void setBandwidth(int bandwidth){
		frequencyParams[1]=bandwidth;
	}
}
