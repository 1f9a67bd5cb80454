/*
 * Keeps an ordered list of audio effects plus chain-wide settings (gains, balance, tune, drive,
 * transpose, octave, bypass) and runs a filtered subset of those effects over sample buffers.
 * addEffect, removeEffect, setEffectEnabled, copySettings and readState all end in
 * rebuildActiveList, which refills activeEffects from effects. processLongFrames and
 * processShortFrames walk only activeEffects. copySettings merges another chain by matching effect
 * typeIds, and readState and writeState share one binary layout of settings, padding, the
 * activeOnly flag and each effect. Rebuilding, copying, loading and processing are synchronized on
 * the chain, so a rebuild cannot run in the middle of a processing loop.
 */
package garberex.audio;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;
import java.util.ArrayList;

public class EffectChain {

   /**
    * Loop counters held as fields: loopIndex belongs to processLongFrames and effectIndex to
    * processShortFrames, and both are only touched inside those synchronized methods.
    */
   int loopIndex, effectIndex;
   /**
    * Holds scaleSample's intermediate value as a long between scaling and saturation.
    */
   long lastSample;
   /**
    * resetDefaults restores the same starting values for every field here except sampleRate.
    */
   public int sampleRate = 48000, outputGain = 100, balance = 0, tune = 0, drive = 0, transpose = 0, octave = 0, masterLevel = 100;
   public boolean bypassed = false, activeOnly = false;
   /**
    * effects is the full ordered list that index-based methods and writeState use; activeEffects
    * is the processing subset, and rebuildActiveList overwrites its slots in place.
    */
   ArrayList<AudioEffect> effects;
   public ArrayList<AudioEffect> activeEffects;

   public EffectChain() {
      effects = new ArrayList<AudioEffect>();
      activeEffects = new ArrayList<AudioEffect>();
   }

   /**
    * The back-reference and updateParams come before the rebuild, so the new effect joins
    * activeEffects at once if it is enabled and activeOnly is set.
    */
   public void addEffect(AudioEffect effect) {
      effect.chain = this;
      effect.updateParams();
      effects.add(effect);
      rebuildActiveList();
   }

   /**
    * Returns a fixed list of eleven display names that does not depend on which effects are
    * loaded.
    */
   public String[] getEffectNames() {
      return new String[] { "Echo delay", "Flanger (Phaser)", "Reverb", "Bass Booster", "Band pass", "High pass", "Low pass (SP)", "Low pass (FS)", "3D Sound (Stereo)", "Equalizer", "Band Move" };
   }

   /**
    * An effect stays only when activeOnly is true and the effect is enabled, and it then gets
    * updateParams; every other effect is reset. With activeOnly false the list therefore ends up
    * empty. Example: three effects with the last two enabled and an old list of size three; slots
    * 0 and 1 are overwritten with those two, and one trailing entry is removed.
    */
   public synchronized void rebuildActiveList() {
      int activeCount = 0;

      for (int i = 0; i < effects.size(); ++i) {
         AudioEffect effect = effects.get(i);
         if (activeOnly && effect.enabled) {
            effect.updateParams();
            if (activeCount < activeEffects.size()) {
               activeEffects.set(activeCount, effect);
            } else {
               activeEffects.add(effect);
            }
            ++activeCount;
         } else {
            effect.reset();
         }
      }

      // Trims entries left over from a longer previous rebuild.
      while (activeEffects.size() > activeCount) {
         activeEffects.remove(activeEffects.size() - 1);
      }

   }

   /**
    * Copies every group through copySettings and then tune, which copySettings never copies.
    */
   public void copyFrom(EffectChain source) {
      this.copySettings(source, true, true, true, true, true, true, true);
      tune = source.tune;
   }

