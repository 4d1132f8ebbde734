package com.norsavo.kratos_app.widgets;

public final class KratosNewNoteWidgetProvider extends KratosWidgetProvider {
    public KratosNewNoteWidgetProvider() {
        super("new_note");
    }
}
