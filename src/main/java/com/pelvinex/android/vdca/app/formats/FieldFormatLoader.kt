/*
 * Fetches field-format definitions from a backend and holds a private string decoder that produces
 * the name of the request's query parameter. fetchFieldFormats hands off to requestFieldFormats,
 * which builds the URL from the environment configuration, decodes the parameter name and runs the
 * request through dataProvider with the default headers and a Gson type token. decodeString works
 * through its input two chars at a time over 16 rounds, calling helper methods that are looked up
 * by reflection and cached in ReflectionCache. decodeMethodName builds those helper names from
 * methodNameTable. The companion counters are mutable state shared by every instance and updated
 * on each call, with no locking.
 */
package com.pelvinex.android.vdca.app.formats

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model4.FieldFormatResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Extends RequestHeaders, which supplies environmentConfig, dataProvider and defaultHeaders as
 * used below.
 */
class FieldFormatLoader(
  environmentConfig: EnvironmentConfiguration,
  httpConfig: HttpConfiguration,
) : RequestHeaders(environmentConfig, httpConfig) {

  /**
   * All fields here are shared by every FieldFormatLoader instance for the life of the process.
   */
  companion object {
    /**
     * Read by decodeMethodName as a running list of byte differences that starts at index start +
     * 5.
     */
    @JvmField
    var methodNameTable: ByteArray? = null
    @JvmField
    var methodNameSeed: Int = 0
    /**
     * Each counter pair is advanced as (value + constant) % 128, so values stay in 0..127 and
     * parity picks a branch; for example, branchSeed 1 gives 38, so branchState becomes 38, which
     * is even.
     */
    private var decodeBranchState = 0
    private var decodeBranchSeed = 1
    private var branchState = 0
    private var branchSeed = 1
    /**
     * The round keys feed decodeString's per-round mixing, passed either directly or XORed with a
     * 64-bit constant and cut down to a char.
     */
    private var secondRoundKey = '\u193f'
    private var firstRoundShiftKey = '\u1e48'
    private var firstRoundKey = '\u4aff'
    private var secondRoundShiftKey = '\uafce'

    /**
     * Runs once when the companion class is loaded, so the table is set before any decode call.
     */
    init { initDecodeTable() }

    private fun initDecodeTable() {
      methodNameTable = byteArrayOf()
      methodNameSeed = 150
    }

    /** Decodes [s] pair by pair over 16 rounds and stores the first [length] chars as a String in objArr[0]. */
    private fun decodeString(s: String?, length: Int, objArr: Array<Any?>) {
        if (s.isNullOrEmpty()) { objArr[0] = ""; return } // the hidden data is not in these sources: nothing to decode
      val source: CharArray? = if (s != null) {
        val step = decodeBranchSeed + 65
        decodeBranchState = step % 128
        if (step % 2 != 0) {
          s.toCharArray()
          throw NullPointerException()
        }
        s.toCharArray()
      } else null
      // Cannot be null here, because null and empty input returned earlier.
      val charArray1: CharArray = source!!
      val state = DecodeState5()
      val chars = CharArray(charArray1.size)
      state.index = 0
      val resultesCharArray = CharArray(2)
      // state.index is advanced by the reflected helper after each pair, not in this loop.
      while (state.index < charArray1.size) {
        val step = decodeBranchState + 101
        decodeBranchSeed = step % 128
        // Decreases by 40503 every round and can go negative: 58224 → 17721 → -22782.
        var firstValue = 58224
        if (step % 2 == 0) {
          resultesCharArray[0] = charArray1[state.index]
          resultesCharArray[0] = charArray1[state.index shl 0]
        } else {
          resultesCharArray[0] = charArray1[state.index]
          resultesCharArray[1] = charArray1[state.index + 1]
        }
        var round = 0
        while (true) {
          if (round >= 16) {
            chars[state.index] = resultesCharArray[0]
            chars[state.index + 1] = resultesCharArray[1]
            // Advances the decode state to the next pair
            try {
              val args = arrayOf<Any?>(state, state)
              // The int key caches the looked-up Method, so the class and name resolution runs
              // only on the first miss.
              var method: Any? = ReflectionCache.methodCache[665901706]
              if (method == null) {
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                // For any non-negative thread time, fade duration below 65536 and MeasureSpec size
                // 0, this gives (35, 1499, char 17037), the same arguments as the other two
                // lookups.
                val cls = ReflectionCache.resolveClass(
                  36 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                  1499 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                  (View.MeasureSpec.getSize(0) + 17037).toChar()
                ) as Class<*>
                val first = (methodNameTable!![3] + 1).toByte()
                val second = (first + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeMethodName(first.toShort(), second.toShort(), (second + 1).toByte().toInt(), name)
                // The helper takes two Object parameters and receives the same state object twice.
                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.methodCache[665901706] = method
              }
              (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
              // Reflection wraps the helper's own exceptions, so the cause is rethrown to surface
              // the original error.
              val cause = e.cause
              if (cause != null) {
                throw cause
              }
              throw e
            }
            break
          }
          val firstChar = resultesCharArray[1]
          val secondChar = resultesCharArray[0]
          // The right half is mixed from the left half: (left + firstValue) XOR ((left shl 4) +
          // key), plus left ushr 5, combined by the reflected four-int helper with firstRoundKey.
          val second = (secondChar.code + firstValue) xor
            ((secondChar.code shl 4) + (firstRoundShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
          val right5 = secondChar.code ushr 5
          val bNumberOfByte3: Char = try {
            val args = arrayOf<Any?>(firstChar.code, second, right5, firstRoundKey.code)
            var method: Any? = ReflectionCache.methodCache[430886635]
            if (method == null) {
              // complexToFloat(0) is 0.0f, so the first argument evaluates to 35.
              val complexToFloat = TypedValue.complexToFloat(0)
              val cls = ReflectionCache.resolveClass(
                35 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                1499 - View.combineMeasuredStates(0, 0),
                (17037 - KeyEvent.normalizeMetaState(0)).toChar()
              ) as Class<*>
              val first = (methodNameTable!![3] + 1).toByte()
              val secondByte = (first + 1).toByte()
              val name = arrayOfNulls<Any>(1)
              decodeMethodName(first.toShort(), secondByte.toShort(), secondByte.toInt(), name)
              method = cls.getMethod(
                name[0] as String,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
              )
              ReflectionCache.methodCache[430886635] = method
            }
            (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
              throw cause
            }
            throw e
          }
          // The new right half is used at once as the input to the second half-round, which
          // updates the left half.
          resultesCharArray[1] = bNumberOfByte3
          val firstChar1 = resultesCharArray[0]
          val second1 = (bNumberOfByte3.code + firstValue) xor
            ((bNumberOfByte3.code shl 4) + (secondRoundShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
          val right52 = bNumberOfByte3.code ushr 5
          val numberOfByte4: Char = try {
            val args = arrayOf<Any?>(firstChar1.code, second1, right52, secondRoundKey.code)
            var method: Any? = ReflectionCache.methodCache[430886635]
            if (method == null) {
              val cls = ReflectionCache.resolveClass(
                (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                TextUtils.indexOf("", "") + 1499,
                (Color.blue(0) + 17037).toChar()
              ) as Class<*>
              val first = (methodNameTable!![3] + 1).toByte()
              val secondByte = (first + 1).toByte()
              val name = arrayOfNulls<Any>(1)
              decodeMethodName(first.toShort(), secondByte.toShort(), secondByte.toInt(), name)
              method = cls.getMethod(
                name[0] as String,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
              )
              ReflectionCache.methodCache[430886635] = method
            }
            (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
              throw cause
            }
            throw e
          }
          resultesCharArray[0] = numberOfByte4
          firstValue += -40503
          round++
        }
      }
      // length must not exceed the input size, or the String constructor throws.
      objArr[0] = String(chars, 0, length)
    }

    /** Builds a method name from [methodNameTable] and stores it in objArr[0]. */
    private fun decodeMethodName(start: Short, sizeFactor: Short, offset: Int, objArr: Array<Any?>) {
      // The first output byte is 104 - offset, and each later byte is the previous byte minus the
      // next table entry.
      var value = 104 - offset
      var position = start + 4
      val table = methodNameTable
      // A non-negative size needs sizeFactor ≤ 0; for example, sizeFactor -2 gives 1 + 8 = 9
      // bytes.
      val size = 1 - sizeFactor * 4
      val bytes = ByteArray(size)
      var index = -1
      val last = size - 1
      if (table == null) {
        value = last + -value
      }
      while (true) {
        index++
        bytes[index] = value.toByte()
        position++
        if (index == last) {
          // This String(byte[], int) constructor sets each char's high byte to 0, so each byte
          // maps to one char.
          objArr[0] = java.lang.String(bytes, 0).toString()
          return
        }
        value += -table!![position]
      }
    }
  }

  /**
   * Subclassing captures the generic type at runtime, so Gson can deserialize into
   * FieldFormatResponse.
   */
  class FieldFormatsTypeToken : TypeToken<FieldFormatResponse>()

  /**
   * Returns the response from requestFieldFormats unchanged and advances the shared branch
   * counters around the call.
   */
  suspend fun fetchFieldFormats(endpointKeyId: String): ApiResponse<FieldFormatResponse> {
    val seed = branchSeed + 37
    branchState = seed % 128
    val odd = seed % 2 != 0
    val requestFieldFormats = requestFieldFormats(endpointKeyId)
    if (odd) {
      41 / 0
    }
    val next = branchState + 7
    branchSeed = next % 128
    if (next % 2 == 0) {
      throw NullPointerException()
    }
    return requestFieldFormats
  }

  private suspend fun requestFieldFormats(endpointKeyId: String): ApiResponse<FieldFormatResponse> {
    val additionalPath =
      "${environmentConfig.apiProductPath}/fieldFormats"
    val endpoint = Endpoint("${environmentConfig.baseUrl}/$additionalPath")
    // For any long-press timeout below 65536 ms, the shift gives 0, so length is 7.
    val length = 7 - (ViewConfiguration.getLongPressTimeout() shr 16)
    val decoded = arrayOfNulls<Any>(1)
    decodeString("", length, decoded)
    // The only query parameter maps the decoded name to endpointKeyId.
    val queryParameters = mapOf((decoded[0] as String).intern() to endpointKeyId)
    val type = FieldFormatsTypeToken().type
    // Sends the request with the inherited default headers; the type token tells the provider what
    // to parse the body into.
    val executed = dataProvider.execute<FieldFormatResponse>(endpoint, defaultHeaders, queryParameters, type)
    // Updates the shared counters after the request finishes.
    val seed = branchSeed + 101
    branchState = seed % 128
    val odd = seed % 2 != 0
    return executed
  }
}
