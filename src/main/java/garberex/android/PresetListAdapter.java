/*
 * Lists presets for one track, taking each row's id from presetIds at the same position. A row is
 * highlighted when it holds the track's current preset. Each row gets an icon and a subtitle from
 * the preset's type and family as music reports them, and tapping the row selects it through
 * PresetClickListener.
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

import garberex.music.InstrumentTypes;
import garberex.music.TrackList;

class PresetListAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    /**
     * Integer ids, one for each entry in the list of row titles and in the same order.
     */
    final ArrayList presetIds;
    final TrackList track;

    PresetListAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, List<String> list, ArrayList<Integer> presetIds, TrackList track) {
        super(context, resource, textViewResourceId, list);
        this.activity = activity;
        this.presetIds = presetIds;
        this.track = track;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused, so every branch below sets the background, icon and subtitle
        // again to avoid stale values.
        View view = super.getView(position, convertView, parent);
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(android.R.id.text1);
        TextView subtitle = view.findViewById(android.R.id.text2);
        int presetId = ((Integer) this.presetIds.get(position)).intValue();
        this.activity.styleListItem(view, title);
        // The play, stop and speed controls of the shared row layout are hidden in this list.
        view.findViewById(R.id.play).setVisibility(View.GONE);
        view.findViewById(R.id.stop).setVisibility(View.GONE);
        view.findViewById(R.id.speed).setVisibility(View.GONE);
        int type = this.activity.music.getPresetType(presetId);
        int family = this.activity.music.getPresetFamily(presetId);
        // preset holds the selected preset id, as PresetClickListener sets it.
        boolean selected = this.track.preset == presetId;
        if (selected) {
            view.setBackgroundColor(Color.LTGRAY);
        } else {
            view.setBackgroundColor(0);
        }
        // Type 1, type 2 and family 1 all get the drum icon; only type 2 reads Percussion, and the
        // others read Drum.
        if (type == 1 || type == 2 || family == 1) {
            icon.setImageResource(R.drawable.music_drum_kit);
            if (type == 2) {
                subtitle.setText("Percussion");
            } else {
                subtitle.setText("Drum");
            }
        } else if (family == 0) {
            icon.setImageResource(R.drawable.instrument_melodic);
            subtitle.setText("Melodic");
        } else {
            // Other families take the drawable whose id is family steps past instrument_melodic,
            // and the name at InstrumentTypes.NAMES[family]. Family 3 uses instrument_melodic + 3.
            icon.setImageResource(R.drawable.instrument_melodic + family);
            subtitle.setText(InstrumentTypes.NAMES[family] + " family");
        }
        view.setOnClickListener(new PresetClickListener(this, presetId));
        return view;
    }
}
