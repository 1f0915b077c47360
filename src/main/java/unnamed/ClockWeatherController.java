/*
 * Holds one skin view that implements ClockWeatherView and passes time, weather, city, size and
 * status updates on to it. It also keeps the last city, view id and size, so a newly created skin
 * can be filled at once. createView must run first: it clears any previous skin, records the
 * requested skin id, inflates one of two layouts and sets ready. Until then, and whenever the
 * stored skin id fails isValidSkin, the guarded methods do nothing. Most methods are synchronized
 * on the controller, so a skin swap and an update do not interleave.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;

import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ClockWeatherController {
	/**
	 * Set only by createView, and only when the stored skin id is valid; it stays null before
	 * that.
	 */
	private ClockWeatherView widget = null;
	private Context context = null;
	/**
	 * Skin id from the last createView, with an empty id replaced by the default one; every
	 * validity check uses this value.
	 */
	private String skinId = null;
	private long widgetViewId = -1;
	private City city = null;
	/**
	 * Set by createView just before it pushes data into the new skin, and reset to false if
	 * createView throws.
	 */
	private boolean ready = false;
	/**
	 * Last width at index 0 and height at index 1 from setSize; updateLayout reapplies them so a
	 * newly inflated skin gets the current size.
	 */
	private int[] dimensions = new int[2];

	public ClockWeatherController(Context context) {
		this.context = context;
	}

	/**
	 * Only stores the values; createView pushes both into the skin, so call this first for them to
	 * reach a new view.
	 */
	void setWidgetData(long widgetViewId, City city) {
		this.widgetViewId = widgetViewId;
		this.city = city;
	}

	/**
	 * Returns the inflated view, or null when the skin id is not valid. Example: a null skin
	 * becomes the default id, and with a non-null theme the dynamic layout is inflated.
	 */
	synchronized View createView(String skin, ThemeSource theme) {
		View view = null;
		try {
			if (TextUtils.isEmpty(skin)) {
				skin = "clockweather_skin_id_default";
			}

			// Runs before skinId changes, because clearWidget checks whether the previous id is
			// valid.
			clearWidget();
			this.skinId = skin;
			// the stored skin id stays as requested, only the layout choice switches to the dynamic skin
			if (this.isValidSkin(skin) && theme != null) {
				skin = "clockweather_dynamic_skin";
			}

			if (this.isSkinAvailable()) {
				LayoutInflater li = LayoutInflater.from(this.context);
				// Only the dynamic skin name selects the first layout; every other name gets the
				// second.
				ClockWeatherView skinView = (ClockWeatherView) li.inflate("clockweather_dynamic_skin"
						.equals(skin) ? R.layout.cm : R.layout.ca, null);
				view = (View) skinView;
				this.widget = skinView;
				this.widget.setWidgetTheme(theme);
			}

			// ready must be true before the calls below, or each of them would skip the new view.
			this.ready = true;
			this.updateLayout();
			this.updateViewId(this.widgetViewId);
			this.updateCity(this.city);
			this.setCity(this.city);
		} catch (Exception e) {
			// Later calls then skip the half-built skin, and the exception still reaches the
			// caller.
			this.ready = false;
			throw e;
		}

		return view;
	}

	synchronized void updateViewId(long viewId) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.setWidgetViewId(viewId);
		}
	}

	synchronized void updateCity(City city) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.setLastCity(city);
		}
	}

	public synchronized void handleClick(View view) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.onClick(view);
		}
	}

	synchronized void updateLayout() {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.refresh();
			this.widget.setSize(this.dimensions[0], this.dimensions[1]);
		}
	}

	synchronized void updateTime(Time time) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.updateTime(time);
		}
	}

	synchronized void updateWeather(CurrentWeather condition,
			WeatherForecast forecast) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.updateWeather(condition, forecast);
		}
	}

	synchronized void setCity(City city) {
		this.city = city;
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.updateCity(city);
		}
	}

	synchronized void updateNoData(boolean noData) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.setNodataInfo(noData);
		}
	}

	synchronized void showDateError() {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.setDateError();
		}
	}

	synchronized void showNetworkUnavailable() {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.setNetworkUnavailable();
		}
	}

	public synchronized void updateWidgetInfo(ColorTint tint) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.updateWidgetInfo(tint);
		}
	}

	boolean isSkinAvailable() {
		return this.isValidSkin(this.skinId);
	}

	boolean isValidSkin(String id) {
		return WeatherDataWrapper.isDefaultSkin(id);
	}

	public String getSkinId() {
		return this.skinId;
	}

	private boolean isReady() {
		return this.ready;
	}

	public boolean isWidgetShown() {
		boolean result = false;
		if (this.isReady() && this.isSkinAvailable()) {
			result = this.widget.isContentShown();
		}

		return result;
	}

	public void clearWidget() {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.clearWidget();
		}

	}

	public void applyCity(City city) {
		if (this.isReady() && this.isSkinAvailable()) {
			this.widget.setCityCache(city);
		}

	}

	public ClockWeatherView getWidget() {
		return this.widget;
	}

	/**
	 * The size is kept even before any view exists; this method checks only that a widget exists,
	 * not ready or the skin id.
	 */
	public void setSize(int x, int y) {
		dimensions[0] = x;
		dimensions[1] = y;
		if (widget != null) {
			widget.setSize(x, y);
		}
	}
}
