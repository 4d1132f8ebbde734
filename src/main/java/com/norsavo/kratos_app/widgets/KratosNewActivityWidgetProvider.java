/*
 * Widget provider whose drawing comes wholly from KratosWidgetProvider under its type.
 */
package com.norsavo.kratos_app.widgets;

public final class KratosNewActivityWidgetProvider extends KratosWidgetProvider {
}
