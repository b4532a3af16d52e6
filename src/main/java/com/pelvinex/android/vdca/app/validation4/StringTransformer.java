/*
 * Maps one string to another through a single apply method.
 */
package com.pelvinex.android.vdca.app.validation4;

public interface StringTransformer {
    String apply(String input);
}
