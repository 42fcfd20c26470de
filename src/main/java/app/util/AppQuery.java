/*
 * Queries the package manager for activities that answer either the icon-pack action or MAIN with
 * the LAUNCHER category, and wraps each match in a LauncherEntry. For an icon pack, an entry maps
 * app packages to the pack's drawables. On its first iconFor call it opens the pack's resources
 * and parses its appfilter xml into a map, then answers every later call from that map.
 */
package app.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;

import core.util.AppUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the installed icon packs (activities answering org.adw.launcher.THEMES), or the
 * launcher activities.
 */
public class AppQuery {

    public ArrayList<LauncherEntry> query(boolean iconPacks, Application app) {
        Intent intent = iconPacks ? new Intent("org.adw.launcher.THEMES")
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = app.getPackageManager();
        ArrayList<LauncherEntry> entries = new ArrayList<LauncherEntry>();

        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // There is one entry per resolved activity, so a package with two matching activities
            // appears twice.
            entries.add(new LauncherEntry(info.loadLabel(packageManager).toString(), info.activityInfo.packageName, packageManager));
        }
        return entries;
    }

    public static class LauncherEntry {

        public final String label;
        public final String packageName;
        private final PackageManager packageManager;

        private Resources resources;
        // App package -> drawable name, from the pack's appfilter xml; read on first use.
        private HashMap<String, String> drawables;

        public LauncherEntry(String label, String packageName, PackageManager packageManager) {
            this.label = label;
            this.packageName = packageName;
            this.packageManager = packageManager;
        }

        /**
         * The pack's icon for a component of that package, else fallback.
         */
        public Bitmap iconFor(String packageName, Bitmap fallback) {
            // Any failure, whether in reading the filter or in loading the drawable, is printed
            // and turns into the fallback.
            try {
                if (drawables == null)
                    readAppFilter();

                String drawable = drawables.get(packageName);
                if (drawable != null)
                    return AppUtils.drawableToBitmap(resources.getDrawable(
                            resources.getIdentifier(drawable, "drawable", this.packageName), null));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return fallback;
        }

        // Items look like <item component="ComponentInfo{package/class}" drawable="name"/>.
        private void readAppFilter() throws Exception {
            // The map is assigned before the resources are read, so if they fail the map stays
            // empty or partial, and later calls return the fallback without reading again.
            drawables = new HashMap<String, String>();
            resources = packageManager.getResourcesForApplication(packageName);
            XmlPullParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", packageName));

            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String component = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "component") : null;

                if (component != null && component.startsWith("ComponentInfo{") && component.contains("/"))
                    drawables.put(component.substring(14, component.indexOf('/')), parser.getAttributeValue(null, "drawable"));
            }
        }
    }
}
