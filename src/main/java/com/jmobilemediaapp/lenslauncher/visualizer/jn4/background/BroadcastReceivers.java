package com.jmobilemediaapp.lenslauncher.visualizer.jn4.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.task.PackageNotifier;
import app.util.AppRegistry;

public class BroadcastReceivers {

    /**
     * Sent by the loading tasks once AppRegistry holds the new apps; hands them to the observers
     * of PackageNotifier.
     */
    public static class AppsLoadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Observers get the registry's list object itself, not a copy, and they get null if
            // setApps(null) was the last call.
            PackageNotifier.instance.notifyChanged(AppRegistry.getInstance().getApps());
        }
    }
}
