package com.pelvinex.android.vdca.app.cardaction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.cardmodel.CardAction
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.activity.CardWalletActivity

/** Opens the cards screen for a card action, from the feature's host activity when there is one. */
object CardActionLauncher {

    const val EXTRA_CARD = "card"
    const val EXTRA_ACTION = "action"
    const val EXTRA_CONTENT = "content"

    @JvmStatic
    fun launch(
        host: Activity?,
        card: CardItem2?,
        launchState: Int,
        action: CardAction?,
        activity: FragmentActivity,
        content: String?,
        extras: Bundle?,
        listener: ((Bundle?) -> Unit)?
    ) {
        val from = host ?: activity
        val intent = Intent(from, CardWalletActivity::class.java)
        extras?.let { intent.putExtras(it) }
        card?.let { intent.putExtra(EXTRA_CARD, it) }
        action?.let { intent.putExtra(EXTRA_ACTION, it) }
        content?.let { intent.putExtra(EXTRA_CONTENT, it) }
        from.startActivityForResult(intent, launchState)
        listener?.invoke(extras)
    }
}
