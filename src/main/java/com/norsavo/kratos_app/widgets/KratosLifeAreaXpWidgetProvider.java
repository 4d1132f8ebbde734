package com.norsavo.kratos_app.widgets;

public final class KratosLifeAreaXpWidgetProvider extends KratosWidgetProvider {
    public KratosLifeAreaXpWidgetProvider() {
        super("life_area_xp");
    }
}
