/*
 * Singleton State2 value for the loading case; it carries no data.
 */
package com.pelvinex.android.vdca.app.state2

object LoadingState : State2()
