/*
 * Holds the audio state that the Bridge it creates reads and writes: the sound pool, its
 * index-aligned lists of ids and source paths, the playback, monitor and record streams, and the
 * current Music. queryAudioConfig reads the device's preferred output rate and buffer size into a
 * new AudioController and attaches a Bridge that works on this engine as the controller's player.
 */
package garberex.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;

import app.util.AudioController;
import garberex.music.Music;

public class AudioEngine {
    SoundPool soundPool;
    /**
     * soundIds and soundPaths stay index-aligned, so slot i of each describes the same sound;
     * SoundLoadListener relies on this when it looks up a loaded id.
     */
    ArrayList<Integer> soundIds=new ArrayList<>();
    ArrayList<String> soundPaths=new ArrayList<>();
    AudioTrack playTrack=null,monitorTrack=null;
    AudioRecord recorder=null;
    Music music=null;

    @TargetApi(17)
    public AudioController queryAudioConfig(Activity activity) {

        AudioController controller=new AudioController();
        try {
            // AudioManager.getProperty needs API 17. On older devices, and where the device reports
            // no value, outputSampleRate and framesPerBuffer stay unset, and the player is still attached.
            if (Build.VERSION.SDK_INT >= 17) {
                AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                String rate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), frames = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                if (rate != null && frames != null) {
                    controller.outputSampleRate = rate;
                    controller.framesPerBuffer = frames;
                }
            }
        }catch(Exception ignore) {}
        controller.addPlayer(new Bridge(this,activity));
        return controller;
    }
}
