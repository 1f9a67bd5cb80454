/*
 * Options button of a track row: it shows a dialog listing eight commands, titled with the row's
 * label in blue. The chosen position goes to OptionsDialogListener, so the array order must match
 * that listener's cases 0 to 7.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class ItemOptionsClickListener implements View.OnClickListener
{
	ChordListAdapter adapter;
	/**
	 * Track index into trackNames, already shifted by the adapter's row mapping.
	 */
	int index;
	TextView label;

	ItemOptionsClickListener(ChordListAdapter adapter, int index, TextView label)
	{
		this.adapter = adapter;
		this.index = index;
		this.label = label;
	}

	public void onClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mainActivity.dialogContext);
		String commands[] =
			{
				adapter.mainActivity.getString(R.string.btn_delete),
				adapter.mainActivity.getString(R.string.btn_play),
				adapter.mainActivity.getString(R.string.btn_tempo),
				adapter.mainActivity.getString(R.string.track_levels),
				adapter.mainActivity.getString(R.string.unstick),
				adapter.mainActivity.getString(R.string.mpr_dyn),
				adapter.mainActivity.getString(R.string.btn_rename),
				"Envelope (ADSR)"
			};
		builder.setItems(commands, new OptionsDialogListener(this));
		adapter.mainActivity.showStyledDialog(label.getText().toString(), MainActivity.BLUE, builder, 0, false, false, false, 0);
	}
};
