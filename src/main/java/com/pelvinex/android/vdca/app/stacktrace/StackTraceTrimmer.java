/*
 * Shortens a throwable's stack trace in place to maxTrimmedSize frames when it is longer, keeping
 * the head and the tail of the trace.
 */
package com.pelvinex.android.vdca.app.stacktrace;

import com.pelvinex.android.vdca.app.crash2.ThrowableFilter;

public final class StackTraceTrimmer implements ThrowableFilter {
    private final int maxTrimmedSize;

    public StackTraceTrimmer(int maxTrimmedSize) {
        this.maxTrimmedSize = maxTrimmedSize;
    }

    @Override  // ThrowableFilter
    public Throwable filter(Throwable throwable) {
        // A null input passes through as null.
        if (throwable == null) {
            return null;
        }
        int stackTraceSize = throwable.getStackTrace().length;
        if (stackTraceSize > this.maxTrimmedSize) {
            // keep the first and last frames, dropping the middle ones
            int tailSize = (int) Math.floor(this.maxTrimmedSize / 2);
            // With maxTrimmedSize 5, the tail is 2 and the head is 3, so a 10-frame trace keeps
            // frames 0 to 2 and 8 to 9. When the size is odd, the head gets the extra frame.
            int headSize = this.maxTrimmedSize - tailSize;
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int size = this.maxTrimmedSize;
            StackTraceElement[] trimmedArray = new StackTraceElement[size];
            System.arraycopy(stackTrace, 0, trimmedArray, 0, headSize);
            System.arraycopy(stackTrace, stackTrace.length - tailSize, trimmedArray, headSize, tailSize);
            // The same throwable object is changed and returned.
            throwable.setStackTrace(trimmedArray);
        }
        return throwable;
    }
}
