/*
 * Runs a phaser. The input plus a feedback share of the previous wet output passes through a chain
 * of first-order all-pass stages. The stages share one coefficient, which a low-frequency
 * oscillator sweeps, and the result is blended with the dry input. updateParams copies the six
 * settings into working fields and derives lfoStep and curveScale, which are set only there, so it
 * must run before processing. Stage state in leftStages and rightStages carries over between
 * calls.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class FlangerPhaserEffect extends AudioEffect {

  /**
   * The all-pass coefficient is recomputed only once every 20 samples, not on every sample.
   */
  static int lfoUpdateInterval = 20;
  /**
   * Exponent for the sweep shape. curveScale becomes e^4 - 1, about 53.6, so the shaped wave still
   * runs from 0 to 1.
   */
  static int lfoCurve = 4;
  int sampleCount;
  int stage;
  float coefficient;
  float temp;
  float lfoStep;
  float lastLeft;
  float lastRight;
  float signalLeft;
  float signalRight;
  float curveScale;
  int feedback = 45;
  int startPhase = 10;
  int depth = 128;
  int stages = 2;
  int dryWet = 128;
  float[] leftStages;
  float[] rightStages;
  /**
   * Slots: 0 frequency, 1 feedback percent, 2 start phase in radians added to the cosine, 3 depth,
   * 4 stage count, 5 dry/wet.
   */
  int[] params;

  public FlangerPhaserEffect() {
    super("Flanger (Phaser)", 8);
    params = new int[] { 5, 45, 10, 128, 2, 128 };
    // 255 slots per channel; the options dialog allows at most 16 stages.
    leftStages = new float[255];
    rightStages = new float[255];
  }

  @Override
  public void updateParams() {
    feedback = getFeedback();
    startPhase = getStartPhase();
    depth = getDepth();
    stages = getStages();
    dryWet = getDryWet();
    // LFO phase advance per sample. A frequency of 5 at 44100 Hz gives about 1.78e-5 radians.
    lfoStep = 0.15707964f * getFrequency() / chain.sampleRate;
    curveScale = (float) Math.exp(lfoCurve) - 1;
  }

  @Override
  public void copyFrom(AudioEffect ae) {
    super.copyFrom(ae);
    FlangerPhaserEffect fe = (FlangerPhaserEffect) ae;
    setFrequency(fe.getFrequency());
    setFeedback(fe.getFeedback());
    setStartPhase(fe.getStartPhase());
    setDepth(fe.getDepth());
    setStages(fe.getStages());
    setDryWet(fe.getDryWet());
  }

  @Override
  public void buildOptions(AudioController ac) {
    ac.showOptions(
        name,
        new String[] { "Frequency", "Feedback", "Start Phase", "Depth",
            "Stages", "Dry/Wet Ratio" }, params, new int[] { 1, 1, 1, 1, 1, 1 },
        new int[] { 300, 90, 100, 255, 16, 256 }, this);
  }

  @Override
  public void processStereo(long[] left, long[] right, int pos) {
    // With feedback 45, 45% of the previous wet output is added to the new input.
    signalLeft = left[pos] + lastLeft * feedback / 100;
    signalRight = right[pos] + lastRight * feedback / 100;
    // recompute the all-pass coefficient from the LFO every few samples
    if (sampleCount % lfoUpdateInterval == 0) {
      // Cosine is mapped to 0..1, then bent by the exponential so it lingers near 0. The
      // coefficient is 1 - wave*depth/255, so depth 128 sweeps it from 1 down to about 0.498.
      float wave = ((float) Math.cos(sampleCount * lfoStep + startPhase) + 1) / 2;
      wave = ((float) Math.exp(wave * lfoCurve) - 1) / curveScale;
      coefficient = 1f - (wave / 255.0f) * depth;
    }

    sampleCount++;

    // Each stage is an all-pass section: new state = c*old + x, output = old - c*new. The stage
    // output feeds the next stage.
    for (stage = 0; stage < stages; stage++) {
      temp = leftStages[stage];
      leftStages[stage] = coefficient * temp + signalLeft;
      signalLeft = temp - leftStages[stage] * coefficient;
      temp = rightStages[stage];
      rightStages[stage] = coefficient * temp + signalRight;
      signalRight = temp - coefficient * rightStages[stage];
    }

    lastLeft = signalLeft;
    lastRight = signalRight;
    // A weighted blend over 255: dryWet 255 gives only the wet signal, 0 only the dry input, and
    // 128 roughly half of each.
    left[pos] = (long) ((signalLeft * dryWet + left[pos] * (255 - dryWet)) / 255.0f);
    right[pos] = (long) ((signalRight * dryWet + right[pos] * (255 - dryWet)) / 255.0f);
  }

  @Override
  public void processMono(short[] s, int pos) {
    signalLeft = s[pos] + lastLeft * feedback / 100;
    if (sampleCount % lfoUpdateInterval == 0) {
      float wave = ((float) Math.cos(sampleCount * lfoStep + startPhase) + 1) / 2;
      wave = ((float) Math.exp(wave * lfoCurve) - 1) / curveScale;
      coefficient = 1f - (wave / 255.0f) * depth;
    }

    sampleCount++;

    for (stage = 0; stage < stages; stage++) {
      temp = leftStages[stage];
      leftStages[stage] = coefficient * temp + signalLeft;
      signalLeft = temp - coefficient * leftStages[stage];
    }

    lastLeft = signalLeft;
    // Mono shares the left-channel state and feedback; the result is narrowed to short.
    s[pos] = (short) ((signalLeft * dryWet + s[pos] * (255 - dryWet)) / 255.0f);
  }

  @Override
  public void readState(DataReader dr) throws IOException {
    super.readState(dr);
    setFrequency(dr.readInt());
    // Discards an int slot that writeState always writes as 0, so the fields after it stay
    // aligned.
    dr.readInt();
    setFeedback(dr.readInt());
    setStartPhase(dr.readInt());
    setDepth(dr.readInt());
    setStages(dr.readInt());
    setDryWet(dr.readInt());
  }

  @Override
  public void writeState(DataWriter dw) throws IOException {
    super.writeState(dw);
    dw.writeInt(getFrequency());
    dw.writeInt(0);
    dw.writeInt(getFeedback());
    dw.writeInt(getStartPhase());
    dw.writeInt(getDepth());
    dw.writeInt(getStages());
    dw.writeInt(getDryWet());
  }

  public int getDepth() {
    return params[3];
  }

  public int getDryWet() {
    return params[5];
  }

  public int getFeedback() {
    return params[1];
  }

  public int getFrequency() {
    return params[0];
  }

  public int getStages() {
    return params[4];
  }

  public int getStartPhase() {
    return params[2];
  }

  public void setDepth(int depth) {
    params[3] = depth;
  }

  public void setDryWet(int dryWet) {
    params[5] = dryWet;
  }

  public void setFeedback(int feedback) {
    params[1] = feedback;
  }

  public void setFrequency(int frequency) {
    params[0] = frequency;
  }

  public void setStages(int stages) {
    params[4] = stages;
  }

  public void setStartPhase(int startPhase) {
    params[2] = startPhase;
  }

}
