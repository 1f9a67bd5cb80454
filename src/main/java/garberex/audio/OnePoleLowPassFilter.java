/*
 * Builds a one-pole low-pass on CoefficientFilter: y = (1-u)x + u*y[n-1], with a gain of 1 for
 * steady input. The frequency setting is scaled to a 0..1000 Hz cutoff.
 */
package garberex.audio;

import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class OnePoleLowPassFilter extends CoefficientFilter {

  public OnePoleLowPassFilter() {
    super("Low pass (SP)", 10);
  }

  @Override
  public void updateParams() {
    synchronized (this) {
      // The default 50000 gives about 333 Hz, so at 44100 Hz u is about 0.954. A setting of 0
      // makes u equal 1, and the output then just repeats its previous value.
      float cutoff = (1000f * getFrequency()) / maxFrequency;
      float u = (float) Math.exp(-2 * Math.PI * (cutoff / chain.sampleRate));
      feedforwardCoeffs = new float[] { 1 - u };
      feedbackCoeffs = new float[] { u };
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
