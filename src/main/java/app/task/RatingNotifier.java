/*
 * A single shared Observable. notifyChanged sets the changed flag and notifies every observer,
 * synchronized on itself.
 */
package app.task;

import java.util.Observable;

public class RatingNotifier extends Observable {

    public static RatingNotifier instance = new RatingNotifier();

    public void notifyChanged(Object obj) {

        //synchronized
        synchronized (this) {

            //set change
            setChanged();
            notifyObservers(obj);
        }
    }
}
