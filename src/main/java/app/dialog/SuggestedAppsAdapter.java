/*
 * Builds one pager page per SuggestedApp. Each page is inflated from view_suggested_app and filled
 * with the app's rating, installs, name and description, and its icon and picture are loaded from
 * their URLs. Clicks on the page, name, description and install button all go to one
 * SuggestedAppClickListener for that position. Pages are added to the container when created and
 * removed when destroyed, and each page view serves as its own key object.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import c.u.a.a_2;

import com.jmobilemediaapp.lenslauncher.visualizer.jn4.R;

import f.i.a.D;

import java.util.List;

public class SuggestedAppsAdapter extends a_2 {

    public List<SuggestedApp> items;
    public Activity activity;

    public SuggestedAppsAdapter(Activity activity, List<SuggestedApp> items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    /**
     * The page count is the list size, so an empty list creates no pages.
     */
    @Override
    public int a() {
        return items.size();
    }

    /**
     * An identity check, which works because the creating method returns the page view itself as
     * the key.
     */
    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    /**
     * The page is inflated with attachToRoot false and then added by hand below, so it is attached
     * exactly once before being returned.
     */
    @Override
    public Object a(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(
                R.layout.view_suggested_app,
                container,
                false
        );
        ImageView iconView = view.findViewById(R.id.iv_icon);
        ImageView ivPromotionPicture = view.findViewById(R.id.ivPromotionPicture);
        TextView tvAppName = view.findViewById(R.id.tvAppName);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        TextView txtRating = view.findViewById(R.id.txtRating);
        TextView txtInstalls = view.findViewById(R.id.txtInstalls);
        Button btInstall = view.findViewById(R.id.btInstall);

        view.setClickable(true);
        txtRating.setText(items.get(position).rating);
        txtInstalls.setText(items.get(position).installs);
        tvAppName.setText(items.get(position).title);
        tvDescription.setText(items.get(position).description);

        //load images
        D.a(activity).a(items.get(position).iconUrl).a(iconView);
        D.a(activity).a(items.get(position).pictureUrl).a(ivPromotionPicture);

        // One listener serves all four targets, so every click on the page acts the same way.
        SuggestedAppClickListener clickListener = new SuggestedAppClickListener(this, position);

        view.setOnClickListener(clickListener);
        tvAppName.setOnClickListener(clickListener);
        tvDescription.setOnClickListener(clickListener);
        btInstall.setOnClickListener(clickListener);

        container.addView(view);

        return view;
    }

    /**
     * Removes the view that was returned as the key when this page was created.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
