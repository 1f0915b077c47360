package com.norbelor.launcher.widget.clockweather.components;

import android.app.Activity;
import android.os.Bundle;

import com.norbelor.launcher.widget.clockweather.bean.City;

import unnamed.CityPickListener;

/**
 * The city search screen the weather card opens when it has no city. It closes once a city is
 * picked.
 */
public class CityQueryActivity extends Activity implements CityPickListener {
    private CityQueryView queryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryView = new CityQueryView(this);
        queryView.setCityPickListener(this);
        setContentView(queryView);
    }

    @Override
    public void onBackPressed() {
        queryView.onBackPressed();
    }

    @Override
    public void onCityChanged(City city) {
        finish();
    }

    @Override
    public void onBackBtnClick() {
        finish();
    }
}
