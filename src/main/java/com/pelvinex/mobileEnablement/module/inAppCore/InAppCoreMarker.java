package com.pelvinex.mobileEnablement.module.inAppCore;

/**
 * <p>Defines the module marker interface.</p>
 */
public interface InAppCoreMarker {
}
