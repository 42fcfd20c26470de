/*
 * Robolectric test of HomeActivity's start-up and back handling. install registers fake launcher
 * apps in the shadow PackageManager, so it must run before the activity is built. finishTasks then
 * drains the background loading and its main-thread results, and labels reads what AppRegistry
 * ended up holding. Asserting before finishTasks would see an empty or partial registry.
 */
package com.jmobilemediaapp.lenslauncher.visualizer.jn4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;

import app.model.AppInfo;
import app.util.AppRegistry;
import core.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Installs a launcher app; a color gives it an application icon of that color.
     */
    public static void install(String packageName, String label, long installTime, Integer color) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The label set on the returned ActivityInfo is the text that labels() later reports for
        // this app.
        shadowOf(pm).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        // Without a MAIN action plus LAUNCHER category filter, queries for launchable activities
        // would not return this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
        if (color != null) {
            // A 1x1 bitmap filled with the color is enough to give the package a distinct icon.
            Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            icon.eraseColor(color);
            shadowOf(pm).setApplicationIcon(packageName, new BitmapDrawable(null, icon));
        }
    }

    /**
     * Waits for the AsyncTasks started so far, then runs what they posted to the main thread.
     */
    public static void finishTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this no-op task
        // completes, every AsyncTask queued before it has finished.
        FutureTask<Void> last = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get();
        // Idling runs the results those tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The labels of the apps that AppRegistry holds, in order.
     */
    public static String labels() {
        StringBuilder labels = new StringBuilder();
        for (AppInfo info : AppRegistry.getInstance().getApps())
            labels.append(info.label).append(' ');
        // trim drops the trailing space, and an empty registry gives "".
        return labels.toString().trim();
    }

    @Test
    public void startLoadsPromosAndAppsAndBackShowsExitDialog() throws Exception {
        install("com.example.beta", "Beta", 1, 0xFF00FF00);
        // Beta is installed first with the earlier time, yet the expected order is "Alpha Beta",
        // so the order is not install order.
        install("com.example.alpha", "Alpha", 2, 0xFFFF0000);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        finishTasks();

        assertEquals(3, AppUtils.promos.size());
        assertEquals("com.example.notes", AppUtils.promos.get(0).packageName);
        assertEquals("Alpha Beta", labels());

        activity.onBackPressed();
        // Idles the main looper before checking, so any work the back press posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
