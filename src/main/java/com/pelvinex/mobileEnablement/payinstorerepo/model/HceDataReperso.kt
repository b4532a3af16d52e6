/*
 * Bundles contactless card data (imported under the alias StaticParamsReperso) with dynamic
 * parameters into one data class with read-only properties.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.android.network.services.cbp.vtsmodels.ContactlessCardData as StaticParamsReperso
import com.pelvinex.android.network.services.cbp.vtsmodels.DynamicParams as DynParams

data class HceDataReperso(val staticParams: StaticParamsReperso, val dynParams: DynParams)
