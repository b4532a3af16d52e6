package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.navigation3.currentLocale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.pelvinex.android.vdca.app.decode.MetricSource
import com.pelvinex.android.vdca.app.metrics.MetricsHub
import com.pelvinex.android.vdca.app.navigation3.backButton
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.VisaThemeContent
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

@Composable fun MerchantScreen(navController: NavController, screenState: ScreenState) {
    val locale = currentLocale()

    LaunchedEffect(Unit) {
        MetricsHub.reporter().report(MetricSource.EmptySource)
    }

    // Load the content for the current locale while no title is present yet.
    LaunchedEffect(key1 = Unit, block = {
        if(screenState.title().isEmpty()) {
            screenState.loadContent(locale.toString())
        }
    })

    VisaThemeContent {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            backButton { navController.popBackStack() }

            val isLoading: Boolean = screenState.loading().value

            Column(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.visaColors.white),
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val merchantList: List<VCFMerchant>? by screenState.merchants().observeAsState()
                    if(!isLoading) {
                        TitleSurface(title = screenState.title())
                        ShowPausedPayments(navController = navController, screenState = screenState)

                        merchantList?.let {
                            Column(
                                modifier = Modifier
                                    .padding(top=6.dp)
                                    .verticalScroll(
                                        rememberScrollState()
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                screenState.visibleMerchants(it).forEach { merchant ->
                                    MerchantItem(navController, screenState, merchant)
                                    Divider(color = Color.Gray, thickness = 0.5.dp)
                                }
                            }
                        }
                    }
                }
            }
            BackgroundScrim(visible = isLoading)
        }
    }
}
