package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.cardonfile.model.VCFPay
import kotlin.jvm.internal.Ref

/**
 * Adds every [VCFPay] of the referenced list to a [LazyListScope] as an item followed by a divider.
 * The list is read from the reference each time this is invoked.
 */
internal class CardListBuilder(private val cardsRef: Ref.ObjectRef<List<VCFPay>>) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        addCards(scope)
    }

    fun addCards(scope: LazyListScope) {
        val cards = cardsRef.element
        scope.items(
            count = cards.size,
            contentType = { index -> cards[index]; null },
        ) { index ->
            val card = cards[index]
            PayCard(card)
            Divider(
                color = Color.Gray,
                thickness = 0.5.dp
            )
        }
    }
}
