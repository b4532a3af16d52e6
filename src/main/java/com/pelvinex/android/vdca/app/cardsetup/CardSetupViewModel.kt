/*
 * Drives a two-step screen: loadCard logs a continue tap and requests a token response, then
 * requestVerification or submitCredentials sends the entered value and a second string to the
 * credentials repository. Each request's LiveData is attached to the loadingSource mediator, and
 * the handler removes it again on the first result, so the flow only works while the UI observes
 * observeMediator(). Results go out as one-shot events: the access token on errorMessageLiveData,
 * an ExpiredCardState destination on dialogLiveData, and failures through the base class's dialog
 * error and button-loading state. Log text is rebuilt at run time by the companion's decode.
 */
package com.pelvinex.android.vdca.app.cardsetup

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.InputValidator
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ExpiredCardState
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.Unit

/**
 * Built by injection. The loading and dialog error LiveData it writes but does not declare come
 * from PaymentErrorViewModel.
 */
class CardSetupViewModel @Inject constructor(private val cardRepository: CredentialsRepository, private val sessionManager: UserSessionManager, private val issuanceRepository: LegacySignIn, private val issuanceHelper: ResourceProvider) : PaymentErrorViewModel() {
  private val logTag = ""

  private val loadingSource = MediatorLiveData<Unit>()
  /**
   * The lazy wrapper returns the instance created above, so every read of loadingLiveData yields
   * the same mediator that the handlers add sources to.
   */
  private val loadingSourceLazy = lazy { loadingSource }
  val loadingLiveData: MediatorLiveData<Unit>
    get() = loadingSourceLazy.value

  private val navigationLiveData = SingleLiveEvent<Destination2>()
  private val navigationLazy = lazy { navigationLiveData }
  val dialogLiveData: SingleLiveEvent<Destination2>
    get() = navigationLazy.value

  private val errorMessageSource = SingleLiveEvent<String>()
  private val errorMessageLazy = lazy { errorMessageSource }
  val errorMessageLiveData: SingleLiveEvent<String>
    get() = errorMessageLazy.value

  /**
   * Recomputed on every read from the current user details, so it follows session changes without
   * caching.
   */
  val isRemoteEnabled: Boolean
    get() = sessionManager.getUserDetails().hasLocatorServices()

  /**
   * Must be set through updateCardDetails or trackScreenView before loadCard runs, or reading this
   * lateinit throws UninitializedPropertyAccessException.
   */
  lateinit var cardDetails: ScreenName
  /**
   * Holds only the latest request's source so the result handler can detach exactly that one; at
   * most one request of each kind is expected in flight.
   */
  private lateinit var responseSource: LiveData<Resource<TokenResponse>>
  private lateinit var unitResultSource: LiveData<Resource<Unit>>

  fun updateCardDetails(screenName: ScreenName) {
    this.cardDetails = screenName
  }

  fun loadCard() {
    navigateToCard(cardDetails)
    fetchCard()
  }

  private fun fetchCard() {

    DebugLog.printWarning(logTag, decode(Color.red(0) + 194, 37 - View.getDefaultSize(0, 0),
        25 - TextUtils.indexOf("", ""), true, "").intern())
    // Turns the primary button spinner on; handleFetchResult turns it off for whichever result
    // arrives.
    showPrimaryButtonLoadingLiveData.value = true

    responseSource = issuanceRepository.start
    // The mediator only subscribes to this source while the mediator itself has an active
    // observer, so nothing is delivered unless the UI observes observeMediator().
    loadingSource.addSource(responseSource) { response: Resource<TokenResponse> ->
      handleFetchResult(
          response)
    }
  }

  private fun handleFetchResult(result: Resource<TokenResponse>) {
    // Detaching first makes the subscription one-shot, so only the first value the source emits is
    // handled and later emissions are ignored.
    loadingSource.removeSource(responseSource)
    showPrimaryButtonLoadingLiveData.value = false

    // A success without data falls to the error branch along with failures. A configured
    // successful result publishes its access token, while an unconfigured one shows the generic
    // technical error instead.
    if (result.status == Resource.Status.SUCCESS && result.data != null) {
      if (!issuanceRepository.isConfigured(result)) {
        DebugLog.printInfo(logTag, decode(188 - (ViewConfiguration.getTouchSlop() shr 8),
            View.MeasureSpec.getMode(0) + 60, 48 - TextUtils.indexOf("", '0'), true, "").intern())
        showTechnicalError()
        return
      }
      DebugLog.printWarning(logTag, decode(TextUtils.lastIndexOf("", '0', 0, 0) + 186,
          54 - AudioTrack.getMaxVolume().compareTo(0.0f),
          32 - (ViewConfiguration.getEdgeSlop() shr 16), true, "").intern())
      errorMessageSource.value = result.data?.accessToken
    } else {
      DebugLog.printWarning(logTag, "" + result.error?.localizedMessage)
      // Failure handling is left to the base class, which receives the error even when it is null.
      handleErrorInResponse(result.error)
    }
  }

