package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.b

internal fun unknownError(): VPError = ErrorMapper.mapApiFailure(b.UnknownErrorOccured)
