/*
 * Focus timer widget provider; the action receiver looks up its placed ids.
 */
package com.norsavo.kratos_app.widgets;

public final class KratosFocusTimerWidgetProvider extends KratosWidgetProvider {
}
