/*
 * A single shared Observable, also returned by getInstance. notifyChanged marks it changed, which
 * notifyObservers needs, and passes the object to every observer under a lock.
 */
package app.task;

import java.util.Observable;

public class ThemeNotifier extends Observable {

    public static ThemeNotifier instance;

    static {
        instance = new ThemeNotifier();
    }

    public static ThemeNotifier getInstance() {
        return instance;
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
