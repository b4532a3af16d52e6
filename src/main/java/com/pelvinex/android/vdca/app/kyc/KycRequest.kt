package com.pelvinex.android.vdca.app.kyc

import java.io.Serializable

/** Body of a know-your-customer check sent for a user. */
class KycRequest : Serializable
