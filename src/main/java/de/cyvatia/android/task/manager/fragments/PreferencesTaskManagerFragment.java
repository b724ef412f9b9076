package de.cyvatia.android.task.manager.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.cyvatia.android.task.manager.R;

/**
 * This {@link PreferenceFragment} class controls preferences screen.
 */
public class PreferencesTaskManagerFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences_task_manager);
    }
}
