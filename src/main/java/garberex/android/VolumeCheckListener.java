/*
 * Writes 1 or 0 into the adapter's value for one row when its check box is clicked, then has the
 * effect, if any, reload its parameters.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

class VolumeCheckListener implements View.OnClickListener {
    final VolumeAdapter adapter;
    final int index;
    final CheckBox checkBox;

    VolumeCheckListener(VolumeAdapter adapter, int index, CheckBox checkBox)
    {
        this.adapter=adapter;
        this.index=index;
        this.checkBox=checkBox;
    }

    @Override
    public void onClick(View view)
    {
        adapter.values[index]=(checkBox.isChecked() ? 1:0);
        if(adapter.effect!=null)adapter.effect.updateParams();
    }
}
