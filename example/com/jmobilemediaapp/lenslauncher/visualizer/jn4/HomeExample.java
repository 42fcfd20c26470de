/*
 * Installs three apps, starts HomeActivity under Robolectric, waits for the loading work and
 * prints each app the registry then holds. It then presses Back and walks the exit dialog's view
 * tree to print its visible texts. It follows the same order as the tests: setup before
 * finishTasks, and idling the main looper before reading the latest dialog.
 */
package com.jmobilemediaapp.lenslauncher.visualizer.jn4;

import static com.jmobilemediaapp.lenslauncher.visualizer.jn4.HomeActivityTest.finishTasks;
import static com.jmobilemediaapp.lenslauncher.visualizer.jn4.HomeActivityTest.install;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.AppInfo;
import app.util.AppRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * An example run, not a test: installs three apps, starts the launcher in Robolectric, prints the
 * apps that it loads, presses Back and prints what the exit dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExample {

    @Test
    public void run() throws Exception {
        install("com.example.weather", "Weather", 3, 0xFF2196F3);
        install("com.example.camera", "camera", 1, 0xFF9E9E9E);
        install("com.example.notes", "Notes", 2, 0xFFFFEB3B);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        finishTasks();
        for (AppInfo app : AppRegistry.getInstance().getApps())
            System.out.println("app: " + app.label + " (" + app.packageName + ")");

        activity.onBackPressed();
        // Back builds and shows the dialog, and idling the main looper for 100 ms lets posted work
        // run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void print(View view) {
        // A hidden view hides its whole subtree, so the walk stops here and prints none of its
        // children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only non-empty texts are printed, so empty labels and spacers add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("dialog: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int x = 0; x < ((ViewGroup) view).getChildCount(); x++)
                print(((ViewGroup) view).getChildAt(x));
    }
}
