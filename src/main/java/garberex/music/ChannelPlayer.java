/*
 * Turns note requests into voices and mixes them into stereo buffers. playPhrase and playNote pick
 * an instrument layer, map the played key to a sampled key, and work out volume, pan and a
 * fixed-point pitch. They then start a voice with assignChannel, or hand the note to startChannel,
 * which retargets the last voice into a glide. Each mixBuffer call steps every live voice's
 * envelope and modulation controls, renders its samples with nearest, linear or cubic
 * interpolation or through NMusic, drops voices that have ended, and then runs the EffectChain.
 * The chain and the eight ModulationSettings are shared by all voices; loadPhrase, savePhrase,
 * read and write fill or store them.
 */
package garberex.music;

import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import garberex.audio.EffectChain;

/**
 * Live voices are channels[0] to channels[channelCount - 1], kept in start order, because new
 * voices are appended and removals shift later slots down. The numeric fields below are working
 * state for the mixBuffer loop, kept as members rather than locals.
 */
class ChannelPlayer {
    /**
     * Index of the voice that mixBuffer is rendering; it advances only when that voice survives
     * the buffer.
     */
    int channelIndex;
    int sampleIndex;
    int loopEnd;
    /**
     * PedalMode when it is not -1, otherwise the voice's live Pedal; zero lets a released key use
     * the short release.
     */
    int pedalState;
    /**
     * Whether the current voice wraps at loopEnd back to loopStart, or stops at the end of its
     * data.
     */
    boolean looping;
    /**
     * Set once the current voice has passed the end of its data, or its volume has reached zero;
     * mixBuffer then removes it.
     */
    boolean finished;
    int loopStart;
    int loopLength;
    /**
     * The sample data's leftIndex, used as a left shift that turns a frame index into an array
     * offset.
     */
    int bitShift;
    /**
     * The sample data's rightIndex, added to the shifted offset to read the right side. For
     * example, with shift 1 and stride 1, frame 5 reads elements 10 and 11.
     */
    int channelStride;
    /**
     * Whole-frame part of the voice's Position, plus the following frames needed for
     * interpolation.
     */
    int positionIndex = 0;
    int nextIndex1 = 0;
    int nextIndex2 = 0;
    int nextIndex3 = 0;
    /**
     * Array offsets of those frames after the bitShift shift.
     */
    int offset0;
    int offset1;
    int offset2;
    int offset3;
    /**
     * Fractional distance past positionIndex, with its square and cube for the cubic formula.
     */
    float fraction;
    float fractionSquared;
    float fractionCubed;
    float sample0;
    float sample1;
    float sample2;
    float sample3;
    /**
     * Pitch scaled by PitchMove and taken before modulation; the glide is clamped so it never
     * passes this value.
     */
    int basePitch;
    /**
     * Number of buffers over which the interpolated modes ramp toward a new pitch: 2 by default, 0
     * for tempo-locked samples.
     */
    int pitchSteps;
    Channel currentChannel;
    Sample currentSample;
    short[] sampleData;
    /**
     * Frames per mixBuffer call; it also sets the scale of the envelope step sizes.
     */
    int bufferLength;
    /**
     * Output gain per side as a percentage, after balance, applied to every voice in this buffer.
     */
    int volumeLeftScale;
    int volumeRightScale;
    /**
     * Index of the instrument preset whose settings are loaded; -1 means defaults, with no preset
     * loaded.
     */
    int phraseIndex = -1;
    /**
     * Allocated on the first assignChannel call with 28 reusable Channel objects; stays null until
     * then.
     */
    Channel[] channels = null;
    /**
     * Modulation controls read in mixBuffer: 0 key repeat, 1 key connection (glide), 2 pitch
     * shake, 3 volume shake.
     */
    ModulationSettings[] controls = new ModulationSettings[8];
    int controlCount = 0;
    int[] scratchA = new int[10];
    int[] scratchB = new int[10];
    int[] scratchC = new int[10];
    int[] scratchD = new int[10];
    int[] scratchE = new int[10];
    /**
     * Extra octaves added to every note in playNote when playMode is below 6.
     */
    byte octaveShift = 0;
    /**
     * Destination buffers; voices are added with +=, so nothing in this class clears them.
     */
    long[] mixLeft = null;
    long[] mixRight = null;
    /**
     * Where voices are mixed in the current buffer: mixLeft and mixRight directly, or the owner's
     * end buffers when effects are active.
     */
    long[] bufferLeft = null;
    long[] bufferRight = null;
    Music owner;
    /**
     * 0 selects a 10-voice limit and primaryMix; other values allow 14 voices and use tertiaryMix.
     * Values of 6 and up skip transposition and tuning, and modulation runs only in modes 0 and 2.
     */
    int playMode;
    /**
     * Number of live voices at the front of channels.
     */
    int channelCount;
    int updateCount;
    EffectChain soundSettings;
    /**
     * 0 renders nearest-frame with integer volumes, 1 linear, anything else cubic; 3 also opens a
     * native handle per channel.
     */
    int renderMode;

    /**
     * Starts with no voices and a fresh EffectChain, and fills each of the eight control slots
     * with a ModulationSettings built from its index.
     */
    public ChannelPlayer(Music music) {
        int index = 0;
        this.owner = music;
        this.playMode = 0;
        this.channelCount = 0;
        this.channels = null;
        this.updateCount = 0;
        this.soundSettings = new EffectChain();
        while (true) {
            ModulationSettings[] mods = this.controls;
            if (index < mods.length) {
                mods[index] = new ModulationSettings(index);
                index++;
            } else {
                return;
            }
        }
    }

