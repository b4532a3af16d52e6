/*
 * Implements LoggingService with an API and AppConfig supplied by injection; reportCrashLogs
 * returns at once, so callers see no network traffic and no error for any report, null included.
 */
package com.pelvinex.android.network.services.logging;

import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.report.ErrorReport;

import javax.inject.Inject;

public final class LoggingServiceImpl implements LoggingService {
		
		@Inject
		public LoggingServiceImpl(ILoggingServiceAPI API, AppConfig session) {
				this.api = API;
				this.session = session;
		}
		
		@Override
		public void reportCrashLogs(ErrorReport report) {
				// No-op: crash reports are not sent.
		}
		
		private ILoggingServiceAPI api;
		private AppConfig session;
}
