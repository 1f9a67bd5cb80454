package garberex.android;

import android.content.DialogInterface;

import app.model.ChordScale;

/**
 * Applies a preset keyboard layout by the chosen list position; the preset name comes from presets
 * at the same index.
 */
class PresetChoiceListener implements DialogInterface.OnClickListener{
	final KeyboardSizeClickListener keyboardListener;
	final String[] presets;

	PresetChoiceListener(KeyboardSizeClickListener keyboardListener, String[] presets) {
		this.keyboardListener = keyboardListener;
		this.presets = presets;
	}

	@Override public void onClick(final DialogInterface dl, final int which){
		final ChordScale chordScale=keyboardListener.adapter.activity.keyboard;
		chordScale.name=presets[which];
		// Positions past 5 keep the previous key count, start note and span but still take the new
		// name.
		switch(which){
			case 0:
				chordScale.keyCount=25;
				// startNote counts from 0 as in the settings spinner; spanIndex is the shown span
				// minus one.
				chordScale.startNote=48;
				chordScale.spanIndex=11;
				break;
			case 1:
				chordScale.keyCount=32;
				chordScale.startNote=53;
				chordScale.spanIndex=12;
				break;
			case 2:
				chordScale.keyCount=49;
				chordScale.startNote=48;
				chordScale.spanIndex=17;
				break;
			case 3:
				chordScale.keyCount=61;
				chordScale.startNote=36;
				chordScale.spanIndex=17;
				break;
			case 4:
				chordScale.keyCount=76;
				chordScale.startNote=28;
				chordScale.spanIndex=19;
				break;
			case 5:
				chordScale.keyCount=88;
				chordScale.startNote=21;
				chordScale.spanIndex=20;
				break;
		}
		keyboardListener.adapter.activity.keyboardAdapter.notifyDataSetChanged();
		keyboardListener.adapter.activity.keyboardListAdapter.notifyDataSetChanged();
		keyboardListener.adapter.activity.applyKeyboard();
	}
}
