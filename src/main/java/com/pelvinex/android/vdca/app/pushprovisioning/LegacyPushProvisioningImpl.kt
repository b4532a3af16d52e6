package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.cardlist.ItemList
import com.pelvinex.android.vdca.app.cardlist.SessionContext
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.managecards.SelectionCallback
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.i
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.n
import com.pelvinex.mobileEnablement.pushProvisioning.t
import com.pelvinex.mobileEnablement.pushProvisioning.TokenCallback as SdkTokenCallback
import java.lang.reflect.Method

class LegacyPushProvisioningImpl(@JvmField val pushClient: t, private val options: h? = null) : p {

  @JvmField
  var walletService: n? = null

  fun getPushClient(): t = pushClient

  fun setWalletService(callback: SdkTokenCallback) {
    walletService = n.from(callback)
  }

  private inner class TokenCallback(
    private val tokenManager: i,
    private val notifier: f
  ) : SelectionCallback {

    override fun onSelected(currentList: ItemList) {
      val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
      val pageName = arrayOfNulls<Any>(1)
      decodeString(
          "",
          (47866 - TextUtils.getOffsetAfter("", 0)).toChar(),
          if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1,
          "",
          "",
          pageName
      )
      EventTracker.logPageEvent(
          (pageName[0] as String).intern(),
          ProvisioningHelper.getProvisionName(tokenManager.e())
      )
      handleTokenList(currentList, notifier, tokenManager.e())
    }

    override fun onDeselected(sessionContext: SessionContext) {
      cardStates.remove(tokenManager.e())
      val errorMapped = ErrorMapper.mapTokenResult(sessionContext)

      // Log analytics for error.
      val actionName = arrayOfNulls<Any>(1)
      decodeString(
          "",
          (47866 - View.combineMeasuredStates(0, 0)).toChar(),
          KeyEvent.getMaxKeyCode() shr 16,
          "",
          "",
          actionName
      )
      EventTracker.logAccountEvent(
          (actionName[0] as String).intern(),
          errorMapped.e(), errorMapped.a(),
          ProvisioningHelper.getProvisionName(tokenManager.e())
      )
      notifier.c(this@LegacyPushProvisioningImpl, errorMapped)
    }

  }

  companion object {
    private var methodNameKey: ByteArray? = byteArrayOf()
    private val methodKeyMarker = 12
    private val xorSeed = -2499177236616670007L
    private val xorSeedInt = -583313992
    private val xorSeedChar = '\u55b8'

    // Decodes an obfuscated string with reflectively loaded helpers; the result is written to out[0].
    private fun decodeString(
      stateKey: String,
      firstKeyMask: Char,
      tableShift: Int,
      tableKey: String,
      encoded: String,
      out: Array<Any?>
    ) {
      val data = encoded.toCharArray()
      val tableChars = tableKey.toCharArray()
      val stateChars = stateKey.toCharArray()
      val state = DecodeState7()
      val keys = CharArray(stateChars.size)
      val table = CharArray(tableChars.size)
      System.arraycopy(stateChars, 0, keys, 0, stateChars.size)
      System.arraycopy(tableChars, 0, table, 0, tableChars.size)
      keys[0] = (keys[0].code xor firstKeyMask.code).toChar()
      table[2] = (table[2].code + tableShift).toChar()
      val decoded = CharArray(data.size)
      state.index = 0
      while (state.index < data.size) {
        val tableIndex: Int
        try {
          val args = arrayOf<Any?>(state)
          var method = ReflectionCache.cache[604072804]
          if (method == null) {
            val owner = ReflectionCache.loadClass(
                Drawable.resolveOpacity(0, 0) + 35,
                ((Process.getThreadPriority(0) + 20) shr 6) + 540,
                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
            ) as Class<*>
            val offset: Byte = 0
            val base = offset
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(offset.toInt(), base, base.toShort(), name)
            method = owner.getMethod(name[0] as String, Any::class.java)
            ReflectionCache.cache[604072804] = method
          }
          tableIndex = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val keyIndex: Int
        try {
          val args = arrayOf<Any?>(state)
          var method = ReflectionCache.cache[-848850641]
          if (method == null) {
            method = (ReflectionCache.loadClass(
                (Process.myPid() shr 22) + 35,
                Color.rgb(0, 0, 0) + 16779068,
                Color.blue(0).toChar()
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.cache[-848850641] = method
          }
          keyIndex = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val mixedKey = keys[state.index % 4].code * 32718
        val tableChar = table[tableIndex]
        try {
          val args = arrayOfNulls<Any>(3)
          args[2] = tableChar.code
          args[1] = mixedKey
          args[0] = state
          var method = ReflectionCache.cache[615826438]
          if (method == null) {
            val typeSize = 35 - View.getDefaultSize(0, 0)
            val maxVolume = AudioTrack.getMaxVolume()
            val owner = ReflectionCache.loadClass(
                typeSize,
                1010 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                View.resolveSizeAndState(0, 0, 0).toChar()
            ) as Class<*>
            val offset: Byte = 0
            val base = (offset + 1).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(offset.toInt(), base, (base - 1).toByte().toShort(), name)
            method = owner.getMethod(
                name[0] as String,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            ReflectionCache.cache[615826438] = method
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val mixedEntry = keys[keyIndex].code * 32718
        val entryChar = table[tableIndex]
        val newEntry: Char
        try {
          val args = arrayOfNulls<Any>(2)
          args[1] = entryChar.code
          args[0] = mixedEntry
          var method = ReflectionCache.cache[-180882360]
          if (method == null) {
            method = (ReflectionCache.loadClass(
                View.resolveSizeAndState(0, 0, 0) + 34,
                ExpandableListView.getPackedPositionChild(0L) + 70,
                (54458 - TextUtils.indexOf("", "", 0, 0)).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.cache[-180882360] = method
          }
          newEntry = (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        table[keyIndex] = newEntry
        keys[keyIndex] = state.keyChar
        decoded[state.index] = (
            (data[state.index].code xor keys[keyIndex].code).toLong()
                xor (xorSeed xor 0x4be1c877dd3b55b8L)
                xor (xorSeedInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                xor (xorSeedChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
            ).toInt().toChar()
        state.index++
      }
      out[0] = String(decoded)
    }

    // Builds a reflective method name from the key bytes; the result is written to out[0].
    private fun decodeMethodName(offset: Int, base: Byte, count: Short, out: Array<Any?>) {
      var value = 98 - base
      val size = 1 - count * 3
      var index = offset * 3 + 4
      val key = methodNameKey
      val bytes = ByteArray(size)
      val last = size - 1
      var position: Int
      if (key == null) {
        var next = index
        next++
        position = 0
        value = index + value
        index = next
      } else {
        position = 0
      }
      while (true) {
        bytes[position] = value.toByte()
        val next = position + 1
        if (position == last) {
          out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
          return
        }
        val keyByte = key!![index]
        index++
        position = next
        value = keyByte + value
      }
    }
  }
}
