package garberex.music;

import garberex.audio.EffectChain;

/**
 * slot -1 and voiceSlots entries of -1 act as unassigned markers. Each voice gets its own
 * ModulationSettings built from its index.
 */
class Preset {
   String name = "";
   int index = 0;
   int slot = -1;
   byte[] voiceSlots = new byte[]{-1, -1, -1, -1, -1, -1, -1, -1};
   ModulationSettings[] voices = new ModulationSettings[8];
   byte[] voiceBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
   byte[] voiceExtras = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
   EffectChain chain = new EffectChain();

   public Preset() {
      for(int i = 0; i < voices.length; ++i) {
         voices[i] = new ModulationSettings(i);
      }

   }

   /**
    * modSettings must hold at least as many entries as voices (eight), or this throws.
    */
   public void applyTo(EffectChain srcChain, ModulationSettings[] modSettings) {
      chain.copyFrom(srcChain);

      for(int i = 0; i < voices.length; ++i) {
         voices[i].copyFrom(modSettings[i]);
      }

   }

   public void clearChain() {
      chain.clearEffects();
   }
}
