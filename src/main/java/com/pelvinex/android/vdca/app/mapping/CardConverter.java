package com.pelvinex.android.vdca.app.mapping;

/**
 * Converter for offline card requests.
 */
public interface CardConverter {
    OfflineResponse convert(OfflineRequest request);
}
