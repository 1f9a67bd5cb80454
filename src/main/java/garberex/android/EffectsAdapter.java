/*
 * Binds one row per setting of an effect chain into a list, each row built from one layout with a
 * checkbox, name, value text, seek bar and two buttons, and the row position alone deciding which
 * of these show and what they edit. Rows 0 to 3 are seek-bar settings, row 4 toggles the chain's
 * bypassed flag, row 5 is a coloured band, rows 6 to 9 are modulation slots, row 10 toggles
 * activeOnly, and each row from 11 on is one entry of the chain's effects. Listeners write
 * straight into the shared chain and settings objects, then call notifyDataSetChanged so getView
 * rebuilds the rows from the new values.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import garberex.audio.EffectChain;
import garberex.music.ModulationSettings;
import garberex.music.TrackList;

/**
 * The backing list supplies each row's label text, so its order must match the fixed position
 * scheme in getView, with effect entries following the first 11 rows.
 */
class EffectsAdapter extends ArrayAdapter<String>
	{
	final MainActivity activity;
	final EffectChain chain;
	/**
	 * May be null; when it is non-null with state 2, row 0 allows up to 500% gain, row 2 edits
	 * tune instead of stability, and rows 6 and 7 are collapsed.
	 */
	final TrackList track;
	/**
	 * Indexed by position minus 6 for rows 6 to 9, so it must hold at least four entries whenever
	 * those rows are bound, collapsed ones included.
	 */
	final ModulationSettings[] settings;
	final String[] names;
	final List rows;

	EffectsAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, List objects, EffectChain chain, TrackList track, ModulationSettings[] settings, String[] names)
		{
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		this.chain = chain;
		this.track = track;
		this.settings = settings;
		this.names = names;
		this.rows = objects;
		}

	/**
	 * Each row is made anew: a branch that hides a widget would leave it hidden for a row that
	 * reused the view, as the list does with the rows it measured.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
		{
		View v = super.getView(position, null, parent);
		final CheckBox cb = v.findViewById(R.id.lst_starred);
		// ArrayAdapter has already put the row's list string into this view; later branches copy
		// that text into the checkbox before hiding the view.
		final TextView tvName = v.findViewById(android.R.id.text1);
		final TextView valueText = v.findViewById(R.id.lst_txt);
		final SeekBar seekBar = v.findViewById(R.id.lst_seek);
		final Button buttonR = v.findViewById(R.id.lst_button);
		final Button buttonI = v.findViewById(R.id.lst_button_like);
		activity.styleListItem(v, tvName);
		switch (position)
			{
			case 0 :
				cb.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonR.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_xml, 0, 0, 0);
				buttonR.setContentDescription(activity.getString(R.string.dialog_default));
				buttonR.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						chain.outputGain = 100;
						EffectsAdapter.this.notifyDataSetChanged();
						}
					});

				// The seek bar clamps a stored gain above its max, so a gain of 300 on the 200
				// range shows "200%" while chain.outputGain keeps 300 until the user drags.
				if (track != null && track.state == 2)
					seekBar.setMax(500);
				else
					seekBar.setMax(200);
				seekBar.setProgress(chain.outputGain);
				valueText.setText(seekBar.getProgress() + "%");
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
					{
					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
						{
						// Rebinding waits for the drag to end, since every rebind builds a fresh
						// row view and would replace the bar being dragged.
						EffectsAdapter.this.notifyDataSetChanged();
						}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
						{
						}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
						{
						// Only user drags write back; progress set while binding leaves the chain
						// untouched.
						if (fromUser)
							{
							chain.outputGain = progress;
							valueText.setText(progress + "%");
							}
						}
					});
				break;
			case 1 :
				cb.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonR.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_xml, 0, 0, 0);
				buttonR.setContentDescription(activity.getString(R.string.dialog_default));
				buttonR.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						chain.balance = 0;
						EffectsAdapter.this.notifyDataSetChanged();
						}
					});

				seekBar.setMax(200);
				// Balance runs from -100 to 100 and is shifted by 100 onto the 0..200 bar: balance
				// 30 gives progress 130 and text "70/F", balance -40 gives progress 60 and "F/60",
				// and 0 shows "= ".
				seekBar.setProgress(chain.balance + 100);
				if (seekBar.getProgress() == 100)
					valueText.setText("= ");
				else if (seekBar.getProgress() > 100)
					valueText.setText((200 - seekBar.getProgress()) + "/F");
				else
					valueText.setText("F/" + seekBar.getProgress());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
					{
					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
						{
						EffectsAdapter.this.notifyDataSetChanged();
						}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
						{
						}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
						{
						if (fromUser)
							{
							// Undoes the +100 shift, and repeats the label rules so the text
							// follows the drag before the row is rebound.
							chain.balance = progress - 100;
							if (progress == 100)
								valueText.setText("= ");
							else if (progress > 100)
								valueText.setText((200 - progress) + "/F");
							else
								valueText.setText("F/" + progress);
							}
						}
					});
				break;
			case 2 : // Tune or Stability
				if (track != null && track.state == 2)
					{
					tvName.setText("Tune");
					cb.setVisibility(View.GONE);
					buttonI.setVisibility(View.GONE);
					buttonR.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_xml, 0, 0, 0);
					buttonR.setContentDescription(activity.getString(R.string.dialog_default));
					buttonR.setOnClickListener(new View.OnClickListener()
						{
						@Override
						public void onClick(View v)
							{
							chain.tune = 0;
							notifyDataSetChanged();
							}
						});
					// Tune spans -500 to 500 on a 0..1000 bar; for example tune -120 sets progress
					// 380.
					seekBar.setMax(1000);
					seekBar.setProgress(chain.tune + 500);
					valueText.setText(Integer.toString(chain.tune));
					seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
						{
						@Override
						public void onStopTrackingTouch(SeekBar seekBar)
							{
							notifyDataSetChanged();
							}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar)
							{
							}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
							{
							if (fromUser)
								{
								chain.tune = progress - 500;
								valueText.setText(Integer.toString(chain.tune));
								}
							}
						});
					}
				else
					{
					tvName.setText("Stability");
					cb.setVisibility(View.GONE);
					buttonI.setVisibility(View.GONE);
					buttonR.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_xml, 0, 0, 0);
					buttonR.setContentDescription(activity.getString(R.string.dialog_default));
					buttonR.setOnClickListener(new View.OnClickListener()
						{
						@Override
						public void onClick(View v)
							{
							chain.masterLevel = 100;
							EffectsAdapter.this.notifyDataSetChanged();
							}
						});

					// Level spans 1 to 200 through an offset of one, so it can never be stored as
					// 0; masterLevel 100 gives progress 99 and label "100%".
					seekBar.setMax(199);
					seekBar.setProgress(chain.masterLevel - 1);
					valueText.setText(Integer.toString(seekBar.getProgress() + 1) + "%");
					seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
						{
						@Override
						public void onStopTrackingTouch(SeekBar seekBar)
							{
							EffectsAdapter.this.notifyDataSetChanged();
							}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar)
							{
							}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
							{
							if (fromUser)
								{
								chain.masterLevel = progress + 1;
								valueText.setText(chain.masterLevel + "%");
								}
							}
						});
					}
				break;
			case 3 :
				cb.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				buttonR.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_xml, 0, 0, 0);
				buttonR.setContentDescription(activity.getString(R.string.dialog_default));
				buttonR.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						chain.octave = 0;
						EffectsAdapter.this.notifyDataSetChanged();
						}
					});

				// Octave spans -4 to 4 on a 0..8 bar; octave -1 is progress 3.
				seekBar.setMax(8);
				seekBar.setProgress(chain.octave + 4);
				valueText.setText(Integer.toString(seekBar.getProgress() - 4));
				// Drag handling goes to OffsetSeekBarListener, given this adapter and the value
				// text.
				seekBar.setOnSeekBarChangeListener(new OffsetSeekBarListener(this, valueText));
				break;
			case 4 :
				cb.setVisibility(View.VISIBLE);
				// The row label moves into the checkbox, so the name, value text, seek bar and
				// second button are hidden; the reset button keeps the layout's own icon.
				tvName.setVisibility(View.GONE);
				valueText.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				buttonI.setVisibility(View.GONE);
				cb.setText(tvName.getText());
				cb.setTextColor(Color.BLACK);
				cb.setChecked(chain.bypassed);
				cb.setOnClickListener(new EffectCheckBoxClickListener(this, cb));
				buttonR.setOnClickListener(new EffectResetClickListener(this));
				break;
			case 5 :
				// Row 5 only gets a background colour; all widgets keep the layout's default
				// visibility.
				v.setBackgroundColor(0xFF5AA1FF);
				break;
			case 6 :
			case 7 :
			case 8 :
			case 9 :
				// For a track in state 2, rows 6 and 7 are hidden and squeezed to one pixel of
				// height, but they are still bound below, so their settings entries must exist.
				if (track != null && track.state == 2 && (position == 6 || position == 7))
					{
					v.setVisibility(View.GONE);
					v.getLayoutParams().height = 1;
					}

				tvName.setVisibility(View.GONE);
				valueText.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				cb.setText(tvName.getText());
				cb.setTextColor(Color.BLACK);
					{
					// Position 6 maps to settings[0] and position 9 to settings[3].
					int r = position - 6;
					ModulationSettings ms = settings[r];
					cb.setChecked(ms.enabled);
					cb.setOnClickListener(new EffectEnableClickListener(this, ms, cb));
					buttonR.setOnClickListener(new EffectNameClickListener(this, ms, r));
					buttonI.setOnClickListener(new EffectApplyClickListener(this, ms, r));
					}
				break;
			case 10 :
				v.setBackgroundColor(0xFF5AA1FF);
				tvName.setVisibility(View.GONE);
				cb.setVisibility(View.VISIBLE);
				cb.setText(tvName.getText());
				// White text keeps the label readable on the blue background set above.
				cb.setTextColor(Color.WHITE);
				cb.setChecked(chain.activeOnly);
				cb.setOnClickListener(new EffectToggleClickListener(this, cb));
				break;
			default : // effect entries start at row 11
				{
				tvName.setVisibility(View.GONE);
				valueText.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				cb.setText(tvName.getText());
				cb.setTextColor(Color.BLACK);
				// Effect rows swap the reset icon and description for a remove action.
				buttonR.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_portrait_copy, 0, 0, 0);
				buttonR.setContentDescription(activity.getString(R.string.dialog_remove));
					{
					// Effect rows are numbered from 0 after the fixed rows, so position 13 is
					// effect 2; each listener captures this index when the row is bound.
					int index = position - 11;
					cb.setChecked(chain.isEffectEnabled(index));
					cb.setOnClickListener(new EffectRowCheckListener(this, index, cb));
					buttonR.setOnClickListener(new EffectRemoveClickListener(this, index, tvName));
					buttonI.setOnClickListener(new View.OnClickListener()
						{
						@Override
						public void onClick(View v)
							{
							chain.buildEffectOptions(index, activity.audioController);
							}
						});
					}
				break;
				}
			}

		return v;
		}
	}
