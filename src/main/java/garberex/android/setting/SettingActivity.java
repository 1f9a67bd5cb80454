/*
 * Shows the settings screen as preference headers loaded from an XML resource, always in two panes
 * with the header list kept visible. Before the headers load, the stored "locale" preference, or
 * "en" when none is stored, is passed to AndroidHelper.setLanguage.
 */
package garberex.android.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.List;

import garberex.android.AndroidHelper;

public class SettingActivity extends PreferenceActivity {
	@Override
	public boolean isValidFragment(String fragmentName) {
	    // only the settings fragments of this package may be loaded
	    return fragmentName != null && fragmentName.startsWith("garberex.android.setting.");
	}

	@Override
	public boolean onIsMultiPane(){
		// Returning true forces the side-by-side layout on every screen size.
		return true;
	}

	@Override
	public boolean onIsHidingHeaders(){
		// The header list stays on screen next to the open fragment.
		return false;
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);
		SharedPreferences setting=PreferenceManager.getDefaultSharedPreferences(this);
		AndroidHelper.setLanguage(this,setting.getString("locale", "en"));
		loadHeadersFromResource(garberex.music.R.xml.settings_preference_headers, target);
	}
}
