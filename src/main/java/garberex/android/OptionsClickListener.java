/*
 * Opens the option dialog for a control row whose description contains a "|", and keeps the new
 * OptionAdapter in the activity's optionAdapter field.
 */
package garberex.android;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {

	final KeyboardListAdapter adapter;
	final String[] values;
	final int position;

	OptionsClickListener(KeyboardListAdapter adapter, String[] values, int position) {
		super();
		this.adapter=adapter;
		this.values=values;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		String[] options;
		// A literal "..." stands for the options 1 to 100; any other text is split on commas, so
		// "a,b" gives two options.
		if (values[1].equals("...")) {
			options=new String[100];
			for (int i=0; i<100; i++) {
				options[i]=""+(i+1);
			}
		} else {
			options=values[1].split(",");
		}
		adapter.activity.optionAdapter=new OptionAdapter(this, adapter.activity, R.layout.entry_chord, android.R.id.text1, options, options);
		adapter.activity.showListDialog(values[0], 0xffffb267, adapter.activity.optionAdapter, 0, false, false, false, 0);
	}
}
