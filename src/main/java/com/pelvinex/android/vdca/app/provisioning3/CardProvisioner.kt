/*
 * Serves a provisioning request by storing its detail, refreshing a session and later passing the
 * session's outcome to the detail's success or error callback on the main thread. handle writes
 * target and then calls refreshSession. The listener's callbacks read target, launch a task that
 * either starts the provisioning state or maps the error, log an event, and hand off to
 * notifyResult or notifyError. The companion builds the log and event strings from int and char
 * tables through two round-based routines. Their helper methods are found by reflection and cached
 * under numeric keys.
 */
package com.pelvinex.android.vdca.app.provisioning3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.callbacks.ProvisionDetail
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.source.DetailProvisionSource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.AlertErrorType as VicErrorType
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.provisioning.ProvisionHandler
import com.pelvinex.android.vdca.app.provisioning.TaskLauncher
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardProvisioner : ProvisionHandler<ProvisionDetail, DetailProvisionSource> {

  companion object {
    /**
     * The four key characters feed the character-pair rounds of decryptString: B and D are masked
     * to 16 bits and mixed into each half's update, while C and A are passed straight to the
     * reflectively loaded combining method.
     */
    private var charKeyA = '\u02d0'
    private var charKeyB = '\u6ad3'
    private var charKeyC = '\u4c15'
    private var charKeyD = '\u5e37'
    // table from which the reflective method names of the string decoder are built
    public var encodedBytes: ByteArray? = byteArrayOf()
    /**
     * Only its low bit is read, in decryptString, where it sets the seed byte for the third method
     * name; with 87 that bit is 1.
     */
    public var decodeKey = 87
    // key table of the block decoder
    private var intKeyTable: IntArray? = intArrayOf()
    // table from which the reflective method names of the block decoder are built
    public var intNameBytes: ByteArray? = byteArrayOf()

    // Decodes an obfuscated string two characters at a time over 16 rounds
    private fun decryptString(q: String, s: Int): String {
      // Input is consumed two characters at a time, so q needs an even length; t.index is the read
      // position, and k receives the output at the same positions.
      val j = q.toCharArray()
      val t = DecodeState5()
      val k = CharArray(j.size)
      t.index = 0
      val c = CharArray(2)
      while (t.index < j.size) {
        c[0] = j[t.index]
        c[1] = j[t.index + 1]
        // Each pair runs 16 rounds with sum starting at 58224 and dropping by 40503 per round, so
        // the second round uses 17721.
        var sum = 58224
        var round = 0
        while (round < 16) {
          val right = c[1]
          val left = c[0]
          val mixedLeft = (left.code + sum) xor
              ((left.code shl 4) + ((charKeyB.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
          val shiftedLeft = left.code ushr 5
          val newRight = try {
            // The method is looked up only on a cache miss and stored under this key. The other
            // half-step below shares the key, so whichever runs first fills the cache for both,
            // and every later round and pair reuses it.
            var method = DynamicLoader.methodCache.get(430886635)
            if (method == null) {
              val type = DynamicLoader.loadClass(
                  ImageFormat.getBitsPerPixel(0) + 36,
                  1499 - KeyEvent.getDeadChar(0, 0),
                  (TextUtils.getOffsetBefore("", 0) + 17037).toChar()) as Class<*>
              val b1: Byte = 0
              val b2: Byte = b1
              method = type.getMethod(
                  methodName(b1, b2.toShort(), (b2 - 1).toByte().toInt()),
                  Int::class.java, Int::class.java, Int::class.java, Int::class.java)
              DynamicLoader.methodCache.put(430886635, method)
            }
            (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, charKeyC.code) as Char
          } catch (e: Throwable) {
            // Reflection wraps exceptions thrown inside the invoked method, so rethrowing the
            // cause surfaces the original exception; a failure during lookup has no cause and is
            // rethrown as is.
            throw e.cause ?: e
          }
          // The right half is replaced first, so the left half's update below is computed from the
          // new right value, not the old one.
          c[1] = newRight
          val oldLeft = c[0]
          val mixedRight = (newRight.code + sum) xor
              ((newRight.code shl 4) + ((charKeyD.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
          val shiftedRight = newRight.code ushr 5
          val newLeft = try {
            var method = DynamicLoader.methodCache.get(430886635)
            if (method == null) {
              val minVolume = AudioTrack.getMinVolume()
              val threadTime = SystemClock.currentThreadTimeMillis()
              val type = DynamicLoader.loadClass(
                  View.resolveSizeAndState(0, 0, 0) + 35,
                  (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1499,
                  (17038 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()) as Class<*>
              val b1: Byte = 0
              val b2: Byte = b1
              method = type.getMethod(
                  methodName(b1, b2.toShort(), (b2 - 1).toByte().toInt()),
                  Int::class.java, Int::class.java, Int::class.java, Int::class.java)
              DynamicLoader.methodCache.put(430886635, method)
            }
            (method as Method).invoke(null, oldLeft.code, mixedRight, shiftedRight, charKeyA.code) as Char
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          c[0] = newLeft
          sum -= 40503
          round++
        }
        // After 16 rounds the pair is written back at the same positions it was read from.
        k[t.index] = c[0]
        k[t.index + 1] = c[1]
        // Nothing else in the loop moves t.index, so the loop only advances, and ends, through
        // this reflective call that receives t.
        try {
          var method = DynamicLoader.methodCache.get(665901706)
          if (method == null) {
            val type = DynamicLoader.loadClass(
                View.resolveSizeAndState(0, 0, 0) + 35,
                1499 - Color.alpha(0),
                (View.MeasureSpec.getMode(0) + 17037).toChar()) as Class<*>
            val b1 = (decodeKey and 1).toByte()
            val b2 = (b1 - 1).toByte()
            method = type.getMethod(
                methodName(b1, b2.toShort(), (b2 - 1).toByte().toInt()),
                Any::class.java, Any::class.java)
            DynamicLoader.methodCache.put(665901706, method)
          }
          (method as Method).invoke(null, t, t)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Only the first s characters are returned, so s must not exceed q's length.
      return String(k, 0, s)
    }

    // Builds a reflective method name for the string decoder
    private fun methodName(seed: Byte, length: Short, offset: Int): String {
      // For seed 0 and length 0, size is 1 - 0 = 1, so the loop writes the single byte 104 and
      // returns before reading the table; with seed 1, as in decryptString's third lookup, that
      // byte is 103.
      val table = encodedBytes
      var value = 104 - seed
      val size = 1 - length * 3
      var position = offset + 4
      val out = ByteArray(size)
      var index = 0
      // When the table is missing, the start position is folded into the first value instead.
      if (table == null) {
        value += position
      }
      while (true) {
        position++
        val next = index + 1
        out[index] = value.toByte()
        if (next == size) {
          return String(out, Charsets.ISO_8859_1)
        }
        // Each later byte is the previous one plus the next table entry, so the table holds
        // differences between bytes rather than the bytes themselves.
        value += table!![position]
        index = next
      }
    }

    // Decodes an obfuscated string with a 16-round block cipher
    private fun decryptInts(q: IntArray, s: Int): String {
      // Each pair of ints in q forms one block of four 16-bit chars; the output holds two chars
      // per input int, and only the first s are returned.
      val state = BlockCipher()
      val block = CharArray(4)
      val out = CharArray(q.size * 2)
      // Before use, the key table is passed element by element through a reflectively loaded
      // Int-to-Int method; a null table skips this step.
      var keys = intKeyTable
      if (keys != null) {
        val size = keys.size
        val transformed = IntArray(size)
        for (n in 0 until size) {
          val key = keys[n]
          transformed[n] = try {
            var method = DynamicLoader.methodCache.get(-880962513)
            if (method == null) {
              val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
              val type = DynamicLoader.loadClass(
                  KeyEvent.getDeadChar(0, 0) + 36,
                  (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 1533,
                  ((Process.getThreadPriority(0) + 20) shr 6).toChar()) as Class<*>
              val b1: Byte = 0
              val b2: Byte = b1
              method = type.getMethod(
                  intMethodName(b1.toInt(), b2.toShort(), (b2.toInt() or 9).toByte().toShort()),
                  Int::class.java)
              DynamicLoader.methodCache.put(-880962513, method)
            }
            (method as Method).invoke(null, key) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        keys = transformed
      }
      val length = keys!!.size
      val roundKeys = IntArray(length)
      // The same transformation runs a second time on the key table, and the first length entries
      // of that result become roundKeys.
      var copyKeys = intKeyTable
      if (copyKeys != null) {
        val size = copyKeys.size
        val transformed = IntArray(size)
        for (n in 0 until size) {
          val key = copyKeys[n]
          transformed[n] = try {
            var method = DynamicLoader.methodCache.get(-880962513)
            if (method == null) {
              val maxVolume = AudioTrack.getMaxVolume()
              val type = DynamicLoader.loadClass(
                  (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 35,
                  (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1534,
                  (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()) as Class<*>
              val b1: Byte = 0
              val b2: Byte = b1
              method = type.getMethod(
                  intMethodName(b1.toInt(), b2.toShort(), (b2.toInt() or 9).toByte().toShort()),
                  Int::class.java)
              DynamicLoader.methodCache.put(-880962513, method)
            }
            (method as Method).invoke(null, key) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        copyKeys = transformed
      }
      System.arraycopy(copyKeys, 0, roundKeys, 0, length)
      state.index = 0
      while (state.index < q.size) {
        block[0] = (q[state.index] shr 16).toChar()
        block[1] = q[state.index].toChar()
        block[2] = (q[state.index + 1] shr 16).toChar()
        block[3] = q[state.index + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        // reverseKeys is called once before and once after each block. Provided it is its own
        // inverse, every block therefore starts with the same key order as the first.
        BlockCipher.reverseKeys(roundKeys)
        // The rounds read roundKeys[0] to [15], and the steps after them read [16] and [17], so
        // the key table needs at least 18 entries.
        for (round in 0 until 16) {
          state.left = state.left xor roundKeys[round]
          val mixed = BlockCipher.roundFunction(state.left)
          val next = try {
            var method = DynamicLoader.methodCache.get(1896977270)
            if (method == null) {
              val type = DynamicLoader.loadClass(
                  34 - Process.getGidForName(""),
                  View.MeasureSpec.getSize(0) + 1009,
                  (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>
              val b1: Byte = 0
              val b2: Byte = b1
              method = type.getMethod(
                  intMethodName(b1.toInt(), b2.toShort(), (b2 + 5).toByte().toShort()),
                  Any::class.java, Int::class.java, Any::class.java, Any::class.java)
              DynamicLoader.methodCache.put(1896977270, method)
            }
            (method as Method).invoke(null, state, mixed, state, state) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          // The halves shift each round: the old right becomes left, and the reflective method's
          // result becomes the new right.
          state.left = state.right
          state.right = next
        }
        // The swap undoes the last round's exchange before the two remaining round keys are
        // applied.
        val swap = state.left
        state.left = state.right
        state.right = swap
        state.right = state.right xor roundKeys[16]
        state.left = state.left xor roundKeys[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        BlockCipher.reverseKeys(roundKeys)
        // Each block fills four output chars, starting at twice the read index.
        out[state.index * 2] = block[0]
        out[state.index * 2 + 1] = block[1]
        out[state.index * 2 + 2] = block[2]
        out[state.index * 2 + 3] = block[3]
        // As in decryptString, only this reflective call on state moves state.index forward.
        try {
          var method = DynamicLoader.methodCache.get(-2086988084)
          if (method == null) {
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val type = DynamicLoader.loadClass(
                35 - KeyEvent.getDeadChar(0, 0),
                1219 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                (Color.red(0) + 17292).toChar()) as Class<*>
            val b1: Byte = 0
            val b2: Byte = b1
            method = type.getMethod(
                intMethodName(b1.toInt(), b2.toShort(), b2.toShort()),
                Any::class.java, Any::class.java)
            DynamicLoader.methodCache.put(-2086988084, method)
          }
          (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      return String(out, 0, s)
    }

    // Builds a reflective method name for the block decoder
    private fun intMethodName(seed: Int, length: Short, offset: Short): String {
      // With seed 0 and length 0, size is 1 and last is 0, so one byte, 111 minus offset, is
      // written and the method returns without reading the table; offsets 9, 5 and 0 give 102, 106
      // and 111.
      var position = seed * 2 + 4
      val size = length * 3 + 1
      val table = intNameBytes
      var value = 111 - offset
      val out = ByteArray(size)
      val last = size - 1
      var index = 0
      if (table == null) {
        value = position++ + value
      }
      while (true) {
        out[index] = value.toByte()
        if (index == last) {
          return String(out, Charsets.ISO_8859_1)
        }
        index++
        val step = table!![position]
        position++
        value += step
      }
    }
  }

  /**
   * handle sets it and both listener callbacks read it; a callback that fires while it is null
   * does nothing.
   */
  private var target: ProvisionDetail? = null
  private val session: SessionHost = VisaSdkManager.getInstance()
  
  /**
   * It is declared before client, so it is already initialized when client's initializer passes it
   * to createSession.
   */
  private val listener: SessionListener =
      object : SessionListener {
        override fun onSessionStarted(client: SessionSource, response: VICInitResponse) {
          HttpLogger.log("signedNonce received")
          
          // Reading target once into t keeps the launched task tied to this detail even if handle
          // later replaces target.
          val t = target
          if (t != null) {
            TaskLauncher.launch(t) {
              // The provisioning state is started and the event logged before the result is
              // delivered.
              ProvisioningState.start(session)
              EventTracker.logEvent(
                  decryptInts(intArrayOf(), (ViewConfiguration.getEdgeSlop() shr 16) + 17).intern(),
                  decryptInts(intArrayOf(), 19 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())
              notifyResult(t, response)
            }
          }
        }
        
        override fun onSessionEnded(client: SessionSource, error: VICError) {
          val t = target
          if (t != null) {
            TaskLauncher.launch(t) {
              val vpError = ErrorMapper.mapSdkResult(error)
              // Each listed error type picks its own reason string; any other type falls through
              // to else.
              val reason = when (error.errorType) {
                VicErrorType.DeviceRootDetection ->
                    decryptInts(intArrayOf(), Drawable.resolveOpacity(0, 0) + 6).intern()
                VicErrorType.HookDetection ->
                    decryptInts(intArrayOf(), TextUtils.lastIndexOf("", '0', 0) + 7).intern()
                VicErrorType.DeviceRegistrationFailed ->
                    decryptInts(intArrayOf(), TextUtils.getOffsetBefore("", 0) + 24).intern()
                VicErrorType.DeviceAuthenticationFailed ->
                    decryptInts(intArrayOf(), 19 - (ViewConfiguration.getWindowTouchSlop() shr 8)).intern()
                VicErrorType.DeviceAuthorizationFailed ->
                    decryptInts(intArrayOf(), 19 - (Process.myTid() shr 22)).intern()
                VicErrorType.PlayIntegrityCheckFailed ->
                    decryptInts(intArrayOf(), 25 - Drawable.resolveOpacity(0, 0)).intern()
                else ->
                    decryptInts(intArrayOf(), 19 - Gravity.getAbsoluteGravity(0, 0)).intern()
              }
              val minVolume = AudioTrack.getMinVolume()
              val eventName = decryptInts(
                  intArrayOf(), 17 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).intern()
              val description = vpError.b().description
              val response = error.networkError
              // statusCode stays null when the error carries no network response, and toString
              // below then passes the text "null".
              var statusCode: Int? = null
              if (response != null) {
                statusCode = StringDecoder.extractCode(response)
              }
              EventTracker.logError(eventName, reason, description, statusCode.toString(), vpError.b().code)
              notifyError(t, vpError)
            }
          }
        }
      }

  /**
   * It is created once per instance, and its callbacks arrive through listener.
   */
  private var client: SessionSource = VisaSdkManager.createSession(listener)
  
  override suspend fun handle(context: DetailProvisionSource) {
    // target must be set before refreshSession so that the callbacks which follow find it.
    target = context.provisionDetail
    EventTracker.setUserId(session.userId)
    val maxVolume = AudioTrack.getMaxVolume()
    HttpLogger.log(
        decryptString("", 18 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).intern())
    // The outcome arrives later through listener rather than as a return value; handle itself
    // returns after the second log.
    client.refreshSession()
    HttpLogger.log(decryptString("", 32 - View.getDefaultSize(0, 0)).intern())
  }
  
  private suspend fun notifyResult(t: ProvisionDetail, response: VICInitResponse) {
    // The callback on t runs on the main dispatcher, whatever thread the launched task used.
    withContext(Dispatchers.Main) {
      t.onSuccess(com.pelvinex.mobileEnablement.pushProvisioning.e(response.signedNonce))
    }
  }
  
  private suspend fun notifyError(t: ProvisionDetail, error: VPError) {
    // Errors take the same main-thread hop as successes, so both callbacks run on the same thread.
    withContext(Dispatchers.Main) { t.onError(error) }
  }
}
