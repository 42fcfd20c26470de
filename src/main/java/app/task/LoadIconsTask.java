/*
 * Background task that rebuilds the launcher's app list from the package manager. doInBackground
 * queries the launcher activities and builds an AppInfo for each with its label, package, class,
 * install time and an icon bitmap. That bitmap is replaced through the icon pack whose label
 * matches the saved setting, if one does. It then sorts the entries and keeps only those with an
 * icon, in parallel apps and icons lists. onPostExecute stores both lists in AppRegistry and
 * broadcasts to AppsLoadedReceiver; onProgressUpdate only shows an error toast.
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import core.util.AppUtils;

import com.jmobilemediaapp.lenslauncher.visualizer.jn4.R;
import com.jmobilemediaapp.lenslauncher.visualizer.jn4.background.BroadcastReceivers.AppsLoadedReceiver;

import app.model.AppInfo;
import app.util.AppQuery;
import app.util.AppRegistry;
import app.util.AppSortOrder;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadIconsTask extends AsyncTask<Void, Void, Void> {

    public Application app;
    /**
     * Filled by doInBackground and read by onPostExecute, where icons index i belongs to apps
     * index i.
     */
    public ArrayList<AppInfo> apps;
    public ArrayList<Bitmap> icons;

    public Context context;
    public PackageManager packageManager;
    public SettingsStore settings;

    public LoadIconsTask(PackageManager packageManager, Context context, Application app) {
        super();

        this.packageManager = packageManager;
        this.context = context;
        this.app = app;
        this.settings = new SettingsStore(context);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(Void... unused) {
        List<ResolveInfo> untrimmedApps;

        // Compared with equals against each pack's label, so a null or unmatched name means no
        // pack is used.
        String iconPackName = settings.getString("icon_pack_label_name");
        AppSortOrder sortOrder = settings.getSortOrder();

        ArrayList<AppInfo> filteredApps = new ArrayList<AppInfo>();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities an app launcher lists.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        try {
            untrimmedApps = packageManager
                    .queryIntentActivities(
                            intent,
                            0
                    );

        } catch (RuntimeException ex){
            // A failed query leaves untrimmedApps null, so the build below is skipped and empty
            // lists are published.
            ex.printStackTrace();

            // The toast is shown on the main thread, by onProgressUpdate.
            publishProgress();
            untrimmedApps = null;
        }

        if (untrimmedApps != null) {
            // A failure in the pack lookup or outside the per-app try ends the build, keeping
            // whatever filteredApps already holds.
            try {

                ArrayList<AppQuery.LauncherEntry> packs = new AppQuery().query(true, app);
                AppQuery.LauncherEntry pack = null;

                Iterator<AppQuery.LauncherEntry> iterator = packs.iterator();

                //find the selected icon pack
                while (iterator.hasNext()) {
                    AppQuery.LauncherEntry entry = iterator.next();

                    try {

                        // If several packs share the label the last one wins; a null label throws
                        // and is caught for that entry alone.
                        if (entry.label.equals(iconPackName)) {
                            pack = entry;
                        }
                    }

                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Each result has its own try, so one failing app is skipped without stopping the
                // rest.
                for(int x=0;x<untrimmedApps.size();x++){
                    try {

                        ResolveInfo rInfo = untrimmedApps.get(x);
                        AppInfo appInfo = new AppInfo();
                        // index keeps the position in the query result, before any sorting.
                        appInfo.index = x;
                        try {
                            appInfo.installTime = packageManager
                                    .getPackageInfo(
                                            rInfo.activityInfo.packageName,
                                            0
                                    )
                                    .firstInstallTime;

                        } catch (PackageManager.NameNotFoundException ex) {
                            // The install time falls back to 0 when the package lookup fails.
                            appInfo.installTime = 0;
                        }

                        appInfo.label = rInfo.loadLabel(packageManager);
                        appInfo.packageName=rInfo.activityInfo.packageName;
                        appInfo.className=rInfo.activityInfo.name;
                        appInfo.iconResource=rInfo.activityInfo.getIconResource();

                        // icon
                        String iconPackage = rInfo.activityInfo.packageName;
                        // ActivityInfo.getIconResource gives the activity's icon, or the
                        // application icon when the activity sets none.
                        int iconId = rInfo.activityInfo.getIconResource();
                        Resources resources = null;
                        Drawable drawable = null;
                        Bitmap bitmap = null;

                        try {

                            resources = packageManager.getResourcesForApplication(
                                    packageManager.getApplicationInfo(
                                            iconPackage,
                                            PackageManager.GET_META_DATA
                                    )
                            );

                            bitmap = AppUtils.bitmapFromResource(resources, iconId);

                            //fall back to the application icon
                            if (bitmap == null) {

                                drawable = packageManager.getApplicationIcon(iconPackage);

                                if (drawable != null) {
                                    bitmap = AppUtils.drawableToBitmap(drawable);
                                }
                            }
                        }

                        catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }

                        catch (Resources.NotFoundException ex) {
                            ex.printStackTrace();
                        }

                        // icon pack
                        if (pack != null){
                            // With a pack, iconFor receives the package name and the default
                            // bitmap, and its result becomes the icon.
                            appInfo.icon = pack.iconFor(appInfo.packageName, bitmap);

                        } else {
                            appInfo.icon = bitmap;
                        }

                        // iconData is derived from the final icon, whether from the pack or the
                        // default.
                        appInfo.iconData = AppUtils.toIconData(appInfo.icon);

                        filteredApps.add(appInfo);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //sort apps
        AppUtils.sortApps(
                filteredApps,
                sortOrder
        );

        //init arrays
        apps = new ArrayList<AppInfo>();
        icons = new ArrayList<Bitmap>();

        // Only entries with a non-null icon are copied, so 5 results with one missing icon yield 4
        // apps and 4 icons, aligned by index.
        for (int x=0;x<filteredApps.size();x++){
            try {

                //get info and icon
                AppInfo appInfo = filteredApps.get(x);
                Bitmap icon = appInfo.icon;

                //only keep apps that have an icon
                if (icon != null) {
                    try {

                        apps.add(appInfo);
                        icons.add(icon);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... unused) {
        // publishProgress is called only when the launcher query fails, so this toast reports that
        // failure.
        Toast.makeText(context, R.string.error_too_many_apps, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostExecute(Void unused) {

        // Runs on the main thread; the lists are stored before the broadcast so the receiver sees
        // them.
        AppRegistry.getInstance().setApps(apps);
        AppRegistry.getInstance().setIcons(icons);
        Intent msg = new Intent(app, AppsLoadedReceiver.class);
        app.sendBroadcast(msg);

        super.onPostExecute(unused);
    }
}
