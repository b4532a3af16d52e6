package com.pelvinex.android.vdca.app.events5

interface RequestQueue {
    fun dispatch(listener: Listener<out Event>)
}
