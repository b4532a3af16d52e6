package com.pelvinex.android.vdca.app.input

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal fun CardDetailsViewModel.validatedSubmitAction(
    cardNumberUiState: InputUiState,
    cardNumberRepository: InputUiState,
    enableAddCardButton: Boolean
): () -> Unit {
  return {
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
    if (owner.getCardRepository().isReady()) {
      owner.withConsent(enabled, InputCompareAction(owner, current, previous))
    } else {
      owner.resetUiHandler()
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
      owner.saveCardNumber(current.value, previous.value)
    }
  }
}
