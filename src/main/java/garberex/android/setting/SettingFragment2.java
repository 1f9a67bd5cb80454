/*
 * Adds the preferences defined in the settings2 XML resource after the base fragment's own setup.
 */
package garberex.android.setting;

import android.os.Bundle;

import garberex.android.SettingsFragment;

public class SettingFragment2 extends SettingsFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(garberex.music.R.xml.settings2);
	}
}
