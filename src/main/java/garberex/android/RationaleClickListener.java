/*
 * Requests the owner's permission with its request code when the dialog button is pressed; the
 * activity gets the answer in onRequestPermissionsResult.
 */
package garberex.android;

import android.content.DialogInterface;

class RationaleClickListener implements DialogInterface.OnClickListener
{
	final PermissionRationale owner;
	
	RationaleClickListener(PermissionRationale owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		owner.activity.requestPermissions(new String[]{owner.permission}, owner.req_code); 
	}

}
