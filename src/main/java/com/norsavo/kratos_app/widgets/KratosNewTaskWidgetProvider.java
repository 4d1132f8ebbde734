package com.norsavo.kratos_app.widgets;

public final class KratosNewTaskWidgetProvider extends KratosWidgetProvider {
    public KratosNewTaskWidgetProvider() {
        super("new_task");
    }
}
