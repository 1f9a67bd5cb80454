/*
 * Runs an eight-band equalizer. User gains from -100 to 100 are kept in bandGains, and per-sample
 * work goes to a FilterBank. updateParams shifts each gain by +100 into the bank's gains and then
 * configures the bank for the chain's sample rate. Saved state uses the same +100 offset, and
 * reading removes it.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class EqualizerEffect extends AudioEffect {

  int[] bandGains = { 0, 0, 0, 0, 0, 0, 0, 0 };
  FilterBank filterBank = new FilterBank();

  public EqualizerEffect() {
    super("Equalizer", 7);
  }

  @Override
  public synchronized void updateParams() {
    for (int i = 0; i < bandGains.length; i++) {
      // Maps -100..100 onto 0..200, so a flat setting of 0 becomes 100.
      filterBank.gains[i] = bandGains[i] + 100;
    }

    filterBank.configure(chain.sampleRate);
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
    EqualizerEffect ee = (EqualizerEffect) ae;

    for (int i = 0; i < bandGains.length; i++) {
      setBandGain(i, ee.getBandGain(i));
    }
  }

  @Override
  public void buildOptions(AudioController ac) {
    ac.showOptions(name, new String[] { "2 KHz", "5 KHz", "7 KHz", "10 KHz",
        "12 KHz", "15 KHz", "17 KHz", "20 KHz" }, bandGains, new int[] { -100, -100,
        -100, -100, -100, -100, -100, -100 }, new int[] { 100, 100, 100, 100,
        100, 100, 100, 100 }, this);
  }

  @Override
  public void processStereo(long[] left, long[] right, int pos) {
    filterBank.processStereoSample(left, right, pos);
  }

  @Override
  public void processMono(short[] s, int pos) {
    filterBank.processMonoSample(s, pos);
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
    // A count comes first. Values past the eighth are still read, which keeps the stream aligned,
    // but they are dropped. A shorter count leaves the remaining bands as they were.
    int len = dr.readInt();

    for (int i = 0; i < len; i++) {
      int gain = dr.readInt() - 100;

      if (i < bandGains.length) {
        bandGains[i] = gain;
      }
    }
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
    // The length goes first so readState knows how many values follow.
    dw.writeInt(bandGains.length);

    for (int i = 0; i < bandGains.length; i++) {
      dw.writeInt(bandGains[i] + 100);
    }
  }

  public int getBandGain(int band) {
    return bandGains[band];
  }

  public void setBandGain(int band, int gain) {
    bandGains[band] = gain;
  }

}
