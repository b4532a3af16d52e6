/*
 * Singleton State2 value for the ready case; it carries no data.
 */
package com.pelvinex.android.vdca.app.state2

object ReadyState : State2()
