/*
 * Builds one row per song section of the selected style, mapping each row position to a section
 * code through Music.sectionCodes and looking the section up in the activity's music. A row shows
 * its track count or "Empty", an eye button on some rows, an overflow menu to paste, clear or
 * export the section, a button to pick its chord base note, and a play button that starts or stops
 * that section. The overflow and chord handlers look the section up again when clicked instead of
 * reusing the part read for display.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import garberex.music.Music;
import garberex.music.Part;

class TrackListAdapter extends ArrayAdapter<String>{
	final MainActivity activity;

	TrackListAdapter(final MainActivity activity, final Context context, final int resource, final int textViewResourceId, final String[]objects){
		super(context, resource, textViewResourceId, objects);
		this.activity=activity;
	}

	@Override public View getView(final int position, final View convertView, final ViewGroup parent){
		final View v=super.getView(position, convertView, parent);
		final ImageButton visibilityButton=v.findViewById(com.unity3d.ads.R.id.icon);
		final TextView title=v.findViewById(android.R.id.text1);
		final TextView summary=v.findViewById(android.R.id.text2);
		final Button overflow=v.findViewById(R.id.overflowButton);
		final Button chordbtn=v.findViewById(R.id.overflowButtonChords);
		final Button playbtn=v.findViewById(R.id.overflowButtonPlay);
		// position must be a valid index into Music.sectionCodes.
		final int sectionCode=Music.sectionCodes[position];
		final Part part=activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode);
		int size=0;
		if(part!=null){
			// The eye button is shown only for positions 3 to 6 and 15 onward, and only when the
			// section exists.
			if((position>=3&&position<=6)||position>=15){
				visibilityButton.setVisibility(View.VISIBLE);
			}else{
				visibilityButton.setVisibility(View.INVISIBLE);
			}
			size=activity.music.getTrackSize(part.bank);
			if(part.visible)
				visibilityButton.setImageResource(R.drawable.visible);
			else
				visibilityButton.setImageResource(R.drawable.invisible);
			visibilityButton.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(final View v){
					// Flips the flag; notifyDataSetChanged reruns getView so the icon follows.
					part.visible^=true;
					notifyDataSetChanged();
				}
			});
		}else{
			visibilityButton.setVisibility(View.INVISIBLE);
		}
		if(size==0){
			title.setTextColor(Color.GRAY);
			summary.setText("Empty");
			chordbtn.setVisibility(View.INVISIBLE);
			playbtn.setVisibility(View.INVISIBLE);
		}else{
			title.setTextColor(Color.BLACK);
			// Example: size 1 reads "1 track", and size 3 reads "3 tracks".
			if(size>1)
				summary.setText(""+size+" tracks");
			else
				summary.setText(""+size+" track");
			chordbtn.setVisibility(View.VISIBLE);
			playbtn.setVisibility(View.VISIBLE);
		}
		overflow.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(final View v){
				final String[] items;
				// Export is offered only when the section exists at click time; choice 2 checks
				// again before acting.
				if(activity.music.getSectionAtIndex(activity.selectedStyle,Music.sectionCodes[position])==null)
					items=new String[]{activity.getString(R.string.paste),activity.getString(R.string.clearTrackList)};
				else
					items=new String[]{activity.getString(R.string.paste),activity.getString(R.string.clearTrackList),activity.getString(R.string.export)};
				final AlertDialog.Builder actions=new AlertDialog.Builder(activity.dialogContext);
				actions.setItems(items, new DialogInterface.OnClickListener() {
					@Override public void onClick(final DialogInterface dialog, int choice) {
						switch(choice){
							case 0:
								// Without storage permission, paste and clear do nothing here.
								if(activity.hasPermission(MainActivity.STORAGE_PERMISSION)){
									activity.pasteSection(position);
								}
								break;
							case 1:
								if(activity.hasPermission(MainActivity.STORAGE_PERMISSION))
									activity.clearSection(position);
								break;
							case 2:
								if(activity.music.getSectionAtIndex(activity.selectedStyle,Music.sectionCodes[position])!=null){
									// Export goes ahead only when music.nameless is true;
									// otherwise the activity shows its blocked message.
									if(!activity.music.nameless)
										activity.showExportBlocked();
									else{
										final String title1=activity.getString(R.string.export);
										final String dir=activity.storagePath;
										// The file name is the style's section name, a dash, then
										// this row's title.
										final String file=(activity.music.getSectionName(activity.selectedStyle)+"-")+title.getText().toString();
										final int bankIndex=activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode).bank;
										activity.showSaveDialog(title1, dir, file, 6, bankIndex, -44462);
									}
								}
								break;
						}
					}
				});
				activity.showStyledDialog(title.getText().toString(), -44462, actions, 0, false, false, false, 0);
			}
		});
		chordbtn.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(final View v){
				if(activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode)!=null){
					// 0 means automatic, otherwise the stored note maps to choice 1..12
					int checkedItem=activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode).velocity;
					// Example: stored note 62 gives choice 62%12+1 = 3, "D (Re)", and base octave
					// 5; picking "F#" (choice 7) then stores 6+60 = 66.
					if(checkedItem!=0)
						checkedItem=checkedItem%12+1;
					// The octave comes from the stored note, so a new choice keeps it.
					final int baseOctave=activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode).velocity/12;
					final AlertDialog.Builder builder=new AlertDialog.Builder(activity.dialogContext);
					builder.setSingleChoiceItems(new String[]{"Auto","C (Do)","C#","D (Re)","Eb","E (Mi)","F (Fa)","F#","G (Sol)","G#","A (La)","Bb","B (Si)"},checkedItem,new DialogInterface.OnClickListener(){
						@Override public void onClick(final DialogInterface dialog,final int choice){
							if(choice==0)
								activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode).velocity=0;
							else
								activity.music.getSectionAtIndex(activity.selectedStyle,sectionCode).velocity=(byte) (choice-1+baseOctave*12);
							// Closes the chooser right after a pick.
							dialog.cancel();
							dialog.dismiss();
						}
					});
					activity.showStyledDialog(title.getText().toString()+" "+"Chord base note", -44462, builder, 2, false, false, false, 0);
				}
			}
		});
		playbtn.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(final View v){
				// A second press while this section is playing stops playback via
				// setPlaybackState(-1). Any other press turns off autoRestart and plays this
				// section, recording it as playingSection first.
				if(activity.playState!=0&&activity.playingSection==sectionCode)
					activity.setPlaybackState(-1);
				else{
					activity.music.autoRestart=false;
					activity.playSection(activity.playingSection=sectionCode,false);
				}
				// Play controls and the list are redrawn so the play buttons match the new state.
				activity.updatePlayControls();
				notifyDataSetChanged();
			}
		});
		return v;
	}
}
