/*
 * Retrofit POST of an ErrorReport body to logging/logEvent, with the response read as an untyped
 * Object.
 */
package com.pelvinex.android.network.services.logging;

import com.pelvinex.android.vdca.app.report.ErrorReport;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILoggingServiceAPI {
		@POST( "logging/logEvent" ) Call<Object> reportCrashLogs(@Body ErrorReport report);
}
