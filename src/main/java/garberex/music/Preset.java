package garberex.music;

import garberex.audio.EffectChain;

/**
 * slot -1 and extraLayers entries of -1 act as unassigned markers. Each control gets its own
 * ModulationSettings built from its index.
 */
class Preset {
   String name = "";
   int index = 0;
   int slot = -1;
   byte[] extraLayers = new byte[]{-1, -1, -1, -1, -1, -1, -1, -1};
   ModulationSettings[] controls = new ModulationSettings[8];
   byte[] extraVelocities = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
   byte[] extraPans = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
   EffectChain chain = new EffectChain();

   public Preset() {
      for(int i = 0; i < controls.length; ++i) {
         controls[i] = new ModulationSettings(i);
      }

   }

   /**
    * modSettings must hold at least as many entries as controls (eight), or this throws.
    */
   public void applyTo(EffectChain srcChain, ModulationSettings[] modSettings) {
      chain.copyFrom(srcChain);

      for(int i = 0; i < controls.length; ++i) {
         controls[i].copyFrom(modSettings[i]);
      }

   }

   public void clearChain() {
      chain.clearEffects();
   }
}
