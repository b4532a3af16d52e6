/*
 * Starts the add-card flow from a host activity and assembles the parameters it needs. launch
 * chooses between the cards feature gateway, when FeatureGate reports enrollment, and a direct
 * start of AddCardActivity. openCardsFlow reads a flag and sets the action. It fills in missing
 * user, language and billing-address entries and sets a verification entry, all under keys
 * produced at runtime by decodeString. It then sets up the session and SDK and launches
 * CardsFeatureGateway with an AddCardCallback as error handler. decodeString and decodeName
 * resolve helper methods by reflection through ReflectionCache, and all methods update the
 * object's shared counters.
 */
package com.pelvinex.android.mep.card

import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.content.Intent
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.addEditCard.view.AddCardActivity
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.gateway.createFeatureGateway
import com.pelvinex.android.vdca.app.ek.SdkBootstrap
import com.pelvinex.android.vdca.app.address.HcePaymentHelper
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.billing.BillingAddress
import com.pelvinex.android.vdca.app.cardmodel.CardAction
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.mobileEnablement.featureGateway.CallbackHolder
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import com.pelvinex.mobileEnablement.featureGateway.create
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.CardsFeatureGateway
import java.lang.reflect.Method

object AddCardLauncher {

  @JvmField
  var nameBytes: ByteArray? = byteArrayOf()

  @JvmField
  var nameSeed = 186

  /**
   * Counters reduced modulo 128 after every update; because this is a singleton object, all calls
   * share them.
   */
  private var decodeSteps = 0
  private var decodeTurns = 1
  private var flowSteps = 0
  private var flowTurns = 1
  /**
   * Each of these three values is XORed with the same 64-bit constant inside decodeString and
   * folded into every output character.
   */
  private var keyLong = 5467871839742809528L
  private var keyInt = -583313992
  private var keyChar = '\u6d55'

  @JvmStatic
  @JvmOverloads
  fun launch(
    activity: AppCompatActivity,
    params: GatewayParams? = null,
    callback: ((Bundle?) -> Unit)? = null
  ) {
    val entry = flowTurns + 111
    flowSteps = entry % 128
    var gatewayParams = params
    if (gatewayParams == null) {
      gatewayParams = GatewayParams()
      val step = flowSteps + 73
      flowTurns = step % 128
    }
    // Enrolled users go through openCardsFlow and the method returns; the Intent path below runs
    // only for users who are not enrolled.
    if (FeatureGate.isMepEnrolled()) {
      val step = flowSteps + 121
      flowTurns = step % 128
      openCardsFlow(activity, gatewayParams, callback)
      return
    }
    val intent = Intent(activity, AddCardActivity::class.java)
    // Only the parameters copied into the extras reach AddCardActivity; FLAG_ACTIVITY_SINGLE_TOP
    // reuses an instance already at the top of the task instead of stacking another.
    intent.putExtras(gatewayParams.toBundle())
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    activity.startActivity(intent)
  }

