package co.lormelin.android.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import co.lormelin.android.R;

/**
 * The settings (res/xml/preferences.xml): weight unit, workout reminders and the exercise screen's
 * first tab, kept in the default SharedPreferences that OSPreferences reads.
 */
public class SettingsActivity extends OSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subactivity);
        setTitle(R.string.title_settings);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, new SettingsFragment())
                .commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
