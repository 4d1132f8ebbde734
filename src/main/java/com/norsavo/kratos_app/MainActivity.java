/*
 * Hosts the Flutter engine and connects it to Android for APK self-updates, switching between two
 * theme components, widget deep links and a notification-launch flag. configureFlutterEngine
 * registers method channels whose handlers are built around this activity. The installer path
 * checks a downloaded file in a fixed order: ZIP header, then a parseable package, the same
 * package name, no version downgrade and a shared signer digest. It then either opens the
 * unknown-sources settings or starts the system installer. When those settings close,
 * onActivityResult resumes the install from pendingInstallPath. A requested theme is applied only
 * from onStop or onDestroy, and the static instance points at the live activity between onCreate
 * and onDestroy.
 */
package com.norsavo.kratos_app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import unnamed.Maps;
import unnamed.NotificationPollHelper;
import unnamed.ChannelInvoker;
import unnamed.VersionCodes;
import unnamed.EmptySets;
import unnamed.ArrayUtils;
import unnamed.IndexedLambda;
import unnamed.ObjectUtils;
import unnamed.LogPrefixes;
import unnamed.BaseFlutterActivity;
import unnamed.StringUtils;
import unnamed.BaseFileProvider;
import unnamed.ChannelHandler;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import kotlin.Pair;

