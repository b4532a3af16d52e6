/*
 * Outcome of a probe fetch: either the user's payment instrument aggregate or the exception that
 * ended it.
 */
package com.pelvinex.android.vdca.app.probes

import com.pelvinex.android.vdca.app.aggregate.UserPaymentInstrumentAggregate

sealed class ProbeResult {
  data class Success(val data: UserPaymentInstrumentAggregate) : ProbeResult()

  data class Failure(val exception: Exception) : ProbeResult()
}
