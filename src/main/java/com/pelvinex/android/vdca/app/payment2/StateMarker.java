/*
 * Interface with no members, usable as a type tag.
 */
package com.pelvinex.android.vdca.app.payment2;

public interface StateMarker {
}
