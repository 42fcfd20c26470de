/*
 * A single shared Observable. notifyChanged marks it changed and passes the given object to every
 * registered observer while holding its own lock.
 */
package app.task;

import java.util.Observable;

public class ColorNotifier extends Observable {

    public static ColorNotifier instance;

    static {
        instance = new ColorNotifier();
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
