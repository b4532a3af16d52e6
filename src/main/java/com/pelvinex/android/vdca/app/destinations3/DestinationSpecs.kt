package com.pelvinex.android.vdca.app.destinations3

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

// Names the generated destinations use for the library's destination specs.
typealias SignInPasswordDestination = DirectionDestinationSpec
typealias ResultSpec<T> = DestinationSpec<T>
typealias TypedDestination<T> = DestinationSpec<T>
typealias AppDestination<T> = DestinationSpec<T>
