/*
 * Empty marker interface; DatabaseHelper in this package implements it.
 */
package com.pelvinex.android.vdca.app.strings;

public interface DataMarker {
}
