/*
 * Shows two lists, from HelpMainAdapter and HelpMenuAdapter, above one text view. Tapping a row in
 * either list puts that HelpItem's help text in the view.
 */
package de.cyvatia.android.task.manager.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.cyvatia.android.core.data.HelpItem;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.adapter.HelpMainAdapter;
import de.cyvatia.android.task.manager.adapter.HelpMenuAdapter;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * The main screen's entries and its menu's entries; choosing one shows its help text.
 */
public class HelpFragmentActivity extends FragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.help);

    // Final so the shared anonymous listener can use it. The listener replaces the text on each
    // tap, and it needs both adapters to yield HelpItem rows.
    final TextView description = (TextView) findViewById(R.id.helpDescription);
    AdapterView.OnItemClickListener showHelp = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        description.setText(((HelpItem) parent.getItemAtPosition(position)).getHelpText());
      }
    };
    ListView main = (ListView) findViewById(R.id.helpMain);
    main.setAdapter(new HelpMainAdapter(this));
    main.setOnItemClickListener(showHelp);
    ListView menu = (ListView) findViewById(R.id.helpMenu);
    menu.setAdapter(new HelpMenuAdapter(this));
    menu.setOnItemClickListener(showHelp);
  }
}
