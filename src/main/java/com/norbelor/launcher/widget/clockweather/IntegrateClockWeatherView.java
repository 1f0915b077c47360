package com.norbelor.launcher.widget.clockweather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.bean.City;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ClockWeatherController;
import unnamed.IWeatherService;
import unnamed.IntegrateWeatherStub;
import unnamed.ThemeSource;
import unnamed.ThemeableWidget;
import unnamed.WeatherPresenter;
import unnamed.WeatherUpdateListener;
import unnamed.WeatherUpdateManager;
import unnamed.WidgetType;

/**
 * The clock and weather widget of the home screen (4 x 2, widget type clockweather_default). Its WeatherPresenter loads the city, skin and
 * weather that the weather service stores and hands them to a ClockWeatherController, which owns
 * the skin view. While attached it binds the weather service (asking it for fresh weather), ticks
 * the clock every minute and follows the weather broadcasts.
 */
public class IntegrateClockWeatherView extends ThemeableWidget implements View.OnClickListener {
    private static boolean localMode;

    private final Context hostContext;
    private final ClockWeatherController controller;
    private final WeatherPresenter presenter;
    private final WeatherUpdateManager updateManager;
    private long widgetViewId;
    private ThemeSource widgetTheme;
    private IWeatherService weatherService;
    private boolean firstSync = true;
    private boolean released;
    private View errorView;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            weatherService = IntegrateWeatherStub.asInterface(service);
            if (weatherService == null) {
                return;
            }
            presenter.scheduleSync();
            try {
                weatherService.refreshData();
            } catch (RemoteException e) {
                // the service is gone
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            weatherService = null;
        }
    };

    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WeatherPresenter.updateTime(presenter, getTime(IntegrateClockWeatherView.this));
        }
    };

    public IntegrateClockWeatherView(Context context) {
        this(context, 0L, null);
    }

    public IntegrateClockWeatherView(Context context, long widgetViewId, ThemeSource widgetTheme) {
        super(context);
        this.hostContext = context;
        this.widgetViewId = widgetViewId;
        this.widgetTheme = widgetTheme;
        controller = new ClockWeatherController(context);
        presenter = new WeatherPresenter(this, context);
        presenter.ensureHandler();
        updateManager = new WeatherUpdateManager(context, new WeatherUpdateListener() {
            public void onRefreshRequested() {
                WeatherPresenter.clearView(presenter);
            }

            public void onCitySwitched(City city) {
                WeatherPresenter.assignCity(presenter, city);
                presenter.reloadWeather(city == null);
                presenter.refresh(true);
            }

            public void onSettingsChanged(boolean refreshData) {
                presenter.reloadWeather(refreshData);
            }

            public void onDataRefreshed() {
                presenter.reloadWeather(true);
            }

            public void onCityUpdated(City city) {
                WeatherPresenter.assignCity(presenter, city);
                presenter.reloadWeather(city == null);
                presenter.refresh(true);
            }

            public void onDaytimeChanged(boolean forceRefresh) {
                presenter.reloadWeather(forceRefresh);
            }

            public void onNetworkStateChanged(boolean forceRefresh) {
                presenter.reloadWeather(forceRefresh);
            }
        });
        setOnClickListener(this);
        presenter.updateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        released = false;
        updateManager.registerReceiver();
        hostContext.registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        hostContext.bindService(new Intent(hostContext, IntegrateWeatherService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        presenter.reloadWeather(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        released = true;
        updateManager.unregisterReceiver();
        hostContext.unregisterReceiver(tickReceiver);
        presenter.destroy();
        weatherService = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        controller.handleClick(v);
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public String getWidgetViewType() {
        return WidgetType.CLOCKWEATHER_4x2.getKey();
    }

    public static ClockWeatherController getController(IntegrateClockWeatherView view) {
        return view.controller;
    }

    public static WeatherPresenter getPresenter(IntegrateClockWeatherView view) {
        return view.presenter;
    }

    public static Context getHostContext(IntegrateClockWeatherView view) {
        return view.hostContext;
    }

    public static long getWidgetViewId(IntegrateClockWeatherView view) {
        return view.widgetViewId;
    }

    public static long getLocalSkinWidgetId(IntegrateClockWeatherView view) {
        return view.widgetViewId;
    }

    public static long getLocalSaveWidgetId(IntegrateClockWeatherView view) {
        return view.widgetViewId;
    }

    public static long getRemoteSkinWidgetId(IntegrateClockWeatherView view) {
        return view.widgetViewId;
    }

    public static long getRemoteSaveWidgetId(IntegrateClockWeatherView view) {
        return view.widgetViewId;
    }

    public static ThemeSource getWidgetTheme(IntegrateClockWeatherView view) {
        return view.widgetTheme;
    }

    public static IWeatherService getWeatherService(IntegrateClockWeatherView view) {
        return view.weatherService;
    }

    public static ServiceConnection getServiceConnection(IntegrateClockWeatherView view) {
        return view.serviceConnection;
    }

    public static boolean isServiceBound(IntegrateClockWeatherView view) {
        return view.weatherService != null;
    }

    public static Time getTime(IntegrateClockWeatherView view) {
        Time time = new Time();
        time.setToNow();
        return time;
    }

    public static boolean isLocalMode() {
        return localMode;
    }

    public static void setLocalMode(boolean local) {
        localMode = local;
    }

    public static boolean isFirstSync(IntegrateClockWeatherView view) {
        return view.firstSync;
    }

    public static void setFirstSync(IntegrateClockWeatherView view, boolean firstSync) {
        view.firstSync = firstSync;
    }

    public static void onSyncFinished(IntegrateClockWeatherView view) {
        view.presenter.reloadWeather(true);
    }

    public static boolean isReleased(IntegrateClockWeatherView view) {
        return view.released;
    }

    public static void setErrorView(IntegrateClockWeatherView view, View errorView) {
        view.errorView = errorView;
    }

    /**
     * Puts a plain message in place of a skin that could not be built.
     */
    public static void showErrorView(IntegrateClockWeatherView view) {
        if (view.errorView == null) {
            TextView text = new TextView(view.getContext());
            text.setText(R.string.df);
            view.removeAllViews();
            view.addView(text);
            view.errorView = text;
        }
    }

    public static void onSkinViewAdded(IntegrateClockWeatherView view) {
        view.controller.setSize(view.getWidth(), view.getHeight());
    }
}
