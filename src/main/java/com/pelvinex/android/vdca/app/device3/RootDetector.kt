/*
 * RootDetector runs a root check and a hook check through static methods that it finds by
 * reflection and caches in ReflectionCache.methodCache under fixed integer keys. The first time
 * each method is needed, its name is built by decodeWithKeyA or decodeWithKeyD from a byte array
 * and a few small arguments. isDeviceRooted turns the root check into a suspending call that
 * resumes through RootResultForwarder. checkDeviceRooted reports the same check through three
 * callbacks via handleRootResult. decodeString builds a string from charTable by slicing it,
 * passing the characters through more reflective calls, rotating, optionally reversing and
 * shifting them. The counters opState/opStatePrev and stateHigh/stateLow are mutable state on the
 * object, shared by all callers and rewritten modulo 128 on each step.
 */
package com.pelvinex.android.vdca.app.device3

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.rootcheck.RootDetectionApi
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * As a Kotlin object there is one instance per process, so the counters and charTable are shared
 * by every caller on every thread.
 */
object RootDetector {

    /**
     * decodeWithKeyD reads this array one byte per output character after the first, starting at
     * offset keyIndexVal*4+4.
     */
    @JvmField
    val keyBytesD: ByteArray = byteArrayOf()

    @JvmField
    val keyCountD: Int = 22

    /**
     * These two counters are advanced only inside decodeString. Each assignment takes the value
     * modulo 128, so both stay in 0..127.
     */
    private var stateHigh = 0
    private var stateLow = 1

    /**
     * decodeWithKeyA reads this array one byte per output character after the first, starting at
     * offset offsetRange*3+4.
     */
    @JvmField
    val keyBytesA: ByteArray = byteArrayOf()

    @JvmField
    val keyCountA: Int = 134

    /**
     * The public methods advance these two counters. Each assignment is reduced modulo 128.
     */
    private var opState = 0
    private var opStatePrev = 1

    /**
     * decodeString slices this table. It stays null until initCharTable assigns it, and the init
     * block does that on first use of the object.
     */
    private var charTable: CharArray? = null

    /**
     * Initialising the table here means decodeString sees a non-null table, so the table!!
     * dereference does not throw for that reason.
     */
    init {
        initCharTable()
        val step = opState + 101
        opStatePrev = step % 128
        val parity = step % 2
    }

