/*
 * Binds each row of the keyboard settings list. Row 0 summarises the model and leads to settings,
 * size presets and reset; every other row is built from a ChordScale command description and shows
 * that control's current bindings, found with findCommand. Each button gets a new listener that
 * holds this adapter and the row position, and reaches the activity through this adapter's
 * activity field. Descriptions that contain a "|" become option rows, and their play button opens
 * OptionsClickListener instead of starting a binding.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.ChordScale;
import garberex.music.Music;

/**
 * List of the keyboard model settings. Row 0 configures the keyboard itself; row n (n >= 1) maps to
 * control n-1 in ChordScale.commandDescriptions and commandCodes.
 */
class KeyboardListAdapter extends ArrayAdapter<String> {

	/**
	 * Shared with every listener created here, which reach chordScale, the dialogs and
	 * assignControl through it.
	 */
	final MainActivity activity;
	/**
	 * The chord listeners take the clicked row's label from this list by list position, not from
	 * the adapter's own items.
	 */
	final ArrayList entries;
	
	KeyboardListAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, List objects, ArrayList entries) {
		super(context, resource, textViewResourceId, objects);
		this.activity=activity;
		this.entries=entries;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or reuses the row and fills text1; the branches below set
		// visibility, colours and listeners again because a recycled view keeps the previous row's
		// state.
		View view=super.getView(position, convertView, parent);
		ImageView icon=view.findViewById(com.unity3d.ads.R.id.icon);
		TextView textView1=view.findViewById(android.R.id.text1);
		TextView textView2=view.findViewById(android.R.id.text2);
		Button playButton=view.findViewById(R.id.playButton);
		Button repeatButton=view.findViewById(R.id.repeatButton);
		Button moreButton=view.findViewById(R.id.moreButton);
		textView1.setTextColor(Color.BLACK);
		if (position==0) { // configuration settings
			view.setBackgroundColor(0xffffb267);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.action_settings);
			textView1.setText(activity.chordScale.modelName);
			textView2.setTextColor(Color.BLACK);
			// Lowest note as name plus octave, e.g. startKey 60 gives noteNames[0][0] and octave
			// 5. One is added to startChord for display.
			textView2.setText(activity.chordScale.keyCount+" keys, from "+Music.noteNames[0][activity.chordScale.startKey%12]+activity.chordScale.startKey/12+", "+(activity.chordScale.startChord+1)+" chord keys");
			playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings, 0, 0, 0);
			playButton.setContentDescription(activity.getString(R.string.desc_plist_settings));
			playButton.setOnClickListener(new SettingsDialogOpener(this));
			repeatButton.setVisibility(View.VISIBLE);
			repeatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_piano_size, 0, 0, 0);
			repeatButton.setContentDescription(activity.getString(R.string.desc_plist_settings));
			repeatButton.setOnClickListener(new KeyboardSizeClickListener(this));
			// The reset button is hidden while the model has nothing to clear.
			if (activity.chordScale.isEmpty()) {
				moreButton.setVisibility(View.INVISIBLE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
			}
			moreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_piano_reset, 0, 0, 0);
			moreButton.setContentDescription(activity.getString(R.string.desc_plist_settings));
			moreButton.setOnClickListener(new ResetClickListener(this));
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
			// Splitting on "|" gives one chunk for a control that is bound directly, or a title in
			// chunk 0 and an option list in chunk 1; e.g. "X|a,b" becomes an option row titled X.
			String[] chunks=ChordScale.commandDescriptions[position-1].split("\\|");
			if (chunks.length>1) {
				// Titles that contain Volume or Slider but not Button get the volume icon; the
				// same test later hides the repeat button for such controls.
				if ((chunks[0].contains("Volume") || chunks[0].contains("Slider")) && !chunks[0].contains("Button")) {
					icon.setVisibility(View.VISIBLE);
					icon.setImageResource(R.drawable.action_volume);
				} else {
					icon.setVisibility(View.INVISIBLE);
				}
				textView2.setTextColor(Color.GRAY);
				// Option text over 39 characters is cut to its first 39 characters plus " ...", so
				// a 50-character list shows as 43 characters.
				if (chunks[1].length()>39) {
					textView2.setText(chunks[1].substring(0, 39)+" ...");
				} else {
					textView2.setText(chunks[1]);
				}
				playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_custom, 0, 0, 0);
				playButton.setContentDescription("");
				// On option rows the play button opens the option dialog instead of binding, and
				// the repeat and reset buttons are hidden.
				playButton.setOnClickListener(new OptionsClickListener(this, chunks, position));
				repeatButton.setVisibility(View.INVISIBLE);
				moreButton.setVisibility(View.INVISIBLE);
			} else {
				if ((chunks[0].contains("Volume") || chunks[0].contains("Slider")) && !chunks[0].contains("Button")) {
					icon.setVisibility(View.VISIBLE);
					icon.setImageResource(R.drawable.action_volume);
				} else {
					icon.setVisibility(View.INVISIBLE);
				}
				// Option 0 stands for the whole control; the false lookup gives the binding shown
				// as name, #value1 and value2, and the true lookup gives the key shortcut.
				ChordScale.ChordEntry entry1=activity.chordScale.findCommand(ChordScale.commandCodes[position-1], 0, false);
				ChordScale.ChordEntry entry2=activity.chordScale.findCommand(ChordScale.commandCodes[position-1], 0, true);
				String entryText="";
				if (entry1!=null) {
					entryText+="["+entry1.name+" #"+entry1.value1+" "+entry1.value2+"] ";
				}
				if (entry2!=null) {
					// Bits 0 to 3 of value2 become the four modifier flags; e.g. value2 5 sets the
					// first and third.
					entryText+="["+AndroidHelper.getKeyShortcutLabel(entry2.value1, (entry2.value2 & 1)!=0, (entry2.value2 & 2)!=0, (entry2.value2 & 4)!=0, (entry2.value2 & 8)!=0)+"]";
				}
				// With no binding of either kind, the row shows "empty" in light grey; otherwise
				// it shows the binding text in blue.
				if (entryText.isEmpty()) {
					textView2.setTextColor(0xffcccccc);
					textView2.setText("empty");
				} else {
					textView2.setTextColor(0xff5aa1ff);
					textView2.setText(entryText);
				}
				// Each icon switches to its empty variant when the matching binding is missing.
				playButton.setCompoundDrawablesWithIntrinsicBounds((entry1==null)?R.drawable.ic_play_empty:R.drawable.ic_play, 0, 0, 0);
				playButton.setContentDescription("");
				playButton.setOnClickListener(new ChordPlayClickListener(this, position));
				// Volume and slider controls take no repeat binding, so their repeat button stays
				// hidden.
				if ((chunks[0].contains("Volume") || chunks[0].contains("Slider")) && !chunks[0].contains("Button")) {
					repeatButton.setVisibility(View.INVISIBLE);
				} else {
					repeatButton.setVisibility(View.VISIBLE);
					repeatButton.setCompoundDrawablesWithIntrinsicBounds((entry2==null)?R.drawable.ic_repeat_empty:R.drawable.ic_repeat, 0, 0, 0);
					repeatButton.setContentDescription("");
					repeatButton.setOnClickListener(new ChordRepeatClickListener(this, position));
				}
				moreButton.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
}
