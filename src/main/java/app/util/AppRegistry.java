/*
 * A process-wide singleton that holds the app and icon lists by reference. Each setter replaces a
 * list, and getApps returns the stored list itself rather than a copy.
 */
package app.util;

import android.graphics.Bitmap;

import app.model.AppInfo;

import java.util.ArrayList;

/**
 * Holds the last loaded apps and their icons, index-aligned.
 */
public class AppRegistry {

    private static final AppRegistry instance = new AppRegistry();

    /**
     * The list is empty until set; setApps stores whatever it is given, including null.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private ArrayList<Bitmap> icons = new ArrayList<Bitmap>();

    public static AppRegistry getInstance() {
        return instance;
    }

    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
    }

    public void setIcons(ArrayList<Bitmap> icons) {
        this.icons = icons;
    }
}
