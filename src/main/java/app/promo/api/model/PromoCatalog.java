/*
 * Parses a JSON array of promo objects into Promo values, keeping the array order. Every field is
 * read with getString, so one entry missing any of the seven keys fails the whole read with an
 * IllegalStateException and returns no partial list.
 */
package app.promo.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The promoted apps, read from the JSON array that the app ships in res/raw.
 */
public class PromoCatalog {

    public static class Promo {

        public String title;
        public String description;
        public String installs;
        public String rating;
        public String iconPath;
        public String picturePath;
        public String packageName;
    }

    public static List<Promo> read(InputStream in) {
        List<Promo> promos = new ArrayList<Promo>();
        try {
            // The \A delimiter makes next() return the whole stream as one token. An empty stream
            // makes next() throw NoSuchElementException, which is not caught here.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());

            for (int x = 0; x < array.length(); x++) {
                JSONObject item = array.getJSONObject(x);
                Promo promo = new Promo();

                promo.title = item.getString("title");
                promo.description = item.getString("description");
                promo.installs = item.getString("installs");
                promo.rating = item.getString("rating");
                promo.iconPath = item.getString("iconPath");
                promo.picturePath = item.getString("picturePath");
                promo.packageName = item.getString("packageName");
                promos.add(promo);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException("the shipped catalog is not valid", ex);
        }
        return promos;
    }
}
