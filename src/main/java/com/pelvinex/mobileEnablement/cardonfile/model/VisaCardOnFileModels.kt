/*
 * Builds a string once, when the top-level initializer runs, by passing an input through a
 * per-character transform whose helper methods are found by reflection and stored in
 * ReflectionCache.methodCache. The initializer first fills methodNameBytes and cipherKey and then
 * calls decodeString. That order matters: decodeString XORs each value with cipherKey and, on a
 * cache miss, calls decodeMethodName, which reads methodNameBytes. The counter pairs are mutable
 * top-level state shared by every call.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// Source bytes from which reflective method names are built.
@JvmField
var methodNameBytes: ByteArray? = null

/**
 * Set to 54 together with methodNameBytes in initMethodNameBytes.
 */
@JvmField
var methodNameKey: Int = 0

/**
 * Stays 0 until initCipherKey runs, so initCipherKey must be called before decodeString.
 */
private var cipherKey: Long = 0L
/**
 * decodeCounter and decodeStep each take the other plus an offset, modulo 128, so both stay within
 * 0..127.
 */
private var decodeCounter = 0
private var decodeStep = 1
private var initCounter = 0
private var initStep = 1

private val GENERIC_ERROR_DESCRIPTION: String = run {
    initMethodNameBytes()
    initCipherKey()
    val elapsedRealtime = SystemClock.elapsedRealtime()
    // The sign term is 1 for any positive uptime, giving a seed of 14369, and 0 only at exactly
    // zero, giving 14368.
    val seed = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 14368
    val out = arrayOfNulls<Any>(1)
    decodeString("", seed, out)
    // intern returns the pooled instance, so equal strings share one object.
    val description = (out[0] as String).intern()
    // initCounter is never changed here, so next is 0 + 69 = 69 and initStep becomes 69. Because
    // 69 is odd, no exception is thrown.
    val next = initCounter + 69
    initStep = next % 128
    if (next % 2 == 0) {
        throw NullPointerException()
    }
    description
}

// Decodes an obfuscated string; every step runs through reflectively resolved helpers.
private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
    val chars: Any?
    if (encoded != null) {
        // From the initial decodeStep of 1, next is 18 and decodeCounter becomes 18. Since 18 is
        // even, the throwing branch is skipped.
        val next = decodeStep + 17
        decodeCounter = next % 128
        if (next % 2 != 0) {
            encoded.toCharArray()
            throw NullPointerException()
        }
        chars = encoded.toCharArray()
    } else {
        // A null input reaches the CharArray cast below and fails there.
        chars = encoded
    }
    val source = chars as CharArray
    val state = DecodeState8()
    state.seed = seed
    val length = source.size
    val decoded = LongArray(length)
    state.index = 0
    // Nothing in this loop increments state.index. The loop ends only if the helper invoked at the
    // end of each pass advances it.
    while (state.index < source.size) {
        val next = decodeCounter + 39
        decodeStep = next % 128
        // The index is captured before the helpers run, so the value lands at the position that
        // was read.
        val index = state.index
        val ch = source[state.index]
        val value: Long
        try {
            val args = arrayOfNulls<Any>(3)
            args[2] = state
            args[1] = state
            args[0] = ch.code
            // Looks the helper up by an int key. On a miss, it loads the class, builds the method
            // name and caches the Method.
            var method: Any? = ReflectionCache.methodCache.get(459106349)
            if (method == null) {
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val target = ReflectionCache.loadClass(
                    35 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                    (android.os.Process.myTid() shr 22) + 1289,
                    (61007 - KeyEvent.getDeadChar(0, 0)).toChar()
                ) as Class<*>
                val zero: Byte = 0
                val name = arrayOfNulls<Any>(1)
                decodeMethodName(zero, zero.toInt(), zero.toInt(), name)
                method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(459106349, method)
            }
            // The helper is static (null receiver) and must return a boxed Long.
            value = (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            // Rethrows the wrapped cause, so the helper's own exception surfaces instead of
            // InvocationTargetException.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        decoded[index] = value xor (cipherKey xor 0x8cdfb8acae1b65aL)
        try {
            val args = arrayOf<Any?>(state, state)
            var method: Any? = ReflectionCache.methodCache.get(1192222371)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    ExpandableListView.getPackedPositionChild(0L) + 36,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1887,
                    TextUtils.indexOf("", "", 0, 0).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(1192222371, method)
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
    val result = CharArray(length)
    state.index = 0
    while (state.index < source.size) {
        // Converting through Int keeps only the low 16 bits of each Long as the char.
        result[state.index] = decoded[state.index].toInt().toChar()
        try {
            val args = arrayOf<Any?>(state, state)
            var method: Any? = ReflectionCache.methodCache.get(1192222371)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    View.MeasureSpec.getMode(0) + 35,
                    MotionEvent.axisFromString("") + 1888,
                    (TextUtils.lastIndexOf("", '0') + 1).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(1192222371, method)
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
    out[0] = String(result)
}

internal fun initCipherKey() {
    cipherKey = -8211351481923059523L
}

// Builds a method name from methodNameBytes; each char is a running sum of the source bytes.
private fun decodeMethodName(seedByte: Byte, lengthParam: Int, offsetParam: Int, out: Array<Any?>) {
    // length is 1 - 2 × lengthParam, so all-zero arguments write a single byte and return before
    // methodNameBytes is indexed.
    var position = 3 - offsetParam * 3
    val length = 1 - lengthParam * 2
    val source = methodNameBytes
    var current = 114 - seedByte * 3
    val bytes = ByteArray(length)
    var written: Int
    // Both branches start writing at 0; a null source only shifts the first value by length.
    if (source == null) {
        current += length
        written = 0
    } else {
        written = 0
    }
    while (true) {
        val next = written + 1
        bytes[written] = current.toByte()
        position++
        if (next == length) {
            // ISO-8859-1 maps each byte to exactly one char.
            out[0] = String(bytes, Charsets.ISO_8859_1)
            return
        }
        // Each later byte is the previous value plus the source byte at the next position, wrapped
        // to a byte when stored.
        current = source!![position] + current
        written = next
    }
}

internal fun initMethodNameBytes() {
    methodNameBytes = byteArrayOf()
    methodNameKey = 54
}
