/*
 * Runs the search when the query dialog is confirmed: it turns on search mode, replaces the list
 * with matches under the current folder and turns the menu icon into a cancel icon, so its next
 * tap clears the results.
 */
package garberex.android;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import com.garberex.android.tools.R;

class SearchListener implements DialogInterface.OnClickListener {
  final MenuItemListener item;
  final EditText input;

  SearchListener(MenuItemListener item, EditText input) {
    this.item = item;
    this.input = input;
  }

  public void onClick(DialogInterface dialogBox, int id) {
    item.menu.fileDialog.actionType = 1;
    item.menu.fileDialog.searchFiles(item.menu.fileDialog.currentPaths[item.menu.fileDialog.storageIndex], input.getText().toString());
    item.menu.adapter.notifyDataSetChanged();
    ((ImageView) item.anchor).setImageResource(R.drawable.icf_default);
    ((ImageView) item.anchor).setContentDescription(item.menu.fileDialog.activity.getString(R.string.cancel));
  }
}
