/*
 * Click handler for the store icon in the exit dialog's rating panel. It marks the app as rated in
 * the preferences ExitAppDialog reads, shows a thank-you toast, opens this app's store page and
 * finishes the activity.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import core.util.AppUtils;

public class RateButtonListener implements View.OnClickListener {

    public final ExitAppDialog owner;

    public RateButtonListener(ExitAppDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.activity != null){

            //mark as rated
            final SharedPreferences p = owner.activity.getSharedPreferences(
                    "CHUMOB+CO.,+LTD.",
                    Context.MODE_PRIVATE
            );
            final SharedPreferences.Editor editor = p.edit();

            editor.putBoolean("rated_app", true);
            // commit writes synchronously, so the flag is stored before the activity finishes
            // below.
            editor.commit();
        }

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
