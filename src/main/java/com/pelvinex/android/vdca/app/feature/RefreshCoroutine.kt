package com.pelvinex.android.vdca.app.feature

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal class RefreshCoroutine(
    private val owner: AppLaunchController
) : suspend () -> AppLaunchController.StartupResult.Outcome {

    override suspend fun invoke(): AppLaunchController.StartupResult.Outcome {
        // Integrity counters: seed stays odd and counterC even, so none of these checks throws.
        var step = seed + 39
        counterC = step % 128
        val rejected = step % 2 != 0
        step = counterC + 21
        seed = step % 128
        step = seed + 97
        counterC = step % 128
        step = seed + 117
        counterC = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        val result = owner.startAppFlow()
        step = seed + 11
        counterC = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        step = counterC + 39
        seed = step % 128
        if (step % 2 == 0 || rejected) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        @JvmField
        var dataBytes: ByteArray? = ByteArray(0)

        @JvmField
        val keyLength: Int = 216

        private var counterA: Int = 0

        private var counterB: Int = 1

        private var counterC: Int = 0

        private var seed: Int = 1

        private var encodedKeys: IntArray? = IntArray(0)

        // Decodes a packed string with the key schedule held in encodedKeys.
        private fun decodeKey(data: IntArray, outLength: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val cs = CharArray(4)
            val cs1 = CharArray(data.size * 2)
            var firstKeys = encodedKeys
            if (firstKeys != null) {
                val length = firstKeys.size
                val unpacked = IntArray(length)
                var step = counterA + 109
                counterB = step % 128
                var i = 0
                while (i < length) {
                    step = counterA + 61
                    counterB = step % 128
                    if (step % 2 != 0) {
                        val packed = firstKeys[i]
                        val value = try {
                            val args = arrayOf<Any?>(packed)
                            var method = ReflectionCache.methods[-880962513]
                            if (method == null) {
                                val target = ReflectionCache.resolveClass(
                                    36 - (ViewConfiguration.getTapTimeout() shr 16),
                                    1534 - Gravity.getAbsoluteGravity(0, 0),
                                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeString(0, 0, 0, name)
                                method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-880962513] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        unpacked[i] = value
                        i++
                        continue
                    }
                    val packed = firstKeys[i]
                    val value = try {
                        val args = arrayOf<Any?>(packed)
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val target = ReflectionCache.resolveClass(
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 35,
                                Process.getGidForName("") + 1535,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeString(0, 0, 0, name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    unpacked[i] = value
                }
                firstKeys = unpacked
            }
            val length = firstKeys!!.size
            val keys = IntArray(length)
            var secondKeys = encodedKeys
            if (secondKeys != null) {
                val length1 = secondKeys.size
                val unpacked = IntArray(length1)
                for (i in 0 until length1) {
                    val step = counterA + 61
                    counterB = step % 128
                    val packed = secondKeys[i]
                    val value = try {
                        val args = arrayOf<Any?>(packed)
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val target = ReflectionCache.resolveClass(
                                Color.rgb(0, 0, 0) + 16777252,
                                1534 - KeyEvent.getDeadChar(0, 0),
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeString(0, 0, 0, name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    unpacked[i] = value
                }
                secondKeys = unpacked
            }
            System.arraycopy(secondKeys, 0, keys, 0, length)
            cipher.index = 0
            while (cipher.index < data.size) {
                cs[0] = (data[cipher.index] shr 16).toChar()
                cs[1] = data[cipher.index].toChar()
                cs[2] = (data[cipher.index + 1] shr 16).toChar()
                cs[3] = data[cipher.index + 1].toChar()
                cipher.left = (cs[0].code shl 16) + cs[1].code
                cipher.right = (cs[2].code shl 16) + cs[3].code
                BlockCipher.prepareKeys(keys)
                for (i in 0 until 16) {
                    cipher.left = cipher.left xor keys[i]
                    val scrambled = BlockCipher.scramble(cipher.left)
                    val mixed = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = scrambled
                        args[0] = cipher
                        var method = ReflectionCache.methods[1896977270]
                        if (method == null) {
                            val target = ReflectionCache.resolveClass(
                                ExpandableListView.getPackedPositionChild(0L) + 36,
                                TextUtils.indexOf("", "", 0, 0) + 1009,
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeString(0, 0, dataBytes!!.size.toByte().toInt(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods[1896977270] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    cipher.left = cipher.right
                    cipher.right = mixed
                }
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                cs[0] = (cipher.left ushr 16).toChar()
                cs[1] = cipher.left.toChar()
                cs[2] = (cipher.right ushr 16).toChar()
                cs[3] = cipher.right.toChar()
                BlockCipher.prepareKeys(keys)
                cs1[cipher.index * 2] = cs[0]
                cs1[cipher.index * 2 + 1] = cs[1]
                cs1[cipher.index * 2 + 2] = cs[2]
                cs1[cipher.index * 2 + 3] = cs[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methods[-2086988084]
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            View.combineMeasuredStates(0, 0) + 1219,
                            (17291 - Process.getGidForName("")).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString(0, 0, 9, name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[-2086988084] = method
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
            out[0] = String(cs1, 0, outLength)
        }

        private fun decodeString(lengthKey: Byte, offsetKey: Short, startKey: Int, out: Array<Any?>) {
            val source = dataBytes
            var value = startKey + 102
            val size = 1 - lengthKey * 3
            var position = 4 - offsetKey * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                var next = position
                next++
                index = 0
                value = -position + value
                position = next
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                index = next
                value = -delta + value
            }
        }
    }
}
