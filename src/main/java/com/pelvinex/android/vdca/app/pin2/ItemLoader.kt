/*
 * Builds a list of StringConverter rules each time the object is invoked as a no-argument
 * function. invoke delegates to loadItems. loadItems decodes a key, fetches the matching list from
 * CardActivationHelper.getResourcesByKey and, when CardActivationHelper.resource yields a token
 * for a second decoded key, appends a StrictDateRule and a NotFutureDateRule built from that
 * token. Every key comes from decodeString, which turns each input char into a long through a
 * cached, reflectively resolved method, masks it with decodeKey and narrows it back to a char. The
 * init block must fill encodedBytes and decodeKey before any decode.
 */
package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.decode2.NotFutureDateRule
import com.pelvinex.android.vdca.app.decode2.StrictDateRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardactivationfeature.CardDataService
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

internal object ItemLoader : Lambda<List<StringConverter>>(0), Function0<List<StringConverter>> {
    var encodedBytes: ByteArray? = null
    var encodedOffset = 0
    /**
     * Mixed with a fixed constant in decodeString's first pass, so every decoded char depends on
     * the value initKey stores here.
     */
    private var decodeKey = 0L
    /**
     * Counters are advanced as another counter plus an odd constant, taken modulo 128, so each
     * stays in 0..127; for example, init takes stateIndexC 0 to stateIndexD 53.
     */
    private var stateIndexA = 0
    private var stateIndexB = 0
    private var stateIndexC = 0
    private var stateIndexD = 0

    /**
     * initEncoding and initKey run first because decodeName reads encodedBytes and decodeString
     * reads decodeKey.
     */
    init {
        initEncoding()
        stateIndexA = 0
        stateIndexB = 1
        stateIndexC = 0
        stateIndexD = 1
        initKey()
        val i = stateIndexC + 53
        stateIndexD = i % 128
        if (i % 2 == 0) {
            47 / 0
        }
    }

    override fun invoke(): List<StringConverter> {
        val i = stateIndexC + 25
        stateIndexD = i % 128
        val list = loadItems()
        val i2 = stateIndexD + 73
        stateIndexC = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return list
    }

