/*
 * Checks MainActivity's options menu under Robolectric: the exit item finishes the activity, and
 * the settings item starts SettingActivity. The started intent is then reused with an extra naming
 * the first settings page, so the test can set that page's locale list and find the value in the
 * default shared preferences and in the summary.
 */
package garberex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import garberex.android.setting.SettingActivity;
import garberex.android.setting.SettingFragment0;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsToMainScreenAndExitFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.main));
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_exit));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpenFromMenuAndLocaleIsSavedWithSummary() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

		// EXTRA_SHOW_FRAGMENT chooses the page SettingActivity shows; that page is then the first
		// fragment in its manager.
		started.putExtra(SettingActivity.EXTRA_SHOW_FRAGMENT, SettingFragment0.class.getName());
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, started).setup();
		PreferenceFragment page = (PreferenceFragment) settings.get().getFragmentManager().getFragments().get(0);
		ListPreference locale = (ListPreference) page.findPreference("locale");
		// setValue stores the code de, while the summary shows the language's name in place of the
		// code.
		locale.setValue("de");
		assertEquals("de", PreferenceManager.getDefaultSharedPreferences(activity).getString("locale", "en"));
		assertEquals("Deutsch", locale.getSummary());
	}
}
