/*
 * Gson type token carrying the generic BalanceResponse type for parsing.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken

class PaymentsInfoType : TypeToken<BalanceResponse>()
