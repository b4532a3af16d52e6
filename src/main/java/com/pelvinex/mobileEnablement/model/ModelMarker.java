/*
 * Empty marker interface; its subtypes can serve as ModelContainer's type argument.
 */
package com.pelvinex.mobileEnablement.model;

public interface ModelMarker {
}
