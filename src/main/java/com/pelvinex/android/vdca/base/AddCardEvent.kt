package com.pelvinex.android.vdca.base

/**
 * Plain class, so two instances are equal only when identical.
 */
class AddCardEvent : Destination2()
