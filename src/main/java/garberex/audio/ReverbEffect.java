/*
 * Hands reverb processing to NGVerb through a long handle. updateParams opens an instance once the
 * chain has a nonzero sample rate; after that it pushes room size, reverb time, damping, input
 * bandwidth, early level and tail level to the instance. params[6] is passed with every sample as
 * the dry/wet amount. Settings are saved as eight bytes, and finalize closes the handle.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;
import java.util.Arrays;

public class ReverbEffect extends AudioEffect {

  static byte maxRoomSize = 100;
  static byte spread = 50;
  /**
   * Slots: 0 room size, 1 reverb time, 2-5 percentages turned into 0..1 fractions, 6 dry/wet. Slot
   * 7 is not offered in options and only travels with the saved state.
   */
  int[] params = { 40, 7, 50, 50, 50, 50, 50, 0 };
  /**
   * Zero means no instance has been opened; updateParams checks it.
   */
  long handle = 0;

  public ReverbEffect() {
    super("Reverb", 29);
  }

  @Override
  public synchronized void updateParams() {
    // Opening needs a sample rate, so until there is one the handle stays 0.
    if (chain.sampleRate == 0) {
      return;
    }

    if (handle == 0) {
      // The maximum room size and a spread of 0.5 are passed only here when the instance is
      // opened; later updates do not change them.
      handle = NGVerb.open(handle, chain.sampleRate, maxRoomSize, params[0], params[1],
          params[2] / 100f, spread / 100f, params[3] / 100f, params[4] / 100f, params[5] / 100f);
    } else {
      NGVerb.setroomsize(handle, params[0]);
      NGVerb.setrevtime(handle, params[1]);
      NGVerb.setdamping(handle, params[2] / 100f);
      NGVerb.setinputbandwidth(handle, params[3] / 100f);
      NGVerb.setearlylevel(handle, params[4] / 100f);
      NGVerb.settaillevel(handle, params[5] / 100f);
    }
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
    int[] source = ((ReverbEffect) ae).params;
    // A separate copy, so the two effects don't share one settings array. The handle is not
    // copied, so each effect keeps its own instance.
    params = Arrays.copyOf(source, source.length);
  }

  @Override
  public void reset() {
    NGVerb.flush(handle);
  }

  @Override
  public void buildOptions(AudioController ac) {
    ac.showOptions(name, new String[] { "Room Size", "Revision Time", "Damping",
        "Input Band Width", "Early Level", "Tail Level", "Dry/Wet Ratio" }, params,
        new int[] { 1, 1, 1, 1, 1, 1, 1 }, new int[] { 100, 100, 100, 100,
            100, 100, 100 }, this);
  }

  @Override
  public void processStereo(long[] left, long[] right, int pos) {
    // The left call receives both input channels. The right output comes from a following call
    // with no inputs, so the two calls stay together in this order.
    left[pos] = NGVerb.processStereoLeft(handle, left[pos], right[pos], params[6]);
    right[pos] = NGVerb.processStereoRight();
  }

  @Override
  public void processMono(short[] s, int pos) {
    s[pos] = (short) NGVerb.processMono(handle, s[pos], params[6]);
  }

  @Override
  protected void finalize() throws Throwable {
    NGVerb.close(handle);
    super.finalize();
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
    // One signed byte per setting. Options cap every value at 100, which fits in a byte.
    byte[] bytes = new byte[8];
    dr.fillBytes(bytes);

    for (int i = 0; i < bytes.length; i++) {
      params[i] = bytes[i];
    }

    // The loaded settings are pushed to the instance at once rather than waiting for updateParams.
    NGVerb.setroomsize(handle, params[0]);
    NGVerb.setrevtime(handle, params[1]);
    NGVerb.setdamping(handle, params[2] / 100f);
    NGVerb.setinputbandwidth(handle, params[3] / 100f);
    NGVerb.setearlylevel(handle, params[4] / 100f);
    NGVerb.settaillevel(handle, params[5] / 100f);
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
    byte[] bytes = new byte[8];

    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) params[i];
    }

    dw.writeByteArray(bytes);
  }

}
