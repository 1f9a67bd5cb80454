package garberex.android;

import android.content.Context;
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

/**
 * Lists presets for a track, marking the current one and labeling each by kind.
 */
class PresetListAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    /**
     * Parallel to the display list; position i shows presetIds[i].
     */
    final ArrayList presetIds;
    final TrackList track;

    PresetListAdapter(MainActivity mainActivity, Context context, int i, int i2, List<String> list, ArrayList<Integer> arrayList, TrackList trackList) {
        super(context, i, i2, list);
        this.activity = mainActivity;
        this.presetIds = arrayList;
        this.track = trackList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        ImageView imageView = (ImageView) view2.findViewById(R.id.icon);
        TextView textView = (TextView) view2.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) view2.findViewById(android.R.id.text2);
        int intValue = ((Integer) this.presetIds.get(i)).intValue();
        this.activity.styleListItem(view2, textView);
        ((Button) view2.findViewById(R.id.play)).setVisibility(8);
        ((Button) view2.findViewById(R.id.stop)).setVisibility(8);
        ((Button) view2.findViewById(R.id.speed)).setVisibility(8);
        int type = this.activity.music.getPresetType(intValue);
        int family = this.activity.music.getPresetFamily(intValue);
        // preset holds the selected preset id, as PresetClickListener sets it.
        boolean z = this.track.preset == intValue;
        if (z) {
            // Cleared in the else branch because recycled views keep old backgrounds.
            view2.setBackgroundColor(-3355444);
        } else {
            view2.setBackgroundColor(0);
        }
        // Types 1 and 2 and family 1 all use the drum icon; only type 2 is labeled percussion.
        if (type == 1 || type == 2 || family == 1) {
            imageView.setImageResource(R.drawable.music_drum_kit);
            if (type == 2) {
                textView2.setText("Percussion");
            } else {
                textView2.setText("Drum");
            }
        } else if (family == 0) {
            imageView.setImageResource(R.drawable.instrument_melodic);
            textView2.setText("Melodic");
        } else {
            // Relies on family icons sitting at consecutive resource ids after instrument_melodic.
            imageView.setImageResource(R.drawable.instrument_melodic + family);
            // family must be a valid index into NAMES or this throws.
            textView2.setText(InstrumentTypes.NAMES[family] + " family");
        }
        view2.setOnClickListener(new PresetClickListener(this, intValue));
        return view2;
    }
}
