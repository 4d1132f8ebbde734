package com.norsavo.kratos_app.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import unnamed.WidgetUpdater;

/** A home-screen widget drawn by WidgetUpdater with its type key, on each update and size change. */
public abstract class KratosWidgetProvider extends AppWidgetProvider {
    private final String type;

    protected KratosWidgetProvider(String type) {
        this.type = type;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            WidgetUpdater.updateWidget(context, manager, widgetId, type);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int widgetId, Bundle newOptions) {
        WidgetUpdater.updateWidget(context, manager, widgetId, type);
    }
}
