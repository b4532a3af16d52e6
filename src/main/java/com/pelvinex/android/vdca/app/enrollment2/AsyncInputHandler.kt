/*
 * Declares a contract for receiving a string input through a suspending call.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface AsyncInputHandler {
    suspend fun handleInput(input: String)
}