  fun validateInput(cardNumber: String): Boolean {
    return InputValidator.isEmailFormatValid(cardNumber)
  }

  fun formatLabel(cardNumber: String): String {
    return "" + cardNumber
  }

  fun requestVerification(cardNumber: String, cvv: String) {
    // Only exceptions thrown while starting the request land in the catch block; failures reported
    // inside the returned Resource arrive through handleUnitResult.
    try {
      showPrimaryButtonLoadingLiveData.value = true
      unitResultSource = cardRepository.forgotUsernameByEmail(cardNumber, cvv)
      loadingSource.addSource(unitResultSource) { result -> handleUnitResult(result) }
    } catch (e: Exception) {
      DebugLog.printErrorWithThrowable(logTag, decode(182 - (Process.myPid() shr 22),
          29 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
          TextUtils.indexOf("", "", 0) + 19, false, "").intern(), e)
      showTechnicalError()
    }

  }

  fun submitCredentials(
    pan: String, cvv: String
  ) {
    try {
      showPrimaryButtonLoadingLiveData.value = true
      unitResultSource = cardRepository.forgotUsernameByPhone(pan, cvv)
      loadingSource.addSource(unitResultSource) { result -> handleUnitResult(result) }
    } catch (e: Exception) {
      DebugLog.printErrorWithThrowable(logTag, decode(184 - TextUtils.getTrimmedLength(""),
          Color.green(0) + 36, 1 - Gravity.getAbsoluteGravity(0, 0), true, "").intern(), e)
      showTechnicalError()
    }

  }

  /**
   * Shared by both submit paths. A null emission shows the technical error without refreshing the
   * session. Any non-null result refreshes the session first; a success then navigates to
   * ExpiredCardState, and any other status shows the error.
   */
  private fun handleUnitResult(result: Resource<Unit>?) {
    showPrimaryButtonLoadingLiveData.value = false
    loadingSource.removeSource(unitResultSource)

    DebugLog.printInfo(logTag, "" + result)
    if (result != null) {
      sessionManager.refreshSession()
      if (result.status == Resource.Status.SUCCESS) {
        navigationLiveData.value = ExpiredCardState()
      } else {
        showTechnicalError()
      }
    } else {
      showTechnicalError()
    }
  }

  /**
   * Also clears the spinner, so callers that set it to true need not reset it before showing the
   * error.
   */
  private fun showTechnicalError() {
    showPrimaryButtonLoadingLiveData.value = false
    dialogErrorLiveData.value = issuanceHelper.getString(com.pelvinex.app.vbaagent.R.string.technical_error_message)
  }

  // the names the forgot-username screen uses
  fun trackScreenView(screenName: ScreenName) = updateCardDetails(screenName)

  /**
   * Each of these delegates without extra logic, so changes in behaviour belong in the target
   * method.
   */
  fun onContinueClicked() = loadCard()

  fun isEmailAddress(value: String) = validateInput(value)

  fun getPhoneNumberEnding(value: String) = formatLabel(value)

  fun submitEmail(email: String, token: String) = requestVerification(email, token)

  fun submitPhoneNumber(phoneNumber: String, token: String) = submitCredentials(phoneNumber, token)

  fun observeMediator(): LiveData<Unit> = loadingLiveData

  /**
   * This stream carries the access token published by handleFetchResult, whatever the backing
   * field's name says.
   */
  fun observeDeviceAuthenticationToken(): LiveData<String> = errorMessageLiveData

  fun observeNavigationEvent(): LiveData<Destination2> = dialogLiveData

  /**
   * Logs a button-tap analytics event with the CONTINUE action for the given screen before the
   * fetch starts.
   */
  private fun navigateToCard(cardDetails: ScreenName) {
    val details = CardDetails2.Builder().setAction(
        ActionType.CONTINUE).setScreenName(cardDetails).build()
    SessionManager.instance.logEvent(ButtonTapEvent(details))
  }

