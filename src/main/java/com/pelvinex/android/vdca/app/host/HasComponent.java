package com.pelvinex.android.vdca.app.host;

/**
 * Generic interface to get component.
 */
public interface HasComponent<C> {
    /**
     * Get the component.
     * @return the component
     */
    C getComponent();
}
