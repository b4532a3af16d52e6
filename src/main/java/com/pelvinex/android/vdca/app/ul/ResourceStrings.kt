package com.pelvinex.android.vdca.app.ul

import android.content.res.Resources
import androidx.compose.runtime.Composable

@Composable
fun getString(id: Int): String {
    val context = getResources()
    return context.getString(id)
}

@Composable
private fun getResources(): Resources {
    // The local is read once before resolving the resources.
    LocalLocaleContext.current
    return LocalLocaleContext.current.resources
}
