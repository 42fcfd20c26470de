package app.dialog;

/**
 * One promoted app as a card of the exit dialog's pager shows it.
 */
public class SuggestedApp {

    public String title;
    public String description;
    /**
     * Counts and ratings stay display text, such as "10,000+" and "4.5".
     */
    public String installs;
    public String rating;
    public String iconUrl;
    public String pictureUrl;
    public String storeUrl;
    public String packageName;
}
