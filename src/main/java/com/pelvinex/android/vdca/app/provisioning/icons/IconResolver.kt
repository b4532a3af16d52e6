/*
 * Maps a wallet provider name and provisioning network to a drawable resource id. resolveIconResId
 * gets two reference names from decodeChars and compares provider against each. decodeChars turns
 * part of charTable into a String through three static methods that it looks up by reflection and
 * caches in ReflectionCache.methodCache. decodeString supplies the names of those methods from
 * decodeKey. The init block runs initKeys and initTables before any decode, and all of this state
 * lives in the singleton, shared by every call.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

object IconResolver {
  /**
   * Given a provider name and push provisioning network, this function will determine an
   * appropriate icon to render.
   */
  fun resolveIconResId(provider: String, pushProvisioningNetwork: String): Int {
    // Provider is checked against the first decoded name, then the second; only a match on the
    // second looks at pushProvisioningNetwork, and a provider matching neither gets the
    // click-to-pay icon.
    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
    val sign = if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1
    val length = 11 - MotionEvent.axisFromString("")
    val start = View.resolveSize(0, 0)
    val first = arrayOfNulls<Any>(1)
    // The key is 1 - sign, so it depends only on whether the global action key timeout is
    // negative, zero or positive; the decoded text is returned in first[0].
    decodeChars((1 - sign).toChar(), length, start, first)
    // Kotlin's == compares String contents, so intern() does not change which branch is taken.
    if (provider == (first[0] as String).intern()) {
      return R.drawable.push_provisioning_wallet_default_merchant_icon
    }
    val secondKey = View.MeasureSpec.getSize(0).toChar()
    val secondLength = View.getDefaultSize(0, 0) + 4
    val secondStart = 12 - View.MeasureSpec.getMode(0)
    val second = arrayOfNulls<Any>(1)
    decodeChars(secondKey, secondLength, secondStart, second)
    if (provider == (second[0] as String).intern()) {
      // cursorB is only ever set to 1, in init, so step is 6 here and cursorA becomes 6; the even
      // case compares the network with the GOOGLE enum constant's name.
      val step = cursorB + 5
      cursorA = step % 128
      if (step % 2 != 0) {
        val isGoogle = pushProvisioningNetwork == PushProvisioningModels.WalletProvider.GOOGLE.name
        val trap = 18 / 0
        if (isGoogle) {
          return R.drawable.push_provisioning_google_pay_icon
        }
      } else if (pushProvisioningNetwork == PushProvisioningModels.WalletProvider.GOOGLE.name) {
        return R.drawable.push_provisioning_google_pay_icon
      }
      // Any other network value, including an empty string, falls through to the bordered Samsung
      // Pay icon.
      val samsungIcon = R.drawable.push_provisioning_samsung_pay_bordered_icon
      // With cursorB at 1, next is 66, so cursorA is left at 66 on return.
      val next = cursorB + 65
      cursorA = next % 128
      if (next % 2 != 0) {
        val trap = 88 / 0
      }
      return samsungIcon
    }
    return R.drawable.push_provisioning_click_to_pay_icon
  }

  /**
   * Byte deltas that decodeString walks; a null key takes a separate path in decodeString that
   * raises the first byte by the output length.
   */
  var decodeKey       : ByteArray? = null
  var decodeSalt    : Int        = 0
  /**
   * decodeChars reads entries at idx plus the loop position, so it needs at least idx + len
   * entries or indexing throws.
   */
  private var charTable     : CharArray      = CharArray(0)
  /**
   * Passed unchanged as the third argument to the mixing method for every character.
   */
  private var hashSeed      : Long           = 0L

  /**
   * counterB is recomputed from counterA on each decodeChars pass; counterA is not written after
   * init, so the per-character step stays 3, which is odd and selects the idx + index path.
   */
  private var counterA: Int = 0
  private var counterB: Int = 1
  private var cursorA: Int = 0
  private var cursorB: Int = 1

  init {
    // initKeys runs first so decodeKey is set before any decodeString call; initTables then fills
    // charTable and hashSeed.
    initKeys()
    counterA = 0
    counterB = 1
    cursorA = 0
    cursorB = 1
    initTables()
    KeyEvent.getModifierMetaStateMask()
    TextUtils.getOffsetBefore("", 0)
    View.MeasureSpec.getSize(0)
    ExpandableListView.getPackedPositionGroup(0L)
    ViewConfiguration.getMinimumFlingVelocity()
    View.MeasureSpec.getMode(0)
    // With cursorB at 1, step is 36 and cursorA becomes 36; an even step picks 18, so the check
    // below is false.
    val step = cursorB + 35
    cursorA = step % 128
    if ((if (step % 2 != 0) 57 else 18) != 18) {
      val nothing: Any? = null
      nothing!!.hashCode()
      throw NullPointerException()
    }
  }

  private fun initTables() {
    charTable = charArrayOf()
    hashSeed = 1500702419055451602L
  }

  // Decodes `len` characters from the char table, starting at `idx`, into out[0].
  private fun decodeChars(key: Char, len: Int, idx: Int, out: Array<Any?>) {
    // Neither loop increments cache.index itself, so each iteration relies on the method invoked
    // with (cache, cache) to advance it.
    val cache = DecodeState()
    val result = LongArray(len)
    cache.index = 0
    while (cache.index < len) {
      val step = counterA + 3
      counterB = step % 128
      if (step % 2 == 0) {
        val i = cache.index
        val enc = charTable[idx % cache.index]
        val raw: Long = try {
          val args = arrayOf<Any?>(enc.code)
          // Lookups are cached by integer key, so the class resolution and name decode happen only
          // on first use; both paths share key 999228525 and must resolve the same method.
          var method = ReflectionCache.methodCache.get(999228525)
          if (method == null) {
            val first = 35 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val length = PointF.length(0.0f, 0.0f)
            val minVolume = AudioTrack.getMinVolume()
            val cls = ReflectionCache.resolveClass(
              first,
              (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1499,
              (17037 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            // With len 0, decodeString writes a single byte, so the method name is one character
            // and decodeKey is never read.
            decodeString(0, 1, 0, name)
            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(999228525, method)
          }
          (method as Method).invoke(null, *args) as Long
        } catch (t: Throwable) {
          // Reflection wraps exceptions thrown by the target, so the cause is rethrown to surface
          // the original error, or the throwable itself if it has no cause.
          throw t.cause ?: t
        }
        val position = cache.index.toLong()
        val seed = hashSeed
        val mixed: Long = try {
          // The arguments are the transformed char, its position, hashSeed and the key's code,
          // matching the (long, long, long, int) signature looked up below.
          val args = arrayOfNulls<Any>(4)
          args[3] = key.code
          args[2] = seed
          args[1] = position
          args[0] = raw
          var method = ReflectionCache.methodCache.get(-527659451)
          if (method == null) {
            val cls = ReflectionCache.resolveClass(
              View.resolveSize(0, 0) + 35,
              138 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
              ExpandableListView.getPackedPositionGroup(0L).toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            decodeString(0, 0, 0, name)
            method = cls.getMethod(
              name[0] as String,
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType
            )
            ReflectionCache.methodCache.put(-527659451, method)
          }
          (method as Method).invoke(null, *args) as Long
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        result[i] = mixed
        try {
          val args = arrayOf<Any?>(cache, cache)
          var method = ReflectionCache.methodCache.get(-1155208053)
          if (method == null) {
            method = (ReflectionCache.resolveClass(
              (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
              (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1817,
              (53294 - View.MeasureSpec.getSize(0)).toChar()
            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methodCache.put(-1155208053, method)
          }
          (method as Method).invoke(null, *args)
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        continue
      }
      val i = cache.index
      // This is the path taken while counterA is 0; for example, idx 12 at position 0 reads entry
      // 12.
      val j = charTable[idx + cache.index]
      val raw: Long = try {
        val args = arrayOf<Any?>(j.code)
        var method = ReflectionCache.methodCache.get(999228525)
        if (method == null) {
          val cls = ReflectionCache.resolveClass(
            ExpandableListView.getPackedPositionType(0L) + 35,
            (android.os.Process.myTid() shr 22) + 1499,
            ((KeyEvent.getMaxKeyCode() shr 16) + 17037).toChar()
          ) as Class<*>
          val name = arrayOfNulls<Any>(1)
          decodeString(0, 1, 0, name)
          method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
          ReflectionCache.methodCache.put(999228525, method)
        }
        (method as Method).invoke(null, *args) as Long
      } catch (t: Throwable) {
        throw t.cause ?: t
      }
      val position = cache.index.toLong()
      val seed = hashSeed
      val mixed: Long = try {
        val args = arrayOfNulls<Any>(4)
        args[3] = key.code
        args[2] = seed
        args[1] = position
        args[0] = raw
        var method = ReflectionCache.methodCache.get(-527659451)
        if (method == null) {
          val cls = ReflectionCache.resolveClass(
            35 - (ViewConfiguration.getScrollBarSize() shr 8),
            TextUtils.lastIndexOf("", '0', 0, 0) + 139,
            KeyEvent.getDeadChar(0, 0).toChar()
          ) as Class<*>
          val name = arrayOfNulls<Any>(1)
          decodeString(0, 0, 0, name)
          method = cls.getMethod(
            name[0] as String,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
          )
          ReflectionCache.methodCache.put(-527659451, method)
        }
        (method as Method).invoke(null, *args) as Long
      } catch (t: Throwable) {
        throw t.cause ?: t
      }
      result[i] = mixed
      try {
        val args = arrayOf<Any?>(cache, cache)
        var method = ReflectionCache.methodCache.get(-1155208053)
        if (method == null) {
          method = (ReflectionCache.resolveClass(
            Color.rgb(0, 0, 0) + 16777251,
            1817 - View.resolveSizeAndState(0, 0, 0),
            (53294 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
          ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
          ReflectionCache.methodCache.put(-1155208053, method)
        }
        (method as Method).invoke(null, *args)
      } catch (t: Throwable) {
        throw t.cause ?: t
      }
    }
    // Second pass: each mixed Long is narrowed through Int to Char, which keeps only its low 16
    // bits.
    val buf = CharArray(len)
    cache.index = 0
    while (cache.index < len) {
      val modeCount = counterA + 81
      counterB = modeCount % 128
      buf[cache.index] = result[cache.index].toInt().toChar()
      try {
        val args = arrayOf<Any?>(cache, cache)
        var method = ReflectionCache.methodCache.get(-1155208053)
        if (method == null) {
          method = (ReflectionCache.resolveClass(
            Color.alpha(0) + 35,
            (ViewConfiguration.getLongPressTimeout() shr 16) + 1817,
            (53294 - View.resolveSize(0, 0)).toChar()
          ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
          ReflectionCache.methodCache.put(-1155208053, method)
        }
        (method as Method).invoke(null, *args)
      } catch (t: Throwable) {
        throw t.cause ?: t
      }
    }
    // out is a one-slot output parameter, so callers read the String from index 0.
    out[0] = String(buf)
  }

  private fun initKeys() {
    decodeKey = ByteArray(0)
    decodeSalt = 237
  }

  // Builds a string of len * 2 + 1 bytes by walking the decode key from idx * 3 + 4.
  private fun decodeString(len: Short, lenB: Short, idx: Short, out: Array<Any?>) {
    val key = decodeKey
    // Each unit of lenB lowers the starting byte by 5, and each unit of idx moves the key cursor 3
    // entries past a base of 4.
    var offset = 122 - lenB * 5
    var pos = idx * 3 + 4
    val total = len * 2 + 1
    val buf = ByteArray(total)
    var i: Int
    if (key == null) {
      pos++
      i = 0
      offset = total + offset
    } else {
      i = 0
    }
    while (true) {
      // Each byte is the start value plus the key deltas read so far, truncated to 8 bits; the
      // loop returns right after the last byte, so a total of n reads n - 1 key entries.
      buf[i] = offset.toByte()
      if (++i == total) {
        // ISO-8859-1 maps each byte to the char with the same unsigned value, so the String has
        // exactly total characters.
        out[0] = String(buf, Charsets.ISO_8859_1)
        return
      }
      val b = key!![pos]
      pos++
      offset = b + offset
    }
  }
}
