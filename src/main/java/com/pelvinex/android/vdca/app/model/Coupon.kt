package com.pelvinex.android.vdca.app.model

/** A coupon entry, matched by its number. */
data class Coupon(
    val coupon_no: String?
)
