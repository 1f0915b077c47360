/*
 * Wraps a WidgetInfo to expose its preview, label, type and span. Static helpers build a
 * ThemeableWidget view for an app widget id and pass add and screen-in events to it.
 */
package com.norbelor.launcher.themes.plugin;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.AppListHost;
import unnamed.RetainOnClass;
import unnamed.ThemeableWidget;
import unnamed.WidgetInfo;

@RetainOnClass
public class TransferWidget {
	private WidgetInfo widget;

	public TransferWidget(WidgetInfo _widget) {
		widget = _widget;
	}

	public Drawable getPreview() {
		return widget.getPreview();
	}

	public String getLabel() {
		return widget.getLabel();
	}

	public static TransferWidget get(Context context,int appWidgetId) {
		return new TransferWidget(WidgetInfo.find(context,appWidgetId));
	}

	public int getType() {
		return widget.type;
	}

	public ThemeableWidget getWidgetView(Activity activity) {
		return widget.createView(activity);
	}
	
	/**
	 * Returns null when find gives no WidgetInfo. Otherwise the view is tagged with the host and
	 * initialised with it, so a non-null host must be an AppListHost for the cast to succeed.
	 */
	public static View getWidgetView(Activity activity,int appWidgetId,Object host) {
		WidgetInfo info = WidgetInfo.find(activity, appWidgetId);
		ThemeableWidget view = null;
		
		if(info != null){
			view = info.createView(activity);
			if(host == null){
				// A null host becomes a new AppListHost built with the widget id for both
				// arguments.
				host = new AppListHost(appWidgetId, appWidgetId);
			}
			view.setTag(host);
			view.init((AppListHost) host);
		}
		
		return view;
	}
	
	public Object createWidgetInfo(Activity activity,int appWidgetId,int cellX,int cellY,int screen) {
		// Both constructor arguments here are the widget type; the app widget id, cell, screen and
		// the wrapped widget's span are set afterwards.
		AppListHost host = new AppListHost(widget.type, widget.type);
		host.widgetId = appWidgetId;
		host.cellX = cellX;
		host.cellY = cellY;
		host.screen = screen;
		host.spanX = widget.getSpanX();
		host.spanY = widget.getSpanY();
		return host;
	}
	
	public static void onAddWidgetView(View v) {
		// AppWidgetHostView instances return early, and only ThemeableWidget views receive the
		// event.
		if(v instanceof AppWidgetHostView) return;
		if(v instanceof ThemeableWidget){
			((ThemeableWidget)v).onAdded(false);
		}
	}
	
	
	public static void onWidgetViewScreenIn(View v) {
		if(v instanceof AppWidgetHostView) return;
		if(v instanceof ThemeableWidget){
			((ThemeableWidget)v).screenIn();
		}
	}
	
	public int getSpanX() {
		return widget.getSpanX();
	}

	public int getSpanY() {
		return widget.getSpanY();
	}
}
