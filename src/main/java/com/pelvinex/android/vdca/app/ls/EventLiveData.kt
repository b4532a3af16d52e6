package com.pelvinex.android.vdca.app.ls

import java.util.Observable

class EventLiveData<T> : Observable() {

    fun post(value: T) {
        setChanged()
        notifyObservers(value)
    }
}
