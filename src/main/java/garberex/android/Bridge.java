/*
 * Acts as the controller's player on Android: it opens and closes AudioTrack and AudioRecord
 * streams, moves sample blocks between them and the Music buffers, manages SoundPool slots for
 * metronome clicks and loaded sounds, and shows dialogs. startOutput must run before
 * writeOutputBlock, and startMonitor before monitorBlock and setMonitorVolume, because those use
 * the streams and Music stored in the shared engine. The stop methods release the streams and null
 * the fields, so a later start builds new ones. resetSoundPool must run before sounds are loaded
 * or played.
 */
package garberex.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;

import com.garberex.android.tools.R;

import java.io.File;

import app.util.AudioController;
import app.util.FileUtils;
import garberex.audio.AudioEffect;
import garberex.music.Music;

class Bridge implements AudioController.Player {
    final AudioEngine engine;
    final Activity activity;
    /**
     * Count returned by the last recorder read, passed on as the length to process and write.
     */
    int bytesRead;

    Bridge(AudioEngine engine,Activity activity){
        this.engine=engine;
        this.activity=activity;
    }

    @Override
    public int getMinOutputBufferSize(int frequency,int channels) {
        // Minimum 16-bit playback buffer size for the rate; any channel count other than 1 is
        // treated as stereo, as it is for input below.
        return AudioTrack.getMinBufferSize(frequency,(channels==1 ? AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO),AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public int getMinInputBufferSize(int frequency,int channels) {
        return AudioRecord.getMinBufferSize(frequency,(channels==1 ? AudioFormat.CHANNEL_IN_MONO:AudioFormat.CHANNEL_IN_STEREO),AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public void setMonitorVolume(int capacity,int progress) {
        // Does nothing until startMonitor has created the monitor track and stored the Music.
        if(engine.monitorTrack==null || engine.music==null)return;
        try {
            // Progress runs from -100 to 100, and only the far side is reduced. For example,
            // progress 40 gives leftShare 60 and rightShare 100.
            int leftShare=Math.min(100,100-progress),rightShare=Math.min(100,100+progress);
            // With capacity 100 and progress 40, left is 60 and right is 100, which become gains
            // of 0.6 and 1.0.
            int left=capacity*leftShare/100,right=capacity*rightShare/100;
            // Dividing by 100 turns the percentages into the gains setStereoVolume takes; errors
            // are ignored.
            engine.monitorTrack.setStereoVolume(left/100f,right/100f);
        }
        catch(Exception ignore){}
    }

    @Override
    @TargetApi(23)
    public void startMonitor(Music music,int frequency,int src,int channels,int bufferSize) {
        // Stores the Music so monitorBlock can use its input buffer, frame count and effects.
        engine.music=music;

        int channelMask = (channels == 1 ? AudioFormat.CHANNEL_IN_MONO:AudioFormat.CHANNEL_IN_STEREO);
        // The recorder and the monitor track get the same bufferSize, and channelMask is then
        // reused for the output side.
        engine.recorder=new AudioRecord(src,frequency,channelMask,AudioFormat.ENCODING_PCM_16BIT,bufferSize);
        channelMask = (channels == 1 ? AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO);

        // From API 23 the track is built with media and music attributes; older devices use the
        // stream-type constructor with the same rate, mask and size.
        if(Build.VERSION.SDK_INT>=23) {
            engine.monitorTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(frequency).setChannelMask(channelMask).build()).setBufferSizeInBytes(bufferSize).build();
        }
        else engine.monitorTrack=new AudioTrack(AudioManager.STREAM_MUSIC,frequency,channelMask,AudioFormat.ENCODING_PCM_16BIT,bufferSize,AudioTrack.MODE_STREAM);

        // Recording starts before the monitor begins playing. monitorBlock() then moves one block from
        // input to output on each call.
        engine.recorder.startRecording();
        engine.monitorTrack.play();
    }

    @Override
    @TargetApi(26)
    public void startOutput(Music music,int frequency,int channels,int bufferSize) {
        // Stores the Music that writeOutputBlock renders from.
        engine.music=music;

        int channelMask=((channels==1) ? AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO);
        // The builder path is taken from API 26; below that the stream-type constructor makes a
        // streaming track with the same format and size.
        if(Build.VERSION.SDK_INT>=26) {
            engine.playTrack=new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(frequency).setChannelMask(channelMask).build()).setBufferSizeInBytes(bufferSize).build();
        }
        else engine.playTrack=new AudioTrack(AudioManager.STREAM_MUSIC,frequency,channelMask,AudioFormat.ENCODING_PCM_16BIT,bufferSize,AudioTrack.MODE_STREAM);

        // The track starts playing at once and then consumes what writeOutputBlock writes.
        engine.playTrack.play();
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void resetSoundPool(int volume) {
        // Clearing both lists first makes slot indices restart at 0 for the new pool.
        engine.soundIds.clear();
        engine.soundPaths.clear();
        engine.soundPool=AndroidHelper.createSoundPool(9);

        // The listener marks each slot once its load completes.
        SoundLoadListener loadListener=new SoundLoadListener(this);
        engine.soundPool.setOnLoadCompleteListener(loadListener);
        // Slots 0 and 1 get the two metronome clicks with empty paths, so their load completion
        // deletes nothing; other sounds start at slot 2.
        engine.soundIds.add(engine.soundPool.load(this.activity,R.raw.metronome0,1));
        engine.soundPaths.add("");
        engine.soundIds.add(engine.soundPool.load(this.activity,R.raw.metronome1,1));
        engine.soundPaths.add("");
    }

    @Override
    public void stopOutput() {
        // The field is nulled even if stop or release throws, so later calls skip the track.
        if(engine.playTrack!=null) {
            try {
                engine.playTrack.stop();
                engine.playTrack.release();
            }catch(Exception ignore){}
            engine.playTrack=null;
        }
    }

    @Override
    public void showAlert(String title,String message,int icon) {
        // Posting to the UI thread lets this be called from any thread.
        activity.runOnUiThread(new AlertRunnable(this,title,message,icon));
    }

    @Override
    public void releaseSoundPool() {
        // With both lists empty, playSound finds no slot and plays nothing until resetSoundPool
        // runs again.
        engine.soundIds.clear();
        engine.soundPaths.clear();
        engine.soundPool.release();
    }

    @Override
    public void monitorBlock() {
        try {
            // Reads up to frameCount values into the Music input buffer, runs the effects over the
            // count read, then writes that count to the monitor track; any exception skips the
            // block.
            bytesRead=engine.recorder.read(engine.music.mixInputBuffer,0,engine.music.frameCount);
            engine.music.applyEffects(bytesRead);
            engine.monitorTrack.write(engine.music.mixInputBuffer,0,bytesRead);
        } catch(Exception ignore){}
    }

    @Override
    public void writeOutputBlock() {
        try {
            // renderBlock(false) fills mixOutputBuffer, and blockFrames * 2 values are written, so
            // blockFrames 256 writes 512.
            engine.music.renderBlock(false);
            engine.playTrack.write(engine.music.mixOutputBuffer, 0, (engine.music.blockFrames * 2));
            // stopRecording closes the writer under the same lock
            synchronized (engine.music) {
                // A recording writer gets the same rendered block, so the file holds what is
                // played.
                if (engine.music.recorder != null) {
                    engine.music.recorder.writeSamples(engine.music.mixOutputBuffer, engine.music.blockFrames);
                }
            }
        } catch(Exception ignore){}
    }

    @Override
    public void loadOctaveSounds() {
        // Fills slots 2 to 8 with seven sounds from consecutive resource ids starting at R.raw.c3:
        // slot 2 gets c3 and slot 8 gets c3 + 6. An existing slot is unloaded before it is
        // replaced, a missing one is appended, and the empty path means load completion deletes
        // nothing.
        for(int i=2;i<9;i++) {
            if (i>=engine.soundIds.size()) {
                engine.soundIds.add(engine.soundPool.load(activity, R.raw.c3 + (i-2), 1));
                engine.soundPaths.add("");
            }
            else {
                engine.soundPool.unload(engine.soundIds.get(i));
                engine.soundIds.set(i, engine.soundPool.load(activity, R.raw.c3 + (i-2), 1));
                engine.soundPaths.set(i,"");
            }
        }
    }

    @Override
    public void playSound(int option,float left,float right,int priority,float rate) {
        // Option 0 plays slot 2, and options -2 and -1 reach the two metronome clicks; an index
        // past the list plays nothing. The loop count 0 plays the sound once.
        int i=option + 2;
        if(i<engine.soundIds.size())engine.soundPool.play(engine.soundIds.get(i),left,right,0,priority,rate);
    }

    @Override
    public void showOptions(String title,String[] items,int[] values,int[] min,int[] max,final AudioEffect effect) {
        // The adapter edits the values array in place and calls effect.updateParams on each
        // change, so the effect gets new settings while the dialog is open.
        VolumeAdapter adapter=new VolumeAdapter(this,activity,R.layout.lst_volume,android.R.id.text1,items,min,max,values,effect);
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(title).setAdapter(adapter,null).setNegativeButton(activity.getString(R.string.close),null).show();
    }

    @Override
    public void loadSound(int option,String source) {
        // slots 0 and 1 hold the metronome clicks
        int i=option+2;
        try{
            // When the slot does not exist yet, the sound is appended. The source path is stored
            // so SoundLoadListener can delete source + ".wav" after loading, and a failed load is
            // ignored.
            if(i>=engine.soundIds.size()) {
                engine.soundIds.add(engine.soundPool.load(source,1));
                engine.soundPaths.add(source);
            }
            else {
                engine.soundPool.unload(engine.soundIds.get(i));
                engine.soundIds.set(i,engine.soundPool.load(source,1));
                engine.soundPaths.set(i,source);
            }
        }catch(Exception ignore){}
    }

    @Override
    public void stopMonitor() {
        // The recorder and the monitor track are torn down separately, each nulled even if stop or
        // release throws.
        if(engine.recorder!=null) {
            try {
                engine.recorder.stop();
                engine.recorder.release();
            }catch(Exception ignore){}
            engine.recorder=null;
        }

        if(engine.monitorTrack!=null) {
            try {
                engine.monitorTrack.stop();
                engine.monitorTrack.release();
            }catch(Exception ignore){    }
            engine.monitorTrack=null;
        }
    }

    @Override
    public String decodeToPcm(String name) {
        // Returns the path of the decoded file, or an empty string when decoding fails or throws,
        // or when the device is below API 16.
        String output="";
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                String converted = garberex.android.FileUtils.getStoragePath(this.activity) + File.separator + FileUtils.getFileName(name,true) + ".convert";
                // A failed decode deletes any output file it left, so no stale .convert file
                // remains.
                if(!(AudioDecoder.decodeToPcm(name, converted))){
                    if(FileUtils.isFile(converted))FileUtils.deleteFile(converted);
                }
                else output=converted;
            }
        }catch(Exception ignore){}
        return output;
    }
}
