/*
 * A single shared Observable. notifyChanged marks it changed and sends the given object to every
 * observer under its lock.
 */
package app.task;

import java.util.Observable;

public class PackageNotifier extends Observable {

    public static PackageNotifier instance = new PackageNotifier();

    public void notifyChanged(Object obj) {

        //synchronize thread
        synchronized (this) {

            //set changed and notify
            setChanged();
            notifyObservers(obj);
        }
    }
}
