package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.IntegrateWeatherService;
import com.norbelor.launcher.widget.clockweather.bean.City;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Hosts a weather skin (WeatherWidgetHolder) driven by a SimpleWeatherView: the twin of
 * IntegrateClockWeatherView for the holder's skins. It binds the weather service for as long as it
 * is attached; localMode (static, switched on by SimpleWeatherView) makes the view read the stored
 * data directly instead of asking the service.
 */
public class WidgetHost extends FrameLayout {
    static boolean localMode;

    final Context hostContext;
    final long widgetId;
    final ThemeSource theme;
    final WeatherWidgetHolder holder;
    final CityState cityState = new CityState();
    IWeatherService service;
    View currentView;
    boolean refreshPending;
    private final SimpleWeatherView weatherView;

    final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IntegrateWeatherStub.asInterface(binder);
            weatherView.syncCity();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /** The city this widget shows, as last saved to the service. */
    static class CityState {
        City city;
    }

    public WidgetHost(Context context, long widgetId, ThemeSource theme) {
        super(context);
        this.hostContext = context;
        this.widgetId = widgetId;
        this.theme = theme;
        this.holder = new WeatherWidgetHolder(context);
        this.weatherView = new SimpleWeatherView(this, context);
        weatherView.initHandler();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hostContext.bindService(new Intent(hostContext, IntegrateWeatherService.class), connection,
                Context.BIND_AUTO_CREATE);
        weatherView.syncCity();
        weatherView.fetchWeather(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        weatherView.release();
        service = null;
        super.onDetachedFromWindow();
    }

    boolean isBusy() {
        return refreshPending;
    }

    void finishRefresh() {
        post(new Runnable() {
            public void run() {
                weatherView.fetchWeather(true);
            }
        });
    }

    void onViewReady() {
        currentView = getChildCount() > 0 ? getChildAt(0) : null;
        holder.setSize(getWidth(), getHeight());
    }

    /** Puts a plain message in place of a skin that could not be built. */
    void showErrorView() {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(R.string.df);
        addView(text);
        currentView = text;
    }

    Time currentTime() {
        Time time = new Time();
        time.setToNow();
        return time;
    }

    boolean isServiceConnected() {
        return service != null;
    }
}
