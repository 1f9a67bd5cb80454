/*
 * Binds the rows of the option dialog that OptionsClickListener opens, with one row per option of
 * a control. Each row looks up the bindings for the control chosen in the keyboard list
 * (clickListener.position-1) under option number position+1, so options count from 1 and option 0
 * stays with the whole control. The play and repeat buttons start an assignment through
 * PartPlayClickListener and PartRepeatClickListener, which build their label from values.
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

import app.keyboard.ChordScale;

class OptionAdapter extends ArrayAdapter<String> {

	final OptionsClickListener clickListener;
	/**
	 * Option labels in row order; the part listeners append values[position] to the control row's
	 * label.
	 */
	final String[] values;
	
	OptionAdapter(OptionsClickListener clickListener, Context context, int resource, int textViewResourceId, String[] objects, String[] values) {
		super(context, resource, textViewResourceId, objects);
		this.clickListener=clickListener;
		this.values=values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=super.getView(position, convertView, parent);
		ImageView icon=view.findViewById(com.unity3d.ads.R.id.icon);
		TextView textView1=view.findViewById(android.R.id.text1);
		TextView textView2=view.findViewById(android.R.id.text2);
		Button playButton=view.findViewById(R.id.playButton);
		Button repeatButton=view.findViewById(R.id.repeatButton);
		Button moreButton=view.findViewById(R.id.moreButton);
		// This dialog has no use for the third button, so it is removed from the layout.
		moreButton.setVisibility(View.GONE);
		textView1.setTextColor(Color.BLACK);
		// The choice comes from the control's title chunk, not the option, so every option of a
		// volume or slider control gets the volume icon and no repeat button.
		if ((clickListener.values[0].contains("Volume") || clickListener.values[0].contains("Slider")) && !clickListener.values[0].contains("Button")) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.action_volume);
		} else {
			icon.setVisibility(View.INVISIBLE);
		}
		// E.g. keyboard row 3 with option row 0 looks up commandCodes[2] with option 1.
		ChordScale.ChordEntry entry1=clickListener.adapter.activity.chordScale.findCommand(ChordScale.commandCodes[clickListener.position-1], position+1, false);
		ChordScale.ChordEntry entry2=clickListener.adapter.activity.chordScale.findCommand(ChordScale.commandCodes[clickListener.position-1], position+1, true);
		String entryText="";
		if (entry1!=null) {
			entryText+="["+entry1.name+" #"+entry1.value1+" "+entry1.value2+"] ";
		}
		if (entry2!=null) {
			entryText+="["+AndroidHelper.getKeyShortcutLabel(entry2.value1, (entry2.value2 & 1)!=0, (entry2.value2 & 2)!=0, (entry2.value2 & 4)!=0, (entry2.value2 & 8)!=0)+"]";
		}
		// The same colour scheme as the control rows, with the blue taken from MainActivity.BLUE.
		if (entryText.isEmpty()) {
			textView2.setTextColor(0xffcccccc);
			textView2.setText("empty");
		} else {
			textView2.setTextColor(MainActivity.BLUE);
			textView2.setText(entryText);
		}
		playButton.setCompoundDrawablesWithIntrinsicBounds((entry1==null)?R.drawable.ic_play_empty:R.drawable.ic_play, 0, 0, 0);
		playButton.setContentDescription("");
		playButton.setOnClickListener(new PartPlayClickListener(this, position));
		if ((clickListener.values[0].contains("Volume") || clickListener.values[0].contains("Slider")) && !clickListener.values[0].contains("Button")) {
			repeatButton.setVisibility(View.INVISIBLE);
		} else {
			repeatButton.setVisibility(View.VISIBLE);
			repeatButton.setCompoundDrawablesWithIntrinsicBounds((entry2==null)?R.drawable.ic_repeat_empty:R.drawable.ic_repeat, 0, 0, 0);
			repeatButton.setContentDescription("");
			repeatButton.setOnClickListener(new PartRepeatClickListener(this, position));
		}
		return view;
	}
}
