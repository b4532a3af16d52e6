/*
 * Starts a coroutine in the view model's scope that fetches transactions for a user with the
 * current session token, raises a loading flag during the call and hands the outcome to a
 * StringDecoderListener. Each response branch logs a warning, clears the loading flag and only
 * then calls the listener, so observers see loading end before the listener reacts. Log text comes
 * from decodeChars, which fills a one-slot array. decodeChars walks its input one char per step,
 * using reflectively resolved methods that read and update a shared DecodeState. decodeName builds
 * those method names from the file-level byteArray.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.TransactionQuery
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeClasses
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlinx.coroutines.launch

fun launchRequest(
  viewState: LocatorViewModel,
  userId: String,
  fcodeMap: Map<String, String>,
  callback: StringDecoderListener,
) {
  // A new query is built on every call from freshly created app info and eligibility state.
  val transactionQuery = TransactionQuery(
    AppInfoFactory.createAppInfo(),
    AppInfoFactory.createEligibilityState()
  )
  viewState.viewModelScope.launch {
    // Raised before the suspending fetch so it stays true while the request runs.
    viewState.loadingState().value = true
    when (val response = transactionQuery.fetchTransactions(AppContainer.instance.appSettings.sessionToken(), userId, fcodeMap)) {
      is ApiResponse.Success -> {
        val tag = viewState.logTag()
        // Color.alpha(0) and Color.red(0) are both 0, so the mask is char 0 and the shift is 0,
        // which leave key char 0 and table char 2 unchanged.
        val keyMask = Color.alpha(0).toChar()
        val keyShift = Color.red(0)
        val decoded = arrayOfNulls<Any>(1)
        decodeChars("", keyMask, keyShift, "", "", decoded)
        DebugLog.printWarning(tag, (decoded[0] as String).intern())
        viewState.loadingState().value = false
        callback.handleAction(response.body)
      }
      is ApiResponse.Error -> {
        val tag = viewState.logTag()
        // getPackedPositionGroup(0L) is 0 and lastIndexOf finds nothing in an empty sequence (-1),
        // so both mask and shift come out as 0 here too.
        val keyMask = ExpandableListView.getPackedPositionGroup(0L).toChar()
        val keyShift = TextUtils.lastIndexOf("", '0', 0) + 1
        val decoded = arrayOfNulls<Any>(1)
        decodeChars("", keyMask, keyShift, "", "", decoded)
        DebugLog.printWarning(tag, (decoded[0] as String).intern())
        viewState.loadingState().value = false
        callback.handleAction(null)
      }
      is ApiResponse.Failure -> {
        val tag = viewState.logTag()
        // The extracted code is concatenated into a String for the log, then extracted again for
        // the callback.
        DebugLog.printWarning(tag, "" + StringDecoder.extractCode(response.result))
        viewState.loadingState().value = false
        callback.handleSession(response.result, StringDecoder.extractCode(response.result))
      }
      else -> {
        val tag = viewState.logTag()
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // complexToFraction(0, 0f, 0f) is 0, so its sign adds nothing and the mask is char 36909;
        // with a positive uptime the shift is 977093911 - 1 = 977093910.
        val keyMask = ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 36909).toChar()
        val uptimeMillis = SystemClock.uptimeMillis()
        val keyShift = 977093911 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
        val decoded = arrayOfNulls<Any>(1)
        decodeChars("", keyMask, keyShift, "", "", decoded)
        DebugLog.printWarning(tag, (decoded[0] as String).intern())
        viewState.loadingState().value = false
        // Neither a result nor a code is available here, so the session handler gets nulls.
        callback.handleSession(null, null)
      }
    }
  }
}


/**
 * Each decoded char in decodeChars is XORed with this value and the three seeds below; only the
 * low 16 bits of the combined value survive the final toChar.
 */
private var xorKeyLong: Long = 0x4be1c877dd3b55b8L
/**
 * Source bytes that only decodeName reads.
 */
private var byteArray: ByteArray = byteArrayOf()
private var seedLong: Long = 5467871839742809528L
private var seedInt: Int = -583313992
private var seedChar: Char = '\u0641'

