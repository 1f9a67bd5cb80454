package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.ads.R;

import java.util.ArrayList;
import java.util.List;

import garberex.music.InstrumentTypes;

/**
 * Lists tracks with page header rows; itemIds runs parallel to labels and holds 0 for headers.
 */
class InstrumentListAdapter extends ArrayAdapter<String> {
	final MainActivity activity;
	final ArrayList<Integer> itemIds;
	final String partName;
	final ArrayList<String> labels;

	InstrumentListAdapter(MainActivity a, Context context, int resource, int textViewResourceId, List objects, ArrayList it, String pn, ArrayList lb) {
		super(context, resource, textViewResourceId, objects);
		activity = a;
		itemIds = it;
		partName = pn;
		labels = lb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// each row is made anew, so a header row keeps no text or listener of a row it would reuse
		View view = super.getView(position, null, parent);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView label = (TextView) view.findViewById(android.R.id.text1);
		TextView label2 = (TextView) view.findViewById(android.R.id.text2);
		Button sel = (Button) view.findViewById(2131230789);
		Button mvdn = (Button) view.findViewById(2131230790);
		Button mvup = (Button) view.findViewById(2131230791);
		// itemIds must hold an entry for every position shown.
		int id = (Integer) itemIds.get(position);
		
		activity.styleListItem(view, label);
		view.setBackgroundColor(0xFF5AA1FF);
		
		// Page header rows carry id 0 and are not clickable
		if (id == 0) { view.setOnClickListener(null); return view; }
		
		int p = activity.music.getPresetType(id);
		int q = activity.music.getPresetFamily(id);
		// A row counts as selected when the adapter's part uses this track.
		boolean selected = activity.music.findTrack(0, partName).preset == id;
		if (selected) view.setBackgroundColor(Color.LTGRAY); else view.setBackgroundColor(Color.TRANSPARENT);
		
		String names = "";
		// Collects every part using this track; a non-empty result blocks deletion.
		for (int i = 0; i < activity.music.getTrackSize(0); i++) {
			if (id == activity.music.getTrackInGroup(0, i).preset) {
				String s = activity.music.getTrackInGroup(0, i).title;
				if (!names.isEmpty()) names += ", ";
				names += s;
			}
		}
		
		// Track types 1 and 2 or family 1 share the drum icon; type 2 is labelled Percussion.
		if (p == 1 || p == 2 || q == 1) {
			icon.setImageResource(2131165311); if (p == 2) label2.setText("Percussion"); else label2.setText("Drum");
		} else {
			if (q == 0) {
				icon.setImageResource(2131165310);
				label2.setText("Melodic");
			} else { icon.setImageResource(2131165310 + q); label2.setText(InstrumentTypes.NAMES[q] + " family"); }
		}
		if (!names.isEmpty()) {
			label2.setText(label2.getText() + " (" + names + ")");
		}
		
		view.setOnClickListener(new ItemSelectListener(this, id));
		
		if (selected) {
			sel.setCompoundDrawablesWithIntrinsicBounds(2131165301, 0, 0, 0);
			sel.setContentDescription(activity.getString(2131558454));
		} else {
			sel.setCompoundDrawablesWithIntrinsicBounds(2131165348, 0, 0, 0);
			sel.setContentDescription(activity.getString(2131558516));
		}
		// The "sel" button uses MoveDownListener and "mvdn" uses MoveUpListener; the names do not
		// match the buttons.
		sel.setOnClickListener(new MoveDownListener(this, selected, id, names));
		
		if (selected) {
			mvdn.setCompoundDrawablesWithIntrinsicBounds(2131165361, 0, 0, 0);
			mvdn.setContentDescription(activity.getString(2131558551));
		} else {
			mvdn.setCompoundDrawablesWithIntrinsicBounds(2131165352, 0, 0, 0);
			mvdn.setContentDescription(activity.getString(2131558519));
		}
		mvdn.setOnClickListener(new MoveUpListener(this, selected, id));
		
		mvup.setOnClickListener(new EditClickListener(this, id, position, label));
        return view;
	}
}
