/*
 * Renders one merchant row of a lazy list by index. ItemContent runs inside a LazyItemScope and
 * delegates to RenderItem, which draws the merchant's screen and then a divider. Every row gets
 * the same NavController and ScreenState.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant

class MerchantListItemComposable(
    private val merchants: List<VCFMerchant>,
    private val navController: NavController,
    private val selection: ScreenState,
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        RenderItem(index)
    }

    @Composable
    private fun RenderItem(index: Int) {
        // The list is indexed directly, so an index outside 0 until merchants.size throws instead
        // of drawing nothing.
        val merchant = merchants[index]
        MerchantItemScreen(
            merchant,
            navController,
            selection,
        )
        Divider(color = Color.LightGray, thickness = 0.5.dp)
    }
}
