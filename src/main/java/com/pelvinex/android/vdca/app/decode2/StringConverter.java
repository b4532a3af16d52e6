/*
 * Single-method contract that maps one String to another String.
 */
package com.pelvinex.android.vdca.app.decode2;

public interface StringConverter {
    String convert(String value);
}
