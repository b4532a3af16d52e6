package com.pelvinex.android.vdca.app.provisioning.icons;

/**
 * Marker interface.
 */
public interface Marker2 {
}
