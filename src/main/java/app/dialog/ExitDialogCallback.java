/*
 * Handles the exit dialog's buttons: positive finishes every activity in the task and then ends
 * the process, negative only cancels the dialog.
 */
package app.dialog;

import android.app.Activity;

public class ExitDialogCallback extends StyledDialog.ButtonCallback {

    public final Activity activity;

    public ExitDialogCallback(ExitAppDialog owner, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(StyledDialog dialog) {

        activity.finishAffinity();

        //exit process
        System.exit(0);
    }

    @Override
    public void onNegative(StyledDialog dialog) {
        dialog.cancel();
    }
}
