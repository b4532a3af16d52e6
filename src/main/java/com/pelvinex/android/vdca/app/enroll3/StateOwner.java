/*
 * A marker interface with no members, used as the source argument of every StateListener callback.
 */
package com.pelvinex.android.vdca.app.enroll3;

public interface StateOwner {
}
