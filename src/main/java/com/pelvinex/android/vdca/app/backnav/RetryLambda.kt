/*
 * Resets the owning AuthViewModel when invoked and does nothing else.
 */
package com.pelvinex.android.vdca.app.backnav

class RetryLambda(
    private val owner: AuthViewModel,
) : () -> Unit {
    override fun invoke() {
        owner.reset()
    }
}
