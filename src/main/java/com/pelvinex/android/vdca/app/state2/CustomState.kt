package com.pelvinex.android.vdca.app.state2

/** A state named by its own entry [key], resolved like the fixed states. */
data class CustomState(val key: String) : State2()
