package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.widget.clockweather.IntegrateClockWeatherView;
import com.norbelor.launcher.widget.clockweather.IntegrateWeatherService;
import com.norbelor.launcher.widget.clockweather.bean.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;

/**
 * The clock-weather widget picked in the home screen's edit panel lands on the home screen, binds
 * the weather service, which fetches the city's weather from the server, and shows it with the time.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeClockWeatherTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsTheTimeAndTheFetchedWeatherOfTheCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherDataWrapper.setCelsius(app, true);
        WeatherDataWrapper.saveCity(app, new City("London", "England, United Kingdom", "44418"));
        // Robolectric connects a bindService only to the binder a test names: the service's own.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IntegrateWeatherService.class),
                Robolectric.buildService(IntegrateWeatherService.class).create().get().onBind(null));

        Launcher launcher = HomeTestSupport.startLauncher();
        launcher.setEditMode(true);
        HomeTestSupport.settle(launcher);
        // a new, empty screen (the edit view's add card) has room for the 4 x 2 widget
        Workspace workspace = launcher.getWorkspace();
        workspace.getChildAt(workspace.getChildCount() - 1).findViewById(R.id.a88).performClick();
        HomeTestSupport.settle(launcher);
        // The edit panel shows four widgets a page: turn its pages to the clock-weather entry.
        View entry = clockWeatherEntry(launcher.getScreenEditView());
        for (int i = 0; i < 5 && entry == null; i++) {
            launcher.getScreenEditView().getGallery().scrollToNextScreen();
            HomeTestSupport.settle(launcher);
            entry = clockWeatherEntry(launcher.getScreenEditView());
        }
        entry.performClick();
        launcher.setEditMode(false);

        IntegrateClockWeatherView widget = null;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view instanceof IntegrateClockWeatherView) {
                widget = (IntegrateClockWeatherView) view;
            }
        }
        assertNotNull(widget);
        TextView temperature = (TextView) widget.findViewById(R.id.jn);
        for (int i = 0; i < 100 && !"21".equals(temperature.getText().toString()); i++) {
            HomeTestSupport.settle(launcher);
        }
        assertEquals("21", temperature.getText().toString());
        assertEquals("Sunny", ((TextView) widget.findViewById(R.id.ju)).getText().toString());
        assertEquals("London", ((TextView) widget.findViewById(R.id.jp)).getText().toString());
        assertEquals(2, ((TextView) widget.findViewById(R.id.mf)).getText().length());
    }

    /** The edit panel's entry of the clock-weather widget. */
    private static View clockWeatherEntry(View view) {
        if (view.getTag() instanceof EditItemTag && ((EditItemTag) view.getTag()).getWidget() != null
                && ((EditItemTag) view.getTag()).getWidget().type == 26) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clockWeatherEntry(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
