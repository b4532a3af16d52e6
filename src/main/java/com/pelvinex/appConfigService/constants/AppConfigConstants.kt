/*
 * Computes the APP_LINKS and APP_CONFIG_CACHE_DIR strings once, when the object is first used, by
 * running a table-based char decoder. The initializer first fills keyBytes, the state counters and
 * the decode table, then calls decodeString for each constant and interns the result. decodeString
 * maps a copy of the table and derives a bias through methods it loads by reflection and caches in
 * ReflectionCache.methodCache, then chooses one of three loops from the mode flags. decodeBytes
 * builds names for those reflective lookups as running sums over keyBytes.
 */
package com.pelvinex.appConfigService.constants

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Class which holds app configuration constants.
 */
object AppConfigConstants {

  /**
   * decodeBytes reads this array for the delta it adds at each step after the first.
   */
  @JvmField
  var keyBytes: ByteArray? = null
  @JvmField
  var keyBase: Int = 0
  @JvmField
  val APP_LINKS: String
  @JvmField
  val APP_CONFIG_CACHE_DIR: String
  /**
   * forwardMode is tested before reverseMode, so when both are set the forward loop runs.
   */
  private var forwardMode: Boolean = false
  private var decodeSeed: Int = 0
  private var reverseMode: Boolean = false
  /**
   * decodeString looks up chars in a mapped copy of this table and never writes the field back.
   */
  private var decodeTable: CharArray? = null
  /**
   * stateA and stateB are kept in 0..127 by % 128; in the reverse loop the parity of their sums
   * picks the start index and the per-character branch.
   */
  private var stateA: Int = 0
  private var stateB: Int = 0
  private var counterA: Int = 0
  private var counterB: Int = 0

  /**
   * initKeyBytes and initTables must run before either decodeString call, because decoding reads
   * keyBytes, decodeTable, decodeSeed and both mode flags.
   */
  init {
    initKeyBytes()
    stateA = 0
    stateB = 1
    counterA = 0
    counterB = 1
    initTables()
    // The decoder writes into a one-slot array; the cast fails if that slot is left unset, and
    // interning makes equal strings share one instance.
    APP_LINKS = run {
      val extraBits = TextUtils.lastIndexOf("", '0', 0, 0) + 128
      val arr = arrayOfNulls<Any>(1)
      decodeString("", null, null,
          extraBits, arr)
      (arr[0] as String).intern()
    }
    // Built the same way as APP_LINKS, except that extraBits comes from the sign of a packed list
    // position plus 128.
    APP_CONFIG_CACHE_DIR = run {
      val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
      val extraBits = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 128
      val arr = arrayOfNulls<Any>(1)
      decodeString("", null, null,
          extraBits, arr)
      (arr[0] as String).intern()
    }
    // Runs after both constants are set; with counterA at 0 this gives counterB = 91.
    counterB = (counterA + 91) % 128
  }

