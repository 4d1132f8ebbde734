/*
 * Lets the user configure one home-screen widget instance. It reads the widget id from the
 * launching intent and works out the widget type by matching the provider class name. It then
 * loads stored data and this instance's saved config through WidgetConfigStore and builds the
 * whole UI in code. Only the controls for that widget type are created, each a spinner whose
 * position indexes a parallel list of keys or ids. The save button hands all six spinners and
 * their lists to WidgetSaveListener, with the spinners of other types left null.
 */
package com.norsavo.kratos_app.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import unnamed.WidgetConfigStore
import unnamed.WidgetSaveListener

class KratosWidgetConfigActivity : Activity() {
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var widgetType = "life_area_xp"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marking the result cancelled first means any exit before a later setResult reports
        // cancellation to the host, which follows the usual app-widget configure convention.
        setResult(RESULT_CANCELED)

        // A missing extras bundle and a missing key both fall back to INVALID_APPWIDGET_ID.
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // Without a valid id there is no instance to configure, so the activity closes with the
        // cancelled result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Match the provider's class name to determine the widget type
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // When getAppWidgetInfo returns null, the name comes from the "widget_type" extra. If that
        // is absent too, it is the empty string, which matches no case below.
        val info = appWidgetManager.getAppWidgetInfo(appWidgetId)
        val providerClass = info?.provider?.className
            ?: intent?.getStringExtra("widget_type")
            ?: ""

        // The match is a case-insensitive substring test, and the first hit in this order wins,
        // e.g. "x.GoalProgressProvider" gives "goal_progress". Anything unmatched falls back to
        // "life_area_xp".
        widgetType = when {
            providerClass.contains("LifeAreaXp", ignoreCase = true) -> "life_area_xp"
            providerClass.contains("GoalProgress", ignoreCase = true) -> "goal_progress"
            providerClass.contains("TaskProgress", ignoreCase = true) -> "task_progress"
            providerClass.contains("StreakGrid", ignoreCase = true) -> "streak_grid"
            providerClass.contains("FocusTimer", ignoreCase = true) -> "focus_timer"
            else -> "life_area_xp"
        }

        // Both results are read only through opt* accessors, so missing keys yield defaults
        // instead of exceptions.
        val data = WidgetConfigStore.loadWidgetData(this)
        val currentConfig = WidgetConfigStore.loadWidgetConfig(appWidgetId, this, widgetType)

