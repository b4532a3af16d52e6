/*
 * Maps an integer key to a string; implementers define the keys.
 */
package com.pelvinex.android.vdca.app.shared;

public interface StringResolver {
	String resolveString(int key);
}