// Decodes an encoded string literal into out[0], using reflectively loaded helpers for the key schedule.
private fun decodeChars(key: String, keyMask: Char, keyShift: Int, table: String, cipherText: String, out: Array<Any?>) {
  val cipherChars: CharArray = cipherText.toCharArray()
  val tableChars: CharArray = table.toCharArray()
  val keyChars: CharArray = key.toCharArray()
  val state: DecodeState = DecodeState()
  // Key and table are copied so the per-step writes below change only local arrays, not the
  // caller's strings.
  val keyCopy: CharArray = CharArray(keyChars.size)
  val tableCopy: CharArray = CharArray(tableChars.size)
  System.arraycopy(keyChars, 0, keyCopy, 0, keyCopy.size)
  System.arraycopy(tableChars, 0, tableCopy, 0, tableCopy.size)
  // Needs at least one key char and three table chars; the loop also reads key index 3, so the key
  // needs four chars.
  keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
  tableCopy[2] = (tableCopy[2].code + keyShift).toChar()
  val plainChars: CharArray = CharArray(cipherChars.size)
  // The loop counter lives in the shared state because the reflective helpers receive that state
  // and may read it.
  state.index = 0
  while (state.index < plainChars.size) {
    val tableIndex: Int = try {
      // The method is resolved once, stored in the cache under this id, and reused on every later
      // step and call.
      var method = RuntimeClasses.methodCache[604072804]
      if (method == null) {
        // Thread ids below 2^22 shift to 0 here, giving class id 35.
        val classId = (android.os.Process.myTid() shr 22) + 35
        val cpuTime = android.os.Process.getElapsedCpuTime()
        val owner = RuntimeClasses.load(
          classId,
          (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 539,
          (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
        ) as Class<*>
        val name = arrayOfNulls<Any>(1)
        decodeName(0, 1, 0, name)
        method = owner.getMethod(name[0] as String, Any::class.java)
        RuntimeClasses.methodCache[604072804] = method
      }
      (method as Method).invoke(null, state) as Int
    } catch (e: Throwable) {
      val cause = e.cause
      if (cause != null) {
        throw cause
      }
      throw e
    }
    val keyIndex: Int = try {
      var method = RuntimeClasses.methodCache[-848850641]
      if (method == null) {
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val degrees2 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        method = (RuntimeClasses.load(
          35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
          (if (degrees2 > 0.0) 1 else if (degrees2 == 0.0) 0 else -1) + 1852,
          (-1 - TextUtils.indexOf("", '0')).toChar()
        ) as Class<*>).getMethod("", Any::class.java)
        RuntimeClasses.methodCache[-848850641] = method
      }
      (method as Method).invoke(null, state) as Int
    } catch (e: Throwable) {
      val cause = e.cause
      if (cause != null) {
        throw cause
      }
      throw e
    }
    // Key char at index mod 4 scaled by 32718; for a key char of 65 that is 2126670.
    val n = keyCopy[state.index % 4].code * 32718
    val c = tableCopy[tableIndex]
    try {
      var method = RuntimeClasses.methodCache[615826438]
      if (method == null) {
        val complexToFloat = TypedValue.complexToFloat(0)
        val owner = RuntimeClasses.load(
          35 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
          1008 - TextUtils.lastIndexOf("", '0', 0, 0),
          KeyEvent.keyCodeFromString("").toChar()
        ) as Class<*>
        val name = arrayOfNulls<Any>(1)
        decodeName(0, 0, 0, name)
        method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        RuntimeClasses.methodCache[615826438] = method
      }
      (method as Method).invoke(null, state, n, c.code)
    } catch (e: Throwable) {
      val cause = e.cause
      if (cause != null) {
        throw cause
      }
      throw e
    }
    val scaledKey: Int = keyCopy[keyIndex].code * 32718
    val tableChar: Char = tableCopy[tableIndex]
    val mixed: Char = try {
      var method = RuntimeClasses.methodCache[-180882360]
      if (method == null) {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        method = (RuntimeClasses.load(
          (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 34,
          (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 69,
          ((ViewConfiguration.getWindowTouchSlop() shr 8) + 54458).toChar()
        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        RuntimeClasses.methodCache[-180882360] = method
      }
      (method as Method).invoke(null, scaledKey, tableChar.code) as Char
    } catch (e: Throwable) {
      val cause = e.cause
      if (cause != null) {
        throw cause
      }
      throw e
    }
    // Writing back into table and key changes the schedule for later steps, so the same cipher
    // char can decode differently at another position.
    tableCopy[keyIndex] = mixed
    keyCopy[keyIndex] = state.value
    val position = state.index
    val cipherChar = cipherChars[state.index]
    // The key char read here is the one just updated above, so moving these writes after this line
    // would change every output char.
    plainChars[position] = (keyCopy[keyIndex].code.toLong()
      xor cipherChar.code.toLong()
      xor (seedLong xor xorKeyLong)
      xor (seedInt.toLong() xor xorKeyLong).toInt().toLong()
      xor (seedChar.code.toLong() xor xorKeyLong).toInt().toChar().code.toLong()).toInt().toChar()
    // Advanced only after the output write, so the helpers on the next step see the new position.
    state.index++
  }
  // Callers cast this to String and intern it before logging.
  out[0] = String(plainChars)
}

// Builds a method name from byteArray into out[0]; each byte becomes one char (high byte zero).
private fun decodeName(start: Int, base: Short, sizeHalf: Byte, out: Array<Any?>) {
  val source: ByteArray? = byteArray
  // sizeHalf 0 gives one output byte; the calls in decodeChars pass 0, so the name is the single
  // char base + 97 and the loop is skipped.
  val size: Int = sizeHalf * 2 + 1
  val first: Int = base + 97
  var position: Int = start * 3 + 4
  val result: ByteArray = ByteArray(size)

  var delta = 0
  var written = 0
  var cursor = position
  var done = false
  if (source == null) {
    delta = first
  } else {
    result[written++] = first.toByte()
    if (written == size) {
      done = true
    } else {
      delta = source[position].toInt()
      position = first
    }
  }
  if (!done) {
    while (true) {
      cursor++
      position -= delta
      // Only the low 8 bits are kept, so a running value of 97 - 100 = -3 is stored as the byte
      // 0xFD.
      result[written++] = position.toByte()
      if (written == size) break
      delta = source!![cursor].toInt()
    }
  }
  // ISO-8859-1 maps each byte to the char of the same unsigned value, so stored negative bytes
  // become chars 128 to 255.
  out[0] = String(result, Charsets.ISO_8859_1)
}
