/*
 * Watches the system 12/24-hour setting and keeps TimeDateWidget.use12Hour equal to the opposite
 * of DateFormat.is24HourFormat. The widget creates it with a main-looper handler and registers it
 * in initObservers.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;

final class TimeFormatObserver extends ContentObserver {

    final TimeDateWidget widget;

    public TimeFormatObserver(TimeDateWidget widget, Handler handler) {
        super(handler);
        this.widget = widget;
    }

    public void register() {
        // Passing false observes only this exact setting URI, not URIs below it.
        LockerApp.appContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("time_12_24"), false,
                this);

    }

    public void unregister() {
        LockerApp.appContext.getContentResolver().unregisterContentObserver(
                this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Forwards the older callback form, so both paths update the flag.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        boolean b;

        if (!DateFormat.is24HourFormat(LockerApp.appContext))
            b = true;
        else
            b = false;
        if (widget.use12Hour != b) {
            widget.use12Hour = b;
        }
    }

}
