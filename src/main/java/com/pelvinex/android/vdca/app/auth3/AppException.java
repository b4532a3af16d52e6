/*
 * An unchecked exception type that adds no fields, messages or constructors of its own.
 */
package com.pelvinex.android.vdca.app.auth3;

public final class AppException extends RuntimeException {
}
