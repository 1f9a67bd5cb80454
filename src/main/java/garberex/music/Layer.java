/*
 * Holds one layer of an instrument: 128 key slots of samples, plus a release, a key mode and an
 * enabled flag.
 */
package garberex.music;

class Layer
{
	String name;         // "Primary", "Sound 1", etc.
	Sample[] samples;
	byte release;        // release of this layer's notes
	byte keyMode;
	boolean enabled;

	public Layer()
	{
		name = "";
		release = 10;
		keyMode = 0;
		enabled = false;
		samples = new Sample[128];
		for (int i = 0; i < samples.length; i++) samples[i] = null;
	}

	public void clearAll()
	{
		if (samples != null)
		{
			for (int i = 0; i < 128; i++) clearSample(i);
		}
	}

	public void clearSample(int i)
	{
		if (samples[i] != null)
		{
			// Samples with offset 0 own their audio and are reset to release it; pool-backed
			// samples are only dropped from the slot.
			if (samples[i].data.offset == 0) samples[i].reset();
			samples[i] = null;
		}
	}

	/**
	 * True only for a slot holding audio in either form and a positive frame count.
	 */
	public boolean hasSample(int i)
	{
		return
			samples[i] != null &&
			(samples[i].data.samples != null || samples[i].data.buffer != null) &&
			samples[i].data.frameCount > 0
		;
	}
}
