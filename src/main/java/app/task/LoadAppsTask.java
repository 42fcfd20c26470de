/*
 * Background task that re-sorts the app list already held by AppRegistry and publishes it again.
 * doInBackground reads the registry's apps, passes them to AppUtils.sortApps with the saved sort
 * order, and copies each entry that has an icon into parallel apps and icons lists. Index i of one
 * list matches index i of the other. onPostExecute runs on the main thread, stores both lists back
 * into AppRegistry and broadcasts to AppsLoadedReceiver.
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import core.util.AppUtils;

import com.jmobilemediaapp.lenslauncher.visualizer.jn4.background.BroadcastReceivers.AppsLoadedReceiver;

import app.model.AppInfo;
import app.util.AppRegistry;
import app.util.AppSortOrder;
import app.util.SettingsStore;

import java.util.ArrayList;

public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

    public Application app;
    public ArrayList<AppInfo> apps;
    /**
     * Kept the same length as apps by the loop in doInBackground.
     */
    public ArrayList<Bitmap> icons;

    public Context mContext;
    public SettingsStore settings;

    public LoadAppsTask(Context mContext, Application app) {

        this.mContext = mContext;
        this.app = app;
        // Settings come from the given context; the sort order itself is read later, in the
        // background.
        settings = new SettingsStore(this.mContext);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(Void... params) {
        ArrayList<AppInfo> apps = AppRegistry.getInstance().getApps();

        AppSortOrder sortOrder = settings.getSortOrder();

        //sort apps
        AppUtils.sortApps(
                apps,
                sortOrder
        );

        //init arrays
        this.apps = new ArrayList<AppInfo>();
        this.icons = new ArrayList<Bitmap>();

        // An entry with a null icon is left out of both lists, which keeps the lists aligned; an
        // exception on one entry only skips that entry.
        for (int x = 0; x < apps.size(); x++){
            try {

                //get app info
                AppInfo appInfo = apps.get(x);

                //get app icon
                Bitmap icon = appInfo.icon;

                //only keep apps that have an icon
                if (icon != null){
                    try {

                        this.apps.add(appInfo);
                        this.icons.add(icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Both lists are stored before the broadcast so the receiver reads the new ones.
        AppRegistry.getInstance().setApps(apps);
        AppRegistry.getInstance().setIcons(icons);

        // An explicit intent addressed to AppsLoadedReceiver in this app.
        Intent msg = new Intent(
                app,
                AppsLoadedReceiver.class
        );
        app.sendBroadcast(msg);
        super.onPostExecute(result);
    }
}
