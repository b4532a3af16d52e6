/*
 * Models a closed set of row kinds and turns each into a one-element list of VivaAnalyticEvent
 * through getEntries. Every event's name, and the third field shared by all rows, come from
 * decodeText, which passes each character through two statically invoked methods resolved by
 * reflection that share one DecodeState. Those Method objects are cached in
 * ReflectionCache.methodCache under fixed integer keys, and buildName derives the name of one of
 * them from the companion's keyBytes. The companion also keeps counters whose parity selects
 * between branches in decodeText and getEntries.
 */
package com.pelvinex.android.vdca.app.screens

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics8.VivaAnalyticEvent
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The when in getEntries has no else branch, so adding a subtype here requires a matching branch
 * there before the code compiles.
 */
sealed class RowItem : EntryProvider {

    data class Heading(
            val title: String
    ) : RowItem()

    data class Subtitle(
            val text: String
    ) : RowItem()

    data class Label(
            val label: String
    ) : RowItem()

    data class Caption(
            val caption: String
    ) : RowItem()

    /**
     * Spacer and Placeholder carry no data, so every field of their events comes from decoded
     * text.
     */
    object Spacer : RowItem()

    object Placeholder : RowItem()

    companion object {
        /**
         * Public and mutable; buildName reads it at call time, so a reassignment changes every
         * name built afterwards.
         */
        @JvmField
        var keyBytes: kotlin.ByteArray? = null
        @JvmField
        var keyOffset: kotlin.Int = 0
        /**
         * decodeText adds a constant to decodeStep, stores the sum modulo 128 in decodeMix and
         * throws when the sum is even.
         */
        private var decodeStep: kotlin.Int = 0
        private var decodeMix: kotlin.Int = 1
        private var entryMix: kotlin.Int = 0
        private var entryStep: kotlin.Int = 1
        /**
         * Combined by XOR with a fixed constant and then with each mixed value in the first
         * decoding pass.
         */
        private var seed: kotlin.Long = 2299312170831084819L

        /**
         * Runs once when the companion is initialized, so keyBytes is non-null before decodeText
         * or buildName can run.
         */
        init {
                init0()
        }
        private fun init0(): kotlin.Unit {
            keyBytes = ByteArray(0)
            keyOffset = 20
        }

        // Decodes an obfuscated string and stores it in result[0].
        private fun decodeText(text: String?, sequence: Int, result: Array<Any?>): Unit {
            // A null text leaves encoded null, so the non-null assertion below throws
            // NullPointerException and result is never written.
            var encoded: CharArray? = null
            if (text != null) {
                val step = decodeStep + 51
                decodeMix = step % 128
                // With decodeStep at 0 the sum is 51, which is odd, so decoding goes on; an even
                // sum would throw before any work.
                if (step % 2 == 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                encoded = text.toCharArray()
            }
            val encodedText = encoded!!
            // The state is handed to both reflected methods; neither loop advances state.index
            // itself, so each loop ends only if the second method advances it.
            val state = DecodeState().also {
                it.seed = sequence
            }
            val longValues = LongArray(encodedText.size)

            state.index = 0

            while (state.index < encodedText.size) {
                val idx = state.index
                val value = encodedText[state.index].code
                val mixed = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = value
                    // Resolution and buildName run only when methodCache.get returns null for this
                    // key; afterwards the cached Method is reused.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        // The zoom timeout is reduced to its sign, -1, 0 or 1, before being added
                        // to the third argument.
                        val owner = ReflectionCache.resolveClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1289,
                                ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 61006).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameHolder = arrayOfNulls<Any>(1)
                        // With all arguments zero, buildName yields a one-byte name holding 114
                        // and never reads keyBytes.
                        buildName(zero, zero.toInt(), zero.toInt(), nameHolder)
                        // The method takes (int, Object, Object) and is invoked statically with
                        // the character code and the state twice.
                        method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Unwrapping the cause rethrows the target's own exception rather than the
                    // reflective wrapper; a throwable without a cause is rethrown as is.
                    throw e.cause ?: e
                }
                longValues[idx] = mixed xor (seed xor 0x8cdfb8acae1b65aL)

                try {
                    val args = arrayOf<Any?>(state, state)
                    // Shares key 1192222371 with the second loop, so whichever loop resolves first
                    // supplies the Method to the other.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                34 - ExpandableListView.getPackedPositionChild(0L),
                                View.combineMeasuredStates(0, 0) + 1887,
                                Color.argb(0, 0, 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Each long is cut to Int and then Char, keeping the low 16 bits; for example 0x10041
            // becomes the char with code 0x41.
            val decodedText = CharArray(encodedText.size)
            // The first loop leaves index at the array length, so it must be reset before the
            // second pass.
            state.index = 0

            while (state.index < encodedText.size) {
                decodedText[state.index] = longValues[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.resolveClass(
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34,
                                View.combineMeasuredStates(0, 0) + 1887,
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val decoded = String(decodedText)
            // With decodeStep at 0 the sum is 97, which is odd, so the string is published.
            val step = decodeStep + 97
            decodeMix = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }

            // result is written only after both passes finish, so callers read holder[0] only
            // after a normal return.
            result[0] = decoded
        }

        // Builds a reflective member name from keyBytes and stores it in result[0].
        private fun buildName(offsetByte: Byte, lengthSeed: Int, keyIdx: Int, result: Array<Any?>): Unit {
            val key: ByteArray? = keyBytes
            // With the zeros decodeText passes, length is 1, current 114 and keyId 4, so one byte
            // is stored and the loop returns before touching key.
            val length = 1 - lengthSeed * 2
            var current = 114 - offsetByte * 4
            var keyId = keyIdx * 3 + 4
            val nameBytes = ByteArray(length)
            val last = length - 1
            var charIdx: Int
            if (key == null) {
                current += last
                charIdx = 0
                keyId++
            } else {
                charIdx = 0
            }

            while (true) {
                nameBytes[charIdx] = current.toByte()
                val nextIdx = charIdx + 1

                if (charIdx == last) {
                    // This constructor builds each char as the high byte 0 joined to the byte's
                    // unsigned value, giving chars 0 through 255.
                    result[0] = java.lang.String(nameBytes, 0).toString()
                    return
                }

                // Each following byte is the previous value plus the key byte at keyId, and keyId
                // then moves up by one.
                current += key!![keyId]
                charIdx = nextIdx
                keyId++
            }
        }
    }

    override fun getEntries(): List<VivaAnalyticEvent> {
        // entryStep starts at 1 and Subtitle only sets it to an even entryMix plus 113, modulo
        // 128, which stays odd; so step is always even and the second branch runs, for example 1 +
        // 37 = 38.
        val step = entryStep + 37
        entryMix = step % 128
        val contentValue: String = if (step % 2 != 0) {
            val holder = arrayOfNulls<Any>(1)
            decodeText("", 29402 / Drawable.resolveOpacity(0, 0), holder)
            (holder[0] as String).intern()
        } else {
            val holder = arrayOfNulls<Any>(1)
            decodeText("", Drawable.resolveOpacity(0, 0) + 15761, holder)
            (holder[0] as String).intern()
        }

        // Each branch returns one event whose third field is the shared contentValue; decoded
        // strings are interned so repeated calls give the canonical instance.
        return when(this) {
            is Placeholder -> {
                val holder = arrayOfNulls<Any>(1)
                decodeText("", 59743 - Color.red(0), holder)
                val nameValue = (holder[0] as String).intern()
                listOf(VivaAnalyticEvent(nameValue, contentValue, contentValue))
            }
            is Heading -> {
                val holder = arrayOfNulls<Any>(1)
                decodeText("", 59742 - TextUtils.lastIndexOf("", '0'), holder)
                listOf(VivaAnalyticEvent((holder[0] as String).intern(), title, contentValue))
            }
            is Subtitle -> {
                val holder = arrayOfNulls<Any>(1)
                decodeText("", 59742 - KeyEvent.getModifierMetaStateMask().toByte(), holder)
                val nameValue = (holder[0] as String).intern()
                val formatHolder = arrayOfNulls<Any>(1)
                // String.format uses the default locale; if the decoded format has no specifier,
                // text is ignored rather than causing an error.
                decodeText("", 10709 - Color.red(0), formatHolder)
                val events = listOf(
                        VivaAnalyticEvent(
                                nameValue,
                                String.format((formatHolder[0] as String).intern(), text),
                                contentValue
                        )
                )
                // Only Subtitle advances entryStep, so other row kinds leave the next call's
                // parity unchanged.
                val next = entryMix + 113
                entryStep = next % 128
                events
            }
            is Label -> {
                val holder = arrayOfNulls<Any>(1)
                decodeText("", ExpandableListView.getPackedPositionGroup(0L) + 64919, holder)
                listOf(VivaAnalyticEvent((holder[0] as String).intern(), label, contentValue))
            }
            is Caption -> {
                val holder = arrayOfNulls<Any>(1)
                decodeText("", 59743 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), holder)
                val nameValue = (holder[0] as String).intern()
                val formatHolder = arrayOfNulls<Any>(1)
                decodeText("", 613 - Color.argb(0, 0, 0, 0), formatHolder)
                listOf(VivaAnalyticEvent(
                        nameValue,
                        String.format((formatHolder[0] as String).intern(), caption),
                        contentValue
                ))
            }
            is Spacer -> {
                val holder = arrayOfNulls<Any>(1)
                decodeText("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1163, holder)
                val nameValue = (holder[0] as String).intern()
                val valueHolder = arrayOfNulls<Any>(1)
                // Spacer has no text of its own, so its middle field is also decoded.
                decodeText("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35729, valueHolder)
                listOf(VivaAnalyticEvent(nameValue, (valueHolder[0] as String).intern(), contentValue))
            }
        }
    }
}
