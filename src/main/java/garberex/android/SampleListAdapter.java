/*
 * Lists samples for one byte slot of the track's preset, taking each row's sample id from
 * sampleIds at the same position. A row is highlighted when the preset's byte at slot equals its
 * id. Tapping the icon previews the sample through PreviewClickListener, and tapping the row
 * stores the sample in the slot through SampleSelectListener.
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

import garberex.music.TrackList;

class SampleListAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    /**
     * Picks which byte of the preset this list reads and edits.
     */
    final int slot;
    final ArrayList sampleIds;
    final TrackList track;

    SampleListAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, List<String> list, ArrayList<Integer> sampleIds, TrackList track, int slot) {
        super(context, resource, textViewResourceId, list);
        this.activity = activity;
        this.sampleIds = sampleIds;
        this.track = track;
        this.slot = slot;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(android.R.id.text1);
        TextView subtitle = view.findViewById(android.R.id.text2);
        int sampleId = ((Integer) this.sampleIds.get(position)).intValue();
        this.activity.styleListItem(view, title);
        view.findViewById(R.id.play).setVisibility(View.GONE);
        view.findViewById(R.id.stop).setVisibility(View.GONE);
        view.findViewById(R.id.speed).setVisibility(View.GONE);
        // getPresetByte here and setPresetByte in SampleSelectListener use the same preset and
        // slot, so a row chosen there is the one that matches on the next redraw.
        boolean selected = this.activity.music.getPresetByte(this.track.preset, this.slot) == sampleId;
        if (selected) {
            // The else branch clears recycled highlights.
            view.setBackgroundColor(Color.LTGRAY);
        } else {
            view.setBackgroundColor(0);
        }
        // The subtitle shows the raw id: id 12 reads Sample 12.
        subtitle.setText("Sample " + sampleId);
        icon.setOnClickListener(new PreviewClickListener(this, sampleId));
        view.setOnClickListener(new SampleSelectListener(this, sampleId));
        return view;
    }
}
