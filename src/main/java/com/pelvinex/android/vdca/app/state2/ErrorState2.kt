/*
 * Singleton State2 value for the error case; it carries no data.
 */
package com.pelvinex.android.vdca.app.state2

object ErrorState2 : State2()
