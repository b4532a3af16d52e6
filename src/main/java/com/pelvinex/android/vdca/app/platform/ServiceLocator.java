/*
 * Returns a service of the requested class for a given component name.
 */
package com.pelvinex.android.vdca.app.platform;

public interface ServiceLocator {
    <T> T getService(String componentName, Class<T> clazz);
}
