/*
 * Launches the home screen and lays out its station grid by hand. It then compares the shown
 * names, the item count, the saved list and the toolbar title with the four stations the test
 * expects.
 */
package com.miveza.radioactiveskane.Activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.miveza.radioactiveskane.Model.Model_Stations;
import com.miveza.radioactiveskane.R;
import com.miveza.radioactiveskane.Utility.ListPreference;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The start: the launcher screen loads the stations from Constant.API_URL, shows and saves them. */
public class StartTest extends AppTest {

    @Test
    public void homeShowsAndSavesTheStations() {
        HomeActivity home = launch();
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // The grid is measured and then laid out at 1080 by 4000 pixels so it creates a child view
        // for every station. Without a layout, getChildCount would be 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        System.out.println("Home screen: " + toolbar.getTitle());
        StringBuilder shown = new StringBuilder();
        // The names are joined with a trailing '|' each, so order and count are checked in one
        // string.
        for (int i = 0; i < grid.getChildCount(); i++) {
            String name = ((TextView) grid.getChildAt(i).findViewById(R.id.tv_station_name)).getText().toString();
            System.out.println("  station: " + name);
            shown.append(name).append('|');
        }
        List<Model_Stations> saved = ListPreference.getInstance(home).getList(home);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Classical Hall|Jazz Radio|Classic Rock|Culture Info|", shown.toString());
        // The saved list must keep the same order, so index 1 is the second station shown.
        assertEquals("Jazz Radio", saved.get(1).getStation_name());
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle());
    }
}
