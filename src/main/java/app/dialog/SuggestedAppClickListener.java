/*
 * Click handler tied to one page of SuggestedAppsAdapter, found by its position in the adapter's
 * items list.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import core.util.AppUtils;

public class SuggestedAppClickListener implements View.OnClickListener {

    public final SuggestedAppsAdapter adapter;
    public final int position;

    public SuggestedAppClickListener(SuggestedAppsAdapter adapter, int position){

        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The item is read from the adapter's list at click time, so position must still be in range.
     * ExitAppDialog always fills storeUrl, so the intent branch has a link to open.
     */
    public void onClick(View v) {

        //open the store link when there is no package name
        if (adapter.items.get(position).packageName == null || adapter.items.get(position).packageName.length() <= 0)
            adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).storeUrl)));

        else AppUtils.openPlayStore(adapter.activity, adapter.items.get(position).packageName);
    }
}
