/*
 * Starts assigning the play-icon binding for one option: the label is the control row's label,
 * then ": " and the option text, and the option number is position+1, as in OptionAdapter.
 */
package garberex.android;

import android.view.View;

class PartPlayClickListener implements View.OnClickListener {

	final OptionAdapter optionAdapter;
	final int position;

	PartPlayClickListener(OptionAdapter optionAdapter, int position) {
		super();
		this.optionAdapter=optionAdapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		optionAdapter.clickListener.adapter.activity.assignControl((String)optionAdapter.clickListener.adapter.entries.get(optionAdapter.clickListener.position)+": "+optionAdapter.values[position], optionAdapter.clickListener.position-1, position+1, false);
	}
}
