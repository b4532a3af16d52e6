package com.pelvinex.android.vdca.app.destinations2

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * Destination spec for screens that take no navigation arguments.
 */
interface UnitDestinationSpec : DirectionDestinationSpec, TypedDestinationSpec<Unit>
