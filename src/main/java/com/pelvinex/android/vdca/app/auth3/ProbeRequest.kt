package com.pelvinex.android.vdca.app.auth3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

data class ProbeRequest(
  @JvmField @SerializedName("grant_type") val grantType: String?,
  @JvmField @SerializedName("probes_ref") val probesRefs: List<ProbeRef>,
  @JvmField @SerializedName("data") val data: ProbeDataContact? = null,
  @JvmField @SerializedName("response_type") val responseType: List<String> = listOf(
    decode(null, true, intArrayOf()).intern(),
    decode("", true, intArrayOf()).intern()
  )
) {
  companion object {
    @JvmField
    val nameBytes: ByteArray = byteArrayOf()

    private var charTable: CharArray? = charArrayOf()

    @JvmField
    val GRANT_TYPE_AUTHORIZATION_PROBE: String = decode("", true, intArrayOf()).intern()

    @JvmField
    val GRANT_TYPE_PROBE_REISSUANCE: String = decode("", true, intArrayOf()).intern()

    // Looks up a static method once, caches it and invokes it, rethrowing the underlying cause on failure.
    private fun cachedInvoke(key: Int, resolve: () -> Method, vararg args: Any?): Any? {
      try {
        var method = ReflectionCache.methods[key]
        if (method == null) {
          method = resolve()
          ReflectionCache.methods[key] = method
        }
        return (method as Method).invoke(null, *args)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
    }

    // Decodes an encoded string from the character table using the given offset, length, shift and rotation.
    private fun decode(flagText: String?, reverse: Boolean, params: IntArray): String {
      val flags = flagText?.toByteArray(Charsets.ISO_8859_1)
      val state = DecodeState2()
      val offset = params[0]
      val length = params[1]
      val shift = params[2]
      val rotation = params[3]
      var table = charTable
      if (table != null) {
        val source = table
        val mapped = CharArray(source.size)
        for (index in source.indices) {
          mapped[index] = cachedInvoke(423229220, {
            val complexToFloat = TypedValue.complexToFloat(0)
            val uptimeMillis = SystemClock.uptimeMillis()
            val owner = ReflectionCache.resolveClass(
              (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1) + 35,
              576 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
              (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
            ) as Class<*>
            owner.getMethod(decodeName(0, 6, 0), Int::class.javaPrimitiveType)
          }, source[index].code) as Char
        }
        table = mapped
      }
      var chars = CharArray(length)
      System.arraycopy(table, offset, chars, 0, length)
      if (flags != null) {
        val mapped = CharArray(length)
        state.index = 0
        var previous = '\u0000'
        while (state.index < length) {
          val index = state.index
          val current = chars[state.index]
          if (flags[state.index].toInt() == 1) {
            mapped[index] = cachedInvoke(-1905454141, {
              val owner = ReflectionCache.resolveClass(
                42 - (Process.myTid() shr 22),
                463 - Drawable.resolveOpacity(0, 0),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
              ) as Class<*>
              owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, current.code, previous.code) as Char
          } else {
            mapped[index] = cachedInvoke(-1406121603, {
              val owner = ReflectionCache.resolveClass(
                35 - Gravity.getAbsoluteGravity(0, 0),
                (ViewConfiguration.getScrollBarSize() shr 8) + 138,
                Color.alpha(0).toChar()
              ) as Class<*>
              owner.getMethod(decodeName(0, 1, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, current.code, previous.code) as Char
          }
          previous = mapped[state.index]
          cachedInvoke(1119696765, {
            val owner = ReflectionCache.resolveClass(
              35 - View.MeasureSpec.makeMeasureSpec(0, 0),
              TextUtils.indexOf("", "", 0, 0) + 505,
              (63367 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
            ) as Class<*>
            val nameLength = nameBytes.size.toByte()
            owner.getMethod(decodeName(0, nameLength.toInt(), (nameLength - 4).toByte()), Any::class.java, Any::class.java)
          }, state, state)
        }
        chars = mapped
      }
      if (rotation > 0) {
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val split = length - rotation
        System.arraycopy(copy, 0, chars, split, rotation)
        System.arraycopy(copy, rotation, chars, 0, split)
      }
      if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
          reversed[state.index] = chars[length - state.index - 1]
          state.index = state.index + 1
        }
        chars = reversed
      }
      if (shift > 0) {
        state.index = 0
        while (state.index < length) {
          chars[state.index] = chars[state.index] - params[2]
          state.index = state.index + 1
        }
      }
      return String(chars)
    }

    // Builds a reflective member name from the name byte table.
    private fun decodeName(start: Short, seed: Int, count: Byte): String {
      val source = nameBytes
      var value = 116 - seed
      var position = 3 - start * 3
      val size = 1 - count * 2
      val out = ByteArray(size)
      var index = -1
      val last = size - 1
      while (true) {
        index++
        out[index] = value.toByte()
        position++
        if (index == last) {
          return String(out, Charsets.ISO_8859_1)
        }
        value = -source[position] + value
      }
    }
  }
}
