package com.pelvinex.android.vdca.app.navigation

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.destinations2.ResultDestination
import com.pelvinex.android.vdca.app.destinations2.ResultScreenDestination
import com.pelvinex.android.vdca.app.destinations2.ScreenDestination
import com.pelvinex.android.vdca.app.destinations2.StartDestination
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object NavGraphRegistry {

  @JvmField
  var keyBytes: ByteArray? = null

  @JvmField
  val keyBytesLength: Int = 15

  private var keyChar: Char = '\u0000'
  private var keyChars: CharArray? = null
  private var counterA: Int = 0
  private var counterB: Int = 0
  private var cursorA: Int = 0
  private var cursorB: Int = 0

  private val navGraph: NavGraph2

  val navGraphValue: NavGraph2 get() {
    val step = cursorB + 13
    cursorA = step % 128
    val remoteValue: NavGraph2
    if (step % 2 == 0) {
      remoteValue = navGraph
    } else {
      remoteValue = navGraph
      // Odd counter values fail on purpose.
      val trap = 65 / 0
    }
    return remoteValue
  }

  fun getNavGraph(): NavGraph2 = navGraphValue

  init {
    initKeyBytes()
    counterA = 0
    counterB = 1
    cursorA = 0
    cursorB = 1
    initKeys()
    val maxVolume = AudioTrack.getMaxVolume()
    navGraph =
      NavGraph2(
        route =
        decodeString(
          (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 9,
          (102 - (ViewConfiguration.getTouchSlop() shr 8)).toByte(),
          ""
        )
          .intern(),
        startRoute = StartDestination,
        destinations =
        listOf(
          ResultScreenDestination,
          StartDestination,
          ResultDestination,
          ScreenDestination
        )
      )
    NavGraph2(
      route =
      decodeString(
        Color.green(0) + 4,
        (View.resolveSize(0, 0) + 24).toByte(),
        ""
      )
        .intern(),
      startRoute = navGraph,
      destinations = emptyList(),
      nestedNavGraphs = listOf(navGraph)
    )
    val check = cursorA + 25
    cursorB = check % 128
    if (check % 2 == 0) {
      throw NullPointerException()
    }
  }

  // Decodes an obfuscated string: digraph substitution over the key table, then an XOR mask.
  private fun decodeString(
    length: Int,
    shift: Byte,
    encoded: String?,
  ): String {
    val entry = counterA + 73
    var step = entry % 128
    counterB = step
    if (entry % 2 == 0) {
      throw NullPointerException()
    }

    val chars: CharArray?
    if (encoded == null) {
      chars = null
    } else {
      step += 89
      counterA = step % 128
      chars = encoded.toCharArray()
    }

    val state = CipherState()
    var table = keyChars
    if (table != null) {
      val size = table.size
      val converted = CharArray(size)
      for (index in 0 until size) {
        val original = table[index]
        val convertedChar = try {
          val args = arrayOf<Any?>(original.code)
          var method = ReflectionCache.cache.get(724723540)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              42 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
              (ViewConfiguration.getWindowTouchSlop() shr 8) + 932,
              (19643 - View.resolveSize(0, 0)).toChar()
            ) as Class<*>
            val start: Byte = 0
            val next = (start + 1).toByte()
            method = cls.getMethod(
              decodeBytes(start.toShort(), next.toInt(), (next - 1).toByte()),
              Int::class.javaPrimitiveType
            )
            ReflectionCache.cache.put(724723540, method)
          }
          (method as Method).invoke(null, *args) as Char
        } catch (error: Throwable) {
          val cause = error.cause
          if (cause != null) {
            throw cause
          }
          throw error
        }
        converted[index] = convertedChar
      }
      table = converted
    }

    val keySource = keyChar
    val gridSize = try {
      val args = arrayOf<Any?>(keySource.code)
      var method = ReflectionCache.cache.get(724723540)
      if (method == null) {
        val mirrorOffset = AndroidCharacter.getMirror('0').code - 6
        val threadTime = SystemClock.currentThreadTimeMillis()
        val origin = PointF.length(0.0f, 0.0f)
        val cls = ReflectionCache.loadClass(
          mirrorOffset,
          (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 931,
          (19643 - (if (origin > 0.0f) 1 else if (origin == 0.0f) 0 else -1)).toChar()
        ) as Class<*>
        val start: Byte = 0
        val next = (start + 1).toByte()
        method = cls.getMethod(
          decodeBytes(start.toShort(), next.toInt(), (next - 1).toByte()),
          Int::class.javaPrimitiveType
        )
        ReflectionCache.cache.put(724723540, method)
      }
      ((method as Method).invoke(null, *args) as Char).code
    } catch (error: Throwable) {
      val cause = error.cause
      if (cause != null) {
        throw cause
      }
      throw error
    }

    val result = CharArray(length)
    val pairLimit: Int
    if (length % 2 != 0) {
      pairLimit = length - 1
      result[pairLimit] = (chars!![pairLimit].code - shift).toChar()
    } else {
      pairLimit = length
    }

    if (pairLimit > 1) {
      state.index = 0
      while (state.index < pairLimit) {
        val loopStep = counterA + 27
        counterB = loopStep % 128
        state.first = chars!![state.index]
        state.second = chars!![state.index + 1]

        if (state.first == state.second) {
          result[state.index] = (state.first.code - shift).toChar()
          result[state.index + 1] = (state.second.code - shift).toChar()
        } else {
          val column = try {
            val args = arrayOf<Any?>(
              state, state, gridSize, state, state, gridSize, state,
              state, gridSize, state, state, gridSize, state
            )
            var method = ReflectionCache.cache.get(1623842502)
            if (method == null) {
              val cls = ReflectionCache.loadClass(
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                653 - (ViewConfiguration.getTapTimeout() shr 16),
                (4392 - TextUtils.getOffsetAfter("", 0)).toChar()
              ) as Class<*>
              val nameSeed = (-keyBytes!![1]).toByte()
              method = cls.getMethod(
                decodeBytes(0, nameSeed.toInt(), (nameSeed - 2).toByte()),
                Any::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Any::class.java
              )
              ReflectionCache.cache.put(1623842502, method)
            }
            (method as Method).invoke(null, *args) as Int
          } catch (error: Throwable) {
            val cause = error.cause
            if (cause != null) {
              throw cause
            }
            throw error
          }

          if (column != state.secondColumn) {
            if (state.firstRow == state.secondRow) {
              val rowStep = counterA + 81
              counterB = rowStep % 128
              state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
              state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
              val firstPosition = state.firstRow * gridSize + state.firstColumn
              val secondPosition = state.secondRow * gridSize + state.secondColumn
              result[state.index] = table!![firstPosition]
              result[state.index + 1] = table!![secondPosition]
            } else {
              val firstPosition = state.firstRow * gridSize + state.secondColumn
              val secondPosition = state.secondRow * gridSize + state.firstColumn
              result[state.index] = table!![firstPosition]
              result[state.index + 1] = table!![secondPosition]
            }
          } else {
            val firstPosition = try {
              val args = arrayOf<Any?>(
                state, state, gridSize, gridSize, state, state,
                gridSize, gridSize, state, gridSize, state
              )
              var method = ReflectionCache.cache.get(582223352)
              if (method == null) {
                val cls = ReflectionCache.loadClass(
                  (ViewConfiguration.getTouchSlop() shr 8) + 43,
                  KeyEvent.keyCodeFromString("") + 420,
                  ((ViewConfiguration.getTouchSlop() shr 8) + 8634).toChar()
                ) as Class<*>
                val start: Byte = 0
                val same = start
                method = cls.getMethod(
                  decodeBytes(start.toShort(), same.toInt(), same),
                  Any::class.java,
                  Any::class.java,
                  Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType,
                  Any::class.java,
                  Any::class.java,
                  Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType,
                  Any::class.java,
                  Int::class.javaPrimitiveType,
                  Any::class.java
                )
                ReflectionCache.cache.put(582223352, method)
              }
              (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
              val cause = error.cause
              if (cause != null) {
                throw cause
              }
              throw error
            }
            val secondPosition = state.secondRow * gridSize + state.secondColumn
            result[state.index] = table!![firstPosition]
            result[state.index + 1] = table!![secondPosition]
          }
        }
        state.index += 2
      }
    }

    val endStep = counterB + 55
    counterA = endStep % 128
    for (position in 0 until length) {
      result[position] = (result[position].code xor 0x359a).toChar()
    }

    return String(result)
  }

  internal fun initKeys() {
    keyChars = charArrayOf()
    keyChar = '\uf193'
  }

  // Builds a Latin-1 string from running sums over keyBytes.
  private fun decodeBytes(
    seed: Short,
    base: Int,
    sizeSeed: Byte,
  ): String {
    val size = 1 - sizeSeed * 3
    var value = 68 - base
    val source = keyBytes
    var position = 4 - seed * 4
    val bytes = ByteArray(size)
    var index: Int
    if (source == null) {
      value += size
      position++
      index = 0
    } else {
      index = 0
    }
    while (true) {
      val next = index + 1
      bytes[index] = value.toByte()
      if (next == size) {
        return String(bytes, Charsets.ISO_8859_1)
      }
      value = source!![position] + value
      position++
      index = next
    }
  }

  internal fun initKeyBytes() {
    keyBytes = byteArrayOf()
  }
}
