/*
 * Supplies an up-navigation fallback that always reports the event unhandled.
 */
package com.pelvinex.mepfeatureuibase

internal object DefaultBackHandler : () -> Boolean {
    override fun invoke(): Boolean = false
}
