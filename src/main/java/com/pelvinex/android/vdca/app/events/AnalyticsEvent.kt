/*
 * Base for every event class here: each subclass fixes an EventType2 and hands over a
 * DeviceInfoCollector, whose collectDeviceInfo() map is taken once at construction and served by
 * getParameters and getExtras. getId returns the type's value, while getSource, getTitle and
 * getType each build a string by passing a word array and a length to decodeString. decodeString
 * runs a 16-round Feistel loop over BlockCipher state, calling helper methods found by reflection
 * and cached in ReflectionCache.methodCache under fixed integer keys, and buildString assembles
 * those method names from keyBytes. The companion's counters are shared by all instances and
 * rewritten by every getter without locking, so the order of calls, across instances and threads,
 * decides which branches run.
 */
package com.pelvinex.android.vdca.app.events

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import java.lang.reflect.Method

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.eventtype.EventType2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

abstract class AnalyticsEvent(private val eventCode: EventType2, params: DeviceInfoCollector) : EventData2 {

    /**
     * The map is read once here, so later changes in the collector are not seen, and getParameters
     * and getExtras both hand out this same map object.
     */
    private val parameters = params.collectDeviceInfo()

    companion object {

        // Public and mutable so Java code sees a plain static field; buildString reads name bytes
        // from it, and decodeString reads its size and its second element.
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var keyBase = 0

        // Runs in textual order with the companion's property initializers, so initKeys may only
        // set fields declared above it; savedIndex, nextIndex, counter, cursor and keyWords are
        // assigned after it runs and would overwrite anything it stored there.
        init {
            initKeys()
        }

        // Shared parity state: decodeString steps savedIndex and nextIndex, and the getters step
        // counter and cursor, all reduced mod 128.
        private var savedIndex = 0
        private var nextIndex = 1
        private var counter = 0
        private var cursor = 1

        private var keyWords: IntArray? = intArrayOf()

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyBase = 97
        }

