/*
 * Contract for handing an ErrorReport to a crash-log sink; the call returns nothing.
 */
package com.pelvinex.android.network.services.logging;

import com.pelvinex.android.vdca.app.report.ErrorReport;

import retrofit2.http.Body;

public interface LoggingService {
		void reportCrashLogs(@Body ErrorReport report);
}
