/*
 * Renders a padded column holding a full-width secondary button and a trailing spacer, wired to a
 * screen state, a payment details view model and a nav controller. A click puts the screen state
 * into merchant-transactions pause mode, selects the merchant and navigates when merchant details
 * exist, and then sends a batch whose size depends on the payment status. The button's test tag is
 * read from a one-slot output array filled just before the button is built.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.view.ViewConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.EncodedString.IndexedString
import com.pelvinex.android.vdca.app.decode.StringDecoder2
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

@Composable
    fun TransactionActionButton(navController: NavController, screenState: ScreenState, viewModel: PaymentDetailsViewModel, actionText: StringValue) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val descriptionOut = arrayOfNulls<Any>(1)
            ScreenContent.decode("", (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), "\u0000\u0000\u0000\u0000", "", descriptionOut)
            ButtonUi(
                state = ButtonUiState(
                    label = actionText,
                    onClick = {
                        screenState.setPauseMode(ScreenState.PauseMode.MERCHANT_TRANSACTIONS)
                        viewModel.merchantDetails?.let { details ->
                            screenState.selectMerchant(details.merchantId)
                            // Selection is recorded before navigating so the destination sees the
                            // chosen merchant; without details, neither selection nor navigation
                            // happens.
                            screenState.onMerchantSelected()
                            navController.navigate(IndexedString.route())
                        }
                        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(
                            when (viewModel.paymentStatus) {
                                // ACTIVE maps to Medium, and any other status maps to Large; the
                                // batch is sent whether or not merchant details were present.
                                PaymentStatus.ACTIVE -> StringDecoder2.Sized.Medium
                                else -> StringDecoder2.Sized.Large
                            }
                        )
                    }
                ),
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(
                    testTag = (descriptionOut[0] as String).intern(),
                    buttonStyle = ButtonStyle.SECONDARY
                )
            )
            // Leaves 48dp below the button inside the padded column.
            Spacer(Modifier.height(48.dp))
        }
    }

/**
 * File-private mutable state, visible only within this file.
 */
private var cursor: Int = 0
private var indexB: Int = 0
private var lastCpuTime: Long = 0
private var keyLong: Long = 0
