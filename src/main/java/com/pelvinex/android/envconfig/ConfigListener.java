/*
 * Callback contract: implementers receive a no-argument refresh() call with no result.
 */
package com.pelvinex.android.envconfig;

public interface ConfigListener {
    void refresh();
}
