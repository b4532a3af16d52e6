/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.pelvinex.android.vmcp.interfaces;

public interface Marker {
}
