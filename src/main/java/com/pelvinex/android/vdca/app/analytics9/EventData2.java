/*
 * Read-only view of one event: four identifying strings plus two maps of named parameters and
 * extras.
 */
package com.pelvinex.android.vdca.app.analytics9;

import java.util.Map;

/**
 * Data model for event
 */
public interface EventData2 {
    String getId();
    String getType();
    String getTitle();
    String getSource();
    Map<String, Object> getParameters();
    Map<String, Object> getExtras();
}
