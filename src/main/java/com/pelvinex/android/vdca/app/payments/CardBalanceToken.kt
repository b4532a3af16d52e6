/*
 * A Gson TypeToken that captures CardBalance for parsing the balance response.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance

class CardBalanceToken : TypeToken<CardBalance>()
