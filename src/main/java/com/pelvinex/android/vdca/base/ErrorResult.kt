package com.pelvinex.android.vdca.base

/**
 * Destination that carries a single text, such as the account the next screen is about.
 */
class ErrorResult(val message: String) : Destination2()
