/*
 * Widens the stereo image. Each frame is split into a mid value and a per-channel side, the side
 * is scaled by width, and the widened value is averaged with the original channel. updateParams
 * derives width from the single setting, and mono samples are left unchanged.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class Spatial3DEffect extends AudioEffect {

  float mid;
  float sideLeft;
  float sideRight;
  float output;
  float width;
  /**
   * The default 10000 gives a width of 6.5536. A setting of 0 gives width 0, so each channel
   * becomes the average of itself and the mid. The maximum 50000 gives 32.768.
   */
  int[] params = { 10000 };

  public Spatial3DEffect() {
    super("3D Sound (Stereo)", 17);
  }

  @Override
  public synchronized void updateParams() {
    width = (getVolume() / 10000f) * 6.5536f;
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
    Spatial3DEffect se = (Spatial3DEffect) ae;
    setVolume(se.getVolume());
  }

  @Override
  public void buildOptions(AudioController ac) {
    ac.showOptions(name, new String[] { "Volume" }, params, new int[] { 0 },
        new int[] { 50000 }, this);
  }

  // widen the stereo image by scaling each channel's difference from the mid signal
  @Override
  public void processStereo(long[] left, long[] right, int pos) {
    mid = (left[pos] + right[pos]) / 2f;
    sideLeft = left[pos] - mid;
    sideRight = right[pos] - mid;
    output = mid + sideLeft * width;
    // Example with width 6.5536, left 1000 and right 0: mid 500, side 500, widened 3776.8,
    // averaged with 1000 to give 2388. Right goes to -2776.8, averaged with 0 to give -1388.
    output = (output + left[pos]) / 2f;
    left[pos] = (long) output;
    output = mid + sideRight * width;
    output = (output + right[pos]) / 2f;
    right[pos] = (long) output;
  }

  /**
   * The empty body leaves mono samples unchanged, since there is no second channel to widen
   * against.
   */
  @Override
  public void processMono(short[] s, int pos) {
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
    setVolume(dr.readInt());
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
    dw.writeInt(getVolume());
  }

  public int getVolume() {
    return params[0];
  }

  public void setVolume(int volume) {
    params[0] = volume;
  }

}
