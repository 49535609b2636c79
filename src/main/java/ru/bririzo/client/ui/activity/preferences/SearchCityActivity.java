/*
 * Shows the activity_search_city layout. onCreate only runs the base class setup and sets that
 * content view; there is no state or logic of its own.
 */
package ru.bririzo.client.ui.activity.preferences;

import android.os.Bundle;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.JewishBaseActivity;

public class SearchCityActivity extends JewishBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
    }
}
