package com.dormetix.charging.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import unnamed.WeatherDataWrapper;

/**
 * The weather settings over the charging lock screen: the temperature unit. At most one is open;
 * the back key closes it before anything else.
 */
public class ChargeLockWeatherSettingsView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    private static ChargeLockWeatherSettingsView current;

    public ChargeLockWeatherSettingsView(Context context) {
        super(context);
        CheckBox celsius = new CheckBox(context);
        celsius.setText("\u00b0C");
        celsius.setChecked(WeatherDataWrapper.isCelsius(context));
        celsius.setOnCheckedChangeListener(this);
        addView(celsius);
    }

    public static ChargeLockWeatherSettingsView show(ViewGroup parent) {
        if (current == null) {
            current = new ChargeLockWeatherSettingsView(parent.getContext());
            parent.addView(current);
        }
        return current;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (current == this) {
            current = null;
        }
    }

    /**
     * Returns true when the key closed an open settings view.
     */
    public static boolean handleBackKey(KeyEvent event) {
        if (current != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                current.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        WeatherDataWrapper.setCelsius(getContext(), isChecked);
        getContext().sendBroadcast(new Intent("launcher.samsung.galaxy.s7.edge.s8.theme.WEATHER.WIDGETVIEW_UNIT_REFRESH"));
    }
}
