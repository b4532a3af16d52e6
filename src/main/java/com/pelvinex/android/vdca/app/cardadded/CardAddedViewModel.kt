/*
 * Shows a fixed success screen after a SIM card is activated or registered, and handles its one
 * button. The screen config is built once at construction and held in a state flow, with the title
 * and subtitle chosen by the activation type. getSceneFlow hands out that same flow. Pressing the
 * button refreshes the card data, records a success event, then passes control on through the
 * continue callback.
 */
package com.pelvinex.android.vdca.app.cardadded

import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.cardadded.model.ActivationType
import com.pelvinex.android.vdca.app.cardadded.model.SimInfo
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.dialog3.BackDialogViewModel
import com.pelvinex.android.vdca.app.state.SimState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.CardAddedSceneConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.ImageState
import com.pelvinex.mobileEnablement.uiUtil.ImageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CardAddedViewModel(
    private val sceneParams: SimInfo,
    private val eventDispatcher: AnalyticsTracker,
    private val cardRepository: Refreshable,
    private val host: ResultAwaiter
) : BackDialogViewModel(host), CardAddedContract.SceneViewModel {
    /**
     * The flow is never reassigned after construction, so the screen stays exactly as built here.
     */
    private val sceneConfig = MutableStateFlow(
        CardAddedSceneConfig(
            image = ImageState(
                imageSrc = ImageType.Resource(R.drawable.img_default_card_art),
                contentDescription = StringValue(com.pelvinex.mobileEnablement.R.string.content_description_card_art)
            ),
            title = StringValue(
                when (sceneParams.activationType()) {
                    ActivationType.ACTIVATE_CARD -> R.string.mep_signin_mep_sim_activate_success_title
                    ActivationType.REGISTER -> R.string.mep_signin_mep_sim_register_success_title
                }
            ),
            subtitle = StringValue(
                when (sceneParams.activationType()) {
                    ActivationType.ACTIVATE_CARD -> R.string.mep_signin_mep_sim_activate_success_subtitle
                    ActivationType.REGISTER -> R.string.mep_signin_mep_sim_register_success_subtitle
                }
            ),
            actionButton = ButtonUiState(
                label = StringValue(R.string.mep_signin_mep_si_bt_signin),
                contentDescription = StringValue(R.string.mep_signin_mep_si_bt_signin),
                onClick = this::loadScene,
            )
        )
    )

    /**
     * This exposes the same MutableStateFlow that getSceneConfig returns, typed as a read-only
     * Flow.
     */
    override fun getSceneFlow(): Flow<CardAddedSceneConfig> = getSceneConfig()

    fun getSceneConfig() = sceneConfig

    private fun loadScene() {
        // Each press starts its own coroutine, so repeated presses run the whole sequence again.
        viewModelScope.launch {
            // If refresh throws, the coroutine stops, and neither the event nor onContinue runs.
            cardRepository.refresh()

            val simType = sceneParams.activationType()
            eventDispatcher.track(SimState.SimAction.SimSuccess(simType))
            // onContinue() returns a function, which is fetched when the button is pressed and
            // then invoked.
            sceneParams.onContinue().invoke()
        }
    }
}
