/*
 * Redraws each widget of the concrete subclass through WidgetUpdater.updateWidget, passing the
 * type key found for that subclass.
 */
package com.norsavo.kratos_app.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import kotlin.Pair;

import unnamed.WidgetUpdater;

/**
 * A home-screen widget drawn by WidgetUpdater, on each update and size change, with the type key that
 * WidgetUpdater.widgetProviders gives its class.
 */
public abstract class KratosWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            WidgetUpdater.updateWidget(context, manager, widgetId, type());
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int widgetId, Bundle newOptions) {
        // A size change redraws that one widget, so its layout can follow the new options.
        WidgetUpdater.updateWidget(context, manager, widgetId, type());
    }

    private String type() {
        for (Object entry : WidgetUpdater.widgetProviders) {
            // Matches the exact runtime class by identity, so a subclass missing from
            // widgetProviders throws on its first update.
            if (((Pair) entry).getFirst() == getClass()) return (String) ((Pair) entry).getSecond();
        }
        throw new IllegalStateException("No widget type for " + getClass().getName());
    }
}
