package com.pelvinex.android.vdca.app.model

import java.io.Serializable

class PreApprovedRequest : Serializable
