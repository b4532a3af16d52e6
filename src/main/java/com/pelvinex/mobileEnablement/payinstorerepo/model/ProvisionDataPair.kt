/*
 * Exposes panGuid and provisionData both by name and as the androidx Pair's first and second.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import androidx.core.util.Pair

class ProvisionDataPair(val panGuid: String, val provisionData: ProvisionData) : Pair<String, ProvisionData>(panGuid, provisionData)
