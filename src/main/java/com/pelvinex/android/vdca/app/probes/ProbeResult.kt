package com.pelvinex.android.vdca.app.probes

import com.pelvinex.android.vdca.app.model.UserPaymentInstrumentAggregate

sealed class ProbeResult {
  data class Success(val data: UserPaymentInstrumentAggregate) : ProbeResult()

  data class Error(val exception: Exception) : ProbeResult()
}
