/*
 * Turns an encoded string into text through reflectively loaded helpers, and starts a fund
 * transfer on a view model's coroutine scope. launchTransfer sets the loading flag, calls
 * AccountTransferService with the stored user id and the given account, then logs, clears the flag
 * and notifies the listener according to the result type. decodeString supplies its log messages,
 * and buildMethodName supplies the method names that decodeString looks up. Resolved methods are
 * kept in ReflectionCache.methodCache under fixed integer keys, so each lookup happens once.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.telephony.cdma.CdmaCellLocation
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferRequest as TransferFundsRequest
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder.extractCode
import com.pelvinex.android.vdca.app.payments.AccountTransferService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlinx.coroutines.launch

// Decodes an obfuscated string, resolving the per-character decoder methods reflectively.
private fun decodeString(
    encoded: String?,
    seed: Int
): String {
  val chars = encoded?.toCharArray()
  val decoder = StringDecoder()
  // The key here is keyLong mixed with a second constant. The first four chars of the returned
  // buffer act as a header: later positions are combined with it, and it is left out of the
  // result.
  val buffer = StringDecoder.transform(0xa4845e707fd12647uL.toLong() xor keyLong, chars, seed)
  decoder.position = 4
  while(decoder.position < buffer.size) {
    decoder.offset = decoder.position - 4
    val index = decoder.position
    // Each char from index 4 on is XORed with one of the four header chars, chosen by position %
    // 4.
    val mixed = buffer[decoder.position].code.toLong() xor buffer[decoder.position % 4].code.toLong()
    val offset = decoder.offset.toLong()
    val key = keyLong
    val decoded = try {
      // The method is looked up only when the cache has no entry, then stored and reused under the
      // same key.
      var method: Any? = ReflectionCache.methodCache.get(95825501)
      if (method == null) {
        val target = ReflectionCache.loadClass(
            36 - (ViewConfiguration.getScrollBarSize() shr 8),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 1534,
            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>
        val zero: Byte = 0
        val minusOne = (zero - 1).toByte()
        method = target.getMethod(
            buildMethodName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
        ReflectionCache.methodCache.put(95825501, method)
      }
      (method as Method).invoke(null, mixed, offset, key) as Char
    } catch (error: Throwable) {
      // Reflective invoke wraps errors thrown by the target, so the cause is rethrown when present
      // to surface the underlying failure.
      val cause = error.cause
      if (cause != null) {
        throw cause
      }
      throw error
    }
    buffer[index] = decoded
    try {
      var method: Any? = ReflectionCache.methodCache.get(184394216)
      if (method == null) {
        val modeOffset = View.MeasureSpec.getMode(0) + 35
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val target = ReflectionCache.loadClass(
            modeOffset,
            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 540,
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
        val one: Byte = 1
        val minusOne = (-one).toByte()
        method = target.getMethod(
            buildMethodName(one.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
            Any::class.java, Any::class.java)
        ReflectionCache.methodCache.put(184394216, method)
      }
      (method as Method).invoke(null, decoder, decoder)
    } catch (error: Throwable) {
      val cause = error.cause
      if (cause != null) {
        throw cause
      }
      throw error
    }
  }
  // Skips the four header chars.
  return String(buffer, 4, buffer.size - 4)
}

// Builds a reflective method name from the encoded byte table.
private fun buildMethodName(offset: Int, start: Short, length: Int): String {
  val source = encodedBytes
  var index = start + 4
  // Callers pass length 0, giving size 1, so the loop writes one byte, 119 - offset, and returns
  // before reading source.
  val size = length * 2 + 1
  var value = 119 - offset
  val out = ByteArray(size)
  if (source == null) {
    value = index + size
  }
  var pos = 0
  while (true) {
    val next = pos + 1
    out[pos] = value.toByte()
    index++
    if (next == size) {
      // ISO-8859-1 maps each byte to exactly one char.
      return String(out, Charsets.ISO_8859_1)
    }
    // Each later byte is the previous one plus the next table entry, forming a running sum.
    value += source!![index]
    pos = next
  }
}

fun launchTransfer(
  viewModel: TransferViewModel,
  accountId: String,
  request: TransferFundsRequest,
  listener: Listener
) {
  val service = AccountTransferService(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
  viewModel.viewModelScope.launch {
    viewModel.loading.setValue(true)
    val userId: String = AppContainer.getInstance().appSettings.getUserId()
    val result = service.accountTransfer(userId, accountId, request)
    // Error and Success are handled alike: a fixed message is logged and the listener is reset.
    if (result is ApiResponse.Error || result is ApiResponse.Success) {
      DebugLog.printWarning(viewModel.tag, decodeString("", ViewConfiguration.getScrollBarFadeDuration() shr 16).intern())
      viewModel.loading.setValue(false)
      listener.reset()
    } else if (result is ApiResponse.Failure) {
      // A Failure passes its result to the listener, and any other response passes null; the
      // loading flag is cleared on every path.
      DebugLog.printWarning(viewModel.tag, "" + extractCode(result.result))
      viewModel.loading.setValue(false)
      listener.onEvent(result.result)
    } else {
      DebugLog.printWarning(viewModel.tag, decodeString("", ViewConfiguration.getTapTimeout() shr 16).intern())
      viewModel.loading.setValue(false)
      listener.onEvent(null)
    }
  }
}

/**
 * Used both inside the transform key and as the per-char key in decodeString.
 */
private const val keyLong: Long = -2404472846676515329L

private const val encodedOffset: Int = 246

private val encodedBytes: ByteArray? = byteArrayOf()
