/*
 * Produces a feedback echo. Each sample gets echoLevel percent of the value stored delayLength
 * samples earlier in a circular buffer, and then the mixed sample is stored back in that slot, so
 * repeats keep decaying. updateParams turns the volume and delay settings into echoLevel and
 * delayLength. The first processed sample allocates the buffers, and reset zeroes them and rewinds
 * position.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;
import java.util.Arrays;

public class EchoEffect extends AudioEffect {

  int echoLevel = 60;
  int delayLength;
  int position;
  long[] leftBuffer;
  long[] rightBuffer;
  /**
   * Slot 0 is the echo volume in percent and slot 1 is the delay in hundredths of a second; this
   * array is passed to the options dialog.
   */
  int[] params = { 60, 30 };

  public EchoEffect() {
    super("Echo delay", 6);
  }

  @Override
  public synchronized void updateParams() {
    echoLevel = getVolume();
    // Delay is in hundredths of a second, capped at 48000 samples; at 44100 Hz a setting of
    // 30 gives 13230 samples.
    delayLength = Math.min(48000, getDelay() * chain.sampleRate / 100);
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
    EchoEffect ee = (EchoEffect) ae;
    setVolume(ee.getVolume());
    setDelay(ee.getDelay());
  }

  @Override
  public void reset() {
    if (leftBuffer != null) {
      Arrays.fill(leftBuffer, 0);
    }

    if (rightBuffer != null) {
      Arrays.fill(rightBuffer, 0);
    }

    position = 0;
  }

  @Override
  public void buildOptions(AudioController ac) {
    ac.showOptions(name, new String[] { "Volume", "Frequency" }, params,
        new int[] { 0, 0 }, new int[] { 99, 100 }, this);
  }

  @Override
  public void processStereo(long[] left, long[] right, int pos) {
    if (leftBuffer == null) {
      // 48001 slots cover the 48000-sample cap on delayLength, so position never runs past the
      // end. With a delay of 0, position resets every sample and slot 0 holds the previous sample.
      leftBuffer = new long[48001];
      rightBuffer = new long[48001];
    }

    // wrap around the circular delay buffer
    if (position >= delayLength) {
      position = 0;
    }

    // Multiplying before dividing keeps integer precision. With echoLevel 60, a stored 1000 adds
    // 600. Because the mixed value is stored, one impulse of 1000 repeats as 600, 360, 216 and so
    // on.
    left[pos] = left[pos] + leftBuffer[position] * echoLevel / 100;
    leftBuffer[position] = left[pos];
    right[pos] = right[pos] + rightBuffer[position] * echoLevel / 100;
    rightBuffer[position] = right[pos];
    position++;
  }

  @Override
  public void processMono(short[] s, int pos) {
    // Mono needs only the left buffer.
    if (leftBuffer == null) {
      leftBuffer = new long[48001];
    }

    if (position >= delayLength) {
      position = 0;
    }

    // The sum is narrowed to short, so results outside the short range wrap.
    s[pos] = (short) (s[pos] + leftBuffer[position] * echoLevel / 100);
    leftBuffer[position] = s[pos];
    position++;
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
    setVolume(dr.readInt());
    setDelay(dr.readInt());
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
    dw.writeInt(getVolume());
    dw.writeInt(getDelay());
  }

  public int getVolume() {
    return params[0];
  }

  public int getDelay() {
    return params[1];
  }

  public void setVolume(int volume) {
    params[0] = volume;
  }

  public void setDelay(int delay) {
    params[1] = delay;
  }

}
