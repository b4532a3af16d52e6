package com.pelvinex.android.vdca.app.combine;

public final class ErrorLoggerHolder {
   private static final ErrorLogger2 logger = (ErrorLogger2) new ErrorLogger3();

   public static final ErrorLogger2 getLogger() {
      return logger;
   }
}
