// Stand-in for com.google.android.gms.tagmanager.DataLayer (Google Tag Manager for Play services), not on the class path.
// Keeps the pushed values in memory.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized void push(Map<String, Object> update) {
        values.putAll(update);
    }
}
