/*
 * Opens a keyboard settings dialog whose name field and three spinners are filled from the
 * activity's ChordScale. Nothing is written back while the dialog is open. Only its cancel handler
 * copies the name, key count, start note and span into ChordScale, then refreshes the keyboard
 * list and applies the layout.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import garberex.music.Music;

class SettingsDialogOpener implements View.OnClickListener{
	final KeyboardListAdapter adapter;

	SettingsDialogOpener(KeyboardListAdapter adapter) {
	this.adapter = adapter;
	}

	@Override public void onClick(final View v){
		// keyboard settings dialog
		final AlertDialog.Builder builder=new AlertDialog.Builder(adapter.activity.dialogContext);
		final View dialogView=(adapter.activity.getLayoutInflater().inflate(R.layout.keyboard, null, false));
		final EditText nameInput=dialogView.findViewById(R.id.keyboardName);
		final Spinner keyCountSpinner=dialogView.findViewById(R.id.keyCountSpinner);
		final Spinner startNoteSpinner=dialogView.findViewById(R.id.startNoteSpinner);
		final Spinner spanSpinner=dialogView.findViewById(R.id.spanSpinner);
		nameInput.setText(adapter.activity.chordScale.modelName);
		final ArrayList<String> keyCounts=new ArrayList<String>();
		// Builds entries "12" to "128", so a key count k sits at position k-12; for example, 61 is
		// at 49.
		for(int i=12;i<=128;i++){
			keyCounts.add(i+"");
		}
		keyCountSpinner.setAdapter(new ArrayAdapter<String>(adapter.activity, android.R.layout.simple_spinner_dropdown_item, keyCounts));
		// A key count outside 12 to 128 leaves the first entry selected, which the cancel handler
		// would then store as 12.
		if(keyCounts.contains(""+adapter.activity.chordScale.keyCount)){
			keyCountSpinner.setSelection(keyCounts.indexOf(""+adapter.activity.chordScale.keyCount));
		}
		final ArrayList<String> notes=new ArrayList<String>();
		// Start notes 0 to 115 named by pitch and octave, so position equals startKey; e.g. 48
		// reads as the C name with octave 4.
		for(int i=0;i<=115;i++){
			notes.add(Music.noteNames[0][i%12]+i/12);
		}
		startNoteSpinner.setAdapter(new ArrayAdapter<String>(adapter.activity, android.R.layout.simple_spinner_dropdown_item, notes));
		// startKey is used directly as the position, so it must lie in 0 to 115.
		startNoteSpinner.setSelection(adapter.activity.chordScale.startKey);
		final ArrayList<String> spans=new ArrayList<String>();
		for(int i=12;i<=24;i++){
			spans.add(i+"");
		}
		spanSpinner.setAdapter(new ArrayAdapter<String>(adapter.activity, android.R.layout.simple_spinner_dropdown_item, spans));
		// startChord is stored one lower than the span shown, as the cancel handler subtracts 1;
		// spans run 12 to 24.
		if(spans.contains(""+adapter.activity.chordScale.startChord)){
			spanSpinner.setSelection(spans.indexOf(""+(adapter.activity.chordScale.startChord+1)));
		}
		builder.setView(dialogView);
		adapter.activity.showStyledDialog(adapter.activity.getString(R.string.keyboard), -19865, builder, 2, false, false, false, 0);
		// Reads activeDialog right after showStyledDialog, so that call must leave the new dialog
		// there; the soft keyboard is kept visible for typing the name.
		adapter.activity.activeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		adapter.activity.activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			// Closing the dialog is the only way the edits are saved here.
			@Override public void onCancel(final DialogInterface dialog){
				adapter.activity.chordScale.modelName=((EditText)dialogView.findViewById(R.id.keyboardName)).getText().toString();
				adapter.activity.chordScale.keyCount=Integer.parseInt((String)keyCountSpinner.getSelectedItem());
				adapter.activity.chordScale.startKey=startNoteSpinner.getSelectedItemPosition();
				// Example: picking span "16" stores startChord 15.
				adapter.activity.chordScale.startChord=Integer.parseInt((String)spanSpinner.getSelectedItem())-1;
				adapter.activity.keyboardListAdapter.notifyDataSetChanged();
				adapter.activity.applyKeyboard();
			}
		});
	}
}
