/*
 * Bundles a callback's status, message text, card list, single card, wallet bundle and exception
 * into one mutable record, with accessors that supply fallbacks.
 */
package com.pelvinex.android.vdca.app.samsungpay

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.card.Card

data class CallbackInfo(
  var status: Int? = -1,
  var data: String? = null,
  var listOfCards: MutableList<Card>? = mutableListOf(),
  var walletData: Bundle? = null,
  var card: Card? = null,
  @JvmField var exception: Exception? = null
) {
  /**
   * A null status reads as -1, the same as the field's default.
   */
  fun intValue(): Int = status ?: -1

  fun message(): String? = data

  fun bundle(): Bundle? = walletData

  override fun toString(): String {
    return "SamsungPaySdkCallbackInfo(status=$status, data=$data, listOfCards=$listOfCards, walletData=$walletData, card=$card, exception=$exception)"
  }
}
