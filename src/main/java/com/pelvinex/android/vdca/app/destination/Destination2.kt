/*
 * Project-level name for the navigation library's DestinationSpec, keeping the non-null argument
 * type.
 */
package com.pelvinex.android.vdca.app.destination

import com.ramcosta.composedestinations.spec.DestinationSpec

interface Destination2<T:Any> : DestinationSpec<T>