  fun openCardsFlow(
    activity: AppCompatActivity,
    params: GatewayParams,
    callback: ((Bundle?) -> Unit)? = null
  ) {
    val scrollFriction = ViewConfiguration.getScrollFriction()
    val flagSeed = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
    var ownerVerification = false
    val flagShift = -1969024781 + KeyEvent.getDeadChar(0, 0)
    val flagKey = arrayOfNulls<Any>(1)
    decodeString("", flagSeed, flagShift, "\u0000\u0000\u0000\u0000", "", flagKey)
    // The flag is read before any entry is added or overwritten, so AddCardCallback receives the
    // caller's original value.
    val paramsFlag = params.getBoolean((flagKey[0] as String).intern())

    val actionSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
    val actionShift = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1
    val actionKey = arrayOfNulls<Any>(1)
    decodeString("", actionSeed, actionShift, "\u0000\u0000\u0000\u0000", "", actionKey)
    // Written unconditionally, so any action the caller stored under this key is overwritten.
    params.putSerializable((actionKey[0] as String).intern(), CardAction.ADD_CARD)

    val fallback = ""
    val firstSeed = (MotionEvent.axisFromString("") + 1).toChar()
    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    // complexToFraction(0, 0, 0) is 0, so the sign term is 0 and firstShift is -1518055179;
    // userShift below yields the same number because getOffsetBefore at offset 0 returns 0.
    val firstShift = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) - 1518055179
    val firstKey = arrayOfNulls<Any>(1)
    decodeString("", firstSeed, firstShift, "\u0000\u0000\u0000\u0000", "", firstKey)
    // The user id is added only when this entry is null or empty, so a value supplied by the
    // caller is kept; with no current user the entry stays as it was.
    val firstValue = params.getString((firstKey[0] as String).intern()) as CharSequence?
    if (firstValue == null || firstValue.length == 0) {
      val user = AppContainer.getInstance().getAppSettings().getCurrentUser()
      if (user != null) {
        val step = flowSteps + 123
        flowTurns = step % 128
        val userSeed = View.getDefaultSize(0, 0).toChar()
        val userShift = -1518055179 - TextUtils.getOffsetBefore("", 0)
        val userKey = arrayOfNulls<Any>(1)
        decodeString("", userSeed, userShift, "\u0000\u0000\u0000\u0000", "", userKey)
        val key = (userKey[0] as String).intern()
        val userId = user.getUserId()
        params.putString(key, userId)
      } else {
        val step = flowTurns + 49
        flowSteps = step % 128
      }
    }

    val secondSeed = TextUtils.getOffsetBefore("", 0).toChar()
    val secondShift = Drawable.resolveOpacity(0, 0)
    val secondKey = arrayOfNulls<Any>(1)
    decodeString("", secondSeed, secondShift, "\u0000\u0000\u0000\u0000", "", secondKey)
    val secondValue = params.getString((secondKey[0] as String).intern()) as CharSequence?
    val secondMissing: Boolean
    // The language entry is handled like the user id: it is filled only when missing or empty.
    if (secondValue != null && secondValue.length != 0) {
      secondMissing = false
    } else {
      val step = flowSteps + 113
      flowTurns = step % 128
      secondMissing = true
    }
    if (secondMissing) {
      val languageSeed = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
      val elapsedRealtime = SystemClock.elapsedRealtime()
      // elapsedRealtime is positive once the device has been running, giving a sign of 1 and a
      // languageShift of 0.
      val languageShift = 1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
      val languageKey = arrayOfNulls<Any>(1)
      decodeString("", languageSeed, languageShift, "\u0000\u0000\u0000\u0000", "", languageKey)
      val key = (languageKey[0] as String).intern()
      val user = AppContainer.getInstance().getAppSettings().getCurrentUser()
      val currentLanguage = if (user != null) user.getCurrentLanguage() else null
      // Uses the current user's language, or the fallback when there is no user or no language.
      params.putString(key, if (currentLanguage != null) currentLanguage else fallback)
    }

