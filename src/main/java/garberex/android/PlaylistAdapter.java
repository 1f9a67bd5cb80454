/*
 * Builds each row of the style list from styleIds, which is indexed by list position. A row with
 * id 0 is a header and gets no click listener. A style row gets a subtitle, a highlight and five
 * click handlers, all bound to its section's bank index. Highlight and icons come from
 * mainActivity.selectedStyle, playState and getFirstSectionIndex, so rows must be redrawn with
 * notifyDataSetChanged after these change.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.unity3d.ads.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the paged style list of MainActivity; page header rows have style id 0.
 */
class PlaylistAdapter extends ArrayAdapter<String>
{
	final MainActivity mainActivity;
	final ArrayList styleIds;
	final ArrayList labels;

	PlaylistAdapter(MainActivity mainActivity, Context context, int resource, int textViewResourceId, List<String> objects, ArrayList styleIds, ArrayList labels)
	{
		super(context, resource, textViewResourceId, objects);
		this.mainActivity = mainActivity;
		this.styleIds = styleIds;
		this.labels = labels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// each row is made anew, so a header row keeps no text or listener of a row it would reuse
		View view = super.getView(position, null, parent);
		final TextView text1 = view.findViewById(android.R.id.text1);
		final TextView text2 = view.findViewById(android.R.id.text2);
		final ImageButton playBtn = view.findViewById(R.id.icon);
		Button moveDownBtn = view.findViewById(R.id.button1);
		Button moveUpBtn = view.findViewById(R.id.button2);
		Button menuBtn = view.findViewById(R.id.button3);

		// Every position needs an entry in styleIds, and the cast expects an Integer there.
		final int styleId = (int) styleIds.get(position);
		boolean selected;
		// The base styling and red background are set first. Style rows overwrite the background
		// below, so only header rows keep the red.
		mainActivity.styleListItem(view, text1);
		view.setBackgroundColor(Color.rgb(0xff, 0x52, 0x52));

		if (styleId == 0)
		{
			// page header row
			view.setOnClickListener(null);
		}
		else
		{
			// Uses integer division: position 10 gives 80 / 9 = 8, shown as "Style 9", and
			// position 1 gives 0, shown as "Style 1".
			int page = position * 8 / 9;
			text2.setText("Style " + (page + 1));
			// The section's bank is the style index used for selection, moving, menus and
			// playing, not the list position.
			int si = mainActivity.music.getSection(styleId).bank;
			// When program is not -1, the title of the section it points to is appended after a
			// comma.
			if (mainActivity.music.getSection(styleId).program != -1)
				text2.setText(text2.getText() + ", " + mainActivity.music.getSectionAt(mainActivity.music.getSection(styleId).program).title);
			// The bank index si, not the list position, is compared with selectedStyle.
			selected = (si == mainActivity.selectedStyle);
			if (selected)
				view.setBackgroundColor(Color.LTGRAY);
			else
				view.setBackgroundColor(Color.TRANSPARENT);
			view.setOnClickListener(new StyleSelectClickListener(this, si));
			// The down button has three looks: down for the selected row, save for the row whose
			// bank is the first section index, and remove otherwise. PageNavigateClickListener
			// gets selected and si to match.
			if (selected)
			{
				moveDownBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
				moveDownBtn.setContentDescription(mainActivity.getString(R.string.dialog_down));
			}
			else if (mainActivity.music.getFirstSectionIndex() == si)
			{
				moveDownBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
				moveDownBtn.setContentDescription(mainActivity.getString(R.string.dialog_save_file));
			}
			else
			{
				moveDownBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove, 0, 0, 0);
				moveDownBtn.setContentDescription(mainActivity.getString(R.string.dialog_remove));
			}
			moveDownBtn.setOnClickListener(new PageNavigateClickListener(this, selected, si));
			// The up button shows up for the selected row and options otherwise.
			// PlaylistMoveClickListener then either moves the selected style earlier or starts a
			// move.
			if (selected)
			{
				moveUpBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
				moveUpBtn.setContentDescription(mainActivity.getString(R.string.dialog_up));
			}
			else
			{
				moveUpBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_option, 0, 0, 0);
				moveUpBtn.setContentDescription(mainActivity.getString(R.string.dialog_options));
			}
			moveUpBtn.setOnClickListener(new PlaylistMoveClickListener(this, selected, si));

			// The menu gets si for music calls and position for writing the new label into this
			// row after a rename.
			menuBtn.setOnClickListener(new ItemMenuButtonListener(this, si, position, text1));

			// Shows stop while playState is non-zero and this row's bank is the first section
			// index, the same test ItemPlayClickListener uses to stop instead of start.
			if (mainActivity.playState != 0 && mainActivity.music.getFirstSectionIndex() == si)
				playBtn.setImageResource(R.drawable.ic_stop);
			else
				playBtn.setImageResource(R.drawable.ic_play);
			playBtn.setOnClickListener(new ItemPlayClickListener(this, si));
		}
		return view;
	}
}
