/*
 * Builds the exit confirmation dialog, whose custom layout shows either a rating prompt or an
 * auto-scrolling pager with one promoted app. The constructor fills a StyledDialog.Builder and
 * hands button presses to ExitDialogCallback. It then reads a private preferences file to pick the
 * panel. The rating panel, wired to RateButtonListener and RatingChangeListener, appears only when
 * the open counter is zero and no rating is recorded. Last, it takes the next promo from the
 * shared AppUtils.promos list, turns it into a SuggestedApp, and posts the SuggestedAppsAdapter
 * setup to the pager.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import core.util.AppUtils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.jmobilemediaapp.lenslauncher.visualizer.jn4.R;

import app.promo.core.PagerIndex;
import app.promo.api.model.PromoCatalog;

import java.util.ArrayList;
import java.util.List;

public class ExitAppDialog {

    /**
     * Holds at most one entry, the current promo, and is shared with the adapter built later.
     */
    public List<SuggestedApp> suggestedApps;
    public StyledDialog dialog;
    public Activity activity;
    public View ratingView;
    public AutoScrollViewPager viewPager;
    /**
     * Null until the posted setup below has run on the UI thread.
     */
    public SuggestedAppsAdapter adapter;
    public PromoCatalog.Promo currentPromo;

    //constructor
    public ExitAppDialog(Activity activity) {

        //init dialog
        this.activity = activity;
        // All strings and colours for the dialog are resolved through the builder's context.
        StyledDialog.Builder builder = new StyledDialog.Builder(activity);
        builder.customView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_exit_app, null);
        builder.wrapInScrollView = false;
        builder.positiveText = builder.context.getString(R.string.dialog_exit);
        builder.negativeText = builder.context.getString(R.string.dialog_cancel);
        builder.positiveColor = builder.context.getResources().getColor(R.color.red_popup);
        builder.negativeColor = builder.context.getResources().getColor(R.color.colorAccent);
        builder.widgetColor = builder.context.getResources().getColor(R.color.md_material_blue_600);
        // The positive (exit) button ends the app and the negative (cancel) button only cancels
        // the dialog; see ExitDialogCallback.
        builder.callback = new ExitDialogCallback(this, activity);

        //show the title as content when there is nothing else to show
        if ((builder.content == null
                || builder.content.toString().trim().length() == 0)
                && builder.title != null
                && (builder.items == null || builder.items.length == 0)
                && builder.customView == null
                && builder.adapter == null) {
            builder.content = builder.title;
            builder.title = null;
        }
        this.dialog = new StyledDialog(builder);

        // Both panels are looked up in the inflated dialog_exit_app layout; a missing id would
        // make the visibility calls below throw NullPointerException.
        View view = this.dialog.builder.customView;
        this.ratingView = view.findViewById(R.id.rlReviewApp);
        this.viewPager = view.findViewById(R.id.view_pager);

        // The rating panel starts hidden, so the pager is what shows unless the branch below swaps
        // them.
        this.ratingView.setVisibility(View.GONE);

        // Without an activity the preferences are null, and both reads below fall back to their
        // defaults, 0 and false.
        final SharedPreferences p = this.activity == null ? null : this.activity.getSharedPreferences(
                "CHUMOB+CO.,+LTD.",
                Context.MODE_PRIVATE
        );

        int openCount = p == null ? 0 : p.getInt(
                "open_exit_app_rating",
                0
        );

        // A positive counter skips the rating prompt and writes the counter back one higher with a
        // synchronous commit, so a stored 2 becomes 3. A count of 0 goes on to the rated check
        // instead.
        if (openCount > 0) {
            openCount += 1;
            if (p != null) {
                final SharedPreferences.Editor editor = p.edit();

                editor.putInt(
                        "open_exit_app_rating",
                        openCount
                );
                editor.commit();
            }
        } else {
            // rated_app is set to true by both rating listeners, so once either one fires this
            // prompt no longer appears.
            boolean rated = p == null ? false : p.getBoolean(

                    "rated_app",
                    false
            );

            //ask for a rating until the app has been rated
            if (!rated) {
                // Swap panels so that the rating prompt replaces the promo pager.
                this.viewPager.setVisibility(View.GONE);
                this.ratingView.setVisibility(View.VISIBLE);

                TextView tvWelcome = view.findViewById(R.id.tvHelpRateAppTip);
                // The tip line shows the app name followed by an exclamation mark.
                String welcome = this.activity.getString(R.string.app_name) + "!";
                tvWelcome.setText(welcome);

                ImageView button = view.findViewById(R.id.playstore);

                // Tapping the store icon records the rating, opens this app's store page and
                // finishes the activity.
                button.setOnClickListener(
                        new RateButtonListener(this)
                );

                RatingBar rb = view.findViewById(R.id.ratingBar);

                // Changing the stars records the rating, and ratings above 3 also go to the store.
                rb.setOnRatingBarChangeListener(
                        new RatingChangeListener(this)
                );
            }
        }

        //pick the next promo in turn
        // PagerIndex.position is shared by every dialog, so each new dialog shows the next promo
        // and wraps to 0 after the last. With 3 promos the order is 0, 1, 2, 0. AppUtils.promos
        // must not be empty.
        currentPromo = AppUtils.promos.get(PagerIndex.position);
        PagerIndex.position++;

        if (PagerIndex.position > (AppUtils.promos.size() - 1))
            PagerIndex.position = 0;

        suggestedApps = new ArrayList<>();
        SuggestedApp app = new SuggestedApp();

        app.title = currentPromo.title;
        // Icon and picture paths are joined to a fixed base URL, and the store link is built from
        // the package name.
        app.iconUrl = "http://promo.example/" + currentPromo.iconPath;
        app.description = currentPromo.description;
        app.installs = currentPromo.installs;
        app.rating = currentPromo.rating;
        app.pictureUrl = "http://promo.example/" + currentPromo.picturePath;
        app.storeUrl = "https://play.google.com/store/apps/details?id=" + currentPromo.packageName;
        app.packageName = currentPromo.packageName;

        //skip a promo for this app itself
        if (app.packageName == null || !app.packageName.contains(this.activity.getPackageName()))
            suggestedApps.add(app);

        // Posting defers the adapter setup to the pager's message queue, so it runs on the UI
        // thread after the constructor has returned.
        this.viewPager.post(new Runnable() {

            @Override
            public void run() {

                adapter = new SuggestedAppsAdapter(activity, suggestedApps);
                viewPager.setAdapter(adapter);
                viewPager.k();
                viewPager.setCycle(true);
                // The pager cycles and advances every 2000 ms.
                viewPager.setInterval(2000L);
            }
        });
    }
}
