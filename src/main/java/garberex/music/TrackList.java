/*
 * Keeps one song part as a list of timed events plus per-track settings, stores them in a fixed
 * binary layout, and plays them back through a ChannelPlayer and the shared Music mixes and
 * sequencer. Events arrive through addEvent and its wrappers, which append them unsorted and set
 * their enabled flag. When needed, seek sorts them by tick, which clears that flag, and rewinds
 * the cursor. The caller then passes the current tick to processEvents, which walks the list in
 * order and hands each due event to dispatch, where a numeric code picks a voice, mix, sequencer
 * or tempo action. readContent and writeContent use the same field order, and sorting, merging,
 * dispatching and event processing are synchronized on the instance.
 */
package garberex.music;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import garberex.audio.EffectChain;
import garberex.audio.WavInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class TrackList extends SongFile
{
    /**
     * Number of Track entries in the stored channel block. Before version 1.2.9 it is forced to 13
     * on load, and it is recomputed from channels.size() on save.
     */
    int channelCount = 0;
    /**
     * Voice player for this list, built in the constructor. reset and getAudioPlayer test it for
     * null; most other methods dereference it directly.
     */
    ChannelPlayer player;
    /**
     * Grown on demand by getChannel, so asking for any index creates every missing Track up to it.
     */
    ArrayList<Track> channels = new ArrayList();
    /**
     * Timed events, kept in loopEnd (tick) order once sortEvents has run. Their enabled flag is
     * true for events added since the last sort: mergeAudioEvents looks only at those, and
     * processEvents dispatches only events whose flag is false.
     */
    ArrayList<SampleInfo> events = new ArrayList();
    int heldCount = 0;
    /**
     * Index of the next event processEvents will fetch. Seek, clear and mergeAudioEvents set it to
     * 0, and setCursorToEnd moves it to the end.
     */
    int playIndex;
    int repeatCount = 1;
    byte routing = (byte)0;
    /**
     * Tick offset subtracted from the incoming tick in processEvents, so event ticks are measured
     * from the position given to seek.
     */
    int startPos;
    /**
     * Set by addEvent and reset and cleared by seek after sorting. readContent leaves it
     * unchanged.
     */
    boolean needsSort;
    boolean paused = false;
    boolean muted = false;
    /**
     * Current mix values passed to every playPhrase and applyVolume call. clear resets them to
     * 100, 0 and 1000, and dispatch codes 51 to 54 change them.
     */
    int volume;
    int pan;
    int reverb;
    int divisor = 1;
    ModulationSettings[] modulations = new ModulationSettings[8];
    int[] mapping = null;
    /**
     * Event fetched from the list but not yet dispatched. It is null once the list is exhausted or
     * cleared.
     */
    SampleInfo currentEvent;
    EffectChain sfxPlayer;
    /**
     * Result of the latest processEvents call: whether the list still has work or a voice is still
     * sounding.
     */
    boolean playing;
    /**
     * Key handed to dispatch as midiReference. It is either the event's length or that value run
     * through transposeNote.
     */
    int resolvedKey;
    /**
     * mergeAudioEvents acts only when this is 2, and dispatch code 65 only when it is 1. reset
     * sets it to 1, and readContent loads it from the stream.
     */
    public byte state;
    public byte subMode;
    short shortParam;
    public int system;
    /**
     * Current instrument index in presetBank. setPattern and dispatch code 62 set it, and most
     * playback calls pass it to the player.
     */
    public int preset;
    byte byteParam;
    public boolean mute;
    public boolean solo;
    public boolean loopFlag;
    public int beat;
    public int measure;
    public int tick;
    /**
     * Passed to playPhrase. Dispatch code 11 sends setPedal(0) only when this is -1.
     */
    public int speed;
    /**
     * An int flag rather than a boolean: dispatch codes 11 and 12 set it to 0 and 1, and it is
     * forwarded to playPhrase.
     */
    public int enabled;
    public int offset;
    /**
     * reset sets it to 127. It is otherwise only read from and written to the stream.
     */
    public int velocity;
    int pendingVariation = -1;
    int savedSystem, savedPreset, savedLowLimit, savedHighLimit, savedVariation;
    boolean savedEnabled;

    /**
     * Wraps raw 16-bit PCM into a fresh Sample at the music's output rate and channel count, then
     * attaches it to a new event. The frame count is pcmLength / outputChannels, so 1000 shorts in
     * stereo give 500 frames. pcm must hold at least pcmLength values.
     */
    public void addPcmEvent(int delayTicks, short panning, int rootPitch, short[] pcm, int pcmLength, int loopPosMs)
    {
        Sample sound = new Sample();
        sound.name = "";
        sound.volume = 100;
        sound.tuning = 0;
        sound.fineTune = 0;
        sound.flags = 0;
        sound.loopMode = 0;
        sound.startOffset = 0;
        sound.lastIndex = 0;
        sound.data.configure(this.music.outputRate, this.music.outputChannels, new short[pcmLength], pcmLength / this.music.outputChannels);
        System.arraycopy(pcm, 0, sound.data.samples, 0, pcmLength);

        // The arguments land in addEvent's slots as follows: panning becomes the event type,
        // rootPitch the position, loopPosMs the loopStart and delayTicks the tick (loopEnd), with
        // rate 0. delayTicks must be zero or more, because addEvent returns null for a negative
        // tick and evt is used directly below.
        SampleInfo evt = this.addEvent(panning, rootPitch, 0, loopPosMs, delayTicks, 0);
        evt.sample = sound;
    }

    /**
     * Returns the Track at channelIndex, first appending new Tracks until the list is long enough.
     * On an empty list, index 5 creates six Tracks. A negative index reaches ArrayList.get and
     * throws.
     */
    public Track getChannel(int channelIndex)
    {
        while (this.channels.size() <= channelIndex)
        {
            this.channels.add(new Track());
        }
        return this.channels.get(channelIndex);
    }

    public TrackList(AudioController notifier, Music parentChart, int index)
    {
        super(notifier, parentChart, index);
        // The player is created only after the superclass constructor has returned, which is why
        // reset checks it for null.
        this.player = new ChannelPlayer(parentChart);
    }

    /**
     * Clears the enabled flag on every event, then orders the list by loopEnd with a stable sort,
     * so events on the same tick keep their insertion order. Because the flag is cleared, every
     * event becomes dispatchable by processEvents, and any events mergeAudioEvents had not yet
     * joined are no longer seen as pending. Any exception from sorting is caught and ignored.
     */
    public synchronized void sortEvents()
    {
        Iterator<SampleInfo> it = this.events.iterator();
        while (it.hasNext())
        {
            SampleInfo phrase = it.next();
            phrase.enabled = false;
        }
        try
        {
            class EventComparator implements Comparator<SampleInfo>
            {
                public int compare(SampleInfo first, SampleInfo second)
                {
                    return first.loopEnd - second.loopEnd;
                }
                EventComparator()
                {
                }
            }
            // Ascending loopEnd: ticks 30, 10, 20 come out as 10, 20, 30.
            Collections.sort(this.events, new EventComparator());
        }
        catch (Exception er)
        {
        }
    }

    /**
     * Rewinds playback so that list ticks count from tickPosition. With seek(480), an event at
     * tick 0 fires once processEvents receives 480. It sorts first when events were added, so the
     * cursor walks them in tick order, then stops the player's voices and reapplies the effect
     * chain.
     */
    public void seek(int tickPosition)
    {
        // Setting the cursor to 0 makes processEvents fetch a fresh first event and drop any stale
        // currentEvent.
        this.playIndex = 0;
        this.startPos = tickPosition;
        if (this.needsSort == true)
        {
            sortEvents();
            this.needsSort = false;
        }
        this.player.releaseAll(false);
        if (this.player.soundSettings != null)
        {
            this.player.soundSettings.applyEffects(true);
        }
    }

    // joins the pending audio events into the first of them and drops the rest
    public synchronized void mergeAudioEvents()
    {
        int start;
        int k;
        // Runs only when state is 2 and the list is non-empty. Otherwise it just resets the cursor
        // below.
        if (this.state == (byte)2)
            if (this.events.size() > 0)
            {
                start = 0;
                // Finds the first event of type 101 that still has its enabled flag set (added
                // since the last sort). If there is none, start becomes -1 and nothing is merged.
                do
                {
                    if (start < this.events.size())
                    {
                        if (((SampleInfo)this.events.get(start)).enabled == true)
                            if (((SampleInfo)this.events.get(start)).type == (short)101)
                                break;
                        ++start;
                    }
                    else
                    {
                        start = -1;
                        break;
                    }
                }
                while (true);
                if (start != -1)
                {
                    // Sums the byte size of every pending event with sample data from start
                    // onward.
                    int totalSize = 0;
                    k = start;
                    while (k < this.events.size())
                    {
                        if (((SampleInfo)this.events.get(k)).enabled == true)
                            if (((SampleInfo)this.events.get(k)).sample != null)
                                if (((SampleInfo)this.events.get(k)).sample.data != null)
                                    totalSize += ((SampleInfo)this.events.get(k)).sample.data.sizeInBytes();
                        ++k;
                    }
                    // The byte count is halved to get the number of 16-bit values. Two events of
                    // 4000 and 2000 bytes give 3000 shorts.
                    totalSize /= 2;
                    short[] samples = new short[totalSize];
                    int offset = 0;
                    k = start;
                    // Copies each pending type-101 sample back to back in list order. With the
                    // sizes above, the first fills values 0 to 1999 and the second 2000 to 2999.
                    while (k < this.events.size())
                    {
                        if (((SampleInfo)this.events.get(k)).enabled == true)
                            if (((SampleInfo)this.events.get(k)).type == (short)101)
                                if (((SampleInfo)this.events.get(k)).sample != null)
                                    if (((SampleInfo)this.events.get(k)).sample.data != null)
                                    {
                                        int length = ((SampleInfo)this.events.get(k)).sample.data.sizeInBytes();
                                        length /= 2;
                                        System.arraycopy(((SampleInfo)this.events.get(k)).sample.data.samples, 0, samples, offset, length);
                                        offset += length;
                                    }
                        ++k;
                    }
                    ((SampleInfo)this.events.get(start)).enabled = false;
                    ((SampleInfo)this.events.get(start)).position = start;
                    k = start;
                    ((SampleInfo)this.events.get(start)).loopEnd = ((SampleInfo)this.events.get(k)).loopEnd;
                    k = start;
                    ((SampleInfo)this.events.get(start)).sample.data.samples = samples;
                    k = start;
                    ((SampleInfo)this.events.get(k)).sample.data.frameCount = totalSize / ((SampleInfo)this.events.get(k)).sample.data.channels;
                    k = start;
                    ((SampleInfo)this.events.get(start)).rate = ((SampleInfo)this.events.get(k)).sample.data.framesToMillis(((SampleInfo)this.events.get(k)).sample.data.frameCount);
                    // Removes the remaining pending type-101 events after the merged one. After a
                    // removal the index stays put, because the next element shifts into that slot.
                    ++start;
                    while (start < this.events.size())
                    {
                        if (((SampleInfo)this.events.get(start)).enabled == true
                                && ((SampleInfo)this.events.get(start)).type == (short)101)
                            this.events.remove(start);
                        else
                            ++start;
                    }
                }
            }
        // The cursor is reset even when nothing was merged, since the list may have shrunk.
        this.playIndex = 0;
    }

    /**
     * Linear scan for the first event whose tick is at or after posInTicks. It assumes the list is
     * sorted. With ticks 0, 96 and 192, position 100 gives 2. It returns -1 when every event is
     * earlier or the list is empty.
     */
    public int indexAtTick(int posInTicks)
    {
        int k;
        k = 0;
        while (k < this.events.size())
        {
            if (((SampleInfo)this.events.get(k)).loopEnd >= posInTicks)
                return k;
            ++k;
        }
        return -1;
    }

    /**
     * Creates and appends an event: subLength is stored as loopStart and tickTime as loopEnd, the
     * tick that processEvents and the sort key use. A negative tickTime adds nothing and returns
     * null. The event is marked pending (enabled), the list as needing a sort, and the music as
     * dirty.
     */
    public SampleInfo addEvent(short type, int position, int length, int subLength, int tickTime, int rate)
    {
        SampleInfo result = null;
        if (tickTime >= 0)
        {
            result = new SampleInfo();
            result.type = type;
            result.position = position;
            result.length = length;
            result.loopStart = subLength;
            result.loopEnd = tickTime;
            result.rate = rate;
            // In mode 0 the song length grows to cover the event's last tick, tickTime + rate - 1.
            // For example, tick 960 with rate 240 gives 1199.
            if (this.mode == 0)
            {
                if (this.music.sequencer.songLength < tickTime + rate - 1)
                {
                    this.music.sequencer.songLength = tickTime + rate - 1;
                }
            }
            result.enabled = true;
            this.events.add(result);
            this.needsSort = true;
            this.music.dirty = true;
        }
        return result;
    }

    /**
     * Reports soundSettings.outputGain as the position. It returns 0 when there is no player or
     * effect chain.
     */
    public int getPlayPosition()
    {
        if (this.getAudioPlayer() == null)
        {
            return 0;
        }
        else
        {
            int k = this.player.soundSettings.outputGain;
            return k;
        }
    }

    /**
     * Stores ms into soundSettings.outputGain. Without an effect chain the call does nothing.
     */
    public void setPlayPosition(int ms)
    {
        if (this.getAudioPlayer() == null)
        {
            return ;
        }
        else
        {
            this.player.soundSettings.outputGain = ms;
            return ;
        }
    }

    /**
     * Restores the header fields to their defaults, empties the event list through clear, and
     * forces a sort before the next playback. The player's channel count is reset only if the
     * player already exists.
     */
    @Override
    public void reset(boolean empty)
    {
        this.title = "";
        this.state = 1;
        this.subMode = 0;
        this.shortParam = 0;
        this.system = 0;
        this.preset = 0;
        this.byteParam = 0;
        this.mute = false;
        this.solo = false;
        this.loopFlag = false;
        this.beat = 0;
        this.measure = 0;
        this.tick = 0;
        this.speed = 1;
        this.enabled = 1;
        this.offset = 0;
        this.velocity = 127;
        if (this.player != null)
        {
            this.player.channelCount = 0;
        }
        this.startPos = 0;
        this.needsSort = true;
        this.clear();
    }

    @Override
    public void readContent(DataReader reader, boolean empty) throws IOException
    {
        // The field order below must match writeContent exactly. Each value is read in the order
        // it was written.
        super.readContent(reader,empty);
        this.state = reader.readByte();
        this.subMode = reader.readByte();
        this.shortParam = reader.readShortLE();
        this.system = reader.readIntLE();
        // The stored preset goes through setPattern, which also loads the instrument's phrase in
        // mode 0, not just the field.
        this.setPattern(reader.readIntLE());
        this.byteParam = reader.readByte();
        this.mute = reader.readBoolean();
        this.solo = reader.readBoolean();
        this.loopFlag = reader.readBoolean();
        this.beat = reader.readIntLE();
        this.measure = reader.readIntLE();
        this.tick = reader.readIntLE();
        int i = 0;
        // 25 four-byte slots are skipped. writeContent fills them with zeros.
        while(i < 25)
        {
            reader.readInt();
            i += 1;
        }

        this.channelCount = (reader.readIntLE());
        // For files older than 1.2.9, the stored count is read but replaced by 13.
        if(compareVersions(this.version, "1.2.9") < 0)
        {
            this.channelCount = (13);
        }

        // The channel block is present when mode is 0 or the file predates 1.2.8. writeContent
        // writes it only in mode 0.
        if(this.mode == 0 || compareVersions(this.version, "1.2.8") < 0)
        {
            i = 0;
            // First pass reads one flag per channel. Second pass reads a Track body only for
            // channels whose flag is true, the same flag writeContent uses to decide which bodies
            // to write.
            while(i < this.channelCount)
            {
                this.getChannel(i).muted = (reader.readBoolean());
                i += 1;
            }

            i = 0;
            while(i < this.channelCount)
            {
                if(this.getChannel(i).muted)
                {
                    this.getChannel(i).readFrom(reader, this.version);
                }
                i += 1;
            }
        }

        i = 0;
        // Seven padding bytes, written as zeros by writeContent.
        while(i < 7)
        {
            reader.readByte();
            i += 1;
        }

        this.speed = (reader.readIntLE());
        this.enabled = (reader.readIntLE());
        this.offset = (reader.readIntLE());
        this.velocity = (reader.readIntLE());
        // Player state comes before the event count, so the player must already exist, which the
        // constructor ensures.
        this.player.read(reader, this.version);
        int count = reader.readIntLE();
        i = 0;
        // Stored events are appended without going through addEvent. Their enabled flag is
        // whatever evt.read restores, and the music is not marked dirty. In mode 0 each event
        // still extends the song length by the same rule as addEvent.
        while(i < count)
        {
            SampleInfo evt = new SampleInfo();
            evt.read(reader);
            if(this.mode == 0)
            {
                if(this.music.sequencer.songLength < evt.loopEnd + evt.rate - 1)
                {
                    this.music.sequencer.songLength = evt.loopEnd + evt.rate - 1;
                }
            }

            this.events.add(evt);
            i += 1;
        }
    }

    @Override
    public String getTypeName()
    {
        return "Tracks";
    }

    @Override
    public void writeContent(DataWriter writer) throws IOException
    {
        // Writes the fields in the order readContent reads them, including zero padding for the
        // skipped slots.
        super.writeContent(writer);
        writer.writeByte(this.state);
        writer.writeByte(this.subMode);
        writer.writeShortLE(this.shortParam);
        writer.writeIntLE(this.system);
        writer.writeIntLE(this.preset);
        writer.writeByte(this.byteParam);
        writer.writeBoolean(this.mute);
        writer.writeBoolean(this.solo);
        writer.writeBoolean(this.loopFlag);
        writer.writeIntLE(this.beat);
        writer.writeIntLE(this.measure);
        writer.writeIntLE(this.tick);
        int i = 0;
        while(i < 25)
        {
            writer.writeInt(0);
            i += 1;
        }

        // The count is refreshed from the list, so Tracks created by getChannel calls since
        // loading are counted.
        this.channelCount = (this.channels.size());
        writer.writeIntLE(this.channelCount);
        // The channel block is written only in mode 0. readContent reads it for mode 0, or for any
        // mode when the file is older than 1.2.8.
        if(this.mode == 0)
        {
            i = 0;
            while(i < this.channelCount)
            {
                writer.writeBoolean(this.getChannel(i).muted);
                i += 1;
            }

            i = 0;
            while(i < this.channelCount)
            {
                if(this.getChannel(i).muted)
                {
                    this.getChannel(i).writeTo(writer);
                }
                i += 1;
            }
        }

        i = 0;
        while(i < 7)
        {
            writer.writeByte(0);
            i += 1;
        }

        writer.writeIntLE(this.speed);
        writer.writeIntLE(this.enabled);
        writer.writeIntLE(this.offset);
        writer.writeIntLE(this.velocity);
        this.player.write(writer);
        int count = this.events.size();
        writer.writeIntLE(count);
        i = 0;
        while(i < count)
        {
            this.events.get(i).write(writer);
            i += 1;
        }
    }

    /**
     * Shifts the note by the difference in pitch class between the reference and
     * sequence.velocity. The first row of chordIntervals whose source entry matches the note's pitch
     * class then adjusts it further, unless that target entry is -1. midiReference / 12 picks the
     * target chord row, so it must stay within chordIntervals.
     */
    public int transposeNote(int midiNote, int midiReference, Part sequence)
    {
        short[] mappingSource;
        short[] mappingTarget;
        // Moves the note by the pitch-class difference: note 64 with velocity 60 and reference 26
        // gives 64 - 0 + 2 = 66.
        int result = midiNote - sequence.velocity % 12 + midiReference % 12;
        int division = midiNote % 12;
        int start = 0;
        // Each chordIntervals row needs at least 12 entries unless a match ends the loop early.
        // With pitch class 4 matching a source entry whose target entry is 3, 66 becomes 66 - (4 -
        // 3) = 65.
        while(start < 12)
        {
            mappingSource = this.music.chordIntervals[sequence.width];
            mappingTarget = this.music.chordIntervals[midiReference / 12];
            if(division != mappingSource[start] || mappingTarget[start] == -1)
            {
                ++start;
            }
            else
            {
                result -= mappingSource[start] - mappingTarget[start];
                break;
            }
        }
        return result;
    }

    /**
     * Empties the events and resets the cursor, currentEvent and the volume, pan and reverb
     * values. needsSort and startPos are left as they are.
     */
    public void clear()
    {
        if(this.events != null)
        {
            this.events.clear();
        }
        this.playIndex = 0;
        this.volume = 100;
        this.pan = 0;
        this.reverb = 1000;
        this.currentEvent = null;
    }

    public int size()
    {
        return this.events.size();
    }

    /**
     * Removing an event does not touch playIndex.
     */
    public void removeEvent(int index)
    {
        // Later events shift down by one. If playIndex was 5 and index 2 is removed, the next
        // fetch returns the event that was at 6.
        this.events.remove(index);
    }

    /**
     * Last tick covered by the final event, loopEnd + rate - 1 (tick 960 with rate 240 gives
     * 1199), or 0 for an empty list. It is meaningful only when the list is sorted.
     */
    public int getEndTick()
    {
        int result = 0;
        if(this.events.size() > 0)
        {
            result = this.events.get(this.events.size() - 1).loopEnd;
            result += this.events.get(this.events.size() - 1).rate - 1;
        }
        return result;
    }

    /**
     * Returns the player's effect chain, or null when there is no player.
     */
    public EffectChain getAudioPlayer()
    {
        EffectChain s= null;
        if(this.player == null)
        {
            return s;
        }
        else
        {
            return this.player.soundSettings;
        }
    }

    /**
     * With the cursor at the end, processEvents fetches nothing more. An event already held in
     * currentEvent is still dispatched when due.
     */
    public void setCursorToEnd()
    {
        this.playIndex = this.events.size();
    }

    /**
     * Moves the cursor to the first event at or after currentPos and returns true. If there is
     * none, it points at the last event (0 on an empty list) and returns false. With ticks 0, 96
     * and 192, tick 300 gives index 2 and false. currentEvent and startPos are not touched.
     */
    public boolean seekToTick(int currentPos)
    {
        boolean result = false;
        int id = indexAtTick(currentPos);
        if(id != -1)
        {
            result = true;
        }
        else
        {
            id = Math.max(0, this.events.size() - 1);
        }
        this.playIndex = id;
        return result;
    }

    /**
     * Stores the preset and, in mode 0, loads its phrase: variant 0 when the instrument has used
     * modes, otherwise -1.
     */
    public void setPattern(int index)
    {
        this.preset = index;
        if(this.mode == 0)
        {
            int id = -1;
            if(this.music.presetBank.getInstrument(index).usedModes > 0)
            {
                id = 0;
            }
            this.player.loadPhrase(index, id);
        }
    }

    public boolean isEmpty()
    {
        return this.events.size() == 0;
    }

    /**
     * Replaces every event with a single sample loaded from a WAV file. It returns true only for a
     * valid 16-bit file. Because clear runs first, any failure leaves the list empty.
     */
    public boolean loadWave(String fName)
    {
        boolean result = false;
        try
        {
            this.clear();
            WavInput wav = new WavInput(fName, this.ui);
            try
            {
                if(wav.valid == 1)
                {
                    if(wav.bitsPerSample == 16)
                    {
                        Sample smp = new Sample();
                        smp.name = "";
                        smp.volume = 100;
                        smp.tuning = 0;
                        smp.fineTune = 0;
                        smp.flags = 0;
                        smp.loopMode = 0;
                        smp.startOffset = 0;
                        smp.lastIndex = 0;
                        smp.data.sampleRate = wav.sampleRate;
                        smp.data.bitDepth = (byte)wav.bitsPerSample;
                        smp.data.channels = (byte)wav.channels;
                        smp.data.frameCount = wav.frameCount;
                        // The sample buffer holds sizeInBytes() / 2 shorts, the same byte-to-value
                        // rule mergeAudioEvents uses.
                        smp.data.samples = new short[smp.data.sizeInBytes() / 2];
                        if(smp.data.channels == 1)
                        {
                            smp.data.leftIndex = 0;
                            smp.data.rightIndex = 0;
                        }
                        else
                        {
                            smp.data.leftIndex = 1;
                            smp.data.rightIndex = 1;
                        }
                        wav.readSamples(smp.data.samples, smp.data.frameCount);
                        // Added as a pending type-101 event at tick 0, lasting the file's duration
                        // in ms with loopStart 100. As a pending event, mergeAudioEvents can join
                        // it with later ones.
                        SampleInfo evt = this.addEvent((short)101, 0, 0, 100, 0, wav.getDurationMs());
                        evt.sample = smp;
                        result = true;
                    }
                }
            }
            finally
            {
                // The file is closed whether reading succeeds or throws. IOException from opening
                // or reading then makes the method return false.
                wav.close();
            }
        }
        catch (IOException att)
        {
        }
        return result;
    }

    /**
     * The cursor reported here is the player's phrase index, not playIndex.
     */
    public int getCursor()
    {
        return this.player.phraseIndex;
    }

    public void refresh()
    {
        this.player.savePhrase(this.preset);
    }

    /**
     * Forwards to dispatch with shifted slots: channel goes to midiReference, length to
     * trackIndex, tickTime to length, and rate to paramTime. param3 and paramRate are 0.
     */
    public void addNote(int type, int note, int channel, int length, int tickTime, int rate)
    {
        this.dispatch(type, note, channel, length, 0, tickTime, 0, rate, null);
    }

    /**
     * Runs one event or control action selected by funcIndex. 1 to 4 start and stop notes, 11 to
     * 14 flags, 41 to 65 player and preset settings, 101 sample playback, 201 to 206 sequencer
     * sections, and 211 to 246 fades, tempo and mix settings. Codes not listed are ignored.
     */
    public synchronized void dispatch(int funcIndex, int midiNote, int midiReference, int trackIndex, int param3, int length, int paramRate, int paramTime, Sample sp)
    {
        int i;
        Part found;
        switch(funcIndex)
        {
            case 1:

                // with the hold controller on, the last still held note is played again
                if(this.player.controls != null && this.player.controls[1].enabled)
                {
                    int replay;
                    // Decided before removal: no replay when the stack is non-empty, controls[1]
                    // speed is 0 and the released note is not the top. With [60, 64, 67],
                    // releasing 67 replays 64, while releasing 60 replays nothing.
                    if(this.player.controlCount > 0
                            && this.player.controls[1].getSpeed() == 0
                            && this.player.scratchA[this.player.controlCount - 1] != midiNote)
                    {
                        replay = 0;
                    }
                    else
                    {
                        replay = 1;
                    }

                    i = 0;
                    // Removes the first entry equal to midiNote by shifting every later entry of
                    // all five arrays down by one.
                    while(i < this.player.controlCount)
                    {
                        if(this.player.scratchA[i] == midiNote)
                        {
                            this.player.controlCount--;
                            if(this.player.controlCount != i)
                            {
                                while(i < this.player.controlCount)
                                {
                                    this.player.scratchA[i] = this.player.scratchA[i + 1];
                                    this.player.scratchB[i] = this.player.scratchB[i + 1];
                                    this.player.scratchC[i] = this.player.scratchC[i + 1];
                                    this.player.scratchD[i] = this.player.scratchD[i + 1];
                                    this.player.scratchE[i] = this.player.scratchE[i + 1];
                                    i++;
                                }
                            }
                            break;
                        }
                        else
                        {
                            i++;
                        }
                    }

                    // While notes remain held and the player has channels, the switch ends here
                    // whether or not a replay happened, so the release below is not reached.
                    if(this.player.controlCount > 0
                            && this.player.channelCount != 0)
                    {
                        if(replay != 0)
                        {
                            this.player.playPhrase(this.player.scratchA[this.player.controlCount - 1], this.player.scratchB[this.player.controlCount - 1],
                                    this.player.scratchC[this.player.controlCount - 1], this.player.scratchD[this.player.controlCount - 1] == 4, this.player.scratchE[this.player.controlCount - 1],
                                    this.preset, this.system, this.volume, this.pan, 0, 0,
                                    paramRate + this.player.soundSettings.tune, this.reverb, this.speed, this.enabled, true, -1, paramTime);
                        }
                        break;
                    }
                }
                // Otherwise the stack is emptied and only the voice matching midiNote is released.
                this.player.controlCount = 0;
                this.player.releaseById(midiNote);
                break;
            case 2:
            case 4:

                // Code 4 differs from 2 only in the boolean passed here. The pitch argument is
                // paramRate plus the effect chain's tune.
                this.player.playPhrase(midiNote, midiReference, trackIndex,
                        funcIndex == 4, length, this.preset, this.system, this.volume, this.pan, 0, 0,
                        paramRate + this.player.soundSettings.tune, this.reverb, this.speed, this.enabled, true, -1, paramTime);
                if(this.player.controls!= null)
                {
                    if(this.player.controls[1].enabled)
                    {
                        // When the stack is full, the note still plays but is not recorded for
                        // replay.
                        if(this.player.controlCount < this.player.scratchA.length)
                        {
                            this.player.scratchA[this.player.controlCount] = midiNote;
                            this.player.scratchB[this.player.controlCount] = midiReference;
                            this.player.scratchC[this.player.controlCount] = trackIndex;
                            this.player.scratchD[this.player.controlCount] = funcIndex;
                            this.player.scratchE[this.player.controlCount] = length;
                            this.player.controlCount++;
                        }
                    }
                }
                break;
            case 3:

                this.player.releaseAll(false);
                break;
            case 11:

                this.enabled = 0;
                if(this.speed == -1)
                {
                    this.player.setPedal(0);
                }
                break;
            case 12:

                this.enabled = 1;
                break;
            case 13:

                // Entering solo stops all voices. Code 202 also skips its phrase playback while
                // solo is set.
                this.solo = true;
                this.player.releaseAll(false);
                break;
            case 14:

                this.solo = false;
                break;
            case 41:

                // Codes 41 to 43 set transpose, octave or tune on the player's chain and on the
                // chain of every used mode of the current preset, provided the preset is below
                // presetBank.count(-1).
                this.player.soundSettings.transpose = midiReference;
                if(this.preset < this.music.presetBank.count(-1))
                {
                    for(i = 0; i < this.music.presetBank.getInstrument(this.preset).usedModes; i++)
                    {
                        if(this.music.presetBank.getInstrument(this.preset).modes[i].chain != null)
                        {
                            this.music.presetBank.getInstrument(this.preset).modes[i].chain.transpose = (midiReference);
                        }
                    }
                }
                break;
            case 42:

                this.player.soundSettings.octave = midiReference;
                if(this.preset < this.music.presetBank.count(-1))
                {
                    for(i = 0; i < this.music.presetBank.getInstrument(this.preset).usedModes; i++)
                    {
                        if(this.music.presetBank.getInstrument(this.preset).modes[i].chain != null)
                        {
                            this.music.presetBank.getInstrument(this.preset).modes[i].chain.octave = (midiReference);
                        }
                    }
                }
                break;
            case 43:

                this.player.soundSettings.tune = midiReference;
                if(this.preset < this.music.presetBank.count(-1))
                {
                    for(i = 0; i < this.music.presetBank.getInstrument(this.preset).usedModes; i++)
                    {
                        if(this.music.presetBank.getInstrument(this.preset).modes[i].chain != null)
                        {
                            this.music.presetBank.getInstrument(this.preset).modes[i].chain.tune = (midiReference);
                        }
                    }
                }
                break;
            case 51:

                // Keeps the sign but masks the magnitude to 16 bits: 70000 becomes 4464 and -70000
                // becomes -4464.
                if(midiReference < 0)
                {
                    this.volume = -('\uffff' & -midiReference);
                }
                else
                {
                    this.volume = '\uffff' & midiReference;
                }
                // Codes 51 to 54 pass the same targets, and midiNote == 0 is passed as the final
                // flag.
                this.player.applyVolume(trackIndex, midiNote, this.volume, this.pan, this.reverb, midiNote == 0);
                break;

            case 52:

                this.pan = midiReference;
                this.player.applyVolume(trackIndex, midiNote, this.volume, this.pan, this.reverb, midiNote == 0);
                break;
            case 53:

                this.reverb = midiReference;
                this.player.applyVolume(trackIndex, midiNote, this.volume, this.pan, this.reverb, midiNote == 0);
                break;
            case 54:

                // Unlike code 53, this adds to the reverb value, so repeated events accumulate.
                this.reverb += midiReference;
                this.player.applyVolume(trackIndex, midiNote, this.volume, this.pan, this.reverb, midiNote == 0);
                break;

            case 61:
                // A nonzero midiNote loads the phrase. Zero only records the index without
                // loading.
                if(midiNote != 0)
                {
                    this.player.loadPhrase(this.preset, midiReference);
                }
                else
                {
                    this.player.phraseIndex = midiReference;
                }
                break;
            case 62:

                // Index 0 and out-of-range indexes are ignored, so preset 0 can't be chosen by
                // this code. Code 63 applies the same bounds to the system bank.
                if(midiReference > 0 && midiReference < this.music.presetBank.count(-1))
                {

                    this.preset = midiReference;
                    if(midiNote != 0)
                    {
                        this.player.loadPhrase(midiReference, 0);
                    }
                }
                break;
            case 63:

                if(midiReference > 0 && midiReference < this.music.systemBank.count(-1))
                {
                    this.system = midiReference;
                }
                break;

            case 64:

                // Copies an existing track's stored effects into the player's chain, using music
                // control flags 13 to 18. The track must have its flag set, the same one that
                // marks a stored body.
                if(midiReference >= 0 && midiReference < this.channels.size())
                {
                    if(this.getChannel(midiReference).muted)
                    {
                        this.player.soundSettings.copySettings(this.getChannel(midiReference).effects,
                                this.music.controlFlags[13], this.music.controlFlags[14],
                                this.music.controlFlags[15], this.music.controlFlags[16],
                                this.music.controlFlags[17], false, this.music.controlFlags[18]);
                        // When flag 19 is set, every player control slot is also copied from the
                        // track. The track needs at least as many slots as the player has
                        // controls.
                        if(this.music.controlFlags[19])
                        {
                            int slot = 0;
                            while(true)
                            {
                                if(slot < this.player.controls.length)
                                {
                                    this.player.controls[slot].copyFrom(this.getChannel(midiReference).slots[slot]);
                                    ++slot;
                                }
                                else
                                {
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 65:
                // Edits one modulation control: midiNote picks the control, midiReference the
                // property (0 to 7), and trackIndex supplies the value. It edits the player's own
                // controls when phraseIndex is outside the preset's used modes, and otherwise
                // those of the current mode.
                if(this.state == (byte)1)
                {
                    ModulationSettings[] ctls = null;
                    if(this.player.phraseIndex < 0
                            || this.player.phraseIndex >= this.music.presetBank.getInstrument(this.preset).usedModes)
                    {
                        ctls = this.player.controls;
                    }
                    else
                    {
                        ctls = this.music.presetBank.getInstrument(this.preset).modes[this.player.phraseIndex].controls;
                    }
                    if(ctls != null && midiNote >= 0 && midiNote < ctls.length)
                    {
                        switch(midiReference)
                        {
                            case 0:

                                ctls[midiNote].enabled = trackIndex != 0;
                                break;
                            case 1:

                                ctls[midiNote].setStartDelay(trackIndex);
                                break;
                            case 2:

                                ctls[midiNote].setActivateByPedal(trackIndex != 0);
                                break;
                            case 3:

                                ctls[midiNote].setStopByRelease(trackIndex != 0);
                                break;

                            case 4:

                                ctls[midiNote].setSpeed(trackIndex);
                                break;

                            case 5:

                                ctls[midiNote].setDepth(trackIndex);
                                break;

                            case 6:

                                ctls[midiNote].setGain(trackIndex);
                                break;

                            case 7:

                                ctls[midiNote].setMode((byte)trackIndex);
                                break;
                        }
                    }
                    // After editing a mode's controls, the phrase is reloaded from that mode.
                    if(this.player.phraseIndex >= 0
                            && this.player.phraseIndex < this.music.presetBank.getInstrument(this.preset).usedModes)
                    {
                        this.player.loadPhrase(this.preset, this.player.phraseIndex);
                    }
                }
                break;
            case 101:

                EffectChain sfx = this.music.secondaryMix;
                // The gain range is spread by balance around outputGain and capped at 100%.
                // For example, a gain of 80 with balance 20 gives a range of 64 to 80.
                int vmin = sfx.outputGain * Math.min(100, 100 - sfx.balance) / 100;
                // sp must be non-null. The pitch value scales tune + 8192 by the sample-to-music
                // rate ratio: tune 0 with a 22050 Hz sample in 44100 Hz music gives 4096.
                int vmax = sfx.outputGain * Math.min(100, 100 + sfx.balance) / 100;
                this.player.assignChannel(midiNote, funcIndex, midiReference, 0,
                        (sfx.tune + 8192) * sp.data.sampleRate / this.music.sampleRate, 1000,
                        length, vmin, vmax, (byte)0, (byte)0, (byte)100,
                        (byte)0, false, false, 0, 0, sp, true, -1);
                // The voice just assigned is taken to be the last player channel. Its start point
                // is the time from param3 (processEvents passes the event's tick) to
                // sequencer.bar, converted to frames and multiplied by 8192 in long arithmetic.
                this.player.channels[this.player.channelCount - 1].Position
                        = sp.data.millisToFrames(this.music.sequencer.bar - param3) * 8192L;
                break;
            case 201:

                // If midiReference names no section, the lane at trackIndex is cleared, every
                // track of its primary bank is silenced, and the primary is removed. An
                // out-of-range lane index does nothing more. If a section is found, it is queued
                // on that lane.
                this.player.releaseAll(true);
                if(this.music.sequencer.findSectionById(midiReference) == null)
                {
                    if(trackIndex < 0 || trackIndex >= this.music.sequencer.lanes.length)
                    {
                        break;
                    }
                    this.music.sequencer.lanes[trackIndex].items.clear();
                    if(this.music.sequencer.lanes[trackIndex].primary != null)
                    {
                        for(TrackList track : this.music.sequencer.tracksOf(this.music.sequencer.lanes[trackIndex].primary.bank))
                        {
                            track.player.releaseAll(false);
                        }

                        this.music.sequencer.lanes[trackIndex].primary = null;
                    }
                }
                else
                {
                    this.music.sequencer.queueSection(trackIndex, this.music.sequencer.findSectionById(midiReference));
                }
                break;
            case 202:

                i = 0;
                while(true)
                {
                    if(i < this.music.sequencer.lanes.length)
                    {
                        // The chord is applied to every lane first. The phrases below play only
                        // when the preset is nonzero, no lane is active and auto-restart is off.
                        this.music.sequencer.applyChord(i, midiReference);
                        ++i;
                    }
                    else
                    {
                        break;
                    }
                }

                if((this.preset != 0)
                        && (this.music.sequencer.activeLaneMask() == 0)
                        && (!this.music.autoRestart))
                {
                    this.player.releaseAll(true);
                    if(!this.solo)
                    {
                        i = 0;
                        // Each of the low 12 bits of midiReference whose voice is not already
                        // active plays phrase id i at note i + 36. Bits 0, 4 and 7 give ids 0, 4
                        // and 7 with notes 36, 40 and 43.
                        while(i <= 11)
                        {
                            if(((1 << i & midiReference) == 0) || (this.player.isActive(i, true)))
                            {
                                ++i;
                            }
                            else
                            {

                                this.player.playPhrase(i, i + 36, 100, false,
                                        -1, this.preset, this.system, this.volume, this.pan, 0, 0,
                                        paramRate + this.player.soundSettings.tune, 1000, this.speed, this.enabled, true, -1, 0);
                                ++i;
                            }
                        }
                    }
                }
                break;

            case 203:

                this.player.releaseAll(true);
                // When no section matches, findSectionById's result (which the code above tests
                // for null) is passed on as the lane's next section.
                this.music.sequencer.setLaneNext(trackIndex, this.music.sequencer.findSectionById(midiReference));
                break;
            case 204:

                found = this.music.sequencer.findSectionById(midiReference);
                if(found != null)
                {
                    // A found section is marked modified only if it loops or its maximum length
                    // exceeds 10.
                    if((found.looping)
                            || (this.music.sequencer.maxLength(midiReference) > 10))
                    {
                        found.modified = true;
                    }
                }
                break;
            case 205:

                this.music.sequencer.queueRepeat();
                break;
            case 206:

                this.music.sequencer.queueSkip();
                break;
            case 211:

                this.music.startFade(midiReference, trackIndex);
                break;
            case 212:

                this.music.resetFade();
                break;
            case 221:

                this.music.swingEnabled = midiReference > 0;
                break;
            case 222:

                this.music.tempo = midiReference;
                break;
            case 223:

                // Copies tempo and curve from the chosen system into system 0. Index 0 itself is
                // excluded by the bounds test, and the source curve must be at least as long as
                // system 0's.
                if(midiReference > 0 && midiReference < this.music.systemBank.count(-1))
                {
                    SystemPart dst = this.music.systemBank.getSystem(0);
                    SystemPart src = this.music.systemBank.getSystem(midiReference);
                    dst.tempo = src.tempo;
                    i = 0;
                    while(i < dst.curve.values.length)
                    {
                        dst.curve.values[i] = src.curve.values[i];
                        ++i;
                    }

                }
                break;

            case 224:

                if(midiReference >= 0 && midiReference < this.channels.size())
                {
                    this.music.primaryMix.copySettings(this.getChannel(midiReference).effects,
                            this.music.controlFlags[2], this.music.controlFlags[3],
                            this.music.controlFlags[4], this.music.controlFlags[5],
                            this.music.controlFlags[6], false, this.music.controlFlags[7]);
                }
                break;
            case 225:

                if(midiReference >= 0 && midiReference < this.channels.size())
                {
                    // The track's hasValues count becomes the pattern length. When it is nonzero,
                    // the track's controls overwrite the static Music.defaultNoteMask, which every
                    // Music instance shares.
                    this.music.patternLength = (this.getChannel(midiReference).hasValues);
                    if(this.music.patternLength != 0)
                    {
                        int maskIndex = 0;
                        while(true)
                        {
                            if(maskIndex < Music.defaultNoteMask.length)
                            {
                                Music.defaultNoteMask[maskIndex] = this.getChannel(midiReference).controls[maskIndex];
                                ++maskIndex;
                            }
                            else
                            {
                                break;
                            }
                        }

                    }
                }
                break;

            case 231:

                this.music.primaryMix.transpose = midiReference;
                break;
            case 232:

                this.music.primaryMix.octave = midiReference;
                break;
            case 241:

                // Codes 241 to 246 toggle activeOnly and rebuild the list for a mix. 243 and 244
                // change both the secondary and output mixes.
                this.music.primaryMix.activeOnly = false;
                this.music.primaryMix.rebuildActiveList();
                break;
            case 242:

                this.music.primaryMix.activeOnly = true;
                this.music.primaryMix.rebuildActiveList();
                break;
            case 243:

                this.music.secondaryMix.activeOnly = false;
                this.music.secondaryMix.rebuildActiveList();
                this.music.outputMix.activeOnly = false;
                this.music.outputMix.rebuildActiveList();
                break;
            case 244:

                this.music.secondaryMix.activeOnly = true;
                this.music.secondaryMix.rebuildActiveList();
                this.music.outputMix.activeOnly = true;
                this.music.outputMix.rebuildActiveList();
                break;
            case 245:

                this.music.tertiaryMix.activeOnly = false;
                this.music.tertiaryMix.rebuildActiveList();
                break;
            case 246:

                this.music.tertiaryMix.activeOnly = true;
                this.music.tertiaryMix.rebuildActiveList();
                break;
            default:
                break;
        }
    }

    /**
     * Called with the current tick i. Dispatches, in list order, every event whose tick has been
     * reached relative to startPos, and returns whether playback should continue. It relies on the
     * list being sorted, as seek ensures.
     */
    public synchronized boolean processEvents(int i, Part piece, int maxId, int instrumentIndex)
    {
        this.playing = true;
        // A fresh fetch happens when nothing is held or after a rewind. An empty list or exhausted
        // cursor leaves playing false.
        if((this.currentEvent == null) || (this.playIndex == 0))
        {
            if(this.playIndex < this.events.size())
            {
                this.currentEvent = this.events.get(this.playIndex);
                ++this.playIndex;
                this.playing = true;
            }
            else
            {
                this.currentEvent = null;
                this.playing = false;
            }
        }
        // With startPos 480, an event at tick 96 becomes due once i reaches 576.
        while((this.currentEvent != null) && (i - this.startPos >= this.currentEvent.loopEnd))
        {
            if(maxId != 0)
            {
                // Only note events (2 and 4) are transposed, and only when maxId is nonzero and
                // the instrument's velocity mode is 0.
                if(((this.currentEvent.type == 2) || (this.currentEvent.type == 4))
                        && (this.music.presetBank.getInstrument(this.preset).velocityMode == 0))
                {
                    this.resolvedKey = transposeNote(this.currentEvent.length, instrumentIndex, piece);
                }
                else
                {
                    this.resolvedKey = this.currentEvent.length;
                }
            }
            else
            {
                this.resolvedKey = this.currentEvent.length;
            }
            // long notes that are already well past their end are not started any more
            if(((this.currentEvent.rate <= 0)
                    || (this.currentEvent.loopEnd < 10)
                    || (i - this.startPos <= this.currentEvent.loopEnd + this.currentEvent.rate + 10)
                    || (this.currentEvent.type != 2))
                    && !this.currentEvent.enabled)
            {
                // Event fields map to dispatch slots: position to midiNote, the resolved key to
                // midiReference, loopStart to trackIndex, the tick to param3, rate to length, and
                // subtype to paramRate.
                this.dispatch(this.currentEvent.type, this.currentEvent.position,
                        this.resolvedKey, this.currentEvent.loopStart, this.currentEvent.loopEnd, this.currentEvent.rate,
                        this.currentEvent.subtype, 0, this.currentEvent.sample);
            }
            // At the end of the list, playing stays true only while the last event is not type 1,
            // its voice is still active and its rate is not negative. With currentEvent cleared,
            // the next call finds nothing and returns false unless the piece loops.
            if(this.playIndex >= this.events.size())
            {
                this.playing = this.currentEvent != null &&
                        (this.currentEvent.type != 1)
                        && (this.player.isActive(this.currentEvent.position, false))
                        && (this.currentEvent.rate >= 0);
                this.currentEvent = null;
                break;
            }
            else
            {
                this.currentEvent = this.events.get(this.playIndex);
                ++this.playIndex;
                this.playing = true;
            }

        }
        // For a looping piece, the end tick overrides the result above, and all voices are
        // released once it is reached.
        if(piece.looping)
        {
            this.playing = (i - this.startPos < piece.end);
            if(this.playing == false)
            {
                this.player.releaseAll(false);
            }
        }

        return this.playing;
    }

    /**
     * Adds an event at tickTime. The rate argument is stored as loopStart, and the stored rate is
     * 0.
     */
    public void scheduleEvent(int tickTime, short kind, int position, int length, int rate)
    {
        int k;
        switch(kind)
        {
            // A type-1 event closes the latest note (type 2 or 4) at the same position by setting
            // its rate to the inclusive tick span. A note at 100 closed at 159 gets rate 60.
            // Without such a note nothing is added.
            case 1:

                k = this.events.size()-1;
                while (k>=0)
                {
                    if((this.events.get(k).position == position)
                            && ((this.events.get(k).type == 2) || (this.events.get(k).type == 4)))
                        break;
                    else
                        --k;
                }
                if(k>=0)
                {
                    this.events.get(k).rate = tickTime - this.events.get(k).loopEnd + 1;
                    this.addEvent(kind, position, length, rate, tickTime, 0);
                    return;
                }
                break;
            default:

                switch(kind)
                {
                    case 51:

                    case 52:

                    case 53:

                        // Codes 51 to 53 are recorded only while the player has channels.
                        if(this.player.channelCount != 0)
                        {
                            this.addEvent(kind, position, length, rate, tickTime, 0);
                        }
                        break;
                    default:

                        this.addEvent(kind, position, length, rate, tickTime, 0);
                        break;
                }
        }
    }

    /**
     * Records an event at tick i, with channel as position, key as length and velocity as
     * loopStart. The created event is not returned, and a negative i adds nothing.
     */
    public void addEventAt(int i, short func, int channel, int key, int velocity)
    {
        SampleInfo e = this.addEvent(func, channel, key, velocity, i, 0);
    }

}
