/*
 * Lists effect parameters in a dialog. A row gets a seek bar and its number when its min is below
 * its max, and a check box otherwise. The values array is shared with the listeners created here,
 * which write user changes into it and have the effect reload its parameters.
 */
package garberex.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberex.android.tools.R;

import garberex.audio.AudioEffect;

class VolumeAdapter extends ArrayAdapter<String> {
    final Bridge bridge;
    /**
     * Parallel arrays indexed by row position; values is written in place, so the caller's array
     * sees each edit.
     */
    final int[]mins,maxs,values;
    final AudioEffect effect;

    VolumeAdapter(Bridge bridge,Context context,int resource,int textId,String[]items,int[]mins,int[]maxs,int[]values,AudioEffect effect)
    {
        super(context,resource,textId,items);
        this.bridge=bridge;
        this.mins=mins;
        this.maxs=maxs;
        this.values=values;
        this.effect=effect;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent)
    {
        View view=super.getView(position,convertView,parent);
        TextView value=view.findViewById(R.id.value);
        CheckBox checkBox=view.findViewById(R.id.checkbox);
        SeekBar seekBar=view.findViewById(R.id.seekbar);

        // a range is edited with a seek bar, a single value with a check box
        if(mins[position]<maxs[position]) {
            checkBox.setVisibility(View.GONE);
            value.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);

            // The bar runs from 0 to max - min and is offset by min: min -20, max 20 and value 5
            // give a bar max of 40 and progress 25.
            seekBar.setMax(maxs[position] - mins[position]);
            seekBar.setProgress(values[position] - mins[position]);
            value.setText(Integer.toString(values[position]));
            seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this,position,value));
        }
        else {
            checkBox.setVisibility(View.VISIBLE);
            value.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);

            checkBox.setChecked(values[position]!=0);
            checkBox.setOnClickListener(new VolumeCheckListener(this,position,checkBox));
        }
        return view;
    }
}
