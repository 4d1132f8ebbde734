package com.norsavo.kratos_app.widgets;

public final class KratosStreakBarsWidgetProvider extends KratosWidgetProvider {
    public KratosStreakBarsWidgetProvider() {
        super("streak_bars");
    }
}
