package com.pelvinex.android.vdca.app.navigation2

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/** Destination of the transaction-review flow that takes no navigation arguments. */
interface DirectionDestination : ArgsDestinationSpec<Unit>, DirectionDestinationSpec
