package com.pelvinex.android.network.services.cbp.vtsmodels;

import java.util.LinkedHashMap;

/**
 * Replenish request built by the token SDK, kept as its JSON fields so it is sent on unchanged.
 */
public class VtsReplenishRequest extends LinkedHashMap<String, Object> {
}
