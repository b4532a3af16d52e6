/*
 * Each item reports a fixed int code. The two implementations shown return 997 and 3919.
 */
package com.pelvinex.android.vdca.app.info2;

public interface TypedItem {

    int typeCode();
}