        // Sizes below are dp values multiplied by density, e.g. at density 2.0 the 24 dp padding
        // becomes 48 px.
        val density = resources.displayMetrics.density
        val scrollView = ScrollView(this).apply {
            setBackgroundColor(Color.parseColor("#07090D"))
        }
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                (24 * density).toInt(),
                (36 * density).toInt(),
                (24 * density).toInt(),
                (24 * density).toInt(),
            )
        }
        scrollView.addView(layout)

        val typeName = when (widgetType) {
            "life_area_xp" -> "LIFE AREA XP"
            "goal_progress" -> "GOAL PROGRESS"
            "task_progress" -> "TASK PROGRESS"
            "streak_grid" -> "STREAK GRID"
            "focus_timer" -> "FOCUS TIMER"
            else -> "KRATOS WIDGET"
        }

        layout.addView(TextView(this).apply {
            text = "CONFIGURE $typeName"
            setTextColor(Color.WHITE)
            textSize = 17f
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        })

        layout.addView(TextView(this).apply {
            text = "Customize this home-screen widget instance"
            setTextColor(Color.parseColor("#9CA3AF"))
            textSize = 12.5f
            setPadding(0, (4 * density).toInt(), 0, (20 * density).toInt())
        })

        // Dropdowns Holders
        var lifeAreaSpinner: Spinner? = null
        // Index 0 pairs an empty id with the "Auto" label, so spinner position i maps to
        // lifeAreaIds[i], and picking position 0 stands for an empty id.
        val lifeAreaIds = arrayListOf("")
        val lifeAreaNames = arrayListOf("Top Active Life Area (Auto)")

        var periodSpinner: Spinner? = null
        // Keys and labels are parallel lists indexed by spinner position. Their order also sets
        // the fallback, since position 0 ("30d") is used when a saved key is unknown.
        val periodKeys = listOf("30d", "7d", "90d", "1y")
        val periodLabels = listOf("This Month (30D)", "This Week (7D)", "Last 90 Days", "This Year (1Y)")

        var taskScopeSpinner: Spinner? = null
        val taskScopeKeys = listOf("today", "week")
        val taskScopeLabels = listOf("Today's Tasks", "This Week's Tasks")

        var goalSpinner: Spinner? = null
        val goalIds = arrayListOf("")
        val goalTitles = arrayListOf("Highest Priority Active Goal (Auto)")

        var presetSpinner: Spinner? = null
        val presetMinutes = listOf(15, 25, 45, 60)
        val presetLabels = listOf("15 Minutes", "25 Minutes (Pomodoro)", "45 Minutes", "60 Minutes")

        var streakSpinner: Spinner? = null
        val streakModeKeys = listOf("daily", "momentum")
        val streakModeLabels = listOf("28-Day Consistency Grid", "Active Streak Momentum")

        // Only this type's branch adds controls. For any type the page always has the header and
        // the save button.
        when (widgetType) {
            "life_area_xp" -> {
                val lifeAreaXpData = data.optJSONObject("lifeAreaXp")
                val availableAreas = lifeAreaXpData?.optJSONArray("availableAreas")
                if (availableAreas != null) {
                    for (i in 0 until availableAreas.length()) {
                        // Non-object entries are skipped so that ids and names stay aligned.
                        val area = availableAreas.optJSONObject(i) ?: continue
                        // An entry without lifeAreaId is added with an empty id, the same value as
                        // the Auto entry at index 0.
                        lifeAreaIds.add(area.optString("lifeAreaId"))
                        lifeAreaNames.add(area.optString("name", "Life Area"))
                    }
                }
                lifeAreaSpinner = layout.addSpinner("Life Area", lifeAreaNames, density)
                val savedAreaId = currentConfig.optString("lifeAreaId", "")
                // indexOf returns the first match, or -1 when the saved id is no longer listed,
                // and -1 falls back to position 0 (Auto).
                val defaultAreaIdx = lifeAreaIds.indexOf(savedAreaId).let { if (it < 0) 0 else it }
                lifeAreaSpinner.setSelection(defaultAreaIdx)

                periodSpinner = layout.addSpinner("Analytics Period", periodLabels, density)
                val savedPeriodKey = currentConfig.optString("periodKey", "30d")
                val defaultPeriodIdx = periodKeys.indexOf(savedPeriodKey).let { if (it < 0) 0 else it }
                periodSpinner.setSelection(defaultPeriodIdx)
            }
            "goal_progress" -> {
                val goalProgressData = data.optJSONObject("goalProgress")
                val availableGoals = goalProgressData?.optJSONArray("availableGoals")
                if (availableGoals != null) {
                    for (i in 0 until availableGoals.length()) {
                        val goal = availableGoals.optJSONObject(i) ?: continue
                        goalIds.add(goal.optString("goalId"))
                        goalTitles.add(goal.optString("title", "Goal"))
                    }
                }
                goalSpinner = layout.addSpinner("Target Goal", goalTitles, density)
                val savedGoalId = currentConfig.optString("goalId", "")
                val defaultGoalIdx = goalIds.indexOf(savedGoalId).let { if (it < 0) 0 else it }
                goalSpinner.setSelection(defaultGoalIdx)
            }
            "task_progress" -> {
                taskScopeSpinner = layout.addSpinner("Task Scope", taskScopeLabels, density)
                val savedScope = currentConfig.optString("taskScope", "today")
                val defaultScopeIdx = taskScopeKeys.indexOf(savedScope).let { if (it < 0) 0 else it }
                taskScopeSpinner.setSelection(defaultScopeIdx)
            }
            "streak_grid" -> {
                streakSpinner = layout.addSpinner("Grid Mode", streakModeLabels, density)
                val savedMode = currentConfig.optString("streakMode", "daily")
                val defaultModeIdx = streakModeKeys.indexOf(savedMode).let { if (it < 0) 0 else it }
                streakSpinner.setSelection(defaultModeIdx)
            }
            "focus_timer" -> {
                presetSpinner = layout.addSpinner("Focus Timer Preset", presetLabels, density)
                val savedMinutes = currentConfig.optInt("timerPresetMinutes", 25)
                // Here the fallback is index 1, the 25-minute preset, which matches the optInt
                // default. For example, a saved 30 gives -1 and so selects 25 minutes.
                val defaultPresetIdx = presetMinutes.indexOf(savedMinutes).let { if (it < 0) 1 else it }
                presetSpinner.setSelection(defaultPresetIdx)
            }
        }

        val saveBtn = Button(this).apply {
            text = "SAVE CONFIGURATION"
            setTextColor(Color.WHITE)
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#FF572E"))
                // The radius is converted to whole pixels before use, so fractional pixel values
                // are truncated.
                cornerRadius = (12 * density).toInt().toFloat()
            }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (48 * density).toInt(),
            ).apply { topMargin = (28 * density).toInt() }
            gravity = Gravity.CENTER
            // Each click builds a new listener from the spinners and the key lists their positions
            // index into.
            setOnClickListener {
                WidgetSaveListener(
                    appWidgetId = appWidgetId,
                    widgetType = widgetType,
                    lifeAreaSpinner = lifeAreaSpinner,
                    periodSpinner = periodSpinner,
                    taskScopeSpinner = taskScopeSpinner,
                    goalSpinner = goalSpinner,
                    streakSpinner = streakSpinner,
                    presetSpinner = presetSpinner,
                    activity = this@KratosWidgetConfigActivity,
                    lifeAreaIds = lifeAreaIds,
                    periodKeys = periodKeys,
                    taskScopeKeys = taskScopeKeys,
                    goalIds = goalIds,
                    streakModeKeys = streakModeKeys,
                    presetMinutes = presetMinutes
                ).invoke()
            }
        }
        layout.addView(saveBtn)

        // The scroll view is the root, so the column of controls can scroll when it is taller than
        // the screen.
        setContentView(scrollView)
    }

    /**
     * Appends a label and a spinner to the receiving layout and returns the spinner so the caller
     * can set its selection. The label's top padding is scaled by density, but its bottom padding
     * of 8 is raw pixels.
     */
    private fun LinearLayout.addSpinner(title: String, items: List<String>, scale: Float): Spinner {
        addView(TextView(this@KratosWidgetConfigActivity).apply {
            text = title
            setTextColor(Color.parseColor("#E5E7EB"))
            textSize = 12.5f
            setPadding(0, (14 * scale).toInt(), 0, 8)
        })
        val spinner = Spinner(this@KratosWidgetConfigActivity).apply {
            adapter = ArrayAdapter(this@KratosWidgetConfigActivity, android.R.layout.simple_spinner_dropdown_item, items)
            setBackgroundColor(Color.parseColor("#121622"))
        }
        addView(spinner)
        return spinner
    }

    companion object {
        /**
         * Exposes the platform's invalid-id constant under this class's own name.
         */
        const val INVALID_WIDGET_ID = AppWidgetManager.INVALID_APPWIDGET_ID
    }
}
