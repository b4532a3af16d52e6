package com.pelvinex.android.vdca.app.enrollment2;

/**
 * Marker interface
 */
public interface StateMarker {
}
