package com.norbelor.launcher.widget.clockweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.bean.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.WeatherDataWrapper;

@RunWith(RobolectricTestRunner.class)
public class IntegrateClockWeatherViewTest {
    private ReplacementServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherDataWrapper.setCelsius(activity, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private IntegrateClockWeatherView attachWidget() {
        IntegrateClockWeatherView widget = new IntegrateClockWeatherView(activity);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(widget);
        return widget;
    }

    @Test
    public void showsTheTimeAndTheServersWeatherForTheCity() {
        City london = new City("London", "England, United Kingdom", "44418");
        WeatherDataWrapper.saveCity(activity, london);
        assertTrue(Robolectric.buildService(IntegrateWeatherService.class).create().get().update());

        IntegrateClockWeatherView widget = attachWidget();

        assertEquals("London", ((TextView) widget.findViewById(R.id.jp)).getText().toString());
        assertEquals("21", ((TextView) widget.findViewById(R.id.jn)).getText().toString());
        assertEquals("Sunny", ((TextView) widget.findViewById(R.id.ju)).getText().toString());
        // the clock shows minutes as two digits
        assertEquals(2, ((TextView) widget.findViewById(R.id.mf)).getText().length());
    }

    @Test
    public void withoutWeatherShowsNoCityAndNoData() {
        IntegrateClockWeatherView widget = attachWidget();

        assertEquals(activity.getString(R.string.dd), ((TextView) widget.findViewById(R.id.jp)).getText().toString());
        assertEquals("N/A", ((TextView) widget.findViewById(R.id.jn)).getText().toString());
    }

    @Test
    public void followsACitySwitchBroadcast() {
        IntegrateClockWeatherView widget = attachWidget();
        City paris = new City("Paris", "France", "615702");

        activity.sendBroadcast(new Intent("launcher.samsung.galaxy.s7.edge.s8.theme.SWITCH_WIDGET_CITY")
                .putExtra("extra_date_choose_city", paris.toString()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals("Paris", ((TextView) widget.findViewById(R.id.jp)).getText().toString());
        assertFalse(IntegrateClockWeatherView.isReleased(widget));
    }
}
