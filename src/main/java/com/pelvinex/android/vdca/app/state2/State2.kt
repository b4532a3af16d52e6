/*
 * Sealed root of the state objects, so when expressions over it need no else.
 */
package com.pelvinex.android.vdca.app.state2

sealed class State2
