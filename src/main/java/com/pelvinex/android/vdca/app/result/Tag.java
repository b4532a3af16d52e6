/*
 * Empty interface with no members that can serve as a type tag.
 */
package com.pelvinex.android.vdca.app.result;

public interface Tag {
}