  /**
   * Writes one decoded string to result[0]: str feeds the forward loop, testString the reverse
   * loop and intArray the remaining loop, so the input for the chosen loop must be non-null or its
   * !! assertion throws.
   */
  private fun decodeString(
      str: String?,
      intArray: IntArray?,
      testString: String?,
      extraBits: Int,
      result: Array<Any?>) {
    val testData: CharArray?
    if (testString != null) {
      testData = testString.toCharArray()
      // Every state update stays in 0..127; for example, stateA 0 gives stateB (0 + 113) % 128 =
      // 113.
      stateB = (stateA + 113) % 128
    } else {
      testData = null
    }
    val strBytes: ByteArray?
    if (str != null) {
      strBytes = (str as java.lang.String).getBytes("")
      stateA = (stateB + 17) % 128
    } else {
      strBytes = null
    }

    // Holds the index and length that the reflectively invoked step method reads and advances.
    val dummy = DecodeState6()

    // Map every table entry through a reflectively resolved method; the field keeps the original table
    var table = decodeTable
    if (table != null) {
      val tableSize = table.size
      val newTable = CharArray(tableSize)
      stateA = (stateB + 105) % 128
      for (i in 0 until tableSize) {
        stateA = (stateB + 119) % 128
        newTable[i] = try {
          // The Method is cached under a fixed key, so the class load and name lookup happen only
          // for the first entry and later entries reuse it.
          var method = ReflectionCache.methodCache[759987564]
          if (method == null) {
            val classArg = 35 - ExpandableListView.getPackedPositionChild(0L)
            val uptimeMillis = SystemClock.uptimeMillis()
            val decoderClass = ReflectionCache.loadClass(classArg,
                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1569,
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
            val nameHolder = arrayOfNulls<Any>(1)
            // decodeBytes produces the name of the method to look up.
            decodeBytes(0, 0, 0, nameHolder)
            method = decoderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache[759987564] = method
          }
          (method as Method).invoke(null, table[i].code) as Char
        } catch (error: Throwable) {
          // Reflection wraps a failure inside the invoked method, so its cause is rethrown to
          // surface the original exception; errors from the lookup itself propagate unchanged.
          val cause = error.cause
          if (cause != null) {
            throw cause
          }
          throw error
        }
      }
      table = newTable
    }

    // Offset subtracted from every decoded char
    val startBias = try {
      // Resolved once and cached like the table mapper; invoking it on decodeSeed yields the bias.
      var method = ReflectionCache.methodCache[-395127224]
      if (method == null) {
        method = (ReflectionCache.loadClass(34 - TextUtils.getTrimmedLength(""), 1783 - TextUtils.getOffsetAfter("", 0),
            (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
        ReflectionCache.methodCache[-395127224] = method
      }
      (method as Method).invoke(null, decodeSeed) as Int
    } catch (error: Throwable) {
      val cause = error.cause
      if (cause != null) {
        throw cause
      }
      throw error
    }

    // The forward loop reads strBytes from last to first, so output order is reversed: with length
    // 3, index 0 reads strBytes[2].
    if (forwardMode) {
      dummy.length = strBytes!!.size
      val outBytes = CharArray(dummy.length)

      dummy.index = 0
      while (dummy.index < dummy.length) {
        // Each input byte plus extraBits indexes the table, and startBias is subtracted from the
        // char found there.
        outBytes[dummy.index] = (table!![strBytes[dummy.length - 1 - dummy.index] + extraBits].code - startBias).toChar()
        // This loop never increments index itself; the invoked two-argument method receives the
        // shared state object and must advance it, or the loop does not end.
        try {
          var method = ReflectionCache.methodCache[864139522]
          if (method == null) {
            method = (ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                View.resolveSizeAndState(0, 0, 0) + 1852,
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()) as Class<*>)
                .getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methodCache[864139522] = method
          }
          (method as Method).invoke(null, dummy, dummy)
        } catch (error: Throwable) {
          val cause = error.cause
          if (cause != null) {
            throw cause
          }
          throw error
        }
      }
      result[0] = String(outBytes)
    } else if (reverseMode) {
      // The parity of stateA + 107 picks the start index: stateA 1 gives 108, which is even, so
      // index starts at 1 and position 0 is skipped.
      val next = stateA + 107
      stateB = next % 128
      val outBytes: CharArray
      if (next % 2 == 0) {
        dummy.length = testData!!.size
        outBytes = CharArray(dummy.length)
        dummy.index = 1
      } else {
        dummy.length = testData!!.size
        outBytes = CharArray(dummy.length)
        dummy.index = 0
      }

      while (dummy.index < dummy.length) {
        val step = stateA + 45
        stateB = step % 128
        // On an odd step the input is read in reverse, extraBits is subtracted before the lookup,
        // and the invoked method advances index before continue.
        if (step % 2 != 0) {
          outBytes[dummy.index] = (table!![testData[dummy.length - 1 - dummy.index].code - extraBits].code - startBias).toChar()
          try {
            var method = ReflectionCache.methodCache[864139522]
            if (method == null) {
              val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
              val maxVolume = AudioTrack.getMaxVolume()
              method = (ReflectionCache.loadClass(34
                  - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                  (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1851,
                  (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()) as Class<*>)
                  .getMethod("", Any::class.java, Any::class.java)
              ReflectionCache.methodCache[864139522] = method
            }
            (method as Method).invoke(null, dummy, dummy)
            continue
          } catch (error: Throwable) {
            val cause = error.cause
            if (cause != null) {
              throw cause
            }
            throw error
          }
        }
        outBytes[dummy.index] = (table!![testData[dummy.length / 0 * dummy.index].code * extraBits].code / startBias).toChar()
        try {
          var method = ReflectionCache.methodCache[864139522]
          if (method == null) {
            val classArg = 35 - Color.red(0)
            val secondArg = View.MeasureSpec.makeMeasureSpec(0, 0) + 1852
            val minVolume = AudioTrack.getMinVolume()
            method = (ReflectionCache.loadClass(classArg, secondArg,
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()) as Class<*>)
                .getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methodCache[864139522] = method
          }
          (method as Method).invoke(null, dummy, dummy)
        } catch (error: Throwable) {
          val cause = error.cause
          if (cause != null) {
            throw cause
          }
          throw error
        }
      }

      result[0] = String(outBytes)
    } else {
      // This loop advances index itself through nextIndex and reads intArray from last to first,
      // subtracting extraBits from each value before the table lookup.
      var nextIndex = 0
      dummy.length = intArray!!.size
      val outBytes = CharArray(dummy.length)
      while (true) {
        dummy.index = nextIndex
        if (dummy.index >= dummy.length) {
          break
        }
        // With length 2, index 0 reads intArray[1] and index 1 reads intArray[0].
        outBytes[dummy.index] = (table!![intArray[dummy.length - 1 - dummy.index] - extraBits].code - startBias).toChar()
        nextIndex = dummy.index + 1
      }

      result[0] = String(outBytes)
    }
  }

  /**
   * Sets the seed, both mode flags and the table that decodeString reads; because forwardMode is
   * tested first, the forward loop is the one taken.
   */
  private fun initTables() {
    decodeSeed = 904479343
    reverseMode = true
    forwardMode = true
    decodeTable = charArrayOf()
  }

  /**
   * Builds lengthFactor * 4 + 1 bytes as a running sum: value starts at startFactor * 3 + 71, and
   * each later byte adds the key byte at successive positions starting at offsetFactor * 3 + 4.
   * With all factors 0 the result has one char and no key bytes are read.
   */
  private fun decodeBytes(lengthFactor: Byte, offsetFactor: Short, startFactor: Byte, result: Array<Any?>) {
    var keyPos = offsetFactor * 3 + 4
    val length = lengthFactor * 4 + 1
    val key = keyBytes
    var value = startFactor * 3 + 71
    val outBytes = ByteArray(length)
    val lastIndex = length - 1
    var pos: Int
    // A null key moves the start position one ahead and adds lastIndex to value; it only works
    // when a single byte is produced, since later steps dereference the key.
    if (key == null) {
      pos = 0
      keyPos++
      value = lastIndex + value
    } else {
      pos = 0
    }
    while (true) {
      // toByte keeps only the low 8 bits, so sums above 127 wrap into negative bytes.
      outBytes[pos] = value.toByte()
      if (pos == lastIndex) {
        // Masking with 0xff maps each byte to a char code in 0..255 instead of a negative value.
        result[0] = String(CharArray(outBytes.size) { i -> (outBytes[i].toInt() and 0xff).toChar() })
        return
      }
      pos++
      val delta = key!![keyPos]
      keyPos++
      value += delta
    }
  }

  /**
   * Runs first in the initializer, so keyBytes is set before any decodeBytes call reads it.
   */
  private fun initKeyBytes() {
    keyBytes = byteArrayOf()
    keyBase = 12
  }
}
