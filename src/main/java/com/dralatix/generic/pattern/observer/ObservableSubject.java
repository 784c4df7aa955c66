/*
 * Lets a host push Handler messages to many fragments. The key identifies each registration, so it
 * can be replaced or removed later.
 */
package com.dralatix.generic.pattern.observer;

import android.os.Handler;

/**
 * A subject that fragments register with, each under its own key, to be sent messages by their
 * host.
 */
public interface ObservableSubject {

    public void registerObserver(Object key, Handler handler);

    public void unRegisterObserver(Object key);

    public void notifyObservers();

    public void notifyObservers(int message);
}
