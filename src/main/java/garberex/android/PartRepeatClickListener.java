/*
 * Starts assigning the repeat-icon (key-shortcut) binding for one option, labelled as the control
 * row's label, then ": " and the option text, with option number position+1.
 */
package garberex.android;

import android.view.View;

class PartRepeatClickListener implements View.OnClickListener {

	final OptionAdapter optionAdapter;
	final int position;

	PartRepeatClickListener(OptionAdapter optionAdapter, int position) {
		super();
		this.optionAdapter=optionAdapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		optionAdapter.clickListener.adapter.activity.assignControl((String)optionAdapter.clickListener.adapter.entries.get(optionAdapter.clickListener.position)+": "+optionAdapter.values[position], optionAdapter.clickListener.position-1, position+1, true);
	}
}
