/*
 * Turns seek bar moves on one row into the adapter's value by adding back the row's minimum. It
 * then refreshes the effect and the shown number, and redraws the list when the drag ends.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VolumeAdapter adapter;
    final int index;
    final TextView number;

    VolumeSeekListener(VolumeAdapter adapter,int index, TextView number)
    {
        this.adapter=adapter;
        this.index=index;
        this.number=number;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
    {
        // Only user moves are handled, so setting the progress in getView does not write values
        // back.
        if(fromUser){
            adapter.values[index]=adapter.mins[index] + progress;
            if(adapter.effect!=null)adapter.effect.updateParams();
            number.setText(Integer.toString(adapter.values[index]));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        adapter.notifyDataSetChanged();
    }
}
