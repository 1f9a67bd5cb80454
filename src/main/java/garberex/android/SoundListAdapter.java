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

/**
 * Lists the sound/loop voices. List position p is voice p + 24, and each listener gets whichever
 * index it needs.
 */
class SoundListAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    final ArrayList sharedList;

    /**
     * sharedList is kept apart from the adapter's own list and is updated by RenameClickListener
     * through the row index.
     */
    SoundListAdapter(MainActivity m, Context context, int i, int j, List list, ArrayList sharel) {
        super(context, i, j, list);
        activity = m;
        sharedList = sharel;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        view = super.getView(position, convertView, parent);
        TextView lb1 = (TextView) view.findViewById(android.R.id.text1);
        TextView lb2 = (TextView) view.findViewById(android.R.id.text2);
        ImageButton imgb = (ImageButton) view.findViewById(com.unity3d.ads.R.id.icon);
        Button remb = (Button) view.findViewById(R.id.zerobutton);
        Button vst3 = (Button) view.findViewById(R.id.decaybutton);
        Button menb = (Button) view.findViewById(R.id.menubutton);

        activity.styleListItem(view, lb1);
        // sound/loop voices start at voice index 24
        lb1.setText(activity.music.getVoiceName(0, position + 24));
        // The label is 1-based for display, so position 0 reads "Sound/Loop 1".
        lb2.setText("Sound/Loop " + (position + 1));
        remb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remove, 0, 0, 0);
        remb.setContentDescription(activity.getString(R.string.remover));
        remb.setOnClickListener(new RemoveItemClickListener(this, position));
        vst3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vst3, 0, 0, 0);
        vst3.setContentDescription(activity.getString(R.string.vst3editor));
        // The options dialog uses lb2 as its title, so the title is the "Sound/Loop n" text, not
        // the voice name.
        vst3.setOnClickListener(new EffectOptionsClickListener(this, position + 24, lb2));
        menb.setOnClickListener(new SoundItemMenuClickListener(this, position + 24, position, lb1));

        // Icon states: group 0 shows loopon; otherwise the track flag chooses between loop and
        // loopoff.
        if (activity.music.getVoiceLoopMode(0, position + 24) == 0) {
            imgb.setImageResource(R.drawable.loopon);
        } else {
            if (activity.music.isTrackFlag(activity.music.getTrack(0), position + 24)) {
                imgb.setImageResource(R.drawable.loop);
            } else {
                imgb.setImageResource(R.drawable.loopoff);
            }
        }
        // A new listener on every bind, so recycled views always point at this row's voice.
        imgb.setOnClickListener(new SoundToggleClickListener(this, position + 24, imgb));
        return view;
    }
}
