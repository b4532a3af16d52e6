/*
 * Fetches alert data through AlertListRepository on the view model's coroutine scope, sets the
 * view model's loading flag around the request and reports the outcome to an EventCallback. The
 * request parameters come from buildParams, whose three map keys are built at runtime by
 * decryptChars from the keyChars table. Log messages come from LoadAlertsTask.decryptString. Both
 * decoders find static helper methods by reflection through ReflectionCache, cache each Method in
 * methodCache under a fixed integer key, and build the method names with small byte-driven
 * routines. Several Int counters are rewritten along the way as sums modulo 128 and are shared by
 * every call in the file.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.payments.AlertListRepository
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.HashMap
import kotlinx.coroutines.launch

/**
 * Holds the key material and counters used by decryptString. Because the object is private, only
 * code in this file can reach it.
 */
private object LoadAlertsTask {
    /**
     * Each update below stores a sum modulo 128, so these counters stay in 0..127 as long as the
     * sums stay non-negative.
     */
    var stringStateA = 0
    var stringStateB = 1
    var stateC = 0
    var stateD = 1
    const val messageKeyOffset = 35
    /**
     * Supplies the per-step deltas read by decodeMethodName. Every call in this file passes
     * lengthSeed 0, so each name is a single byte and no key byte is ever read.
     */
    var messageKeyBytes: ByteArray? = ByteArray(0)
    /**
     * decryptString maps this table char by char into a new array and then copies a slice of it.
     * The field itself is never reassigned here.
     */
    private var messageKeyChars: CharArray? = CharArray(0)

