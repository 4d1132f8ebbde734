package com.norsavo.kratos_app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would: resolves the MAIN/LAUNCHER entry of the manifest (the
 * enabled activity-alias), creates the activity it targets, and prints what started and which method
 * channels it registered. The Flutter engine is the stand-in in stubs/io/flutter.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void startsFromTheLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, entries.size());
        String alias = entries.get(0).activityInfo.name;
        String target = entries.get(0).activityInfo.targetActivity;
        launcher.setClassName(RuntimeEnvironment.getApplication(), alias);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("Launcher entry: " + alias + " -> " + target);
        System.out.println("Started: " + activity.getClass().getName());
        System.out.println("Method channels: " + activity.getFlutterEngine().getDartExecutor().registeredChannels());
        System.out.println("Dart calls widgets/reloadAllWidgets: "
                + activity.getFlutterEngine().getDartExecutor().invokeFromDart("com.norsavo.kratos_app/widgets", "reloadAllWidgets", null));
        assertEquals(5, activity.getFlutterEngine().getDartExecutor().registeredChannels().size());
        assertEquals(MainActivity.class.getName(), Class.forName(target).getName());
    }
}
