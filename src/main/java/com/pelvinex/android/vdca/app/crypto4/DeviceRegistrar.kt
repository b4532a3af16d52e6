/*
 * Drives device registration, enrollment, authentication and token refresh behind the
 * PaymentGateway interface, whose four suspend overrides each forward to one private step. Each
 * step first checks for a Token stored in the CryptoClientRegistry client picked by
 * store.cryptoClientId, and register writes that same slot, so it is the state all steps share.
 * With a pendingRegistration supplied, enrollment is skipped and authentication only records that
 * manager's session key manager. Fixed log texts and one header name come from decryptString,
 * which fills a one-element array that the caller casts to String and interns; buildLookupName
 * supplies method names for decryptString's reflective calls.
 */
package com.pelvinex.android.vdca.app.crypto4

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.auth2.KeyLoader
import com.pelvinex.android.vdca.app.auth2.KeyRotator
import com.pelvinex.android.vdca.app.auth2.TokenService
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto2.DeviceMode
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationDetails
import com.pelvinex.android.vdca.app.crypto3.DeviceEnrollResponse
import com.pelvinex.android.vdca.app.crypto6.ResponseHandler
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.keys3.KeyManager
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.keys3.runSuspend
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation

/**
 * Registers and authenticates the device and keeps its token in the crypto client registry.
 */
