package com.norsavo.kratos_app.widgets;

public final class KratosNewGoalWidgetProvider extends KratosWidgetProvider {
    public KratosNewGoalWidgetProvider() {
        super("new_goal");
    }
}
