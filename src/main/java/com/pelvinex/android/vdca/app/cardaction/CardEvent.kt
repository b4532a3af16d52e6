package com.pelvinex.android.vdca.app.cardaction

import android.os.Bundle
import com.pelvinex.android.vdca.app.cardmodel.CardAction
import com.pelvinex.android.vdca.app.cardmodel.CardItem2

class CardEvent(
    private val card: CardItem2?,
    private val launchState: Int,
    private val action: CardAction?,
    private val content: String?,
    private val extras: Bundle?,
    private val listener: ((Bundle?) -> Unit)?
) {
    fun card(): CardItem2? = card
    fun launchState(): Int = launchState
    fun action(): CardAction? = action
    fun content(): String? = content
    fun extras(): Bundle? = extras
    fun listener(): ((Bundle?) -> Unit)? = listener
}
