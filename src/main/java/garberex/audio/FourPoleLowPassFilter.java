/*
 * Builds a four-pole low-pass on CoefficientFilter. The frequency setting becomes a cutoff from 60
 * to 5060 Hz. The filter has one feedforward gain (1-u)^4 and four feedback taps, which together
 * act as four identical one-pole sections in series.
 */
package garberex.audio;

import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class FourPoleLowPassFilter extends CoefficientFilter {

  public FourPoleLowPassFilter() {
    super("Low pass (FS)", 31);
  }

  @Override
  public void updateParams() {
    synchronized (this) {
      // Example: the default 50000 gives 60 + 5000*50000/150000, about 1726.7 Hz.
      float cutoff = 60 + (5000f * getFrequency()) / maxFrequency;
      float u = (float) Math.exp(-14.445D * (cutoff / chain.sampleRate));
      // The taps 4u, -6u², 4u³, -u⁴ come from expanding (1-u)^4 in the delay term. Dividing
      // (1-u)^4 by the same sum at DC gives a gain of exactly 1 for steady input.
      feedforwardCoeffs = new float[] { (float) Math.pow(1f - u, 4D) };
      feedbackCoeffs = new float[] { 4 * u, -6 * u * u, 4 * u * u * u,
          -u * u * u * u };
      // This runs inside the same lock as the coefficient swap, so the history arrays are resized
      // to the new tap counts before any sample can use them.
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
