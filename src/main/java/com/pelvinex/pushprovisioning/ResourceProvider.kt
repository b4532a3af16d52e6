/*
 * Looks up a string by resource id for the view models.
 */
package com.pelvinex.pushprovisioning

interface ResourceProvider {
    fun getString(resId: Int): String
}
