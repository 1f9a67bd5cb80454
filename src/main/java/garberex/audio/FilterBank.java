/*
 * Splits each sample across eight SmoothFilters per channel, with cutoffs of 1250, 2500, up to
 * 10000 Hz, each scaled by its gain percentage, and sums their outputs divided by four. Callers
 * write gains directly, and the new gains apply only after configure; mono uses the left filters.
 */
package garberex.audio;

class FilterBank{
	int[] gains=new int[8];
	SmoothFilter[] leftFilters=new SmoothFilter[8];
	SmoothFilter[] rightFilters=new SmoothFilter[8];
	
	public FilterBank(){
		for(int cn=0;cn<8;cn++) {
			gains[cn]=100;
			leftFilters[cn]=new SmoothFilter();
			rightFilters[cn]=new SmoothFilter();
		}
	}

	public void configure(int sampleRate){
		for(int cn=0;cn<8;cn++) {
			leftFilters[cn].configure(sampleRate,10000*(cn+1)/8,gains[cn]);
			rightFilters[cn].configure(sampleRate,10000*(cn+1)/8,gains[cn]);
		}
	}

	public void processStereoSample(long[]left,long[]right,int pos){
		long leftValue=left[pos];
		long rightValue=right[pos];
		// The sums build up in place, so the input samples are saved first.
		left[pos]=0;
		right[pos]=0;
		for(int cn=0;cn<8;cn++) {
			left[pos]+=leftFilters[cn].filterSample(leftValue);
			right[pos]+=rightFilters[cn].filterSample(rightValue);
		}
		left[pos]/=4;
		right[pos]/=4;
	}
	
	public void processMonoSample(short[]stream,int pos){
		long v=stream[pos];
		long sum=0;
		for(int cn=0;cn<8;cn++) {
			sum+=leftFilters[cn].filterSample(v);
		}
		stream[pos]=(short)(sum/4);
	}
}
