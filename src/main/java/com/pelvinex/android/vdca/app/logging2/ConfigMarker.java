package com.pelvinex.android.vdca.app.logging2;

/**
 * Marker interface
 */
public interface ConfigMarker {
}