    fun loadItems(): List<StringConverter> {
        val i = stateIndexC + 79
        stateIndexD = i % 128
        val list: MutableList<StringConverter>
        val resource: CardDataService?
        if (i % 2 == 0) {
            val minVolume = AudioTrack.getMinVolume()
            // The sign is -1, 0 or 1 and is multiplied by 62297, so a minimum volume of 0.0 gives
            // key 0, whereas the other branch computes 62297 minus the sign and gives 62297.
            val i1 = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) * 62297
            val out = arrayOfNulls<Any>(1)
            decodeString("", i1, out)
            list = CardActivationHelper.getResourcesByKey((out[0] as String).intern())
            resource = CardActivationHelper.resource
            // Without a CardDataService the list is returned exactly as getResourcesByKey produced
            // it, with no date rules added.
            if (resource == null) {
                val i2 = stateIndexD + 27
                stateIndexC = i2 % 128
                return list
            }
        } else {
            val minVolume = AudioTrack.getMinVolume()
            val i1 = 62297 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            decodeString("", i1, out)
            list = CardActivationHelper.getResourcesByKey((out[0] as String).intern())
            resource = CardActivationHelper.resource
            if (resource == null) {
                val i2 = stateIndexD + 27
                stateIndexC = i2 % 128
                return list
            }
        }
        val i1 = stateIndexC + 103
        stateIndexD = i1 % 128
        // Color.alpha(0) is 0, so the token key is 23719.
        val i3 = Color.alpha(0) + 23719
        val out = arrayOfNulls<Any>(1)
        decodeString("", i3, out)
        val lookupToken = resource.lookupToken((out[0] as String).intern())
        // Both rules share the one token and are added only together; a null token leaves the list
        // as fetched.
        if (lookupToken != null) {
            val i4 = ExpandableListView.getPackedPositionGroup(0L) + 541
            val out1 = arrayOfNulls<Any>(1)
            decodeString("", i4, out1)
            val intern = (out1[0] as String).intern()
            // The rule is appended to the list object getResourcesByKey returned, not to a copy,
            // and it precedes the not-future rule.
            list.add(StrictDateRule(true, intern, lookupToken))
            // TextUtils.lastIndexOf on an empty string returns -1, so 540 - (-1) gives key 541,
            // the same key used for the strict rule.
            val i5 = 540 - TextUtils.lastIndexOf("", '0', 0, 0)
            val out2 = arrayOfNulls<Any>(1)
            decodeString("", i5, out2)
            val intern2 = (out2[0] as String).intern()
            list.add(NotFutureDateRule(true, intern2, lookupToken))
        }
        val i4 = stateIndexD + 27
        stateIndexC = i4 % 128
        return list
    }

    // Decodes an obfuscated string; each step runs through reflectively resolved, cached methods.
    private fun decodeString(s: String?, key: Int, result: Array<Any?>) {
        val i = stateIndexA + 93
        stateIndexB = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        // A null s becomes a null chars and then fails at chars!! with a NullPointerException.
        val chars = s?.toCharArray()
        val state = DecodeState8()
        state.key = key
        val length = chars!!.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val i1 = stateIndexA + 89
            stateIndexB = i1 % 128
            val index = state.index
            val c = chars[state.index]
            // The cached method receives the char code and the shared DecodeState twice; its Long
            // result is the raw value for this position.
            val longValue = try {
                val args = arrayOfNulls<Any>(3)
                args[2] = state
                args[1] = state
                args[0] = c.code
                // Methods are looked up by a fixed integer id and resolved by reflection only when
                // the cache has none, so later calls skip the class load and name decode.
                var method = ReflectionCache.cache.get(459106349)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        83 - AndroidCharacter.getMirror('0').code,
                        1289 - View.MeasureSpec.getSize(0),
                        (61007 - KeyEvent.keyCodeFromString("")).toChar()
                    ) as Class<*>
                    val b2: Byte = 0
                    val b3 = b2
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(b2.toInt(), b3, b3, nameOut)
                    method = cls.getMethod(
                        nameOut[0] as String,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.cache.put(459106349, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Only the low 16 bits of this masked value survive the narrowing in the second pass.
            values[index] = longValue xor (decodeKey xor 0x8cdfb8acae1b65aL)
            // Neither loop increments state.index itself, so each loop ends only because this call
            // changes it.
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache.get(1192222371)
                if (method == null) {
                    val i3 = TextUtils.indexOf("", "") + 35
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(
                        i3,
                        1887 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(1192222371, method)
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
        val decoded = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val i1 = stateIndexB + 115
            stateIndexA = i1 % 128
            // toInt().toChar() keeps the low 16 bits of each masked long as the char code.
            decoded[state.index] = values[state.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache.get(1192222371)
                if (method == null) {
                    val i3 = ImageFormat.getBitsPerPixel(0) + 36
                    val uptimeMillis = SystemClock.uptimeMillis()
                    method = (ReflectionCache.loadClass(
                        i3,
                        1888 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                        (Process.getGidForName("") + 1).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(1192222371, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val i3 = stateIndexA + 41
            stateIndexB = i3 % 128
        }
        result[0] = String(decoded)
    }

    private fun initKey() {
        decodeKey = 2504590975854023901L
    }

    /**
     * Builds a string of b2 * 4 + 1 bytes as a running sum starting from 114 - b1 * 2, reading
     * encodedBytes from index 4 - i * 4. Both callers pass zeros, so the length is 1 and the loop
     * returns after one byte without reading encodedBytes.
     */
    private fun decodeName(i: Int, b1: Byte, b2: Byte, result: Array<Any?>) {
        val length = b2 * 4 + 1
        var value = 114 - b1 * 2
        var position = 4 - i * 4
        val source = encodedBytes
        val out = ByteArray(length)
        var index = -1
        val last = length - 1
        if (source == null) {
            var next = position
            next++
            value = position + value
            position = next
        }
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == last) {
                // Each byte maps to exactly one char.
                result[0] = String(out, Charsets.ISO_8859_1)
                return
            }
            // Each further byte is the previous value plus the next source byte, wrapped to a byte
            // when stored.
            val b3 = source!![position]
            position++
            value += b3
        }
    }

    private fun initEncoding() {
        encodedBytes = byteArrayOf()
        encodedOffset = 148
    }
}
