/*
 * Final, stateless Destination2 subclass whose constructor only calls the parent constructor.
 */
package com.pelvinex.android.vdca.base;

public final class ActiveCardState
extends Destination2 {
    public ActiveCardState() {
        super();
    }
}
