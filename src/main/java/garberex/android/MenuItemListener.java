/*
 * Maps the chosen menu index to an action on the FileDialog: 1 goes to defaultDir, 2 asks for a
 * search query, and 3 and 4 switch to delete or rename mode; 0 (cancel) does nothing. The mode
 * switches only redraw and turn the menu icon into a cancel icon, so its next tap ends the mode
 * through MenuClickListener.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garberex.android.tools.R;

class MenuItemListener implements DialogInterface.OnClickListener {
  final MenuClickListener menu;
  final View anchor;

  MenuItemListener(MenuClickListener menu, View view) {
    this.menu = menu;
    this.anchor = view;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 1:
        // Goes to the default folder and resets this slot's scroll position.
        menu.fileDialog.currentPaths[menu.fileDialog.storageIndex] = menu.fileDialog.defaultDir;
        menu.fileDialog.scrollPositions[menu.fileDialog.storageIndex] = 0;
        menu.fileDialog.loadDirectory(menu.fileDialog.currentPaths[menu.fileDialog.storageIndex]);
        menu.adapter.notifyDataSetChanged();
        menu.fileDialog.restoreScrollPosition();
        break;

      case 2:
        final EditText input = new EditText(menu.fileDialog.activity);
        new AlertDialog.Builder(menu.fileDialog.activity)
                .setTitle(menu.fileDialog.activity.getString(R.string.dialog_search))
                .setIcon(R.drawable.fd_filesearch)
                .setView(input)
                .setPositiveButton(menu.fileDialog.activity.getString(R.string.ok), new SearchListener(this, input))
                .setNegativeButton(menu.fileDialog.activity.getString(R.string.cancel), null)
                .show();
        break;

      case 3:
        // 3 is delete mode: the redraw swaps file icons, and tapping a file asks for confirmation.
        menu.fileDialog.actionType = 3;
        menu.adapter.notifyDataSetChanged();
        ((ImageView) anchor).setImageResource(R.drawable.icf_default);
        ((ImageView) anchor).setContentDescription(menu.fileDialog.activity.getString(R.string.cancel));
        break;

      case 4:
        // 2 is rename mode: tapping a file opens a name prompt.
        menu.fileDialog.actionType = 2;
        menu.adapter.notifyDataSetChanged();
        ((ImageView) anchor).setImageResource(R.drawable.icf_default);
        ((ImageView) anchor).setContentDescription(menu.fileDialog.activity.getString(R.string.cancel));
        break;
    }
  }
}
