/*
 * Builds a one-pole, one-zero high-pass on CoefficientFilter: y = (1+p)/2 * (x[n] - x[n-1]) +
 * p*y[n-1]. Constant input decays to zero, and input alternating every sample passes at a gain of
 * 1.
 */
package garberex.audio;

import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class HighPassFilter extends CoefficientFilter {

  public HighPassFilter() {
    super("High pass", 9);
  }

  @Override
  public void updateParams() {
    synchronized (this) {
      float frequency = getFrequency();
      int sampleRate = chain.sampleRate;
      // The frequency is used directly as Hz, not scaled like the low-pass filters. The default
      // 50000 at 44100 Hz gives a pole of about exp(-7.12), roughly 0.0008.
      float pole = (float) Math.exp(-2 * Math.PI * (frequency / sampleRate));
      feedforwardCoeffs = new float[] { (1 + pole) / 2, -(1 + pole) / 2 };
      feedbackCoeffs = new float[] { pole };
      super.updateParams();
    }
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
  }

}
