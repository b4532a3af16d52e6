/*
 * Generic marker interface with no members, parameterised by a ModelMarker subtype.
 */
package com.pelvinex.mobileEnablement.model;

public interface ModelContainer<T extends ModelMarker> {
}
