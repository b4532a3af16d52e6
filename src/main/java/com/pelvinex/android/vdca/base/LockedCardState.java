/*
 * Final Destination2 subclass adding no state; its constructor only calls the parent constructor.
 */
package com.pelvinex.android.vdca.base;

public final class LockedCardState
extends Destination2 {
    public LockedCardState() {
        super();
    }
}
