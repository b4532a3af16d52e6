/*
 * A single release method with no arguments and no result.
 */
package com.pelvinex.android.vdca.app.payment2;

public interface StateCloseable {

    void release();
}
