package com.pelvinex.android.vdca.app.destinations2

import com.ramcosta.composedestinations.spec.DestinationSpec

/**
 * Destination spec whose navigation arguments are of type [T].
 */
interface TypedDestinationSpec<T> : DestinationSpec<T>
