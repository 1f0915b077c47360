package unnamed;

import com.norbelor.launcher.widget.clockweather.bean.City;

/**
 * Receives the result of city picking: either a chosen city or a back press.
 */
public interface CityPickListener {
    /**
     * Called when a city is picked.
     *
     * @param city the city picked.
     */
    void onCityChanged(City city);

    void onBackBtnClick();
}
