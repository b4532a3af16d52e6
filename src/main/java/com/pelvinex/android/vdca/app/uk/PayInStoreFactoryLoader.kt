/*
 * Looks up IPayInStoreFactory implementations through Java's ServiceLoader and returns the first
 * one found, or null when none is registered.
 */
package com.pelvinex.android.vdca.app.uk

import com.pelvinex.payinstoreservice.interfaces.IPayInStoreFactory
import java.util.ServiceLoader

object PayInStoreFactoryLoader {
    fun findFactory(): IPayInStoreFactory? {
        val services = ServiceLoader.load(IPayInStoreFactory::class.java)
        val iterator = services.iterator()
        return if (iterator.hasNext()) iterator.next() else null
    }
}
