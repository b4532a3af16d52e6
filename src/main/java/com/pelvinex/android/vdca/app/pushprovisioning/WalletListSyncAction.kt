/*
 * Runs the wallet-list sync step of push provisioning. It logs an event whose name and detail are
 * decoded at run time, notifies the optional FinishListener, and then passes the supported
 * wallets, wrapped by j, to the push client's c method together with the owner. The decoder copies
 * a seed and a table and perturbs one character of each with the key and the shift. For each
 * payload character it gets indices and mixed values from reflectively resolved methods cached in
 * ReflectionCache, then XORs the result with the companion constants. The parity of the companion
 * counters, shared by all instances, decides whether runSuspend throws.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * The listener is nullable and is invoked at most once per runSuspend call.
 */
class WalletListSyncAction constructor(
  private var listener: FinishListener?,
  private val owner: LegacyPushProvisioningImpl,
  private val wallets: List<VPSupportedWallet>,
) {

  companion object {
    @JvmField
    var encodedBytes: ByteArray? = byteArrayOf()
    @JvmField
    var byteSeed: Int = 198
    private var decodeTurn: Int = 0
    private var decodeStep: Int = 1
    private var callTurn: Int = 0
    private var callStep: Int = 1
    /**
     * cipherKey, cipherInt and cipherChar are each XORed with the same 64-bit mask when every
     * output character is built.
     */
    private var cipherKey: Long = -4608442768760900537L
    private var cipherInt: Int = -583313992
    private var cipherChar: Char = '\u55b8'

    // Decodes an obfuscated string; the mixing steps are resolved reflectively.
    private fun decodeString(seed: String?, key: Char, shift: Int, table: String?, payload: String?): String {
      val turn = decodeStep + 25
      decodeTurn = turn % 128
      // An odd sum throws before any input is read.
      if (turn % 2 != 0) {
        throw NullPointerException()
      }
      val data = payload?.toCharArray()
      val tableChars: CharArray?
      if (table != null) {
        val branch = decodeTurn + 107
        decodeStep = branch % 128
        tableChars = table.toCharArray()
      } else {
        tableChars = null
      }
      // The seed, table and payload are dereferenced with !!, so a null for any of them throws
      // NullPointerException.
      val seedChars = seed?.toCharArray()
      val state = DecodeState7()
      val length = seedChars!!.size
      val work = CharArray(length)
      val tableLength = tableChars!!.size
      val tableCopy = CharArray(tableLength)
      // The loop writes only to work and tableCopy, and reads the payload characters without
      // changing them.
      System.arraycopy(seedChars, 0, work, 0, length)
      System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
      // Only the first seed character is keyed and only table character 2 is shifted, so the table
      // needs at least three characters.
      work[0] = (work[0].code xor key.code).toChar()
      tableCopy[2] = (tableCopy[2].code + shift).toChar()
      val outLength = data!!.size
      val out = CharArray(outLength)
      state.index = 0
      val loopTurn = decodeStep + 23
      decodeTurn = loopTurn % 128
      while (state.index < outLength) {
        // The first call returns an index into tableCopy, and the second returns an index into
        // work.
        val tableIndex = try {
          var method: Any? = ReflectionCache.cache.get(604072804)
          if (method == null) {
            val owningClass = ReflectionCache.resolveClass(
              TextUtils.indexOf("", '0', 0) + 36,
              TextUtils.indexOf("", "") + 540,
              (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
            ) as Class<*>
            method = owningClass.getMethod(decodeName(0, 1, 0), Any::class.java)
            ReflectionCache.cache.put(604072804, method)
          }
          (method as Method).invoke(null, state) as Int
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        val workIndex = try {
          var method: Any? = ReflectionCache.cache.get(-848850641)
          if (method == null) {
            val minVolume = AudioTrack.getMinVolume()
            val classIndex = 35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val classOffset = 1852 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
            val maxVolume = AudioTrack.getMaxVolume()
            method = (ReflectionCache.resolveClass(
              classIndex,
              classOffset,
              ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.cache.put(-848850641, method)
          }
          (method as Method).invoke(null, state) as Int
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        // Reading work at state.index % 4 requires work to have more elements than that remainder.
        val seedStep = work[state.index % 4].code * 32718
        val tableChar = tableCopy[tableIndex]
        // This call returns nothing. Its effect reaches the output through state, whose value
        // field this method never assigns directly.
        try {
          var method: Any? = ReflectionCache.cache.get(615826438)
          if (method == null) {
            val owningClass = ReflectionCache.resolveClass(
              TextUtils.getOffsetBefore("", 0) + 35,
              View.MeasureSpec.makeMeasureSpec(0, 0) + 1009,
              (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
            ) as Class<*>
            method = owningClass.getMethod(
              decodeName(0, 0, 0),
              Any::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
            )
            ReflectionCache.cache.put(615826438, method)
          }
          (method as Method).invoke(null, state, seedStep, tableChar.code)
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        val mixStep = work[workIndex].code * 32718
        val mixChar = tableCopy[tableIndex]
        // The mixed char replaces the table entry at workIndex, so later characters see the
        // updated table.
        val mixed = try {
          var method: Any? = ReflectionCache.cache.get(-180882360)
          if (method == null) {
            method = (ReflectionCache.resolveClass(
              ExpandableListView.getPackedPositionGroup(0L) + 34,
              69 - (ViewConfiguration.getTapTimeout() shr 16),
              (54458 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.cache.put(-180882360, method)
          }
          (method as Method).invoke(null, mixStep, mixChar.code) as Char
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        tableCopy[workIndex] = mixed
        work[workIndex] = state.value
        val index = state.index
        val dataChar = data[state.index]
        // The int and char constants are truncated to 32 and 16 bits before widening, and the
        // final toInt().toChar() keeps only the low 16 bits.
        out[index] = (work[workIndex].code.toLong()
          xor dataChar.code.toLong()
          xor (cipherKey xor 0x4be1c877dd3b55b8L)
          xor (cipherInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
          xor (cipherChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        // The index advances here directly, one payload character per pass.
        state.index++
        val step = decodeTurn + 113
        decodeStep = step % 128
      }
      return String(out)
    }

    // Builds a reflective method name from encodedBytes.
    private fun decodeName(seed: Short, base: Int, count: Short): String {
      val data = encodedBytes
      var value = base + 97
      // A count of 0 gives a one-byte name built without reading encodedBytes, while a positive
      // count makes the array size negative and throws.
      val length = 1 - count * 3
      var pos = seed * 3 + 4
      val out = ByteArray(length)
      val last = length - 1
      var index = 0
      if (data == null) {
        value = -pos + value
        pos++
      }
      while (true) {
        out[index] = value.toByte()
        val following = index + 1
        if (index == last) {
          return String(out, Charsets.ISO_8859_1)
        }
        val step = data!![pos]
        pos++
        index = following
        // As in the byte walk, each byte after the first subtracts the next encoded byte from the
        // running value.
        value = -step + value
      }
    }

  }

  suspend fun runSuspend(coroutineScope: CoroutineScope) {
    val entry = callStep + 29
    callTurn = entry % 128
    // The parity is captured on entry but acted on only at the end, after logging, the listener
    // and the push call have all run.
    val failAfter = entry % 2 != 0
    val start = callStep + 31
    callTurn = start % 128
    // The nested conditionals map a float to its sign, -1, 0 or 1. complexToFloat(0) gives 0, so
    // the key char here is 32071.
    val complexToFloat = TypedValue.complexToFloat(0)
    val event = decodeString(
      "",
      ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 32071).toChar(),
      1924310251 - (ViewConfiguration.getTapTimeout() shr 16),
      "",
      "",
    ).intern()
    val detail = decodeString(
      "",
      (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
      android.os.Process.myTid() shr 22,
      "",
      "",
    ).intern()
    EventTracker.logEvent(event, detail)
    // The listener is notified before the wallets are sent to the push client.
    listener?.onFinished()
    owner.getPushClient().c(owner as p, j(wallets))
    val next = callStep + 23
    callTurn = next % 128
    // An odd sum throws ArithmeticException with a division-style message even though no division
    // takes place.
    if (next % 2 != 0) {
      throw ArithmeticException("/ by zero")
    }
    if (failAfter) {
      throw NullPointerException()
    }
  }

}
