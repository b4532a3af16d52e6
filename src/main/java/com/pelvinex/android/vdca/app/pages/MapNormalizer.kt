package com.pelvinex.android.vdca.app.pages

import com.pelvinex.android.vdca.app.packageinfo.EventMapper

class MapNormalizer : MapTransformer {
    override fun transform(event: Map<String, Any>): Map<String, Any> {
        val normalizedInput = EventMapper.normalize(event)
        return normalizedInput
    }
}
