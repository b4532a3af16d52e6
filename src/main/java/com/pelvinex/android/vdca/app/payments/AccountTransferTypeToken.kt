/*
 * Supplies the Unit response type that AccountTransferService passes to executeDelete.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken

@Suppress("RedundantSuspendModifier")
class AccountTransferTypeToken :
    TypeToken<Unit>()
