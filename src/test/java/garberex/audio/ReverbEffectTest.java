/*
 * Tests ReverbEffect inside an EffectChain. With a sample rate set, its native handle opens and a
 * tone burst gains a tail, both on stereo long frames and on mono short frames. With a rate of 0
 * the handle stays 0, and frames pass through unchanged even after a parameter change,
 * updateParams and reset.
 */
package garberex.audio;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReverbEffect in an effect chain, on the ngverb library (GVerb). */
@RunWith(RobolectricTestRunner.class)
public class ReverbEffectTest {
	/** 50 ms of a 441 Hz tone, then silence, at the mix scale (as long accumulators) and as PCM. */
	static long[] burst(int frames, int amplitude) {
		// The burst fills 2400 frames, which is 50 ms at 48 kHz, so `frames` must be at least
		// 2400. The tone's phase always uses 48000 as the rate.
		long[] s = new long[frames];
		for (int i = 0; i < 2400; i++)
			s[i] = Math.round(amplitude * Math.sin(2 * Math.PI * 441 * i / 48000));
		return s;
	}

	static ReverbEffect inChain(int rate) {
		EffectChain chain = new EffectChain();
		chain.sampleRate = rate;
		chain.activeOnly = true;
		ReverbEffect reverb = new ReverbEffect();
		chain.addEffect(reverb);
		return reverb;
	}

	@Test
	public void reverbEffectAddsATailToStereoAndMicSignals() {
		ReverbEffect reverb = inChain(48000);
		assertNotEquals(0, reverb.handle);
		long[] left = burst(24000, 8_000_000), right = burst(24000, 8_000_000);
		for (int i = 0; i < left.length; i++)
			reverb.chain.processLongFrames(left, right, i);
		assertFalse(Arrays.equals(burst(24000, 8_000_000), left));
		// Frames 7200 to 12000 span 150 to 250 ms at 48 kHz. The sum covers 4800 frames on both
		// sides, so the test needs an average combined magnitude above 20,000 per frame.
		long tail = 0; // 150 to 250 ms: long after the dry burst
		for (int i = 7200; i < 12000; i++)
			tail += Math.abs(left[i]) + Math.abs(right[i]);
		assertTrue("stereo tail " + tail, tail > 4800L * 20_000);

		short[] mic = new short[24000];
		// An amplitude of 8000 keeps the tone within short range for the mic cast.
		long[] tone = burst(24000, 8000);
		for (int i = 0; i < mic.length; i++)
			mic[i] = (short) tone[i];
		for (int i = 0; i < mic.length; i++)
			reverb.chain.processShortFrames(mic, i);
		int heard = 0;
		for (int i = 7200; i < 12000; i++)
			if (mic[i] != 0)
				heard++;
		// More than 4000 of the 4800 tail frames must be nonzero.
		assertTrue("mono tail " + heard, heard > 4000);
	}

	@Test
	public void reverbWithoutARateStaysClosedAndPassesTheSignal() {
		ReverbEffect reverb = inChain(0);
		// With a rate of 0, no native handle is opened.
		assertEquals(0, reverb.handle);
		reverb.params[0] = 80;
		reverb.updateParams();
		reverb.reset();
		long[] left = burst(4800, 8_000_000), right = burst(4800, -8_000_000);
		for (int i = 0; i < left.length; i++)
			reverb.chain.processLongFrames(left, right, i);
		// The outputs must equal freshly built bursts of both polarities.
		assertArrayEquals(burst(4800, 8_000_000), left);
		assertArrayEquals(burst(4800, -8_000_000), right);
	}
}
