/*
 * Wraps an AlertDialog that holds a horizontal progress bar. The builder is set up first through
 * setMessage, setNegativeButton and setMessageGravity; show creates the dialog once and later
 * calls show it again. setProgress can be called from any thread, since it posts its update to the
 * UI thread, and dismiss drops the dialog so the next show builds a new one.
 */
package garberex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.MiscUtils;

class ProgressHelper {
    ProgressBar progressBar=null;
    AlertDialog progressDialog=null;
    int messageGravity=Gravity.NO_GRAVITY;
    Activity activity;
    AlertDialog.Builder dialogBuilder;

    public ProgressHelper(Activity activity) {
        this.activity=activity;
        dialogBuilder=new AlertDialog.Builder(this.activity);
    }

    public void dismiss()
    {
        // Nulling progressDialog makes the next show build a new dialog and progress bar.
        if(progressDialog!=null) {
            try {
                progressDialog.dismiss();
            }catch(Exception ignore){}
            progressDialog=null;
        }
    }

    public void setProgress(final Activity activity,final int progress,final String message)
    {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Updates are skipped until show has created the bar and dialog; the
                            // first update switches the bar from indeterminate to determinate.
                            if(progressBar!=null){
                                progressBar.setIndeterminate(false);
                                progressBar.setProgress(progress);
                            }

                            if(progressDialog!=null) {
                                ((TextView)progressDialog.findViewById(android.R.id.message)).setText(message);
                            }
                        }catch(Exception ignore){}
                    }
                }
        );
    }

    public void setNegativeButton(int entries,String caption,DialogInterface.OnClickListener listener)
    {
        dialogBuilder.setNegativeButton(caption,listener);
    }

    public void setMessage(String message)
    {
        // Only dialogs built later by show use this; the text of a dialog already shown changes
        // through setProgress.
        dialogBuilder.setMessage(message + MiscUtils.LINE_SEPARATOR);
    }

    public void setMessageGravity(int gravity) {
        this.messageGravity = gravity;
    }

    public void show()
    {
        if(progressDialog==null) {
            progressBar=new ProgressBar(activity,null,android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            dialogBuilder.setView(progressBar);
            // The dialog cannot be cancelled with back or an outside touch, so it closes only
            // through dismiss or a button.
            dialogBuilder.setCancelable(false);
            progressDialog=dialogBuilder.show();
            // The message is centred when no gravity has been set, else takes the gravity set.
            try {
                TextView tv = progressDialog.findViewById(android.R.id.message);
                tv.setGravity(messageGravity==Gravity.NO_GRAVITY ? Gravity.CENTER : messageGravity);
            }catch(Exception ignore){}
        } else {
            progressDialog.show();
        }
    }
}
