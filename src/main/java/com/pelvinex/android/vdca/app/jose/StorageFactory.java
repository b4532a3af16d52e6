/*
 * Chooses the KeyPairSource implementation each time create is called: an EncodedKeyPairSource
 * while FeatureFlags reports an environment override, otherwise an EcdhKeyManager, so toggling the
 * flag changes what later calls return.
 */
package com.pelvinex.android.vdca.app.jose;

import com.pelvinex.android.vdca.app.keys.EcdhKeyManager;
import com.pelvinex.android.vdca.app.keys.EncodedKeyPairSource;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;

public final class StorageFactory {

/**
 * Creates and returns a KeyPairSource instance.
 *
 * @return a KeyPairSource instance.
 */
    public final KeyPairSource create() {

           if (FeatureFlags.isEnvironmentOverrideActive()) {
               return new EncodedKeyPairSource();
           }
             return new EcdhKeyManager();
    }
}
