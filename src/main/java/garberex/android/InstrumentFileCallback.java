/*
 * Loads a chosen instrument or sample file onto a track of the activity's music, and opens the
 * downloads screen when more instruments are requested. The load runs on a new thread behind a
 * progress dialog, with audio output stopped around it while playing. On success the track may
 * become the selected one, the event is logged, and view updates are posted back to the UI thread.
 */
package garberex.android;

import java.io.File;

import app.util.FileUtils;

class InstrumentFileCallback implements FileDialog.FileSelectionListener {
	final MainActivity activity;

	InstrumentFileCallback(final MainActivity activity) {
		this.activity=activity;
	}

	@Override public void onDownloadMore(){
		activity.openDownloads("Instrument", false, true);
	}

	@Override public void onFileChosen(final File file, final int index){
		// Indices at or past trackNames.length are ignored without showing any dialog.
		if(index<activity.trackNames.length){
			final ProgressHelper awaitDialog=new ProgressHelper(activity);
			awaitDialog.setMessageGravity(0);
			awaitDialog.setMessage(activity.getString(R.string.awaitSampleLoad));
			awaitDialog.show();
			final String path=file.getPath();
			new Thread(){
				@Override public void run(){
					// Choice 0 loads onto the track named at trackNames[13] rather than
					// trackNames[0].
					final String target=(index==0?activity.trackNames[13]:activity.trackNames[index]);
					if(activity.playing)
						activity.music.stopOutput();
					boolean result;
					// Files ending in ".Instrument" load as whole track files; any other file
					// loads as a sample.
					if(FileUtils.matchesExtension(path, ".Instrument")){
						result=activity.music.loadTrackFile(activity.music.findTrack(0, target), path, false);
					}else{
						result=activity.music.loadTrackSample(activity.music.findTrack(0, target), 60, path, (byte)0);
					}
					if(activity.playing)
						activity.resumePlayback();
					if(result){
						// For choices 1 to 4, tracks 1 onward in group 0 whose state is 1 are
						// deactivated before the chosen track is selected.
						if(index>=1&&index<=4){
							for(int j=1;j<activity.trackNames.length;j++)
								if(activity.music.getTrackInGroup(0, j).state==1)
									activity.music.setTrackActive(activity.music.getTrackInGroup(0, j), false);
							activity.selectTrack(activity.trackNames[index], true);
						}
						if(index!=0){
							final String trackName=activity.music.findTrack(0, activity.trackNames[index]).title;
							activity.logEvent("Instrument", activity.music.getPresetName(activity.music.findTrack(0, trackName).preset), "Loaded");
						}
						// The load runs off the UI thread, so view changes are posted back to it.
						activity.runOnUiThread(new Runnable(){
							@Override public void run(){
								activity.setViewMode(5, false);
								activity.refreshViews();
								if(activity.trackDialog!=null&&activity.trackDialog.isShowing()){
									activity.trackDialog.cancel();
									activity.trackDialog.dismiss();
									activity.trackDialog=null;
									activity.onInstrumentLoaded(index==0);
								}
							}
						});
					}
					// Reached on success and failure alike.
					awaitDialog.dismiss();
				}
			}.start();
		}
	}
}
