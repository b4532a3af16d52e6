/*
 * Sends a DELETE to a user's payment-instrument unload path. The body holds the UnloadFundRequest
 * serialised by JsonHelper. The request name comes from decodeString: StringDecoder.prepare yields
 * a char array, every char from index 4 on is rewritten through a reflectively cached method, and
 * the first four chars are dropped. lookupName builds the reflective member names from lookupBytes
 * as a running difference. The companion counters are static state shared by every instance.
 */
package com.pelvinex.android.vdca.app.payments

import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.Content2 as RequestContent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import java.lang.reflect.Method

class UnloadFundsApi(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

  companion object {
    /**
     * lookupBytes is non-null but empty, so lookupName works only when it needs a single byte.
     */
    @JvmField
    val lookupBytes: ByteArray? = byteArrayOf()
    @JvmField
    val lookupSeed: Int = 155
    private var decodeCounter = 0
    private var decodeToggle = 1
    private var requestCounter = 0
    private var requestToggle = 1
    private val decodeKey = 229073036391452906L

    // Decodes an encoded string literal into out[0]
    private fun decodeString(source: String?, seed: Int, out: Array<Any?>) {
      // The check below reads parity, not the stored toggle. With the initial decodeCounter of 0,
      // parity is 67, which is odd, so the call goes on; an odd decodeCounter would make it even
      // and throw.
      val parity = decodeCounter + 67
      decodeToggle = parity % 128
      if (parity % 2 == 0) {
        throw NullPointerException()
      }
      val chars: CharArray?
      if (source == null) {
        chars = null
      } else {
        chars = source.toCharArray()
        val step = decodeToggle + 31
        decodeCounter = step % 128
      }
      val state = StringDecoder()
      // prepare receives decodeKey XORed with a second constant, the chars and seed. The first
      // four entries of its result act as a repeating mask.
      val decoded = StringDecoder.prepare(decodeKey xor 0xa4845e707fd12647uL.toLong(), chars, seed)
      state.position = 4
      while (state.position < decoded.size) {
        state.offset = state.position - 4
        val index = state.position
        // Each char from index 4 is XORed with the mask char at position % 4; for example, index 6
        // uses decoded[2]. That value, its offset (position - 4) and decodeKey go to the method
        // cached under 95825501, which returns the final Char.
        val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
        val offset = state.offset.toLong()
        val key = decodeKey
        val charValue = try {
          val args = arrayOfNulls<Any>(3)
          args[2] = key
          args[1] = offset
          args[0] = mixed
          var method = ReflectionCache.methods.get(95825501)
          if (method == null) {
            val owner = ReflectionCache.loadClass(35 - TextUtils.lastIndexOf("", '0', 0, 0),
              1533 - Process.getGidForName(""),
              (-1 - TextUtils.indexOf("", '0', 0)).toChar()) as Class<*>
            // lookupSeed 155 AND 5 is 1, so first is 1 and second is -1. lookupName then gets base
            // 1, start -1 and length 0, and builds a one-byte name.
            val first = (lookupSeed and 5).toByte()
            val second = (-first).toByte()
            val name = arrayOfNulls<Any>(1)
            lookupName(first.toShort(), second.toInt(), (second + 1).toByte().toInt(), name)
            method = owner.getMethod(name[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
            ReflectionCache.methods.put(95825501, method)
          }
          (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        decoded[index] = charValue
        // The method cached under 184394216 gets the state twice. The while condition advances
        // only if this call moves state.position.
        try {
          val args = arrayOf<Any?>(state, state)
          var method = ReflectionCache.methods.get(184394216)
          if (method == null) {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val classIndex = 35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
            val classOffset = 540 - (ViewConfiguration.getEdgeSlop() shr 16)
            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
            val owner = ReflectionCache.loadClass(classIndex, classOffset,
              ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) - 1).toChar()) as Class<*>
            // With first 0 and second -1, lookupName gets base 0, start -1 and length 0, which
            // again gives a single byte.
            val first: Byte = 0
            val second = (first - 1).toByte()
            val name = arrayOfNulls<Any>(1)
            lookupName(first.toShort(), second.toInt(), (second + 1).toByte().toInt(), name)
            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
            ReflectionCache.methods.put(184394216, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Drops the four mask chars, so a prepare result of exactly four chars yields an empty
      // string.
      out[0] = String(decoded, 4, decoded.size - 4)
    }

    // Builds a reflective member name from the lookup table into out[0]
    private fun lookupName(base: Short, start: Int, length: Int, out: Array<Any?>) {
      // size is 3 * length + 1, and value starts at base + 118. Each later byte is the previous
      // value minus the next table byte.
      val size = length * 3 + 1
      var value = base + 118
      // cursor is incremented before each read, so the first table read is at start + 5.
      var cursor = start + 4
      val source = lookupBytes
      val bytes = ByteArray(size)
      val last = size - 1
      var index: Int
      if (source == null) {
        // With a null table, the first value is negated and shifted by last before it is stored.
        value = -value + last
        index = 0
      } else {
        index = 0
      }
      while (true) {
        bytes[index] = value.toByte()
        cursor++
        if (index == last) {
          out[0] = java.lang.String(bytes, 0).toString()
          return
        }
        val next = source!![cursor]
        index++
        value = -next + value
      }
    }
  }

  suspend fun unloadFunds(userId: String, paymentInstrumentId: String, request: UnloadFundRequest): ApiResponse<Unit> {
    // Path and endpoint are built from environmentConfig. RequestFactory receives the decoded name
    // and the path alone.
    val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/${userId}/paymentInstruments/${paymentInstrumentId}/unload"
    val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
    val requestName = arrayOfNulls<Any>(1)
    decodeString("", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1, requestName)
    val tick = requestToggle + 43
    requestCounter = tick % 128
    // The body wraps the JSON of request in RequestContent, and UnloadFundsTypeToken gives the
    // expected Unit response type.
    return dataProvider.executeDelete(endpoint = endpoint, request = RequestFactory.createHttpRequest(this, (requestName[0] as String).intern(), path),body = RequestContent(JsonHelper.toJson(request)), type = UnloadFundsTypeToken().type)
  }

  /**
   * A subclass of TypeToken so the Unit type argument survives at runtime for executeDelete.
   */
  class UnloadFundsTypeToken : TypeToken<Unit>()

  }
