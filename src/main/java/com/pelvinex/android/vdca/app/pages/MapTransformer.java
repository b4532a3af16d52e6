/*
 * Turns a map with any value type into a map from String keys to Object values.
 */
package com.pelvinex.android.vdca.app.pages;

import java.util.Map;

public interface MapTransformer {
    Map<String, Object> normalize(Map<String, ? extends Object> source);
}