   /**
    * copyOutput also governs drive, and tune is copied only by copyFrom.
    */
   public synchronized void copySettings(EffectChain source, boolean copyOutput, boolean copyBalance, boolean copyTranspose, boolean copyOctave, boolean copyMaster, boolean copyBypassed, boolean copyEffects) {
      AudioEffect effect = null;

      // Each flag gates its own field group; outputGain and drive share copyOutput.
      if (copyOutput) {
         outputGain = source.outputGain;
      }

      if (copyBalance) {
         balance = source.balance;
      }

      if (copyOutput) {
         drive = source.drive;
      }

      if (copyTranspose) {
         transpose = source.transpose;
      }

      if (copyOctave) {
         octave = source.octave;
      }

      if (copyMaster) {
         masterLevel = source.masterLevel;
      }

      if (copyBypassed) {
         bypassed = source.bypassed;
      }

      if (!copyEffects) {
         return;
      }

      // activeOnly is taken from the source, and the final rebuild refills the active list even
      // when no effect gets added below.
      activeEffects.clear();
      activeOnly = source.activeOnly;

      boolean found;
      int i, j;
      // Disables each local effect whose typeId does not occur in the source. The effect stays in
      // the list, so its settings survive.
      for (i = 0; i < effects.size(); ++i) {
         found = false;

         for (j = 0; j < source.effects.size(); ++j) {
            if (effects.get(i).typeId == source.effects.get(j).typeId) {
               found = true;
               break;
            }
         }

         if (!found) {
            effects.get(i).enabled = false;
         }
      }

      // Saves the original size so that only pre-existing effects are matched. Effects appended
      // below are not searched, so two source entries with the same new typeId produce two new
      // instances. Two source entries matching one existing typeId are both copied onto the first
      // local match.
      i = effects.size();

      for (j = 0; j < source.effects.size(); ++j) {
         found = false;

         for (int k = 0; k < i; ++k) {
            if (source.effects.get(j).typeId == effects.get(k).typeId) {
               effects.get(k).copyFrom(source.effects.get(j));
               found = true;
               break;
            }
         }

         if (!found) {
            // Builds a new effect for an unmatched typeId; a typeId with no case gives null and
            // that source effect is skipped.
            switch (source.effects.get(j).typeId) {
            case 1:
               effect = new BandPassEffect();
               break;
            case 2:
               effect = new BandMoveEffect();
               break;
            case 6:
               effect = new EchoEffect();
               break;
            case 7:
               effect = new EqualizerEffect();
               break;
            case 8:
               effect = new FlangerPhaserEffect();
               break;
            case 9:
               effect = new HighPassFilter();
               break;
            case 10:
               effect = new OnePoleLowPassFilter();
               break;
            case 17:
               effect = new Spatial3DEffect();
               break;
            case 20:
               effect = new BassBooster();
               break;
            case 29:
               effect = new ReverbEffect();
               break;
            case 31:
               effect = new FourPoleLowPassFilter();
               break;
            default:
               effect = null;
            }

            if (effect != null) {
               effect.copyFrom(source.effects.get(j));
               // Settings are copied before addEffect, so updateParams and the rebuild see the
               // source values.
               this.addEffect(effect);
            }
         }
      }

      this.rebuildActiveList();
   }

   public int getEffectCount() {
      return effects.size();
   }

   public void resetAll() {
      // With false, applyEffects resets every effect without calling updateParams.
      this.applyEffects(false);
   }

   /**
    * The parameter shadows the field of the same name. With false every effect is reset. With
    * true, only effects whose bypassed flag is set are reset and then get updateParams.
    */
   public void applyEffects(boolean activeOnly) {    
      for (int i = 0; i < effects.size(); ++i) {
         if (!activeOnly || effects.get(i).bypassed) {
            effects.get(i).reset();
            if (activeOnly) {
               effects.get(i).updateParams();
            }
         }
      }
   }

   public void resetDefaults() {
      outputGain = 100;
      balance = 0;
      tune = 0;
      drive = 0;
      transpose = 0;
      octave = 0;
      masterLevel = 100;
   }

   public void buildEffectOptions(int index, AudioController panel) {
      effects.get(index).buildOptions(panel);
   }

   public boolean isEffectEnabled(int index) {
      return effects.get(index).enabled;
   }

   /**
    * Runs each active effect in list order over the stereo long buffers, passing pos through
    * unchanged.
    */
   public synchronized void processLongFrames(long[] left, long[] right, int pos) {
      for (loopIndex = 0; loopIndex < activeEffects.size(); ++loopIndex) {
         activeEffects.get(loopIndex).processStereo(left, right, pos);
      }
   }

   /**
    * Mono counterpart of processLongFrames, working on short samples.
    */
   public synchronized void processShortFrames(short[] samples, int pos) {
      for (effectIndex = 0; effectIndex < activeEffects.size(); ++effectIndex) {
         activeEffects.get(effectIndex).processMono(samples, pos);
      }
   }

