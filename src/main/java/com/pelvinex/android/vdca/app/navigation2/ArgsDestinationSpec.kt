package com.pelvinex.android.vdca.app.navigation2

import com.pelvinex.android.vdca.app.destinations2.TypedDestinationSpec

/** Destination of the transaction-review flow whose navigation arguments are of type [T]. */
interface ArgsDestinationSpec<T> : TypedDestinationSpec<T>
