/*
 * Draws each row of the sound/loop list, mapping row position n to voice n + 24 of the music
 * object. Every redraw reads the name and loop state back from music and creates fresh listeners
 * for the remove, options, menu and loop buttons, so a reused view does not keep an earlier row's
 * listeners. The loop icon sums up the loop mode and the track flag.
 */
package garberex.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class SoundListAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    /**
     * Kept apart from the adapter's own list; RenameClickListener writes renamed names into it at
     * the row index.
     */
    final ArrayList sharedList;

    SoundListAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, List list, ArrayList sharedList) {
        super(context, resource, textViewResourceId, list);
        this.activity = activity;
        this.sharedList = sharedList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        view = super.getView(position, convertView, parent);
        TextView nameText = view.findViewById(android.R.id.text1);
        TextView numberText = view.findViewById(android.R.id.text2);
        ImageButton loopButton = view.findViewById(com.unity3d.ads.R.id.icon);
        Button removeButton = view.findViewById(R.id.zerobutton);
        Button optionsButton = view.findViewById(R.id.decaybutton);
        Button menuButton = view.findViewById(R.id.menubutton);

        activity.styleListItem(view, nameText);
        // sound/loop voices start at voice index 24
        nameText.setText(activity.music.getVoiceName(0, position + 24));
        // Numbering is 1-based: row 0 is shown as "Sound/Loop 1" while it names voice 24.
        numberText.setText("Sound/Loop " + (position + 1));
        removeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remove, 0, 0, 0);
        removeButton.setContentDescription(activity.getString(R.string.remover));
        removeButton.setOnClickListener(new RemoveItemClickListener(this, position));
        optionsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vst3, 0, 0, 0);
        optionsButton.setContentDescription(activity.getString(R.string.vst3editor));
        // The options dialog uses numberText as its title, so the title is the "Sound/Loop n" text,
        // not the voice name.
        optionsButton.setOnClickListener(new EffectOptionsClickListener(this, position + 24, numberText));
        // The menu gets both the voice index and the plain row position, because renaming updates
        // sharedList by row.
        menuButton.setOnClickListener(new SoundItemMenuClickListener(this, position + 24, position, nameText));

        // Loop mode 0 shows loopon; otherwise the icon is loop when the voice's track flag is set
        // and loopoff when it is not.
        if (activity.music.getVoiceLoopMode(0, position + 24) == 0) {
            loopButton.setImageResource(R.drawable.loopon);
        } else {
            if (activity.music.isTrackFlag(activity.music.getTrack(0), position + 24)) {
                loopButton.setImageResource(R.drawable.loop);
            } else {
                loopButton.setImageResource(R.drawable.loopoff);
            }
        }
        loopButton.setOnClickListener(new SoundToggleClickListener(this, position + 24, loopButton));
        return view;
    }
}
