package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/** The weather detail page's row shows the feels-like, the wind speed with its unit and the humidity. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailTest {

    @Test
    public void windSpeedShowsWithItsUnitAndHumidityAsAPercent() throws Exception {
        WeatherDetailView view = new WeatherDetailView(RuntimeEnvironment.getApplication());
        view.updateDetails(CurrentWeather.fromJson(new JSONObject("{\"windspeed\":\"12\",\"windunit\":\"km/h\",\"humidity\":\"40\"}")));
        assertEquals("12 km/h", ((TextView) view.findViewById(R.id.k1)).getText().toString());
        assertEquals("40%", ((TextView) view.findViewById(R.id.k4)).getText().toString());
    }
}
