/*
 * Declares one suspending call, doProfile, which can only be called from a coroutine.
 */
package com.pelvinex.payinstoreservice.interfaces

interface IDeviceProfiler {
    suspend fun doProfile()
}