    /**
     * Suspends until one of two things happens. Either the listener resumes with
     * success(garbageSum != expected), where true means rooted, or loading, lookup or invocation
     * throws and the call resumes with Result.failure. Nothing else resumes the continuation.
     */
    suspend fun isDeviceRooted(context: Context?): Result<Boolean> = suspendCoroutine { continuation ->
        try {
            // RootResultForwarder holds the continuation, so the reflectively called method can
            // finish this suspension whenever it calls the listener.
            val listener: RootDetectionApi.RootDetectionListener = RootResultForwarder(continuation)
            try {
                // The argument order must match the parameter types passed to getMethod below:
                // Context, the Int 999, then the listener.
                val args = arrayOfNulls<Any>(3)
                args[2] = listener
                args[1] = 999
                args[0] = context
                // checkDeviceRooted uses the same cache key, so whichever method runs first
                // resolves and caches the method for both.
                var method: Any? = ReflectionCache.methodCache.get(435751172)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        35 - Color.alpha(0),
                        ExpandableListView.getPackedPositionType(0L) + 173,
                        View.resolveSize(0, 0).toChar()
                    ) as Class<*>
                    val seedByte: Byte = 0
                    val zeroByte: Byte = seedByte
                    val nameOut = arrayOfNulls<Any>(1)
                    // With offsetInit 0 the name has length 0*2+1 = 1, so the loop in
                    // decodeWithKeyA ends on its first pass and reads no key byte.
                    decodeWithKeyA(seedByte, zeroByte.toShort(), zeroByte.toShort(), nameOut)
                    method = cls.getMethod(
                        nameOut[0] as String,
                        Context::class.java,
                        Int::class.javaPrimitiveType,
                        RootDetectionApi.RootDetectionListener::class.java
                    )
                    ReflectionCache.methodCache.put(435751172, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in an InvocationTargetException.
                // Rethrowing the cause lets the outer catch log and report the real error; a
                // failure outside invoke has no cause and is rethrown as it is.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        } catch (e: Throwable) {
            // Every failure from class loading, name building, lookup or invocation ends here and
            // becomes a failed Result instead of an exception from the suspend call.
            HttpLogger.log("RootDetector.checkDeviceRooted exception $e")
            continuation.resume(Result.failure(e))
        }
    }

    /**
     * Starts the root check and returns. The result arrives later, when the listener calls
     * handleRootResult, which runs onNotRooted or onRooted. If anything fails during setup or
     * invocation, onError runs right away instead.
     */
    fun checkDeviceRooted(
        context: Context,
        onNotRooted: () -> Unit,
        onRooted: () -> Unit,
        onError: () -> Unit
    ) {
        val step = opStatePrev + 99
        opState = step % 128
        val parity = step % 2
        try {
            val listener = object : RootDetectionApi.RootDetectionListener {
                // The two Ints reported by the check decide the outcome; handleRootResult treats
                // equality as not rooted.
                override fun onRootDetectionResultReceived(garbageSum: Int, expected: Int) {
                    handleRootResult(onNotRooted, onRooted, garbageSum, expected)
                }
            }
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = listener
                args[1] = 999
                args[0] = context
                var method: Any? = ReflectionCache.methodCache.get(435751172)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    // Each sign test collapses a platform value to -1, 0 or 1, so classOffset is
                    // 35, 36 or 37. For example, a positive maximum volume gives 36 - 1 = 35, the
                    // same offset isDeviceRooted passes.
                    val classOffset = 36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                    val classLength = View.resolveSizeAndState(0, 0, 0) + 173
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val cls = ReflectionCache.loadClass(
                        classOffset,
                        classLength,
                        (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                    ) as Class<*>
                    val seedByte: Byte = 0
                    val zeroByte: Byte = seedByte
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeWithKeyA(seedByte, zeroByte.toShort(), zeroByte.toShort(), nameOut)
                    method = cls.getMethod(
                        nameOut[0] as String,
                        Context::class.java,
                        Int::class.javaPrimitiveType,
                        RootDetectionApi.RootDetectionListener::class.java
                    )
                    ReflectionCache.methodCache.put(435751172, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        } catch (e: Throwable) {
            // onError is called at most once, and the return skips the counter update at the end
            // of the method.
            HttpLogger.log("RootDetector.checkDeviceRooted exception $e")
            onError()
            return
        }
        // This runs only when the reflective call returned without throwing.
        val nextStep = opStatePrev + 29
        opState = nextStep % 128
        val nextParity = nextStep % 2
    }

    /**
     * Maps the reported pair to a callback: equal values call onNotRooted and different values
     * call onRooted. RootResultForwarder uses the same rule when it reports inequality as rooted.
     */
    private fun handleRootResult(onNotRooted: () -> Unit, onRooted: () -> Unit, result: Int, expected: Int) {
        val step = opStatePrev + 25
        opState = step % 128
        val parity = step % 2
        if (result == expected) {
            val nextStep = opState + 63
            opStatePrev = nextStep % 128
            val branch = if (nextStep % 2 == 0) 10 else 34
            onNotRooted()
            if (branch != 34) {
                throw ArithmeticException("/ by zero")
            }
            return
        }
        onRooted()
        val nextStep = opState + 33
        opStatePrev = nextStep % 128
        if (nextStep % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returns true when the reflectively called method returns a non-zero Int and false when it
     * returns 0. Any failure also returns true, so an error counts as a detection.
     */
    fun isHookDetected(context: Context): Boolean {
        val step = opState + 105
        opStatePrev = step % 128
        val parity = step % 2
        // The codes 25 and 20 hold the non-zero and zero outcomes. Only 25 leads to true below.
        val verdict: Int = try {
            val args = arrayOf<Any?>(context)
            var method: Any? = ReflectionCache.methodCache.get(1916088593)
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    35 - TextUtils.getOffsetBefore("", 0),
                    AndroidCharacter.getMirror('0').code + 90,
                    (Color.rgb(0, 0, 0) + 16777216).toChar()
                ) as Class<*>
                val seedByte: Byte = 1
                // This differs from the root-check lookup only in lenShift 1. It still produces a
                // one-character name, because offsetInit is 0.
                val zeroByte = (seedByte - 1).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                decodeWithKeyA(seedByte, zeroByte.toShort(), zeroByte.toShort(), nameOut)
                method = cls.getMethod(nameOut[0] as String, Context::class.java)
                ReflectionCache.methodCache.put(1916088593, method)
            }
            // The boxed Int returned by invoke is cast and compared with 0; a null or non-Int
            // result throws and takes the error path.
            if (((method as Method).invoke(null, *args) as Int) != 0) 25 else 20
        } catch (e: Throwable) {
            // The rethrown cause is caught straight away by the inner catch, so unwrapping it only
            // changes which exception gets logged.
            try {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            } catch (e2: Throwable) {
                HttpLogger.log("RootDetector.isHookDetected exception $e2")
                // A failure is reported as a detected hook instead of being passed on to the
                // caller.
                return true
            }
        }
        // A verdict of 20 means the method returned 0, so no hook is reported.
        if (verdict != 25) {
            val nextStep = opState + 115
            opStatePrev = nextStep % 128
            val nextParity = nextStep % 2
            return false
        }
        return true
    }

    // Builds a string from the character table: takes a slice, mixes it with the key bytes,
    // rotates, optionally reverses and finally shifts every character down by the key value.
    private fun decodeString(
        encodedString: String?,
        reverse: Boolean,
        encodingData: IntArray,
        outPtr: Array<Any?>
    ) {
        // When present, the input string is read as ISO-8859-1 bytes, one byte per character. The
        // byte at each index chooses that position's transform, so it needs at least decodeLength
        // characters.
        var encodedBytes: ByteArray? = null
        if (encodedString != null) {
            val stringCharset = Charsets.ISO_8859_1
            encodedBytes = encodedString.toByteArray(stringCharset)
        }

        val state = DecodeState2()
        // encodingData must hold at least 4 entries: slice start, slice length, a shift applied at
        // the end when positive, and a rotation count.
        val startOffset = encodingData[0]
        val decodeLength = encodingData[1]
        val lastCharVal = encodingData[2]
        val untouchedCount = encodingData[3]

        // When the table is present, every character of the whole table, not only the slice used
        // below, goes through a reflective single-Int call before slicing.
        var table = charTable
        if (table != null) {
            val step = stateHigh + 83
            stateLow = step % 128
            val originalSize = table.size
            val preprocessedTable = CharArray(originalSize)

            for (idx in 0 until originalSize) {
                val originalChar = table[idx]
                val processedChar: Char = try {
                    val args = arrayOf<Any?>(originalChar.code)
                    var method: Any? = ReflectionCache.methodCache.get(423229220)
                    if (method == null) {
                        val quartDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val classOffset = 35 - (if (quartDegrees > 0.0) 1 else if (quartDegrees == 0.0) 0 else -1)
                        val classLength = (ViewConfiguration.getEdgeSlop() shr 16) + 575
                        val uptime = SystemClock.uptimeMillis()
                        val cls = ReflectionCache.loadClass(
                            classOffset,
                            classLength,
                            (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        val zeroByte: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        // cycleIdx 0 gives a one-character name. Here it is varied only by seedVal
                        // 6, so it differs from the names built later in this method.
                        decodeWithKeyD(zeroByte.toShort(), zeroByte.toInt() or 6, zeroByte.toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(423229220, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                preprocessedTable[idx] = processedChar
            }
            table = preprocessedTable
        }

        // The slice from startOffset to startOffset+decodeLength must lie inside the table, or
        // copyInto throws IndexOutOfBoundsException.
        var resultArray = CharArray(decodeLength)
        table!!.copyInto(
            destination = resultArray,
            destinationOffset = 0,
            startIndex = startOffset,
            endIndex = startOffset + decodeLength
        )

        // Each output character is computed from the current slice character and the previous
        // output character, starting from character 0. Because of this, position i depends on
        // everything before it.
        if (encodedBytes != null) {
            val tempArray = CharArray(decodeLength)
            state.index = 0
            var prevChar: Char = 0.toChar()

            while (state.index < decodeLength) {
                // Byte 1 selects the method cached under -1905454141; any other byte value selects
                // the one under -1406121603.
                if (encodedBytes[state.index].toInt() == 1) {
                    val step = stateLow + 15
                    stateHigh = step % 128
                    if (step % 2 != 0) {
                        val currentIdx = state.index
                        val currentCharVal = resultArray[state.index]
                        val processedChar: Char = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prevChar.code
                            args[0] = currentCharVal.code
                            var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 42,
                                    TextUtils.indexOf("", "") + 463,
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                                ) as Class<*>
                                val zeroByte: Byte = 0
                                val sameByte: Byte = zeroByte
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeWithKeyD(zeroByte.toShort(), sameByte.toInt(), sameByte.toInt(), nameOut)
                                method = cls.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        tempArray[currentIdx] = processedChar
                        throw NullPointerException()
                    }
                    // Same transform as the flagged case above. Both take the current character
                    // and the previous output and store the result at the same index in tempArray.
                    val currentIdx = state.index
                    val currentCharVal = resultArray[state.index]
                    val processedChar: Char = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = prevChar.code
                        args[0] = currentCharVal.code
                        var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                42 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 463,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val zeroByte: Byte = 0
                            val sameByte: Byte = zeroByte
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeWithKeyD(zeroByte.toShort(), sameByte.toInt(), sameByte.toInt(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-1905454141, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    tempArray[currentIdx] = processedChar
                } else {
                    val currentIdx = state.index
                    val currentCharVal = resultArray[state.index]
                    val processedChar: Char = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = prevChar.code
                        args[0] = currentCharVal.code
                        var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                137 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val zeroByte: Byte = 0
                            val oneByte = (zeroByte + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeWithKeyD(zeroByte.toShort(), oneByte.toInt(), (oneByte - 1).toByte().toInt(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-1406121603, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    tempArray[currentIdx] = processedChar
                    val step = stateLow + 19
                    stateHigh = step % 128
                    val parity = step % 2
                }
                // The character just produced becomes the second argument for the next position,
                // which makes the transform a chain.
                prevChar = tempArray[state.index]
                try {
                    // Nothing else in this loop increments state.index, so the loop moves forward
                    // only because this reflective call changes the state it is given.
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(1119696765)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0') + 36,
                            505 - (android.os.Process.myTid() shr 22),
                            (TextUtils.indexOf("", '0') + 63368).toChar()
                        ) as Class<*>
                        // With cycleIdx 0 no key byte is read, so the one-character name depends
                        // only on seedVal, here the length of keyBytesD.
                        val keyLength = keyBytesD.size.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeWithKeyD(0, keyLength.toInt(), (keyLength - 4).toByte().toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1119696765, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            resultArray = tempArray
        }

        // Rotates the characters left by untouchedCount. For example, with "abcde" and
        // untouchedCount 2, rotatedOffset is 3: "ab" moves to indices 3..4 and "cde" to 0..2,
        // giving "cdeab". untouchedCount must not exceed decodeLength.
        if (untouchedCount > 0) {
            val tempArray = CharArray(decodeLength)
            resultArray.copyInto(tempArray, 0, 0, decodeLength)
            val rotatedOffset = decodeLength - untouchedCount
            tempArray.copyInto(resultArray, rotatedOffset, 0, untouchedCount)
            tempArray.copyInto(resultArray, 0, untouchedCount, untouchedCount + rotatedOffset)
        }

        if (reverse) {
            val step = stateHigh + 117
            stateLow = step % 128
            val tempArray = CharArray(decodeLength)
            state.index = 0

            // Index i takes the character at decodeLength-1-i. With length 4, index 0 reads index
            // 3 and index 3 reads index 0.
            while (state.index < decodeLength) {
                val innerStep = stateLow + 11
                stateHigh = innerStep % 128
                val parity = innerStep % 2
                val mirrorIdx = (decodeLength - state.index - 1)
                val mirrorChar = resultArray[mirrorIdx]
                tempArray[state.index] = mirrorChar
                state.index++
            }
            resultArray = tempArray
        }

        // Subtracts encodingData[2] from every character code; a code of 105 with a shift of 5
        // becomes 100. Int.toChar keeps the low 16 bits, so a negative difference wraps around
        // instead of failing.
        if (lastCharVal > 0) {
            state.index = 0
            while (state.index < decodeLength) {
                val currentChar = resultArray[state.index]
                val keyValueOffset = encodingData[2]
                val charValue = currentChar.code - keyValueOffset
                val encodedChar = charValue.toChar()
                resultArray[state.index] = encodedChar
                state.index++
            }
        }

        // The result goes back through the one-element out array, the same way the name builders
        // return theirs.
        outPtr[0] = String(resultArray)
    }

    /**
     * Each call replaces charTable with a new array. The init block calls it once.
     */
    internal fun initCharTable() {
        charTable = charArrayOf()
    }

    /**
     * Builds a string of offsetInit*2+1 bytes. The first byte is lenShift+100, and each later byte
     * is the previous value minus the next key byte, read from offset offsetRange*3+4 onward. For
     * example, offsetInit 1 with offsetRange 0 gives 3 bytes and reads keyBytesA[4] and
     * keyBytesA[5].
     */
    private fun decodeWithKeyA(
        lenShift: Byte,
        offsetInit: Short,
        offsetRange: Short,
        outPtr: Array<Any?>
    ) {
        val resultLength = offsetInit * 2 + 1
        var seed = lenShift + 100
        var offset = offsetRange * 3 + 4
        val srcBytes: ByteArray? = keyBytesA
        val result = ByteArray(resultLength)
        val maxIter = resultLength - 1
        var keyIter = 0

        if (srcBytes == null) {
            offset++
            seed = -seed + maxIter
        }

        while (true) {
            // toByte keeps only the low 8 bits of the running Int. ISO-8859-1 then turns each byte
            // into exactly one character.
            val convertedByte = seed.toByte()
            result[keyIter] = convertedByte
            val nextIdx = keyIter + 1

            // The stop check comes before the key read, so exactly resultLength-1 key bytes are
            // consumed and the last byte needs no read.
            if (keyIter == maxIter) {
                val convertedString = String(result, Charsets.ISO_8859_1)
                outPtr[0] = convertedString
                return
            }

            val delta = srcBytes!![offset]
            offset++
            seed = -delta + seed
            keyIter = nextIdx
        }
    }

    /**
     * Builds a string of cycleIdx*4+1 bytes. The first byte is 116-seedVal, and each later byte
     * adds the next key byte to the running value, reading from offset keyIndexVal*4+4 onward. For
     * example, cycleIdx 1 with keyIndexVal 0 gives 5 bytes and reads keyBytesD[4] to keyBytesD[7].
     */
    private fun decodeWithKeyD(
        cycleIdx: Short,
        seedVal: Int,
        keyIndexVal: Int,
        outPtr: Array<Any?>
    ) {
        val srcBytes: ByteArray? = keyBytesD
        val resultLength = cycleIdx * 4 + 1
        var value = 116 - seedVal
        var offset = keyIndexVal * 4 + 4
        val result = ByteArray(resultLength)
        val maxIter = resultLength - 1
        var keyIter = 0

        if (srcBytes == null) {
            value += offset
            offset++
        }

        while (true) {
            result[keyIter] = value.toByte()
            val nextIdx = keyIter + 1

            if (keyIter == maxIter) {
                val convertedString = String(result, Charsets.ISO_8859_1)
                outPtr[0] = convertedString
                return
            }

            // The sum is kept as an Int, and only the low 8 bits are written on the next pass. The
            // key array must reach offset keyIndexVal*4+4+resultLength-2.
            value += srcBytes!![offset]
            offset++
            keyIter = nextIdx
        }
    }
}
