/*
 * Builds and shows an alert dialog with a single OK button on the bridge's activity, run on the UI
 * thread by Bridge.showAlert. The title and message are set only when they differ from the empty
 * literal, and the type picks a warning, error or success icon.
 */
package garberex.android;

import android.app.AlertDialog;

import com.garberex.android.tools.R;

class AlertRunnable implements Runnable {
    final String title,message;
    final int type;
    final Bridge bridge;

    AlertRunnable(Bridge bridge,String title,String message,int type){
        this.bridge=bridge;
        this.title=title;
        this.message=message;
        this.type=type;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder=new AlertDialog.Builder(bridge.activity);
        if(title!="")builder.setTitle(title);
        if(message!="")builder.setMessage(message);
        switch(type){
            case 1:
                builder.setIcon(R.drawable.ic_warning);
                break;
            case 2:
                builder.setIcon(R.drawable.ic_error);
                break;
            case 3:
                builder.setIcon(R.drawable.ic_ok);
                break;
            default:
                break;
        }
        // The OK button has no listener, so pressing it only dismisses the dialog.
        builder.setPositiveButton(bridge.activity.getString(android.R.string.ok),null);
        builder.show();
    }
}
