package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Kind of a token update push; the same events as the token status notifications. */
typealias EventType = ProvisionTokenStatus
