/*
 * Runs when the configuration screen's save button is pressed. It starts from the widget's stored
 * config, so keys this screen does not show keep their old values. Each shown spinner's position
 * picks the value at the same index of its parallel list. It then stores the config, asks for a
 * redraw and returns the widget id to the platform.
 */
package unnamed

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.Spinner

/**
 * Saves the configuration screen's choices for one widget: each spinner that was shown writes the key
 * at its selected position, the widget is redrawn, and the screen finishes with RESULT_OK.
 */
class WidgetSaveListener(
    val appWidgetId: Int,
    val widgetType: String,
    val lifeAreaSpinner: Spinner?,
    val periodSpinner: Spinner?,
    val taskScopeSpinner: Spinner?,
    val goalSpinner: Spinner?,
    val streakSpinner: Spinner?,
    val presetSpinner: Spinner?,
    val activity: Activity,
    val lifeAreaIds: List<String>,
    val periodKeys: List<String>,
    val taskScopeKeys: List<String>,
    val goalIds: List<String>,
    val streakModeKeys: List<String>,
    val presetMinutes: List<Int>,
) : () -> Unit {
    override fun invoke() {
        val config = WidgetConfigStore.loadWidgetConfig(appWidgetId, activity, widgetType)
        // A null spinner was not shown for this widget type and leaves its key untouched. The list
        // must line up with the spinner's items, or the position can be out of range.
        lifeAreaSpinner?.let { config.put("lifeAreaId", lifeAreaIds[it.selectedItemPosition]) }
        periodSpinner?.let { config.put("periodKey", periodKeys[it.selectedItemPosition]) }
        goalSpinner?.let { config.put("goalId", goalIds[it.selectedItemPosition]) }
        taskScopeSpinner?.let { config.put("taskScope", taskScopeKeys[it.selectedItemPosition]) }
        streakSpinner?.let { config.put("streakMode", streakModeKeys[it.selectedItemPosition]) }
        presetSpinner?.let { config.put("timerPresetMinutes", presetMinutes[it.selectedItemPosition]) }
        // Saved before the redraw is requested.
        WidgetConfigStore.saveWidgetConfig(appWidgetId, activity, widgetType, config)
        WidgetUpdater.updateWidget(activity, AppWidgetManager.getInstance(activity), appWidgetId, widgetType)
        // The platform's widget-configure contract needs RESULT_OK and EXTRA_APPWIDGET_ID for the
        // widget to be placed.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        activity.finish()
    }
}
