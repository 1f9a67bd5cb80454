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

import garberex.music.TrackList;

/**
 * Lists sample ids for one preset slot, highlighting the sample currently stored there.
 */
class SampleListAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    final int slot;
    /**
     * Parallel to the adapter's string list: position i shows sampleIds[i].
     */
    final ArrayList sampleIds;
    final TrackList track;

    SampleListAdapter(MainActivity mainActivity, Context context, int i, int i2, List<String> list, ArrayList<Integer> arrayList, TrackList trackList, int i3) {
        super(context, i, i2, list);
        this.activity = mainActivity;
        this.sampleIds = arrayList;
        this.track = trackList;
        this.slot = i3;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        ImageView imageView = (ImageView) view2.findViewById(R.id.icon);
        TextView textView = (TextView) view2.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) view2.findViewById(android.R.id.text2);
        // The ids list must hold at least as many entries as the display list or this throws.
        int intValue = ((Integer) this.sampleIds.get(i)).intValue();
        this.activity.styleListItem(view2, textView);
        ((Button) view2.findViewById(R.id.play)).setVisibility(8);
        ((Button) view2.findViewById(R.id.stop)).setVisibility(8);
        ((Button) view2.findViewById(R.id.speed)).setVisibility(8);
        // Compares the int id with the stored byte, so the highlight only matches for ids within
        // byte range.
        boolean z = this.activity.music.getPresetByte(this.track.preset, this.slot) == intValue;
        if (z) {
            // -3355444 is light grey (0xFFCCCCCC); the else branch clears recycled highlights.
            view2.setBackgroundColor(-3355444);
        } else {
            view2.setBackgroundColor(0);
        }
        textView2.setText("Sample " + intValue);
        // The icon previews only; the row itself selects.
        imageView.setOnClickListener(new PreviewClickListener(this, intValue));
        view2.setOnClickListener(new SampleSelectListener(this, intValue));
        return view2;
    }
}
