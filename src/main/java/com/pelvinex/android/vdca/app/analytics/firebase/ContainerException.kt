/*
 * Declares an exception type carrying a nullable message and an optional cause, which defaults to
 * null.
 */
package com.pelvinex.android.vdca.app.analytics.firebase

class ContainerException(message: String?, cause: Throwable? = null) : Exception(message, cause)
