/*
 * ScenarioLoader answers a payload validation call from bundled classpath resources instead of a
 * server: load picks one of two resource paths depending on whether the injected VCFTestScenario
 * is FeatureNotSupported, reads the resource as UTF-8 JSON and parses it with Gson into a
 * ValidatePayloadResponse wrapped in Outcome.Success. Resource paths are produced at runtime by
 * the companion's decode, a 16-round Feistel routine whose key comes from keyTable mapped through
 * methods found by reflection and cached in ReflectionRegistry under fixed integer ids. decodeName
 * rebuilds those method names from nameBytes, so the companion init must run initNames and
 * initKeyTable before any decode. The counter pairs are shared companion state, rolled modulo 128
 * on each pass.
 */
package com.pelvinex.android.vdca.app.crash

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.auth5.AuthLoader
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import java.lang.reflect.Method

class ScenarioLoader(scenario: VCFTestScenario) : AuthLoader {

  /**
   * Wrapping an already known value in lazy means value simply hands back the constructor
   * argument.
   */
  private val scenario = lazy { scenario }

  /**
   * Returns the scenario while advancing counterA and counterB, each kept in 0..127 by % 128; from
   * counterA 0, counterB becomes 57 and counterA becomes (57 + 107) % 128 = 36.
   */
  private fun currentScenario(): VCFTestScenario {
    val step = counterA + 57
    counterB = step % 128
    val value = scenario.value
    val next = counterB + 107
    counterA = next % 128
    if (next % 2 != 0) {
      val unused = 82 / 0
    }
    return value
  }

  override suspend fun load(
    request: ValidatePayloadRequest,
    serverEnvironment: String?,
  ): Outcome<ValidatePayloadResponse> {
    // Stays null when the chosen resource is not found on the classpath.
    var json: String? = null
    if (currentScenario() != VCFTestScenario.FeatureNotSupported) {
      val uptimeMillis = SystemClock.uptimeMillis()
      // Only the sign of the uptime counts here: any positive uptime gives 1 + 28 = 29 chars kept
      // from the decoded path.
      val length = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 28
      // getResource resolves a name without a leading slash relative to this class's package.
      val resource = javaClass.getResource(decode(intArrayOf(), length).intern())
      if (resource != null) {
        json = String(resource.readBytes(), Charsets.UTF_8)
      } else {
        val step = counterA + 113
        counterB = step % 128
      }
    } else {
      val step = counterB + 57
      counterA = step % 128
      // Shifting right by 16 gives 0 for any repeat timeout below 65536 ms, so the decoded path
      // keeps 39 chars.
      val length = 39 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
      val resource = javaClass.getResource(decode(intArrayOf(), length).intern())
      if (resource != null) {
        json = String(resource.readBytes(), Charsets.UTF_8)
      }
    }
    // Gson fills ValidatePayloadResponse fields by matching JSON keys to field names.
    val response: ValidatePayloadResponse = Gson().fromJson(json, ValidatePayloadResponse::class.java)
    return Outcome.Success(response)
  }

