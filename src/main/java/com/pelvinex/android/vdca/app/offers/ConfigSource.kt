package com.pelvinex.android.vdca.app.offers

import com.pelvinex.android.vdca.app.mv.ValidationItem

interface ConfigSource {
    fun getItems(key: String): List<ValidationItem>
}
