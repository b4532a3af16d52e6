package com.pelvinex.android.vdca.app.analytics7

/** Groups stored events for an upload: the events of one client with one attribute record go together. */
data class GroupKey(val clientId: Long, val attributeId: Long)
