/*
 * Builds a submit callback for the card details view model. Each call of the callback creates a
 * ValidatedSubmitAction, which checks whether the card repository is ready. If it is, a save step
 * goes to runUnlessLoading; if not, the UI is reset.
 */
package com.pelvinex.android.vdca.app.input

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal fun CardDetailsViewModel.validatedSubmitAction(
    cardNumberUiState: InputUiState,
    cardNumberRepository: InputUiState,
    enableAddCardButton: Boolean
): () -> Unit {
  return {
    // The constructor takes the enabled flag before the two states, unlike the extension's
    // parameters, and cardNumberRepository becomes the previous state.
    ValidatedSubmitAction(
      this,
      enableAddCardButton,
      cardNumberUiState,
      cardNumberRepository
    ).submitIfValid()
  }
}

private class ValidatedSubmitAction(
  private val owner: CardDetailsViewModel,
  private val enabled: Boolean,
  private val current: InputUiState,
  private val previous: InputUiState,
) : () -> Unit {

  override fun invoke() {
    submitIfValid()
  }

  // Goes through the consent step when the repository is ready, otherwise resets the UI.
  fun submitIfValid() {
    if (owner.cardRepository.isReady()) {
      // The save step is handed over, not run here, so whether it runs depends on
      // runUnlessLoading.
      owner.runUnlessLoading(enabled, InputCompareAction(owner, current, previous))
    } else {
      owner.setDefaultUiHandler()
    }
  }

  private class InputCompareAction(
    private val owner: CardDetailsViewModel,
    private val current: InputUiState,
    private val previous: InputUiState,
  ) : () -> Unit {

    override fun invoke() {
      checkValues()
    }

    fun checkValues() {
      // The current value comes first and the previous value second.
      owner.launchSave(current.value, previous.value)
    }
  }
}