    /**
     * Handles a note by retargeting the last live voice (index channelCount - 1) so it glides to
     * the new key instead of starting a new voice. It returns true only when it took the note, and
     * playNote then skips assignChannel. It returns false when there are no voices, the
     * key-connection control is off, the tuning system has no curve, the voice was released under
     * stop-by-release, or pedal activation is required with the pedal up. An exception also
     * returns true, so no new voice starts.
     */
    private boolean startChannel(int layerIndex, int channelId, int key, Instrument instrument, int systemIndex, int pitchShift, int fineTune, int pedal) {
        synchronized (this) {
            try {
                if (this.channels != null) {
                    int count = this.channelCount;
                    // The upper bound matches the larger polyphony limit used by assignChannel.
                    if (count > 0 && count <= 14) {
                        ModulationSettings[] mods = this.controls;
                        if (mods != null && mods[1] != null && mods[1].enabled) {
                            Music music = this.owner;
                            if (music != null && music.systemBank.getSystem(systemIndex) != null && music.systemBank.getSystem(systemIndex).curve != null) {
                                if (!this.controls[1].isStopByRelease() || !this.channels[this.channelCount - 1].Close) {
                                    if (!this.controls[1].isActivateByPedal() || pedal != 0) {
                                        Channel[] chs = this.channels;
                                        int cc = this.channelCount;
                                        chs[cc - 1].ID = channelId;
                                        chs[cc - 1].Close = false;
                                        chs[cc - 1].Pedal = pedal;
                                        // Captures the glide start from the old Pitch scaled by
                                        // PitchMove, per mille. This must happen before Pitch is
                                        // overwritten on the next line.
                                        chs[cc - 1].iKeyConnectionPitch = (chs[cc - 1].Pitch * chs[cc - 1].PitchMove) / 1000;
                                        // Works out the new pitch as playNote does, but from the
                                        // voice's own BaseKey and sample. Multiplying by
                                        // sampleRate over the output rate converts it into output
                                        // frames.
                                        channels[channelCount - 1].Pitch = (int) Math.round((Music.pitchGain(key, channels[channelCount - 1].BaseKey, pitchShift, channels[channelCount - 1].InstSec.fineTune + fineTune, music.systemBank.getSystem(systemIndex).curve.values, instrument.velocityMode == 0, 8192.0d) * channels[channelCount - 1].InstSec.data.sampleRate) / music.sampleRate);
                                        // Step per buffer: one tenth of the pitch gap times speed,
                                        // in units of 1/8192, the gap taken at the channel's pitch
                                        // move as the glide pitch is. A zero result is forced to ±1
                                        // so the glide still advances.
                                        chs[cc - 1].iKeyConnectionSpeed = ((((chs[cc - 1].Pitch * chs[cc - 1].PitchMove) / 1000 - chs[cc - 1].iKeyConnectionPitch) * this.controls[1].getSpeed()) * 10) / 8192;
                                        // Small gaps round to zero; for example, a gap of 100 at
                                        // speed 1 gives 100*1*10/8192 = 0, so the step becomes +1
                                        // or -1. A gap of 8192 at speed 5 gives 50 per buffer.
                                        if (chs[cc - 1].iKeyConnectionSpeed == 0) {
                                            if ((chs[cc - 1].Pitch * chs[cc - 1].PitchMove) / 1000 - chs[cc - 1].iKeyConnectionPitch > 0) {
                                                chs[cc - 1].iKeyConnectionSpeed = 1;
                                            } else {
                                                chs[cc - 1].iKeyConnectionSpeed = -1;
                                            }
                                        }
                                        // Without stop-by-release, a voice from a layer that does
                                        // not auto-release gets its starting volume back, undoing
                                        // any release already applied.
                                        if (!this.controls[1].isStopByRelease()) {
                                            if (!instrument.layers[layerIndex].enabled) {
                                                chs[cc - 1].VolumeL = chs[cc - 1].iFirstVolumeL;
                                                chs[cc - 1].VolumeR = chs[cc - 1].iFirstVolumeR;
                                                chs[cc - 1].dVolumeL = chs[cc - 1].iFirstVolumeL;
                                                chs[cc - 1].dVolumeR = chs[cc - 1].iFirstVolumeR;
                                            }
                                        }
                                        // Speed 0 jumps to the new pitch at once. Mode 1 restarts
                                        // the sample, resetting the volume only for auto-release
                                        // layers. Mode 3 restarts it, with the volume reset, when
                                        // the layer auto-releases or the sample never loops. Other
                                        // modes keep the position.
                                        if (this.controls[1].getSpeed() == 0) {
                                            byte mode = this.controls[1].getMode();
                                            if (mode != 1) {
                                                if (mode == 3 && (instrument.layers[layerIndex].enabled || this.channels[this.channelCount - 1].InstSec.loopMode == 0)) {
                                                    chs[cc - 1].Position = 0;
                                                    chs[cc - 1].VolumeL = chs[cc - 1].iFirstVolumeL;
                                                    chs[cc - 1].VolumeR = chs[cc - 1].iFirstVolumeR;
                                                    chs[cc - 1].dVolumeL = chs[cc - 1].iFirstVolumeL;
                                                    chs[cc - 1].dVolumeR = chs[cc - 1].iFirstVolumeR;
                                                }
                                            } else {
                                                chs[cc - 1].Position = 0;
                                                if (instrument.layers[layerIndex].enabled) {
                                                    chs[cc - 1].VolumeL = chs[cc - 1].iFirstVolumeL;
                                                    chs[cc - 1].VolumeR = chs[cc - 1].iFirstVolumeR;
                                                    chs[cc - 1].dVolumeL = chs[cc - 1].iFirstVolumeL;
                                                    chs[cc - 1].dVolumeR = chs[cc - 1].iFirstVolumeR;
                                                }
                                            }
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            } catch (Exception e) {
                return true;
            }
        }
    }

    /**
     * Rescales the volume, pan and PitchMove of matching voices. A voice matches when allChannels
     * is set, when its group (bits 8 to 15 of the ID) equals group, or when its full ID equals a
     * channelId in 1 to 65535. Only unreleased voices with Event 2 or 4 change.
     */
    public void applyVolume(int group, int channelId, int volume, int pan, int pitchMove, boolean allChannels) {
        int index = 0;
        while (index < this.channelCount) {
            Channel[] arr = this.channels;
            // For example, ID 0x0305 belongs to group 3.
            if (allChannels || ((arr[index].ID & 65280) >> 8) == group || ((channelId > 0 && channelId <= 65535 && this.channels[index].ID == channelId) ? 1 : 0) != 0) {
                Channel[] chs = this.channels;
                if ((chs[index].Event == 2 || chs[index].Event == 4) && !chs[index].Close) {
                    // a negative volume sets an absolute level instead of scaling the initial one
                    if (volume < 0) {
                        int level = -volume;
                        // Pan runs from -100 to 100, with each side capped at 100%. Level 80 with
                        // pan 50 gives left min(100,50)*80/100 = 40 and right 80.
                        chs[index].VolumeL = (Math.min(100, 100 - pan) * level) / 100;
                        this.channels[index].VolumeR = (Math.min(100, pan + 100) * level) / 100;
                    } else {
                        // Volume is a percentage of the starting level and pan a second
                        // percentage, hence the division by 10000. Starting level 60, volume 50
                        // and pan 0 give 60*50*100/10000 = 30.
                        chs[index].VolumeL = ((chs[index].iFirstVolumeL * volume) * Math.min(100, 100 - pan)) / 10000;
                        chs[index].VolumeR = ((chs[index].iFirstVolumeR * volume) * Math.min(100, pan + 100)) / 10000;
                    }
                    // The float levels follow, so the envelope continues from the new level
                    // instead of jumping back.
                    chs[index].dVolumeL = chs[index].VolumeL;
                    chs[index].dVolumeR = chs[index].VolumeR;
                    chs[index].PitchMove = pitchMove;
                }
            }
            index++;
        }
    }

    /**
     * Marks every voice with this ID as released. mixBuffer then runs its release stage and
     * removes it once it is silent.
     */
    public void releaseById(int channelId) {
        int index = 0;
        while (index < this.channelCount) {
            Channel[] arr = this.channels;
            if (arr[index].ID == channelId) {
                arr[index].Close = true;
            }
            index++;
        }
    }

    /**
     * Releases every live voice. Setting PedalMode to 0 makes pedalState 0 for a released voice,
     * so mixBuffer uses the short release. controlCount is also reset.
     */
    public void releaseAll(boolean resetPedal) {
        int index = 0;
        while (index < this.channelCount) {
            if (resetPedal) {
                this.channels[index].PedalMode = 0;
            }
            this.channels[index].Close = true;
            index++;
        }
        this.controlCount = 0;
    }

    /**
     * Drops all voices at once, with no release. Close flags are cleared so the slots start clean
     * when they are reused, and the effect chain is reset.
     */
    public void stopAll() {
        for (int index = 0; index < this.channelCount; index++) {
            this.channels[index].Close = false;
        }
        this.channelCount = 0;
        this.soundSettings.resetAll();
    }

    /**
     * Closes the gap by copying each later slot's contents one step down; the Channel objects stay
     * in their slots. The caller passes an index below channelCount, as mixBuffer does with
     * channelIndex.
     */
    public void removeChannel(int removeIndex) {
        int i = removeIndex;
        while (i < this.channelCount - 1) {
            Channel[] arr = this.channels;
            Channel channel = arr[i];
            i++;
            channel.copyFrom(arr[i]);
        }
        int count = this.channelCount;
        if (count > 0) {
            this.channelCount = count - 1;
        }
    }

    /**
     * Looks only at the first voice with this ID. With checkOpen false, a released voice still
     * counts as active.
     */
    public boolean isActive(int channelId, boolean checkOpen) {
        for (int index = 0; index < this.channelCount; index++) {
            Channel[] arr = this.channels;
            if (arr[index].ID == channelId) {
                return !checkOpen || !arr[index].Close;
            }
        }
        return false;
    }

    /**
     * Same result as isActive(channelId, true), found through findChannel.
     */
    public boolean isKeyActive(int channelId) {
        int index = findChannel(channelId);
        return index != -1 && !this.channels[index].Close;
    }

    /**
     * Index of the first live voice with this ID, or -1 when none has it.
     */
    public int findChannel(int channelId) {
        for (int index = 0; index < this.channelCount; index++) {
            if (this.channels[index].ID == channelId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Stores the current chain and controls into the instrument's preset at phraseIndex, which is
     * 0 when none is loaded. It then extends usedModes to cover that preset; for example, index 2
     * with usedModes 1 makes it 3.
     */
    public void savePhrase(int instrumentIndex) {
        if (this.phraseIndex < 0) {
            this.phraseIndex = 0;
        }
        Instrument instrument = this.owner.presetBank.getInstrument(instrumentIndex);
        instrument.modes[this.phraseIndex].applyTo(this.soundSettings, this.controls);
        if (instrument.usedModes <= this.phraseIndex) {
            instrument.usedModes = (byte) (this.phraseIndex + 1);
        }
    }

    /**
     * Loads the chain and all eight controls from an existing preset. A negative index, or one at
     * or beyond usedModes, resets the chain and disables every control with its default preset,
     * leaving phraseIndex at -1.
     */
    public void loadPhrase(int instrumentIndex, int phraseIndex) {
        boolean reset = false;
        if (phraseIndex < 0) {
            reset = true;
        }
        if (!reset) {
            Instrument instrument = this.owner.presetBank.getInstrument(instrumentIndex);
            if (instrument.usedModes > phraseIndex) {
                this.phraseIndex = phraseIndex;
                this.soundSettings.copyFrom(instrument.modes[phraseIndex].chain);
                int index = 0;
                while (true) {
                    ModulationSettings[] mods = this.controls;
                    if (index < mods.length) {
                        mods[index].copyFrom(instrument.modes[this.phraseIndex].controls[index]);
                        index++;
                    } else {
                        return;
                    }
                }
            } else {
                phraseIndex = -1;
                reset = true;
            }
        }
        if (reset) {
            this.soundSettings.clearEffects();
            this.soundSettings.resetDefaults();
            int index = 0;
            while (true) {
                ModulationSettings[] mods = this.controls;
                if (index < mods.length) {
                    mods[index].enabled = false;
                    mods[index].setPreset(index);
                    index++;
                } else {
                    this.phraseIndex = phraseIndex;
                    return;
                }
            }
        }
    }

    /**
     * Starts a voice with all playback, envelope and modulation state reset. With slot -1 it
     * appends a voice and raises channelCount; otherwise it overwrites that slot and the count
     * stays the same. Before that it drops the oldest voices until there is room under the limit.
     */
    public synchronized void assignChannel(int channelId, int event, int key, int baseKey, int pitch, int pitchMove, int length, int volumeLeft, int volumeRight, byte attack, byte decay, byte sustain, byte release, boolean releaseAuto, boolean forceLoop, int pedalMode, int pedal, Sample instSec, boolean effectAllow, int slot) {
        int index;
        if (this.channels == null) {
            this.channels = new Channel[28];
            int slotIndex = 0;
            while (true) {
                Channel[] chs = this.channels;
                if (slotIndex >= chs.length) {
                    break;
                }
                chs[slotIndex] = new Channel();
                slotIndex++;
            }
        }
        // drop the oldest channels while the polyphony limit is reached
        while (this.channelCount >= (this.playMode == 0 ? 10 : 14)) {
            // Shifts every voice down by one over slot 0, the oldest, because new voices are
            // appended.
            int i = 0;
            int count;
            while (true) {
                count = this.channelCount;
                if (i >= count - 1) {
                    break;
                }
                Channel[] arr = this.channels;
                Channel channel = arr[i];
                i++;
                channel.copyFrom(arr[i]);
            }
            this.channelCount = count - 1;
        }
        if (slot == -1) {
            index = this.channelCount;
        } else {
            index = slot;
        }
        Channel chn = this.channels[index];
        // Native rendering needs a handle, opened once per slot and kept when the slot is reused.
        if (this.renderMode == 3 && chn.Handle == 0) {
            chn.Handle = NMusic.ChannelOpen();
        }
        // Only an appended voice resets its native state; an overwritten slot keeps it.
        if (slot == -1) {
            NMusic.ChannelReset(chn.Handle);
        }
        chn.ID = channelId;
        chn.Event = event;
        chn.Key = key;
        chn.BaseKey = baseKey;
        chn.Length = length;
        chn.PitchMove = pitchMove;
        chn.Pitch = pitch;
        chn.iPitch = 0;
        // Fixed point with 13 fraction bits, scaled by PitchMove per mille. Pitch 8192 with
        // pitchMove 1000 gives 8192, one source frame per output frame.
        chn.dPitch = (pitch * pitchMove) / 1000;
        chn.diPitch = 0.0d;
        chn.dPitchChangeValue = 0.0d;
        chn.VolumeL = volumeLeft;
        chn.VolumeR = volumeRight;
        chn.iFirstVolumeL = volumeLeft;
        chn.iFirstVolumeR = volumeRight;
        chn.iVolumeL = 0;
        chn.iVolumeR = 0;
        chn.dVolumeL = volumeLeft;
        chn.dVolumeR = volumeRight;
        chn.diVolumeL = 0.0f;
        chn.diVolumeR = 0.0f;
        // 1 means no fade-in; playNote sets 0 for levelMode 4, and mixBuffer raises it by 0.05 per
        // buffer.
        chn.dVolumeStarter = 1.0f;
        chn.iKeyRepeatStart = 0;
        chn.iKeyRepeatCount = 0;
        chn.iKeyConnectionStart = 0;
        chn.iKeyConnectionPitch = 0;
        chn.iKeyConnectionSpeed = 0;
        chn.iPitchShakeStart = 0;
        chn.iPitchShakeCount = 0;
        chn.iVolumeShakeStart = 0;
        chn.iVolumeShakeCount = 0;
        // Envelope stage 0; mixBuffer moves it through attack, decay, sustain and release.
        chn.Envelpoe = 0;
        chn.VolumeMoveL = 0.0f;
        chn.VolumeMoveR = 0.0f;
        chn.Attack = attack;
        chn.Decay = decay;
        // Sustain arrives as a percentage and is stored as a fraction; 60 becomes 0.6.
        chn.Sustain = sustain / 100.0f;
        chn.Release = release;
        // mixBuffer divides by Release, so a zero release becomes 0.1, which is about one buffer.
        if (chn.Release == 0.0f) {
            chn.Release = 0.1f;
        }
        chn.ReleaseAuto = releaseAuto;
        chn.ForceLoop = forceLoop;
        chn.PedalMode = pedalMode;
        chn.Pedal = pedal;
        chn.InstSec = instSec;
        chn.Close = false;
        chn.Position = 0;
        chn.EffectAllow = effectAllow;
        if (slot == -1) {
            this.channelCount++;
        }
    }

    /**
     * Plays one layer of an instrument. It unpacks volume and pan, applies the mix balances and
     * transposition, maps the key to a sampled key by the layer's keyMode, then scales velocity
     * and starts a voice, or hands the note to startChannel. When levelMode is above 2, a matching
     * UI sound may also play. An unmapped key produces no sound.
     */
    public void playNote(int layerIndex, int channelId, int noteIndex, int packedVolume, int length, int instrumentIndex, int systemIndex, int velocity, int panBase, int pitchShift, int tuneBase, int fineTune, int pitchMove, int pedalMode, int pedal, boolean effectAllow, int slot, int levelMode) {
        int tune = fineTune;
        Instrument instrument = this.owner.presetBank.getInstrument(instrumentIndex);
        // the upper 16 bits carry a signed pan offset, the lower 16 bits the volume
        int pan = panBase + ((short) (packedVolume >> 16));
        // For example, 0xFFF60050 gives a pan offset of -10 and a volume of 80.
        int volume = packedVolume & 65535;
        if (this.playMode == 0) {
            // A balance of -20 scales the volume to 80%.
            volume = (volume * Math.min(100, this.owner.primaryMix.balance + 100)) / 100;
        } else {
            // Other modes apply the tertiary output gain and primary balance. The tertiary balance
            // then lowers one side or the other, depending on velocityMode.
            int mixed = ((volume * this.owner.tertiaryMix.outputGain) * Math.min(100, 100 - this.owner.primaryMix.balance)) / 10000;
            volume = instrument.velocityMode == 0 ? mixed * Math.min(100, 100 - this.owner.tertiaryMix.balance) / 100 : mixed * Math.min(100, this.owner.tertiaryMix.balance + 100) / 100;
        }
        // From mode 6 up, no transposition or tuning applies at all.
        if (this.playMode >= 6) {
            tune = 0;
            pitchShift = 0;
        } else {
            pitchShift = pitchShift + this.soundSettings.transpose + this.owner.primaryMix.transpose;
            tuneBase = tuneBase + this.soundSettings.octave + this.octaveShift + (this.playMode == 0 ? this.owner.primaryMix.octave : this.owner.tertiaryMix.octave);
            if (instrument.velocityMode == 0) {
                // When velocityMode is 0, the key itself moves; shift 2 and octave 1 take key 60
                // to 74.
                noteIndex = pitchShift + (tuneBase * 12) + noteIndex;
                tune = tune + this.soundSettings.tune + this.owner.primaryMix.tune;
            }
        }
        // the played key; noteIndex becomes the key of the sample that sounds it
        int note = noteIndex;
        // A key outside 0 to 127 maps to no sample.
        if (noteIndex < 0 || noteIndex >= 128) {
            noteIndex = -1;
        } else {
            if (instrument.layers[layerIndex].keyMode == 0) {
                // nearest key that has a sample
                int nearestDistance = 127;
                int selectedIndex = -1;
                int index = 0;
                while (index < 128) {
                    if (instrument.layers[layerIndex].hasSample(index) && Math.abs(noteIndex - index) < nearestDistance) {
                        nearestDistance = Math.abs(noteIndex - index);
                        selectedIndex = index;
                    }
                    index++;
                }
                noteIndex = selectedIndex;
            } else if (instrument.layers[layerIndex].keyMode == 1) {
                // repeat the layer's key range across the keyboard
                int span = 0;
                // Sets span to the first sampled key, or -1 when the layer has no samples.
                while (true) {
                    if (span >= 128) {
                        span = -1;
                        break;
                    } else if (instrument.layers[layerIndex].hasSample(span)) {
                        break;
                    } else {
                        span++;
                    }
                }
                int i = 127;
                while (true) {
                    if (i < 0) {
                        break;
                    } else if (instrument.layers[layerIndex].hasSample(i)) {
                        // span, so far the first key with a sample, becomes the width of the
                        // layer's sampled key span, from the first to the last key with a sample.
                        span = (i - span) + 1;
                        break;
                    } else {
                        i--;
                    }
                }
                // The key steps up by span, folding back to the bottom on overflow, until it lands
                // on a sampled key. For samples at 48 to 59 (span 12), key 75 goes 87, 99, 111,
                // 123, folds to 3, then 15, 27, 39 and reaches 51.
                if (span > 0) {
                    int sampledKey = -1;
                    int step = 0;
                    while (true) {
                        if (step > 128 / span) {
                            break;
                        } else if (instrument.layers[layerIndex].hasSample(noteIndex)) {
                            sampledKey = noteIndex;
                            break;
                        } else {
                            noteIndex += span;
                            if (noteIndex >= 128) {
                                while (true) {
                                    int lower = noteIndex - span;
                                    if (lower < 0) {
                                        break;
                                    }
                                    noteIndex = lower;
                                }
                            }
                            step++;
                        }
                    }
                    // On a hit, note and the base key become the same key.
                    note = noteIndex;
                    noteIndex = sampledKey;
                } else {
                    noteIndex = -1;
                }
            } else if (instrument.layers[layerIndex].keyMode != 2 || !instrument.layers[layerIndex].hasSample(noteIndex)) {
                noteIndex = -1;
            }
        }
        if (noteIndex != -1) {
            Sample sample = instrument.layers[layerIndex].samples[noteIndex];
            // Master and sample volumes are percentages; if either is 0, velocity is left as it
            // was. 80, 100 and 50 give 80*100*50/10000 = 40.
            if (!(instrument.masterVolume == 0 || sample.volume == 0)) {
                velocity = (instrument.masterVolume * velocity * sample.volume) / 10000;
            }
            int baseKey = noteIndex;
            int finalPan = pan + instrument.transpose + sample.tuning;
            // velocity and volume are percentages; finalPan of 50 gives left at half and right at
            // full.
            int velLeft = (Math.min(100, 100 - finalPan) * (velocity * volume)) / 10000;
            int velRight = ((velocity * volume) * Math.min(100, finalPan + 100)) / 10000;
            // Scaled by two master percentages and capped at 100 so it fits the byte release
            // argument; 50 at 100% and 100% stays 50.
            int release = ((instrument.layers[layerIndex].release * this.soundSettings.masterLevel) * this.owner.primaryMix.masterLevel) / 10000;
            if (release > 100) {
                release = 100;
            }
            // The glide path comes first; when startChannel takes the note, no new voice starts.
            if (this.controls != null && this.controls[1] != null && this.controls[1].enabled && startChannel(layerIndex, channelId, note, instrument, systemIndex, pitchShift, tune, pedal)) {
                return;
            }
            // The curve gain is in units of 8192 and converted by sample rate over output rate. A
            // gain of 1.0 for a 22050 Hz sample at 44100 Hz output gives 4096, half a source frame
            // per output frame.
            int pitch = (int) Math.round((Music.pitchGain(note, baseKey, pitchShift, sample.fineTune + tune, this.owner.systemBank.getSystem(systemIndex).curve.values, instrument.velocityMode == 0, 8192.0d) * sample.data.sampleRate) / this.owner.sampleRate);
            // The layer's enabled flag becomes ReleaseAuto, and the chain's bypassed flag becomes
            // ForceLoop.
            assignChannel(channelId, 2, note, baseKey, pitch, pitchMove, length, velLeft, velRight, instrument.envelopes[layerIndex].attack, instrument.envelopes[layerIndex].decay, instrument.envelopes[layerIndex].sustain, (byte) release, instrument.layers[layerIndex].enabled, this.soundSettings.bypassed, pedalMode, pedal, sample, effectAllow, slot);
            if (levelMode > 2) {
                // The UI sound plays only for octaves 3 to 9, passed as 0 to 6.
                int octave = note / 12;
                if (octave >= 3 && octave <= 9) {
                    if (levelMode == 4 && this.channelCount > 0) {
                        this.channels[this.channelCount - 1].dVolumeStarter = 0.0f;
                    }
                    // Combines tune, in units of 8192, with PitchMove per mille into a plain
                    // ratio.
                    float effectPitch = (tune / 8192.0f + 1.0f) * pitchMove / 1000.0f;
                    int balance = this.soundSettings.balance;
                    int leftVol;
                    int rightVol;
                    // The same balance rule that mixBuffer uses for voices.
                    if (balance > 0) {
                        leftVol = velLeft * this.soundSettings.outputGain * (100 - balance) / 100;
                        rightVol = velRight * this.soundSettings.outputGain;
                    } else {
                        leftVol = velLeft * this.soundSettings.outputGain;
                        rightVol = this.soundSettings.outputGain * velRight * (balance + 100) / 100;
                    }
                    int mixGain = this.owner.primaryMix.outputGain;
                    // With velLeft, outputGain and mixGain all 100, the left gain is 1e6/2e6 =
                    // 0.5.
                    this.owner.ui.playSound(octave - 3, leftVol * mixGain / 2E06F, rightVol * mixGain / 2E06F, 0, (float) Music.pitchGain(note % 12, 0, pitchShift % 12, 0, this.owner.systemBank.getSystem(systemIndex).curve.values, instrument.velocityMode == 0, effectPitch));
                }
            }
        }
    }

    /**
     * If the instrument has presets, it loads preset 0 when none is loaded. It then plays the
     * preset's slot layer (when useSlot is set and the slot is non-negative) or its index layer
     * with the caller's slot and levelMode. Each extra layer within usedLayers is always appended
     * with levelMode 0. An instrument without presets plays layer 0.
     */
    public void playPhrase(int channelId, int note, int volume, boolean useSlot, int length, int instrumentIndex, int systemIndex, int velocity, int panBase, int pitchShift, int tuneBase, int fineTune, int pitchMove, int pedalMode, int pedal, boolean effectAllow, int slot, int levelMode) {
        int layerIndex;
        if (this.owner.presetBank.getInstrument(instrumentIndex).usedModes != 0) {
            if (this.phraseIndex < 0) {
                loadPhrase(instrumentIndex, 0);
            }
            Instrument instrument = this.owner.presetBank.getInstrument(instrumentIndex);
            Preset preset = instrument.modes[this.phraseIndex];
            if (!useSlot || (layerIndex = preset.slot) < 0) {
                layerIndex = preset.index;
            }
            if (layerIndex >= 0) {
                playNote(layerIndex, channelId, note, volume, length, instrumentIndex, systemIndex, velocity, panBase, pitchShift, tuneBase, fineTune, pitchMove, pedalMode, pedal, effectAllow, slot, levelMode);
            }
            for (int extra = 0; extra < preset.extraLayers.length; extra++) {
                if (preset.extraLayers[extra] >= 0 && preset.extraLayers[extra] < instrument.usedLayers) {
                    // Velocity is scaled by the extra percentage plus 100, so -20 turns 100 into
                    // 80; the pan adds the extra offset.
                    playNote(preset.extraLayers[extra], channelId, note, volume, length, instrumentIndex, systemIndex, ((preset.extraVelocities[extra] + 100) * velocity) / 100, preset.extraPans[extra] + panBase, pitchShift, tuneBase, fineTune, pitchMove, pedalMode, pedal, effectAllow, -1, 0);
                }
            }
            return;
        }
        playNote(0, channelId, note, volume, length, instrumentIndex, systemIndex, velocity, panBase, pitchShift, tuneBase, fineTune, pitchMove, pedalMode, pedal, effectAllow, slot, levelMode);
    }

    /**
     * Sets Pedal on every voice. It affects pedal-activated controls, and the release of voices
     * whose PedalMode is -1.
     */
    public void setPedal(int pedal) {
        for (int index = 0; index < this.channelCount; index++) {
            this.channels[index].Pedal = pedal;
        }
    }

    /**
     * Renders one buffer of bufferLength frames from all live voices and counts the call in
     * updateCount. Voices that end are removed in place. It is synchronized with assignChannel and
     * startChannel, so voices cannot change while the buffer is mixed.
     */
    public void mixBuffer() {
        synchronized (this) {
            this.updateCount++;
            // With no effects, voices go straight into mixLeft and mixRight; otherwise they go
            // into cleared end buffers that the chain processes and adds back at the end.
            if (this.soundSettings.activeEffects.size() == 0) {
                this.bufferLeft = this.mixLeft;
                this.bufferRight = this.mixRight;
            } else {
                Arrays.fill(this.owner.endLeftBuf, 0L);
                Arrays.fill(this.owner.endRightBuf, 0L);
                this.bufferLeft = this.owner.endLeftBuf;
                this.bufferRight = this.owner.endRightBuf;
            }
            // balance: a positive value lowers the left side and a negative
            // one lowers the right. For example, gain 80 with balance 25 gives left 60 and
            // right 80.
            if (this.soundSettings.balance > 0) {
                this.volumeRightScale = this.soundSettings.outputGain;
                this.volumeLeftScale = (this.volumeRightScale * (100 - this.soundSettings.balance)) / 100;
            } else {
                this.volumeLeftScale = this.soundSettings.outputGain;
                this.volumeRightScale = (this.volumeLeftScale * (100 + this.soundSettings.balance)) / 100;
            }
            // A removed voice lets the next one slide into the same index, so the index is not
            // advanced after a removal.
            this.channelIndex = 0;
            while (this.channelIndex < this.channelCount) {
                this.currentChannel = this.channels[this.channelIndex];
                this.currentSample = this.currentChannel.InstSec;
                // iPitch is rebuilt each buffer from Pitch and PitchMove, so the modulations below
                // change it for this buffer only. diPitch resumes from where last buffer's ramp
                // left off.
                this.basePitch = this.currentChannel.iPitch = (this.currentChannel.Pitch * this.currentChannel.PitchMove) / 1000;
                this.currentChannel.diPitch = this.currentChannel.dPitch;
                this.pitchSteps = 2;
                // loop mode 3 scales the pitch with the tempo (120 keeps it unchanged)
                if (this.owner.autoFade && this.currentSample.loopMode == 3) {
                    // Tempo 240 doubles the pitch: 8192*1000*240/120000 = 16384. pitchSteps 0
                    // skips the ramp.
                    int tempoPitch = ((this.currentChannel.Pitch * this.currentChannel.PitchMove) * this.owner.tempo) / 120000;
                    this.currentChannel.iPitch = tempoPitch;
                    this.currentChannel.dPitch = tempoPitch;
                    this.currentChannel.diPitch = tempoPitch;
                    this.currentChannel.dPitchChangeValue = 0.0d;
                    this.pitchSteps = 0;
                }
                // Stages: 0 sets up the attack, 1 is attack, 2 decay, 3 sustain, 4 release and 5
                // short release. Attack and Decay fall by 0.1 per buffer, so a value A lasts about
                // 10*A buffers. VolumeMove is a per-frame step, so level 100 with Attack 1.0 and
                // 512 frames moves 100/5120 per frame.
                switch (this.currentChannel.Envelpoe) {
                    case 0:
                        // An attack of 0.1 or less skips the ramp and starts at full level.
                        if (this.currentChannel.Attack > 0.1f) {
                            this.currentChannel.VolumeMoveL = this.currentChannel.dVolumeL / (((float) this.bufferLength) * this.currentChannel.Attack * 10.0f);
                            this.currentChannel.VolumeMoveR = this.currentChannel.dVolumeR / (this.currentChannel.Attack * ((float) this.bufferLength) * 10.0f);
                            this.currentChannel.dVolumeL = 0.0f;
                            this.currentChannel.dVolumeR = 0.0f;
                        }
                        this.currentChannel.Envelpoe = 1;
                        break;
                    case 1:
                        this.currentChannel.Attack -= 0.1f;
                        if (this.currentChannel.Attack <= 0.0f) {
                            if (this.currentChannel.Decay > 0.0f) {
                                // Decay moves from the peak toward peak*Sustain; peak 100, Sustain
                                // 0.6 and Decay 2 drop 40 over about 20 buffers.
                                this.currentChannel.VolumeMoveL = (-(this.currentChannel.dVolumeL - (this.currentChannel.dVolumeL * this.currentChannel.Sustain))) / (((float) this.bufferLength) * this.currentChannel.Decay * 10.0f);
                                this.currentChannel.VolumeMoveR = (-(this.currentChannel.dVolumeR - (this.currentChannel.dVolumeR * this.currentChannel.Sustain))) / (this.currentChannel.Decay * ((float) this.bufferLength) * 10.0f);
                            }
                            this.currentChannel.Envelpoe = 2;
                        }
                        break;
                    case 2:
                        this.currentChannel.Decay -= 0.1f;
                        // Sustain holds the level until the voice is released.
                        if (this.currentChannel.Decay <= 0.0f) {
                            this.currentChannel.VolumeMoveL = 0.0f;
                            this.currentChannel.VolumeMoveR = 0.0f;
                            this.currentChannel.Envelpoe = 3;
                        }
                        break;
                }
                boolean closed = this.currentChannel.Close;
                // Release starts when the voice is closed, or once an auto-release voice that is
                // not forced to loop reaches sustain.
                if (closed || this.currentChannel.ReleaseAuto && !this.currentChannel.ForceLoop && this.currentChannel.Envelpoe > 2) {
                    if (this.currentChannel.Envelpoe < 4) {
                        // Falls to zero over about Release*10 buffers.
                        this.currentChannel.VolumeMoveL = (-this.currentChannel.dVolumeL) / (((float) this.bufferLength) * this.currentChannel.Release * 10.0f);
                        this.currentChannel.VolumeMoveR = (-this.currentChannel.dVolumeR) / (this.currentChannel.Release * ((float) this.bufferLength) * 10.0f);
                        this.currentChannel.Envelpoe = 4;
                    }
                    this.pedalState = this.currentChannel.PedalMode == -1 ? this.currentChannel.Pedal : this.currentChannel.PedalMode;
                    // A released key with pedal state 0 uses the short release: Release capped at
                    // 20, over Release buffers instead of Release*10. Release 50 becomes 20
                    // buffers.
                    if (this.pedalState == 0 && closed && this.currentChannel.Envelpoe < 5) {
                        if (this.currentChannel.Release > 20.0f) {
                            this.currentChannel.Release = 20.0f;
                        }
                        this.currentChannel.VolumeMoveL = (-this.currentChannel.dVolumeL) / (((float) this.bufferLength) * this.currentChannel.Release);
                        this.currentChannel.VolumeMoveR = (-this.currentChannel.dVolumeR) / (this.currentChannel.Release * ((float) this.bufferLength));
                        this.currentChannel.Envelpoe = 5;
                    }
                }
                // The float level moves by a whole buffer of steps. The rounded integer copy
                // drives nearest-frame rendering and its end check.
                this.currentChannel.dVolumeL += this.currentChannel.VolumeMoveL * ((float) this.bufferLength);
                this.currentChannel.dVolumeR += this.currentChannel.VolumeMoveR * ((float) this.bufferLength);
                this.currentChannel.VolumeL = Math.round(this.currentChannel.dVolumeL);
                this.currentChannel.VolumeR = Math.round(this.currentChannel.dVolumeR);
                // Integer levels serve mode 0; the float copies serve the interpolated modes,
                // which step them per frame by VolumeMove.
                this.currentChannel.iVolumeL = (this.currentChannel.VolumeL * this.volumeLeftScale) / 100;
                this.currentChannel.iVolumeR = (this.currentChannel.VolumeR * this.volumeRightScale) / 100;
                this.currentChannel.diVolumeL = (this.currentChannel.dVolumeL * this.volumeLeftScale) / 100.0f;
                this.currentChannel.diVolumeR = (this.currentChannel.dVolumeR * this.volumeRightScale) / 100.0f;
                // The fade-in multiplier rises 0.05 per buffer, so from 0 it takes 20 buffers to
                // reach full level.
                if (this.currentChannel.dVolumeStarter < 1.0f) {
                    this.currentChannel.diVolumeL *= this.currentChannel.dVolumeStarter;
                    this.currentChannel.diVolumeR *= this.currentChannel.dVolumeStarter;
                    this.currentChannel.dVolumeStarter += 0.05f;
                }
                // Each control follows the same pattern. Its start counter grows by 10 per buffer
                // while the key is held, and the pedal is down when the control requires it. Once
                // the counter passes the start delay, the control acts unless stop-by-release
                // applies to a released voice.
                if (this.currentChannel.EffectAllow && (this.playMode == 0 || this.playMode == 2)) {
                    // key repeat
                    if (this.controls[0].enabled) {
                        if (!this.controls[0].isActivateByPedal() || this.currentChannel.Pedal != 0) {
                            if (!this.currentChannel.Close) {
                                this.currentChannel.iKeyRepeatStart += 10;
                            }
                        }
                        // Restarts the sample every 5000/(speed*10)+1 buffers; speed 5 gives every
                        // 101 buffers.
                        if ((!this.controls[0].isStopByRelease() || !this.currentChannel.Close) && this.currentChannel.iKeyRepeatStart > this.controls[0].getStartDelay()
                                && ++this.currentChannel.iKeyRepeatCount % ((5000 / (this.controls[0].getSpeed() * 10)) + 1) == 0) {
                            this.currentChannel.Position = 0;
                        }
                    }
                    // key connection (glide from the previous pitch)
                    if (this.controls[1].enabled) {
                        if (!this.controls[1].isActivateByPedal() || this.currentChannel.Pedal != 0) {
                            if (!this.currentChannel.Close) {
                                this.currentChannel.iKeyConnectionStart += 10;
                            }
                        }
                        // A zero glide pitch means no glide was set up, since assignChannel clears
                        // it.
                        if ((!this.controls[1].isStopByRelease() || !this.currentChannel.Close) && this.currentChannel.iKeyConnectionStart > this.controls[1].getStartDelay()
                                && this.currentChannel.iKeyConnectionPitch != 0) {
                            // Snaps to the target when speed is 0 or the remaining gap is smaller
                            // than one step.
                            if (this.controls[1].getSpeed() == 0 || Math.abs(this.currentChannel.iKeyConnectionPitch - this.currentChannel.iPitch) < Math.abs(this.currentChannel.iKeyConnectionSpeed)) {
                                this.currentChannel.iKeyConnectionPitch = this.currentChannel.iPitch;
                            } else {
                                this.currentChannel.iKeyConnectionPitch = this.currentChannel.iKeyConnectionPitch + this.currentChannel.iKeyConnectionSpeed;
                            }
                            // These clamps stop the glide from passing basePitch in either
                            // direction.
                            if (this.currentChannel.iKeyConnectionSpeed > 0 && this.currentChannel.iKeyConnectionPitch > this.basePitch) {
                                this.currentChannel.iKeyConnectionPitch = this.basePitch;
                            }
                            if (this.currentChannel.iKeyConnectionSpeed < 0 && this.currentChannel.iKeyConnectionPitch < this.basePitch) {
                                this.currentChannel.iKeyConnectionPitch = this.basePitch;
                            }
                            // The glide pitch is already scaled by PitchMove, as iPitch is.
                            this.currentChannel.iPitch = this.currentChannel.iKeyConnectionPitch;
                        }
                        // At speed 0 there is no ramp within the buffer; the new pitch takes
                        // effect at once.
                        if (this.controls[1].getSpeed() == 0) {
                            this.currentChannel.dPitch = this.currentChannel.iPitch;
                            this.currentChannel.diPitch = this.currentChannel.iPitch;
                        }
                    }
                    // pitch shake
                    if (this.controls[2].enabled) {
                        if (!this.controls[2].isActivateByPedal() || this.currentChannel.Pedal != 0) {
                            if (!this.currentChannel.Close) {
                                this.currentChannel.iPitchShakeStart += 10;
                            }
                        }
                        if ((!this.controls[2].isStopByRelease() || !this.currentChannel.Close) && this.currentChannel.iPitchShakeStart > this.controls[2].getStartDelay()) {
                            // The phase advances speed*10 thousandths of a radian per buffer;
                            // speed 5 gives 0.05 rad and a cycle of about 126 buffers. The gain
                            // term adds an offset that grows with the count.
                            this.currentChannel.iPitchShakeCount += this.controls[2].getSpeed() * 10;
                            float iShakeAmount = (float) Math.sin(this.currentChannel.iPitchShakeCount / 1000.0F) * this.controls[2].getDepth();
                            if (this.renderMode == 0) {
                                this.currentChannel.iPitch = (int) (this.currentChannel.iPitch + (iShakeAmount + this.currentChannel.iPitchShakeCount * this.controls[2].getGain() / 10000));
                            } else {
                                double diPitchValue = this.currentChannel.diPitch;
                                float diPitchDelta = (iShakeAmount * this.controls[2].getSpeed() / 100.0F + this.currentChannel.iPitchShakeCount * this.controls[2].getGain() / 10000) * 1000.0F;
                                // In interpolated modes the offset is scaled by 1000/PitchMove and
                                // added to the ramp value instead of to iPitch.
                                this.currentChannel.diPitch = diPitchValue + diPitchDelta / this.currentChannel.PitchMove;
                            }
                        }
                    }
                    // volume shake
                    if (this.controls[3].enabled) {
                        if (!this.controls[3].isActivateByPedal() || this.currentChannel.Pedal != 0) {
                            if (!this.currentChannel.Close) {
                                this.currentChannel.iVolumeShakeStart += 10;
                            }
                        }
                        if ((!this.controls[3].isStopByRelease() || !this.currentChannel.Close) && this.currentChannel.iVolumeShakeStart > this.controls[3].getStartDelay()) {
                            this.currentChannel.iVolumeShakeCount += this.controls[3].getSpeed() * 10;
                            // Depth moves both sides together and gain moves them in opposite
                            // directions. A shake of 10 with a pan shake of 5 raises left by 5%
                            // and right by 15%.
                            float volumeShake = (float) Math.sin(this.currentChannel.iVolumeShakeCount / 1000.0F) * this.controls[3].getDepth();
                            float panShake = (float) Math.sin(this.currentChannel.iVolumeShakeCount / 1000.0F) * this.controls[3].getGain();
                            if (this.renderMode == 0) {
                                int volumeL = this.currentChannel.iVolumeL;
                                this.currentChannel.iVolumeL = (int) (volumeL + (volumeShake - panShake) * volumeL / 100.0f);
                                int volumeR = this.currentChannel.iVolumeR;
                                this.currentChannel.iVolumeR = (int) (volumeR + (volumeShake + panShake) * volumeR / 100.0f);
                            } else {
                                this.currentChannel.diVolumeL += ((volumeShake - panShake) * this.currentChannel.dVolumeL) / 100.0f;
                                this.currentChannel.diVolumeR += ((volumeShake + panShake) * this.currentChannel.dVolumeR) / 100.0f;
                            }
                        }
                    }
                }
                // Keeps the nearest-frame position moving forward by at least 1 per frame.
                if (this.currentChannel.iPitch < 1) {
                    this.currentChannel.iPitch = 1;
                }
                // A voice with no data is not rendered but still goes through the end check below.
                if (this.currentSample != null && (this.currentSample.data.samples != null || this.currentSample.data.buffer != null)) {
                    this.sampleData = this.currentSample.data.samples;
                    // With shift 0 and stride 0, both sides read the same element, frame 5 at
                    // element 5.
                    this.bitShift = this.currentSample.data.leftIndex;
                    this.channelStride = this.currentSample.data.rightIndex;
                    // loopMode values above 1 always loop, 1 loops only while the key is held, and
                    // 0 never loops.
                    this.looping = this.currentSample.loopMode <= 1 ? this.currentSample.loopMode != 1 ? false : this.currentChannel.Close ? false : true : true;
                    // ForceLoop loops over the whole data from frame 0; otherwise the loop runs
                    // from startOffset to lastIndex.
                    if (this.currentChannel.ForceLoop) {
                        this.looping = true;
                    }
                    if (this.currentChannel.ForceLoop) {
                        this.loopStart = 0;
                    } else {
                        this.loopStart = this.currentSample.startOffset;
                    }
                    this.loopLength = this.currentChannel.ForceLoop ? this.currentSample.data.frameCount : this.currentSample.lastIndex;
                    this.loopEnd = this.looping ? this.loopLength : this.currentSample.data.frameCount;
                    this.finished = false;
                    // Turns the exclusive count into the last valid frame; frameCount 1000 without
                    // looping gives 999.
                    this.loopEnd--;
                    if (this.sampleData == null) {
                        // Data held only as a buffer is rendered natively, which reports whether
                        // the voice ended.
                        this.finished = NMusic.ChannelProcess(this.currentChannel.Handle, this.renderMode, this.currentChannel, this.currentSample.data.buffer, this.bufferLeft, this.bufferRight, this.bufferLength, this.loopEnd, this.loopStart, this.looping, this.bitShift, this.channelStride);
                    } else {
                        // Modulation can push levels below zero, so they are clamped before
                        // mixing.
                        if (this.currentChannel.iVolumeL < 0) {
                            this.currentChannel.iVolumeL = 0;
                        }
                        if (this.currentChannel.iVolumeR < 0) {
                            this.currentChannel.iVolumeR = 0;
                        }
                        if (this.currentChannel.diVolumeL < 0.0f) {
                            this.currentChannel.diVolumeL = 0.0f;
                        }
                        if (this.currentChannel.diVolumeR < 0.0f) {
                            this.currentChannel.diVolumeR = 0.0f;
                        }
                        // positions are fixed point with 13 fraction bits; mode 0 takes the nearest
                        // sample, mode 1 interpolates linearly, other modes cubically
                        if (this.renderMode == 0) {
                            if (this.currentChannel.iVolumeL > 0 || this.currentChannel.iVolumeR > 0) {
                                for (this.sampleIndex = 0; this.sampleIndex < this.bufferLength && !this.finished; this.sampleIndex++) {
                                    // Position holds 13 fraction bits; dividing by 8192 gives the
                                    // whole frame.
                                    this.positionIndex = (int) (this.currentChannel.Position / 8192L);
                                    if (this.looping && this.positionIndex > this.loopEnd) {
                                        // The overshoot carries into the loop start; with
                                        // loopStart 100, loopEnd 999 and frame 1002 this gives
                                        // 102. The fraction is lost because Position is reset to a
                                        // whole frame.
                                        this.positionIndex = this.loopStart + this.positionIndex - this.loopEnd - 1;
                                        this.currentChannel.Position = this.positionIndex * 8192L;
                                    }
                                    // Past the end, the last frame is held and the voice ends
                                    // after this frame.
                                    if (this.positionIndex > this.loopEnd) {
                                        this.positionIndex = this.loopEnd;
                                        this.finished = true;
                                    }
                                    this.offset0 = this.positionIndex << this.bitShift;
                                    this.bufferLeft[this.sampleIndex] += this.sampleData[this.offset0] * this.currentChannel.iVolumeL;
                                    this.bufferRight[this.sampleIndex] += (long) (this.sampleData[this.offset0 + this.channelStride] * this.currentChannel.iVolumeR);
                                    // In mode 0 the step stays the same for the whole buffer.
                                    this.currentChannel.Position += this.currentChannel.iPitch;
                                }
                            }
                        } else if (this.renderMode == 1) {
                            if (this.currentChannel.diVolumeL > 0.0f || this.currentChannel.diVolumeR > 0.0f) {
                                for (this.sampleIndex = 0; this.sampleIndex < this.bufferLength && !this.finished; this.sampleIndex++) {
                                    this.positionIndex = (int) (this.currentChannel.Position / 8192L);
                                    if (this.looping) {
                                        if (this.positionIndex > this.loopEnd) {
                                            this.positionIndex = this.loopStart + this.positionIndex - this.loopEnd - 1;
                                            this.currentChannel.Position = this.positionIndex * 8192L;
                                            // A looping voice with zero volume ends at the wrap
                                            // instead of looping silently.
                                            if (this.currentChannel.diVolumeL <= 0.0f && this.currentChannel.diVolumeR <= 0.0f) {
                                                this.finished = true;
                                            }
                                        }
                                        // The neighbour frame wraps too, so interpolation across
                                        // the loop seam reads loopStart.
                                        this.nextIndex1 = this.positionIndex + 1;
                                        if (this.nextIndex1 > this.loopEnd) {
                                            this.nextIndex1 = this.loopStart + (this.nextIndex1 - this.loopEnd - 1);
                                        }
                                    } else {
                                        this.nextIndex1 = this.positionIndex + 1;
                                    }
                                    if (this.positionIndex > this.loopEnd) {
                                        this.positionIndex = this.loopEnd;
                                        this.finished = true;
                                    }
                                    // At the end of non-looping data, the neighbour repeats the
                                    // current frame.
                                    if (this.nextIndex1 > this.loopEnd) {
                                        this.nextIndex1 = this.positionIndex;
                                    }
                                    this.offset0 = this.positionIndex << this.bitShift;
                                    this.offset1 = this.nextIndex1 << this.bitShift;
                                    long position = this.currentChannel.Position;
                                    // Position 12288 gives frame 1 and fraction 0.5.
                                    this.fraction = position / 8192.0f - this.positionIndex;
                                    if (this.currentChannel.diVolumeL > 0.0f) {
                                        this.sample0 = this.sampleData[this.offset0];
                                        this.sample1 = this.sampleData[this.offset1];
                                        this.bufferLeft[this.sampleIndex] = (long) (this.bufferLeft[this.sampleIndex] + (this.sample0 + (this.sample1 - this.sample0) * this.fraction) * this.currentChannel.diVolumeL);
                                        this.currentChannel.diVolumeL += this.currentChannel.VolumeMoveL;
                                    }
                                    if (this.currentChannel.diVolumeR > 0.0f) {
                                        this.sample0 = this.sampleData[this.offset0 + this.channelStride];
                                        this.sample1 = this.sampleData[this.offset1 + this.channelStride];
                                        this.bufferRight[this.sampleIndex] = (long) (this.bufferRight[this.sampleIndex] + (this.sample0 + this.fraction * (this.sample1 - this.sample0)) * this.currentChannel.diVolumeR);
                                        this.currentChannel.diVolumeR += this.currentChannel.VolumeMoveR;
                                    }
                                    // The pitch ramps by dPitchChangeValue per frame, and Position
                                    // moves only while the ramped step is positive.
                                    this.currentChannel.diPitch += this.currentChannel.dPitchChangeValue;
                                    if (this.currentChannel.diPitch > 0.0d) {
                                        this.currentChannel.Position = (long) (((double) position) + this.currentChannel.diPitch);
                                    }
                                }
                            }
                        } else if (this.currentChannel.diVolumeL > 0.0f || this.currentChannel.diVolumeR > 0.0f) {
                            // Cubic Catmull-Rom over four frames starting at the current one. At
                            // fraction 0 it returns sample1, and at fraction 1 it returns sample2.
                            for (this.sampleIndex = 0; this.sampleIndex < this.bufferLength && !this.finished; this.sampleIndex++) {
                                this.positionIndex = (int) (this.currentChannel.Position / 8192L);
                                if (this.looping) {
                                    if (this.positionIndex > this.loopEnd) {
                                        this.positionIndex = this.loopStart + this.positionIndex - this.loopEnd - 1;
                                        this.currentChannel.Position = this.positionIndex * 8192L;
                                        if (this.currentChannel.diVolumeL <= 0.0f && this.currentChannel.diVolumeR <= 0.0f) {
                                            this.finished = true;
                                        }
                                    }
                                    this.nextIndex1 = this.positionIndex + 1;
                                    this.nextIndex2 = this.positionIndex + 2;
                                    this.nextIndex3 = this.positionIndex + 3;
                                    if (this.nextIndex1 > this.loopEnd) {
                                        this.nextIndex1 = this.loopStart + (this.nextIndex1 - this.loopEnd - 1);
                                    }
                                    if (this.nextIndex2 > this.loopEnd) {
                                        this.nextIndex2 = this.loopStart + (this.nextIndex2 - this.loopEnd - 1);
                                    }
                                    if (this.nextIndex3 > this.loopEnd) {
                                        this.nextIndex3 = this.loopStart + (this.nextIndex3 - this.loopEnd - 1);
                                    }
                                } else {
                                    this.nextIndex1 = this.positionIndex + 1;
                                    this.nextIndex2 = this.positionIndex + 2;
                                    this.nextIndex3 = this.positionIndex + 3;
                                }
                                if (this.positionIndex > this.loopEnd) {
                                    this.positionIndex = this.loopEnd;
                                    this.finished = true;
                                }
                                // Near the end of non-looping data, each missing neighbour reuses
                                // the one before it.
                                if (this.nextIndex1 > this.loopEnd) {
                                    this.nextIndex1 = this.positionIndex;
                                }
                                if (this.nextIndex2 > this.loopEnd) {
                                    this.nextIndex2 = this.nextIndex1;
                                }
                                if (this.nextIndex3 > this.loopEnd) {
                                    this.nextIndex3 = this.nextIndex2;
                                }
                                this.offset0 = this.positionIndex << this.bitShift;
                                this.offset1 = this.nextIndex1 << this.bitShift;
                                this.offset2 = this.nextIndex2 << this.bitShift;
                                this.offset3 = this.nextIndex3 << this.bitShift;
                                long position = this.currentChannel.Position;
                                this.fraction = position / 8192.0f - this.positionIndex;
                                this.fractionSquared = this.fraction * this.fraction;
                                this.fractionCubed = this.fractionSquared * this.fraction;
                                if (this.currentChannel.diVolumeL > 0.0f) {
                                    this.sample0 = this.sampleData[this.offset0];
                                    this.sample1 = this.sampleData[this.offset1];
                                    this.sample2 = this.sampleData[this.offset2];
                                    this.sample3 = this.sampleData[this.offset3];
                                    this.bufferLeft[this.sampleIndex] = (long) (this.bufferLeft[this.sampleIndex] + (this.sample1 * 2.0f + (this.sample2 - this.sample0) * this.fraction
                                            + (this.sample0 * 2.0f - 5.0f * this.sample1 + 4.0f * this.sample2 - this.sample3) * this.fractionSquared
                                            + (this.sample1 * 3.0f - this.sample0 - this.sample2 * 3.0f + this.sample3) * this.fractionCubed) * 0.5f * this.currentChannel.diVolumeL);
                                    this.currentChannel.diVolumeL += this.currentChannel.VolumeMoveL;
                                }
                                if (this.currentChannel.diVolumeR > 0.0f) {
                                    this.sample0 = this.sampleData[this.offset0 + this.channelStride];
                                    this.sample1 = this.sampleData[this.offset1 + this.channelStride];
                                    this.sample2 = this.sampleData[this.offset2 + this.channelStride];
                                    this.sample3 = this.sampleData[this.offset3 + this.channelStride];
                                    this.bufferRight[this.sampleIndex] = (long) (this.bufferRight[this.sampleIndex] + (this.sample1 * 2.0f + (this.sample2 - this.sample0) * this.fraction
                                            + (2.0f * this.sample0 - 5.0f * this.sample1 + 4.0f * this.sample2 - this.sample3) * this.fractionSquared
                                            + (this.sample1 * 3.0f - this.sample0 - this.sample2 * 3.0f + this.sample3) * this.fractionCubed) * 0.5f * this.currentChannel.diVolumeR);
                                    this.currentChannel.diVolumeR += this.currentChannel.VolumeMoveR;
                                }
                                this.currentChannel.diPitch += this.currentChannel.dPitchChangeValue;
                                if (this.currentChannel.diPitch > 0.0d) {
                                    this.currentChannel.Position = (long) (((double) position) + this.currentChannel.diPitch);
                                }
                            }
                        }
                    }
                }
                if (this.renderMode == 0) {
                    // In mode 0 a voice also ends when both rounded levels reach zero or below.
                    this.finished = this.finished ? true : this.currentChannel.VolumeL <= 0 && this.currentChannel.VolumeR <= 0;
                } else {
                    // Sets up next buffer's ramp from the current step toward iPitch over
                    // bufferLength*pitchSteps frames. From 8192 to 16384 with 512 frames and 2
                    // steps, that is 8 per frame, halfway after one buffer.
                    if (this.pitchSteps == 0) {
                        this.currentChannel.dPitch = this.currentChannel.iPitch;
                        this.currentChannel.dPitchChangeValue = 0.0d;
                    } else {
                        this.currentChannel.dPitch = this.currentChannel.diPitch;
                        this.currentChannel.dPitchChangeValue = (((double) this.currentChannel.iPitch) - this.currentChannel.dPitch) / ((double) (this.bufferLength * this.pitchSteps));
                    }
                    this.finished = this.finished ? true : this.currentChannel.dVolumeL <= 0.0f && this.currentChannel.dVolumeR <= 0.0f;
                }
                // Removing the voice shifts the next one into this index, which is checked next.
                if (this.finished) {
                    removeChannel(this.channelIndex);
                } else {
                    this.channelIndex++;
                }
            }
            // Runs the chain one frame at a time over the end buffers and adds the result into the
            // mix.
            if (this.soundSettings.activeEffects.size() != 0) {
                for (this.sampleIndex = 0; this.sampleIndex < this.bufferLength; this.sampleIndex++) {
                    this.soundSettings.processLongFrames(this.owner.endLeftBuf, this.owner.endRightBuf, this.sampleIndex);
                    this.mixLeft[this.sampleIndex] += this.owner.endLeftBuf[this.sampleIndex];
                    this.mixRight[this.sampleIndex] += this.owner.endRightBuf[this.sampleIndex];
                }
            }
        }
    }

    /**
     * Reads the chain and controls in the layout for the given format version.
     */
    public void read(DataReader input, String version) throws IOException {
        // Before 1.2.0 the state was 448 little-endian ints, 1792 bytes; only entries 6 to 10 are
        // used, for gain, balance, transpose, octave and tune.
        if (SongFile.compareVersions(version, "1.2.0") < 0) {
            int[] trash = new int[448];
            ByteBuffer _buf = ByteBuffer.allocate(trash.length * 4);
            _buf.order(ByteOrder.LITTLE_ENDIAN);
            input.read(_buf.array());
            _buf.asIntBuffer().get(trash);
            this.soundSettings.outputGain = trash[6];
            this.soundSettings.balance = trash[7];
            this.soundSettings.transpose = trash[8];
            this.soundSettings.octave = trash[9];
            this.soundSettings.tune = trash[10];
        } else if (SongFile.compareVersions(version, "1.2.1") < 0) {
            this.soundSettings.readState(input);
            // Before 1.2.1 a second chain state follows; it is read into a throwaway chain so the
            // stream stays aligned.
            new EffectChain().readState(input);
        } else {
            this.soundSettings.readState(input);
        }
        for (int index = 0; index < this.controls.length; index++) {
            this.controls[index].readFrom(input);
            // Before 1.2.4 each control is reset to its default preset after reading.
            if (SongFile.compareVersions(version, "1.2.4") < 0) {
                this.controls[index].setPreset(index);
            }
        }
    }

    /**
     * Writes the chain and then the eight controls, which is the order read expects from 1.2.1 on.
     */
    public void write(DataWriter output) throws IOException {
        int index = 0;
        this.soundSettings.writeState(output);
        while (true) {
            ModulationSettings[] mods = this.controls;
            if (index < mods.length) {
                mods[index].writeTo(output);
                index++;
            } else {
                return;
            }
        }
    }
}
