/*
 * Final Destination2 subclass with no fields; its constructor only calls the parent constructor.
 */
package com.pelvinex.android.vdca.base;

public final class DefaultCardState
extends Destination2 {
    public DefaultCardState() {
        super();
    }
}
