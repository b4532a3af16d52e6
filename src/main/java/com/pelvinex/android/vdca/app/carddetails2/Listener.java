/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.pelvinex.android.vdca.app.carddetails2;

public interface Listener {
}
