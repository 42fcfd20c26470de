package app.model;

import android.graphics.Bitmap;

/**
 * One launcher activity with its label, install time and icon.
 */
public class AppInfo {

    public int index;
    /**
     * Under INSTALL_DATE, apps are sorted with larger values first.
     */
    public long installTime;
    public CharSequence label;
    public String packageName;
    public String className;
    public int iconResource;
    public Bitmap icon;
    // The icon's average color.
    public int iconData;
}
