/*
 * Fans one notification out to every registered Handler, each of which delivers it on its own
 * Looper's thread.
 */
package com.dralatix.generic.pattern.observer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one Handler per key; registering under a used key replaces the old Handler. Every notify
 * sends each registered Handler a Message of its own. Notifies may come from any thread.
 */
public class ObserverableSubjectImpl implements ObservableSubject {

    /**
     * Keeps insertion order, so handlers are messaged in the order their keys were first
     * registered; re-registering a key keeps its place.
     */
    private final Map<Object, Handler> mObservers = new LinkedHashMap<Object, Handler>();

    @Override
    public synchronized void registerObserver(Object key, Handler handler) {
        mObservers.put(key, handler);
    }

    @Override
    public synchronized void unRegisterObserver(Object key) {
        mObservers.remove(key);
    }

    @Override
    public void notifyObservers() {
        notifyObservers(null, null, 0);
    }

    @Override
    public void notifyObservers(int message) {
        notifyObservers(null, null, message);
    }

    /**
     * Synchronized with register and unregister, so the map cannot change while it is being
     * iterated.
     */
    public synchronized void notifyObservers(Object obj, Bundle data, int what) {
        for (Handler handler : mObservers.values()) {
            // obtainMessage targets this handler, so each observer gets a separate Message, since
            // one Message cannot be sent twice. The same Bundle object is attached to every
            // message.
            Message msg = handler.obtainMessage(what, obj);
            if (data != null) {
                msg.setData(data);
            }
            msg.sendToTarget();
        }
    }
}
