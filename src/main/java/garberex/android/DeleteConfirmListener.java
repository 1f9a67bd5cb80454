/*
 * Turns a click in one dialog into a second yes/no dialog about deleting a file. Confirming drops
 * the entry keyed by id from the activity's fileEntries, pauses one second, deletes the file at
 * path and dismisses the shared progress helper. Choosing cancel or backing out shows that helper
 * again instead.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.FileUtils;
import app.util.MiscUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	final long id;
	final String path;
	final ProgressHelper progress;

	DeleteConfirmListener(final MainActivity activity, final long id, final String path, final ProgressHelper progress){
		this.activity=activity;
		this.id=id;
		this.path=path;
		this.progress=progress;
	}

	@Override public void onClick(final DialogInterface dialog, final int which){
		final AlertDialog.Builder deleteConfirmDialog=new AlertDialog.Builder(activity.dialogContext);
		deleteConfirmDialog.setMessage(activity.getString(R.string.areYouSure))
		.setPositiveButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener(){
			@Override public void onClick(final DialogInterface dialog, final int which){
				activity.fileEntries.remove(id);
				// The pause runs inside the click handler, between removing the entry and deleting
				// the file.
				MiscUtils.sleep(1000);
				FileUtils.deleteFile(path);
				progress.dismiss();
			}
		})
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override public void onClick(final DialogInterface dialog, final int which){
				progress.show();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override public void onCancel(final DialogInterface dialog){
				progress.show();
			}
		})
		.show();
	}
}
