/*
 * Supplies the content for one navigation destination: an instance holds a NavHostController and
 * ScreenState, and when the navigation host invokes it with an AnimatedContentScope, a back stack
 * entry, a Composer and changed flags, it forwards to a composable lambda that renders
 * StoredCardScreen with those two values. While a composition trace is running, the render step
 * builds its trace section name at runtime through decodeString and wraps the screen in
 * traceEventStart and traceEventEnd. decodeString and decodeConstant live in the companion and
 * share its mutable counters, keys and tables. Helper methods they call are resolved by reflection
 * once and kept in ReflectionCache.methodCache under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.merchant2.StoredCardScreen
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import kotlin.math.sign

/**
 * Lambda<Unit>(4) declares an arity of four to match Function4, so an instance can be passed
 * wherever a four-argument destination content function is expected; the two constructor
 * properties are only read, by renderContent.
 */
internal class NavDestinationContent2(
    private var navController: NavHostController,
    private var screenState: ScreenState,
) : Lambda<Unit>(4), Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

  override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry, p3: Composer?, p4: Int) {
    // The companion counters are stepped by fixed amounts and reduced modulo 128, so starting from
    // guardState 0 this gives 71 and stores guardIndex 71.
    val guard = NavDestinationContent2.Companion.guardState + 71
    NavDestinationContent2.Companion.guardIndex = guard % 128
    val dir = guard % 2 == 0
    @Suppress("UNCHECKED_CAST")
    (content as Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit>).invoke(p1, p2, p3, p4)
    val goingOut = dir
    if (goingOut) {
      throw NullPointerException()
    }
    // After the content returns, guardIndex is stepped into guardState, for example 71 plus 109 is
    // 180, stored as 52.
    val nextIdx = NavDestinationContent2.Companion.guardIndex + 109
    NavDestinationContent2.Companion.guardState = nextIdx % 128
    if (nextIdx % 2 != 0) {
      throw NullPointerException()
    }
  }

  // Composable lambdas are compiled to functions taking the Composer and the changed flags, which is how invoke calls it
  private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> renderContent(scope, entry, currentComposer, 0) }

  /**
   * The composer parameter is not read in the body; changed is only forwarded to traceEventStart
   * as its dirty flags, and -307376674 is the fixed key of the traced group.
   */
  @Composable
  fun renderContent(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer?, changed: Int) {
    val s = NavDestinationContent2.Companion.guardState + 69
    NavDestinationContent2.Companion.guardIndex = s % 128
    val flag = s % 2 != 0
    // The trace name is only built while a trace is in progress, so decodeString and its
    // reflective lookups do not run during ordinary composition.
    if (isTraceInProgress()) {
      val traceIdx = NavDestinationContent2.Companion.guardIndex + 111
      NavDestinationContent2.Companion.guardState = traceIdx % 128
      val traceParity = traceIdx % 2
      // All five arguments come from platform calls on empty or zero inputs and map in order onto
      // decodeString's lookupKey, lenSeed, scale, cursor and salt.
      val keyArg = 65875677 - TextUtils.lastIndexOf("", '0')
      val lenSeedArg = (android.os.Process.getGidForName("") + 1).toShort()
      val scaleArg = View.resolveSize(0, 0).toByte()
      val cursorArg = KeyEvent.getModifierMetaStateMask().toByte() - 395443490
      val saltArg = -696433110 - (ViewConfiguration.getEdgeSlop() shr 16)
      // The single-slot array is an out-parameter: decodeString writes its result String into slot
      // 0, which is then interned.
      val traceName = arrayOfNulls<Any>(1)
      decodeString(keyArg, lenSeedArg, scaleArg, cursorArg, saltArg, traceName)
      traceEventStart(-307376674, changed, -1, (traceName[0] as String).intern())
    }
    // Called between the start and end events so that composing the stored card screen falls
    // inside the traced section.
    StoredCardScreen(navController, screenState)
    if (isTraceInProgress()) {
      val altIdx = NavDestinationContent2.Companion.guardIndex + 123
      NavDestinationContent2.Companion.guardState = altIdx % 128
      val altParity = altIdx % 2
      // Closes the section opened above and runs only under the same isTraceInProgress condition.
      traceEventEnd()
      if (altParity != 0) {
        val crash = 62 / 0
      }
    }
  }

  companion object {
    /**
     * Read by decodeConstant, where null or non-null selects which branch fills its buffer.
     */
    var encodedBytes: ByteArray? = null
    var encodedSeed = 0

    /**
     * Companion properties initialize in textual order, and this block runs before the
     * declarations below it; initConstants only touches the two properties declared above.
     */
    init {
      initConstants()
    }

    /**
     * Stepped by the decode loops and always stored modulo 128.
     */
    private var counter = 0
    private var altCounter = 1
    private var guardState = 0
    private var guardIndex = 1
    /**
     * keyB and keyD are XORed with MASK before use as offsets and lengths; keyC is passed as is to
     * a reflective call.
     */
    private var keyD = 888241896
    private var keyB = -513730916
    private var keyC = -546155828
    /**
     * Starts as an empty, non-null array; shortTable is read only on branches where payload is
     * null.
     */
    private var payload: ByteArray? = byteArrayOf()
    private var shortTable: ShortArray? = null

    /**
     * Operands are widened to Long, XORed and then narrowed with toInt, toByte or toShort, so only
     * the low bits of this constant affect any result.
     */
    private val MASK = 0xb6f9e624c8e3af4aUL.toLong()

    internal fun initConstants() {
      encodedBytes = byteArrayOf()
      encodedSeed = 114
    }

    // Decodes an obfuscated string, resolving helper methods by reflection and caching them.
    private fun decodeString(lookupKey: Int, lenSeed: Short, scale: Byte, cursor: Int, salt: Int, out: Array<Any?>) {
      // A first reflective call turns lookupKey and keyD into the string length; -1 makes the
      // length come from a table instead, and a positive length builds the string one character at
      // a time into sb, which ends up in out[0].
      val state = CipherState()
      val sb = StringBuilder()
      val seed = keyD
      var totalLen: Int
      try {
        val args = arrayOfNulls<Any>(2)
        args[1] = seed
        args[0] = lookupKey
        // On a cache miss the owning class is loaded and the method resolved, then stored under
        // the same key, so later calls skip the lookup; the same key is reused at the second
        // length lookup.
        var method = ReflectionCache.methodCache.get(-1761808452)
        if (method == null) {
          method = (ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 36,
              1713 - TextUtils.indexOf("", ""), ((ViewConfiguration.getEdgeSlop() shr 16) + 12249).toChar()) as Class<*>)
              .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          ReflectionCache.methodCache.put(-1761808452, method)
        }
        // Method.invoke wraps anything the target throws, so the catch rethrows the cause to
        // surface the original exception and rethrows other throwables unchanged.
        totalLen = (method as Method).invoke(null, *args) as Int
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }

      val useShort = totalLen == -1

      if (useShort) {
        // Each byte of payload is run through a reflective one-argument method; the results
        // replace only the local keyArray, never payload itself.
        var keyArray = payload
        if (keyArray != null) {
          val step = counter + 123
          altCounter = step % 128
          val parity = step % 2
          val length = keyArray.size
          val decoded = ByteArray(length)
          for (i in 0 until length) {
            val raw = keyArray[i]
            val byteValue: Byte
            try {
              val args = arrayOf<Any?>(raw.toInt())
              var method = ReflectionCache.methodCache.get(-682599614)
              if (method == null) {
                val classKey = TextUtils.lastIndexOf("", '0', 0) + 36
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val owner = ReflectionCache.loadClass(classKey,
                    174 - elapsedRealtime.sign,
                    (1 - elapsedRealtimeNanos.sign).toChar()) as Class<*>
                val b2: Byte = 0
                val b3: Byte = b2
                val name = arrayOfNulls<Any>(1)
                decodeConstant(b2, b3.toInt(), b3.toShort(), name)
                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-682599614, method)
              }
              byteValue = (method as Method).invoke(null, *args) as Byte
            } catch (e: Throwable) {
              val cause = e.cause
              if (cause != null) {
                throw cause
              }
              throw e
            }
            decoded[i] = byteValue
          }
          keyArray = decoded
        }
        if (keyArray != null) {
          // keyBytes reads payload directly, not the converted keyArray.
          val keyBytes = payload
          val keyBValue = keyB
          val keyIndex: Int
          try {
            val args = arrayOfNulls<Any>(2)
            args[1] = keyBValue
            args[0] = salt
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
              method = (ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() shr 8) + 35,
                  1712 - KeyEvent.getModifierMetaStateMask().toByte(),
                  ((ViewConfiguration.getTouchSlop() shr 8) + 12249).toChar()) as Class<*>)
                  .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
              ReflectionCache.methodCache.put(-1761808452, method)
            }
            keyIndex = (method as Method).invoke(null, *args) as Int
          } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
              throw cause
            }
            throw e
          }
          // The sum is narrowed to a byte, so this fallback length always lies in -128..127; the
          // short-table branch below narrows to a short instead.
          totalLen = ((keyBytes!![keyIndex].toLong() xor MASK).toInt().toByte() +
              (keyD.toLong() xor MASK).toInt()).toByte().toInt()
        } else {
          totalLen = ((shortTable!![salt + (keyB.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
              (keyD.toLong() xor MASK).toInt()).toShort().toInt()
        }
      }

      // A length of zero or less skips building, leaving out[0] as an empty string.
      if (totalLen > 0) {
        // For example, if salt plus the keyB term is 10 and totalLen is 5, the start index is 13,
        // or 14 on the fallback path.
        val advance = salt + totalLen - 2 + (keyB.toLong() xor MASK).toInt()
        val extra: Int
        if (useShort) {
          val step = altCounter + 85
          counter = step % 128
          val parity = step % 2
          extra = 1
        } else {
          extra = 0
        }
        state.index = advance + extra
        val keyCValue = keyC
        val first: Any?
        try {
          val args = arrayOfNulls<Any>(4)
          args[3] = sb
          args[2] = keyCValue
          args[1] = cursor
          args[0] = state
          // The third reflective call receives the state, cursor, keyC and sb and returns a
          // builder, to which the current character is appended as the first one.
          var method = ReflectionCache.methodCache.get(-2088176149)
          if (method == null) {
            val classKey = (ViewConfiguration.getScrollBarSize() shr 8) + 35
            val classOffset = 1114 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val owner = ReflectionCache.loadClass(classKey, classOffset,
                (packedPositionForChild.sign + 1).toChar()) as Class<*>
            val b1: Byte = 0
            val b2: Byte = b1
            val name = arrayOfNulls<Any>(1)
            decodeConstant(b1, b2.toInt(), (b2 + 1).toByte().toShort(), name)
            method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Any::class.java)
            ReflectionCache.methodCache.put(-2088176149, method)
          }
          first = (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        (first as StringBuilder).append(state.current)
        state.previous = state.current

        // Only whether this masked copy is null is used afterwards; the character loop reads
        // payload and applies MASK itself.
        var effectiveKey = payload
        if (effectiveKey != null) {
          val length = effectiveKey.size
          val decoded = ByteArray(length)
          var i = 0
          while (i < length) {
            decoded[i] = (effectiveKey[i].toLong() xor MASK).toInt().toByte()
            i++
            val step = counter + 11
            altCounter = step % 128
            val parity = step % 2
          }
          effectiveKey = decoded
        }
        val hasBytes = effectiveKey != null

        // Count starts at 1 because the first character already exists, so the loop adds totalLen
        // - 1 more, reading the table backwards as index decreases; each character is the previous
        // code plus the narrowed entry-plus-lenSeed XOR scale, for example previous 65 with entry
        // 3, lenSeed 2 and scale 0 gives 70.
        state.count = 1
        while (state.count < totalLen) {
          val step = counter + 45
          altCounter = step % 128
          if (step % 2 == 0) {
            val crash = 31 / 0
            if (!hasBytes) {
              val s1 = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
              state.current = (state.previous.code + ((s1 + lenSeed).toShort().toInt() xor scale.toInt())).toChar()
            } else {
              val b1 = (payload!![state.index--].toLong() xor MASK).toInt().toByte()
              state.current = (state.previous.code + ((b1 + lenSeed).toByte().toInt() xor scale.toInt())).toChar()
            }
          } else if (!hasBytes) {
            val s1 = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
            state.current = (state.previous.code + ((s1 + lenSeed).toShort().toInt() xor scale.toInt())).toChar()
          } else {
            val b1 = (payload!![state.index--].toLong() xor MASK).toInt().toByte()
            state.current = (state.previous.code + ((b1 + lenSeed).toByte().toInt() xor scale.toInt())).toChar()
          }
          sb.append(state.current)
          state.previous = state.current
          state.count++
        }
      }
      out[0] = sb.toString()
    }

    // Rebuilds a reflective method name from encodedBytes by running differences.
    private fun decodeConstant(idx: Byte, scale: Int, shift: Short, out: Array<Any?>) {
      // The length is 1 - 3 * scale, so scale 0 gives one byte, negative scales give longer
      // results, and positive scales make ByteArray throw NegativeArraySizeException.
      val len = 1 - scale * 3
      val prev = shift + 108
      var pos = 4 - idx * 4
      val bb = encodedBytes
      val buf = ByteArray(len)
      val last = len - 1
      run fill@{
        var delta: Int
        var i: Int
        var j: Int
        // With encodedBytes null, slot 0 is not preset to prev; the loop writes pos minus prev
        // into it instead.
        if (bb == null) {
          delta = prev
          i = 0
          j = pos
        } else {
          val firstIdx = 0
          buf[firstIdx] = prev.toByte()
          i = firstIdx + 1
          if (firstIdx == last) {
            return@fill
          }
          delta = bb[pos].toInt()
          j = pos
          pos = prev
        }
        // Each later byte is the previous value minus a delta read forward from encodedBytes, for
        // example starting at 100 with deltas 3 and -2 gives 97 and then 99.
        while (true) {
          j++
          val k = i
          pos += -delta
          buf[k] = pos.toByte()
          i = k + 1
          if (k == last) {
            break
          }
          delta = bb!![j].toInt()
        }
      }
      // Each byte is taken as its unsigned value 0..255 and becomes one character.
      out[0] = buf.map { it.toInt().and(0xFF).toChar() }.joinToString("")
    }
  }
}
