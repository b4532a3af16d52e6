/*
 * On each proxied call, logs the method, unregisters the tag from UncaughtHandler, then forwards
 * the call to the target and returns its result.
 */
package com.pelvinex.android.vdca.app.reporting

import com.pelvinex.android.vdca.app.crash2.UncaughtHandler
import com.pelvinex.android.vdca.app.logging3.HttpLogger

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class UncaughtHandlerProxy<T>(private val target: T, private val tag: String) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        HttpLogger.log( "UEH callback proxy $method")
        UncaughtHandler.unregister(tag)
        // Null args means a no-argument call; exceptions thrown by the target come back wrapped in
        // InvocationTargetException.
        return method.invoke(this.target, *(args ?: arrayOf()))
    }
}
