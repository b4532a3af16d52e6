/*
 * Describes a device session record: implementations supply the session token, user id, key and
 * label and handle reset and close, while default members fill the device details from
 * android.os.Build and report isEnabled through isComplete. The platformName default is built by
 * Helper.decode, which shifts each char of its input and runs it through a static method that is
 * looked up once by reflection and kept in ReflectionCache.methods. After that, decode can rotate
 * the chars left and reverse them. Helper.methodName builds a reflective method name as a running
 * sum over the shared nameTable bytes, and decode calls it when it resolves the method that moves
 * its index forward.
 */
package com.pelvinex.android.vdca.app.session3

import android.content.Context
import android.os.Build
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

interface DeviceInfo2 {
    fun getSessionToken(): String?
    val userId: String?
    fun getKey(): String?
    fun getLabel(): String?
    val platformName: String
        get() = Helper.decode(
            222 - ExpandableListView.getPackedPositionGroup(0L),
            4 - TextUtils.indexOf("", '0', 0),
            2 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            false,
            ""
        ).intern()
    val manufacturer: String
        get() = Build.MANUFACTURER
    /**
     * Delegates to whichever client CryptoClientRegistry hands out at the moment of the call, so
     * the value can change between calls.
     */
    fun getTimeout(): Long = CryptoClientRegistry.getClient().elapsedTime()
    fun getEndpoint(): String = Build.MODEL
    fun getVersion(): String = Build.VERSION.RELEASE
    /**
     * Any missing or empty field in isComplete makes the record report itself disabled.
     */
    fun isEnabled(): Boolean = isComplete

    // True only when user id, session token, device id and label are all present and non-empty
    val isComplete: Boolean
        get() = !userId.isNullOrEmpty() &&
                !getSessionToken().isNullOrEmpty() &&
                !getKey().isNullOrEmpty() &&
                !getLabel().isNullOrEmpty()

    fun reset()
    fun close()
    fun getPackageName(context: Context): String = context.packageName

    /**
     * Shared mutable state lives here: nameTable is read on every methodName call, and decodeKey
     * goes to every per-char call in decode.
     */
    object Helper {

        @JvmField
        var nameTable: ByteArray? = ByteArray(0)

        @JvmField
        val nameTableTag = 160

        /**
         * Passed as the second int argument for each char that decode transforms.
         */
        private var decodeKey = 324602464

        // Builds a reflective method name from nameTable
        private fun methodName(count: Byte, start: Short, offset: Byte): String {
            val table = nameTable
            // Value starts at 121 - 2*start and the table position at 3 - 2*offset. Each pass
            // writes the value, moves the position up by one and adds table[position], so every
            // char is a running sum of table entries.
            var value = 121 - start * 2
            var position = 3 - offset * 2
            // The output holds 2*count + 1 chars. For example, count 0 gives size 1, so one byte
            // is written and the method returns before it reads the table.
            val size = count * 2 + 1
            val bytes = ByteArray(size)
            var written = 0
            // With no table, the starting value is raised by size. In the count 0 case no table
            // read follows, so a null table does not throw there.
            if (table == null) {
                value = size + value
            }
            while (true) {
                position++
                bytes[written] = value.toByte()
                // The return comes right after the write and before the add, so size chars need
                // only size - 1 table reads.
                if (++written == size) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += table!![position]
            }
        }

        internal fun decode(shift: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
            val source = encoded.toCharArray()
            val chars = CharArray(length)
            val state = DecodeState3()
            state.index = 0
            while (state.index < length) {
                state.current = source[state.index]
                // The source must hold at least length chars, or indexing fails. Each char code is
                // raised by shift before the reflective transform.
                chars[state.index] = (shift + state.current.code).toChar()
                val position = state.index
                val current = chars[position]
                chars[position] = try {
                    val args = arrayOf<Any?>(current.code, decodeKey)
                    // The method is resolved once under a fixed key and stored, so later chars and
                    // later calls skip the lookup.
                    var method = ReflectionCache.methods[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - Gravity.getAbsoluteGravity(0, 0),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1748,
                            (ExpandableListView.getPackedPositionType(0L) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[1538736514] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (error: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so
                    // rethrowing the cause brings the underlying exception out to the caller.
                    throw error.cause ?: error
                }
                // Advances state.index
                try {
                    // The same DecodeState goes in as both arguments. The loop has no other
                    // increment, so whether it ends depends on this call.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods[1430869367]
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.resolveClass(
                            java.lang.Long.signum(packedPositionForChild) + 43,
                            341 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1430869367] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // This is a left rotation by rotation. With length 5 and rotation 2, "abcde" becomes
            // "cdeab". Rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reversal reads the already rotated chars, so rotation is applied first.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    // Advances state.index
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // This shares its cache key with the first loop, so the lookup below runs
                        // only if nothing is cached yet under that key.
                        var method = ReflectionCache.methods[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                42 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 293,
                                TextUtils.getCapsMode("", 0, 0).toChar()
                            ) as Class<*>
                            method = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methods[1430869367] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                return String(reversed)
            }
            return String(chars)
        }
    }
}
