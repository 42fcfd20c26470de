/*
 * Builds a whole dialog layout in code from one Builder: a vertical column of title and content
 * texts, then a list, then a custom view, then a row of buttons, always in that order. The Builder
 * stays reachable through a public field, so callers can find the custom view after showing, and
 * each button click is routed to the Builder's ButtonCallback. The theme picks light or dark
 * colors for the background and the text, and widgetColor is applied to rating bars inside the
 * custom view before that view is added.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog with a title, content, a list of items or an adapter, a custom view and two colored
 * buttons, all set on its Builder.
 */
public class StyledDialog extends Dialog {

    public final Builder builder;

    /**
     * The layout is built once here, so later changes to the builder's fields do not change it.
     * Button clicks, however, read builder.callback when they happen.
     */
    public StyledDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;

        Context context = builder.context;
        boolean light = builder.theme == Theme.LIGHT;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(light ? Color.WHITE : Color.DKGRAY);

        //title and content
        for (CharSequence text : new CharSequence[] {builder.title, builder.content}) {
            if (text != null) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextColor(light ? Color.BLACK : Color.WHITE);
                // START maps to Gravity.START and CENTER to CENTER_HORIZONTAL; any other value,
                // including a null align, gives Gravity.END.
                view.setGravity(builder.align == TextAlign.START ? Gravity.START
                        : builder.align == TextAlign.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.END);
                layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        //items or adapter
        if (builder.items != null || builder.adapter != null) {
            ListView list = new ListView(context);
            // When both are set, the adapter wins over items; items alone get an ArrayAdapter with
            // one text row per item.
            list.setAdapter(builder.adapter != null ? builder.adapter
                    : new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, builder.items));
            layout.addView(list);
        }

        //custom view
        if (builder.customView != null) {
            tint(builder.customView);
            View custom = builder.customView;

            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(custom);
                custom = scrollView;
            }
            layout.addView(custom);
        }

        //buttons
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Negative is added before positive, so with END gravity in a left-to-right layout the
        // positive button sits rightmost.
        addButton(buttons, builder.negativeText, builder.negativeColor, DialogButton.NEGATIVE);
        addButton(buttons, builder.positiveText, builder.positiveColor, DialogButton.POSITIVE);
        layout.addView(buttons);

        // The no-title feature must be requested before setContentView, or the framework throws.
        // The layout carries its own title text.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }

    /**
     * A null text adds no button. A click only calls the callback and does not dismiss the dialog,
     * and builder.callback must be non-null whenever a button text is set.
     */
    private void addButton(LinearLayout buttons, CharSequence text, int color, final DialogButton which) {
        if (text == null)
            return;

        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (which) {
                    case POSITIVE:
                        builder.callback.onPositive(StyledDialog.this);
                        break;
                    case NEGATIVE:
                        builder.callback.onNegative(StyledDialog.this);
                        break;
                }
            }
        });
        buttons.addView(button);
    }

    // widgetColor colors every rating bar of the custom view.
    private void tint(View view) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setProgressTintList(ColorStateList.valueOf(builder.widgetColor));

        } else if (view instanceof ViewGroup) {
            for (int x = 0; x < ((ViewGroup) view).getChildCount(); x++)
                tint(((ViewGroup) view).getChildAt(x));
        }
    }

    public static class Builder {

        public final Context context;
        public CharSequence title;
        public CharSequence content;
        public CharSequence[] items;
        public ListAdapter adapter;
        public View customView;
        public boolean wrapInScrollView;
        public CharSequence positiveText;
        public CharSequence negativeText;
        /**
         * The color fields default to 0, which is fully transparent in ARGB, so button texts need
         * a color set to be seen.
         */
        public int positiveColor;
        public int negativeColor;
        public int widgetColor;
        public ButtonCallback callback;
        public TextAlign align = TextAlign.START;
        public Theme theme = Theme.LIGHT;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /**
     * Both methods are empty by default, so a subclass overrides only the buttons it uses.
     */
    public abstract static class ButtonCallback {

        public void onPositive(StyledDialog dialog) {
        }

        public void onNegative(StyledDialog dialog) {
        }
    }
}
