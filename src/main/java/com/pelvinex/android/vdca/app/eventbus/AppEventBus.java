package com.pelvinex.android.vdca.app.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process bus: every posted event is handed to the listeners registered at that time.
 */
public final class AppEventBus {

    public interface Listener {
        void onEvent(Object event);
    }

    private static final AppEventBus INSTANCE = new AppEventBus();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
