/*
 * Reports a push provisioning error: runSuspend logs the raw code and description, maps the error
 * together with its optional call result through ErrorMapper, sends a transaction event to
 * EventTracker, then switches to the main dispatcher to run ErrorReportCoroutine with the mapped
 * failure. The companion's decode extension turns the event's encrypted string literals into plain
 * strings at run time by calling decoder methods that are found by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.provisioning

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder as CallResults
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs a push provisioning error, reports it to [EventTracker] and hands the mapped error
 * over on the main thread.
 *
 * @param error   The error reported by the provisioning SDK
 * @param session The call result the error belongs to, if any
 * @param owner   The TokenProvisioner
 */
internal class ErrorReportTask(private val error: com.pelvinex.mobileEnablement.pushProvisioning.b,
                               private val session: CallResult?,
                               private val owner: TokenProvisioner) {

  suspend fun runSuspend(scope: CoroutineScope) {
    HttpLogger.log("${error.code}  ${error.description}")
    // The mapped failure, not the raw error, supplies the description and code that the tracker
    // receives; when session is null the safe call yields null and toString() sends the text
    // "null" as the call code.
    val apiFailure = ErrorMapper.mapApiFailure(error, session)

    // track provisioning fail event
    EventTracker.logTransactionEvent("".decode(KeyEvent.keyCodeFromString("") + 1),
      "".decode(AudioTrack.getMinVolume().sign.toInt() + 1),
      apiFailure.b().description, session?.let { CallResults.extractCode(it) }.toString(),
      apiFailure.b().code)
    // withContext suspends runSuspend until the block on Dispatchers.Main completes, so the caller
    // resumes only after ErrorReportCoroutine.execute returns.
    withContext(Dispatchers.Main) { ErrorReportCoroutine(owner, apiFailure).execute(this) }
  }

  companion object {
    // Key for the encrypted string literals
    private const val DECODE_KEY: Long = -2349103529098486954L

    // Seed bytes for the names of the reflective decoder methods
    private val METHOD_NAME_BYTES: ByteArray = byteArrayOf()

    /** Decrypts an encrypted string literal through the reflectively loaded decoder. */
    private fun String.decode(seed: Int): String {
      val decoder = StringDecoder()
      val buffer = StringDecoder.unpack(DECODE_KEY xor -0x5B7BA18F802ED9B9L, toCharArray(), seed)
      // The first four characters of the unpacked buffer act as a repeating XOR key and are left
      // out of the result; decoding starts at index 4, and index 6, for example, is mixed with
      // buffer[2].
      decoder.index = 4
      while (decoder.index < buffer.size) {
        // offset counts from the end of the four-character prefix, so the first decoded character
        // gets offset 0.
        decoder.offset = decoder.index - 4
        val position = decoder.index
        val mixed = (buffer[decoder.index].code xor buffer[decoder.index % 4].code).toLong()
        val offset = decoder.offset.toLong()
        val decoded = try {
          // The Method is looked up once and cached under a fixed key, so later characters and
          // later calls skip class loading and getMethod.
          var method = ReflectionCache.methods[95825501]
          if (method == null) {
            val type = ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 36,
              (ViewConfiguration.getScrollBarSize() shr 8) + 1534,
              (MotionEvent.axisFromString("") + 1).toChar()) as Class<*>
            method = type.getMethod(methodName(0, 0, 0), Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
            ReflectionCache.methods.put(95825501, method)
          }
          (method as Method).invoke(null, mixed, offset, DECODE_KEY) as Char
        } catch (e: Throwable) {
          // Method.invoke wraps exceptions thrown by the target in InvocationTargetException;
          // rethrowing the cause passes the original failure to the caller.
          throw e.cause ?: e
        }
        buffer[position] = decoded
        // advances the decoder to the next character
        try {
          // The loop body has no other step that changes decoder.index, so the loop ends only
          // because this call moves the index forward.
          var method = ReflectionCache.methods[184394216]
          if (method == null) {
            val type = ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 36,
              View.getDefaultSize(0, 0) + 540,
              (1 - SystemClock.elapsedRealtime().sign).toChar()) as Class<*>
            method = type.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
            ReflectionCache.methods.put(184394216, method)
          }
          (method as Method).invoke(null, decoder, decoder)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Interning makes repeated decodes of the same literal share one String instance.
      return String(buffer, 4, buffer.size - 4).intern()
    }

    /** Builds a decoder method name from [METHOD_NAME_BYTES]. */
    private fun methodName(base: Int, extra: Int, shift: Byte): String {
      // With base 0 and extra 0, as in both calls above, length is 1 and the loop returns after
      // storing 119 minus shift, without reading METHOD_NAME_BYTES.
      var value = 119 - shift
      val length = extra * 3 + 1
      var index = 3 - base * 4
      val out = ByteArray(length)
      var pos = -1
      val last = length - 1
      while (true) {
        pos++
        index++
        out[pos] = value.toByte()
        if (pos == last) {
          return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
        }
        value += METHOD_NAME_BYTES[index]
      }
    }
  }

}
