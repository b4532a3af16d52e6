/*
 * Empty implementation of Marker2 that carries no state or behavior.
 */
package com.pelvinex.android.vdca.app.enrollment2;

public final class NoOpState implements Marker2 {
}
