/*
 * Builds the rows of the chord panel list. Each position maps to an index: 0, 2, 5, 7 and 12 are
 * coloured bands, 1, 3, 4 and 6 are control rows, and every other index is a track row whose
 * buttons act on a track found by name in the main activity's trackNames. Every listener keeps
 * this adapter to reach mainActivity or captions. Several call notifyDataSetChanged after changing
 * a track, so the row's checkbox or icon is rebuilt from the new track state.
 */
package garberex.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ChordListAdapter extends ArrayAdapter<String>
{
	MainActivity mainActivity;
	/**
	 * When false, position 0 is treated as index 7. The list then starts at the blue band and
	 * shows only the track rows below the fixed controls.
	 */
	boolean primary;
	/**
	 * Caption strings shared with the listeners; ResetDefaultsClickListener rewrites entry 1.
	 */
	ArrayList captions;

	/**
	 * stringList supplies each row's text, which ArrayAdapter writes into the listId view.
	 */
	ChordListAdapter(MainActivity owner, Context context, int layoutId, int listId, List stringList, boolean primary, ArrayList captions)
	{
		super(context, layoutId, listId, stringList);
        mainActivity = owner;
		this.primary = primary;
		this.captions = captions;
	}

	/**
	 * Each row is made anew: the cases hide widgets and colour rows that a reused view would keep.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, null, parent);
		TextView text1 = v.findViewById(android.R.id.text1);
		TextView text2 = v.findViewById(android.R.id.text2);
		CheckBox checkBox = v.findViewById(R.id.chordCheckBox);
		Button button1 = v.findViewById(R.id.chordButton1);
		Button button2 = v.findViewById(R.id.chordButton2);
		Button button3 = v.findViewById(R.id.chordButton3);
		mainActivity.styleListItem(v, text1);

		// Set up the row for its position; a non-primary list skips the first seven rows

		int selectedIndex = primary ? position : position + 7;
		// Band indexes only get a colour and no listeners; control rows and track rows wire all
		// three buttons.
		switch(selectedIndex)
		{
			case 0:
				v.setBackgroundColor(0xFF008000);
				break;

			case 1:
				// Control rows 1 and 3 hide the checkbox. Rows 4, 6 and the track rows hide text1
				// instead and move its text onto the checkbox.
				checkBox.setVisibility(View.GONE);
				text2.setText("Quarter Tone (QT)");
				button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bright_edit, 0, 0, 0);
				button1.setContentDescription(mainActivity.getString(R.string.btn_playerNoop));
				button1.setOnClickListener(new PlayClickListener(this));
				button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_control, 0, 0, 0);
				button2.setContentDescription(mainActivity.getString(R.string.check_panic));
				button2.setOnClickListener(new ClearClickListener(this));
				button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.broom, 0, 0, 0);
				button3.setContentDescription(mainActivity.getString(R.string.menu_default));
				button3.setOnClickListener(new ResetDefaultsClickListener(this));
				break;

			case 2:
				v.setBackgroundColor(0xFFFF0000);
				break;

			case 3:
				checkBox.setVisibility(View.GONE);
				text2.setText("Rhythm & Chord");
				button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.x_small, 0, 0, 0);
				button1.setContentDescription(mainActivity.getString(R.string.btn_exit));
				button1.setOnClickListener(new ClosePanelClickListener(this));
				button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
				button2.setContentDescription(mainActivity.getString(R.string.btn_apply));
				button2.setOnClickListener(new ApplyClickListener(this));
				// The icon follows subMode of the track named by trackNames[13]: -1 gives
				// metronome_none, and any other value gives metronome_white.
				button3.setCompoundDrawablesWithIntrinsicBounds(mainActivity.music.findTrack(0, mainActivity.trackNames[13]).subMode == -1 ? R.drawable.metronome_none : R.drawable.metronome_white, 0, 0, 0);
				button3.setContentDescription(mainActivity.getString(R.string.aniciepy_v3));
				button3.setOnClickListener(new ToggleFlagClickListener(this));
				break;

			case 4:
				text1.setVisibility(View.GONE);
				text2.setText("Extended chord");
				checkBox.setText(text1.getText());
				// The box shows checked when the track's solo is false; ToggleNoteClickListener
				// writes the inverse back.
				checkBox.setChecked(!mainActivity.music.findTrack(0, mainActivity.trackNames[13]).solo);
				checkBox.setOnClickListener(new ToggleNoteClickListener(this));
				button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bright_edit_all, 0, 0, 0);
				button1.setContentDescription(mainActivity.getString(R.string.btn_playerNoop));
				button1.setOnClickListener(new PlayFirstClickListener(this));
				button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_control, 0, 0, 0);
				button2.setContentDescription(mainActivity.getString(R.string.btn_rename));
				button2.setOnClickListener(new RenameChordClickListener(this, text2));
				button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nimbus, 0, 0, 0);
				button3.setContentDescription(mainActivity.getString(R.string.btn_delete));
				button3.setOnClickListener(new ActionAt13Listener(this));
				break;

			case 5:
				v.setBackgroundColor(0xFFFF8000);
				break;

			case 6:
				text1.setVisibility(View.GONE);
				text2.setText(mainActivity.trackNames[12]);
				checkBox.setText(text1.getText());
				// Same inverted solo display, for the track named by trackNames[12].
				checkBox.setChecked(!mainActivity.music.findTrack(0, mainActivity.trackNames[12]).solo);
				checkBox.setOnClickListener(new ToggleFlagListener(this));
				button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bulb, 0, 0, 0);
				button1.setContentDescription(mainActivity.getString(R.string.btn_playerNoop));
				button1.setOnClickListener(new RefreshListener(this));
				button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_control, 0, 0, 0);
				button2.setContentDescription(mainActivity.getString(R.string.btn_rename));
				button2.setOnClickListener(new StartPlaybackListener(this, text2));
				button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete, 0, 0, 0);
				button3.setContentDescription(mainActivity.getString(R.string.btn_undo));
				button3.setOnClickListener(new StopTrackConfirmListener(this));
				break;

			case 7:
				v.setBackgroundColor(0xFF0080C8);
				break;

			case 12:
				v.setBackgroundColor(0xFF0080C8);
				break;

			default:
				// Index 12 is a band, so indexes above it shift down one before 7 is subtracted.
				// For example, 8 gives trackNames[1], 11 gives trackNames[4] and 13 gives
				// trackNames[5]; in the non-primary list, position 1 is index 8.
				if(selectedIndex > 12)
					selectedIndex--;
				selectedIndex -= 7;
				text1.setVisibility(View.GONE);
				// A track holding more than two entries gets the " (recorded)" suffix on its
				// label.
				if(mainActivity.music.findTrack(0, mainActivity.trackNames[selectedIndex]).size() > 2)
					text2.setText(mainActivity.trackNames[selectedIndex] + " (recorded)");
				else
					text2.setText(mainActivity.trackNames[selectedIndex]);
				checkBox.setText(text1.getText());
				// Unlike rows 4 and 6, this box shows the track's loopFlag directly, not inverted.
				checkBox.setChecked(mainActivity.music.findTrack(0, mainActivity.trackNames[selectedIndex]).loopFlag);
				checkBox.setOnClickListener(new ToggleOptionListener(this, selectedIndex));
				button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bright_edit_all, 0, 0, 0);
				button1.setContentDescription(mainActivity.getString(R.string.btn_playerNoop));
				button1.setOnClickListener(new PlayIndexListener(this, selectedIndex));
				button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_control, 0, 0, 0);
				button2.setContentDescription(mainActivity.getString(R.string.btn_rename));
				// text1 is hidden but still holds the row's string, so it serves as the label
				// passed to these listeners.
				button2.setOnClickListener(new PlayTrackListener(this, text1, selectedIndex));
				button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option, 0, 0, 0);
				button3.setContentDescription(mainActivity.getString(R.string.btn_options));
				button3.setOnClickListener(new ItemOptionsClickListener(this, selectedIndex, text1));
		}
		return v;
	}
};
