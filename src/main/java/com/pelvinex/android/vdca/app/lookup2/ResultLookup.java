/*
 * Looks up a Feature by the String passed as its id.
 */
package com.pelvinex.android.vdca.app.lookup2;

import com.pelvinex.android.vdca.app.feature2.Feature;

public interface ResultLookup {
    Feature findByName(String id);
}
