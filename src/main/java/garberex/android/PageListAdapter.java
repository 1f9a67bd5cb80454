/*
 * Renders the paged system list. Rows whose position is a multiple of nine are " PAGE n" headers,
 * and the rest are systems, each wired to its own listeners. The selected page, read from
 * activity.selectedPage, gets a grey background and move-up and move-down buttons; other rows get
 * remove and edit buttons instead. The listeners share the pages list and this adapter: they
 * rebuild the list in place and call notifyDataSetChanged to redraw.
 */
package garberex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class PageListAdapter extends ArrayAdapter<String> {
	final MainActivity activity;
	final ArrayList pages;

	PageListAdapter(MainActivity activity, android.content.Context context, int resource,
			int textViewResourceId, java.util.List objects, ArrayList pages) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		this.pages = pages;
}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// each row is made anew, so a header row keeps no text or listener of a row it would reuse
		View view = super.getView(position, null, parent);

		ImageView icon = view.findViewById(com.unity3d.ads.R.id.icon);
		TextView title = view.findViewById(android.R.id.text1);
		TextView subtitle = view.findViewById(android.R.id.text2);

		Button moveDown = view.findViewById(R.id.size);
		Button moveUp = view.findViewById(R.id.open);
		Button menu = view.findViewById(R.id.menu);

        // Maps a row back to its page by leaving out the headers before it. For example, position
        // 10 gives 1 + 80 / 9 = 9, the inverse of row = page + (page - 1) / 8.
        int page = 1 + position * 8 / 9;
        boolean selected = page == activity.selectedPage;

		activity.styleListItem(view, title);
		// Set after styleListItem, so it overrides any background that call gave; header rows keep
		// this colour.
		view.setBackgroundColor(0xff80aa16);

        // every ninth row is a page header
        if (position % 9 == 0) {
			// Headers are not clickable, and this code attaches no listeners to their buttons.
			view.setOnClickListener(null);
        } else {

			if (selected)
			view.setBackgroundColor(0xffcccccc);
			else
			view.setBackgroundColor(0);

			// Numbered by row position, which counts header rows too.
			subtitle.setText("System " + position);
			icon.setVisibility(View.INVISIBLE);

			view.setOnClickListener(new PageSelectListener(this, page));

			if (selected) {
				moveDown.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
				moveDown.setContentDescription(activity.getString(R.string.dialog_down));
			} else {
				moveDown.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove, 0, 0, 0);
				moveDown.setContentDescription(activity.getString(R.string.dialog_remove));
			}
			// The selected flag picks the action: selected rows move the page down, and other rows
			// remove it.
			moveDown.setOnClickListener(new PageMoveDownOrRemoveListener(this, selected, page));

			if (selected) {
				moveUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
				moveUp.setContentDescription(activity.getString(R.string.dialog_up));
			} else {
				moveUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_option, 0, 0, 0);
				moveUp.setContentDescription(activity.getString(R.string.dialog_custom));
			}
			moveUp.setOnClickListener(new PageMoveUpOrEditListener(this, selected, page));

			// The selected flag becomes the menu's isFirst, which decides whether a rename also
			// renames system 0.
			menu.setOnClickListener(new PageMenuListener(this, page, selected, title));
	   }

		return view;
	}
}
