/*
 * Runs the loading tasks against apps installed in Robolectric's package manager and checks what
 * ends up in AppRegistry: the label order, per-app fields, icon-pack icons, saved sort orders and
 * notifier broadcasts. Each load runs a task and then finishTasks before reading, and labels()
 * gives the registry's labels as one string such as "Alpha Beta gamma". The notifiers are shared,
 * so each test that adds observers deletes them at the end.
 */
package app.task;

import static com.jmobilemediaapp.lenslauncher.visualizer.jn4.HomeActivityTest.finishTasks;
import static com.jmobilemediaapp.lenslauncher.visualizer.jn4.HomeActivityTest.install;
import static com.jmobilemediaapp.lenslauncher.visualizer.jn4.HomeActivityTest.labels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import app.model.AppInfo;
import app.util.AppRegistry;

import com.jmobilemediaapp.lenslauncher.visualizer.jn4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String loadIcons() throws Exception {
        new LoadIconsTask(app.getPackageManager(), app, app).execute();
        finishTasks();
        return labels();
    }

    private void installApps() {
        install("com.example.gamma", "gamma", 3, 0xFF0000FF);
        // This app is installed with no color. Its label Aaa would sort first, so its absence from
        // the expected string shows it was dropped.
        install("com.example.noicon", "Aaa", 4, null);
        install("com.example.alpha", "Alpha", 1, 0xFF00FF00);
        install("com.example.beta", "Beta", 2, 0xFFFF0000);
    }

    @Test
    public void loadIconsSortsByLabelAndDropsAppsWithoutIcon() throws Exception {
        installApps();

        assertEquals("Alpha Beta gamma", loadIcons());
        AppInfo alpha = AppRegistry.getInstance().getApps().get(0);
        assertEquals("com.example.alpha", alpha.packageName);
        assertEquals("com.example.alpha.Main", alpha.className);
        // installTime and iconData echo the third and fourth install arguments.
        assertEquals(1, alpha.installTime);
        assertEquals(0xFF00FF00, alpha.iconData);
    }

    /**
     * Replaces queryIntentActivities so every activity query throws, which drives the task's
     * failure path.
     */
    @Implements(ApplicationPackageManager.class)
    public static class FailingQuery extends ShadowApplicationPackageManager {

        @Implementation
        protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
            throw new RuntimeException("too many apps");
        }
    }

    @Test
    @Config(shadows = FailingQuery.class)
    public void failingQueryToastsAndPublishesEmptyLists() throws Exception {
        installApps();
        // labels() fails on this unless the task publishes its lists
        AppRegistry.getInstance().setApps(null);

        // The failure still publishes lists, which gives an empty label string, and it shows the
        // too-many-apps toast.
        assertEquals("", loadIcons());
        assertEquals(app.getString(R.string.error_too_many_apps), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconPackSuppliesTheIconsItMaps() throws Exception {
        installApps();
        // Sets up an icon pack: an installed package with an activity labelled Blue Pack that
        // answers the THEMES action AppQuery searches for, plus resources read from
        // target/pack.apk.
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.example.pack";
        shadowOf(app.getPackageManager()).installPackage(pack);
        ComponentName theme = new ComponentName("com.example.pack", "com.example.pack.Theme");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(theme).nonLocalizedLabel = "Blue Pack";
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(theme, new IntentFilter("org.adw.launcher.THEMES"));
        AssetManager assets = new AssetManager();
        assets.addAssetPath("target/pack.apk");
        ShadowPackageManager.resources.put("com.example.pack", new Resources(assets, null, null));
        // The saved label name selects which pack the task uses.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("icon_pack_label_name", "Blue Pack").commit();

        loadIcons();
        // The test expects the first two entries to carry these colors once the pack's icons are
        // applied.
        assertEquals(0xFF0000FF, AppRegistry.getInstance().getApps().get(0).iconData);
        assertEquals(0xFFFF0000, AppRegistry.getInstance().getApps().get(1).iconData);
    }

    @Test
    public void loadAppsResortsInTheSavedOrderAndTellsPackageObservers() throws Exception {
        installApps();
        loadIcons();
        final List<Object> seen = new ArrayList<Object>();
        PackageNotifier.instance.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                seen.add(arg);
            }
        });

        // With Alpha green, Beta red and gamma blue, and install times 1, 2 and 3: INSTALL_DATE
        // gives 3, 2, 1, which is gamma Beta Alpha. ICON_COLOR orders hues 0, 120, 240, which is
        // Beta Alpha gamma. LABEL ignores case and gives Alpha Beta gamma.
        String[] orders = {"INSTALL_DATE", "ICON_COLOR", "LABEL"};
        String[] expected = {"gamma Beta Alpha", "Beta Alpha gamma", "Alpha Beta gamma"};
        for (int x = 0; x < orders.length; x++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sort_order", orders[x]).commit();
            new LoadAppsTask(app, app).execute();
            finishTasks();
            assertEquals(expected[x], labels());
        }
        // There is one notification per LoadAppsTask run.
        assertEquals(3, seen.size());
        // The last argument is the registry's list itself, not a copy.
        assertSame(AppRegistry.getInstance().getApps(), seen.get(2));
        // The notifiers are shared across tests, so the observer must not stay attached.
        PackageNotifier.instance.deleteObservers();
    }

    @Test
    public void everyNotifierTellsItsObservers() {
        // Two notifiers are reached through getInstance() here but notified through instance
        // below, so the expected string also checks that both give the same object.
        Observable[] notifiers = {ColorNotifier.instance, IconNotifier.instance, LaunchNotifier.getInstance(),
                PackageNotifier.instance, RatingNotifier.instance, ThemeNotifier.getInstance()};
        final List<Object> seen = new ArrayList<Object>();
        for (Observable notifier : notifiers) {
            notifier.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    seen.add(arg);
                }
            });
        }
        ColorNotifier.instance.notifyChanged("color");
        IconNotifier.instance.notifyChanged("icon");
        LaunchNotifier.instance.notifyChanged("launch");
        PackageNotifier.instance.notifyChanged("package");
        RatingNotifier.instance.notifyChanged("rating");
        ThemeNotifier.instance.notifyChanged("theme");
        // Each argument must arrive exactly once, in call order.
        assertEquals("[color, icon, launch, package, rating, theme]", seen.toString());
        for (Observable notifier : notifiers)
            notifier.deleteObservers();
    }
}
