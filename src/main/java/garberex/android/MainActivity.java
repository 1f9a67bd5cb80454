package garberex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import garberex.android.setting.SettingActivity;

/**
 * The program's start: shows the main screen and its options menu, and creates and connects the
 * app's parts.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (id == R.id.action_exit) {
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// ---- the editors' members (chords, tuning, keyboard, styles, pages, instruments, pads, voices, mixer, sections, effects) ----
}
