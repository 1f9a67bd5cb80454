/*
 * Shows a dialog explaining why a permission is needed, with a single button that requests it
 * under the stored request code. AndroidHelper.checkOrRequestPermission posts it to the UI thread
 * when explanatory text is given.
 */
package garberex.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.garberex.android.tools.R;

class PermissionRationale implements Runnable
{	
	/**
	 * Package-visible, so RationaleClickListener can read them.
	 */
	final String message, permission;
	final int req_code;
	final Activity activity;
	
	PermissionRationale(Activity activity, String message, String permission, int req_code) 
	{
		this.activity = activity;
		this.message = message;
		this.permission = permission;
		this.req_code = req_code;
	}
	
	@Override
	public void run()
	{
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
	 
	    // Back and outside touches can't dismiss it, so the user leaves only through the request
	    // button.
	    alertDialog.setCancelable(false);
	    alertDialog.setTitle(activity.getString(R.string.dialog_permission));
	    alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.ic_ok);
	 
	    // Setting the button that requests the permission
	    alertDialog.setPositiveButton(activity.getString(R.string.dialog_show_me), new RationaleClickListener(this));
	 
	    // Showing Alert Message
	    alertDialog.show();
	}
}
