/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.pelvinex.android.vdca.app.cy;

public interface MenuEvent {
}
