/*
 * Wires card activation into the host feature framework. The constructor builds the network calls
 * from the feature context's environment and HTTP configuration, hands them to a repository, and
 * registers an entry launcher that opens the activation activity. In pre-login mode it also
 * creates an authentication service and a custom init step that suspends until a device
 * authentication result is posted to deviceAuthenticationEvent. When the feature ends,
 * makeAndNotifyFeatureComplete packs the activated card details and the device authentication flag
 * into a Bundle. Bundle keys and the feature name come from decryptString, a pair-substitution
 * decoder whose character mapping and helper methods are looked up by reflection and cached.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.os.bundleOf
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.activationimpl.AccessTokenCall
import com.pelvinex.android.vdca.app.activationimpl.AuthenticationQuestionFetcher
import com.pelvinex.android.vdca.app.activationimpl.CardActivationService
import com.pelvinex.android.vdca.app.activationimpl.CardVerifier
import com.pelvinex.android.vdca.app.activationimpl.CreatePinCall
import com.pelvinex.android.vdca.app.activationimpl.UpdatePinCall
import com.pelvinex.android.vdca.app.activation2.CardActivationRepository
import com.pelvinex.android.vdca.app.activationstore.ActivatedCardStore
import com.pelvinex.android.vdca.app.analytics9.EventSink
import com.pelvinex.android.vdca.app.authconfig.AuthConfig
import com.pelvinex.android.vdca.app.auth4.AuthService
import com.pelvinex.android.vdca.app.authentication.AuthServiceProvider
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.feature2.Feature
import com.pelvinex.android.vdca.app.feature2.FeatureContext
import com.pelvinex.android.vdca.app.feature2.Router
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.lifecycle.Priority
import com.pelvinex.android.vdca.app.util.SingleEventLiveData
import com.pelvinex.android.vdca.app.account2.OAuthTokenFetcher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo as SheetSection
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.mobileEnablement.cardActivationUi.view.actvity.MepCardActivationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.lang.reflect.Method

/**
 * The constructor only succeeds when the given context is an Application; any other context makes
 * init throw, so callers must pass the application context.
 */
