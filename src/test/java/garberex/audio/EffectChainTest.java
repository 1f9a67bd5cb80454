/*
 * Tests EffectChain under Robolectric on chains built at 44.1 kHz. The tests cover switching
 * effects on and off, editing parameters through the seek bars of the parameter dialog, copying
 * and removing effects, and a byte-exact write/read/write round trip. Every non-native effect type
 * is also run on stereo long frames and mono short frames. Two further checks cover SmoothFilter
 * at 12 kHz and AudioWriter taking only part of a buffer. drag only works after buildEffectOptions
 * has shown the dialog it reads.
 */
package garberex.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.SeekBar;
import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import com.garberex.android.tools.R;
import garberex.android.AudioEngine;
import garberex.android.MainActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectChainTest {
	/** Every effect type but the reverb, which runs in the native library. */
	static AudioEffect[] allTypes() {
		// The order is relied on: chainReadsBackWhatItWrites casts index 0 to CoefficientFilter
		// and index 3 to EqualizerEffect. Each call returns fresh instances, so tests never share
		// effect state.
		return new AudioEffect[] { new BandPassEffect(), new BandMoveEffect(), new EchoEffect(), new EqualizerEffect(),
				new FlangerPhaserEffect(), new HighPassFilter(), new OnePoleLowPassFilter(), new Spatial3DEffect(),
				new BassBooster(), new FourPoleLowPassFilter() };
	}

	static EffectChain chain(AudioEffect... effects) {
		EffectChain chain = new EffectChain();
		// The delay in the echo test depends on this rate: 1/100 s becomes 441 frames at 44100 Hz.
		chain.sampleRate = 44100;
		for (AudioEffect e : effects) chain.addEffect(e);
		return chain;
	}

	/** Drags the seek bar of row `row` of the open parameter dialog (Bridge.loadTracks) to `progress`, as a user does. */
	static void drag(int row, int progress) {
		// Takes the most recently shown alert, so it must be the dialog that buildEffectOptions
		// just opened.
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		SeekBar bar = (SeekBar) list.getAdapter().getView(row, null, list).findViewById(R.id.seekbar);
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		// Replays the whole gesture (start, a change with fromUser true, stop), so handlers that
		// act on any of the three steps all run.
		l.onStartTrackingTouch(bar);
		l.onProgressChanged(bar, progress, true);
		l.onStopTrackingTouch(bar);
	}

	@Test
	public void effectsAreAddedSwitchedOnEditedRemovedAndCopied() {
		// buildEffectOptions needs a controller, which here comes from a created MainActivity.
		AudioController controller = new AudioEngine().queryAudioConfig(Robolectric.buildActivity(MainActivity.class).create().get());
		EffectChain chain = chain(new EchoEffect(), new BassBooster());
		// Adding effects does not activate them.
		assertEquals(0, chain.activeEffects.size());
		// The asserts expect switching index 0 on to leave both effects active, and switching
		// index 1 off to leave one.
		chain.setEffectEnabled(0, true);
		assertEquals(2, chain.activeEffects.size());
		chain.setEffectEnabled(1, false);
		assertEquals(1, chain.activeEffects.size());

		chain.buildEffectOptions(0, controller);
		drag(0, 50); // echo volume %; the echo's rows start at 0
		drag(1, 1); // delay, 1/100 s
		// An impulse of 1000 at frame 0 is processed one frame index at a time. At 50% volume and
		// 441 frames of delay, the echo is 1000 × 0.5 = 500 at frame 441.
		long[] left = new long[500], right = new long[500];
		left[0] = right[0] = 1000;
		for (int i = 0; i < left.length; i++) chain.processLongFrames(left, right, i);
		assertEquals(500, left[441]);

		chain.tune = 12;
		// The copy must carry the tune, both effects, which of them is active and the echo's
		// edited volume, not just the effect types.
		EffectChain copy = new EffectChain();
		copy.copyFrom(chain);
		assertEquals(12, copy.tune);
		assertEquals(2, copy.getEffectCount());
		assertEquals(1, copy.activeEffects.size());
		assertEquals(50, ((EchoEffect) copy.activeEffects.get(0)).getVolume());
		// Removing index 1 (the bass booster) leaves the echo at index 0.
		chain.removeEffect(1);
		assertEquals(1, chain.getEffectCount());
		assertEquals("Echo delay", chain.getEffectName(0));
	}

	@Test
	public void chainReadsBackWhatItWrites() throws Exception {
		EffectChain chain = chain(allTypes());
		// These values differ from the defaults, so the written bytes hold edited state and not
		// only fresh effects.
		chain.balance = -20;
		chain.octave = 1;
		((CoefficientFilter) chain.effects.get(0)).setFrequency(1234);
		((EqualizerEffect) chain.effects.get(3)).setBandGain(2, 40);
		chain.setEffectEnabled(4, true);
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		chain.writeState(new DataWriter(first));

		EffectChain back = new EffectChain();
		back.readState(new DataReader(new ByteArrayInputStream(first.toByteArray())));
		assertEquals(allTypes().length, back.getEffectCount());
		assertEquals(-20, back.balance);
		ByteArrayOutputStream second = new ByteArrayOutputStream();
		back.writeState(new DataWriter(second));
		// A second write that matches byte for byte shows readState restores everything writeState
		// emits, in the same order.
		assertArrayEquals(first.toByteArray(), second.toByteArray());
	}

	@Test
	public void everyEffectTypeProcessesSamples() {
		// Each type gets its own chain. Left is a sine plus a square wave with a 40-frame period,
		// right is a faster sine, and the mono data is a short copy of left.
		for (AudioEffect effect : allTypes()) {
			EffectChain chain = chain(effect);
			chain.setEffectEnabled(0, true);
			long[] left = new long[16000], right = new long[16000];
			short[] mono = new short[16000];
			for (int i = 0; i < left.length; i++) {
				left[i] = (long) (8000 * Math.sin(i * 0.06)) + (i % 40 < 20 ? 3000 : -3000);
				right[i] = (long) (6000 * Math.sin(i * 0.2));
				mono[i] = (short) left[i];
			}
			long[] dryLeft = left.clone(), dryRight = right.clone();
			short[] dryMono = mono.clone();
			for (int i = 0; i < left.length; i++) chain.processLongFrames(left, right, i);
			assertFalse(effect.name, Arrays.equals(dryLeft, left) && Arrays.equals(dryRight, right));
			// Spatial3DEffect is skipped for mono because, as its comment says, it only widens
			// stereo.
			if (effect instanceof Spatial3DEffect) continue; // widens stereo only
			// The reset clears state from the stereo run so the mono pass starts fresh.
			effect.reset();
			for (int i = 0; i < mono.length; i++) chain.processShortFrames(mono, i);
			assertFalse(effect.name, Arrays.equals(dryMono, mono));
		}
	}

	@Test
	public void equalizerGivesMonoTheSamplesItGivesStereo() {
		EffectChain stereo = chain(new EqualizerEffect()), mono = chain(new EqualizerEffect());
		stereo.setEffectEnabled(0, true);
		mono.setEffectEnabled(0, true);
		long[] left = new long[2000], right = new long[2000];
		short[] samples = new short[2000];
		for (int i = 0; i < samples.length; i++) {
			// An amplitude of 16000 fits in a short, so both chains get identical input. They are
			// fed in lockstep and every output frame must match.
			left[i] = right[i] = samples[i] = (short) (16000 * Math.sin(i * 0.06));
			stereo.processLongFrames(left, right, i);
			mono.processShortFrames(samples, i);
			assertEquals(left[i], samples[i]);
		}
	}

	@Test
	public void bandFilterAboveTenKilohertzPassesSound() {
		SmoothFilter filter = new SmoothFilter();
		// 12 kHz lies below the 22.05 kHz Nyquist limit of 44.1 kHz. The check is only that the
		// first output sample is nonzero.
		filter.configure(44100, 12000, 100);
		assertNotEquals(0, filter.filterSample(8000));
	}

	@Test
	public void wavTakesOnlyTheGivenFramesOfALongerBuffer() throws Exception {
		File wav = File.createTempFile("take", ".wav");
		AudioWriter writer = new AudioWriter(wav.getPath(), 1, 44100, 2, 16);
		// Of the eight values given, only two frames are to be written.
		writer.writeSamples(new short[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 2);
		writer.close();
		byte[] b = Files.readAllBytes(wav.toPath());
		wav.delete();
		// The 44-byte header plus 8 data bytes gives two frames of two 16-bit channels. The data
		// size field at byte offset 40 reads 8, followed by 1, 2, 3, 4 in little-endian order.
		assertEquals(44 + 8, b.length);
		assertArrayEquals(new byte[] { 8, 0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0 }, Arrays.copyOfRange(b, 40, 52));
	}
}
