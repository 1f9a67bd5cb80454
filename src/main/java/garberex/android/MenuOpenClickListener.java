/*
 * Opens a four-item menu dialog whose choices load a style or import audio (each only when
 * hasPermission passes), add an empty section, or, after a confirmation dialog, remove every other
 * section. Both edits follow one pattern: stop output if playing, change activity.music, resume,
 * then rebuild the titles list from the kind-0 sections from index 1 on and notify the adapter
 * that shows it.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class MenuOpenClickListener implements View.OnClickListener
	{
	final MainActivity activity;
	final ArrayList titles;
	final ArrayAdapter adapter;

	MenuOpenClickListener(MainActivity activity, ArrayList titles, ArrayAdapter adapter)
		{
		this.activity = activity;
		this.titles = titles;
		this.adapter = adapter;
		}

	@Override
	public void onClick(View v)
		{
		final String[] items = new String[4];
		items[0] = activity.getString(R.string.str610);
		items[1] = activity.getString(R.string.str603);
		items[2] = activity.getString(R.string.str608);
		items[3] = activity.getString(R.string.dialog_remove_all);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.dialogContext);
		builder.setItems(items, new DialogInterface.OnClickListener()
			{
			@Override
			public void onClick(DialogInterface dialog, int item)
				{
				if (item == 0)
					{
					if (activity.hasPermission(MainActivity.STORAGE_PERMISSION))
						activity.loadStyleAction.run();
					}
				else if (item == 1)
					{
					if (activity.hasPermission(MainActivity.STORAGE_PERMISSION))
						activity.importAudioAction.run();
					}
				else if (item == 2)
					{
					// Output is stopped around the edit and resumed afterward, so playback is not
					// running while sections change.
					if (activity.playing)
						activity.music.stopOutput();
					// The current time in milliseconds makes the name differ from earlier ones
					// unless two are created within the same millisecond.
					int s = activity.music.createEmptySection("S" + System.currentTimeMillis());
					int index = activity.findInsertPosition(s);
					titles.clear();
					// Starts at 1, so section 0 is never listed; only kind-0 sections become
					// titles.
					for (int i = 1; i < activity.music.getSectionCount(); ++i)
						if (activity.music.getSection(i).kind == 0)
							titles.add(activity.music.getSection(i).title);
					adapter.notifyDataSetChanged();
					// Scrolls the open playlist dialog to where the new section was inserted.
					activity.playlistDialog.getListView().setSelection(index);
					activity.selectRow(-1);
					if (activity.playing)
						activity.resumePlayback();
					activity.refreshScreen();
					activity.updateControls();
					}
				else if (item == 3)
					{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity.dialogContext);
					builder.setTitle(activity.getString(R.string.dialog_remove_all)).setMessage(activity.getString(R.string.str612));
					builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener()
						{
						@Override
						public void onClick(DialogInterface dialog, int item)
							{
							if (activity.playing)
								activity.music.stopOutput();
							// Ids are collected first and started in a second pass, so the loop
							// does not walk sections while deleteSection alters them; the current
							// track is left out.
							ArrayList<Integer> list = new ArrayList<Integer>();
							for (int i = 1; i < activity.music.getSectionCount(); ++i)
								if (activity.music.getSection(i).kind == 0 && activity.music.getSection(i).bank != activity.selectedStyle)
									list.add(activity.music.getSection(i).bank);
							for (int i = 0; i < list.size(); ++i)
								activity.music.deleteSection(list.get(i));
							list.clear();
							activity.music.pruneUnusedPresets(2);
							if (activity.playing)
								activity.resumePlayback();
							// Titles are rebuilt from what survived the deletion before the
							// adapter is told to redraw.
							titles.clear();
							for (int i = 1; i < activity.music.getSectionCount(); ++i)
								if (activity.music.getSection(i).kind == 0)
									titles.add(activity.music.getSection(i).title);
							MenuOpenClickListener.this.adapter.notifyDataSetChanged();
							activity.refreshScreen();
							}
						});
					builder.setNegativeButton(activity.getString(R.string.str411), null).show();
					}
				}
			});

		activity.showStyledDialog(activity.getString(R.string.str605), 0xFFFF5252, builder, 2, false, false, false, 0);
		}
	}
