package com.norbelor.launcher.widget.clockweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import server.ReplacementServer;
import unnamed.IWeatherService;
import unnamed.IntegrateWeatherStub;
import unnamed.WeatherDataWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegrateWeatherServiceTest {
    private ReplacementServer server;
    private final City london = new City("London", "England, United Kingdom", "44418");

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateFetchesParsesAndStoresTheCurrentCitysWeather() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherDataWrapper.saveCity(context, london);
        IntegrateWeatherService service = Robolectric.buildService(IntegrateWeatherService.class).create().get();

        assertTrue(service.update());

        IWeatherService binder = IntegrateWeatherStub.asInterface(service.onBind(new Intent()));
        try {
            WeatherCondition condition = binder.getCondition("44418");
            assertNotNull(condition);
            assertEquals("21", condition.getCurrentWeather().temp);
            assertEquals(32, condition.getCurrentWeather().iconCode);
            // stamped with the fetch time, so it counts as current
            assertTrue(condition.getCurrentWeather().isValid());
            WeatherForecast all = condition.getForecast(context, true);
            assertEquals(5, all.getDays().size());
            assertEquals("Cloudy", all.getDays().get(1).getDescription(context));
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_DATA_REFRESH",
                sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void updateWithoutACityOrWithoutTheServerFails() {
        IntegrateWeatherService service = Robolectric.buildService(IntegrateWeatherService.class).create().get();
        assertFalse(service.update());

        WeatherDataWrapper.saveCity(RuntimeEnvironment.getApplication(), london);
        server.stop();
        assertFalse(service.update());
        assertEquals(null, WeatherDataWrapper.loadWeatherCondition(RuntimeEnvironment.getApplication(), london));
    }

    @Test
    public void createSchedulesHourlyUpdatesThatStartTheService() {
        Robolectric.buildService(IntegrateWeatherService.class).create();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        Intent update = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(IntegrateWeatherService.ACTION_UPDATE, update.getAction());
        assertEquals(IntegrateWeatherService.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void refreshDataOnRequestUpdatesInTheBackground() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IntegrateWeatherService service = Robolectric.buildService(IntegrateWeatherService.class).create().get();
        IWeatherService binder = IntegrateWeatherStub.asInterface(service.onBind(new Intent()));
        binder.setCurrentCity(london);

        assertEquals(london, binder.getCurrentCity());
        assertTrue(binder.getCities().contains(london));
        for (int i = 0; i < 100 && WeatherDataWrapper.loadWeatherCondition(context, london) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(binder.getForecast("44418"));
    }
}