        // Decrypts the input words with the block cipher and stores the first `length` chars in out[0]
        private fun decodeString(input: IntArray, length: Int, out: Array<Any?>) {
            val xteaBlock = BlockCipher()

            // parse input words into char pairs
            val returnValue = CharArray(4)
            // preallocate result
            val strBuf = CharArray(input.size * 2)

            // The first pass over keyWords steps nextIndex and converts each word through the
            // cached int-to-int method, but only the size of its result is used below. Worked
            // example: nextIndex 1 gives step 12 and savedIndex 12, then (12 + 117) % 128 = 1, so
            // nextIndex ends where it started.
            var keys = keyWords
            if (keys != null) {
                val step = nextIndex + 11
                var position = step % 128
                savedIndex = position
                val size = keys.size
                val resolved = IntArray(size)
                position += 117
                nextIndex = position % 128
                for (i in 0 until size) {
                    val word = keys[i]
                    val converted = try {
                        val args = arrayOf<Any?>(word)
                        // A hit in methodCache skips class resolution and name building, so that
                        // work is done once per key for the whole process.
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 36,
                                1533 - ImageFormat.getBitsPerPixel(0),
                                Gravity.getAbsoluteGravity(0, 0).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            buildString(first.toShort(), second.toInt(), second.toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the callee's exception in an InvocationTargetException,
                        // and rethrowing its cause lets the original exception reach the caller.
                        throw e.cause ?: e
                    }
                    resolved[i] = converted
                }
                keys = resolved
            }

            // If keyWords were null this would throw, because keys is still that same reference
            // whenever the conversion is skipped.
            val keySize = keys!!.size
            val keyCopy = IntArray(keySize)

            // copy key elements through the reflected converter
            var source = keyWords
            // A second conversion of the same words with the same cached method; this result, not
            // the one above, fills keyCopy.
            if (source != null) {
                val count = source.size
                val resolved = IntArray(count)
                var i = 0
                while (i < count) {
                    val word = source[i]
                    val converted = try {
                        val args = arrayOf<Any?>(word)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                TextUtils.getOffsetBefore("", 0) + 36,
                                Color.alpha(0) + 1534,
                                (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            buildString(first.toShort(), second.toInt(), second.toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    resolved[i] = converted
                    i++
                }
                source = resolved
            }

            // copy key buffer to the round keys
            System.arraycopy(source, 0, keyCopy, 0, keySize)

            // reset offset
            xteaBlock.index = 0

            // process input as big endian chars
            while (xteaBlock.index < input.size) {

                // get current char pair
                returnValue[0] = (input[xteaBlock.index] shr 16).toChar()
                returnValue[1] = input[xteaBlock.index].toChar()
                returnValue[2] = (input[xteaBlock.index + 1] shr 16).toChar()
                returnValue[3] = input[xteaBlock.index + 1].toChar()

                // Shifting the high char back up and adding the low one rebuilds the original
                // word; for example, chars 0x0041 and 0x0042 give 0x00410042, and left and right
                // hold the block's two halves.
                xteaBlock.left = (returnValue[0].code shl 16) + returnValue[1].code
                xteaBlock.right = (returnValue[2].code shl 16) + returnValue[3].code

                // keyCopy is never reset between blocks, so any change expandKey makes to it
                // carries into the next block.
                BlockCipher.expandKey(keyCopy)

                // cycle through 16 rounds
                for (i in 0 until 16) {

                    // mix in subkey
                    xteaBlock.left = xteaBlock.left xor keyCopy[i]

                    // In each round the keyed left half goes through mix, a reflected call
                    // combines that result with the block to give the new right half, and the old
                    // right half moves to the left.
                    val mixed = BlockCipher.mix(xteaBlock.left)

                    val y = try {
                        val args = arrayOf<Any?>(xteaBlock, mixed, xteaBlock, xteaBlock)
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                (ViewConfiguration.getTapTimeout() shr 16) + 35,
                                TextUtils.lastIndexOf("", '0') + 1010,
                                View.MeasureSpec.getSize(0).toChar()
                            ) as Class<*>
                            // The method name depends on the size of keyBytes: second = size - 4
                            // becomes buildString's offset, and the name length is 1 - offset * 4,
                            // so a keyBytes of size 3 gives offset -1 and a 5-character name.
                            val first = keyBytes!!.size.toByte()
                            val second = (first - 4).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildString(first.toShort(), second.toInt(), second.toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }

                    // Feistel exchange: the unchanged right half moves to the left, and the round
                    // result becomes the new right half.
                    xteaBlock.left = xteaBlock.right
                    xteaBlock.right = y
                }

                // swap block
                val tmp = xteaBlock.left
                // Reverses the final round's exchange so the closing subkeys 16 and 17 are applied
                // to the halves in Feistel output order.
                xteaBlock.left = xteaBlock.right
                xteaBlock.right = tmp

                // apply the final subkeys
                xteaBlock.right = xteaBlock.right xor keyCopy[16]
                xteaBlock.left = xteaBlock.left xor keyCopy[17]

                // store decrypted values
                returnValue[0] = (xteaBlock.left ushr 16).toChar()
                // Output is split the same way as input, with ushr taking the top 16 bits whatever
                // the sign of left.
                returnValue[1] = xteaBlock.left.toChar()
                returnValue[2] = (xteaBlock.right ushr 16).toChar()
                returnValue[3] = xteaBlock.right.toChar()

                BlockCipher.expandKey(keyCopy)

                // set output char pair
                strBuf[xteaBlock.index * 2] = returnValue[0]
                // Each block writes four chars starting at index * 2, matching the two input words
                // it consumed.
                strBuf[xteaBlock.index * 2 + 1] = returnValue[1]
                strBuf[xteaBlock.index * 2 + 2] = returnValue[2]
                strBuf[xteaBlock.index * 2 + 3] = returnValue[3]

                // the reflected call moves the block to the next position
                try {
                    val args = arrayOf<Any?>(xteaBlock, xteaBlock)
                    var method = ReflectionCache.methodCache.get(-2086988084)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val type = ReflectionCache.resolveClass(
                            36 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            1267 - AndroidCharacter.getMirror('0').code,
                            (KeyEvent.normalizeMetaState(0) + 17292).toChar()
                        ) as Class<*>
                        // keyBytes must hold at least two entries here, because its second byte
                        // seeds the method name.
                        val first = keyBytes!![1]
                        val second: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        buildString(first.toShort(), second.toInt(), second.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Only the first length chars are kept, so any trailing chars of the last block are
            // dropped; a length larger than strBuf.size throws IndexOutOfBoundsException.
            out[0] = String(strBuf, 0, length)
        }

        // Assembles a reflected method name from keyBytes and stores it in out[0]
        private fun buildString(start: Short, offset: Int, position: Int, out: Array<Any?>) {
            // Name length: with offset 0 the buffer holds one byte and keyBytes is never read, and
            // each step of negative offset adds four, so offset -1 gives 5; an offset of 1 or more
            // makes a negative array size and throws.
            val byteIter = 1 - offset * 4
            // Reading starts at keyBytes[position * 4 + 4], so position 0 begins at index 4.
            var index = position * 4 + 4
            val bytes = keyBytes
            var value = start + 102
            val buf = ByteArray(byteIter)

            var written: Int
            // When keyBytes is null, the start value is lowered by the length and the read index
            // moves one ahead; this path can finish without keyBytes only when the length is 1.
            if (bytes == null) {
                value += -byteIter
                written = 0
                index++
            } else {
                written = 0
            }

            // Each byte is the previous value minus the next keyBytes entry, the loop ends once
            // byteIter bytes are written, and each byte's unsigned value becomes one char.
            while (true) {
                val next = written + 1
                buf[written] = value.toByte()
                if (next == byteIter) {
                    out[0] = String(CharArray(byteIter) { (buf[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -bytes!![index]
                written = next
                index++
            }
        }
    }

    override fun getId(): String {
        // counter ends as (cursor + 51) % 128, and the type's value is returned only when cursor +
        // 51 is even; with cursor at its initial 1 that sum is 52, so it returns.
        counter = (cursor + 17) % 128
        val value = eventCode.value
        val next = cursor + 51
        counter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    override fun getSource(): String {
        // With cursor 1, step is 58 and even, so the first branch runs; its length is 17 because
        // getDefaultSize(0, 0) returns 0 under an unspecified measure spec.
        val step = cursor + 57
        counter = step % 128
        val decoded = arrayOfNulls<Any>(1)
        if (step % 2 == 0) {
            decodeString(intArrayOf(), View.getDefaultSize(0, 0) + 17, decoded)
        } else {
            decodeString(intArrayOf(), 95 % View.getDefaultSize(0, 0), decoded)
        }
        // intern() returns the pooled instance, so equal results from repeated calls share one
        // String.
        return (decoded[0] as String).intern()
    }

    override fun getTitle(): String {
        // getTitle is the only getter that writes cursor, so it changes the parity that every
        // other getter sees afterwards.
        val step = counter + 15
        cursor = step % 128
        val decoded = arrayOfNulls<Any>(1)
        if (step % 2 == 0) {
            decodeString(intArrayOf(), -16777199 % Color.rgb(0, 0, 1), decoded)
        } else {
            // Color.rgb(0, 0, 0) is 0xFF000000, i.e. -16777216, so this branch's length is
            // -16777199 + 16777216 = 17.
            decodeString(intArrayOf(), -16777199 - Color.rgb(0, 0, 0), decoded)
        }
        val title = (decoded[0] as String).intern()
        // decodeString leaves counter untouched, so this uses the same counter as step above.
        // Starting from counter 0: step 15 is odd, so the length-17 branch runs, and 119 is odd,
        // so the title is returned with cursor left at 119.
        val next = counter + 119
        cursor = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return title
    }

    override fun getType(): String {
        counter = (cursor + 47) % 128
        val decoded = arrayOfNulls<Any>(1)
        // For any minimum fling velocity below 65536 the shift gives 0, so the length is 17.
        decodeString(intArrayOf(), 17 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), decoded)
        val type = (decoded[0] as String).intern()
        // The type is returned only when cursor + 53 is even, and counter keeps (cursor + 53) %
        // 128.
        val next = cursor + 53
        counter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return type
    }

    override fun getParameters(): Map<String, Any?> {
        // cursor is read once, so both counter updates use the same base; the map stored at
        // construction is returned only when current + 121 is even.
        val current = cursor
        counter = (current + 53) % 128
        val result = parameters
        val next = current + 121
        counter = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    override fun getExtras(): Map<String, Any?> {
        // Returns the same map as getParameters, and its own check on cursor + 111 runs only after
        // getParameters, which may already have thrown.
        val step = cursor + 111
        counter = step % 128
        val map = getParameters()
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return map
    }
}
