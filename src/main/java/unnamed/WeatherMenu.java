package unnamed;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.components.CityQueryActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The weather panel's menu: change the city, or switch between Celsius and Fahrenheit.
 */
public class WeatherMenu {
    static PopupWindow menu;

    public static void show(final View panel) {
        LinearLayout items = new LinearLayout(panel.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(0xFFFFFFFF);
        TextView city = new TextView(panel.getContext());
        city.setText(R.string.weather_menu_city);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                v.getContext().startActivity(new Intent(v.getContext(), CityQueryActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        items.addView(city);
        TextView unit = new TextView(panel.getContext());
        unit.setText(R.string.weather_menu_unit);
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                WeatherDataWrapper.setCelsius(v.getContext(), !WeatherDataWrapper.isCelsius(v.getContext()));
                v.getContext().sendBroadcast(new Intent("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_UNIT_REFRESH"));
            }
        });
        items.addView(unit);
        menu = new PopupWindow(items, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menu.showAtLocation(panel, Gravity.TOP | Gravity.RIGHT, 0, 0);
        PopupTracker.openPopup = menu;
    }

    /**
     * Returns true when the key closed the open menu.
     */
    public static boolean onBackKey(KeyEvent event) {
        if (menu != null && menu.isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            menu.dismiss();
            return true;
        }
        return false;
    }
}
