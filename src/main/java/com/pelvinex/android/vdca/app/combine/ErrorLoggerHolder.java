/*
 * Holds one shared ErrorLogger, created at class initialization and typed as ErrorLogger2.
 */
package com.pelvinex.android.vdca.app.combine;

public final class ErrorLoggerHolder {
   public static final ErrorLogger2 logger = new ErrorLogger();

   public static final ErrorLogger2 getLogger() {
      return logger;
   }
}
