package de.cyvatia.android.task.manager.activities;

import android.support.v4.app.FragmentActivity;

public class TasksFragmentActivity extends FragmentActivity {
}
