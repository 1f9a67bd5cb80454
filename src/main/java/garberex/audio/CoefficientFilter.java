/*
 * Runs a general recursive filter on each sample. Each call shifts the new input into an input
 * history, sums that history against feedforwardCoeffs, adds feedbackCoeffs times the previous
 * outputs, then shifts the result into an output history and writes it back into the sample array.
 * Subclasses fill both coefficient arrays and then call this class's updateParams, which sizes the
 * four history arrays to match; processing needs that done first. The one frequency setting lives
 * in frequencyParams[0], which the options dialog, copying and state reading and writing all use.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public abstract class CoefficientFilter extends AudioEffect {

  /**
   * Upper bound offered in the options dialog, and the divisor the low-pass subclasses use to
   * scale the frequency setting into a cutoff.
   */
  static int maxFrequency = 150000;
  protected float[] feedforwardCoeffs;
  protected float[] feedbackCoeffs;
  float[] inLeftHistory;
  float[] inRightHistory;
  float[] outLeftHistory;
  float[] outRightHistory;
  float outLeft;
  float outRight;
  int index;
  /**
   * Only slot 0 is read or written, through getFrequency and setFrequency; the same array is
   * handed to showOptions.
   */
  int[] frequencyParams = { 50000, 15000 };

  public CoefficientFilter(String name, int type) {
    super(name, type);
  }

  @Override
  public synchronized void updateParams() {
    // Fresh zeroed arrays drop all past samples, so every parameter change restarts the filter
    // from silence. Each history length must equal its coefficient array length because the loops
    // index both with the same index.
    inLeftHistory = new float[feedforwardCoeffs.length];
    inRightHistory = new float[feedforwardCoeffs.length];
    outLeftHistory = new float[feedbackCoeffs.length];
    outRightHistory = new float[feedbackCoeffs.length];
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
    setFrequency(((CoefficientFilter) ae).getFrequency());
  }

  @Override
  public void buildOptions(AudioController ac) {
    ac.showOptions(name, new String[] { "Frequency" }, frequencyParams,
        new int[] { 0 }, new int[] { maxFrequency }, this);
  }

  // recursive filter: feedforward over input history plus feedback over output history
  @Override
  public void processStereo(long[] left, long[] right, int pos) {
    // Shifts the history right by one and drops the oldest value, so index 0 holds the current
    // input: [a,b,c] becomes [x,a,b].
    System.arraycopy(inLeftHistory, 0, inLeftHistory, 1,
        inLeftHistory.length - 1);
    System.arraycopy(inRightHistory, 0, inRightHistory, 1,
        inRightHistory.length - 1);
    inLeftHistory[0] = left[pos];
    inRightHistory[0] = right[pos];
    outLeft = 0;

    for (index = 0; index < feedforwardCoeffs.length; index++) {
      outLeft += feedforwardCoeffs[index] * inLeftHistory[index];
    }

    // At this point outLeftHistory[0] is still the previous output, because the new output is
    // stored only after both sums.
    for (index = 0; index < feedbackCoeffs.length; index++) {
      outLeft += feedbackCoeffs[index] * outLeftHistory[index];
    }

    outRight = 0;

    for (index = 0; index < feedforwardCoeffs.length; index++) {
      outRight += feedforwardCoeffs[index] * inRightHistory[index];
    }

    for (index = 0; index < feedbackCoeffs.length; index++) {
      outRight += feedbackCoeffs[index] * outRightHistory[index];
    }

    // Stored after computing, so the next call sees this output at index 0 as its one-sample-old
    // value.
    System.arraycopy(outLeftHistory, 0, outLeftHistory, 1,
        outLeftHistory.length - 1);
    System.arraycopy(outRightHistory, 0, outRightHistory, 1,
        outRightHistory.length - 1);
    outLeftHistory[0] = outLeft;
    outRightHistory[0] = outRight;
    // The cast truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
    left[pos] = (long) outLeft;
    right[pos] = (long) outRight;
  }

  @Override
  public void processMono(short[] s, int pos) {
    System.arraycopy(inLeftHistory, 0, inLeftHistory, 1,
        inLeftHistory.length - 1);
    inLeftHistory[0] = s[pos];
    outLeft = 0;

    for (index = 0; index < feedforwardCoeffs.length; index++) {
      outLeft += feedforwardCoeffs[index] * inLeftHistory[index];
    }

    for (index = 0; index < feedbackCoeffs.length; index++) {
      outLeft += feedbackCoeffs[index] * outLeftHistory[index];
    }

    System.arraycopy(outLeftHistory, 0, outLeftHistory, 1,
        outLeftHistory.length - 1);
    outLeftHistory[0] = outLeft;
    // Narrowing to short keeps only the low 16 bits, so values beyond the short range wrap instead
    // of clipping.
    s[pos] = (short) outLeft;
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
    setFrequency(dr.readInt());
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
    dw.writeInt(getFrequency());
  }

  public int getFrequency() {
    return frequencyParams[0];
  }

  public void setFrequency(int frequency) {
    frequencyParams[0] = frequency;
  }

}
