/*
 * Stores seven modulation parameters in one int array (start delay, pedal activation, stop by
 * release, speed, depth, gain, mode) and keeps booleans there as 0 or 1. Its typed getters and
 * setters read and write that array. The constructor loads a preset by index, addParams hands the
 * array to a panel, and readFrom and writeTo share one binary layout.
 */
package garberex.music;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class ModulationSettings {
   /**
    * Index layout: 0 start delay, 1 pedal flag, 2 stop-by-release flag, 3 speed, 4 depth, 5 gain,
    * 6 mode.
    */
   int[] values = new int[] { 0, 0, 0, 0, 0, 0, 0 };
   public boolean enabled = false;

   public ModulationSettings(int index) {
      this.setPreset(index);
   }

   /**
    * Copies enabled and six parameters through the setters; mode keeps this object's own value.
    */
   public void copyFrom(ModulationSettings source) {
      enabled = source.enabled;
      this.setStartDelay(source.getStartDelay());
      this.setActivateByPedal(source.isActivateByPedal());
      this.setStopByRelease(source.isStopByRelease());
      this.setSpeed(source.getSpeed());
      this.setDepth(source.getDepth());
      this.setGain(source.getGain());
   }

   /**
    * Passes values itself rather than a copy. names, defaults and limits have six entries each,
    * lined up with values[0] to values[5].
    */
   public void addParams(String prophet, AudioController panel) {
      String[] names = new String[] { "Start Delay1", "Activate by Pedal", "Stop by Release", "Speed", "Depth", "Gain" };
      int[] defaults = new int[] { 0, 0, 0, 0, 1, -250 };
      int[] limits = new int[] { 2000, 0, 0, 500, 500, 250 };
      panel.showOptions(prophet, names, values, defaults, limits, null);
   }

   /**
    * Reads the same layout writeTo produces; the three booleans after enabled, the 16 padding
    * bytes and the boolean after mode are read and discarded.
    */
   public void readFrom(DataReader reader) throws IOException {
      enabled = reader.readBoolean();
      reader.readBoolean();
      reader.readBoolean();
      reader.readBoolean();
      
      for (int i = 0; i < 16; ++i) {
         reader.readByte();
      }

      this.setStartDelay(reader.readIntLE());
      this.setActivateByPedal(reader.readBoolean());
      this.setStopByRelease(reader.readBoolean());
      this.setMode(reader.readByte());
      reader.readBoolean();
      this.setSpeed(reader.readIntLE());
      this.setDepth(reader.readIntLE());
      this.setGain(reader.readIntLE());
   }

   /**
    * Every index clears the pedal flag. Indexes 0 to 3 also set the other five values, while any
    * other index leaves them as they were, which in a fresh object means all zero.
    */
   public void setPreset(int index) {
      this.setActivateByPedal(false);
      switch (index) {
      case 0:
         this.setStartDelay(60);
         this.setStopByRelease(false);
         this.setSpeed(70);
         this.setDepth(0);
         this.setGain(0);
         break;
      case 1:
         this.setStartDelay(0);
         this.setStopByRelease(true);
         this.setSpeed(250);
         this.setDepth(120);
         this.setGain(0);
         break;
      case 2:
         this.setStartDelay(100);
         this.setStopByRelease(false);
         this.setSpeed(20);
         this.setDepth(50);
         this.setGain(0);
         break;
      case 3:
         this.setStartDelay(120);
         this.setStopByRelease(false);
         this.setSpeed(30);
         this.setDepth(50);
         this.setGain(120);
      }

   }

   public void writeTo(DataWriter writer) throws IOException {
      writer.writeBoolean(enabled);
      writer.writeBoolean(false);
      writer.writeBoolean(false);
      writer.writeBoolean(false);

      // The counter is incremented in the body and the write happens in the update clause, so
      // exactly 16 zero bytes are written before i reaches 16.
      for (int i = 0; i < 16; writer.writeByte(0)) {
         ++i;
      }

      writer.writeIntLE(this.getStartDelay());
      writer.writeBoolean(this.isActivateByPedal());
      writer.writeBoolean(this.isStopByRelease());
      writer.writeByte(this.getMode());
      writer.writeBoolean(false);
      writer.writeIntLE(this.getSpeed());
      writer.writeIntLE(this.getDepth());
      writer.writeIntLE(this.getGain());
   }

   public boolean isActivateByPedal() {
      return values[1] != 0;
   }

   public int getDepth() {
      return values[4];
   }

   public int getGain() {
      return values[5];
   }

   /**
    * The narrowing cast is lossless when the value came in through setMode, which takes a byte.
    */
   public byte getMode() {
      return (byte)values[6];
   }

   public int getSpeed() {
      return values[3];
   }

   public int getStartDelay() {
      return values[0];
   }

   public boolean isStopByRelease() {
      return values[2] != 0;
   }

   public void setActivateByPedal(boolean value) {
      values[1] = value ? 1 : 0;
   }

   public void setDepth(int value) {
      values[4] = value;
   }

   public void setGain(int value) {
      values[5] = value;
   }

   public void setMode(byte value) {
      values[6] = value;
   }

   public void setSpeed(int value) {
      values[3] = value;
   }

   public void setStartDelay(int value) {
      values[0] = value;
   }

   public void setStopByRelease(boolean value) {
      values[2] = value ? 1 : 0;
   }
}
