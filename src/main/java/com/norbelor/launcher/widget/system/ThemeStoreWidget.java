/*
 * App widget provider that, on every update, makes two views of its layout open the themes store
 * activity and applies that one layout to all ids passed in.
 */
package com.norbelor.launcher.widget.system;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norbelor.launcher.component.themes.ThemesStore;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * 主题商店widget
 */
public class ThemeStoreWidget  extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.lm);
        // Request code 0 and no flags; both views share this one PendingIntent.
        PendingIntent pend = PendingIntent.getActivity(context,0,new Intent(context, ThemesStore.class),0);
        views.setOnClickPendingIntent(R.id.icon, pend);
        views.setOnClickPendingIntent(R.id.a7l, pend);
        appWidgetManager.updateAppWidget(appWidgetIds, views);

    }

}
