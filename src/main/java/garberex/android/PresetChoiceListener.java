/*
 * Applies one of six fixed keyboard layouts chosen from a dialog list. The chosen label becomes
 * the keyboard name, and choices 0 to 5 each set key count, start key and span on the activity's
 * shared ChordScale. The keyboard list is then refreshed and the layout applied; any other choice
 * changes only the name.
 */
package garberex.android;

import android.content.DialogInterface;

import app.keyboard.ChordScale;

class PresetChoiceListener implements DialogInterface.OnClickListener{
	final KeyboardSizeClickListener keyboardListener;
	final String[] presets;

	PresetChoiceListener(KeyboardSizeClickListener keyboardListener, String[] presets) {
		this.keyboardListener = keyboardListener;
		this.presets = presets;
	}

	@Override public void onClick(final DialogInterface dl, final int which){
		final ChordScale chordScale=keyboardListener.adapter.activity.chordScale;
		chordScale.modelName=presets[which];
		// Example: choice 5 gives 88 keys starting at 21, shown in the settings dialog as span 21.
		switch(which){
			case 0:
				chordScale.keyCount=25;
				// startKey counts from 0 as in the settings spinner; startChord is the shown span
				// minus one.
				chordScale.startKey=48;
				chordScale.startChord=11;
				break;
			case 1:
				chordScale.keyCount=32;
				chordScale.startKey=53;
				chordScale.startChord=12;
				break;
			case 2:
				chordScale.keyCount=49;
				chordScale.startKey=48;
				chordScale.startChord=17;
				break;
			case 3:
				chordScale.keyCount=61;
				chordScale.startKey=36;
				chordScale.startChord=17;
				break;
			case 4:
				chordScale.keyCount=76;
				chordScale.startKey=28;
				chordScale.startChord=19;
				break;
			case 5:
				chordScale.keyCount=88;
				chordScale.startKey=21;
				chordScale.startChord=20;
				break;
		}
		keyboardListener.adapter.activity.keyboardListAdapter.notifyDataSetChanged();
		keyboardListener.adapter.activity.applyKeyboard();
	}
}
