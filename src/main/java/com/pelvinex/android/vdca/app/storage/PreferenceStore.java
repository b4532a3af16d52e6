/*
 * Typed key-value storage contract: writes for strings, booleans, ints, longs and string sets,
 * plus remove2 and clear2, use the names ending in 2, and reads return wrapper types such as
 * Boolean, Integer and Long.
 */
package com.pelvinex.android.vdca.app.storage;

import java.util.Map;
import java.util.Set;

/**
 * Abstraction for shared preference storage.
 */
public interface PreferenceStore {

    Map<String, ?> getAll();

    void putString2(String key, String value);

    Boolean getBoolean(String key);

    Set<String> getKeys();

    void putBoolean2(String key, boolean value);

    String getString(String key);

    Long getLong(String key);

    void remove2(String key);

    Set<String> getStringSet(String key);

    Integer getInt(String key);

    void putStringSet2(String key, Set<String> value);

    void putInt2(String key, int value);

    void putLong2(String key, long value);

    void clear2();
}
