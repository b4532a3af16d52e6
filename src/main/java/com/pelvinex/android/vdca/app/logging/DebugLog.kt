package com.pelvinex.android.vdca.app.logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

object DebugLog {

    @JvmStatic
    fun printVerbose(tag: String?, message: String?) {
        Log.v(tag.orEmpty(), message.orEmpty())
    }

    @JvmStatic
    fun printDebug(tag: String?, message: String?) {
        Log.d(tag.orEmpty(), message.orEmpty())
    }

    @JvmStatic
    fun printInfo(tag: String?, message: String?) {
        Log.i(tag.orEmpty(), message.orEmpty())
    }

    @JvmStatic
    fun printWarning(tag: String?, message: String?) {
        Log.w(tag.orEmpty(), message.orEmpty())
    }

    @JvmStatic
    fun printError(tag: String?, message: String?) {
        Log.e(tag.orEmpty(), message.orEmpty())
    }

    @JvmStatic
    fun printErrorWithThrowable(tag: String?, message: String?, throwable: Throwable?) {
        Log.e(tag.orEmpty(), message.orEmpty(), throwable)
    }

    @JvmStatic
    fun v(tag: String?, message: String?) = printVerbose(tag, message)

    @JvmStatic
    fun verbose(tag: String?, message: String?) = printVerbose(tag, message)

    @JvmStatic
    fun d(tag: String?, message: String?) = printDebug(tag, message)

    @JvmStatic
    fun debug(tag: String?, message: String?) = printDebug(tag, message)

    @JvmStatic
    fun log(tag: String?, message: String?) = printDebug(tag, message)

    @JvmStatic
    fun print(tag: String?, message: String?) = printDebug(tag, message)

    @JvmStatic
    fun info(tag: String?, message: String?) = printInfo(tag, message)

    @JvmStatic
    fun w(tag: String?, message: String?) = printWarning(tag, message)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, throwable: Throwable? = null) = printErrorWithThrowable(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, throwable: Throwable? = null) = printErrorWithThrowable(tag, message, throwable)

    @JvmStatic
    fun stackTraceOf(throwable: Throwable?): String {
        if (throwable == null) return ""
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }
}
