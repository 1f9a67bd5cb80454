/*
 * Shows preferences on a dark grey background and keeps the summary of each list and text
 * preference equal to its current value. Summaries are filled in once when a resource is added,
 * walking nested groups. After that they are updated per changed key through a listener registered
 * at that point and removed in onDestroy.
 */
package garberex.android;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        if(view!=null) {
            view.setBackgroundColor(Color.DKGRAY);
        }
        return view;
    }

    private void updateSummaries(PreferenceGroup g)
    {
        for(int i=0;i<g.getPreferenceCount();i++){
            Preference p=g.getPreference(i);
            // Groups are recursed into, so preferences inside nested categories and screens are
            // also covered.
            if(p instanceof PreferenceGroup) updateSummaries((PreferenceGroup)p);
            else updateSummary(p);
        }
    }

    private void updateSummary(Preference p)
    {
        // Other preference types keep their summary, and a null from findPreference is passed over
        // because instanceof is false for null.
        if(p instanceof ListPreference){
            p.setSummary(((ListPreference)p).getEntry());
        }
        else if(p instanceof EditTextPreference){
            p.setSummary(((EditTextPreference)p).getText());
        }
    }

    @Override
    public void addPreferencesFromResource(int pref)
    {
        super.addPreferencesFromResource(pref);
        updateSummaries(getPreferenceScreen());
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy()
    {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs,String key)
    {
        updateSummary(findPreference(key));
    }
}
