/*
 * Requests the provision details of one payment instrument and returns the parsed response. It
 * builds a path from the app id and instrument id, then adds two headers that both carry the
 * device id. The header names and the URL template come from decodeString. decodeString maps a
 * character table through a method found by reflection, then builds each output character from
 * that table, reading its input from the end. Reflected methods are resolved once and stored in
 * ReflectionCache.methodCache under fixed integer keys. The companion counters are shared mutable
 * state that every decode call rewrites.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.GetProvisionDetailsResponse
import java.lang.reflect.Method

/**
 * The environment and HTTP settings default to the shared SdkConfig client and session, and are
 * handed to RequestHeaders, which supplies environmentConfig and dataProvider.
 */
class PaymentProvisionDetails(
  environmentConfig: EnvironmentConfiguration = SdkConfig.client,
  httpConfiguration: HttpConfiguration = SdkConfig.session
) : RequestHeaders(environmentConfig, httpConfiguration) {

  /**
   * Builds the request from createHttpRequest, adds the headers, and passes the built request to
   * dataProvider.execute, whose ApiResponse is returned as it is.
   */
  suspend fun fetchProvisionDetails(
    deviceId: String,
    paymentInstrumentId: String
  ): ApiResponse<GetProvisionDetailsResponse> {
    // For externalAppId "A" and instrument "P1" the path is
    // "A/paymentInstruments/P1/provisionDetails"; it is used both in the request and after baseUrl
    // in the Endpoint.
    val path =
      "" + environmentConfig.externalAppId + "/paymentInstruments/" + paymentInstrumentId + "/provisionDetails"
    val clientId = CryptoClientRegistry.clientId

    val threadTime = SystemClock.currentThreadTimeMillis()
    // The key is 126 plus the sign of the thread time: below -1 gives 125, exactly -1 gives 126,
    // and anything else gives 127.
    val urlTemplate =
      decodeString(
        "", null, null,
        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 126
      ).intern()
    val request = createHttpRequest(
      urlTemplate, path, clientId = clientId
    ).builder().apply {
      val elapsed = SystemClock.elapsedRealtime()
      // The header name's key follows the sign of elapsedRealtime: a positive value gives 127.
      addHeader(
        decodeString(
          "", null, null,
          (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 126
        ).intern(), deviceId
      )
      // Zero quarter-seconds converts to 0.0 degrees, so this key works out as 127 - 0 = 127.
      val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
      add(
        decodeString(
          "", null, null,
          127 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        ).intern(), deviceId
      )
    }

    // The TypeToken subclass keeps the generic response type at runtime, so execute can
    // deserialize into GetProvisionDetailsResponse.
    val result = dataProvider.execute<GetProvisionDetailsResponse>(
      Endpoint(environmentConfig.baseUrl + path),
      request.build(),
      ProvisionDetailsTypeToken().type
    )
    val step = encodeStep + 1
    encodeIndex = step % 128
    if (step % 2 == 0) {
      throw NullPointerException()
    }
    return result
  }

  companion object {

    /**
     * decodeKey adds its bytes one by one to a running value.
     */
    @JvmField
    val keyBase: ByteArray? = byteArrayOf()

    @JvmField
    val rollingKey = 225

    /**
     * These four counters are rewritten modulo 128 as decoding runs, so they stay in 0..127.
     */
    private var decodeIndex = 0

    private var decodeStep = 1

    private var encodeStep = 0

    private var encodeIndex = 1

    /**
     * SUBTRACT_MODE is checked first, then SWAP_MODE; if both are false, decodeString reads
     * encodedCodes.
     */
    private var SUBTRACT_MODE = true

    private var SWAP_MODE = true

    /**
     * This seed goes to a reflected method, and the Int it returns is subtracted from every
     * decoded character.
     */
    private var offsetSeed = 904479653

    /**
     * When this table is null, the mapping step is skipped, and a later table!! throws.
     */
    private var charSet: CharArray? = charArrayOf()

    /**
     * Each branch walks its input from the last element to the first. It reads a character from
     * the table at an index shifted by key, subtracts mods, and stores the result at the current
     * position. This reverses the input.
     */
    private fun decodeString(
      encodedInput: String?,
      encodedCodes: IntArray?,
      keyString: String?,
      key: Int
    ): String {
      // ISO-8859-1 turns each char of encodedInput into exactly one byte. The subtract branch
      // reads only keyBytes, and the swap branch reads only keyChars.
      val keyChars = keyString?.toCharArray()
      val keyBytes = encodedInput?.toByteArray(charset("ISO-8859-1"))
      val state = DecodeState6()

      var table = charSet
      if (table != null) {
        val source: CharArray = table
        val seed = decodeStep + 33
        decodeIndex = seed % 128
        val length: Int
        val keyArray: CharArray
        if (seed % 2 != 0) {
          length = source.size
          keyArray = CharArray(length)
        } else {
          length = source.size
          keyArray = CharArray(length)
        }

        // Each table character is mapped through a reflectively resolved method
        var index = 0
        // Each table character passes through the cached method and is stored at the same index.
        // After the last index, the new array replaces table.
        while (true) {
          if (index >= length) {
            table = keyArray
            break
          }
          val step = decodeStep + 13
          decodeIndex = step % 128
          if (step % 2 == 0) {
            val charValue: Char
            try {
              val args = arrayOf<Any?>(source[index].code)
              // The first call looks up the owning class through loadClass and the method name
              // through decodeKey, then caches the Method. Later calls reuse the cached one.
              var method = ReflectionCache.methodCache.get(759987564)
              if (method == null) {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val cpuTime = Process.getElapsedCpuTime()
                val owner = ReflectionCache.loadClass(
                  (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 36,
                  1571 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                  (ViewConfiguration.getTouchSlop() shr 8).toChar()
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                decodeKey(0, 0, 0, nameOut)
                method = owner.getMethod(nameOut[0] as String, Int::class.java)
                ReflectionCache.methodCache.put(759987564, method)
              }
              charValue = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
              // Throwing the cause lets the exception from the invoked method surface instead of
              // the reflection wrapper around it.
              throw e.cause ?: e
            }
            keyArray[index] = charValue
            index++
            continue
          }
          val charValue: Char
          try {
            val args = arrayOf<Any?>(source[index].code)
            var method = ReflectionCache.methodCache.get(759987564)
            if (method == null) {
              val first = 36 - View.MeasureSpec.getMode(0)
              val second = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1570
              val elapsed = SystemClock.elapsedRealtime()
              val owner = ReflectionCache.loadClass(
                first,
                second,
                (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
              ) as Class<*>
              val nameOut = arrayOfNulls<Any>(1)
              decodeKey(0, 0, 0, nameOut)
              method = owner.getMethod(nameOut[0] as String, Int::class.java)
              ReflectionCache.methodCache.put(759987564, method)
            }
            charValue = (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          keyArray[index] = charValue
          index /= 0
        }
      }

      // The value is computed once per call and applies to every output character.
      val seedValue = offsetSeed
      val mods: Int
      try {
        val args = arrayOf<Any?>(seedValue)
        var method = ReflectionCache.methodCache.get(-395127224)
        if (method == null) {
          method = (ReflectionCache.loadClass(
            33 - MotionEvent.axisFromString(""),
            (ViewConfiguration.getScrollBarSize() shr 8) + 1783,
            (TextUtils.lastIndexOf("", '0') + 1).toChar()
          ) as Class<*>).getMethod("", Int::class.java)
          ReflectionCache.methodCache.put(-395127224, method)
        }
        mods = (method as Method).invoke(null, *args) as Int
      } catch (e: Throwable) {
        throw e.cause ?: e
      }

      if (SUBTRACT_MODE) {
        state.length = keyBytes!!.size
        val result = CharArray(state.length)
        state.position = 0

        decodeIndex = (decodeStep + 49) % 128

        while (state.position < state.length) {
          // Bytes are signed, so with key 127 a byte of -1 reads table index 126, and a byte of 0
          // reads index 127. The table must be longer than the largest index reached.
          result[state.position] =
            (table!![keyBytes[state.length - 1 - state.position] + key].code - mods).toChar()
          try {
            // The loop never moves state.position itself, so it ends only through this reflected
            // call, which receives state as both arguments.
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methodCache.get(864139522)
            if (method == null) {
              val first = View.resolveSize(0, 0) + 35
              val second = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1852
              val uptime = SystemClock.uptimeMillis()
              method = (ReflectionCache.loadClass(
                first,
                second,
                ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 1).toChar()
              ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
              ReflectionCache.methodCache.put(864139522, method)
            }
            (method as Method).invoke(null, *args)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }

        return String(result)
      } else if (SWAP_MODE) {
        decodeStep = (decodeIndex + 77) % 128
        state.length = keyChars!!.size
        val result = CharArray(state.length)
        state.position = 0

        decodeStep = (decodeIndex + 77) % 128

        while (state.position < state.length) {
          decodeStep = (decodeIndex + 37) % 128

          result[state.position] =
            (table!![keyChars[state.length - 1 - state.position].code - key].code - mods).toChar()
          try {
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methodCache.get(864139522)
            if (method == null) {
              val first = (ViewConfiguration.getLongPressTimeout() shr 16) + 35
              val second = 1852 - Color.green(0)
              val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
              method = (ReflectionCache.loadClass(
                first,
                second,
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
              ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
              ReflectionCache.methodCache.put(864139522, method)
            }
            (method as Method).invoke(null, *args)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }

        return String(result)
      } else {
        // Unlike the other two branches, this loop advances the position itself and does no
        // reflective call.
        var next = 0
        state.length = encodedCodes!!.size
        val result = CharArray(state.length)

        while (true) {
          state.position = next
          if (state.position >= state.length) {
            return String(result)
          }
          result[state.position] =
            (table!![encodedCodes[state.length - 1 - state.position] - key].code - mods).toChar()
          next = state.position + 1
        }
      }
    }

    /**
     * Fills a byte array of keyLength * 4 + 1 bytes. It starts from keyXor * 4 + 71 and adds
     * keyBase[cursor] after each byte, with cursor starting at 4 - keyOffset * 3. With keyLength
     * 0, as in the calls above, the array has one byte and keyBase is never read.
     */
    private fun decodeKey(
      keyOffset: Int,
      keyLength: Int,
      keyXor: Int,
      keyOut0: Array<Any?>
    ) {
      var cursor = 4 - keyOffset * 3
      val desiredSize = keyLength * 4 + 1
      var key = keyXor * 4 + 71
      val value = keyBase
      val scratch = ByteArray(desiredSize)
      var i: Int
      if (value == null) {
        key = desiredSize + key
        cursor++
        i = 0
      } else {
        i = 0
      }

      while (true) {
        val next = i + 1
        scratch[i] = key.toByte()
        if (next == desiredSize) {
          // This String constructor takes a high byte, here 0, so each byte becomes one char with
          // its low 8 bits.
          keyOut0[0] = java.lang.String(scratch, 0)
          return
        }
        key += value!![cursor]
        cursor++
        i = next
      }
    }
  }

  /**
   * An empty subclass, so Gson's TypeToken can capture the GetProvisionDetailsResponse type
   * argument.
   */
  class ProvisionDetailsTypeToken : TypeToken<GetProvisionDetailsResponse>()
}
