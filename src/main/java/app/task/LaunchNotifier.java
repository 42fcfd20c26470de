/*
 * A single shared Observable, also reachable through getInstance. notifyChanged marks it changed
 * and passes the given object to every observer while synchronized on it.
 */
package app.task;

import java.util.Observable;

public class LaunchNotifier extends Observable {

    public static LaunchNotifier instance;

    public static LaunchNotifier getInstance() {
        return instance;
    }

    static {
        instance = new LaunchNotifier();
    }

    public void notifyChanged(Object obj) {

        //synchronized
        synchronized (this) {

            //set changed
            setChanged();
            notifyObservers(obj);
        }
    }
}