  companion object {
    // Byte table from which reflective method names are rebuilt
    private val nameBytes: ByteArray? = byteArrayOf()
    private const val CHAR_KEY = 324602517

    // Rebuilds an encoded string: offsets each char, maps it through a reflectively loaded
    // transform, then optionally rotates and reverses the result
    private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String): String {
      // Reads length chars from data, so data must hold at least length chars or the source
      // indexing throws. Each char is first shifted by offset, then replaced by the reflective
      // transform's result for that char and CHAR_KEY.
      val source = data.toCharArray()
      val state = DecodeState()
      var result = CharArray(length)
      state.index = 0
      // The loop stops only when state.index reaches length, and nothing in this method advances
      // it, so ending the loop depends on the cached reflective call below that receives state.
      while (state.index < length) {
        state.current = source[state.index]
        result[state.index] = (offset + state.current.code).toChar()
        val position = state.index
        result[position] = try {
          // The looked-up Method is cached under a fixed key, so loadClass and getMethod run only
          // for the first char of the first call. The null receiver in invoke means a static
          // method is called.
          var transform = ReflectionCache.methodCache[1538736514]
          if (transform == null) {
            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val pointLength = PointF.length(0.0f, 0.0f)
            transform = (ReflectionCache.loadClass(35 - convertQuartSecToDecDegrees.compareTo(0.0),
                pointLength.compareTo(0.0f) + 1748,
                (40781 - ImageFormat.getBitsPerPixel(0)).toChar()) as Class<*>).getMethod("",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache[1538736514] = transform
          }
          (transform as Method).invoke(null, result[position].code, CHAR_KEY) as Char
        } catch (e: Throwable) {
          // Method.invoke wraps the callee's exceptions in InvocationTargetException; rethrowing
          // the cause surfaces the original exception.
          throw e.cause ?: e
        }
        try {
          var advance = ReflectionCache.methodCache[1430869367]
          if (advance == null) {
            val owner = ReflectionCache.loadClass(42 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                TextUtils.getOffsetAfter("", 0) + 293, View.MeasureSpec.getSize(0).toChar()) as Class<*>
            val first: Byte = -1
            val second = (first + 1).toByte()
            advance = owner.getMethod(decodeName(first.toInt(), second.toInt(), second),
                Any::class.java, Any::class.java)
            ReflectionCache.methodCache[1430869367] = advance
          }
          (advance as Method).invoke(null, state, state)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Rotates left by rotation. With length 5, rotation 2 and "abcde", copy[0..1] lands at
      // result[3..4] and copy[2..4] at result[0..2], giving "cdeab". A rotation larger than length
      // makes arraycopy throw.
      if (rotation > 0) {
        state.rotation = rotation
        val copy = CharArray(length)
        System.arraycopy(result, 0, copy, 0, length)
        System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
        System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
      }
      // Writes the chars back to front into a new array, so "cdeab" becomes "baedc". state.index
      // is reset because the same advancing call drives this loop as well.
      if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
          reversed[state.index] = result[length - state.index - 1]
          try {
            var advance = ReflectionCache.methodCache[1430869367]
            if (advance == null) {
              val owner = ReflectionCache.loadClass(41 - ExpandableListView.getPackedPositionChild(0L),
                  (ViewConfiguration.getKeyRepeatDelay() shr 16) + 293,
                  (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
              val first: Byte = -1
              val second = (first + 1).toByte()
              advance = owner.getMethod(decodeName(first.toInt(), second.toInt(), second),
                  Any::class.java, Any::class.java)
              ReflectionCache.methodCache[1430869367] = advance
            }
            (advance as Method).invoke(null, state, state)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        result = reversed
      }
      return String(result)
    }

    // Rebuilds a short name from the byte table, each byte read as a Latin-1 char
    private fun decodeName(start: Int, count: Int, seed: Byte): String {
      // Each step writes value as a byte. Unless that was the last of count * 3 + 1 bytes, it then
      // moves position on and subtracts the table byte there from value. The decode callers pass
      // start -1, count 0 and seed 0, so size is 1 and the single byte is returned before the
      // table is read.
      var value = seed * 2 + 121
      val table = nameBytes
      val size = count * 3 + 1
      var position = start + 4
      val out = ByteArray(size)
      val last = size - 1
      var index = 0
      // With no table, the start value is instead taken relative to position.
      if (table == null) {
        value = position + -value
      }
      while (true) {
        out[index] = value.toByte()
        position++
        if (index == last) {
          // Masking with 0xff maps each signed byte into 0 to 255, the Latin-1 range, so negative
          // bytes do not turn into high code points.
          return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
        }
        val next = table!![position]
        index++
        value += -next
      }
    }
  }
}
