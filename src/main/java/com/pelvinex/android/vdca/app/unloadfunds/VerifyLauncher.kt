/*
 * Sends a PIN verification request for an account through a view model and reports the outcome to
 * a listener, with a private helper that turns coded input into a string for a log line.
 * launchVerification builds a PinRequest, runs it in the view model's coroutine scope with the
 * loading state raised, and routes the ApiResponse: Success or Error logs a decoded warning and
 * calls onCancel, while Failure logs the extracted code and passes it to onPageChanged. VerifyJob
 * keeps counters across decodeString calls, and two flags pick which input it reads. Its
 * reflective methods are looked up once by integer key in ReflectionCache.methodCache and reused.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.PinRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.launch

/**
 * Returns as soon as the coroutine is launched; the request and the listener calls run later in
 * viewModelScope, so they are cancelled if the view model is cleared first.
 */
fun launchVerification(
  viewModel: TransferViewModel,
  pin: String,
  accNo: String,
  expiryDate: String,
  onFail: ItemListener,
) {
  // Built before launching, so app info and eligibility state come from the moment of the call,
  // not from when the coroutine runs.
  val pinRequest = PinRequest(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
  viewModel.viewModelScope.launch {
    viewModel.loadingState().setValue(true)
    val appSettings = AppContainer.getInstance().appSettings
    // The mobile number is read when the coroutine runs, from the app-wide settings held by
    // AppContainer.
    val mobileNumber = appSettings.mobileNumber()
    when (val apiResult = pinRequest.updatePin(mobileNumber, pin, accNo, expiryDate)) {
      is ApiResponse.Success,
      is ApiResponse.Error -> {
        // Success and Error share this path, so for the listener a success looks the same as a
        // cancel.
        val tag = viewModel.logTag()
        val decoded = arrayOfNulls<Any>(1)
        // decodeString writes its result into decoded[0]; the offset is 128 minus the sign of
        // elapsedRealtimeNanos, which is 127 while that clock reads above zero.
        VerifyJob.decodeString("", null, null, 128 - SystemClock.elapsedRealtimeNanos().sign, decoded)
        DebugLog.printWarning(tag, (decoded[0] as String).intern())
        // Loading is cleared before the listener is told, so a listener that checks it sees false.
        viewModel.loadingState().setValue(false)
        onFail.onCancel()
      }
      is ApiResponse.Failure -> {
        // extractCode runs twice on the same result, once for the log text and once for the
        // listener argument.
        DebugLog.printWarning(viewModel.logTag(), "v fail ${StringDecoder.extractCode(apiResult.result)}")
        viewModel.loadingState().setValue(false)
        onFail.onPageChanged(apiResult.result, StringDecoder.extractCode(apiResult.result))
      }
      else -> Unit
    }
  }
}

/**
 * Singleton whose fields keep their values between decodeString calls, so the result of one call
 * can depend on the calls before it.
 */
private object VerifyJob {
  private val PRE_VERIFY_TRACE: ByteArray? = byteArrayOf()

  /**
   * Assigned only as a value modulo 128, so it stays in 0..127; adding a constant and testing
   * parity chooses branches in decodeString.
   */
  private var verifyAttempts = 0

  private var confirmRetries = 1

  /**
   * When false, and verifyConsistent is false, decodeString reads its input from the codes array.
   */
  private var prevVerifyPassed = true

  /**
   * Passed as the argument of the reflective int method whose result is subtracted from each table
   * char.
   */
  private var maxVerifyFails = 904479293

  /**
   * When true, decodeString reads the encoded string and ignores codes and text.
   */
  private var verifyConsistent = true

  /**
   * When not null, each char is mapped through a reflective method into a new array, so charTable
   * itself is left unchanged.
   */
  private var charTable: CharArray? = charArrayOf()

  // Decodes an encoded string through the reflective helpers held in ReflectionCache; the result goes to out[0].
  @JvmStatic
  fun decodeString(
    encoded: String?,
    codes: IntArray?,
    text: String?,
    offset: Int,
    out: Array<Any?>,
  ) {
    // step starts from confirmRetries, and verifyAttempts is refreshed before any input is read.
    var step = confirmRetries
    verifyAttempts = (step + 89) % 128
    val textChars: CharArray? =
      if (text == null) {
        null
      } else {
        step += 121
        verifyAttempts = step % 128
        if (step % 2 != 0) {
          text.toCharArray()
          throw NullPointerException()
        }
        val converted = text.toCharArray()
        verifyAttempts = (confirmRetries + 19) % 128
        converted
      }
    // ISO_8859_1 gives one byte per char, and Kotlin bytes are signed, so chars 0x80 to 0xFF
    // become negative indexes before the offset is added.
    val bytes: ByteArray? = encoded?.toByteArray(Charsets.ISO_8859_1)
    // ref carries size and index; in two branches the reflective call made after each char is what
    // moves ref.index on, because the loop never increments it.
    val ref = DecodeState6()
    var table: CharArray? = charTable
    if (table != null) {
      val length = table.size
      val mappedTable = CharArray(length)
      for (index in 0 until length) {
        val c = table[index]
        val mapped = try {
          // Cached under a fixed key, so the class is loaded and the method looked up only on the
          // first call; later calls invoke it directly.
          var method = ReflectionCache.methodCache.get(759987564)
          if (method == null) {
            val classIndex = 37 - Process.getElapsedCpuTime().sign
            val classOffset = MotionEvent.axisFromString("") + 1571
            val cls = ReflectionCache.loadClass(
              classIndex,
              classOffset,
              (SystemClock.elapsedRealtimeNanos().sign - 1).toChar(),
            ) as Class<*>
            val first: Byte = -1
            val second = (first + 1).toByte()
            val name = arrayOfNulls<Any>(1)
            buildKeyName(first.toInt(), second, second, name)
            // With arguments -1, 0 and 0, buildKeyName builds a one-char name, so its loop writes
            // once and returns without reading PRE_VERIFY_TRACE.
            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(759987564, method)
          }
          (method as Method).invoke(null, c.code) as Char
        } catch (e: Throwable) {
          // A reflective call wraps the callee's exception, so the cause is rethrown to surface
          // the original error; a throwable without a cause is rethrown as it is.
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        mappedTable[index] = mapped
      }
      // confirmRetries is updated only when a table was mapped, which changes the parity the first
      // decode loop sees.
      confirmRetries = (verifyAttempts + 113) % 128
      table = mappedTable
    }
    val seed = maxVerifyFails
    val numProcess: Int = try {
      var method = ReflectionCache.methodCache.get(-395127224)
      if (method == null) {
        val classIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 35
        method = (ReflectionCache.loadClass(
          classIndex,
          SystemClock.elapsedRealtimeNanos().sign + 1782,
          Color.green(0).toChar(),
        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
        ReflectionCache.methodCache.put(-395127224, method)
      }
      (method as Method).invoke(null, seed) as Int
    } catch (e: Throwable) {
      val cause = e.cause
      if (cause != null) {
        throw cause
      }
      throw e
    }
    if (verifyConsistent) {
      // Requires encoded to be non-null in this branch; a null input throws here.
      ref.size = bytes!!.size
      val decoded = CharArray(ref.size)
      ref.index = 0
      // Each loop here uses the counter it does not assign for its parity test, so the same branch
      // is taken for every char of one call.
      while (ref.index < ref.size) {
        val loopStep = confirmRetries + 97
        verifyAttempts = loopStep % 128
        if (loopStep % 2 != 0) {
          decoded[ref.index] = table!![bytes[ref.size / 1 - ref.index] + offset] - numProcess
          try {
            var method = ReflectionCache.methodCache.get(864139522)
            if (method == null) {
              val classIndex = 34 - TextUtils.indexOf("", '0', 0, 0)
              val length = PointF.length(0.0f, 0.0f)
              method = (ReflectionCache.loadClass(
                classIndex,
                1852 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                (TextUtils.lastIndexOf("", '0') + 1).toChar(),
              ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
              ReflectionCache.methodCache.put(864139522, method)
            }
            (method as Method).invoke(null, ref, ref)
            continue
          } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
              throw cause
            }
            throw e
          }
        }
        // Reads bytes from last to first: with size 3, position 0 takes bytes[2]; if that byte is
        // -1 and offset is 127, it looks up table[126].
        decoded[ref.index] = table!![bytes[ref.size - 1 - ref.index] + offset] - numProcess
        try {
          var method = ReflectionCache.methodCache.get(864139522)
          if (method == null) {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            method = (ReflectionCache.loadClass(
              (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 35,
              1851 - ImageFormat.getBitsPerPixel(0),
              View.combineMeasuredStates(0, 0).toChar(),
            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methodCache.put(864139522, method)
          }
          (method as Method).invoke(null, ref, ref)
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
      }
      // Each branch stores its result and returns, so only one input source is decoded per call.
      out[0] = String(decoded)
      return
    }
    if (!prevVerifyPassed) {
      // Requires codes to be non-null; this loop moves ref.index itself instead of calling the
      // reflective method.
      ref.size = codes!!.size
      val decoded = CharArray(ref.size)
      var next = 0
      while (true) {
        ref.index = next
        if (ref.index >= ref.size) {
          break
        }
        // Example: codes [40, 50] with offset 10 gives position 0 from codes[1], so table[40]
        // minus numProcess.
        decoded[ref.index] = table!![codes[ref.size - 1 - ref.index] - offset] - numProcess
        next = ref.index + 1
      }
      out[0] = String(decoded)
      return
    }
    // Reached only when both flags let it through; text must be non-null or this throws.
    ref.size = textChars!!.size
    val decoded = CharArray(ref.size)
    ref.index = 0
    while (ref.index < ref.size) {
      val loopStep = verifyAttempts + 89
      confirmRetries = loopStep % 128
      if (loopStep % 2 != 0) {
        decoded[ref.index] = table!![textChars[ref.size - 1 - ref.index].code - offset] - numProcess
        try {
          var method = ReflectionCache.methodCache.get(864139522)
          if (method == null) {
            method = (ReflectionCache.loadClass(
              35 - View.MeasureSpec.getSize(0),
              Color.green(0) + 1852,
              (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
            ReflectionCache.methodCache.put(864139522, method)
          }
          (method as Method).invoke(null, ref, ref)
          continue
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
      }
      decoded[ref.index] = (table!![textChars[ref.size / 1 - ref.index].code - offset].code / numProcess).toChar()
      try {
        var method = ReflectionCache.methodCache.get(864139522)
        if (method == null) {
          val minVolume = AudioTrack.getMinVolume()
          method = (ReflectionCache.loadClass(
            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
            1852 - ExpandableListView.getPackedPositionType(0L),
            (Process.getGidForName("") + 1).toChar(),
          ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
          ReflectionCache.methodCache.put(864139522, method)
        }
        (method as Method).invoke(null, ref, ref)
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
    }
    // The result goes into out[0]; nothing is returned.
    out[0] = String(decoded)
  }

  /**
   * Builds a string of length 1 - 2 * lengthByte whose first char code is 71 - 3 * valueByte; each
   * later code is the previous one minus the next byte of PRE_VERIFY_TRACE.
   */
  private fun buildKeyName(
    indexBase: Int,
    valueByte: Byte,
    lengthByte: Byte,
    obj: Array<Any?>,
  ) {
    // lengthByte 0 gives length 1, and lengthByte -1 gives 3.
    val length = 1 - lengthByte * 2
    var value = 71 - valueByte * 3
    val source = PRE_VERIFY_TRACE
    // index is incremented before each read, so the first byte read from the source is at
    // indexBase + 5.
    var index = indexBase + 4
    val result = ByteArray(length)
    val position: Int
    // Without a source the start value becomes index minus length; writing begins at position 0
    // either way.
    if (source == null) {
      value = index + -length
      position = 0
    } else {
      position = 0
    }
    var current = position
    while (true) {
      val next = current + 1
      // toByte keeps only the low 8 bits, so a value of 300 is stored as 44.
      result[current] = value.toByte()
      if (next == length) {
        // Each byte becomes one char with a zero high byte.
        obj[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
        return
      }
      index++
      val delta = source!![index]
      current = next
      value += -delta
    }
  }
}
