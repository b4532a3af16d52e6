/*
 * Handles the result Bundle that the cards feature gateway hands back after an add-card attempt.
 * invoke passes the Bundle to handleResult. handleResult first records a Boolean under a key
 * produced at runtime by decodeString. It then reads a String under a second decoded key and, only
 * when that String is non-empty, forwards the Bundle to the optional callback, opens
 * AfterAddCardActivity and finishes the host activity. decodeString resolves helper methods by
 * reflection through ReflectionCache, builds their names with decodeName, and shares the
 * companion's counters with every instance.
 */
package com.pelvinex.android.mep.card

import android.os.Bundle
import android.text.TextUtils
import android.graphics.PointF
import android.util.TypedValue
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Implements the function type (Bundle?) -> Unit, so an instance can be passed wherever such a
 * lambda is expected; a null paramsFlag is written into the Bundle as false.
 */
internal class AddCardCallback(
  private val paramsFlag: Boolean?,
  private val callback: ((Bundle?) -> Unit)?,
  private val activity: AppCompatActivity
) : (Bundle?) -> Unit {
  /**
   * Every call runs handleResult with the same Bundle; the counter updates around it keep
   * flowSteps and flowTurns within 0..127.
   */
  override fun invoke(result: Bundle?) {
    val entry = flowTurns + 87
    flowSteps = entry % 128
    handleResult(result)
    val exit = flowSteps + 111
    flowTurns = exit % 128
    if (exit % 2 == 0) {
      throw NullPointerException()
    }
  }

  fun handleResult(result: Bundle?) {
    val entry = flowTurns + 81
    flowSteps = entry % 128
    // A null result skips both the write here and the read below, so no activity is started and
    // the callback is not called.
    if (result != null) {
      val length = PointF.length(0.0f, 0.0f)
      // PointF.length(0, 0) is 0, so the sign term is 0 and shift is 1.
      val shift = 1 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
      val out = arrayOfNulls<Any>(1)
      decodeString("", shift, out)
      // intern() yields the canonical instance of the decoded key; Bundle lookups compare keys by
      // equals, so the entry is found either way.
      val key = (out[0] as String).intern()
      val flag = paramsFlag
      val value: Boolean
      if (flag != null) {
        value = flag
        val step = flowSteps + 31
        flowTurns = step % 128
      } else {
        value = false
      }
      // The flag goes into the same Bundle object that is later handed to the callback and to
      // AfterAddCardActivity, so both see it.
      result.putBoolean(key, value)
    }
    val resultValue: String?
    if (result != null) {
      // indexOf returns -1 when the character is not found, and negating it gives a shift of 1.
      val shift = -TextUtils.indexOf("", '0', 0)
      val out = arrayOfNulls<Any>(1)
      decodeString("", shift, out)
      resultValue = result.getString((out[0] as String).intern())
    } else {
      resultValue = null
    }
    // An empty String counts as missing: neither the callback nor the next screen runs.
    if (resultValue != null && resultValue.length != 0) {
      val step = flowTurns + 23
      flowSteps = step % 128
      if (step % 2 != 0) {
        throw NullPointerException()
      }
      // Copied to a local so the null check and the call use the same reference.
      val onResult = callback
      if (onResult != null) {
        onResult.invoke(result)
      }
      // The callback runs before the new activity is started, and finish() then closes the host
      // activity so back navigation does not return to it.
      activity.startActivity(AfterAddCardActivity.createIntent(activity, result))
      activity.finish()
    }
  }

  companion object {
    @JvmField
    var nameBytes: ByteArray? = byteArrayOf()

    @JvmField
    var nameSeed = 30

    /**
     * Counters reduced modulo 128 after each update; decodeSteps and decodeTurns belong to
     * decodeString, while flowSteps and flowTurns belong to result handling.
     */
    private var decodeSteps = 0
    private var decodeTurns = 1
    private var flowSteps = 0
    private var flowTurns = 1
    /**
     * XORed with a constant before it is passed to StringDecoder.decode, and passed unchanged as
     * the third argument of the reflected per-character method.
     */
    private var decodeKey = -3221040406550287602L

    // Decodes an obfuscated string and stores the result in out[0].
    private fun decodeString(data: String?, shift: Int, out: Array<Any?>) {
      val entry = decodeTurns + 7
      decodeSteps = entry % 128
      val chars: CharArray?
      if (entry % 2 == 0) {
        chars = if (data != null) data.toCharArray() else null
      } else {
        // always throws ArithmeticException
        val trap = 24 / 0
        chars = if (data == null) null else data.toCharArray()
      }
      val state = StringDecoder()
      val decoded = StringDecoder.decode(decodeKey xor 0xa4845e707fd12647uL.toLong(), chars, shift)
      state.index = 4
      // Indices 0 to 3 of the decoder output form a four-character prefix: each later character is
      // XORed with prefix[index % 4], and the returned String leaves the prefix out.
      while (state.index < decoded.size) {
        val step = decodeSteps + 53
        decodeTurns = step % 128
        state.offset = state.index - 4
        val position = state.index
        // For example, index 6 is XORed with index 2 and gets offset 2.
        val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
        val offset = state.offset.toLong()
        val key = decodeKey
        val plain = try {
          val args = arrayOfNulls<Any>(3)
          args[2] = key
          args[1] = offset
          args[0] = mixed
          // The Method is looked up only when the cache has no entry for this id, and it is stored
          // afterward so later characters reuse it.
          var method = ReflectionCache.cache.get(95825501)
          if (method == null) {
            val major = 36 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val length = PointF.length(0.0f, 0.0f)
            val owner = ReflectionCache.loadClass(
              major,
              (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1534,
              TextUtils.indexOf("", "", 0, 0).toChar()
            ) as Class<*>
            val low: Byte = -1
            val high = (-low).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeName(low, high.toShort(), (high - 1).toByte().toShort(), name)
            method = owner.getMethod(
              name[0] as String,
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType
            )
            ReflectionCache.cache.put(95825501, method)
          }
          (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          // Method.invoke wraps an exception thrown by the target in InvocationTargetException;
          // rethrowing its cause surfaces the original exception to the caller.
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        // The transformed character replaces the one at the same index before the state is
        // advanced.
        decoded[position] = plain
        try {
          // No shown line in the loop increments state.index, so the loop ends only when this
          // reflected call changes it or an exception escapes.
          val args = arrayOf<Any?>(state, state)
          var method = ReflectionCache.cache.get(184394216)
          if (method == null) {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val major = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34
            val minor = 540 - (ViewConfiguration.getFadingEdgeLength() shr 16)
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val owner = ReflectionCache.loadClass(
              major,
              minor,
              (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
            ) as Class<*>
            val low: Byte = -1
            val high = (low + 1).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeName(low, high.toShort(), high.toShort(), name)
            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
            ReflectionCache.cache.put(184394216, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        val next = decodeSteps + 61
        decodeTurns = next % 128
      }
      // Skips the four-character prefix; an output of exactly four characters gives an empty
      // String.
      out[0] = String(decoded, 4, decoded.size - 4)
    }

    // Builds a reflective method name from nameBytes and stores it in out[0].
    private fun decodeName(low: Byte, start: Short, count: Short, out: Array<Any?>) {
      var value = start + 118
      var index = low + 4
      // The output is 1 - count * 4 bytes long; with count 0, as both callers pass, a single byte
      // is written and the table is never read.
      val size = 1 - count * 4
      val table = nameBytes
      val bytes = ByteArray(size)
      val last = size - 1
      var position: Int
      if (table == null) {
        position = 0
        value = index + value
      } else {
        position = 0
      }
      while (true) {
        index++
        bytes[position] = value.toByte()
        if (position == last) {
          // each byte maps to the char with the same low 8 bits
          out[0] = String(bytes, Charsets.ISO_8859_1)
          return
        }
        // Each later byte is the previous value plus the next table entry, so the table holds
        // differences between consecutive bytes.
        val next = table!![index]
        position++
        value = next + value
      }
    }
  }
}