    // Computed before the existence check, so buildCurrentCardDetails runs even when params
    // already holds details.
    val currentCardDetails = buildCurrentCardDetails()
    val detailsSeed = (326 - ImageFormat.getBitsPerPixel(0)).toChar()
    val detailsShift = android.os.Process.myTid() shr 22
    val detailsKey = arrayOfNulls<Any>(1)
    decodeString("", detailsSeed, detailsShift, "\u0000\u0000\u0000\u0000", "", detailsKey)
    // Details are stored only when params has nothing under the details key and an address was
    // found, so a caller-supplied value is never replaced.
    if (params.getSerializable((detailsKey[0] as String).intern()) == null &&
      currentCardDetails != null
    ) {
      val step = flowTurns + 95
      // The parity of the freshly updated counter picks the branch, and each branch computes its
      // own seed and shift for the storage key.
      flowSteps = step % 128
      val storeKey: Any?
      if (step % 2 != 0) {
        val storeSeed = (Drawable.resolveOpacity(0, 0) * 1004).toChar()
        // AudioTrack.getMaxVolume() is 1.0, so the sign term is 1: storeShift is 1 here and 0 in
        // the other branch.
        val maxVolume = AudioTrack.getMaxVolume()
        val storeShift = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) * 1
        val out = arrayOfNulls<Any>(1)
        decodeString("", storeSeed, storeShift, "\u0000\u0000\u0000\u0000", "", out)
        storeKey = out[0]
      } else {
        val storeSeed = (Drawable.resolveOpacity(0, 0) + 327).toChar()
        val maxVolume = AudioTrack.getMaxVolume()
        val storeShift = 1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val out = arrayOfNulls<Any>(1)
        decodeString("", storeSeed, storeShift, "\u0000\u0000\u0000\u0000", "", out)
        storeKey = out[0]
      }
      params.putSerializable((storeKey as String).intern(), currentCardDetails)
    }

    val verificationSeed = View.MeasureSpec.getMode(0).toChar()
    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
    val verificationShift =
      -1439720272 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
    val verificationKey = arrayOfNulls<Any>(1)
    decodeString("", verificationSeed, verificationShift, "\u0000\u0000\u0000\u0000", "", verificationKey)
    val key = (verificationKey[0] as String).intern()
    // ownerVerification becomes true when OTP authentication is supported or, failing that, when
    // card-owner verification is; it stays false only when neither is supported.
    if (!FeatureGate.isFeatureSupported(LaunchFeature.OTP_AUTH)) {
      val step = flowSteps + 113
      flowTurns = step % 128
      if (step % 2 == 0) {
        FeatureGate.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION)
        throw NullPointerException()
      }
      if (FeatureGate.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION)) {
        ownerVerification = true
      }
    } else {
      ownerVerification = true
    }
    // Always written, so a caller-supplied value under this key is overwritten.
    params.putBoolean(key, ownerVerification)
    // The session configuration and SDK initialisation happen before the gateway is created and
    // launched with the completed params.
    AppContainer.getInstance().getSession().setAppConfig(FlowName.MANAGE_CARD)
    SdkBootstrap.initSdk()
    val featureGateway = createFeatureGateway(activity)
    CardsFeatureGateway(featureGateway, create {
      // Receives the flag read at the start, not any value written later, along with the callback
      // and host activity it needs when a result arrives.
      errorHandler = AddCardCallback(paramsFlag, callback, activity)
    }).launch(params)
  }

  /**
   * Returns the billing address of the selected instrument, or null when there is no instrument or
   * it has no address details.
   */
  private fun buildCurrentCardDetails(): BillingAddress? {
    val appSettings = AppContainer.getInstance().getAppSettings()
    var hasCard: Boolean
    // With DeviceInfo2 support, hasCard ends true only when a pay-in-store object exists, reports
    // a non-empty default always-on card and the parity check leaves it set; without support it
    // mirrors HcePaymentHelper.hasStoredUser().
    if (DeviceInfo2.isSupported()) {
      val store = PayInStoreHolder.resolvePayInStore()
      hasCard = true
      if (store != null) {
        val defaultAlwaysOnCard = store.getDefaultAlwaysOnCard()
        if (defaultAlwaysOnCard != null && defaultAlwaysOnCard.length > 0) {
          val step = flowSteps + 113
          flowTurns = step % 128
          if (step % 2 == 0) {
            hasCard = false
          }
        } else {
          hasCard = false
        }
      } else {
        hasCard = false
      }
    } else {
      hasCard = HcePaymentHelper.hasStoredUser()
    }
    // Without NFC payment the primary instrument is used; with it, hasCard selects the instrument
    // whose id is the stored legacy string, otherwise the primary one.
    val instrument = if (!FeatureGate.isNfcPaymentAvailable()) {
      appSettings.getPrimaryInstrument()
    } else {
      val step = flowTurns + 61
      flowSteps = step % 128
      if (hasCard) {
        val legacy = SecurePrefs.getLegacyString()
        appSettings.getInstrumentById(legacy)
      } else {
        appSettings.getPrimaryInstrument()
      }
    }
    // A null instrument gives null address details here and therefore a null result.
    val addressDetails = instrument?.getAddressDetails()
    if (addressDetails != null) {
      val firstName = addressDetails.getAddressName()
      val line1 = addressDetails.getAddressLine1()
      val line2 = addressDetails.getAddressLine2()
      val city = addressDetails.getCity()
      val state = addressDetails.getStateProvinceCode()
      val postalCode = addressDetails.getPostalCode()
      // Arguments go in the order line1, line2, city, state code, postal code, country code.
      val billingAddress = BillingAddress(line1, line2, city, state, postalCode, addressDetails.getCountryCode())
      val step = flowTurns + 51
      flowSteps = step % 128
      return billingAddress
    } else {
      return null
    }
  }

  // Decodes an obfuscated string and stores the result in out[0].
  private fun decodeString(
    key: String?,
    keyMask: Char,
    shift: Int,
    state: String?,
    data: String?,
    out: Array<Any?>
  ) {
    val entry = decodeTurns + 11
    decodeSteps = entry % 128
    if (entry % 2 != 0) {
      throw NullPointerException()
    }
    val dataChars = data?.toCharArray()
    val stateChars: CharArray?
    if (state != null) {
      val step = decodeTurns + 71
      decodeSteps = step % 128
      stateChars = state.toCharArray()
    } else {
      stateChars = null
    }
    val keyChars: CharArray?
    if (key == null) {
      keyChars = null
    } else {
      val step = decodeSteps + 41
      decodeTurns = step % 128
      keyChars = key.toCharArray()
    }
    // Key and state are copied so the masking and per-character updates never touch the caller's
    // strings; state is indexed through positions returned by the reflected calls.
    val cursor = DecodeState7()
    val keyLength = keyChars!!.size
    val keyCopy = CharArray(keyLength)
    val stateLength = stateChars!!.size
    val stateCopy = CharArray(stateLength)
    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
    System.arraycopy(stateChars, 0, stateCopy, 0, stateLength)
    // Only the first key character is masked, and only the third state character is shifted; the
    // Int shift is cut to a Char first, so only its low 16 bits count.
    keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
    stateCopy[2] = (stateCopy[2].code + shift.toChar().code).toChar()
    val length = dataChars!!.size
    val result = CharArray(length)
    cursor.position = 0
    while (true) {
      // Each pass writes one output character at cursor.position, and the loop ends after the last
      // one, so an input of length n takes n passes.
      if (cursor.position >= length) {
        val text = String(result)
        val step = decodeTurns + 75
        decodeSteps = step % 128
        out[0] = text
        return
      }
      val step = decodeSteps + 23
      decodeTurns = step % 128
      val firstIndex = try {
        val args = arrayOf<Any?>(cursor)
        // Each reflected Method is looked up only when the cache has no entry for its id and is
        // stored afterward, so later passes skip the class loading and name building.
        var method = ReflectionCache.cache.get(604072804)
        if (method == null) {
          val owner = ReflectionCache.loadClass(
            (ViewConfiguration.getEdgeSlop() shr 16) + 35,
            View.MeasureSpec.getSize(0) + 540,
            View.getDefaultSize(0, 0).toChar()
          ) as Class<*>
          val low: Byte = 0
          val high = (low + 1).toByte()
          val name = arrayOfNulls<Any>(1)
          decodeName(low.toInt(), high.toShort(), (high - 1).toByte().toInt(), name)
          method = owner.getMethod(name[0] as String, Any::class.java)
          ReflectionCache.cache.put(604072804, method)
        }
        (method as Method).invoke(null, *args) as Int
      } catch (e: Throwable) {
        // Method.invoke wraps exceptions from the target in InvocationTargetException; rethrowing
        // the cause surfaces the original exception.
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      val secondIndex = try {
        val args = arrayOf<Any?>(cursor)
        var method = ReflectionCache.cache.get(-848850641)
        if (method == null) {
          val pointLength = PointF.length(0.0f, 0.0f)
          method = (ReflectionCache.loadClass(
            35 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
            TextUtils.indexOf("", '0', 0) + 1853,
            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
          ) as Class<*>).getMethod("", Any::class.java)
          ReflectionCache.cache.put(-848850641, method)
        }
        (method as Method).invoke(null, *args) as Int
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      // The key slot is chosen by position % 4, so the first four slots are cycled; for example,
      // position 5 reads slot 1.
      val keyMix = keyCopy[cursor.position % 4].code * 32718
      val stateChar = stateCopy[firstIndex]
      // This call receives the cursor, the key product and a state character, and its return value
      // is not used; cursor.current is read after it.
      try {
        val args = arrayOfNulls<Any>(3)
        args[2] = stateChar.code
        args[1] = keyMix
        args[0] = cursor
        var method = ReflectionCache.cache.get(615826438)
        if (method == null) {
          val owner = ReflectionCache.loadClass(
            34 - android.os.Process.getGidForName(""),
            1009 - View.resolveSize(0, 0),
            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
          ) as Class<*>
          val low: Byte = 0
          val same = low
          val name = arrayOfNulls<Any>(1)
          decodeName(low.toInt(), same.toShort(), same.toInt(), name)
          method = owner.getMethod(
            name[0] as String,
            Any::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
          )
          ReflectionCache.cache.put(615826438, method)
        }
        (method as Method).invoke(null, *args)
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      val secondMix = keyCopy[secondIndex].code * 32718
      val secondStateChar = stateCopy[firstIndex]
      val mixedChar = try {
        val args = arrayOfNulls<Any>(2)
        args[1] = secondStateChar.code
        args[0] = secondMix
        var method = ReflectionCache.cache.get(-180882360)
        if (method == null) {
          method = (ReflectionCache.loadClass(
            33 - TextUtils.indexOf("", '0', 0),
            ImageFormat.getBitsPerPixel(0) + 70,
            (54458 - KeyEvent.normalizeMetaState(0)).toChar()
          ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          ReflectionCache.cache.put(-180882360, method)
        }
        (method as Method).invoke(null, *args) as Char
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      // The mixed character replaces the state slot at secondIndex, and the key slot at that index
      // takes cursor.current, so later passes see the updated tables.
      stateCopy[secondIndex] = mixedChar
      keyCopy[secondIndex] = cursor.current
      val index = cursor.position
      // The output character is the data character XORed with the updated key slot and with
      // keyLong, keyInt and keyChar, each first XORed with the same constant; the final toChar()
      // keeps only the low 16 bits.
      val mixed = (dataChars[cursor.position].code xor keyCopy[secondIndex].code).toLong() xor
        (keyLong xor 0x4be1c877dd3b55b8L)
      result[index] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
      // This increment is the only step that moves the loop toward its end.
      cursor.position++
    }
  }

  // Builds a reflective method name from nameBytes and stores it in out[0].
  private fun decodeName(count: Int, start: Short, offset: Int, out: Array<Any?>) {
    // The output is count * 2 + 1 bytes long; with count 0, as both callers pass, one byte is
    // written and the table is never read.
    val size = count * 2 + 1
    val table = nameBytes
    var index = 4 - offset * 4
    var value = start + 97
    val bytes = ByteArray(size)
    var position: Int
    if (table == null) {
      value = size + value
      position = 0
      index++
    } else {
      position = 0
    }
    while (true) {
      bytes[position] = value.toByte()
      position++
      if (position == size) {
        // each byte maps to the char with the same low 8 bits
        out[0] = String(bytes, Charsets.ISO_8859_1)
        return
      }
      // Each later byte is the previous value plus the table entry at index, so the table holds
      // differences between consecutive bytes, and toByte() keeps only the low 8 bits of each sum.
      value += table!![index]
      index++
    }
  }
}
