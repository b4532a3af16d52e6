/*
 * Test scenario that answers the wallet-list request with a fixed list built on the device: both
 * the success callback c and the error callback e deliver buildWalletList's result to the
 * observer's c. Every account identifier and label comes from decodeString, which rebuilds text
 * through StringDecoder and two static methods found by reflection and cached in ReflectionCache.
 * Each token carries the provisionStatus given to the constructor, ReadyToProvision by default.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.HttpLogger as ScenarioLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

class WalletsSuccessScenario(
  observer: t,
  var provisionStatus : VPProvisionStatus = VPProvisionStatus.ReadyToProvision
) : ProvisionScenarioBase(observer) {

  /**
   * e prepends this to the logged error with no separator.
   */
  var successPrefix =
    "${h.GetWalletsSuccess}"

  /**
   * The real response is dropped, so the observer's result never depends on what the wrapped call
   * returned.
   */
  override fun c(provisionManager: p, response: j) {
    getObserver().c(provisionManager,
      buildWalletList())

  }

  /**
   * The log line ends with the name of ReadyToProvision itself, not this instance's
   * provisionStatus; the error is then swallowed and reported as a successful list.
   */
  override fun e(provisionManager: p, error: VPError) {
    ScenarioLog.log("${successPrefix}${(error.e())} ${(error.a())}${VPProvisionStatus.ReadyToProvision.name}")
    getObserver().c(provisionManager,
      buildWalletList())

  }

  fun buildWalletList() : j {

    val walletList = ArrayList<VPSupportedWallet>()
    val manufacturer = arrayOfNulls<Any>(1)
    decodeString("", Color.blue(0), manufacturer)
    when {
      // Build's manufacturer is compared with decoded text: a match adds a SamsungPayPushProvision
      // wallet and anything else a GooglePayPushProvision one, so exactly one of the two appears,
      // always first.
      Build.MANUFACTURER == (manufacturer[0] as String).intern() -> {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val providerAccountId = arrayOfNulls<Any>(1)
            decodeString("", 1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1), providerAccountId)
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val walletAccountId = arrayOfNulls<Any>(1)
            decodeString("", if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1, walletAccountId)
            val walletLabel = arrayOfNulls<Any>(1)
            decodeString("", View.getDefaultSize(0, 0), walletLabel)
            // The single token targets the current device with a default VPDeviceDetail, Unknown
            // token status and this scenario's provisionStatus.
            walletList.add(VPSupportedWallet(
                c.SamsungPayPushProvision,
                (providerAccountId[0] as String).intern(),
                (walletAccountId[0] as String).intern(),
                (walletLabel[0] as String).intern(),
                listOf(VPToken(
                  VPDeviceType.CurrentDevice,
                  VPDeviceDetail(),
                  VPTokenStatus.Unknown,
                  provisionStatus))))
      }

              else -> {
              val maxVolume = AudioTrack.getMaxVolume()
              val providerAccountId = arrayOfNulls<Any>(1)
              decodeString("", 1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), providerAccountId)
              val walletAccountId = arrayOfNulls<Any>(1)
              decodeString("", TextUtils.indexOf("", ""), walletAccountId)
              val walletLabel = arrayOfNulls<Any>(1)
              decodeString("", -1 - TextUtils.indexOf("", '0', 0, 0), walletLabel)
              walletList.add(VPSupportedWallet(
                  c.GooglePayPushProvision,
                  (providerAccountId[0] as String).intern(),
                  (walletAccountId[0] as String).intern(),
                  (walletLabel[0] as String).intern(),
                  listOf(VPToken(
                      VPDeviceType.CurrentDevice,
                      VPDeviceDetail(),
                      VPTokenStatus.Unknown,
                      provisionStatus))))
              }

    }

    val providerAccountId = arrayOfNulls<Any>(1)
    decodeString("", ViewConfiguration.getKeyRepeatTimeout() shr 16, providerAccountId)
    val walletAccountId = arrayOfNulls<Any>(1)
    decodeString("", View.MeasureSpec.getSize(0), walletAccountId)
    val walletLabel = arrayOfNulls<Any>(1)
    decodeString("", -1 - KeyEvent.getModifierMetaStateMask().toByte(), walletLabel)
    // Added on every device as the second entry; its token targets VPDeviceType.Web and passes
    // null as the device detail.
    walletList.add(VPSupportedWallet(
      c.VCEHPushProvision,
      (providerAccountId[0] as String).intern(),
      (walletAccountId[0] as String).intern(),
      (walletLabel[0] as String).intern(),
      listOf(VPToken(
          VPDeviceType.Web,
          null,
          VPTokenStatus.Unknown,
          provisionStatus)))
    )
    return j(walletList)
  }

  companion object {
    private val nameBytes: ByteArray? = byteArrayOf()
    /**
     * Used twice: XORed with a second constant as the key for prepare, and unchanged as the third
     * argument of each per-character reflected call.
     */
    private val decodeKey = -4562425327125301301L

    // Decodes an obfuscated string; the result is written to out[0].
    private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
      val chars = encoded?.toCharArray()
      val state = StringDecoder()
      // prepare yields a working char array whose first four entries act as a header; only the
      // entries after them become output.
      val decoded = StringDecoder.prepare(decodeKey xor -0x5b7ba18f802ed9b9L, chars, seed)
      state.index = 4
      while (state.index < decoded.size) {
        state.offset = state.index - 4
        val current = state.index
        // Each body character is XORed with the header character at index % 4, so header entries
        // repeat every four positions; offset is 0 at the first body character.
        val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
        val offset = state.offset.toLong()
        val key = decodeKey
        val decodedChar = try {
          val args = arrayOf<Any?>(mixed, offset, key)
          // The method is resolved on the first call only and then stored under a fixed key, so
          // later characters and later decodeString calls reuse the same Method.
          var method: Any? = ReflectionCache.cache.get(95825501)
          if (method == null) {
            val uptimeMillis = SystemClock.uptimeMillis()
            val owner = ReflectionCache.loadClass(37
                - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                1534 - (ViewConfiguration.getScrollBarSize() shr 8),
                (ViewConfiguration.getEdgeSlop() shr 16).toChar()) as Class<*>
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(0, 1, 0, methodName)
            method = owner.getMethod(methodName[0] as String,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
            ReflectionCache.cache.put(95825501, method)
          }
          (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          // Reflection wraps failures of the invoked method; rethrowing the cause hands the caller
          // the original exception, or the throwable itself when there is none.
          throw e.cause ?: e
        }
        decoded[current] = decodedChar
        try {
          // The same StringDecoder is passed twice; nothing else in this loop changes state.index,
          // so the loop ends only if this call advances it.
          val args = arrayOf<Any?>(state, state)
          var method: Any? = ReflectionCache.cache.get(184394216)
          if (method == null) {
            val owner = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 36,
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 540,
                (ViewConfiguration.getEdgeSlop() shr 16).toChar()) as Class<*>
            val methodName = arrayOfNulls<Any>(1)
            decodeMethodName(0, 0, 0, methodName)
            method = owner.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
            ReflectionCache.cache.put(184394216, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Dropping the four header characters leaves decoded.size - 4 characters.
      out[0] = String(decoded, 4, decoded.size - 4)
    }

    // Builds a reflected method name from nameBytes; the result is written to out[0].
    private fun decodeMethodName(lengthSeed: Int, charSeed: Int, indexSeed: Short, out: Array<Any?>) {
      // Starts from charSeed + 118 and adds successive nameBytes entries from index onward; with
      // lengthSeed 0, as both callers pass, length is 1, so the loop returns after the first byte
      // without reading the table.
      val length = 1 - lengthSeed * 4
      val table = nameBytes
      var index = 4 - indexSeed * 2
      var value = charSeed + 118
      val result = ByteArray(length)
      val last = length - 1
      var position = 0
      if (table == null) {
        value = index + value
        index++
      }
      while (true) {
        result[position] = value.toByte()
        if (position == last) {
          out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
          return
        }
        position++
        value += table!![index]
        index++
      }
    }
  }

}
