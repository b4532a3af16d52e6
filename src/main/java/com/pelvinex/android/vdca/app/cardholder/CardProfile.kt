/*
 * Mutable, serializable cardholder record with nullable name, nickname, card-art and masked-number
 * fields, which toString renders as JSON.
 */
package com.pelvinex.android.vdca.app.cardholder

import com.pelvinex.android.vdca.app.network2.GsonUtils

import java.io.Serializable

// Data object used to hold 'CardProfile' fields.
class CardProfile : Serializable {
    var firstName: String? = null
    var lastName: String? = null
    var nickName: String? = null
    var cardArt: String? = null
        /**
         * Only CardProfile itself can assign cardArt.
         */
        private set
    var maskedCreditCardNumber: String? = null

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
