/*
 * Generic type with no members, parameterized by an Event subtype.
 */
package com.pelvinex.android.vdca.app.events5;

public interface Listener<T extends Event> {

}
