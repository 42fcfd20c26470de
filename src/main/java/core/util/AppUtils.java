/*
 * Static helpers shared by the launcher: the promo list loaded at start, opening a store page with
 * a web fallback, turning drawables into bitmaps, reducing an icon to its average color, and
 * sorting apps. The ICON_COLOR order sorts by the hue of the color that toIconData returns.
 */
package core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.model.AppInfo;
import app.promo.api.model.PromoCatalog;
import app.util.AppSortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppUtils {

    // Filled from the shipped catalog when HomeActivity starts.
    public static List<PromoCatalog.Promo> promos;

    /**
     * Opens the package's store page in the store app, or on the web when no store app answers.
     */
    public static void openPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            // Only a missing handler for the market URI falls back. Other start failures
            // propagate, and a failed web start throws as well.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns null when the resource gives no bitmap.
     */
    public static Bitmap bitmapFromResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();

        // Drawables with no size of their own, such as colors, get one pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas before draw, or the drawable paints into its old or
        // empty bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The icon's average color; 0 for no icon.
     */
    public static int toIconData(Bitmap icon) {
        if (icon == null)
            return 0;

        int[] pixels = new int[icon.getWidth() * icon.getHeight()];
        icon.getPixels(pixels, 0, icon.getWidth(), 0, 0, icon.getWidth(), icon.getHeight());
        // The sums are long, so a large icon cannot overflow them. The averages use integer
        // division and the alpha becomes 255. Example: one pure red pixel and one pure blue pixel
        // give (255/2, 0, 255/2) = (127, 0, 127).
        long red = 0, green = 0, blue = 0;

        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        return Color.rgb((int) (red / pixels.length), (int) (green / pixels.length), (int) (blue / pixels.length));
    }

    public static void sortApps(ArrayList<AppInfo> apps, final AppSortOrder sortOrder) {
        Collections.sort(apps, new Comparator<AppInfo>() {

            @Override
            public int compare(AppInfo a, AppInfo b) {
                switch (sortOrder) {
                    case INSTALL_DATE:
                        // Comparing b before a gives newest first: install times 1, 2, 3 sort as
                        // 3, 2, 1.
                        return Long.compare(b.installTime, a.installTime);
                    case ICON_COLOR:
                        // Hue runs from 0 to 360, so red (0) sorts before green (120) and blue
                        // (240). An iconData of 0 has hue 0 and sorts with red.
                        return Float.compare(hue(a.iconData), hue(b.iconData));
                    default:
                        // LABEL falls through to here, and so does any other order; a null label
                        // throws.
                        return a.label.toString().compareToIgnoreCase(b.label.toString());
                }
            }
        });
    }

    private static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }
}
