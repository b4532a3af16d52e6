/*
 * Receives two version strings on success, a bare failure, or a message.
 */
package com.pelvinex.mobileEnablement.payinstorerepo

interface PayInStoreCallback {
    fun onResult(vtsVersion: String, packageVersion: String)
    fun onFailure()
    fun onErrorMessage(message: String)
}
