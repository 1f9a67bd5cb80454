/*
 * Handles the dialog's menu button: when an action mode is active it ends it and reloads the
 * current folder; otherwise it opens a list of actions. The items keep a fixed order so
 * MenuItemListener can map the index: 0 cancel, 1 default folder, 2 search, 3 remove, 4 rename.
 * Folder-only dialogs get the first two, and restricted dialogs get all but rename.
 */
package garberex.android;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.garberex.android.tools.R;

class MenuClickListener implements View.OnClickListener {
  final FileDialog fileDialog;
  final ArrayAdapter adapter;
  final int maxSize;

  MenuClickListener(FileDialog fileDialog, ArrayAdapter adapter, int maxSize) {
    this.fileDialog = fileDialog;
    this.adapter = adapter;
    this.maxSize = maxSize;
  }

  public void onClick(View view) {
    // Reloading is needed because a search replaced entries, and the redraw restores normal file
    // icons.
    if (fileDialog.actionType != 0) { // cancel action mode, reload original dir contents
      fileDialog.actionType = 0;
      fileDialog.loadDirectory(fileDialog.currentPaths[fileDialog.storageIndex]);
      adapter.notifyDataSetChanged();
      fileDialog.restoreScrollPosition();

      ImageView button = (ImageView) view;
      button.setImageResource(R.drawable.icf_menu);
      button.setContentDescription(fileDialog.activity.getString(R.string.dialog_menu));
    } else { // open menu
      AlertDialog.Builder builder = new AlertDialog.Builder(fileDialog.activity);
      builder.setItems(fileDialog.folderOnly ?
                      new String[] {fileDialog.activity.getString(R.string.cancel),
                              fileDialog.activity.getString(R.string.dialog_default_folder)
                      }
                      : fileDialog.restricted ?
                      new String[] {fileDialog.activity.getString(R.string.cancel),
                              fileDialog.activity.getString(R.string.dialog_default_folder),
                              fileDialog.activity.getString(R.string.dialog_search),
                              fileDialog.activity.getString(R.string.remove)
                      }
                      : new String[] {fileDialog.activity.getString(R.string.cancel),
                              fileDialog.activity.getString(R.string.dialog_default_folder),
                              fileDialog.activity.getString(R.string.dialog_search),
                              fileDialog.activity.getString(R.string.remove),
                              fileDialog.activity.getString(R.string.rename)
                      },
              new MenuItemListener(this, view)
      );
      AlertDialog dialog = builder.show();
      // The popup is 40% of the longer screen side wide, e.g. 1920 px gives 768 px.
      dialog.getWindow().setLayout((int) (0.4f * maxSize), ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getListView().setDivider(new ColorDrawable(0x00000000));
    }
  }
}
