/*
 * Runs a payments-info request inside a view model's coroutine scope and reports the outcome to a
 * CardActionListener, switching the view model's loading flag on before the request and off after
 * it. submitRequest builds a PaymentsInfoService, calls fetchPaymentsInfo with the userId setting
 * from AppContainer, and branches on the ApiResponse type. On success, and on any result that is
 * neither Success nor Failure, it logs text produced by decodeString; on failure it logs the
 * extracted status code. decodeString builds a string one character at a time from seed, key and
 * cipher arrays, calling helper methods that it finds by reflection and caches in
 * ReflectionCache.methods; decodeName supplies some of those method names.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.payments.BalanceResponse
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.PaymentsInfoService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Returns at once; the request and the listener callbacks run later in viewModelScope, so they are
 * cancelled if that scope is cleared first.
 */
fun submitRequest(viewModel: TransferViewModel, param: String, listener: CardActionListener) {
    val service = PaymentsInfoService(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())

    viewModel.viewModelScope.launch {
        // Every branch below resets this to false before calling the listener, so listener code
        // already sees loading finished.
        viewModel.loadingState().value = true

        // The value passed as the first argument of fetchPaymentsInfo is the userId setting,
        // whatever the local name suggests.
        val baseUrl = AppContainer.getInstance().appSettings.userId

        val result = service.fetchPaymentsInfo(baseUrl, param)

        when (result) {
            is ApiResponse.Success -> {
                // decodeString writes its text into slot 0 of this one-element array instead of
                // returning it, and the cast to String below relies on that slot being filled.
                val message = arrayOfNulls<Any>(1)
                decodeString("", (48607 - Process.getGidForName("")).toChar(),
                        ViewConfiguration.getKeyRepeatDelay() shr 16, "", "", message)
                DebugLog.printWarning(viewModel.tag(), (message[0] as String).intern())
                viewModel.loadingState().value = false
                // The body is cast to BalanceResponse, so a body of another type throws
                // ClassCastException inside the coroutine before the listener is reached.
                listener.onCardUpdate(result.body as BalanceResponse)
            }
            is ApiResponse.Failure -> {
                // The code is extracted once here for the log and again for the listener call, so
                // both get the same result from the same input.
                val status = StringDecoder.extractCode(result.result)
                DebugLog.printWarning(viewModel.tag(), "$status")
                viewModel.loadingState().value = false
                listener.onCardAction(result.result, StringDecoder.extractCode(result.result))
            }
            else -> {
                val uptimeMillis = SystemClock.uptimeMillis()
                val message = arrayOfNulls<Any>(1)
                decodeString("",
                        (18337 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                        Color.green(0) - 1930546482, "", "", message)
                DebugLog.printWarning(viewModel.tag(), (message[0] as String).intern())
                viewModel.loadingState().value = false
                // This branch has neither a body nor an error value, so both listener arguments
                // are null.
                listener.onCardAction(null, null)
            }
        }
    }
}

/**
 * Each of these constants is XORed with XOR_MASK in decodeString before it touches a character, so
 * the stored value is never the value that gets mixed in.
 */
private const val KEY_HIGH = 5467871839742809528L
private const val KEY_MID = -583313992
private const val KEY_CHAR = '\udd12'
private const val XOR_MASK = 0x4be1c877dd3b55b8L

/**
 * decodeName reads this table from offset indexSeed + 5 onward, one byte for each output character
 * after the first.
 */
private val NAME_BYTES: ByteArray? = byteArrayOf()

private var decodeStep = 0
private var decodeStepMod = 1

// Builds a short method name from NAME_BYTES into result[0]
private fun decodeName(lengthSeed: Int, valueSeed: Int, indexSeed: Short, result: Array<Any?>) {
    // Both callers pass lengthSeed 0, which gives length 1: the single byte is 98 - valueSeed,
    // position equals last on the first pass, and the loop returns without reading the table.
    val length = 1 - lengthSeed * 4
    var value = 98 - valueSeed
    var index = indexSeed + 4
    val data = NAME_BYTES
    val bytes = ByteArray(length)
    val last = length - 1
    var position = 0

    if (data == null) {
        value += -index
    }
    while (true) {
        index++
        bytes[position] = value.toByte()
        val next = position + 1

        if (position == last) {
            // Each byte is masked to 0..255 and widened straight to a char, so no charset decoding
            // takes place.
            result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
            return
        }
        // Each later character is the previous value minus the next signed table byte, summed in
        // an Int and then cut to a byte.
        value += -data!![index]
        position = next
    }
}

// Decodes an obfuscated string into result[0], using helper methods looked up by reflection
private fun decodeString(seedText: String?, seedKey: Char, keyOffset: Int, keyText: String?, cipherText: String?, result: Array<Any?>) {
    val step = decodeStep + 1
    decodeStepMod = step % 128

    if (step % 2 == 0) {
        throw NullPointerException()
    }

    // The cipher length sets the output length, and each output character depends on the cipher
    // character at the same index.
    val cipher = cipherText?.toCharArray()
    val key = keyText?.toCharArray()
    val seed: CharArray?
    if (seedText != null) {
        val next = decodeStep + 5
        decodeStepMod = next % 128
        seed = seedText.toCharArray()
    } else {
        seed = null
    }

    val state = DecodeState7()

    // These working copies change during the loop: seedCopy at slot 0 and at seedIndex, and
    // keyCopy at slot 2 and at seedIndex.
    val seedCopy = CharArray(seed!!.size)
    val keyCopy = CharArray(key!!.size)

    System.arraycopy(seed, 0, seedCopy, 0, seed.size)
    System.arraycopy(key, 0, keyCopy, 0, key.size)

    // seedKey is XORed into the first seed character and keyOffset is added to the third key
    // character, so key must hold at least three characters.
    seedCopy[0] = (seedCopy[0].code xor seedKey.code).toChar()
    keyCopy[2] = (keyCopy[2].code + keyOffset).toChar()

    val length = cipher!!.size
    val output = CharArray(length)

    // state.index is the loop counter and is shared with the reflected helpers, which receive
    // state; state.current is read back after the third helper has run.
    state.index = 0
    decodeStepMod = (decodeStep + 63) % 128

    while (state.index < length) {
        decodeStepMod = (decodeStep + 85) % 128

        // Each helper Method is looked up only when its cache entry is empty and is then stored in
        // ReflectionCache.methods, so later characters reuse it.
        val keyIndex = try {
            var method = ReflectionCache.methods[604072804]
            if (method == null) {
                val owner = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                        KeyEvent.normalizeMetaState(0) + 540, (TextUtils.lastIndexOf("", '0') + 1).toChar()) as Class<*>
                val low: Byte = 0
                val high: Byte = low
                val name = arrayOfNulls<Any>(1)
                decodeName(low.toInt(), high.toInt(), (high - 1).toByte().toShort(), name)
                method = owner.getMethod(name[0] as String, Any::class.java)
                ReflectionCache.methods[604072804] = method
            }
            (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
            // Reflection wraps a helper's exception in InvocationTargetException, so rethrowing
            // the cause passes on the helper's own exception.
            throw e.cause ?: e
        }

        val seedIndex = try {
            var method = ReflectionCache.methods[-848850641]
            if (method == null) {
                method = (ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0'),
                        TextUtils.lastIndexOf("", '0') + 1853, KeyEvent.normalizeMetaState(0).toChar()) as Class<*>)
                        .getMethod("", Any::class.java)
                ReflectionCache.methods[-848850641] = method
            }
            (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // The index % 4 term means seedCopy needs at least four characters; a seed character with
        // code 2, for example, gives 65436.
        val seedMix = seedCopy[state.index % 4].code * 32718
        val keyChar = keyCopy[keyIndex]

        try {
            var method = ReflectionCache.methods[615826438]
            if (method == null) {
                val classSeed = TextUtils.indexOf("", "") + 35
                val classIndex = View.resolveSizeAndState(0, 0, 0) + 1009
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val owner = ReflectionCache.loadClass(classSeed, classIndex,
                        ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toChar()) as Class<*>
                val low: Byte = 0
                val high: Byte = (low + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeName(low.toInt(), high.toInt(), (-high).toByte().toShort(), name)
                method = owner.getMethod(name[0] as String, Any::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methods[615826438] = method
            }
            (method as Method).invoke(null, state, seedMix, keyChar.code)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val nextMix = seedCopy[seedIndex].code * 32718
        val nextKeyChar = keyCopy[keyIndex]

        val mixedChar = try {
            var method = ReflectionCache.methods[-180882360]
            if (method == null) {
                method = (ReflectionCache.loadClass(34 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        69 - KeyEvent.normalizeMetaState(0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 54458).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methods[-180882360] = method
            }
            (method as Method).invoke(null, nextMix, nextKeyChar.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Both reads that feed mixedChar come before this write, so the update affects only later
        // positions.
        keyCopy[seedIndex] = mixedChar
        seedCopy[seedIndex] = state.current

        val position = state.index
        val cipherChar = cipher[state.index]
        // The output character is the updated seed character XOR the cipher character XOR three
        // masked constants; the final toChar keeps only the low 16 bits.
        val mixed = seedCopy[seedIndex].code.toLong() xor cipherChar.code.toLong() xor (KEY_HIGH xor XOR_MASK)
        output[position] = ((KEY_MID.toLong() xor XOR_MASK).toInt().toLong() xor mixed xor
                (KEY_CHAR.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
    }

    // Slot 0 receives a new String with the same length as the cipher text.
    result[0] = String(output)
}
