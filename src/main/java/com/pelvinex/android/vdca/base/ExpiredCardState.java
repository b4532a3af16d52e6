/*
 * Final, field-less Destination2 subclass whose constructor only calls the parent constructor.
 */
package com.pelvinex.android.vdca.base;

public final class ExpiredCardState
extends Destination2 {
    public ExpiredCardState() {
        super();
    }
}
