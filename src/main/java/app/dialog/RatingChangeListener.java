/*
 * Listens to the rating bar in the exit dialog's rating panel. Any change marks the app as rated
 * in the preferences ExitAppDialog reads. Only ratings above 3 then show a thank-you toast, open
 * this app's store page and finish the activity.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RatingBar;
import android.widget.Toast;

import core.util.AppUtils;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final ExitAppDialog owner;

    //init class
    public RatingChangeListener(ExitAppDialog owner){
        this.owner = owner;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        if (owner.activity != null){

            //mark as rated
            final SharedPreferences p = owner.activity.getSharedPreferences(
                    "CHUMOB+CO.,+LTD.",
                    Context.MODE_PRIVATE
            );
            final SharedPreferences.Editor editor = p.edit();

            editor.putBoolean("rated_app", true);
            // Written synchronously, so the next ExitAppDialog skips the prompt even when this
            // rating stays in the dialog.
            editor.commit();
        }

        //send good ratings to the store
        if (rating > 3) {

            Toast.makeText(
                    owner.activity,
                    "Thanks you very much! Please scroll down and review in Google Play..",
                    Toast.LENGTH_SHORT
            ).show();

            AppUtils.openPlayStore(
                    owner.activity,
                    owner.activity.getPackageName()
            );

            owner.activity.finish();
        }
    }
}
