/*
 * Supplies a composable destination body that shows the payment status screen in a column, passing
 * along the navigation controller and two screen objects held by the class.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.merchant2.showPaymentStatus
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState

/**
 * The constructor values are captured once and reused on every composition of content.
 */
internal class NavGraphContent(
    private val navController: NavHostController,
    private val uiState: PaymentDetailsViewModel,
    private val actions: ScreenState,
) {
    // Destination content: shows the screen inside a top-aligned column.
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The back stack entry is ignored, so every entry renders the same screen; the cast
            // only widens NavHostController to its NavController supertype.
            showPaymentStatus(navController as androidx.navigation.NavController, uiState, actions)
        }
    }

}
