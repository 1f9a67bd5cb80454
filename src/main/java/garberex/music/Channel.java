/*
 * Holds one voice's playback state: key and pitch values, left and right volume ramps, envelope
 * timings, shake, repeat and key-connection counters, pedal state, sample reference and position.
 * It carries a native handle that NMusic operates on. copyFrom duplicates another channel's native
 * state through NMusic.ChannelCopy and then copies its Java fields.
 */
package garberex.music;

public class Channel {
   boolean ReleaseAuto;
   byte Envelpoe;
   float Attack, Decay, Sustain, Release, VolumeMoveL, VolumeMoveR;
   int iVolumeL, iVolumeR, iVolumeShakeStart, iVolumeShakeCount, iPitchShakeStart, iPitchShakeCount, iKeyConnectionStart, iKeyConnectionPitch, iKeyConnectionSpeed, iKeyRepeatStart, iKeyRepeatCount;
   float dVolumeL, dVolumeR, diVolumeL, diVolumeR;
   /**
    * Native handle for NMusic calls; the constructor sets it to 0.
    */
   long Handle;
   int ID, Event, Key, BaseKey, PitchMove, Pitch, iPitch, Length, iFirstVolumeL, iFirstVolumeR;
   int VolumeL, VolumeR, PedalMode, Pedal;
   double dPitch, diPitch, dPitchChangeValue;
   long Position, PitchShiftHandleL = 0L, PitchShiftHandleR = 0L;
   boolean EffectAllow, Close, ForceLoop;
   Sample InstSec;
   float dVolumeStarter;

   public Channel() {
      this.Handle = 0L;
   }

   /**
    * Volume fields are zeroed, then the native state is copied from the source handle into this
    * handle before the Java fields are copied. Handle and the two PitchShiftHandle fields are not
    * copied. InstSec ends up referring to the same Sample object as the source.
    */
   public void copyFrom(Channel source) {
      iVolumeR = VolumeR = iVolumeL = VolumeL = 0;
      diVolumeR = diVolumeL = dVolumeR = dVolumeL = 0.0F;
      NMusic.ChannelCopy(Handle, source.Handle);
      ID = source.ID;
      Event = source.Event;
      Key = source.Key;
      BaseKey = source.BaseKey;
      Length = source.Length;
      PitchMove = source.PitchMove;
      Pitch = source.Pitch;
      iPitch = source.iPitch;
      dPitch = source.dPitch;
      diPitch = source.diPitch;
      dPitchChangeValue = source.dPitchChangeValue;
      VolumeL = source.VolumeL;
      VolumeR = source.VolumeR;
      iFirstVolumeL = source.iFirstVolumeL;
      iFirstVolumeR = source.iFirstVolumeR;
      iVolumeL = source.iVolumeL;
      iVolumeR = source.iVolumeR;
      dVolumeL = source.dVolumeL;
      dVolumeR = source.dVolumeR;
      diVolumeL = source.diVolumeL;
      diVolumeR = source.diVolumeR;
      dVolumeStarter = source.dVolumeStarter;
      iKeyRepeatStart = source.iKeyRepeatStart;
      iKeyRepeatCount = source.iKeyRepeatCount;
      iKeyConnectionStart = source.iKeyConnectionStart;
      iKeyConnectionPitch = source.iKeyConnectionPitch;
      iKeyConnectionSpeed = source.iKeyConnectionSpeed;
      iPitchShakeStart = source.iPitchShakeStart;
      iPitchShakeCount = source.iPitchShakeCount;
      iVolumeShakeStart = source.iVolumeShakeStart;
      iVolumeShakeCount = source.iVolumeShakeCount;
      Envelpoe = source.Envelpoe;
      VolumeMoveL = source.VolumeMoveL;
      VolumeMoveR = source.VolumeMoveR;
      Attack = source.Attack;
      Decay = source.Decay;
      Sustain = source.Sustain;
      Release = source.Release;
      ReleaseAuto = source.ReleaseAuto;
      ForceLoop = source.ForceLoop;
      PedalMode = source.PedalMode;
      Pedal = source.Pedal;
      InstSec = source.InstSec;
      Close = source.Close;
      Position = source.Position;
      EffectAllow = source.EffectAllow;
   }
}
