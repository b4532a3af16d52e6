/*
 * Implements MapTransformer by returning encodeEntries of the input with nothing added.
 */
package com.pelvinex.android.vdca.app.pages

import com.pelvinex.android.vdca.app.packageinfo.encodeEntries

class MapNormalizer : MapTransformer {
    override fun normalize(event: Map<String, Any>): Map<String, Any> {
        val normalizedInput = encodeEntries(event)
        return normalizedInput
    }
}
