package com.pelvinex.android.vdca.app.info

import com.pelvinex.android.vdca.app.tracking.AuthType
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

class AttributeBundle(
        private val label2: String,
        private val value: String,
        id: String, type: AuthType
    ) : DynamicRegistrationRequest(
    id, type){

    override val id: String
        get() {
            val result = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), result)
            return (result[0] as String).intern()
        }

    override val type: String?
        get() { return null }

    override val title: String?
        get() { return null }

    override val source: String
        get() = label2

    override val parameters: Map<String, Any>
        get (){
            return emptyMap<String, Any>()
        }

    override val extras: Map<String, Any>
        get() {
            val idKey = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), idKey)
            val idEntry = (idKey[0] as String).intern() to id
            val sourceKey = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), sourceKey)
            val sourceEntry = (sourceKey[0] as String).intern() to source
            val valueKey = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), valueKey)
            val valueEntry = (valueKey[0] as String).intern() to value
            val attributes = mutableListOf(
                idEntry,
                sourceEntry,
                valueEntry
            )
            return (attributes.toTypedArray().toMap() + parameters + super.extras)
        }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()

        @JvmField
        val keySeed = 176

        private var charTable: CharArray? = charArrayOf()

        private fun decodeString(
            input: String?, xor: Boolean, constrain: IntArray, result: Array<Any?>
        ) {

            val byteArray: ByteArray? = if (input != null) {
                (input as java.lang.String).getBytes("")
            } else {
                null
            }

            val count = DecodeState2()

            val startOffset = constrain[0]
            val keyShift = constrain[1]
            val wrap = constrain[2]
            val type = constrain[3]

            var key = charTable

            if (key != null) {
                // Every table entry is mapped through a method looked up at runtime
                val keyChars = CharArray(key.size)

                for (position in key.indices) {
                    val args = arrayOf<Any?>(key[position].code)
                    keyChars[position] = try {
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.resolveClass(
                                35 - packedPosition.sign,
                                575 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                (SystemClock.elapsedRealtimeNanos().sign - 1).toChar()
                            ) as Class<*>
                            val nameOffset: Byte = 0
                            val nameSkip: Byte = nameOffset
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(nameOffset.toInt(), nameSkip.toShort(), nameSkip.toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                key = keyChars
            }

            // Take the slice of the table that holds this string
            var msg = CharArray(keyShift)
            System.arraycopy(key, startOffset, msg, 0, keyShift)

            if (byteArray != null) {
                val masterArray = CharArray(keyShift)
                count.index = 0
                var index = '\u0000'

                while (count.index < keyShift) {
                    if (byteArray[count.index].toInt() == 1) {
                        val position = count.index
                        val current = msg[count.index]
                        val args = arrayOfNulls<Any>(2)
                        args[1] = index.code
                        args[0] = current.code
                        masterArray[position] = try {
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    41 - TextUtils.lastIndexOf("", '0', 0),
                                    463 - View.MeasureSpec.getMode(0),
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameSkip: Byte = nameOffset
                                val name = arrayOfNulls<Any>(1)
                                buildMethodName(nameOffset.toInt(), nameSkip.toShort(), (nameSkip.toInt() or 6).toShort(), name)
                                method = owner.getMethod(
                                    name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = count.index
                        val current = msg[count.index]
                        val args = arrayOfNulls<Any>(2)
                        args[1] = index.code
                        args[0] = current.code
                        masterArray[position] = try {
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val classOffset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val owner = ReflectionCache.resolveClass(
                                    classOffset,
                                    138 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                    Color.blue(0).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameSkip: Byte = nameOffset
                                val name = arrayOfNulls<Any>(1)
                                buildMethodName(nameOffset.toInt(), nameSkip.toShort(), (nameSkip + 5).toShort(), name)
                                method = owner.getMethod(
                                    name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }

                    index = masterArray[count.index]

                    // Step the shared decode state
                    try {
                        val args = arrayOf<Any?>(count, count)
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val classOffset = 35 - (Process.myTid() shr 22)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.resolveClass(
                                classOffset,
                                506 - globalActionKeyTimeout.sign,
                                (63366 - Process.getGidForName("")).toChar()
                            ) as Class<*>
                            val nameOffset: Byte = 0
                            val nameSkip: Byte = nameOffset
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(nameOffset.toInt(), nameSkip.toShort(), (nameSkip + 2).toShort(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                msg = masterArray
            }
            if (type > 0) {
                // Rotate the characters left by type positions
                val copy = CharArray(keyShift)
                System.arraycopy(msg, 0, copy, 0, keyShift)
                val slice = keyShift - type

                System.arraycopy(copy, 0, msg, slice, type)
                System.arraycopy(copy, type, msg, 0, slice)
            }

            if (xor) {
                // Reverse the characters
                val combinedMsg = CharArray(keyShift)
                count.index = 0
                while (count.index < keyShift) {
                    combinedMsg[count.index] = msg[keyShift - count.index - 1]
                    count.index = count.index + 1
                }
                msg = combinedMsg
            }
            if (wrap > 0) {
                count.index = 0
                while (count.index < keyShift) {
                    msg[count.index] = msg[count.index] - wrap
                    count.index = count.index + 1
                }
            }

            result[0] = String(msg)

        }

        private fun buildMethodName(keyOffset: Int, keySkip: Short, keyStart: Short, res: Array<Any?>) {
            val bytes = keyBytes
            val size = keyOffset * 4 + 1
            var params = keyStart + 110
            var keyIndex = 4 - keySkip * 2
            val charArray = ByteArray(size)
            val keyLast = size - 1
            var i = 0

            if (bytes == null) {
                keyIndex++
                params = -keyLast + params
            }

            while (true) {
                charArray[i] = params.toByte()
                if (i == keyLast) {
                    // Each byte becomes one char with a zero high byte
                    res[0] = String(CharArray(size) { (charArray[it].toInt() and 0xff).toChar() })
                    return
                }
                i++
                val keyByte = bytes!![keyIndex]
                keyIndex++
                params = -keyByte + params
            }
        }
    }
}
