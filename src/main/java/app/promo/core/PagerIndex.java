package app.promo.core;

/**
 * Index of the promo that the next exit dialog shows.
 */
public class PagerIndex {

    /**
     * Static, so it lasts across dialogs and activities for the whole process.
     */
    public static int position;
}