class CardActivationFeature(
  application: Context,
  val errorElaborator: TextTransformer,
  val isCreatePinEnable: Boolean = false,
  var driverLicenseCountryCode: String = "",
  val isPreLogin: Boolean = false,
  sheetSection: SheetSection? = null,
  featureContext: FeatureContext,
  val analyticsProvider: EventSink,
  router: Router? = null
) :
  Feature(featureContext, router) {

  /**
   * Assigned only in the Application branch of init; the other branch throws, so a constructed
   * instance always has it set.
   */
  private lateinit var signInService: OAuthTokenFetcher
  /**
   * Non-null only when isPreLogin is true; the repository receives this value as built, so it may
   * receive null.
   */
  internal var authenticationService: AuthService? = null
  internal val cardActivationFeatureRepository: CardActivationApi
  /**
   * Posted by code outside this class; customInit resumes its suspended coroutine with each value
   * it emits.
   */
  internal val deviceAuthenticationEvent = SingleEventLiveData<Boolean>()
  /**
   * Reported in the completion Bundle on every outcome, success or not.
   */
  internal var deviceAuthenticationSuccessful = false

  val applicationContext: Context = application
  val resource: CardDataService
  /**
   * Not assigned in this class; reading it before something assigns it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var defaultCardArt: Drawable

  init {
    if (applicationContext is Application) {
      setFeatureName(FEATURE_NAME)
      // Every network helper built below takes the same environment and HTTP configuration from
      // the feature context.
      signInService = OAuthTokenFetcher(featureContext.environmentConfig, featureContext.httpConfig)
      val authenticationQuestionFetcher =
        AuthenticationQuestionFetcher(featureContext.environmentConfig, featureContext.httpConfig)

      val cardVerifier = CardVerifier(featureContext.environmentConfig, featureContext.httpConfig)

      val cardActivationService =
        CardActivationService(featureContext.environmentConfig, featureContext.httpConfig)

      val gettingAccessTokenCall =
        AccessTokenCall(featureContext.environmentConfig, featureContext.httpConfig)
      val createPinCall =
        CreatePinCall(featureContext.environmentConfig, featureContext.httpConfig)
      val updatePinCall =
        UpdatePinCall(featureContext.environmentConfig, featureContext.httpConfig)

      // The authentication service must exist before the repository is built, because the
      // repository is handed the value of authenticationService.
      if (isPreLogin) {
        authenticationService = initAuthenticationService(sheetSection)
        // Registers customInit as extra start-up work for the framework to run in pre-login mode.
        setCustomInitWork { customInit() }
      }

      cardActivationFeatureRepository = CardActivationRepository(
        ActivatedCardStore(),
        authenticationQuestionFetcher,
        cardActivationService,
        cardVerifier,
        gettingAccessTokenCall,
        createPinCall,
        updatePinCall,
        authenticationService
      )

      resource = CardActivationErrorProvider(application, errorElaborator)
      // A null options Bundle from the framework becomes an empty Bundle, so
      // launchCardActivationFeature can always write into it.
      setFeatureEntryLauncher { context, options -> launchCardActivationFeature(context, options ?: Bundle()) }
    } else {
      // Reached for a non-Application context: the feature cannot be built and the constructor
      // throws with a decoded message.
      val gidAdjustment = android.os.Process.getGidForName("")
      val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      throw Exception(
        decryptString(
          51 - gidAdjustment,
          (96 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toByte(),
          ""
        )
      )
    }
  }

  /**
   * Mutates the caller's Bundle by adding the feature name, then copies all of it into the Intent
   * extras before starting MepCardActivationActivity.
   */
  private fun launchCardActivationFeature(context: Context, options: Bundle) {
    val intent = Intent(context, MepCardActivationActivity::class.java)
    options.putString(
      decryptString(20 - Color.blue(0), (40 - View.combineMeasuredStates(0, 0)).toByte(), ""),
      getFeatureName()
    )
    intent.putExtras(options)
    context.startActivity(intent)
  }

  /**
   * Depends on Priority being ordered so that states at or past Normal count as ready.
   */
  val isReady: Boolean
    get() = currentState >= Priority.Normal

  /**
   * Invoke this function to indicate the feature is done.
   */
  fun makeAndNotifyFeatureComplete(
    result: FeatureResult,
    additionalData: Bundle? = null
  ) {
    // Starts empty, so a non-success result carries no card fields, only the authentication flag
    // and any additional data.
    var data = Bundle()

    if (result == FeatureResult.COMPLETE_SUCCESS) {
      // Read only on COMPLETE_SUCCESS, when the repository is expected to hold the activated card.
      val activatedCard = cardActivationFeatureRepository.getActivatedCardDetail()

      data = bundleOf(
        decryptString(
          13 - KeyEvent.keyCodeFromString(""),
          (87 - AndroidCharacter.getMirror('0').code).toByte(),
          ""
        ) to activatedCard.cardNumber,
        decryptString(
          (ViewConfiguration.getFadingEdgeLength() shr 16) + 15,
          (62 - View.MeasureSpec.getSize(0)).toByte(),
          ""
        ) to activatedCard.expireMonth,
        decryptString(
          Color.red(0) + 14,
          (TextUtils.indexOf("", '0') + 27).toByte(),
          ""
        ) to activatedCard.expireYear,
        decryptString(
          11 - KeyEvent.normalizeMetaState(0),
          (TextUtils.lastIndexOf("", '0', 0, 0) + 7).toByte(),
          ""
        ) to activatedCard.isActivated,
        decryptString(
          6 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
          (107 - TextUtils.indexOf("", '0')).toByte(),
          ""
        ) to activatedCard.hasPin
      )
    }

    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
    data.putBoolean(
      decryptString(
        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 29,
        (TextUtils.getCapsMode("", 0, 0) + 58).toByte(),
        ""
      ),
      deviceAuthenticationSuccessful
    )
    // Merged last, so any key in additionalData that matches a key set above replaces that value.
    additionalData?.let { data.putAll(it) }

    // Hands the assembled Bundle and the unchanged result to the base Feature.
    super.notifyFeatureComplete(result, data)
  }

  /**
   * The listener receives this feature instance along with the sheet section, so authentication
   * callbacks can reach it.
   */
  private fun initAuthenticationService(sheetSection: SheetSection?): AuthService = AuthServiceProvider.provide(
    getFeatureContext().environmentConfig, getFeatureContext().httpConfig,
    AuthConfig(getFeatureContext().locale.toString()),
    ActivationListener(sheetSection, this@CardActivationFeature)
  )

  /**
   * Both accessors return the same FEATURE_NAME, so the feature's name and id are identical.
   */
  object featureNames {
    fun featureName(): String = FEATURE_NAME

    fun featureId(): String = FEATURE_NAME
  }

  companion object {
    /**
     * Source of the increments methodName adds; null is tolerated only while no increment is read.
     */
    @JvmField
    var nameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val nameSeed: Int = 157

    /**
     * Translated character by character through a reflected method at the start of every
     * decryptString call; null skips that step.
     */
    private var alphabet: CharArray? = charArrayOf()
    private var cipherKey: Char = '\uf196'

    /**
     * Decoded once, when the companion object is initialised, and shared by every instance.
     */
    val FEATURE_NAME: String = run {
      val maxVolume = AudioTrack.getMaxVolume()
      decryptString(
        (ViewConfiguration.getWindowTouchSlop() shr 8) + 21,
        (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toByte(),
        ""
      )
    }

    /**
     * Decodes one of the obfuscated string constants with a pair-substitution table.
     */
    private fun decryptString(length: Int, shift: Byte, encoded: String?): String {
      // Each call re-translates the alphabet and re-derives the grid width from cipherKey, so no
      // decoded state is kept between calls.
      val input = encoded?.toCharArray()
      val state = CipherState()
      var table = alphabet
      if (table != null) {
        val translated = CharArray(table.size)
        for (index in table.indices) {
          val translatedChar = try {
            // The reflected method is looked up once and stored under this id; later calls,
            // including the gridWidth step below, reuse the cached Method.
            var method = ReflectionCache.methods.get(724723540)
            if (method == null) {
              val owner = ReflectionCache.loadClass(
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42,
                931 - ExpandableListView.getPackedPositionChild(0L),
                (TextUtils.getCapsMode("", 0, 0) + 19643).toChar()
              ) as Class<*>
              method = owner.getMethod(methodName(-1, 0, 1), Int::class.javaPrimitiveType)
              ReflectionCache.methods.put(724723540, method)
            }
            (method as Method).invoke(null, table[index].code) as Char
          } catch (e: Throwable) {
            // Reflection wraps errors thrown by the target in InvocationTargetException;
            // rethrowing the cause gives callers the original exception.
            throw e.cause ?: e
          }
          translated[index] = translatedChar
        }
        table = translated
      }

      // The grid width is cipherKey passed through the same character mapping; table positions are
      // row-major, so row 2 column 3 with width 5 is index 13.
      val gridWidth = try {
        var method = ReflectionCache.methods.get(724723540)
        if (method == null) {
          val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
          val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
          val owner = ReflectionCache.loadClass(
            43 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
            933 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
            (19643 - TextUtils.indexOf("", "", 0)).toChar()
          ) as Class<*>
          method = owner.getMethod(methodName(-1, 0, 1), Int::class.javaPrimitiveType)
          ReflectionCache.methods.put(724723540, method)
        }
        ((method as Method).invoke(null, cipherKey.code) as Char).code
      } catch (e: Throwable) {
        throw e.cause ?: e
      }

      val output = CharArray(length)
      val pairLength: Int
      // An odd length leaves one unpaired last character, which is only shifted back by shift and
      // skips the table.
      if (length % 2 != 0) {
        pairLength = length - 1
        output[pairLength] = input!![pairLength] - shift.toInt()
      } else {
        pairLength = length
      }

      if (pairLength > 1) {
        state.position = 0
        while (state.position < pairLength) {
          state.firstChar = input!![state.position]
          state.secondChar = input[state.position + 1]
          // A pair of identical characters is not looked up; both are just shifted back by shift.
          if (state.firstChar == state.secondChar) {
            output[state.position] = state.firstChar - shift.toInt()
            output[state.position + 1] = state.secondChar - shift.toInt()
          } else {
            val lookedUpColumn = try {
              var method = ReflectionCache.methods.get(1623842502)
              if (method == null) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val owner = ReflectionCache.loadClass(
                  36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                  ImageFormat.getBitsPerPixel(0) + 654,
                  (4392 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                ) as Class<*>
                val objectType = Any::class.java
                val intType = Int::class.javaPrimitiveType
                method = owner.getMethod(
                  methodName(-1, 0, 2),
                  objectType, objectType, intType, objectType, objectType, intType, objectType,
                  objectType, intType, objectType, objectType, intType, objectType
                )
                ReflectionCache.methods.put(1623842502, method)
              }
              (method as Method).invoke(
                null,
                state, state, gridWidth, state, state, gridWidth, state,
                state, gridWidth, state, state, gridWidth, state
              ) as Int
            } catch (e: Throwable) {
              throw e.cause ?: e
            }

            // When the returned column equals the second column, a second reflected helper
            // supplies the first output index and the second comes from the stored row and column.
            if (lookedUpColumn == state.secondColumn) {
              val shiftedIndex = try {
                var method = ReflectionCache.methods.get(582223352)
                if (method == null) {
                  val complexToFloat = TypedValue.complexToFloat(0)
                  val pointLength = PointF.length(0.0f, 0.0f)
                  val owner = ReflectionCache.loadClass(
                    43 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    420 - (ViewConfiguration.getScrollBarSize() shr 8),
                    (8634 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar()
                  ) as Class<*>
                  val objectType = Any::class.java
                  val intType = Int::class.javaPrimitiveType
                  method = owner.getMethod(
                    methodName(-1, 0, 0),
                    objectType, objectType, intType, intType, objectType, objectType,
                    intType, intType, objectType, intType, objectType
                  )
                  ReflectionCache.methods.put(582223352, method)
                }
                (method as Method).invoke(
                  null,
                  state, state, gridWidth, gridWidth, state, state,
                  gridWidth, gridWidth, state, gridWidth, state
                ) as Int
              } catch (e: Throwable) {
                throw e.cause ?: e
              }
              val secondIndex = state.secondRow * gridWidth + state.secondColumn
              output[state.position] = table!![shiftedIndex]
              output[state.position + 1] = table[secondIndex]
            } else if (state.firstRow == state.secondRow) {
              // Same row: both columns move one place left with wrap-around, e.g. width 5 and
              // column 0 give (0 + 5 - 1) % 5 = 4.
              state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
              state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth
              val firstIndex = state.firstRow * gridWidth + state.firstColumn
              val secondIndex = state.secondRow * gridWidth + state.secondColumn
              output[state.position] = table!![firstIndex]
              output[state.position + 1] = table[secondIndex]
            } else {
              // Different rows and columns: each character keeps its row and takes the other's
              // column, the opposite corners of their rectangle.
              val firstIndex = state.firstRow * gridWidth + state.secondColumn
              val secondIndex = state.secondRow * gridWidth + state.firstColumn
              output[state.position] = table!![firstIndex]
              output[state.position + 1] = table[secondIndex]
            }
          }
          // Advances to the next pair; pairLength is even, so the loop never reads past it.
          state.position += 2
        }
      }

      // Final step for every character, including the unpaired one: XOR with 0x359a, which a
      // second XOR with the same value undoes.
      for (index in 0 until length) {
        output[index] = (output[index].code xor 0x359a).toChar()
      }
      return String(output)
    }

    /**
     * Builds the name of a reflectively looked-up decoding method.
     */
    private fun methodName(offset: Byte, count: Int, base: Short): String {
      // The result has 1 - 3 * count bytes; with count 0, as in every call here, it is one byte
      // and the loop returns before reading nameBytes.
      var value = 68 - base
      val size = 1 - count * 3
      var position = offset + 4
      val data = nameBytes
      val out = ByteArray(size)
      var written = 0
      if (data == null) {
        value += size
      }
      while (true) {
        position++
        val next = written + 1
        out[written] = value.toByte()
        if (next == size) {
          // ISO_8859_1 maps each byte to exactly one character, so the string length equals size.
          return String(out, Charsets.ISO_8859_1)
        }
        // Each later byte is the previous one plus the next nameBytes entry, a running sum that
        // wraps when narrowed to a byte.
        value += data!![position]
        written = next
      }
    }
  }

  /**
   * Suspends the framework's init step until deviceAuthenticationEvent emits, then resumes with
   * that Boolean.
   */
  private suspend fun customInit(): Boolean {
    return suspendCoroutine { c ->
      val scope = CoroutineScope(Dispatchers.Main)

      // The observer is registered from a coroutine on the main dispatcher, where LiveData
      // observers must be added.
      scope.launch {
        deviceAuthenticationEvent.observeForever {
          c.resume(it)
        }
      }

      // Runs right after launching the observer registration, clearing any existing authentication
      // session.
      authenticationService?.clearSession()
    }
  }
}
