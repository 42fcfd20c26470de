package f.i.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the obfuscated image loader that the app was built against: it hands on to
 * Picasso's with, load and into.
 */
public class D {

    private final Picasso picasso;
    private RequestCreator request;

    private D(Picasso picasso) {
        this.picasso = picasso;
    }

    public static D a(Context context) {
        return new D(Picasso.with(context));
    }

    public D a(String url) {
        request = picasso.load(url);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
