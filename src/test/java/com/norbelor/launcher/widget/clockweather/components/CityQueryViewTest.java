package com.norbelor.launcher.widget.clockweather.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norbelor.launcher.widget.clockweather.IntegrateWeatherService;
import com.norbelor.launcher.widget.clockweather.bean.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.WeatherDataWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityQueryViewTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitForResults(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void searchesACityByNameAndPickingItSwitchesTheWidget() throws Exception {
        CityQueryActivity activity = Robolectric.buildActivity(CityQueryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.city_query_list);

        ((EditText) activity.findViewById(R.id.city_query_text)).setText("Lon");
        waitForResults(list, 3);
        assertEquals(3, list.getAdapter().getCount());
        City picked = (City) list.getAdapter().getItem(0);
        assertEquals("London", picked.getName());

        list.performItemClick(null, 0, 0);

        assertEquals(picked, WeatherDataWrapper.loadCity(activity));
        assertTrue(WeatherDataWrapper.loadCityList(activity).contains(picked));
        assertEquals(IntegrateWeatherService.ACTION_UPDATE,
                Shadows.shadowOf(activity).getNextStartedService().getAction());
        List<Intent> sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent switchCity = sent.get(sent.size() - 1);
        assertEquals("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY", switchCity.getAction());
        assertEquals(picked, City.parse(switchCity.getStringExtra("extra_date_choose_city")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingTheQueryListsTheRecentCitiesFirst() throws Exception {
        CityQueryActivity activity = Robolectric.buildActivity(CityQueryActivity.class).setup().get();
        City paris = new City("Paris", "France", "615702");
        WeatherDataWrapper.addRecentCity(activity, paris);
        EditText query = (EditText) activity.findViewById(R.id.city_query_text);
        ListView list = (ListView) activity.findViewById(R.id.city_query_list);

        query.setText("Lon");
        query.setText("");

        // the header row, then the recent city
        assertEquals(paris, list.getAdapter().getItem(1));
    }
}
