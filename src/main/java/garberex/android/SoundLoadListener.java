/*
 * Runs when the sound pool finishes loading a sample: it finds the sample's slot by id, deletes
 * the file at the slot's source path plus ".wav" when that path is non-empty, and sets the path to
 * "." for the slot.
 */
package garberex.android;

import android.media.SoundPool;

import app.util.FileUtils;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final Bridge bridge;
    SoundLoadListener(Bridge bridge){
        this.bridge=bridge;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool,int sampleId,int status){
        int sound=bridge.engine.soundIds.indexOf(sampleId);
        if(sound>=0) {
            if(!bridge.engine.soundPaths.get(sound).isEmpty())
                FileUtils.deleteFile(bridge.engine.soundPaths.get(sound) + ".wav");
            bridge.engine.soundPaths.set(sound,".");
        }
    }
}
