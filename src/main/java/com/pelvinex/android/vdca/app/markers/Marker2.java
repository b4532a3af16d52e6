package com.pelvinex.android.vdca.app.markers;

/** A marker interface. */
public interface Marker2 {}
