/*
 * Loads the city, skin, forecast and current condition for an IntegrateClockWeatherView and passes
 * them to its ClockWeatherController. The data comes from local storage in local mode, and
 * otherwise from the bound weather service. Loading runs in Runnables that store results in the
 * shared fields and then post a message code; outside local mode they run on a MessageQueueThread.
 * Codes: 0 applies city, time and weather, 1 weather, 2 city, and 3 rebuilds the skin view.
 * ensureHandler must run before any runnable posts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.norbelor.launcher.widget.clockweather.IntegrateClockWeatherView;
import com.norbelor.launcher.widget.clockweather.bean.City;
import com.norbelor.launcher.widget.clockweather.bean.WeatherCondition;
import com.norbelor.launcher.widget.clockweather.bean.WeatherForecast;

import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WeatherPresenter {
    final IntegrateClockWeatherView view;

    private City city;
    WeatherForecast forecast;
    /**
     * Results of the last load, shown by refresh(false); written by the runnables and read when
     * their message is handled.
     */
    CurrentWeather condition;

    private ContextHandler handler;
    private MessageQueueThread worker;
    private Runnable syncRunnable;
    private Runnable forecastRunnable;
    private Runnable cityRunnable;
    private Runnable updateRunnable;
    private Runnable skinRunnable;
    private Runnable skinSaveRunnable;

    /**
     * Day number from isFirstCheckToday; set when stale data is first seen on a day, reset to 0 by
     * each valid update.
     */
    private long lastUpdateDay;


    Context context;
    String skinId;

    public WeatherPresenter(final IntegrateClockWeatherView view, Context context) {
        this.view = view;
        this.handler = null;
        // Created here but started only at the end of the constructor, after every runnable is set
        // up.
        worker = new MessageQueueThread();

        // Outside local mode it first reloads the skin through updateView. It then reloads weather
        // when the service is available, or else asks the service to save the current city. Last,
        // it clears the first-sync flag and reports completion.
        this.syncRunnable = new Runnable() {
            public void run() {
                if (!IntegrateClockWeatherView.isLocalMode()) {
                    WeatherPresenter.this.updateView();
                }

                try {
                    if (IntegrateClockWeatherView.getWeatherService(view).isAvailable()) {
                        WeatherPresenter.this.reloadWeather(true);
                    } else {
                        IntegrateClockWeatherView.getWeatherService(view).saveCity(WeatherPresenter.getCity(IntegrateClockWeatherView.getPresenter(view)));
                    }
                } catch (RemoteException e) {
                    // the service is gone, nothing to sync
                }

                if (IntegrateClockWeatherView.isFirstSync(view)) {
                    IntegrateClockWeatherView.setFirstSync(view, false);
                }

                IntegrateClockWeatherView.onSyncFinished(view);
            }
        };
        // Loads a city only when none is stored, then rebuilds forecast and condition and posts
        // code 1 to show them.
        this.forecastRunnable = new Runnable() {
            public void run() {
                if (WeatherPresenter.getCity(WeatherPresenter.this) == null) {
                    assignCity(WeatherPresenter.this, WeatherPresenter.this.loadCity());
                    WeatherPresenter.this.applyCity(WeatherPresenter.getCity(WeatherPresenter.this));
                }

                WeatherPresenter.this.forecast = WeatherPresenter.this.buildForecast();
                WeatherPresenter.this.condition = WeatherPresenter.this.buildCondition();
                WeatherPresenter.this.postMessage(1);
            }
        };
        // Reloads only the city and posts code 2, which updates the city display alone.
        this.cityRunnable = new Runnable() {
            public void run() {
                assignCity(WeatherPresenter.this, WeatherPresenter.this.loadCity());
                WeatherPresenter.this.postMessage(2);
            }
        };
        // Reads the stored skin id along with fresh data; code 3 then decides whether the skin
        // view needs rebuilding.
        this.skinRunnable = new Runnable() {
            public void run() {
                WeatherPresenter.this.skinId = WeatherPresenter.this.loadSkinId();
                assignCity(WeatherPresenter.this, WeatherPresenter.this.loadCity());
                WeatherPresenter.this.forecast = WeatherPresenter.this.buildForecast();
                WeatherPresenter.this.condition = WeatherPresenter.this.buildCondition();
                WeatherPresenter.this.postMessage(3);
            }
        };
        // Writes the current skinId to storage or the service before reloading the data, then
        // posts the same code 3 as a skin load.
        this.skinSaveRunnable = new Runnable() {
            public void run() {
                WeatherPresenter.this.saveSkin(WeatherPresenter.this.skinId);
                assignCity(WeatherPresenter.this, WeatherPresenter.this.loadCity());
                WeatherPresenter.this.forecast = WeatherPresenter.this.buildForecast();
                WeatherPresenter.this.condition = WeatherPresenter.this.buildCondition();
                WeatherPresenter.this.postMessage(3);
            }
        };
        this.updateRunnable = new Runnable() {
            public void run() {
                assignCity(WeatherPresenter.this, WeatherPresenter.this.loadCity());
                WeatherPresenter.this.forecast = WeatherPresenter.this.buildForecast();
                WeatherPresenter.this.condition = WeatherPresenter.this.buildCondition();
                WeatherPresenter.this.postMessage(0);
            }
        };
        this.context = context;
        // Local mode is switched on before the worker starts, so loads run inline until that flag
        // changes.
        this.setStarted();
        this.worker.start();
    }

    /**
     * Shows the city parsed from the intent's cityCode extra at once; if parsing or showing it
     * throws, the city is reloaded through cityRunnable instead.
     */
    public void handleIntent(Intent intent) {
        this.prepare();

        try {
            city = City.fromCode(intent.getStringExtra("cityCode"));

            loadCity(false);
        } catch (Exception ignore) {
            try {
                loadCity(true);
            } catch (Exception ignore2){ }
        }
    }

    /**
     * From the worker the message is queued to the handler's looper; in local mode, on the
     * handler's thread, the UI is updated before the runnable returns.
     */
    private void postMessage(int what) {
        Message msg = Message.obtain(handler, what);

        // handle at once when already on the handler's thread
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            handler.handleMessage(msg);
        } else {
            msg.sendToTarget();
        }
    }

    /**
     * Created only once, so later calls keep the same handler and its pending messages.
     */
    public void ensureHandler() {
        if (handler == null) {
            handler = new ContextHandler() {
                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // Code 0 also does the work of codes 1 and 2, so pending ones of those
                            // are dropped with older 0s.
                            removeMessages(2);
                            removeMessages(1);
                            removeMessages(0);
                            // Each case skips the UI work once the view has been released.
                            if (!IntegrateClockWeatherView.isReleased(view)) {
                                applyCity(getCity(WeatherPresenter.this));
                                refreshTime();
                                refresh(false);
                            }
                            break;
                        case 1:
                            removeMessages(1);
                            if (!IntegrateClockWeatherView.isReleased(view)) {
                                refresh(false);
                            }
                            break;
                        case 2:
                            removeMessages(2);
                            if (!IntegrateClockWeatherView.isReleased(view)) {
                                applyCity(getCity(WeatherPresenter.this));
                            }
                            break;
                        case 3:
                            removeMessages(3);
                            removeMessages(2);
                            removeMessages(1);
                            // Rebuilds only when the loaded id differs from the id the controller
                            // last created with; a null id keeps the current view.
                            if (skinId != null && !skinId.equals(IntegrateClockWeatherView.getController(view).getSkinId())) {
                                // The default skin gets no WeatherUtils.onUpdate call.
                                if (!skinId.equals("clockweather_skin_id_default")) {
                                    WeatherUtils.onUpdate(context, skinId);
                                }

                                try {
                                    // The new panel gets city, time and weather before it replaces
                                    // the old child views, and the error view reference is
                                    // cleared.
                                    View panel = IntegrateClockWeatherView.getController(view).createView(skinId, IntegrateClockWeatherView.getWidgetTheme(view));
                                    applyCity(getCity(WeatherPresenter.this));
                                    refreshTime();
                                    refresh(false);
                                    view.removeAllViews();
                                    IntegrateClockWeatherView.setErrorView(view, null);
                                    if (panel instanceof LinearLayout) {
                                        ((LinearLayout) panel).setGravity(Gravity.CENTER);
                                    }
                                    view.addView(panel);
                                    IntegrateClockWeatherView.onSkinViewAdded(view);
                                } catch (Exception ignore) {
                                    try {
                                        IntegrateClockWeatherView.showErrorView(view);
                                    } catch (Exception e2) {
                                        Log.e("WeatherWidget.IntegrateClockWeatherView", "error when set error view", e2);
                                    }
                                }
                            }
                            break;
                    }
                }
            };
        }
    }


    /**
     * Loads a city only if none is stored, passes it and the widget view id to the controller,
     * then loads the skin, which reloads the city as well.
     */
    public void updateView() {
        if (city == null) {
            city = loadCity();
        }

        IntegrateClockWeatherView.getController(view).setWidgetData(IntegrateClockWeatherView.getWidgetViewId(view), city);
        applySkin();
    }

    public void scheduleSync() {
        worker.post(syncRunnable);
    }

    /**
     * With true, forecast and condition are loaded and then shown through code 1; with false, the
     * values already stored are shown. Any Throwable is swallowed.
     */
    public void refresh(boolean moveToBackground) {
        try {
            if (moveToBackground) {
                if (isLocalMode()) {
                    forecastRunnable.run();
                } else {
                    worker.post(forecastRunnable);
                }
            } else {
                applyWeather(condition, forecast);
            }
        } catch (Throwable error) {
            ;
        }
    }

    /**
     * true reloads the city and shows it through code 2; false shows the stored city directly.
     */
    public void loadCity(boolean moveToBackground) {
        if (moveToBackground) {
            if (isLocalMode()) {
                cityRunnable.run();
            } else {
                worker.post(cityRunnable);
            }
        } else {
            applyCity(city);
        }

    }

    /**
     * true reloads city and weather and shows all of them through code 0; false reapplies the
     * stored city, time and weather.
     */
    public void reloadWeather(boolean moveToBackground) {
        if (moveToBackground) {
            if (isLocalMode()) {
                updateRunnable.run();
            } else {
                worker.post(updateRunnable);
            }
        } else {
            applyCity(city);
            refreshTime();
            refresh(false);
        }
    }

    public void applySkin() {
        if (IntegrateClockWeatherView.isLocalMode()) {
            skinRunnable.run();
        } else {
            worker.post(skinRunnable);
        }

    }

    void refreshTime() {
        applyTime(IntegrateClockWeatherView.getTime(view));
    }

    /**
     * Unbinds only when both a connection and a service exist.
     */
    public void destroy() {
        worker.quit();
        if (IntegrateClockWeatherView.getServiceConnection(view) != null && IntegrateClockWeatherView.getWeatherService(view) != null) {
            IntegrateClockWeatherView.getHostContext(view).unbindService(IntegrateClockWeatherView.getServiceConnection(view));
        }
    }

    public void setStarted() {
        IntegrateClockWeatherView.setLocalMode(true);
    }

    public boolean isLocalMode() {
        return IntegrateClockWeatherView.isLocalMode();
    }

    private void prepare() {

    }

    private void applyTime(Time time) {
        IntegrateClockWeatherView.getController(view).updateTime(time);
    }

    /**
     * Returns null when nothing is found. In local mode that means no stored condition for the
     * city; errors there are ignored. Otherwise it means an unbound service, no city, or a failed
     * remote call.
     */
    final WeatherForecast buildForecast() {
        WeatherForecast forecast = null;
        if (IntegrateClockWeatherView.isLocalMode()) {
            WeatherCondition condition = null;

            try {
                condition = WeatherDataWrapper.loadWeatherCondition(context, city);
            } catch (Throwable error) {
                ;
            }

            if (condition != null) {
                forecast = condition.toForecast(view.getContext(), false);
            }
        } else if (IntegrateClockWeatherView.isServiceBound(view)) {
            try {
                if (city != null) {
                    forecast = IntegrateClockWeatherView.getWeatherService(view).getForecast(city.getCode());
                }
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getWeatherForecast from service error", e);
            }
        }

        return forecast;
    }

    final CurrentWeather buildCondition() {
        CurrentWeather condition = null;
        if (IntegrateClockWeatherView.isLocalMode()) {
            // This local load is not caught here, so an exception from it reaches the calling
            // runnable.
            WeatherCondition weather = WeatherDataWrapper.loadWeatherCondition(context, city);
            if (weather != null) {
                condition = weather.getCurrent();
            }
        } else if (IntegrateClockWeatherView.isServiceBound(view)) {
            try {
                if (city != null) {
                    WeatherCondition weather = IntegrateClockWeatherView.getWeatherService(view).getCondition(city.getCode());
                    if (weather != null) {
                        condition = weather.getCurrent();
                    }
                }
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getWeatherForecast from service error", e);
            }
        }

        return condition;
    }

    final City loadCity() {
        City c = null;
        if (IntegrateClockWeatherView.isLocalMode()) {
            c = WeatherDataWrapper.loadCity(context);
        } else if (IntegrateClockWeatherView.isServiceBound(view)) {
            try {
                c = IntegrateClockWeatherView.getWeatherService(view).getCurrentCity();
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getCityFromCache from service error", e);
            }
        }

        return c;
    }

    /**
     * In local mode the id saved for the local widget id is returned. A bound service's answer is
     * returned as is, even null.
     */
    final String loadSkinId() {
        String s = null;
        if (IntegrateClockWeatherView.isLocalMode()) {
            s = WeatherDataWrapper.loadSkin(context, IntegrateClockWeatherView.getLocalSkinWidgetId(view));
        } else {
            if (IntegrateClockWeatherView.isServiceBound(view)) {
                try {
                    return IntegrateClockWeatherView.getWeatherService(view).getSkin(IntegrateClockWeatherView.getRemoteSkinWidgetId(view));
                } catch (RemoteException e) {
                    Log.e("WeatherWidget.IntegrateClockWeatherView", "getSkin from service error", e);
                }
            }

            // without the service the default skin is used
            s = "clockweather_skin_id_default";

            // Matches the substitution createView makes, so a themed view asks for the dynamic
            // skin.
            if (WeatherDataWrapper.isDefaultSkin(s) && IntegrateClockWeatherView.getWidgetTheme(view) != null) {
                s = "clockweather_dynamic_skin";
            }
        }

        return s;
    }

    private void saveSkin(String skinId) {
        this.skinId = skinId;
        if (IntegrateClockWeatherView.isLocalMode()) {
            WeatherDataWrapper.saveSkin(context, IntegrateClockWeatherView.getLocalSaveWidgetId(view), skinId);
        } else if (IntegrateClockWeatherView.isServiceBound(view)) {
            try {
                IntegrateClockWeatherView.getWeatherService(view).setWidgetSkin(IntegrateClockWeatherView.getRemoteSaveWidgetId(view), skinId);
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getSkin from service error", e);
            }
        }

    }

    /**
     * Three outcomes. No condition and no forecast days: the no-data state. A valid condition, or
     * a forecast with an entry for today: show it and reset lastUpdateDay. Otherwise the data is
     * stale: the first stale check of a day also shows a toast and the no-data state, and every
     * stale check shows the date error.
     */
    private void applyWeather(CurrentWeather condition, WeatherForecast forecast) {
        if (condition == null && (forecast == null || forecast.getDays() == null || forecast.getDays().size() <= 0)) {
            IntegrateClockWeatherView.getController(view).updateNoData(true);
            return;
        }

        if ((condition != null && condition.isValid()) || (forecast != null && isForecastValid(forecast))) {
            IntegrateClockWeatherView.getController(view).updateWeather(condition, forecast);
            lastUpdateDay = 0L;
            return;
        }

        if (isFirstCheckToday()) {
            ToastUtils.showToast(view.getContext(), R.string.df);
            IntegrateClockWeatherView.getController(view).updateNoData(true);
        }

        IntegrateClockWeatherView.getController(view).showDateError();
    }

    private void applyCity(City c) {
        IntegrateClockWeatherView.getController(view).setCity(c);
    }

    /**
     * Reached through the static clearView.
     */
    private void clearWidgetView() {
        IntegrateClockWeatherView.getController(view).showNetworkUnavailable();
    }

    private boolean isForecastValid(WeatherForecast forecast) {
        return DateHelper.findDayForecast(forecast, new Date(), 0) != null;
    }

    /**
     * The day number is milliseconds since the epoch divided by one day, so days change at
     * midnight UTC. Example: two calls on the same UTC day give the same number, so only the first
     * returns true unless a valid update resets lastUpdateDay to 0 in between.
     */
    private boolean isFirstCheckToday() {
        long day = System.currentTimeMillis() / 86400000L;
        boolean first;
        if (lastUpdateDay != 0L && lastUpdateDay == day) {
            first = false;
        } else {
            first = true;
            lastUpdateDay = day;
        }

        return first;
    }

    /**
     * Sets the stored city and returns it; each loading runnable stores its result through this.
     */
    public static City assignCity(WeatherPresenter targetClass, City c) {
        targetClass.city = c;
        return c;
    }

    public static void clearView(WeatherPresenter targetClass) {
        targetClass.clearWidgetView();
    }

    public static void updateTime(WeatherPresenter targetClass, Time t) {
        targetClass.applyTime(t);
    }

    public static City getCity(WeatherPresenter targetClass) {
        return targetClass.city;
    }

    public static CurrentWeather getCondition(WeatherPresenter targetClass) {
        return targetClass.condition;
    }
}
