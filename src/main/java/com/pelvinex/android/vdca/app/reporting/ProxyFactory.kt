/*
 * Builds a dynamic proxy that sends every call to handler and implements only the interfaces
 * declared directly on the target's runtime class, not inherited ones.
 */
package com.pelvinex.android.vdca.app.reporting

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object ProxyFactory {
    @JvmStatic
    fun newProxy(target: Any, handler: InvocationHandler): Any {
        return Proxy.newProxyInstance(target.javaClass.classLoader, target.javaClass.interfaces, handler)
    }
}
