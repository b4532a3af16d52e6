/*
 * Empty marker type; EventSink extends it and Listener's type parameter is bounded by it.
 */
package com.pelvinex.android.vdca.app.events5;

public interface Event {
}
