/*
 * Preference screen whose entries all come from the configure_auto_stop_auto_stop_feature XML
 * resource, loaded once when the fragment is created.
 */
package de.cyvatia.android.task.manager.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.cyvatia.android.task.manager.R;

public class ConfigureAutoStopAutoStopFeatureFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base onCreate must run first so the fragment's preference manager exists before
        // preferences are added.
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.configure_auto_stop_auto_stop_feature);
    }
}
