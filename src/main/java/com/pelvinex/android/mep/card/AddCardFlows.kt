package com.pelvinex.android.mep.card

import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams

fun AppCompatActivity.addCard() {
    AddCardLauncher.launch(this)
}

fun AppCompatActivity.startAddCardFlow(params: GatewayParams?) {
    AddCardLauncher.launch(this, params)
}

fun launchAddCard(activity: AppCompatActivity, params: GatewayParams?) {
    AddCardLauncher.launch(activity, params)
}

fun openCardsFlow(activity: AppCompatActivity, params: GatewayParams = GatewayParams()) {
    AddCardLauncher.openCardsFlow(activity, params)
}