   // Scales a sample by a percentage and applies a soft saturation curve.
   public void scaleSample(short[] samples, int index, int factor) {
      lastSample = samples[index] * factor / 100;
      // Computes x - x*x/128000 with the divisor's sign following x, so the curve is symmetric.
      // Example: 10000 gives 10000 - 781 = 9219, and -10000 gives -9219. The curve peaks at 32000
      // when x is 64000 and falls beyond that point.
      samples[index] = (short) (lastSample = lastSample - lastSample * lastSample / (lastSample < 0L ? -128000L : 128000L));
   }

   public synchronized void readState(DataReader reader) throws IOException {
      // Existing effects are discarded first, so the stream fully replaces the chain's contents.
      clearEffects();
      outputGain = reader.readIntLE();
      balance = reader.readIntLE();
      tune = reader.readIntLE();
      drive = reader.readIntLE();
      transpose = reader.readIntLE();
      octave = reader.readIntLE();
      masterLevel = reader.readIntLE();
      // A stored masterLevel of 0 is read as the default 100.
      if (masterLevel == 0) {
         masterLevel = 100;
      }

      bypassed = reader.readBoolean();

      // Skips the 18 zero bytes that writeState emits after the bypassed flag.
      for (int i = 0; i < 18; ++i) {
         reader.readByte();
      }

      activeOnly = reader.readBoolean();
      int count = reader.readIntLE();
      effects.clear();

      for (int i = 0; i < count; ++i) {
         // The typeId is read here, before effect.readState, and it selects the class that parses
         // the rest of the entry.
         int typeId = reader.readIntLE();
         AudioEffect effect = null;
         switch (typeId) {
         case 1:
            effect = new BandPassEffect();
            break;
         case 2:
            effect = new BandMoveEffect();
            break;
         case 6:
            effect = new EchoEffect();
            break;
         case 7:
            effect = new EqualizerEffect();
            break;
         case 8:
            effect = new FlangerPhaserEffect();
            break;
         case 9:
            effect = new HighPassFilter();
            break;
         case 10:
            effect = new OnePoleLowPassFilter();
            break;
         case 17:
            effect = new Spatial3DEffect();
            break;
         case 20:
            effect = new BassBooster();
            break;
         case 29:
            effect = new ReverbEffect();
            break;
         case 31:
            effect = new FourPoleLowPassFilter();
         }

         if (effect != null) {
            effect.readState(reader);
            this.addEffect(effect);
         }
      }

      // Rebuilds the active list after loading, which also covers a count of zero.
      this.rebuildActiveList();
   }

   /**
    * The index refers to the full effects list, not to activeEffects.
    */
   public void removeEffect(int index) {
      effects.remove(index);
      this.rebuildActiveList();
   }

   /**
    * Empties both lists without a rebuild; effects are not reset.
    */
   public void clearEffects() {
      effects.clear();
      activeEffects.clear();
   }

   /**
    * Enabling any effect turns activeOnly on, because rebuildActiveList keeps nothing while
    * activeOnly is false. Disabling an effect leaves activeOnly unchanged.
    */
   public void setEffectEnabled(int index, boolean enabled) {
      if (enabled) {
         activeOnly = true;
      }

      effects.get(index).enabled = enabled;
      this.rebuildActiveList();
   }

   public String getEffectName(int index) {
      return effects.get(index).name;
   }

   /**
    * The field order matches readState exactly; masterLevel is written as it is, including 0.
    */
   public void writeState(DataWriter writer) throws IOException {
      writer.writeIntLE(outputGain);
      writer.writeIntLE(balance);
      writer.writeIntLE(tune);
      writer.writeIntLE(drive);
      writer.writeIntLE(transpose);
      writer.writeIntLE(octave);
      writer.writeIntLE(masterLevel);
      writer.writeBoolean(bypassed);

      // Writes 18 zero padding bytes, which readState skips.
      for (int i = 0; i < 18; ++i) {
         writer.writeByte(0);
      }

      writer.writeBoolean(activeOnly);
      writer.writeIntLE(effects.size());

      for (int i = 0; i < effects.size(); ++i) {
         effects.get(i).writeState(writer);
      }

   }
}
