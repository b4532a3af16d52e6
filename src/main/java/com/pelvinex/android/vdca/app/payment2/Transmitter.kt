package com.pelvinex.android.vdca.app.payment2

/** The work a [Refresher] runs when its delay has passed. */
interface Transmitter {
    suspend fun transmit()
}
