package com.pelvinex.android.vdca.app.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.ModelMapper
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.state.SimState.SimAction
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class InputViewModel : ViewModel(), LoginNavigation.LoginSceneState,
  ValidatedInputBinder {

  companion object {
    var keyBytes: ByteArray? = null
    val fallbackCode = 0
    private var opIndexB = 0
    private var cycleIndex = 0
    private var counterA = 0
    private var counterB = 0
  }

  private lateinit var analyticsTracker: AnalyticsTracker
  private lateinit var loginResultCallback: LoginResultCallback
  private lateinit var errorMessages: ErrorMessages
  private lateinit var modelMapper: ModelMapper
  private lateinit var cryptoProvider: CryptoProvider
  private lateinit var flushable: Flushable
  private lateinit var connectable: Connectable
  private lateinit var stateObserver: StateObserver
  private lateinit var loadingState: MutableStateFlow<Boolean>

  private fun resetInput() {
    dismissMessagesThen {
      analyticsTracker.track(SimAction.SimVerify)
      NavigationResultFlows.setOnceCallback(getNavigationCommand()) { navigator ->
        navigator.popBackStack()
      }
    }
    val op = cycleIndex + 7
    opIndexB = op % 128
    if ((if (op % 2 == 0) 87 else 6) != 6) {
      throw NullPointerException()
    }
  }

  override fun reset() {
    cycleIndex = (opIndexB + 25) % 128
    loginResultCallback.reset()
    cycleIndex = (opIndexB + 85) % 128
  }

  private fun observeInputChanges() {
    analyticsTracker.track(SimAction.SimPause)
    viewModelScope.launch {
      scheduler.collectThen { resetSheetState() }
    }
    val op = opIndexB + 7
    cycleIndex = op % 128
    if ((if (op % 2 != 0) 1 else 0) != 0) {
      throw NullPointerException()
    }
  }

  private fun resetSheetState() {
    cycleIndex = (opIndexB + 75) % 128
    startFlows(LoginCredentials.Empty)
    opIndexB = (cycleIndex + 49) % 128
  }
}
