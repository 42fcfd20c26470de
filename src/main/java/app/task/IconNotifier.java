/*
 * A single shared Observable. notifyChanged sets the changed flag, which notifyObservers requires,
 * and then passes the object to all observers under a lock.
 */
package app.task;

import java.util.Observable;

public class IconNotifier extends Observable {

    public static IconNotifier instance;

    static {
        instance = new IconNotifier();
    }

    public void notifyChanged(Object obj) {

        //synchronize thread
        synchronized (this) {

            //set changed and notify
            setChanged();
            notifyObservers(obj);
        }
    }
}
