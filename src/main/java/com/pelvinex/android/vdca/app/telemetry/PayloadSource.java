/*
 * Supplies its content as a map from String keys to Object values.
 */
package com.pelvinex.android.vdca.app.telemetry;

import java.util.Map;

public interface PayloadSource {
    Map<String, Object> toMap();
}
