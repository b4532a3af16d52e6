package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.VisaThemeContent
import com.pelvinex.mobileEnablement.cardonfile.model.VCFPay
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import kotlin.jvm.internal.Ref

/**
 * The digital wallets ("pays") the selected card is in: a back bar, the title and subtitle, then one row per
 * wallet of the stored card data the screen state holds.
 */
@Composable
fun WalletScreens(navController: NavController, screenState: ScreenState) {
    val storedCard = screenState.selectedCard().observeAsState().value
    val pays = Ref.ObjectRef<List<VCFPay>>()
    pays.element = storedCard?.merchantsAndPaysList?.pays ?: emptyList()
    val onBack = BackNavigationAction(navController)
    VisaThemeContent {
        Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.visaColors.white)) {
            BackButtonScreen(onBack)
            DigitalWalletComposables.content()
            LazyColumn(content = CardListBuilder(pays))
        }
        BackHandler(onBack = onBack)
    }
}
