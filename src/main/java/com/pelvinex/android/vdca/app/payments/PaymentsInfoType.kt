package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.model.BalanceResponse

class PaymentsInfoType : TypeToken<BalanceResponse>()
