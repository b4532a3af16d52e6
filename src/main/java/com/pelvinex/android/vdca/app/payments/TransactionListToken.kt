/*
 * A Gson TypeToken that captures TransactionPage for parsing transaction responses.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.actions.TransactionPage

class TransactionListToken : TypeToken<TransactionPage>()
