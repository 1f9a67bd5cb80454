/*
 * Renders rows of a labelled list in which most rows carry an adjustable number. Rows 0 and 13
 * come back with only their label styled, while every other row maps to one entry of the values
 * array. That entry is shown as a signed whole percentage in an edit field, and whichever of five
 * buttons matches it exactly (-1, -0.5, 0, +0.5, +1) gets a highlighted image. The edit field and
 * each button receive a listener built from this adapter and the row's value index, so edits reach
 * the same array slot that was read for display.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

class BalanceAdapter extends ArrayAdapter<String> {
	final MainActivity activity;
	/**
	 * Indexed by row position minus the rows without controls, so it needs one entry per row with
	 * controls, which is the item count minus two.
	 */
	final double[] values;
	final int selectedIndex;
	final boolean enabled;

	BalanceAdapter(final MainActivity activity, final Context context, final int resource, final int textViewResourceId,
			final String[] objects, final double[] values, final int index, final boolean enabled) {
		super(context, resource, textViewResourceId, objects);
		this.activity=activity;
		this.values = values;
		selectedIndex = index;
		this.enabled = enabled;
	}

	@Override public View getView(final int position, final View convertView, final ViewGroup parent){
		final View v = super.getView(position, convertView, parent);
		final TextView text=v.findViewById(com.unity3d.ads.R.id.text);
		final EditText valueField=v.findViewById(R.id.valueEditText);
		final ImageButton minusOneKey=v.findViewById(R.id.minuskey);
		final ImageButton minusHalfKey=v.findViewById(R.id.minusHalfkey);
		final ImageButton zeroKey=v.findViewById(R.id.zeroKey);
		final ImageButton plusHalfKey=v.findViewById(R.id.plusHalfKey);
		final ImageButton plusOneKey=v.findViewById(R.id.plusKey);
		activity.styleListItem(v, text);
		// Applied before the early return, so rows without controls keep this background.
		v.setBackgroundColor(-8345066);
		// rows 0 and 13 carry no value controls
		if(position==0||position==13){
			return v;
		}
		text.setTextColor(Color.GRAY);
		// The suffix test comes first, so a label like "Eb" takes row2_selector even though it
		// starts with "E".
		if(text.getText().toString().endsWith("#")||text.getText().toString().endsWith("b"))
			v.setBackgroundResource(R.drawable.row2_selector);
		else if(text.getText().toString().startsWith("E")||text.getText().toString().startsWith("B"))
			v.setBackgroundResource(R.drawable.row2w_selector);
		else
			v.setBackgroundColor(0);
		// value index skips the rows without controls
		int valueIndex=position-1;
		// Example: position 12 reads values[11], and position 14 reads values[12].
		if(position>13)
			valueIndex--;
		valueField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Example: 0.5 shows "+50", -0.25 shows "-25" and 0 shows "0".
		if(values[valueIndex]>0)
			valueField.setText("+"+Math.round(values[valueIndex]*100));
		else
			valueField.setText(""+Math.round(values[valueIndex]*100));
		valueField.setOnFocusChangeListener(new FocusValueListener(this, valueIndex, valueField));
		// All five images are reset first because a recycled row may still show the previous row's
		// highlight.
		minusOneKey.setImageResource(R.drawable.minus1_1_selector);
		minusHalfKey.setImageResource(R.drawable.minus1_2_selector);
		zeroKey.setImageResource(R.drawable.zero_1_selector);
		plusHalfKey.setImageResource(R.drawable.plus1_2_selector);
		plusOneKey.setImageResource(R.drawable.plus1_1_selector);
		// These are exact comparisons, so a value such as 0.25 highlights no button.
		if(values[valueIndex]==-1)
			minusOneKey.setImageResource(R.drawable.minus1_selector);
		if(values[valueIndex]==-0.5)
			minusHalfKey.setImageResource(R.drawable.minus1_2w_selector);
		if(values[valueIndex]==0)
			zeroKey.setImageResource(R.drawable.zero_2_selector);
		if(values[valueIndex]==0.5)
			plusHalfKey.setImageResource(R.drawable.plus1_2w_selector);
		if(values[valueIndex]==1)
			plusOneKey.setImageResource(R.drawable.plus1_selector);
			// These five listeners are set on every row with controls, replacing any left on a
			// recycled view.
			minusOneKey.setOnClickListener(new ResetNoteListener(this, valueIndex));
			minusHalfKey.setOnClickListener(new SetHalfDownListener(this, valueIndex));
			zeroKey.setOnClickListener(new SetZeroListener(this, valueIndex));
			plusHalfKey.setOnClickListener(new SetHalfUpListener(this, valueIndex));
			plusOneKey.setOnClickListener(new SetMaxListener(this, valueIndex));
		return v;
	}
}
