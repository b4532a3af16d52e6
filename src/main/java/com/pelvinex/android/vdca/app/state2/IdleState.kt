/*
 * Singleton State2 value for the idle case; it carries no data.
 */
package com.pelvinex.android.vdca.app.state2

object IdleState : State2()
