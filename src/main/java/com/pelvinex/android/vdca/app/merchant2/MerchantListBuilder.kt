/*
 * Fills a lazy list with one of two merchant lists, picked by a Boolean state, and then one
 * stored-card item. The lists come through Ref holders, so each call reads whatever list the
 * holder has at that moment. Every row gets the same list, NavController and ScreenState.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import kotlin.jvm.internal.Ref

internal class MerchantListBuilder(
    private val showFirstList: State<Boolean>,
    private val firstMerchants: Ref.ObjectRef<List<VCFMerchant>>,
    private val secondMerchants: Ref.ObjectRef<List<VCFMerchant>>,
    private val navController: NavController,
    private val actions: ScreenState
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.LazyListScope, kotlin.Unit> {
    fun populate(LazyColumn: LazyListScope) {
        // Only the chosen list is emitted; the other adds no rows.
        if (showFirstList.value) {
            // The list is held in a local so the count and the per-row lambdas all use the same
            // list, even if the Ref is reassigned later.
            val localFirstList = firstMerchants.element
            // By position, null is the key, so rows are keyed by index, and the merchant-ID lambda
            // is the content type.
            LazyColumn.items(
                localFirstList.size,
                null,
                { localFirstList[it].merchantId },
                { index ->
                    with(MerchantListItemComposable(localFirstList, navController, actions)) {
                        ItemContent(index)
                    }
                }
            )

        } else {
            val localSecondList = secondMerchants.element

            LazyColumn.items(
                localSecondList.size,
                null,
                { localSecondList[it].merchantId },
                { index ->
                    with(MerchantListItem(localSecondList, navController, actions)) {
                        ItemContent(index)
                    }
                }
            )
        }
        // This comes after either branch, so the stored-card item is always last, even when the
        // chosen list is empty.
        LazyColumn.item(content = StoredCardListItemContent)
    }

    /**
     * This lets the builder be passed directly as the LazyColumn content lambda.
     */
    override operator fun invoke(scope: LazyListScope) {
        populate(scope)
    }

}
