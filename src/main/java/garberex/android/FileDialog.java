/*
 * Shows a file or folder picker in an AlertDialog whose rows come from the shared entries list.
 * loadDirectory or searchFiles refill that list, and the adapter built in buildDialog resolves
 * each name against currentPaths[storageIndex] and handles taps. Each storage slot (storageIndex,
 * taken from the mode when multiStorage is set) keeps its own folder and scroll position, so
 * reopening resumes where the user left off. actionType, which the menu listeners also set,
 * decides whether tapping a file reports it, renames it or deletes it. Picked files reach
 * FileSelectionListeners through fireFileChosen. When storage access goes through the system
 * document picker, the dialog parks itself in pendingInstances so onDocumentPicked can copy the
 * returned document and report it.
 */
package garberex.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberex.android.tools.R;

import app.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class FileDialog {
  /**
   * Holds at most one dialog waiting for a document-picker result: both picker launches clear it
   * before adding, and onDocumentPicked clears it when it takes the entry.
   */
  public static final ArrayList<FileDialog> pendingInstances = new ArrayList<FileDialog>();

  /**
   * onFileChosen receives the picked file, or the current folder in folder-only mode, together
   * with the mode the dialog was opened with; onDownloadMore fires when the "*" row is tapped.
   */
  public interface FileSelectionListener {
    void onFileChosen(File file, int mode);

    void onDownloadMore();
  }

  final Activity activity;
  private String title;
  public int backgroundColor;
  /**
   * Suffix shown after the path in the title, built from extensions as " *ext" per entry, e.g.
   * filter "png;jpg" gives " *png *jpg".
   */
  private String filterLabel;

  File defaultDir;
  /**
   * folderOnly hides files and adds a select-folder button; restricted shortens the menu and keeps
   * the up button from opening the document picker.
   */
  boolean folderOnly;
  boolean restricted;

  /**
   * Row names read directly by the adapter, so every change must be followed by
   * notifyDataSetChanged. Holds names relative to the current folder, storage roots when the path
   * is empty, search results with a leading separator, "" as the nothing-found placeholder, and
   * "*" as the download-more row.
   */
  private ArrayList<String> entries = new ArrayList<String>();

  public boolean multiStorage = false;
  /**
   * One folder and one scroll position per storage slot; storageIndex is clamped to 0..31 to stay
   * inside these 32 slots, and a null folder makes loadDirectory fall back to defaultDir.
   */
  File[] currentPaths = new File[32];
  int[] scrollPositions = new int[32];
  int storageIndex;

  private int mode;
  private String[] extensions;
  private ListenerList<FileSelectionListener> listeners = new ListenerList<FileSelectionListener>();

  private AlertDialog dialog = null;
  private TextView pathView = null;

  /**
   * Read by the adapter for file icons and tap handling, set by the menu listeners, and reset to 0
   * each time the dialog is shown.
   */
  int actionType = 0; //0=normal, 1=search, 2=rename, 3=delete
  /**
   * Counts collectMatches calls in one search, not depth, so a wide tree uses up the 128-call
   * budget as fast as a deep one.
   */
  private int recursionCount = 0;
  private boolean showDownloadEntry;


  /**
   * File-listing dialog that is not restricted; setFilter must run before filterLabel is built
   * because the label is made from extensions.
   */
  public FileDialog(Activity activity, File defaultDir, String title, String filter, int backgroundColor, boolean hasDownloadEntry) {
    this.activity = activity;
    this.title = title;
    this.backgroundColor = backgroundColor;
    this.setFilter(filter);

    filterLabel = "";
    if (extensions != null)
      for (int i = 0; i < extensions.length; i++)
        filterLabel += " *" + extensions[i];
    this.defaultDir = defaultDir;
    folderOnly = false;
    restricted = false;
    showDownloadEntry = hasDownloadEntry;
  }

  /**
   * Same as the constructor above, but the caller decides whether the dialog is restricted.
   */
  public FileDialog(Activity activity, File defaultDir, String title, String filter, int backgroundColor, boolean hasDownloadEntry, boolean restricted) {
    this.activity = activity;
    this.title = title;
    this.backgroundColor = backgroundColor;
    this.setFilter(filter);

    filterLabel = "";
    if (extensions != null)
      for (int i = 0; i < extensions.length; i++)
        filterLabel += " *" + extensions[i];
    this.defaultDir = defaultDir;
    folderOnly = false;
    this.restricted = restricted;
    showDownloadEntry = hasDownloadEntry;
  }

  /**
   * Folder picker: no filter is set, so extensions stays null and the title label is empty; it is
   * always restricted and has no download row.
   */
  public FileDialog(Activity activity, File defaultDir, String title, int backgroundColor) {
    this.activity = activity;
    this.title = title;
    this.backgroundColor = backgroundColor;

    filterLabel = "";
    this.defaultDir = defaultDir;
    folderOnly = true;
    restricted = true;
    showDownloadEntry = false;
  }


  /**
   * Resolves a row name against the active slot's folder; search-result names begin with a
   * separator and are joined onto the folder that was searched.
   */
  private File fileAt(String name) {
    return new File(currentPaths[storageIndex], name);
  }

  /**
   * Rebuilds entries for enterDir, or for defaultDir when it is null: folders first, then matching
   * files unless folderOnly, each group sorted with the locale collator. Hidden folders, dot-files
   * and unreadable entries are left out, and a folder that does not exist yields no rows apart
   * from "*". Synchronized because the UI and the menu listeners both call it.
   */
  synchronized final void loadDirectory(File enterDir) {
    entries.clear();
    if (enterDir == null) enterDir = defaultDir;
    if (pathView != null) {
      // An empty path stands for the listing of all storage roots.
      if (enterDir.getPath().isEmpty()) //root
        pathView.setText("All storages " + filterLabel);
      else
        pathView.setText(enterDir.getPath() + " " + filterLabel);
    }

    if (enterDir.getPath().isEmpty()) {
      garberex.android.FileUtils.listStorageRoots(activity, entries);
      // Placeholder so the list shows a "nothing found" row instead of staying blank.
      if (entries.isEmpty())
        entries.add(""); // entry[0]
      // Returning here skips storing the path and adding "*", so the root listing never has a
      // download row and currentPaths keeps the empty-path File the caller set.
      return;
    }

    // Stored so fileAt, the up button and the select-folder button work from this folder.
    currentPaths[storageIndex] = enterDir;

    if (enterDir.exists()) {
      FilenameFilter dirFilter = new FilenameFilter() {
        public boolean accept(File dir, String filename) {
          File sel = new File(dir, filename);
          if (sel.isHidden())
            return false;
          if (!sel.canRead())
            return false;
          return sel.isDirectory();
        }
      };
      FilenameFilter fileFilter = new FilenameFilter() {
        public boolean accept(File dir, String filename) {
          File sel = new File(dir, filename);
          if (!sel.canRead())
            return false;
          if (sel.isDirectory())
            return false;
          // extensions were lowercased in setFilter, so matching ignores case; it is a plain
          // suffix test, e.g. "Photo.PNG" becomes "photo.png", which ends with "png".
          filename = filename.toLowerCase(Locale.UK);
          if (filename.startsWith("."))
            return false;
          if (extensions == null)
            return true;
          for (String ext : extensions)
            if (filename.endsWith(ext))
              return true;
          return false;
        }
      };

      String[] list = enterDir.list(dirFilter);
      if (list != null) {
        // The Collator orders names by the current locale's rules rather than by raw character
        // codes.
        Arrays.sort(list, Collator.getInstance());
        for (String s : list)
          entries.add(s);
      }
      if (!folderOnly) {
        list = enterDir.list(fileFilter);
        if (list != null) {
          Arrays.sort(list, Collator.getInstance());
          for (String s : list)
            entries.add(s);
        }
      }
      // The placeholder is added only for an existing folder that has nothing to show.
      if (entries.isEmpty())
        entries.add("");  // entry[0]
    }
    // "*" marks the download-more row and is appended after the placeholder, so both can appear.
    if (showDownloadEntry)
      entries.add("*");
  }

  /**
   * Replaces entries with files under enterDir whose lowercased name contains the query after "*"
   * and "?" are removed; an empty query matches every file that passes the extension filter.
   * Results are collected as absolute paths, then cut to paths relative to enterDir, e.g.
   * searching /sd for "cat" may give "/pics/cat.png". No placeholder is added, so an empty result
   * leaves the list empty. A missing enterDir leaves entries unchanged.
   */
  final void searchFiles(File enterDir, String name) {
    if (!enterDir.exists())
      return;

    // Reset so each search gets the full budget.
    recursionCount = 0;
    entries.clear();
    collectMatches(enterDir, name.replace("*", "").replace("?", "").toLowerCase(Locale.UK));
    for (int i = 0; i < entries.size(); i++) {
      String file = entries.get(i);
      // Removing only the prefix length keeps the leading separator, which fileAt later resolves
      // under the current folder.
      entries.set(i, file.substring(enterDir.getAbsolutePath().length()));
    }
    Collections.sort(entries, Collator.getInstance());
  }

  /**
   * Waits 100 ms so the list has been filled with the new data, then scrolls on the UI thread to
   * the active slot's saved row. The dialog must already be built, and new Handler() needs a
   * thread with a Looper.
   */
  final void restoreScrollPosition() {
    final FileDialog self = this;
    new Handler().postDelayed(new Runnable() {
      public void run() {
        self.activity.runOnUiThread(new Runnable() {
          public void run() {
            dialog.getListView().setSelection(scrollPositions[storageIndex]);
          }
        });
      }
    }, 100);
  }

  /**
   * Handles the document-picker result. It builds a destination from path plus the file name taken
   * from the URI, copies the document there and reports it to the first dialog whose extensions
   * match the destination's suffix. The pending dialog is tried first, and the queue is cleared
   * whether or not it matches; then instances are tried in order. Returns true when a dialog
   * matched, even if the copy failed or threw. Dialogs without a filter never match.
   */
  public static boolean onDocumentPicked(Activity activity, Uri uri, String path, int mode, FileDialog[] instances) {
    final String destination = path + File.separator + FileUtils.getFileName(uri.getPath(), true);
    boolean accepted = false;
    // Runs at most once, because the list is cleared right after its only entry is taken.
    pending:
    while (pendingInstances.size() > 0) {
      FileDialog fd = pendingInstances.get(0);
      pendingInstances.clear();
      if (fd.extensions != null) {
        for (String ext : fd.extensions)
          if (destination.toLowerCase(Locale.UK).endsWith(ext)) {
            accepted = true;
            try {
              InputStream inputStream = activity.getContentResolver().openInputStream(uri);
              // Listeners are told only when writeStreamToFile reports success; exceptions from
              // opening or copying end the attempt without a callback.
              if (FileUtils.writeStreamToFile(inputStream, destination))
                fd.fireFileChosen(new File(destination), mode);
            } catch (Exception e) {
            }
            break pending;
          }
      }
    }
    // The other dialogs are tried only when no pending dialog matched.
    if (!accepted)
      others:
              for (FileDialog fd : instances) {
                if (fd.extensions != null) {
                  for (String ext : fd.extensions)
                    if (destination.toLowerCase(Locale.UK).endsWith(ext)) {
                      accepted = true;
                      try {
                        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                        if (FileUtils.writeStreamToFile(inputStream, destination))
                          fd.fireFileChosen(new File(destination), mode);
                      } catch (Exception e) {
                      }
                      break others;
                    }
                }
              }
    return accepted;
  }

  // recursively collect  files that match name and extension(s)
  private void collectMatches(File folder, final String name) {
    // Both limits are checked on entry, so a single folder can push the results past 1024; the
    // counter rises on nested calls too.
    recursionCount++;
    if (recursionCount > 128)
      return;
    if (entries.size() > 1024)
      return;

    // Every directory is accepted whatever its name, so the search can go down into it; only files
    // must match the name and extension.
    File[] matches = folder.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        File sel = new File(dir, filename);
        if (sel.isDirectory())
          return true;
        if (!sel.canRead())
          return false;
        filename = filename.toLowerCase(Locale.UK);
        // An empty query skips the name test.
        if (!name.isEmpty() && !filename.contains(name))
          return false;
        if (extensions == null)
          return true;
        for (String ext : extensions)
          if (filename.endsWith(ext))
            return true;
        return false;
      }
    });

    // Files are stored as absolute paths for searchFiles to trim; directories are searched in
    // turn, so results from deeper folders follow in scan order until sorting.
    if (matches != null) {
      for (File file : matches)
        if (file.isFile())
          entries.add(file.getAbsolutePath());
        else if (file.isDirectory() && !file.getAbsolutePath().equals(folder.getAbsolutePath()))
          collectMatches(file, name);
    }
  }

  /**
   * Hands listeners.notifyListeners a callback that calls onDownloadMore on each listener it is
   * given.
   */
  private void fireDownloadMore() {
    listeners.notifyListeners(new ListenerList.ItemCallback<FileSelectionListener>() {
      public void onItem(FileSelectionListener listener) {
        listener.onDownloadMore();
      }
    });
  }

  /**
   * final parameters let the callback capture the file and mode.
   */
  private void fireFileChosen(final File file, final int mode) {
    listeners.notifyListeners(new ListenerList.ItemCallback<FileSelectionListener>() {
      public void onItem(FileSelectionListener listener) {
        listener.onFileChosen(file, mode);
      }
    });
  }

  //ex filter string: png;bmp;jpg;jpeg
  public void setFilter(String filter) {
    // Lowercases and splits on ';', e.g. "PNG;Jpg" gives {"png","jpg"}; null turns filtering off.
    // An empty string gives {""}, and every name ends with "", so every file passes.
    this.extensions = (filter != null) ? filter.toLowerCase(Locale.UK).split(";") : null;
  }

  public void showDialog() {
    showDialogWithMode(0);
  }

  /**
   * Falls back to the storage path when defaultDir no longer exists. The mode is kept for
   * onFileChosen and, with multiStorage, picks the slot clamped to 0..31 (mode 40 gives 31, -1
   * gives 0); otherwise slot 0 is used.
   */
  public void showDialogWithMode(int mode) {
    actionType = 0;
    if (!defaultDir.exists())
      defaultDir = new File(garberex.android.FileUtils.getStoragePath(activity));
    this.mode = mode;
    storageIndex = this.multiStorage ? Math.max(0, Math.min(mode, 31)) : 0;
    buildDialog();
    restoreScrollPosition();
  }

  /**
   * Like showDialogWithMode, except that a non-empty path replaces the slot's folder and resets
   * its scroll, while an empty path keeps the remembered folder.
   */
  public void showDialogWithPath(int mode, String path){
    actionType = 0;
    if (!defaultDir.exists())
      defaultDir = new File(garberex.android.FileUtils.getStoragePath(activity));
    this.mode = mode;
    storageIndex = this.multiStorage ? Math.max(0, Math.min(mode, 31)) : 0;
    if(!path.isEmpty()) {
      currentPaths[storageIndex] = new File(path);
      scrollPositions[storageIndex] = 0;
    }
    buildDialog();
    restoreScrollPosition();
  }

  public void showDialogAtPath(String path){
    showDialogWithPath(0, path);
  }

  public void addListener(FileSelectionListener listener) {
    listeners.add(listener);
  }

  /**
   * Replaces the first oldPrefix.length() characters of defaultDir's path with newPrefix; the
   * characters are not compared. For example, /a/b/docs with "/a/b" and "/c" gives /c/docs. Every
   * slot then points at that folder, and remembered folders are dropped. A path shorter than
   * oldPrefix throws StringIndexOutOfBoundsException.
   */
  public void replacePathPrefix(String oldPrefix, String newPrefix) {
    String path = newPrefix + defaultDir.getPath().substring(oldPrefix.length());
    defaultDir = new File(path);
    for (int i = 0; i < currentPaths.length; i++)
      currentPaths[i] = new File(path);
  }

  @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
  public void buildDialog() {
    final FileDialog self = this;

    //entry adapter
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.lst_file, android.R.id.text1, entries) {
      @Override
      public View getView(final int position, View row, ViewGroup parent) {
        // The base adapter puts the raw entry into text1 before it is relabeled below.
        row = super.getView(position, row, parent);

        TextView label = row.findViewById(android.R.id.text1);
        TextView details = row.findViewById(android.R.id.text2);

        // In the root listing the raw entry moves to the detail line, and the label is picked by
        // position: 0 device, 1 internal SD, 2 external SD, 3 or more external storage.
        if (currentPaths[storageIndex].getPath().isEmpty()) { //roots
          details.setText(label.getText());
          switch (position) {
            case 0: label.setText("Device storage");
              label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_storage0, 0, 0, 0);
              break;
            case 1: label.setText("Internal SD Card");
              label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_storage0, 0, 0, 0);
              break;
            case 2: label.setText("External SD Card");
              label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_storage1, 0, 0, 0);
              break;
            default: label.setText("External storage");
              label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_storage2, 0, 0, 0);
              break;
          }
          label.setTextColor(Color.BLACK);
        } else if (entries.get(position).startsWith("*")) {   //download more
          label.setText(activity.getString(R.string.dialog_download_more));
          details.setText("");
          label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_download, 0, 0, 0);
          label.setTextColor(Color.BLUE);
        } else if (entries.get(position).isEmpty()) {             //empty
          label.setText(" nothing found");
          details.setText("");
          label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          label.setTextColor(Color.GRAY);
        } else {
          // A folder shows "Folder" whatever the actionType; only files get action icons.
          final File target = fileAt(entries.get(position));
          if (target.isDirectory()) {
            details.setText("Folder");
            label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_folder, 0, 0, 0);
          } else {
            // Size formatted with two decimals.
            details.setText(FileUtils.formatSizeDecimal(target.length(), 2));
            switch (actionType) {
              case 0:
                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_file, 0, 0, 0);
                break;
              case 1:  //search
                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_filesearch, 0, 0, 0);
                break;
              case 2:
                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_filerename, 0, 0, 0);
                break;
              case 3:
                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fd_filedelete, 0, 0, 0);
                break;
            }
          }
          label.setTextColor(Color.BLACK);
        }

        // The listener is cleared because rows are recycled and the placeholder would otherwise
        // keep a previous row's listener.
        if (entries.get(position).isEmpty()) //prevent clicking
          row.setOnClickListener(null);
        else {
          row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // entries may have shrunk, for example after a delete, since this listener was
              // attached.
              if (position >= entries.size())
                return;
              if (entries.get(position).startsWith("*")) {
                self.fireDownloadMore();
                dialog.cancel();
                dialog.dismiss();
                return;
              }

              File selected = fileAt(entries.get(position));
              // In the root listing every row is entered as a storage folder, even if its name
              // does not resolve to a directory.
              if (selected.isDirectory() || currentPaths[storageIndex].getPath().isEmpty()) { // enter folder or storage root

                currentPaths[storageIndex] = selected;
                scrollPositions[storageIndex] = 0;
                loadDirectory(currentPaths[storageIndex]);
                notifyDataSetChanged();
                self.restoreScrollPosition();

              } else { // selected file
                switch (actionType) {
                  case 0:
                  case 1: // search results
                    fireFileChosen(selected, mode);
                    // Saved so reopening this slot scrolls back to the picked file.
                    scrollPositions[storageIndex] = position;
                    dialog.cancel();
                    dialog.dismiss();
                    break;

                  case 2: // rename dialog
                    final EditText input = new EditText(activity);
                    // Prefills the name without its extension; the new path keeps the parent
                    // folder and the old extension, so "a.txt" renamed "b" becomes "b.txt".
                    input.setText(FileUtils.getFileName(entries.get(position), false));
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.rename))
                            .setIcon(R.drawable.fd_filerename)
                            .setView(input)
                            .setPositiveButton(activity.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialogBox, int id) {
                                        String path = FileUtils.getParentPath(selected.getPath()) + File.separator +
                                                input.getText() +
                                                FileUtils.getExtension(selected.getPath(), true);
                                        // The row is updated only when renameTo succeeds.
                                        if (selected.renameTo(new File(path))) {
                                            entries.set(position, FileUtils.getFileName(path, true));
                                            notifyDataSetChanged();
                                        }
                                      }
                                    })
                            .setNegativeButton(activity.getString(R.string.cancel), null)
                            .show();
                    break;

                  case 3: // remove dialog
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.remove))
                            .setIcon(R.drawable.fd_filedelete)
                            .setMessage(FileUtils.getFileName(entries.get(position), true))
                            .setPositiveButton(activity.getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialogBox, int id) {
                                        // The row is removed only when delete succeeds.
                                        if (selected.delete()) {
                                            entries.remove(position);
                                            notifyDataSetChanged();
                                        }
                                      }
                                    })
                            .setNegativeButton(activity.getString(R.string.no), null)
                            .show();
                    break;
                }
              }
            }
          });
        }

        // Converts 5 dp to pixels with rounding: density 1.5 gives 7.5 + 0.5 = 8.
        label.setCompoundDrawablePadding((int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f));
        return row;
      }
    };


    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    LayoutInflater inflater = activity.getLayoutInflater();
    // Inflated without a parent because it becomes the dialog's custom title.
    final View title = inflater.inflate(R.layout.ttl_filedilaog, null, false);
    pathView = title.findViewById(R.id.path);
    ((TextView) (title.findViewById(R.id.title))).setText(this.title);
    title.setBackgroundColor(backgroundColor);
    builder.setCustomTitle(title);

    // Loaded after pathView is set so the title shows the current path.
    loadDirectory(currentPaths[storageIndex]);

    // Whether the button appears is decided once, at build time; on click it reports whichever
    // folder is current then.
    if (folderOnly && !currentPaths[storageIndex].getPath().isEmpty()) {
      builder.setNeutralButton(activity.getString(R.string.dialog_select_folder), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          fireFileChosen(currentPaths[storageIndex], mode);
        }
      });
    }
    // No item listener here: taps are handled by the row listeners set in getView.
    builder.setAdapter(adapter, null);
    dialog = builder.show();
    dialog.getListView().setDivider(new ColorDrawable(0x00000000));
    dialog.getListView().setDividerHeight(1);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    //back button
    ImageView back = title.findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.cancel();
        dialog.dismiss();
      }
    });

    //menu button
    Point size = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(size);
    // The longer screen side is passed to the menu to size its popup.
    final int maxSize = Math.max(size.x, size.y);
    ImageView menu = title.findViewById(R.id.menu);
    menu.setOnClickListener(new MenuClickListener(this, adapter, maxSize));

    //up(parent) button
    ImageView up = title.findViewById(R.id.up);
    up.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Permission is checked only when the parent lies outside the storage path: 0 goes up, 1
        // closes the dialog, and 2 opens the document picker for unrestricted file dialogs, while
        // other dialogs just stay put.
        if (currentPaths[storageIndex].getParentFile() != null &&
                !currentPaths[storageIndex].getParentFile().getPath().startsWith(garberex.android.FileUtils.getStoragePath(activity)))
          switch (AndroidHelper.checkStoragePermission(activity, MainActivity.STORAGE_PERMISSION)) {
            case 0:
              break;
            case 1:
              dialog.cancel();
              dialog.dismiss();
              return;
            case 2:
              if (!folderOnly && !restricted) {
                pendingInstances.clear();
                pendingInstances.add(FileDialog.this);
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                // The request code carries the slot index offset by 100.
                activity.startActivityForResult(intent, 100 + storageIndex);
                dialog.cancel();
                dialog.dismiss();
              }
              return;
          }

        // A top-level folder has no parent, so it falls back to the empty-path root listing.
        currentPaths[storageIndex] = currentPaths[storageIndex].getParentFile();
        if (currentPaths[storageIndex] == null)
          currentPaths[storageIndex] = new File("");
        scrollPositions[storageIndex] = 0;
        loadDirectory(currentPaths[storageIndex]);
        adapter.notifyDataSetChanged();
        self.restoreScrollPosition();

        // Moving up ends search mode only; rename and delete modes (2 and 3) stay active.
        if (self.actionType == 1) { // cancel search highlight
          self.actionType = 0;
          ImageView menu = title.findViewById(R.id.menu);
          menu.setImageResource(R.drawable.icf_menu);
          menu.setContentDescription(activity.getString(R.string.dialog_menu));
        }
      }
    });

    //storage button
    ImageView storage = title.findViewById(R.id.storage);
    // When this check returns 2, folder-only and restricted dialogs hide the storage button and
    // the others show the external icon.
    if (AndroidHelper.checkStoragePermission(activity, 0) == 2) {  //SAF path
      if (folderOnly || restricted)
        storage.setVisibility(View.GONE);
      storage.setImageResource(R.drawable.icf_external);
    }

    // The empty branch leaves the folder-only icon unchanged; only unrestricted file dialogs show
    // the external icon in the root listing.
    if (currentPaths[storageIndex].getPath().isEmpty()) {
      if (folderOnly)
        ;
      else if (!restricted)
        storage.setImageResource(R.drawable.icf_external);
    }
    storage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        int permission;
        // From the root listing, unrestricted file dialogs always go to the document picker.
        // Otherwise the permission result decides: 0 shows the root listing, 1 closes, 2 opens the
        // picker.
        if (currentPaths[storageIndex].getPath().isEmpty() && !folderOnly && !restricted)
          permission = 2;
        else
          permission = AndroidHelper.checkStoragePermission(activity, MainActivity.STORAGE_PERMISSION);

        switch (permission) {
          case 0:
            currentPaths[storageIndex] = new File("");
            scrollPositions[storageIndex] = 0;
            loadDirectory(currentPaths[storageIndex]);
            adapter.notifyDataSetChanged();
            self.restoreScrollPosition();
            if (!folderOnly && !restricted)
              ((ImageView) title.findViewById(R.id.storage)).setImageResource(R.drawable.icf_external);
            break;
          case 1:
            dialog.cancel();
            dialog.dismiss();
            break;
          case 2:
            pendingInstances.clear();
            pendingInstances.add(FileDialog.this);
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.setType("*/*");
            activity.startActivityForResult(intent, 100 + storageIndex);
            dialog.cancel();
            dialog.dismiss();
            break;
        }

        // Any action mode ends here and the menu icon is restored.
        if (self.actionType != 0) {     // cancel action highlight
          self.actionType = 0;
          ImageView menu = title.findViewById(R.id.menu);
          menu.setImageResource(R.drawable.icf_menu);
          menu.setContentDescription(activity.getString(R.string.dialog_menu));
        }
      }
    });
  }
}
