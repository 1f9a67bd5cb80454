/*
 * Builds each row of the preset list for one part. For each row position, itemIds holds the preset
 * id, with 0 marking a page header row. A row shows the preset's kind, highlights the preset the
 * part's track uses, and names the group 0 tracks that use it. The row and its three buttons get
 * listeners that hold this adapter, so they can change labels and itemIds and call
 * notifyDataSetChanged.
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

import com.unity3d.ads.R;

import java.util.ArrayList;
import java.util.List;

import garberex.music.InstrumentTypes;

class InstrumentListAdapter extends ArrayAdapter<String> {
	final MainActivity activity;
	final ArrayList<Integer> itemIds;
	final String partName;
	final ArrayList<String> labels;

	InstrumentListAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, List objects, ArrayList itemIds, String partName, ArrayList labels) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		this.itemIds = itemIds;
		this.partName = partName;
		this.labels = labels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// each row is made anew, so a header row keeps no text or listener of a row it would reuse
		View view = super.getView(position, null, parent);
		ImageView icon = view.findViewById(R.id.icon);
		TextView label = view.findViewById(android.R.id.text1);
		TextView subtitle = view.findViewById(android.R.id.text2);
		Button moveDownButton = view.findViewById(R.id.button1);
		Button moveUpButton = view.findViewById(R.id.button2);
		Button menuButton = view.findViewById(R.id.button3);
		int id = itemIds.get(position);
		
		activity.styleListItem(view, label);
		view.setBackgroundColor(MainActivity.BLUE);
		
		// Page header rows carry id 0 and are not clickable
		if (id == 0) { view.setOnClickListener(null); return view; }
		
		int type = activity.music.getPresetType(id);
		int family = activity.music.getPresetFamily(id);
		// A row is selected when the track found for partName in group 0 uses this preset; the
		// background and both move buttons depend on this flag.
		boolean selected = activity.music.findTrack(0, partName).preset == id;
		if (selected) view.setBackgroundColor(Color.LTGRAY); else view.setBackgroundColor(Color.TRANSPARENT);
		
		String names = "";
		// Titles of every group 0 track using this preset are joined with commas, so tracks Bass
		// and Lead give Bass, Lead, which is later added to the subtitle in brackets.
		for (int i = 0; i < activity.music.getTrackSize(0); i++) {
			if (id == activity.music.getTrackInGroup(0, i).preset) {
				String s = activity.music.getTrackInGroup(0, i).title;
				if (!names.isEmpty()) names += ", ";
				names += s;
			}
		}
		
		// Types 1 and 2 and family 1 share the drum icon, with type 2 read as Percussion and the
		// others as Drum. Any other nonzero family uses the drawable whose id is family steps past
		// ic_inst0 and a name from InstrumentTypes.NAMES.
		if (type == 1 || type == 2 || family == 1) {
			icon.setImageResource(R.drawable.ic_inst1); if (type == 2) subtitle.setText("Percussion"); else subtitle.setText("Drum");
		} else {
			if (family == 0) {
				icon.setImageResource(R.drawable.ic_inst0);
				subtitle.setText("Melodic");
			} else { icon.setImageResource(R.drawable.ic_inst0 + family); subtitle.setText(InstrumentTypes.NAMES[family] + " family"); }
		}
		if (!names.isEmpty()) {
			subtitle.setText(subtitle.getText() + " (" + names + ")");
		}
		
		view.setOnClickListener(new ItemSelectListener(this, id));
		
		// A selected row gets move arrows, while an unselected one turns the same two buttons into
		// remove and save; the listeners receive the same flag to choose their action.
		if (selected) {
			moveDownButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
			moveDownButton.setContentDescription(activity.getString(R.string.dialog_down));
		} else {
			moveDownButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove, 0, 0, 0);
			moveDownButton.setContentDescription(activity.getString(R.string.dialog_remove));
		}
		moveDownButton.setOnClickListener(new MoveDownListener(this, selected, id, names));
		
		if (selected) {
			moveUpButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
			moveUpButton.setContentDescription(activity.getString(R.string.dialog_up));
		} else {
			moveUpButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
			moveUpButton.setContentDescription(activity.getString(R.string.dialog_save));
		}
		moveUpButton.setOnClickListener(new MoveUpListener(this, selected, id));
		
		menuButton.setOnClickListener(new EditClickListener(this, id, position, label));
        return view;
	}
}