  companion object {

    /**
     * Byte table that decodeName walks when a name is longer than one char.
     */
    @JvmField
    var nameBytes: ByteArray? = null

    @JvmField
    var nameSeed: Int = 0

    /**
     * Raw key material; decode never uses it directly but maps every entry through a reflected
     * int-to-int method first.
     */
    private var keyTable: IntArray? = null
    private var decodeCounterA: Int = 0
    private var decodeCounterB: Int = 0
    private var counterA: Int = 0
    private var counterB: Int = 0

    /**
     * initNames and initKeyTable run first because decode and decodeName read the tables they
     * fill.
     */
    init {
      initNames()
      decodeCounterA = 0
      decodeCounterB = 1
      counterA = 0
      counterB = 1
      initKeyTable()
      val seed = counterA + 53
      counterB = seed % 128
      if (seed % 2 == 0) {
        val unused = 71 / 0
      }
    }

    // Decrypts a string packed as pairs of 32-bit blocks, keeping the first `length` chars.
    private fun decode(data: IntArray, length: Int): String {
      val state = CipherState()
      val block = CharArray(4)
      // Each int in data packs two 16-bit chars, so the output holds twice data.size chars.
      val out = CharArray(data.size * 2)
      var table = keyTable
      if (table != null) {
        val mapped = IntArray(table.size)
        for (idx in table.indices) {
          val entry = table[idx]
          val transformed = try {
            // Caching under the fixed id means class loading and getMethod happen only on the
            // first miss.
            var method = ReflectionRegistry.methodCache.get(-880962513)
            if (method == null) {
              val first = TypedValue.complexToFloat(0)
              val second = TypedValue.complexToFloat(0)
              // The arguments come out constant: complexToFloat(0) is 0.0 so the first two are 36
              // and 1534, and axisFromString returns -1 for an unknown name so the third is char
              // 0.
              val target = ReflectionRegistry.loadClass(
                (if (first > 0.0f) 1 else if (first == 0.0f) 0 else -1) + 36,
                1534 - (if (second > 0.0f) 1 else if (second == 0.0f) 0 else -1),
                (-1 - MotionEvent.axisFromString("")).toChar(),
              ) as Class<*>
              val zero: Byte = 0
              method = target.getMethod(
                decodeName(zero.toInt(), zero.toInt(), zero.toInt() or 9),
                Int::class.javaPrimitiveType,
              )
              ReflectionRegistry.methodCache.put(-880962513, method)
            }
            (method as Method).invoke(null, entry) as Int
          } catch (e: Throwable) {
            // Unwraps the reflection wrapper so the invoked method's own exception reaches the
            // caller.
            throw e.cause ?: e
          }
          mapped[idx] = transformed
        }
        table = mapped
      }
      // Only the size of this first mapped table is used, to size the key.
      val length0 = table!!.size
      val key = IntArray(length0)
      // A second, identical mapping of keyTable supplies the key contents that are copied below.
      var source = keyTable
      if (source != null) {
        val values = source
        val count = values.size
        val mapped = IntArray(count)
        val start = decodeCounterB + 17
        decodeCounterA = start % 128
        var idx = 0
        while (true) {
          if (idx >= count) {
            val done = decodeCounterB + 3
            decodeCounterA = done % 128
            source = mapped
            break
          }
          val step = decodeCounterA + 47
          decodeCounterB = step % 128
          val entry = values[idx]
          val transformed = try {
            var method = ReflectionRegistry.methodCache.get(-880962513)
            if (method == null) {
              val target = ReflectionRegistry.loadClass(
                36 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1534,
                Drawable.resolveOpacity(0, 0).toChar(),
              ) as Class<*>
              val zero: Byte = 0
              method = target.getMethod(
                decodeName(zero.toInt(), zero.toInt(), zero.toInt() or 9),
                Int::class.javaPrimitiveType,
              )
              ReflectionRegistry.methodCache.put(-880962513, method)
            }
            (method as Method).invoke(null, entry) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          mapped[idx] = transformed
          idx++
        }
      }
      System.arraycopy(source, 0, key, 0, length0)
      state.position = 0
      // Each iteration consumes two ints, one 64-bit block; within this method the position
      // changes only through the reflected call made after each block.
      while (state.position < data.size) {
        // toChar keeps the low 16 bits, so an int 0x00410042 splits into chars 0x0041 and 0x0042.
        block[0] = (data[state.position] shr 16).toChar()
        block[1] = data[state.position].toChar()
        block[2] = (data[state.position + 1] shr 16).toChar()
        block[3] = data[state.position + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        // The key is permuted before and after every block, so each block sees a different key
        // order.
        CipherState.permuteKey(key)
        val step = decodeCounterB + 5
        decodeCounterA = step % 128
        var round = 0
        while (true) {
          // After 16 rounds the last swap is undone and the halves are whitened with key[16] and
          // key[17], so the key needs at least 18 entries.
          if (round >= 16) {
            val swapped = state.left
            state.left = state.right
            state.right = swapped
            state.right = state.right xor key[16]
            state.left = state.left xor key[17]
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            CipherState.permuteKey(key)
            // position counts ints, so a block starting at int p lands at chars 2p to 2p + 3.
            out[state.position * 2] = block[0]
            out[state.position * 2 + 1] = block[1]
            out[state.position * 2 + 2] = block[2]
            out[state.position * 2 + 3] = block[3]
            try {
              var method = ReflectionRegistry.methodCache.get(-2086988084)
              if (method == null) {
                val target = ReflectionRegistry.loadClass(
                  35 - TextUtils.indexOf("", "", 0),
                  View.MeasureSpec.getSize(0) + 1219,
                  (Color.rgb(0, 0, 0) + 16794508).toChar(),
                ) as Class<*>
                val zero: Byte = 0
                method = target.getMethod(
                  decodeName(zero.toInt(), zero.toInt(), zero.toInt()),
                  Any::class.java,
                  Any::class.java,
                )
                ReflectionRegistry.methodCache.put(-2086988084, method)
              }
              (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            break
          }
          // One Feistel round: left is mixed with round key round, roundFunction output and state
          // go through a reflected combiner to give the new right, and the halves swap.
          state.left = state.left xor key[round]
          val mixed = CipherState.roundFunction(state.left)
          val next = try {
            var method = ReflectionRegistry.methodCache.get(1896977270)
            if (method == null) {
              val target = ReflectionRegistry.loadClass(
                35 - ExpandableListView.getPackedPositionGroup(0L),
                TextUtils.getTrimmedLength("") + 1009,
                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
              ) as Class<*>
              val zero: Byte = 0
              method = target.getMethod(
                decodeName(zero.toInt(), zero.toInt(), zero.toInt() + 5),
                Any::class.java,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java,
              )
              ReflectionRegistry.methodCache.put(1896977270, method)
            }
            (method as Method).invoke(null, state, mixed, state, state) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          state.left = state.right
          state.right = next
          round++
        }
      }
      // Cuts the output to the requested length, dropping padding chars from the last block.
      return String(out, 0, length)
    }

    @JvmStatic
    internal fun initKeyTable() {
      keyTable = intArrayOf()
    }

    // Rebuilds a short member name from the name table.
    private fun decodeName(first: Int, second: Int, third: Int): String {
      // With all-zero first and second, index starts at 3 and size is 1, so the name is one char
      // whose code is 111 - third; for third 9 that is 102.
      var index = 3 - first * 3
      val source = nameBytes
      var value = 111 - third
      val size = 1 - second * 3
      val result = ByteArray(size)
      var pos = 0
      if (source == null) {
        value = size + -value
      }
      while (true) {
        result[pos] = value.toByte()
        // Each further byte is the previous value minus the next nameBytes entry; with size 1 the
        // loop returns before reading nameBytes.
        if (++pos == size) {
          // Bytes taken as chars with a zero high byte
          return String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
        }
        index++
        value += -source!![index]
      }
    }

    @JvmStatic
    internal fun initNames() {
      // nameSeed is set alongside the table; nothing in this class reads it.
      nameBytes = byteArrayOf()
      nameSeed = 170
    }
  }
}
