/*
 * Preference screen whose entries all come from the configure_auto_stop_enablement XML resource,
 * loaded once when the fragment is created.
 */
package de.cyvatia.android.task.manager.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.cyvatia.android.task.manager.R;

public class ConfigureAutoStopEnablementFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Calling super first sets up the preference manager that addPreferencesFromResource
        // needs.
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.configure_auto_stop_enablement);
    }
}
