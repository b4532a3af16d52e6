/*
 * Runs one card-sync step of push provisioning. It first marks the owner's current wallet-store
 * entry active and starts provisioning. It then logs an event whose name and detail are decoded at
 * run time from cipherChars, and passes the request's signed nonce, wrapped by e, to the push
 * client's d method together with the owner. The decoder gets each per-character transform through
 * reflection; each Method is looked up in ReflectionCache under a fixed integer key and stored
 * there after it is first resolved. The companion counters are shared by every instance and are
 * kept in 0..127 by taking them modulo 128.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.mobileEnablement.pushProvisioning.e
import com.pelvinex.mobileEnablement.pushProvisioning.p
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the provisioning owner and the init response whose signed nonce is forwarded during
 * runSuspend.
 */
class CardSyncAction constructor(
  private val owner: LegacyPushProvisioningImpl,
  private val request: VICInitResponse,
) {

  companion object {
    /**
     * Read by decodeName as the byte source for reflective method names.
     */
    @JvmField
    var encodedBytes: ByteArray? = byteArrayOf()
    @JvmField
    var byteSeed: Int = 172
    private var decodeTurn: Int = 0
    private var decodeStep: Int = 1
    private var callTurn: Int = 0
    private var callStep: Int = 1
    /**
     * Source characters that decodeString reads from offset onward, one per output character.
     */
    private var cipherChars: CharArray = charArrayOf()
    /**
     * Passed unchanged as the key argument of the second transform for every character.
     */
    private var cipherKey: Long = 2468594953051203881L

    // Decodes an obfuscated string from cipherChars; the mixing steps are resolved reflectively.
    private fun decodeString(key: Char, length: Int, offset: Int): String {
      // The loop below never increments state.index itself, so it ends only because the advancing
      // call changes the index.
      val state = DecodeState()
      val values = LongArray(length)
      state.index = 0
      while (state.index < length) {
        val turn = decodeStep + 47
        decodeTurn = turn % 128
        val slot = state.index
        // Reads cipherChars at offset plus index, so offset + length must not exceed the array
        // size.
        val source = cipherChars[offset + state.index]
        val mixed = try {
          var method: Any? = ReflectionCache.cache.get(999228525)
          if (method == null) {
            // The class coordinates are arithmetic on platform queries, so they are computed only
            // when the cache misses.
            val owningClass = ReflectionCache.resolveClass(
              35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
              1499 - TextUtils.indexOf("", "", 0, 0),
              (17037 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
            ) as Class<*>
            method = owningClass.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
            ReflectionCache.cache.put(999228525, method)
          }
          (method as Method).invoke(null, source.code) as Long
        } catch (t: Throwable) {
          // Rethrows the cause when there is one, so a failure inside the invoked method surfaces
          // as its own exception.
          throw t.cause ?: t
        }
        // Each character's transform depends on its position, the shared key and the caller's key
        // char.
        val position = state.index.toLong()
        val currentKey = cipherKey
        val decoded = try {
          var method: Any? = ReflectionCache.cache.get(-527659451)
          if (method == null) {
            val owningClass = ReflectionCache.resolveClass(
              35 - Color.blue(0),
              137 - TextUtils.indexOf("", '0', 0),
              (ViewConfiguration.getTouchSlop() shr 8).toChar(),
            ) as Class<*>
            method = owningClass.getMethod(
              decodeName(1, 0, 0),
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
            )
            ReflectionCache.cache.put(-527659451, method)
          }
          (method as Method).invoke(null, mixed, position, currentKey, key.code) as Long
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        values[slot] = decoded
        // moves state.index to the next position
        try {
          var method: Any? = ReflectionCache.cache.get(-1155208053)
          if (method == null) {
            method = (ReflectionCache.resolveClass(
              35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
              View.MeasureSpec.getMode(0) + 1817,
              (53294 - View.MeasureSpec.getSize(0)).toChar(),
            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.cache.put(-1155208053, method)
          }
          (method as Method).invoke(null, state, state)
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
      }
      // The second pass narrows each decoded long to its low 16 bits to form a char.
      val chars = CharArray(length)
      state.index = 0
      while (state.index < length) {
        val turn = decodeTurn + 67
        decodeStep = turn % 128
        chars[state.index] = values[state.index].toInt().toChar()
        // moves state.index to the next position
        try {
          var method: Any? = ReflectionCache.cache.get(-1155208053)
          if (method == null) {
            method = (ReflectionCache.resolveClass(
              (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
              1817 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
              (53294 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.cache.put(-1155208053, method)
          }
          (method as Method).invoke(null, state, state)
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
      }
      return String(chars)
    }

    // Builds a reflective method name from encodedBytes.
    private fun decodeName(seed: Short, size: Byte, start: Short): String {
      // With size 0, length is 1, so the loop writes one byte and returns before reading
      // encodedBytes. Both callers pass size 0.
      var value = seed * 5 + 117
      val length = size * 3 + 1
      var pos = start * 2 + 4
      val data = encodedBytes
      val out = ByteArray(length)
      var index = -1
      val last = length - 1
      // When encodedBytes is null, a result longer than one byte throws at the data!! read.
      if (data == null) {
        value = -value + pos
        pos++
        index = -1
      }
      while (true) {
        index++
        out[index] = value.toByte()
        if (index == last) {
          return String(out, Charsets.ISO_8859_1)
        }
        // Each further byte is the previous value minus the next encoded byte, and bytes map
        // one-to-one to chars through ISO-8859-1.
        value = -data!![pos] + value
        pos++
      }
    }

  }

  suspend fun runSuspend(coroutineScope: CoroutineScope) {
    val entry = callTurn + 21
    callStep = entry % 128
    // Activation runs before startProvisioning, so provisioning starts with the store's current
    // entry set.
    owner.setActive(owner.getWalletStore().current())
    owner.startProvisioning()
    // combineMeasuredStates(0, 0) is 0 and TextUtils.indexOf returns -1 on an empty string, so the
    // event decodes from offset 0.
    val event = decodeString(
      View.combineMeasuredStates(0, 0).toChar(),
      Gravity.getAbsoluteGravity(0, 0) + 17,
      TextUtils.indexOf("", '0', 0) + 1,
    ).intern()
    // While the pid is below 2^22 this reads 19 characters starting at offset 17, directly after
    // the event's characters.
    val detail = decodeString(
      (View.combineMeasuredStates(0, 0) + 60754).toChar(),
      (android.os.Process.myPid() shr 22) + 19,
      View.MeasureSpec.getMode(0) + 17,
    ).intern()
    EventTracker.logEvent(event, detail)
    // Requires the owner to implement p, otherwise the cast throws ClassCastException.
    owner.getPushClient().d(owner as p, e(request.signedNonce))
    val next = callStep + 97
    callTurn = next % 128
    // An odd sum ends the call with NullPointerException after the push call has already been
    // made.
    if (next % 2 != 0) {
      throw NullPointerException()
    }
    val done = callTurn + 97
    callStep = done % 128
    if (done % 2 == 0) {
      throw NullPointerException()
    }
  }

}
