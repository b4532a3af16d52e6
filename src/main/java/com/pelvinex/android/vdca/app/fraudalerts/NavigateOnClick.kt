/*
 * Singleton callable that, given a navigator, opens the result destination with a card review
 * repository whose sendReply is false.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.navigation2.ResultDestination
import com.pelvinex.android.vdca.app.actionicons.CardReviewRepository

object NavigateOnClick : (DestinationsNavigator) -> Unit  {
    override fun invoke(navigator: DestinationsNavigator) {
        // A new repository is built on every invocation.
        val repository = CardReviewRepository(sendReply = false)
        navigator.navigate(ResultDestination(repository))
    }
}
