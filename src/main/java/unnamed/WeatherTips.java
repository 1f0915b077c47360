package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Tells once, the first time the weather panel shows fully, that a swipe to the right closes it.
 */
public class WeatherTips {

    public static void showIfNeeded(View panel) {
        if (panel != null && !PreferenceHelper.getBoolean(panel.getContext(), "weather", "weather_tips_shown", false)) {
            PreferenceHelper.putBoolean(panel.getContext(), "weather", "weather_tips_shown", true);
            Toast.makeText(panel.getContext(), launcher.samsung.galaxy.s7.edge.s8.theme.R.string.weather_tips_swipe, Toast.LENGTH_LONG).show();
        }
    }
}
