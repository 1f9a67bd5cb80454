package garberex.audio;

class SmoothFilter {
	float coef,gain,stage1=0,stage2=0,stage3=0,stage4=0;
	float lastInput=0,prevInput=0,prevPrevInput=0;
	boolean invert;
	
	public SmoothFilter(){
	}

	public void configure(int sampleRate,int divide,int newGain){
		// Example at 44100 Hz and divide 5000: angle=0.356, divisor=2, coef=2*sin(0.178)=0.354.
		double angle=((float)divide/sampleRate)*Math.PI;
		// A whole quotient of at least 1, so cutoffs above 10000 are taken as those above 5000 are.
		double divisor=Math.max(1,10000/divide);
		coef=(float)(2*Math.sin(angle/divisor));
		// Above 5000 the output is the input two samples ago minus the low-pass result.
		invert=divide>5000;
		gain=newGain/100.0f;
	}

	public long filterSample(long value){
		// Four chained one-pole stages share one coefficient.
		stage1=stage1+(coef*(value-stage1)+2.3283064e-10f);
		stage2=stage2+coef*(stage1-stage2);
		stage3=stage3+coef*(stage2-stage3);
		stage4=stage4+coef*(stage3-stage4);
		prevPrevInput=prevInput;
		prevInput=lastInput;
		lastInput=value;
		if(invert)return (long)((prevPrevInput-stage4)*gain);
		else return (long)(stage4*gain);
	}	
}
