/*
 * Sends a PUT to a user's payment-instrument alerts path and returns the data provider's
 * ApiResponse for a Unit payload. The body is what encryptResponse produces from a CardProfile.
 * The request name, one header and one parameter come from decodeString. decodeString turns each
 * input char into a long through a method it looks up by reflection. It caches that Method in
 * ReflectionCache under an integer id, so only the first call loads the class. lookupName rebuilds
 * the reflective member name from lookupBytes as a running sum. The companion counters are static
 * state shared by every instance and are updated on each decode and request.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.buildHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import java.lang.reflect.Method

/**
 * Uses environmentConfig and dataProvider, which are not declared here, and adds no instance state
 * of its own.
 */
class AlertsApi(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

  companion object {
    /**
     * lookupBytes is non-null but empty, so lookupName works only when it needs a single byte and
     * never reads the table.
     */
    @JvmField
    val lookupBytes: ByteArray? = byteArrayOf()
    @JvmField
    val lookupSeed: Int = 130
    private var decodeCounter = 0
    private var decodeToggle = 1
    private var requestCounter = 0
    private var requestToggle = 1
    private val decodeKey = 3717899310065949957L

    // Decodes an encoded string literal into out[0]
    private fun decodeString(source: String?, key: Int, out: Array<Any?>) {
      // The toggle and counter updates here wrap modulo 128 and do not feed into the decoded
      // characters.
      val step = decodeToggle + 95
      var parity = step % 128
      decodeCounter = parity
      val chars: CharArray?
      if (source != null) {
        parity += 43
        decodeToggle = parity % 128
        chars = source.toCharArray()
        val next = decodeCounter + 69
        decodeToggle = next % 128
      } else {
        chars = null
      }
      val state = CharDecodeState()
      state.key = key
      // The !! throws NullPointerException when source is null, so a null source never reaches the
      // decode loop.
      val length = chars!!.size
      val values = LongArray(length)
      state.position = 0
      // There are two phases: this loop stores one long per input char in values, and once
      // position passes the end, the inner pass narrows each long to a Char.
      while (true) {
        if (state.position >= chars.size) {
          val result = CharArray(length)
          state.position = 0
          while (state.position < chars.size) {
            // toInt().toChar() keeps only the low 16 bits of each stored long.
            result[state.position] = values[state.position].toInt().toChar()
            try {
              // The cached method with id 1192222371 gets the state object twice, and nothing else
              // here moves state.position, so both loops end only through this call.
              val args = arrayOf<Any?>(state, state)
              var method = ReflectionCache.methods.get(1192222371)
              if (method == null) {
                val nanos = SystemClock.elapsedRealtimeNanos()
                method = (ReflectionCache.loadClass(36 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                  1887 - (ViewConfiguration.getScrollBarSize() shr 8),
                  (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()) as Class<*>)
                  .getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods.put(1192222371, method)
              }
              (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
              // Rethrows the cause that Method.invoke wrapped, so callers see the target method's
              // own exception instead of the reflection wrapper.
              throw e.cause ?: e
            }
          }
          // The result goes into the out array rather than being returned; callers read out[0] and
          // cast it to String.
          out[0] = String(result)
          return
        }
        val tick = decodeCounter + 107
        decodeToggle = tick % 128
        val index = state.position
        val current = chars[state.position]
        // For each char, its code and the state object (twice) go to the method cached under
        // 459106349, which returns a Long.
        val longValue = try {
          val args = arrayOfNulls<Any>(3)
          args[2] = state
          args[1] = state
          args[0] = current.code
          var method = ReflectionCache.methods.get(459106349)
          if (method == null) {
            val classIndex = 35 - (ViewConfiguration.getTapTimeout() shr 16)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val owner = ReflectionCache.loadClass(classIndex,
              1289 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
              (KeyEvent.normalizeMetaState(0) + 61007).toChar()) as Class<*>
            // Both seeds are zero, so lookupName gets lengthSeed 0, builds a one-byte name from
            // value 114 and never reads lookupBytes.
            val first: Byte = 0
            val second: Byte = first
            val name = arrayOfNulls<Any>(1)
            lookupName(first.toShort(), second.toShort(), second, name)
            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
            ReflectionCache.methods.put(459106349, method)
          }
          (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // The index captured before the reflective call is where the result is stored. The result
        // is masked with decodeKey XORed against a second constant.
        values[index] = longValue xor (decodeKey xor 0x8cdfb8acae1b65aL)
        try {
          val args = arrayOf<Any?>(state, state)
          var method = ReflectionCache.methods.get(1192222371)
          if (method == null) {
            method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
              View.MeasureSpec.getMode(0) + 1887, (Process.myTid() shr 22).toChar()) as Class<*>)
              .getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methods.put(1192222371, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
    }

    // Builds a reflective member name from the lookup table into out[0]
    private fun lookupName(lengthSeed: Short, start: Short, valueSeed: Byte, out: Array<Any?>) {
      var cursor = start * 2 + 4
      // size is 1 - 3 * lengthSeed, so lengthSeed 0 gives exactly one byte and a positive
      // lengthSeed gives a negative size, which ByteArray rejects.
      val size = 1 - lengthSeed * 3
      val source = lookupBytes
      var value = 114 - valueSeed * 2
      val bytes = ByteArray(size)
      var index: Int
      if (source == null) {
        cursor++
        value = size + value
        index = 0
      } else {
        index = 0
      }
      while (true) {
        val nextIndex = index + 1
        bytes[index] = value.toByte()
        if (nextIndex == size) {
          // Uses the String(bytes, hibyte) constructor with hibyte 0, so each char is the byte's
          // low 8 bits.
          out[0] = java.lang.String(bytes, 0).toString()
          return
        }
        // After the first byte, each byte is the previous value plus the table byte at cursor,
        // which starts at start * 2 + 4.
        val next = source!![cursor]
        cursor++
        value += next
        index = nextIndex
      }
    }
  }

  /**
   * The same path string both extends baseUrl for the endpoint and goes to buildHttpRequest with
   * the decoded request name.
   */
  suspend fun updateAlerts(userId: String, paymentInstrumentId: String, cardProfile: CardProfile): ApiResponse<Unit> {
    val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/${userId}/paymentInstruments/${paymentInstrumentId}/alerts/v2"
    val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
    val requestName = arrayOfNulls<Any>(1)
    decodeString("", KeyEvent.getDeadChar(0, 0) + 19661, requestName)

    // Rebuilds the built request through newBuilder, then adds one decoded header with add and one
    // decoded entry with put. Every decoded string is interned.
    this.buildHttpRequest((requestName[0] as String).intern(), path).newBuilder().apply {
      val threadTime = SystemClock.currentThreadTimeMillis()
      val headerNameOut = arrayOfNulls<Any>(1)
      decodeString("", (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 15936, headerNameOut)
      val headerName = (headerNameOut[0] as String).intern()
      val headerValueOut = arrayOfNulls<Any>(1)
      decodeString("", 15649 - Color.alpha(0), headerValueOut)
      add(headerName, (headerValueOut[0] as String).intern())
      val parameterNameOut = arrayOfNulls<Any>(1)
      decodeString("", (ViewConfiguration.getPressedStateDuration() shr 16) + 6977, parameterNameOut)
      val parameterName = (parameterNameOut[0] as String).intern()
      val parameterValueOut = arrayOfNulls<Any>(1)
      decodeString("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 15649, parameterValueOut)
      put(parameterName, (parameterValueOut[0] as String).intern())
    }.also {
      val tick = requestToggle + 13
      requestCounter = tick % 128
      // The return inside also exits updateAlerts with the provider's result. The body is
      // encryptResponse applied to this and cardProfile.
      return dataProvider.executePut(endpoint = endpoint, request = it.build(), body = encryptResponse(this, cardProfile), type = AlertsTypeToken().type)
    }
  }

  /**
   * A subclass of TypeToken so the Unit type argument is kept at runtime for the type passed to
   * executePut.
   */
  class AlertsTypeToken : TypeToken<Unit>()

  }
