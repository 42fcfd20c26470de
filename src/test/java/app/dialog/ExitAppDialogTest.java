/*
 * Drives the exit dialog that HomeActivity shows on Back, checking its rating panel, its promo
 * pager, and its Cancel and Exit buttons through Robolectric shadows. Each test builds a fresh
 * activity, which rereads the promo catalog, and resets the static pager index so promos start
 * from the first entry. State that carries between dialogs lives in the named preferences file,
 * where rated_app and open_exit_app_rating decide whether the rating panel or the pager shows.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import app.promo.api.model.PromoCatalog;
import app.promo.core.PagerIndex;

import com.jmobilemediaapp.lenslauncher.visualizer.jn4.HomeActivity;
import com.jmobilemediaapp.lenslauncher.visualizer.jn4.R;

import core.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitAppDialogTest {

    private HomeActivity activity;
    private SharedPreferences preferences;

    @Before
    public void start() {
        // PagerIndex is static and outlives each test, so without this reset the first promo shown
        // would depend on test order.
        PagerIndex.position = 0;
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        preferences = activity.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
    }

    private View pressBack() {
        activity.onBackPressed();
        // Idling the main looper lets work posted while showing the dialog run before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The exit dialog is expected to be a StyledDialog, and its builder's custom view holds
        // the panels the tests look up by id.
        return ((StyledDialog) ShadowDialog.getLatestDialog()).builder.customView;
    }

    private View button(String text) {
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches; with no match, get(0) throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }

    private void assertStorePageOpened(String packageName) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start.
        assertEquals("market://details?id=" + packageName, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @After
    public void allowExit() {
        // Removes the exit-blocking manager so it does not outlive the test that set it.
        System.setSecurityManager(null);
    }

    @Test
    public void exitEndsTheProcessAndCancelCancels() {
        pressBack();
        button("Cancel").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pressBack();
        // Turning checkExit into an exception lets the test observe System.exit without ending the
        // JVM. The empty checkPermission allows every other check, including the later
        // setSecurityManager(null).
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            button("Exit").performClick();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        }
        // The activity must already be finishing when the exit is attempted.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPanelShowsUntilRated() {
        View view = pressBack();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlReviewApp).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.view_pager).getVisibility());
        // The tip text is the app name followed by an exclamation mark.
        assertEquals(activity.getString(R.string.app_name) + "!", ((TextView) view.findViewById(R.id.tvHelpRateAppTip)).getText().toString());

        // a low rating only marks the app as rated
        ((RatingBar) view.findViewById(R.id.ratingBar)).setRating(2);
        assertTrue(preferences.getBoolean("rated_app", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        view = pressBack();
        assertEquals(View.GONE, view.findViewById(R.id.rlReviewApp).getVisibility());
        // Once the app is rated, the next dialog swaps the rating panel for the pager.
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_pager).getVisibility());

        // a positive open count hides the panel and is raised by one
        preferences.edit().clear().putInt("open_exit_app_rating", 2).commit();
        view = pressBack();
        assertEquals(View.GONE, view.findViewById(R.id.rlReviewApp).getVisibility());
        // clear() drops rated_app, so only the count keeps the panel hidden here.
        assertEquals(3, preferences.getInt("open_exit_app_rating", 0));
    }

    @Test
    public void goodRatingOpensTheStorePage() {
        ((RatingBar) pressBack().findViewById(R.id.ratingBar)).setRating(5);
        assertTrue(preferences.getBoolean("rated_app", false));
        assertEquals("Thanks you very much! Please scroll down and review in Google Play..", ShadowToast.getTextOfLatestToast());
        assertStorePageOpened(activity.getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeImageOpensTheStorePage() {
        pressBack().findViewById(R.id.playstore).performClick();
        assertTrue(preferences.getBoolean("rated_app", false));
        assertStorePageOpened(activity.getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeImageOpensTheWebPageWithoutAStoreApp() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // that nothing resolves. The market intent therefore fails, and only the registered web
        // intent can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        pressBack().findViewById(R.id.playstore).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void eachDialogShowsTheNextPromoAndOpensItsStorePage() {
        preferences.edit().putBoolean("rated_app", true).commit();
        // Each Back shows the next promo. The fourth title repeats the first, so the index wraps
        // after the third promo.
        String[] titles = {"Example Notes", "Example Weather", "Example Torch", "Example Notes"};
        View view = null;
        for (String title : titles) {
            view = pressBack();
            assertEquals(title, ((TextView) view.findViewById(R.id.tvAppName)).getText().toString());
        }
        assertEquals("Quick notes on your home screen", ((TextView) view.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("4.5", ((TextView) view.findViewById(R.id.txtRating)).getText().toString());
        assertEquals("10,000+", ((TextView) view.findViewById(R.id.txtInstalls)).getText().toString());
        view.findViewById(R.id.btInstall).performClick();
        assertStorePageOpened("com.example.notes");
    }

    @Test
    public void promoForThisAppIsSkipped() {
        // Setting rated_app to true makes the dialog show the pager instead of the rating panel.
        preferences.edit().putBoolean("rated_app", true).commit();
        PromoCatalog.Promo own = new PromoCatalog.Promo();
        own.packageName = activity.getPackageName();
        // promos is rebuilt in each activity's onCreate, so this change lasts only for this test.
        AppUtils.promos.set(0, own);

        View view = pressBack();
        assertEquals(0, ((ViewPager) view.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