public final class MainActivity extends BaseFlutterActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this activity, so a
     * newer activity created before the old one is destroyed keeps its reference.
     */
    public static MainActivity instance;

    /**
     * Both channel fields stay null until configureFlutterEngine has run.
     */
    public MethodChannel installChannel;
    public MethodChannel widgetChannel;

    /**
     * Requested theme waiting to be applied; applyPendingTheme treats "light" as light and any
     * other value as dark, and consumes it once.
     */
    public String pendingTheme;
    /**
     * APK path held while the user is in the unknown-sources settings; cleared when
     * onActivityResult reads it, or when those settings could not be opened.
     */
    public String pendingInstallPath;
    /**
     * Raised by the kratos_open_notifications extra in onCreate or onNewIntent.
     */
    public boolean openNotificationsRequested;

    /**
     * Every outcome, error or not, goes back through result.success as a map with status, code and
     * message; only a method other than installApk gets notImplemented. Exceptions from
     * getSignerDigests are not caught here and reach the caller.
     */
    public static void handleInstallCall(MainActivity activity, MethodCall call, MethodChannel.Result result)
            throws IOException, NoSuchAlgorithmException {
        if (!call.method.equals("installApk")) {
            result.notImplemented();
            return;
        }
        String filePath = (String) call.argument("filePath");
        // Null and blank paths both map to INVALID_APK before the file system is touched.
        if (filePath == null || StringUtils.isBlank(filePath)) {
            result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "INVALID_APK"), new Pair("message", "Downloaded file path is missing.")));
            return;
        }
        File file = new File(filePath);
        boolean isApkArchive = false;
        // A missing file, or one shorter than 1024 bytes, skips the header read and stays non-APK,
        // and a failed read counts the same way.
        if (file.exists() && file.length() >= 1024L) {
            // An APK is a ZIP archive, so it has to start with the "PK\3\4" local file header
            try (FileInputStream stream = new FileInputStream(file)) {
                byte[] header = new byte[4];
                isApkArchive = stream.read(header) == 4 && header[0] == 80 && header[1] == 75 && header[2] == 3 && header[3] == 4;
            } catch (Exception e) {
                isApkArchive = false;
            }
        }
        if (!isApkArchive) {
            result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "INVALID_APK"), new Pair("message", "Downloaded file is not a valid Android APK archive.")));
            return;
        }

        String absolutePath = file.getAbsolutePath();
        PackageInfo apkInfo = null;
        try {
            int sdk = Build.VERSION.SDK_INT;
            // Signing certificates are requested from API 28 on, with legacy signatures on older
            // releases; API 33 and later need the PackageInfoFlags overload.
            int flags = sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                apkInfo = activity.getPackageManager().getPackageArchiveInfo(absolutePath, PackageManager.PackageInfoFlags.of(flags));
            } else {
                apkInfo = activity.getPackageManager().getPackageArchiveInfo(absolutePath, flags);
            }
        } catch (Exception e) {
        }
        // An exception while parsing leaves apkInfo null, so it is reported with the same
        // INVALID_APK code as an unreadable package.
        if (apkInfo == null) {
            result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "INVALID_APK"), new Pair("message", "Downloaded file could not be parsed as an Android package.")));
            return;
        }
        // The downloaded package must have this app's own package name; an APK for any other app
        // stops here with PACKAGE_MISMATCH.
        if (!ObjectUtils.areEqual(apkInfo.packageName, activity.getApplicationContext().getPackageName())) {
            String message = LogPrefixes.concat("APK package name (", apkInfo.packageName, ") does not match KRATOS.");
            result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "PACKAGE_MISMATCH"), new Pair("message", message)));
            return;
        }

        // If this lookup fails, installedInfo stays null and the version and signer checks below
        // are skipped, so the flow goes straight to the permission and install steps.
        PackageInfo installedInfo = null;
        try {
            int sdk = Build.VERSION.SDK_INT;
            int flags = sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                installedInfo = activity.getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), PackageManager.PackageInfoFlags.of(flags));
            } else {
                installedInfo = activity.getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), flags);
            }
        } catch (Exception e) {
        }
        if (installedInfo != null) {
            int sdk = Build.VERSION.SDK_INT;
            long apkVersionCode = sdk >= Build.VERSION_CODES.P ? VersionCodes.getLongVersionCode(apkInfo) : apkInfo.versionCode;
            long installedVersionCode = sdk >= Build.VERSION_CODES.P ? VersionCodes.getLongVersionCode(installedInfo) : installedInfo.versionCode;
            // Equal codes pass, so reinstalling the same build is allowed; an APK at 41 over an
            // installed 42 gives DOWNGRADE_BLOCKED with both numbers in the map.
            if (apkVersionCode < installedVersionCode) {
                String message = "Update build (" + apkVersionCode + ") is older than installed build (" + installedVersionCode + ").";
                result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "DOWNGRADE_BLOCKED"), new Pair("apkVersionCode", apkVersionCode), new Pair("installedVersionCode", installedVersionCode), new Pair("message", message)));
                return;
            }
            Set apkSigners = getSignerDigests(apkInfo);
            Collection installedSigners = getSignerDigests(installedInfo);
            // Signatures are only compared when both sides expose signing certificates
            if (!apkSigners.isEmpty() && !installedSigners.isEmpty()) {
                // Builds the intersection of the two digest sets, and one shared digest is enough:
                // APK {A, B} against installed {B} passes.
                Set commonSigners = new LinkedHashSet<>();
                for (Object signer : apkSigners) {
                    if (installedSigners.contains(signer)) {
                        commonSigners.add(signer);
                    }
                }
                if (commonSigners.isEmpty()) {
                    result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "SIGNATURE_MISMATCH"), new Pair("message", "Signing certificate mismatch between installed app and downloaded APK.")));
                    return;
                }
            }
        }

        // Only API 26 and later have the per-app install permission; older releases go straight to
        // the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            // Remember the APK so the install can resume once the permission screen returns
            activity.pendingInstallPath = file.getAbsolutePath();
            try {
                // The request code is matched again in onActivityResult to resume the install.
                activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getApplicationContext().getPackageName())), 42019);
                // The Dart side gets permission_required at once; the resumed install in
                // onActivityResult sends it no further result.
                result.success(Maps.mapOf(new Pair("status", "permission_required"), new Pair("code", "UNKNOWN_SOURCES_PERMISSION"), new Pair("message", "Enable 'Allow from this source' for KRATOS to install updates.")));
            } catch (Exception e) {
                // Clearing the path keeps a later onActivityResult from starting an install the
                // user was never asked about.
                activity.pendingInstallPath = null;
                String message = e.getMessage();
                result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "PERMISSION_LAUNCH_FAILED"), new Pair("message", message == null ? "Unable to open unknown sources permission settings." : message)));
            }
            return;
        }

        // Reached only when every check passed, or was skipped because the installed package info
        // was unavailable.
        try {
            activity.launchInstaller(file);
            result.success(Maps.mapOf(new Pair("status", "launched"), new Pair("code", "OK"), new Pair("message", "Package installer launched.")));
        } catch (Exception e) {
            String message = e.getMessage();
            result.success(Maps.mapOf(new Pair("status", "error"), new Pair("code", "INSTALL_INTENT_FAILED"), new Pair("message", message == null ? "Unable to launch Android PackageInstaller." : message)));
        }
    }

    // SHA-256 hex digests of the package's signing certificates
    public static Set getSignerDigests(PackageInfo info) throws IOException, NoSuchAlgorithmException {
        Signature[] signers;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo != null) {
                // With several signers the current content signers are used; with one signer the
                // certificate history is used, which on the platform also lists earlier
                // certificates of a rotated key.
                if (signingInfo.hasMultipleSigners()) {
                    signers = signingInfo.getApkContentsSigners();
                } else {
                    signers = signingInfo.getSigningCertificateHistory();
                }
            } else {
                signers = null;
            }
        } else {
            signers = info.signatures;
        }
        // No signingInfo, or a null or empty array, gives an empty set, which makes
        // handleInstallCall skip the signer comparison.
        if (signers != null && signers.length != 0) {
            HashSet digests = new HashSet<>(signers.length);
            // A single MessageDigest is reused, since digest() resets it after each certificate.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            for (Signature signer : signers) {
                byte[] hashBytes = messageDigest.digest(signer.toByteArray());
                // Each hash is joined into one string with no separator, and identical
                // certificates collapse into one set entry.
                digests.add(ArrayUtils.joinToString(hashBytes, "", new IndexedLambda(29), 30));
            }
            return digests;
        }
        return EmptySets.EMPTY;
    }

    /** Registers the app's five method channels on the engine's messenger (ChannelHandler cases 0-4). */
    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        BinaryMessenger messenger = engine.getDartExecutor();
        new MethodChannel(messenger, "com.norsavo.kratos_app/focus_session").setMethodCallHandler(new ChannelHandler(this, 0));
        // Kept in a field so handleWidgetIntent can push deep links on it once the engine is
        // configured.
        widgetChannel = new MethodChannel(messenger, "com.norsavo.kratos_app/widgets");
        widgetChannel.setMethodCallHandler(new ChannelHandler(this, 1));
        new MethodChannel(messenger, "com.norsavo.kratos_app/app_icon").setMethodCallHandler(new ChannelHandler(this, 2));
        installChannel = new MethodChannel(messenger, "com.norsavo.kratos_app/apk_installer");
        installChannel.setMethodCallHandler(new ChannelHandler(this, 3));
        new MethodChannel(messenger, "com.norsavo.kratos_app/notifications").setMethodCallHandler(new ChannelHandler(this, 4));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.instance = this;
        // Passes deliverNow false, so the launch URI is only stored in preferences and not sent
        // over the channel.
        handleWidgetIntent(getIntent(), false);
        Intent launchIntent = getIntent();
        if (launchIntent != null && launchIntent.getBooleanExtra("kratos_open_notifications", false)) {
            openNotificationsRequested = true;
            // Removing the extra stops a later read of the same intent from raising the flag
            // again.
            launchIntent.removeExtra("kratos_open_notifications");
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent runs first so that getIntent returns this newest intent from here on.
        setIntent(intent);
        super.onNewIntent(intent);
        // Passes deliverNow true, so the URI is also sent at once if the widget channel exists.
        handleWidgetIntent(intent, true);
        if (intent.getBooleanExtra("kratos_open_notifications", false)) {
            openNotificationsRequested = true;
            intent.removeExtra("kratos_open_notifications");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks the app as in the foreground; onStop sets it back to false.
        NotificationPollHelper.setForegroundState(getApplicationContext(), true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        NotificationPollHelper.setForegroundState(getApplicationContext(), false);
        // Theme changes wait until the activity stops. The call in onDestroy then does nothing,
        // because pendingTheme has already been cleared.
        applyPendingTheme();
    }

    @Override
    public final void onDestroy() {
        applyPendingTheme();
        if (ObjectUtils.areEqual(MainActivity.instance, this)) {
            MainActivity.instance = null;
        }
        super.onDestroy();
    }

    /**
     * Returns "light" only when the light component is explicitly enabled and the dark one is not;
     * every other mix, including both in their default state, reads as "dark".
     */
    public final String getCurrentTheme() {
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean lightEnabled = pm.getComponentEnabledSetting(getLightComponent()) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        boolean darkEnabled = pm.getComponentEnabledSetting(getDarkComponent()) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        return (lightEnabled && !darkEnabled) ? "light" : "dark";
    }

    public final void applyPendingTheme() {
        String nextTheme = pendingTheme;
        if (nextTheme == null) return;
        // Cleared before the comparison, so the request is used up even when that theme is already
        // active.
        pendingTheme = null;
        // A pending "light" while light is already enabled returns here without touching the
        // package manager.
        if (nextTheme.equals(getCurrentTheme())) return;

        PackageManager packageManager = getApplicationContext().getPackageManager();
        ComponentName enableComponent = nextTheme.equals("light") ? getLightComponent() : getDarkComponent();
        ComponentName disableComponent = nextTheme.equals("light") ? getDarkComponent() : getLightComponent();
        try {
            // The new component is enabled before the old one is disabled, so at no point are both
            // disabled. Failures are ignored.
            packageManager.setComponentEnabledSetting(enableComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(disableComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
        }
    }

    public final ComponentName getLightComponent() {
        return new ComponentName(getApplicationContext(), getApplicationContext().getPackageName() + ".MainActivityLight");
    }

    public final ComponentName getDarkComponent() {
        return new ComponentName(getApplicationContext(), getApplicationContext().getPackageName() + ".MainActivityDark");
    }

    public final boolean isIgnoringBatteryOptimizations() {
        try {
            // A missing or non-PowerManager service, or any exception, returns true, so the app is
            // then treated as exempt.
            Object service = getSystemService("power");
            PowerManager powerManager = service instanceof PowerManager ? (PowerManager) service : null;
            if (powerManager != null) {
                return powerManager.isIgnoringBatteryOptimizations(getApplicationContext().getPackageName());
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public final void launchInstaller(File file) {
        Context context = getApplicationContext();
        // The installer gets a content URI from the authority
        // "<package>.apkinstaller.fileprovider" rather than a raw file path.
        Uri apkUri = BaseFileProvider.getUriForFile(this, context.getPackageName() + ".apkinstaller.fileprovider", file);
        Intent installIntent = new Intent("android.intent.action.VIEW");
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        installIntent.addCategory("android.intent.category.DEFAULT");
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK opens the installer in its own task.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass.
        if (requestCode == 42019) {
            String path = pendingInstallPath;
            if (path == null) return;
            pendingInstallPath = null;
            // If the user comes back without granting the permission, or the file is gone, the
            // path is dropped and nothing is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        launchInstaller(file);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public final void handleWidgetIntent(Intent intent, boolean deliverNow) {
        if (intent == null) return;
        String targetUri = intent.getStringExtra("kratos_widget_uri");
        Uri data = intent.getData();
        String dataUri = data != null ? data.toString() : null;
        if (targetUri == null || StringUtils.isBlank(targetUri)) {
            targetUri = (dataUri != null && !StringUtils.isBlank(dataUri) && dataUri.startsWith("kratos://")) ? dataUri : null;
        }

        if (targetUri != null) {
            Context context = getApplicationContext();
            // The target is always saved to preferences first, so it survives even when it cannot
            // be delivered now.
            context.getSharedPreferences("kratos_native_widgets_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("pending_launch_uri", targetUri)
                    .apply();

            if (deliverNow && widgetChannel != null) {
                SharedPreferences prefs = context.getSharedPreferences("kratos_native_widgets_prefs", Context.MODE_PRIVATE);
                // When delivering at once, the stored entry is removed so the link is not handled
                // again from preferences.
                if (prefs.getString("pending_launch_uri", null) != null) {
                    prefs.edit().remove("pending_launch_uri").apply();
                }
                Map<String, String> args = Collections.singletonMap("uri", targetUri);
                // Posted to the UI thread with the method name "onWidgetDeepLink" and a single
                // "uri" argument.
                runOnUiThread(new ChannelInvoker(this, "onWidgetDeepLink", args, 0));
            }
        }
    }
}