internal class DeviceRegistrar(
    private val store: EnvironmentConfiguration,
    private val callback: DeviceRegistration,
    private val gateway: KeyLoader,
    private val client: TokenService,
    private val keyService: KeyRotator,
    private val pendingRegistration: KeyManager.CustomKeyManager?,
) : PaymentGateway {

  /**
   * Runs once at construction, so the custom identifier is set in IdentityStore before any gateway
   * call; a null manager or a null identifier leaves IdentityStore untouched.
   */
  init {
    if (pendingRegistration != null) {
      pendingRegistration.customDeviceIdentifierClient?.let(IdentityStore::setIdentity)
    }
  }

  // A failing lookup counts as no stored device.
  private fun loadStoredDevice(): Token? =
      try {
        // The stored Token is whatever config holds for the configured client id, so a null config
        // and a failing lookup both read as unregistered.
        CryptoClientRegistry.getClient(store.cryptoClientId).config
      } catch (e: Exception) {
        null
      }

  /**
   * Re-reads the registry on every call rather than caching, so a register call is seen by the
   * very next check.
   */
  private fun isDeviceRegistered(): Boolean = loadStoredDevice() != null

  override suspend fun submitPayment(deviceId: String, subjectId: String, clientId: String, keyId: String,
      nonce: String?) =
      storeDevice(deviceId, subjectId, clientId, keyId, nonce)

  override suspend fun fetchToken(deviceId: String, subjectId: String?) =
      enrollDevice(deviceId, subjectId)

  override suspend fun updateEnabled(enabled: Boolean) =
      authenticateDevice(enabled)

  override suspend fun refresh() =
      refreshToken()

  private suspend fun storeDevice(deviceId: String, subjectId: String, clientId: String,
      keyId: String, nonce: String?) {
    // Logged before the registration check, so it appears on both branches.
    HttpLogger.log("deviceAlreadyRegistered $deviceId $subjectId")
    // An unregistered device is handed with all five values to the callback to be stored, and
    // nothing else happens on this path.
    if (!isDeviceRegistered()) {
      callback.storeRegisteredDevice(deviceId, subjectId, clientId, keyId, nonce)
      return
    }
    // A one-element array lets decryptString return its text through the out parameter; slot 0 is
    // always a String when it returns.
    val message = arrayOfNulls<Any>(1)
    decryptString(View.getDefaultSize(0, 0) - 86,
        ((ViewConfiguration.getWindowTouchSlop() shr 8) - 54).toShort(),
        (-97 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(),
        (ViewConfiguration.getLongPressTimeout() shr 16) - 1563693587,
        26431037 - Gravity.getAbsoluteGravity(0, 0), message)
    HttpLogger.log((message[0] as String).intern())
  }

  private suspend fun enrollDevice(deviceId: String, subjectId: String?) {
    // Every call logs this start message before any check.
    val startMessage = arrayOfNulls<Any>(1)
    decryptString(-86 - (ViewConfiguration.getTouchSlop() shr 8),
        (TextUtils.lastIndexOf("", '0', 0) - 25).toShort(),
        ((ViewConfiguration.getLongPressTimeout() shr 16) + 126).toByte(),
        -1563693574 - TextUtils.lastIndexOf("", '0', 0, 0),
        26431093 - (ViewConfiguration.getTapTimeout() shr 16), startMessage)
    HttpLogger.log((startMessage[0] as String).intern())
    // An already registered device stops here after one more log line, so no enrollment request is
    // sent.
    if (isDeviceRegistered()) {
      val registeredMessage = arrayOfNulls<Any>(1)
      decryptString(-86 - (ViewConfiguration.getEdgeSlop() shr 16),
          (Color.blue(0) + 16).toShort(),
          (-72 - TextUtils.lastIndexOf("", '0')).toByte(),
          KeyEvent.getModifierMetaStateMask().toByte() - 1563693572,
          26431107 - (ViewConfiguration.getKeyRepeatDelay() shr 16), registeredMessage)
      HttpLogger.log((registeredMessage[0] as String).intern())
      return
    }
    // With a custom key manager present, enrollment is left out entirely, even for an unregistered
    // device.
    if (pendingRegistration != null) {
      return
    }
    val registerRequest = callback.buildRegistrationRequest(deviceId, subjectId)
    // requireData yields the response payload, and the cast throws ClassCastException if it is not
    // a DeviceEnrollResponse.
    val enrollResponse =
        ResponseHandler.requireData(gateway.loadSubject(registerRequest)) as DeviceEnrollResponse
    callback.handleEnrollResponse(enrollResponse)
  }

  private suspend fun authenticateDevice(enabled: Boolean) {
    // A supplied custom manager takes over authentication: its session key manager, when non-null,
    // is passed to recordDeviceEvent and no request is made.
    if (pendingRegistration != null) {
      pendingRegistration.customSessionKeyManager?.let(callback::recordDeviceEvent)
      return
    }
    // Authentication only runs for a device with no stored Token; a registered one just logs a
    // message.
    if (isDeviceRegistered()) {
      val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
      // The sign of the zoom controls timeout, as -1, 0 or 1, is subtracted from -85 to form the
      // length seed; a timeout of 0 gives -85.
      val lengthSeed = -85 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
      val minVolume = AudioTrack.getMinVolume()
      val message = arrayOfNulls<Any>(1)
      decryptString(lengthSeed,
          ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 9).toShort(),
          (TextUtils.indexOf("", '0') + 117).toByte(),
          TextUtils.indexOf("", "", 0, 0) - 1563693590,
          26431200 - TextUtils.lastIndexOf("", '0', 0), message)
      HttpLogger.log((message[0] as String).intern())
      return
    }
    // The request is always built with false, whatever enabled says.
    val request = callback.buildAuthRequest(false, System.currentTimeMillis())
    // The request timestamp is taken just before building, so it reflects call time, not
    // construction time.
    val response = client.fetchToken(request)
    val details = ResponseHandler.requireResult(response)
    // The cast to ApiResponse.Success throws ClassCastException for any other response kind;
    // requestType supplies the headers read below.
    val metadata = (response as ApiResponse.Success<*>).requestType
    // decryptString writes the header name used to look up a value in the response metadata.
    val key = arrayOfNulls<Any>(1)
    decryptString((ViewConfiguration.getPressedStateDuration() shr 16) - 86,
        (12 - (ViewConfiguration.getLongPressTimeout() shr 16)).toShort(),
        (27 - TextUtils.indexOf("", '0', 0)).toByte(),
        -1563693605 - TextUtils.indexOf("", '0'),
        TextUtils.indexOf("", '0', 0) + 26431253, key)
    // The header value and the result details are handed together to the callback.
    callback.handleAuthResponse(metadata.header((key[0] as String).intern()),
        details)
    // The log line joins the HTTP status code and the details, for example "result = 200 "
    // followed by the details text.
    HttpLogger.log(
        "result = ${
          response.statusCode
        } ${
          details
        }"
    )
  }

  override fun register(token: Token?) {
    // Passing null clears the stored Token, after which isDeviceRegistered returns false.
    CryptoClientRegistry.getClient(store.cryptoClientId).config = token
  }

  private suspend fun refreshToken() {
    val response = keyService.rotateKeys()
    // The cast throws ClassCastException if rotateKeys yields some other payload type.
    val details = ResponseHandler.requireData(response) as DeviceAuthenticationDetails
    // getAccessToken must be non-null or the !! throws NullPointerException before anything is
    // stored; the new Token replaces the old one in the registry.
    register(Token(details.getAccessToken()!!, details.getExpiresIn(), DeviceMode.DEVICE))
  }

  companion object {
    @JvmField val seedBytes: ByteArray? = byteArrayOf()

    @JvmField val seedInt = 34

    /**
     * Read by decryptString only when cipherBytes is null.
     */
    private var cipherShorts: ShortArray? = null
    private val lengthKey = -924602593
    private val indexKey = 915349129
    private val charKey = -1781023427
    private var cipherBytes: ByteArray? = byteArrayOf()
    /**
     * XOR with this 64-bit mask followed by toInt keeps only its low 32 bits, and toByte or
     * toShort keeps fewer still.
     */
    private val decodeMask = 0xb6f9e624c8e3af4auL.toLong()

    /** Decodes an obfuscated string and stores it in [out] at index 0. */
    @JvmStatic
    private fun decryptString(lengthSeed: Int, offset: Short, mask: Byte, charSeed: Int,
        startIndex: Int, out: Array<Any?>) {
      // state carries the read index, the loop position and the current and previous characters
      // across the reflective call and the loop.
      val state = DecodeState4()
      val builder = StringBuilder()
      val lengthKeyValue = lengthKey
      var length = try {
        // The resolved Method is cached under a fixed int key, so the class load and getMethod
        // happen at most once per key; the length lookup below shares this key.
        var method = ReflectionCache.cache.get(-1761808452)
        if (method == null) {
          method = (ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
              Color.green(0) + 1713, (12248 - TextUtils.lastIndexOf("", '0')).toChar()) as Class<*>)
              .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          ReflectionCache.cache.put(-1761808452, method)
        }
        (method as Method).invoke(null, lengthSeed, lengthKeyValue) as Int
      } catch (e: Throwable) {
        // Reflection wraps failures in InvocationTargetException, so the cause is rethrown when
        // present, otherwise the throwable itself.
        throw e.cause ?: e
      }
      // A length of -1 means the real length is read from the data arrays rather than taken from
      // the reflective result.
      val fromCipher = length == -1
      if (fromCipher) {
        // Each byte of cipherBytes is passed through a second reflective method into a new array;
        // cipherBytes itself is not changed.
        var bytes = cipherBytes
        if (bytes != null) {
          val decoded = ByteArray(bytes.size)
          for (index in bytes.indices) {
            val value = bytes[index]
            val transformed = try {
              var method = ReflectionCache.cache.get(-682599614)
              if (method == null) {
                val classKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 35
                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val minVolume = AudioTrack.getMinVolume()
                val owner = ReflectionCache.loadClass(classKey,
                    (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 173,
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()) as Class<*>
                val name = arrayOfNulls<Any>(1)
                // With sizeFactor 0 the built name is a single character.
                buildLookupName(0, 0, 0, name)
                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-682599614, method)
              }
              (method as Method).invoke(null, value.toInt()) as Byte
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            decoded[index] = transformed
          }
          bytes = decoded
        }
        // With bytes present, the length byte is read at an index from the reflective lookup;
        // otherwise it is read from cipherShorts at startIndex plus the masked indexKey.
        length = if (bytes != null) {
          val indexKeyValue = indexKey
          val lookupIndex = try {
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
              val classKey = 35 - KeyEvent.keyCodeFromString("")
              val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
              method = (ReflectionCache.loadClass(classKey,
                  1714 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                  (12249 - Drawable.resolveOpacity(0, 0)).toChar()) as Class<*>)
                  .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
              ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, startIndex, indexKeyValue) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          ((cipherBytes!![lookupIndex].toLong() xor decodeMask).toInt().toByte() +
              (lengthKey.toLong() xor decodeMask).toInt()).toByte().toInt()
        } else {
          ((cipherShorts!![startIndex + (indexKey.toLong() xor decodeMask).toInt()].toLong() xor decodeMask)
              .toInt().toShort() + (lengthKey.toLong() xor decodeMask).toInt()).toShort().toInt()
        }
      }
      // A zero or negative length skips decoding, so out[0] receives an empty string.
      if (length > 0) {
        // Characters are read from this index downward, so it starts at the last one; the
        // fromCipher path adds 1 to step past the length entry.
        state.index = startIndex + length - 2 + (indexKey.toLong() xor decodeMask).toInt() +
            (if (fromCipher) 1 else 0)
        val charKeyValue = charKey
        // The reflective call produces the first character in state.current and returns the
        // StringBuilder it was given.
        val result = try {
          var method = ReflectionCache.cache.get(-2088176149)
          if (method == null) {
            val owner = ReflectionCache.loadClass(View.resolveSize(0, 0) + 35,
                View.getDefaultSize(0, 0) + 1114, Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>
            val name = arrayOfNulls<Any>(1)
            buildLookupName(1, 0, 0, name)
            method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Any::class.java)
            ReflectionCache.cache.put(-2088176149, method)
          }
          (method as Method).invoke(null, state, charSeed, charKeyValue, builder)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        (result as StringBuilder).append(state.current)
        state.previous = state.current
        var bytes = cipherBytes
        if (bytes != null) {
          val decoded = ByteArray(bytes.size)
          for (index in bytes.indices) {
            decoded[index] = (bytes[index].toLong() xor decodeMask).toInt().toByte()
          }
          bytes = decoded
        }
        // Selects the byte array when cipherBytes is non-null, otherwise the short array.
        val useBytes = bytes != null
        state.position = 1
        // Position 0 is the first character already appended, so the loop adds length minus 1
        // more.
        while (state.position < length) {
          if (useBytes) {
            val value = (cipherBytes!![state.index--].toLong() xor decodeMask).toInt().toByte()
            // Each character is the previous one plus (value + offset) XOR mask; for example
            // previous code 65, (value + offset) as a byte equal to 3 and mask 0 give code 68.
            state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
          } else {
            val value = (cipherShorts!![state.index--].toLong() xor decodeMask).toInt().toShort()
            state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
          }
          builder.append(state.current)
          state.previous = state.current
          state.position++
        }
      }
      // Slot 0 always receives a String, empty when length was not positive.
      out[0] = builder.toString()
    }

    /** Builds the name of a reflectively called method and stores it in [out] at index 0. */
    @JvmStatic
    private fun buildLookupName(base: Short, offset: Int, sizeFactor: Int, out: Array<Any?>) {
      // With offset 0 reading starts at index 4 of source.
      var sourceIndex = 4 - offset * 3
      val source = seedBytes
      // A sizeFactor of 0 gives a one-byte name; larger factors make size zero or negative, and
      // the ByteArray constructor throws for a negative size.
      val size = 1 - sizeFactor * 4
      // For base 0 the first byte is 108, for base 1 it is 109.
      var value = base + 108
      val nameBytes = ByteArray(size)
      val last = size - 1
      var index: Int
      // When seedBytes is null, value is set to last plus start instead of base + 108; with
      // sizeFactor 0 that is 0 + 4 = 4.
      if (source == null) {
        val start = sourceIndex
        index = 0
        sourceIndex++
        value = last + start
      } else {
        index = 0
      }
      // Each later byte adds the next source entry to the running value, so bytes after the first
      // are running sums.
      while (true) {
        nameBytes[index] = value.toByte()
        // With size 1, last is 0, so the loop writes one byte and returns on its first pass.
        if (index == last) {
          // ISO_8859_1 maps each byte to the character with the same code, so the name has exactly
          // size characters.
          out[0] = String(nameBytes, Charsets.ISO_8859_1)
          return
        }
        index++
        val step = source!![sourceIndex]
        sourceIndex++
        value += step
      }
    }
  }
}