    // Builds the name of a reflectively looked-up method from the key bytes.
    private fun decodeMethodName(lengthSeed: Byte, indexSeed: Byte, valueSeed: Short, out: Array<Any?>) {
        // The first output byte is valueSeed + 110. Each later byte is the previous value minus
        // the next key byte.
        var value = valueSeed + 110
        val keyBytes = messageKeyBytes
        // lengthSeed 0 gives a one-byte name, and lengthSeed 1 gives four bytes.
        val length = lengthSeed * 3 + 1
        // With indexSeed 0, reading starts at key index 4.
        var keyIndex = indexSeed * 4 + 4
        val bytes = ByteArray(length)
        var index = -1
        val last = length - 1
        // When there is no key array, the start index moves up by one and the value becomes last -
        // value. For a one-byte name, last is 0, so the value is negated.
        if (keyBytes == null) {
            keyIndex++
            value = last + -value
        }
        // Each pass writes the current value before it checks for the end, so a name of n bytes
        // consumes n - 1 key bytes.
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO-8859-1 maps each byte to the char with the same unsigned code, so the string
                // has exactly one char per byte.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val next = keyBytes!![keyIndex]
            keyIndex++
            value += -next
        }
    }

    /**
     * Writes its result into out[0] in stages. First, every char of messageKeyChars goes through a
     * reflected Int-to-Char method. Then params[1] chars are copied starting at params[0]. If str
     * is non-null, each char is passed through a chained two-argument method. Last come an
     * optional left rotation by params[3], an optional reversal and an optional shift. Each stage
     * works on the output of the one before, so reordering the stages changes the result.
     */
    @JvmStatic
    fun decryptString(str: String?, reversed: Boolean, params: IntArray, out: Array<Any?>) {
        // The bytes of str only choose which chained method handles each position. A null str
        // skips the chained stage entirely.
        val bytes = if (str != null) {
            // Worked example: with stringStateB at its initial 1, stringStateA becomes 88.
            val counter = stringStateB + 87
            stringStateA = counter % 128
            if (counter % 2 != 0) {
                val encoded = str.toByteArray(Charsets.ISO_8859_1)
                32 / 0
                encoded
            } else {
                str.toByteArray(Charsets.ISO_8859_1)
            }
        } else {
            null
        }
        // The chained loop's condition reads decodeState.index, so its progress depends on the
        // reflected call that receives this object.
        val decodeState = DecodeState2()
        // Example: params {2, 5, 0, 0} copies key chars 2..6 and applies neither rotation nor
        // shift.
        val offset = params[0]
        val length = params[1]
        val shiftFlag = params[2]
        val rotation = params[3]
        var source = messageKeyChars
        if (source != null) {
            val size = source.size
            val transformed = CharArray(size)
            var index = 0
            while (index < size) {
                val counter = stringStateB + 17
                stringStateA = counter % 128
                if (counter % 2 != 0) {
                    val keyChar = source[index]
                    val decoded: Char = try {
                        // The Method is looked up once and cached under key 423229220. Both
                        // branches use the same key, so whichever branch runs first fills the
                        // cache for the other.
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            // Color.rgb(0, 0, 0) is -16777216 as an Int, so the third argument
                            // works out to char 0.
                            val cls = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "", 0) + 35,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 575,
                                (Color.rgb(0, 0, 0) + 16777216).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(b1, b2, b2.toShort(), name)
                            // Asks for a method with one primitive int parameter. The invoke
                            // passes a null receiver, so the method must be static.
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, keyChar.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps an exception thrown by the target in
                        // InvocationTargetException. Rethrowing its cause surfaces the original
                        // exception, and any other failure is rethrown unchanged.
                        throw e.cause ?: e
                    }
                    transformed[index] = decoded
                    index += 0
                } else {
                    val keyChar = source[index]
                    val decoded: Char = try {
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val classSeed = TextUtils.indexOf("", "", 0) + 35
                            // A thread priority lies in -20..19, so adding 20 and shifting right
                            // by 6 gives 0. That makes classOffset 575, the same as in the other
                            // branch.
                            val classOffset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 575
                            // The packed position of group 0 is 0, so the sign term and the
                            // resulting char are both 0, again matching the other branch.
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(
                                classSeed, classOffset,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(b1, b2, b2.toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, keyChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[index] = decoded
                    index++
                }
            }
            // Later stages read the transformed copy. messageKeyChars keeps its original contents.
            source = transformed
        }
        var chars = CharArray(length)
        // offset + length must not exceed the size of source, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(source, offset, chars, 0, length)
        // Each char is combined with the output char just produced, which is char 0 for the first
        // position. A str byte equal to 1 selects the second method, and any other byte selects
        // the first. str therefore needs at least length bytes.
        if (bytes != null) {
            val decodedChars = CharArray(length)
            decodeState.index = 0
            var previous = '\u0000'
            while (decodeState.index < length) {
                val counter: Int
                if (bytes[decodeState.index].toInt() != 1) {
                    val position = decodeState.index
                    val current = chars[decodeState.index]
                    val decoded: Char = try {
                        // Each reflected helper has its own cache key: -1406121603 and -1905454141
                        // keep the two chained methods apart.
                        var method = ReflectionCache.methodCache[-1406121603]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35,
                                138 - KeyEvent.keyCodeFromString(""),
                                Color.red(0).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            // The four helper names in this object differ only by valueSeed: 0 at
                            // 105 and 130, 5 here, 6 at 190 and 2 at 217. Each name is one byte
                            // equal to valueSeed + 110.
                            decodeMethodName(b1, b2, (b2 + 5).toByte().toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1406121603] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedChars[position] = decoded
                    counter = stringStateB + 123
                } else {
                    val position = decodeState.index
                    val current = chars[decodeState.index]
                    val decoded: Char = try {
                        var method = ReflectionCache.methodCache[-1905454141]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                41 - android.os.Process.getGidForName(""),
                                ExpandableListView.getPackedPositionChild(0L) + 464,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            // 0 or 6 is 6, so this name's byte is 116 and differs from the one
                            // built at 166.
                            decodeMethodName(b1, b2, (b2.toInt() or 6).toByte().toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1905454141] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedChars[position] = decoded
                    counter = stringStateB + 39
                }
                stringStateA = counter % 128
                // Carrying the previous output forward makes every char depend on all the chars
                // before it, so the positions must be processed in order.
                previous = decodedChars[decodeState.index]
                // Advances the decode position.
                try {
                    // This helper takes two Object parameters, and the same DecodeState is passed
                    // as both.
                    var method = ReflectionCache.methodCache[1119696765]
                    if (method == null) {
                        val classSeed = 35 - Color.argb(0, 0, 0, 0)
                        val classOffset = 504 - android.os.Process.getGidForName("")
                        // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the
                        // third argument is char 63367.
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass(
                            classSeed, classOffset,
                            ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 63367).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(b1, b2, (b2 + 2).toByte().toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1119696765] = method
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decodedChars
        }
        // Rotates left by rotation places. Example: "abcde" with rotation 2 has split 3. "ab"
        // moves to positions 3..4 and "cde" to 0..2, giving "cdeab". A rotation larger than length
        // makes split negative, and arraycopy then throws.
        if (rotation > 0) {
            val counter = stringStateB + 13
            stringStateA = counter % 128
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        // Fills a new array from the far end. Example: "cdeab" becomes "baedc". This loop moves
        // decodeState.index itself instead of calling the reflected helper.
        if (reversed) {
            val reversedChars = CharArray(length)
            var next = 0
            while (true) {
                decodeState.index = next
                if (decodeState.index >= length) {
                    break
                }
                val counter = stringStateA + 9
                stringStateB = counter % 128
                reversedChars[decodeState.index] = chars[length - decodeState.index - 1]
                next = decodeState.index + 1
            }
            chars = reversedChars
        }
        if (shiftFlag > 0) {
            var next = 0
            while (true) {
                decodeState.index = next
                if (decodeState.index >= length) {
                    break
                }
                val counter = stringStateA + 57
                stringStateB = counter % 128
                if (counter % 2 == 0) {
                    chars[decodeState.index] = (chars[decodeState.index].code + params[3]).toChar()
                    next = decodeState.index shr 1
                    continue
                }
                // On this path each char code is lowered by params[2]. Example: 'e' (101) with
                // params[2] equal to 1 becomes 'd' (100).
                chars[decodeState.index] = (chars[decodeState.index].code - params[2]).toChar()
                next = decodeState.index + 1
            }
        }
        // Callers read the result from out[0] and intern it.
        out[0] = String(chars)
    }
}

/**
 * Supplies the per-step deltas read by decodeReflectName.
 */
private var decodeKeyBytes: ByteArray? = ByteArray(0)
private const val decodeOffset = 51
/**
 * These counters, like the ones in LoadAlertsTask, only ever receive sums modulo 128.
 */
private var stateA: Int = 0
private var stateB: Int = 1
private var stateIndex: Int = 1
private var fieldIndex: Int = 0
/**
 * Passed unchanged as the third long argument of the reflected combine method in decryptChars.
 * Nothing in this file changes it.
 */
private var seed: Long = 9016218420996384626L
/**
 * decryptChars reads keyChars[offset + i] for i in 0 until count, so this table needs at least
 * offset + count chars.
 */
private var keyChars = CharArray(0)

/**
 * Returns as soon as the coroutine is launched. The callback runs later from inside that
 * coroutine. str serves both as the fetch argument and as the key under which a successful
 * CardProfile is stored.
 */
fun loadAlerts(transferViewModel: TransferViewModel, str: String, eventCallback: EventCallback) {
    // A new repository is built on each call and captured by the launched coroutine.
    val alertListRepository = AlertListRepository(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
    // viewModelScope is cancelled when the ViewModel is cleared, and this work is cancelled with
    // it.
    transferViewModel.viewModelScope.launch {
        val counter = LoadAlertsTask.stateC + 51
        LoadAlertsTask.stateD = counter % 128
        if (counter % 2 == 0) {
            (null as Any).hashCode()
            throw NullPointerException()
        }
        // Loading is set true before the request. Each of the three outcome branches sets it false
        // before calling the callback, so observers see loading end first.
        transferViewModel.loadingState().value = true
        val userId: String = AppContainer.getInstance().appSettings.userId()
        // Builds a new map on each call, so session changes are picked up per request.
        val params: Map<String, String> = getParams()
        val fetchAlerts = alertListRepository.fetchAlerts(userId, str, params)
        if (fetchAlerts is ApiResponse.Success<*>) {
            val tag: String = transferViewModel.logTag()
            val objArr = arrayOfNulls<Any>(1)
            LoadAlertsTask.decryptString("", false, intArrayOf(), objArr)
            DebugLog.printWarning(tag, (objArr[0] as String).intern())
            transferViewModel.loadingState().value = false
            // The profile is stored before onEvent runs, so the callback can already read it from
            // appSettings. The body must be a CardProfile, or the cast throws inside the
            // coroutine.
            AppContainer.getInstance().appSettings.putCardProfile(str, fetchAlerts.body as CardProfile)
            eventCallback.onEvent(fetchAlerts.body as CardProfile)
        } else {
            // A failure logs the code that StringDecoder extracts from the result and hands the
            // raw result to onResult.
            if (fetchAlerts is ApiResponse.Failure<*>) {
                val failureCounter = LoadAlertsTask.stateC + 23
                LoadAlertsTask.stateD = failureCounter % 128
                val tag2: String = transferViewModel.logTag()
                DebugLog.printWarning(tag2, "getAlertsService fail " + StringDecoder.extractCode(fetchAlerts.result))
                transferViewModel.loadingState().value = false
                eventCallback.onResult(fetchAlerts.result)
            } else {
                val tag3: String = transferViewModel.logTag()
                val objArr3 = arrayOfNulls<Any>(1)
                LoadAlertsTask.decryptString("", true, intArrayOf(), objArr3)
                DebugLog.printWarning(tag3, (objArr3[0] as String).intern())
                transferViewModel.loadingState().value = false
                eventCallback.onResult(null)
            }
        }
    }
    val i6 = stateIndex + 69
    fieldIndex = i6 % 128
    if (i6 % 2 != 0) {
        (null as Any).hashCode()
        throw NullPointerException()
    }
}

/**
 * Public entry to buildParams. It returns the freshly built map and updates the stateIndex and
 * fieldIndex counters on the way.
 */
fun getParams(): Map<String, String> {
    val i = stateIndex + 121
    fieldIndex = i % 128
    if ((i % 2 == 0).not()) {
        buildParams()
        (null as Any).hashCode()
        throw NullPointerException()
    }
    val buildParams: Map<String, String> = buildParams()
    val i2 = fieldIndex + 125
    stateIndex = i2 % 128
    if (i2 % 2 == 0) {
        throw NullPointerException()
    }
    return buildParams
}

/**
 * Puts three entries into the map: the current session id, "true" and "false". Each key is decoded
 * by decryptChars from keyChars. Because it is a HashMap, two identical decoded keys would leave
 * only the later value.
 */
private fun buildParams(): Map<String, String> {
    val hashMap = HashMap<String, String>()
    // resolveOpacity returns its argument when both arguments are equal, so the seed char is 0.
    val firstSeed: Char = Drawable.resolveOpacity(0, 0).toChar()
    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
    // The sign term is -1, 0 or 1, so firstLength is 4, 5 or 6, and 6 whenever any CPU time has
    // elapsed.
    val firstLength = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 5
    // Shifting right by 8 gives 0 for any scrollbar size under 256.
    val firstOffset = ViewConfiguration.getScrollBarSize() shr 8
    val firstOut = arrayOfNulls<Any>(1)
    decryptChars(firstSeed, firstLength, firstOffset, firstOut)
    val firstKey = (firstOut[0] as String).intern()
    hashMap.put(firstKey, AppContainer.getInstance().session.sessionId)
    // The shift gives 0 for any thread id below 4194304, so the seed is 50116.
    val secondSeed: Char = (50116 - (android.os.Process.myTid() shr 22)).toChar()
    // With getDeadChar returning 0, the second key is 8 chars long.
    val secondLength = KeyEvent.getDeadChar(0, 0) + 8
    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
    // The packed position of group 0 is 0, so secondOffset is 6.
    val secondOffset = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 6
    val secondOut = arrayOfNulls<Any>(1)
    decryptChars(secondSeed, secondLength, secondOffset, secondOut)
    val secondKey = (secondOut[0] as String).intern()
    hashMap.put(secondKey, "true")
    val minVolume = AudioTrack.getMinVolume()
    // AudioTrack.getMinVolume() is 0.0, so the seed char is 0.
    val thirdSeed: Char = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
    // For a key-repeat delay and a jump-tap timeout below 65536, both shifts give 0, so the third
    // key is 6 chars read from offset 14.
    val thirdLength = 6 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
    val thirdOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 14
    val thirdOut = arrayOfNulls<Any>(1)
    decryptChars(thirdSeed, thirdLength, thirdOffset, thirdOut)
    val thirdKey = (thirdOut[0] as String).intern()
    hashMap.put(thirdKey, "false")
    val i7 = stateIndex + 3
    fieldIndex = i7 % 128
    if (i7 % 2 != 0) {
        throw NullPointerException()
    }
    return hashMap
}

/**
 * Works in two passes. The first pass turns each keyChars entry into a Long with one reflected
 * method. It then combines that Long with the position, seed and seedChar using a second reflected
 * method, and stores the result in values. The second pass narrows each Long to a char, and the
 * resulting string is written to out[0].
 */
private fun decryptChars(
    seedChar: Char,
    count: Int,
    offset: Int,
    out: Array<Any?>
) {
    val decodeState = DecodeState()
    // Holds one 64-bit intermediate per output char until the narrowing pass.
    val values = LongArray(count)

    decodeState.index = 0
    val startCounter = stateB + 89
    stateA = startCounter % 128

    while (decodeState.index < count) {
        val loopCounter = stateA + 19
        stateB = loopCounter % 128

        if (loopCounter % 2 == 0) {
            val position = decodeState.index
            val keyChar = keyChars[offset / decodeState.index]
            val keyValue: Long = try {
                // The same cache keys, 999228525 and -527659451, are used on both branches, so
                // each Method is resolved at most once per process as long as the cache keeps it.
                var method = ReflectionCache.methodCache[999228525]
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val cls = ReflectionCache.loadClass(
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 34,
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1498,
                        (17037 - TextUtils.indexOf("", "", 0)).toChar()
                    ) as Class<*>
                    val b1: Byte = 0
                    val b2: Byte = b1
                    val name = arrayOfNulls<Any>(1)
                    decodeReflectName(b1.toShort(), b2.toShort(), b2, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[999228525] = method
                }
                (method as Method).invoke(null, keyChar.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val index = decodeState.index.toLong()
            val seedValue = seed
            val decoded: Long = try {
                var method = ReflectionCache.methodCache[-527659451]
                if (method == null) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val cls = ReflectionCache.loadClass(
                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 35,
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 138,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    ) as Class<*>
                    val b1: Byte = 0
                    val b2: Byte = (b1 + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    // valueSeed 1 gives this helper a one-byte name that differs from the one
                    // built with valueSeed 0 at 414.
                    decodeReflectName(b1.toShort(), b2.toShort(), (b2 - 1).toByte(), name)
                    method = cls.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[-527659451] = method
                }
                (method as Method).invoke(null, keyValue, index, seedValue, seedChar.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = decoded
            // Advances the decode position.
            try {
                var method = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - View.MeasureSpec.getMode(0),
                        1817 - TextUtils.getTrimmedLength(""),
                        ((ViewConfiguration.getJumpTapTimeout() shr 16) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, decodeState, decodeState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            continue
        }

        // On this path position i reads keyChars[offset + i]. Example: offset 6 and count 8 read
        // entries 6..13.
        val position = decodeState.index
        val keyChar = keyChars[offset + decodeState.index]
        val keyValue: Long = try {
            var method = ReflectionCache.methodCache[999228525]
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    ExpandableListView.getPackedPositionGroup(0L) + 35,
                    1499 - KeyEvent.normalizeMetaState(0),
                    (17036 - android.os.Process.getGidForName("")).toChar()
                ) as Class<*>
                val b1: Byte = 0
                val b2: Byte = b1
                val name = arrayOfNulls<Any>(1)
                decodeReflectName(b1.toShort(), b2.toShort(), b2, name)
                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[999228525] = method
            }
            (method as Method).invoke(null, keyChar.code) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The position is widened to Long to match the second long parameter of the combine
        // method.
        val index = decodeState.index.toLong()
        val seedValue = seed
        val decoded: Long = try {
            var method = ReflectionCache.methodCache[-527659451]
            if (method == null) {
                val classSeed = 35 - Color.alpha(0)
                val classOffset = 138 - View.combineMeasuredStates(0, 0)
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val cls = ReflectionCache.loadClass(
                    classSeed, classOffset,
                    ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>
                val b1: Byte = 0
                val b2: Byte = (b1 + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeReflectName(b1.toShort(), b2.toShort(), (b2 - 1).toByte(), name)
                method = cls.getMethod(
                    name[0] as String,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache[-527659451] = method
            }
            (method as Method).invoke(null, keyValue, index, seedValue, seedChar.code) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Each position is written exactly once, so positions with no decoded Long keep the
        // array's default of 0.
        values[position] = decoded
        try {
            var method = ReflectionCache.methodCache[-1155208053]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    TextUtils.getCapsMode("", 0, 0) + 35,
                    1817 - View.combineMeasuredStates(0, 0),
                    (53294 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache[-1155208053] = method
            }
            (method as Method).invoke(null, decodeState, decodeState)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // toInt().toChar() keeps only the low 16 bits of each Long. Example: 0x10041 becomes char code
    // 0x41, that is 65.
    val chars = CharArray(count)

    // Resets the shared index because the first pass left it at count.
    decodeState.index = 0
    while (decodeState.index < count) {
        chars[decodeState.index] = values[decodeState.index].toInt().toChar()
        try {
            var method = ReflectionCache.methodCache[-1155208053]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 1817,
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 53294).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache[-1155208053] = method
            }
            (method as Method).invoke(null, decodeState, decodeState)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Callers intern the result before using it as a map key.
    out[0] = String(chars)
}

/**
 * Works like decodeMethodName with different constants: the length is 2 * lengthSeed + 1, the
 * first byte is 5 * valueSeed + 117, and key reading starts at 2 * indexSeed + 4 in
 * decodeKeyBytes. Example: lengthSeed 0 and valueSeed 1 give a single byte of 122, and no key byte
 * is read.
 */
private fun decodeReflectName(lengthSeed: Short, valueSeed: Short, indexSeed: Byte, out: Array<Any?>) {
    val length = lengthSeed * 2 + 1
    var value = valueSeed * 5 + 117
    val keyBytes = decodeKeyBytes
    var keyIndex = indexSeed * 2 + 4
    val bytes = ByteArray(length)
    val last = length - 1
    var index: Int
    // When there is no key array, the start index moves up by one and the first value is shifted
    // down by last.
    if (keyBytes == null) {
        keyIndex++
        index = 0
        value = -last + value
    } else {
        index = 0
    }
    // Each pass writes first and then checks for the end, so a name of n bytes reads n - 1 key
    // bytes. Each later byte is the previous value minus the next key byte.
    while (true) {
        bytes[index] = value.toByte()
        if (index == last) {
            // ISO-8859-1 yields one char per byte, with the same unsigned code.
            out[0] = String(bytes, Charsets.ISO_8859_1)
            return
        } else {
            index++
            val next = keyBytes!![keyIndex]
            keyIndex++
            value = -next + value
        }
    }
}
