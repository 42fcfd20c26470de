package com.jmobilemediaapp.lenslauncher.visualizer.jn4;

import android.app.Activity;
import android.os.Bundle;

import app.dialog.ExitAppDialog;
import app.promo.api.model.PromoCatalog;
import app.task.LoadIconsTask;

import core.util.AppUtils;

/**
 * The launcher's start: reads the promotions and loads the installed apps. Back offers to exit.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every create replaces the promo list, and it is filled before any Back press can open
        // the exit dialog.
        AppUtils.promos = PromoCatalog.read(getResources().openRawResource(R.raw.catalog));
        new LoadIconsTask(getPackageManager(), this, getApplication()).execute();
    }

    @Override
    public void onBackPressed() {
        // Each Back press builds a new dialog.
        new ExitAppDialog(this).dialog.show();
    }
}
