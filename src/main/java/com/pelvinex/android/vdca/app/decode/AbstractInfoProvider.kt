/*
 * Supplies analytics events as card items: each of three singleton objects builds one event from a
 * name, a category, a label and, for two of them, a property map. Every string is produced at run
 * time by one of two companion decoders, decryptChars or decryptPairs. Each decoder takes a seed,
 * or a length and shift, computed from Android framework calls, and writes its result into a
 * one-element out array. Both decoders resolve helper methods reflectively through
 * ReflectionCache: they look up an int key, and on a miss load the owner class, build the method
 * name with decryptString and store the method so later calls skip the lookup. The companion's
 * counter fields are shared mutable state that these paths read and rewrite as they run.
 */
package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Implements CardListSource by building its items in getCardItems, which dispatches on which of
 * the three singletons this is; the when needs no else branch because the sealed hierarchy has
 * exactly these three objects.
 */
sealed class AbstractInfoProvider : CardListSource {
    /**
     * Yields one event carrying a three-entry property map.
     */
    object PrimaryInfoProvider : AbstractInfoProvider()

    /**
     * Holds a single variant whose event has a name, category and label but no property map.
     */
    sealed class SecondaryInfoProvider : AbstractInfoProvider() {
        object SecondaryInfoVariant : SecondaryInfoProvider()
    }

    /**
     * Holds a single variant that builds the same shape of event as PrimaryInfoProvider, but its
     * seeds come from different framework calls.
     */
    sealed class TertiaryInfoProvider : AbstractInfoProvider() {
        object TertiaryInfoVariant : TertiaryInfoProvider()
    }

    /**
     * Always returns a one-element list; any failure inside a decoder or reflected call propagates
     * out of this method unchanged.
     */
    override fun getCardItems(): List<AnalyticEvent> {
        // Counter guard; with the initial counter values the even path is never taken.
        val entryStep = listCounter + 19
        // The modulo keeps listIndex within 0..127 whatever listCounter holds.
        listIndex = entryStep % 128
        if (entryStep % 2 == 0) {
            throw NullPointerException()
        }
        return when (this) {
            PrimaryInfoProvider -> {
                val properties: MutableMap<String, Any> = LinkedHashMap()
                // Process.getElapsedCpuTime() is never negative, so compareTo yields 0 or 1 and
                // the seed is 60600 or 60601.
                val firstKeySeed = Process.getElapsedCpuTime().compareTo(0L) + 60600
                val firstKeyOut = arrayOfNulls<Any>(1)
                decryptChars("", firstKeySeed, firstKeyOut)
                // The cast relies on the decoder having set out[0]; both decoders assign it as
                // their last step whenever they return normally.
                val firstKey = (firstKeyOut[0] as String).intern()
                val firstValueSeed = 12342 - KeyEvent.getModifierMetaStateMask().toByte()
                val firstValueOut = arrayOfNulls<Any>(1)
                decryptChars("", firstValueSeed, firstValueOut)
                // LinkedHashMap keeps insertion order, so properties iterate as first, second and
                // third; two keys that decode alike would leave only the later value.
                properties[firstKey] = (firstValueOut[0] as String).intern()
                // For any tap timeout below 65536 the shift gives 0, so the decoded key is 12
                // chars long.
                val secondKeyLength = (ViewConfiguration.getTapTimeout() shr 16) + 12
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val secondKeyShift = (103 - packedPositionForGroup.compareTo(0L)).toByte()
                val secondKeyOut = arrayOfNulls<Any>(1)
                // decryptPairs takes the output length explicitly and reads that many chars from
                // its input, so the length and the encoded text must agree.
                decryptPairs(secondKeyLength, secondKeyShift, "", secondKeyOut)
                val secondKey = (secondKeyOut[0] as String).intern()
                val secondValueSeed = Color.green(0) + 45943
                val secondValueOut = arrayOfNulls<Any>(1)
                decryptChars("", secondValueSeed, secondValueOut)
                properties[secondKey] = (secondValueOut[0] as String).intern()
                val thirdKeySeed = 22973 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                val thirdKeyOut = arrayOfNulls<Any>(1)
                decryptChars("", thirdKeySeed, thirdKeyOut)
                val thirdKey = (thirdKeyOut[0] as String).intern()
                val thirdValueSeed = ExpandableListView.getPackedPositionGroup(0L) + 45943
                val thirdValueOut = arrayOfNulls<Any>(1)
                decryptChars("", thirdValueSeed, thirdValueOut)
                properties[thirdKey] = (thirdValueOut[0] as String).intern()
                val nameSeed = 37847 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                val nameOut = arrayOfNulls<Any>(1)
                decryptChars("", nameSeed, nameOut)
                val name = (nameOut[0] as String).intern()
                val categorySeed = Process.getElapsedCpuTime().compareTo(0L) + 9828
                val categoryOut = arrayOfNulls<Any>(1)
                decryptChars("", categorySeed, categoryOut)
                val category = (categoryOut[0] as String).intern()
                // Thread priorities run from -20 to 19, so adding 20 gives 0..39 and shifting
                // right by 6 gives 0, which leaves a seed of 9829.
                val labelSeed = 9829 - ((Process.getThreadPriority(0) + 20) shr 6)
                val labelOut = arrayOfNulls<Any>(1)
                decryptChars("", labelSeed, labelOut)
                val label = (labelOut[0] as String).intern()
                // Uses the four-argument constructor so the property map travels with the event.
                val events = listOf(AnalyticEvent(name, category, label, properties))
                // This is the exit counterpart of the entry check: with listCounter at 0 the step
                // is 7, which is odd, so the division by zero below, which would throw
                // ArithmeticException, is skipped.
                val exitStep = listCounter + 7
                listIndex = exitStep % 128
                if (exitStep % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 12 / 0
                }
                events
            }
            SecondaryInfoProvider.SecondaryInfoVariant -> {
                val nameSeed = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 22993
                val nameOut = arrayOfNulls<Any>(1)
                decryptChars("", nameSeed, nameOut)
                val name = (nameOut[0] as String).intern()
                val categoryLength = 15 - TextUtils.getCapsMode("", 0, 0)
                val categoryShift = (90 - (ViewConfiguration.getEdgeSlop() shr 16)).toByte()
                val categoryOut = arrayOfNulls<Any>(1)
                decryptPairs(categoryLength, categoryShift, "", categoryOut)
                val category = (categoryOut[0] as String).intern()
                // A double-tap timeout below 65536 shifts to 0, giving seed 61909.
                val labelSeed = 61909 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                val labelOut = arrayOfNulls<Any>(1)
                decryptChars("", labelSeed, labelOut)
                val label = (labelOut[0] as String).intern()
                // Uses the three-argument constructor because this variant carries no properties.
                listOf(AnalyticEvent(name, category, label))
            }
            TertiaryInfoProvider.TertiaryInfoVariant -> {
                val properties: MutableMap<String, Any> = LinkedHashMap()
                val firstKeySeed = TextUtils.indexOf("", "", 0, 0) + 60601
                val firstKeyOut = arrayOfNulls<Any>(1)
                decryptChars("", firstKeySeed, firstKeyOut)
                val firstKey = (firstKeyOut[0] as String).intern()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                // The sign of the scroll friction, mapped to -1, 0 or 1, moves the seed between
                // 12345 and 12343.
                val firstValueSeed = 12344 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                val firstValueOut = arrayOfNulls<Any>(1)
                decryptChars("", firstValueSeed, firstValueOut)
                properties[firstKey] = (firstValueOut[0] as String).intern()
                val secondKeyLength = KeyEvent.keyCodeFromString("") + 12
                val secondKeyShift = (TextUtils.getTrimmedLength("") + 103).toByte()
                val secondKeyOut = arrayOfNulls<Any>(1)
                decryptPairs(secondKeyLength, secondKeyShift, "", secondKeyOut)
                val secondKey = (secondKeyOut[0] as String).intern()
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val secondValueSeed = packedPositionForChild.compareTo(0L) + 45944
                val secondValueOut = arrayOfNulls<Any>(1)
                decryptChars("", secondValueSeed, secondValueOut)
                properties[secondKey] = (secondValueOut[0] as String).intern()
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val thirdKeySeed = globalActionKeyTimeout.compareTo(0L) + 22972
                val thirdKeyOut = arrayOfNulls<Any>(1)
                decryptChars("", thirdKeySeed, thirdKeyOut)
                val thirdKey = (thirdKeyOut[0] as String).intern()
                // Color.green(0) extracts bits 8..15 of 0, which is 0, so the seed is 45943, the
                // same value the primary branch uses for its second and third values.
                val thirdValueSeed = 45943 - Color.green(0)
                val thirdValueOut = arrayOfNulls<Any>(1)
                decryptChars("", thirdValueSeed, thirdValueOut)
                properties[thirdKey] = (thirdValueOut[0] as String).intern()
                val nameSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 1524
                val nameOut = arrayOfNulls<Any>(1)
                decryptChars("", nameSeed, nameOut)
                val name = (nameOut[0] as String).intern()
                // A scroll bar size below 256 shifts to 0, giving a 4-char category.
                val categoryLength = (ViewConfiguration.getScrollBarSize() shr 8) + 4
                val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val categoryShift = (childPosition.compareTo(0L) + 34).toByte()
                val categoryOut = arrayOfNulls<Any>(1)
                decryptPairs(categoryLength, categoryShift, "", categoryOut)
                val category = (categoryOut[0] as String).intern()
                val labelSeed = 9829 - View.resolveSizeAndState(0, 0, 0)
                val labelOut = arrayOfNulls<Any>(1)
                decryptChars("", labelSeed, labelOut)
                val label = (labelOut[0] as String).intern()
                listOf(AnalyticEvent(name, category, label, properties))
            }
        }
    }

    companion object {
        @JvmField
        var byteKeys: ByteArray? = byteArrayOf()

        @JvmField
        var leadingByteOffset: Int = 154

        /**
         * decryptCount and decryptIndex are shared by all three decoders: each call rewrites
         * decryptCount, and decryptPairs rewrites decryptIndex, which changes the parity checks of
         * later calls.
         */
        private var decryptCount: Int = 0
        private var decryptIndex: Int = 1
        /**
         * listCounter is read by both checks in getCardItems, and listIndex receives their results
         * modulo 128.
         */
        private var listCounter: Int = 0
        private var listIndex: Int = 1
        /**
         * Xored with a fixed constant to unmask each sum that decryptChars receives from its
         * reflected call.
         */
        private var checksumSeed: Long = -917041118831790494L
        /**
         * Key table for decryptPairs; when it is non-null, each call decodes a local copy char by
         * char and leaves this field as it is.
         */
        private var charKeyTable: CharArray? = charArrayOf()
        /**
         * Its code goes through the same char-mapping method as the key table to yield the row
         * width used by decryptPairs.
         */
        private var pairKeyChar: Char = '\uf195'

        // Decodes an obfuscated string one char at a time through reflective checksum steps;
        // out[0] receives the decoded string.
        @JvmStatic
        private fun decryptChars(
            input: String?,
            seed: Int,
            out: Array<Any?>,
        ) {
            // With decryptIndex at its initial 1, the check below sees step 96, which is even, so
            // the throw is skipped and the input is converted normally.
            var step = decryptIndex
            decryptCount = (step + 43) % 128
            val encoded: CharArray?
            if (input != null) {
                step += 95
                decryptCount = step % 128
                if (step % 2 != 0) {
                    input.toCharArray()
                    throw NullPointerException()
                }
                encoded = input.toCharArray()
            } else {
                encoded = null
            }
            // The state object carries the running checksum and the char index, and it is passed
            // by reference to both reflected helpers, which may read and change it.
            val state = DecodeState8()
            state.checksum = seed
            val length = encoded!!.size
            // One unmasked Long per input char; the second pass turns these into chars.
            val sums = LongArray(length)
            state.index = 0

            while (state.index < encoded.size) {
                // The position is captured first because the reflected calls receive the state and
                // can move state.index before the sum is stored.
                val position = state.index
                val code = encoded[state.index]
                val sum = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = code.code
                    // On a hit the method is reused directly; on a miss it is resolved once and
                    // stored under the same key.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val classIndex = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            classIndex,
                            1290 - globalActionKeyTimeout.compareTo(0L),
                            (61007 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decryptString(zero, zero.toInt(), zero.toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException, so rethrowing the cause surfaces the original
                    // error; failures with no cause are rethrown as they are.
                    throw e.cause ?: e
                }
                // Unmasking uses a single 64-bit xor mask, checksumSeed xor the constant, so the
                // same mask applies to every char.
                sums[position] = sum xor (checksumSeed xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - View.resolveSizeAndState(0, 0, 0),
                            TextUtils.lastIndexOf("", '0') + 1888,
                            View.combineMeasuredStates(0, 0).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The second pass converts each sum to a char: toInt keeps the low 32 bits and toChar
            // the low 16, so a sum of 0x10041 becomes 'A'.
            val decoded = CharArray(length)
            // The index is reset because the first pass left it at the end of the input.
            state.index = 0

            while (state.index < encoded.size) {
                decoded[state.index] = sums[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The key matches the first pass, so the method resolved there is reused; the
                    // loadClass arguments below only matter on a miss.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            1887 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // decryptCount is refreshed for each char but does not feed into the decoded
                // output.
                decryptCount = (decryptIndex + 13) % 128
            }

            // Builds a new String from the decoded chars; this is the only place the result is
            // published.
            out[0] = String(decoded)
        }

        // Decodes char pairs against a key table laid out in rows of the key width,
        // then xors every char; out[0] receives the decoded string.
        @JvmStatic
        private fun decryptPairs(
            length: Int,
            shift: Byte,
            input: String?,
            out: Array<Any?>,
        ) {
            val encoded: CharArray?
            if (input != null) {
                // Only decryptCount changes here; the chars are taken as given.
                decryptCount = (decryptIndex + 5) % 128
                encoded = input.toCharArray()
            } else {
                encoded = null
            }
            // The cipher state carries the pair index, the two chars of the current pair, and the
            // rows and columns read below, which this method never assigns and takes from state as
            // the reflected calls leave it.
            val state = CipherState()
            // Works on a local reference, so the decoded table replaces keyTable only inside this
            // call and the shared field stays encoded.
            var keyTable = charKeyTable
            if (keyTable != null) {
                val step = decryptIndex + 91
                decryptCount = step % 128
                val tableSize: Int
                val decodedTable: CharArray
                var position: Int
                // With decryptIndex at 1 the step is 92, which is even, so every table position
                // from 0 is decoded; on an odd step decoding starts at 1 and slot 0 keeps the zero
                // char.
                if (step % 2 != 0) {
                    tableSize = keyTable.size
                    decodedTable = CharArray(tableSize)
                    position = 1
                } else {
                    tableSize = keyTable.size
                    decodedTable = CharArray(tableSize)
                    position = 0
                }
                while (position < tableSize) {
                    val keyChar = keyTable[position]
                    val decodedChar = try {
                        val args = arrayOf<Any?>(keyChar.code)
                        var method = ReflectionCache.methodCache[724723540]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val classIndex = 43 - zoomControlsTimeout.compareTo(0L)
                            val classOffset = KeyEvent.getDeadChar(0, 0) + 932
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                classIndex,
                                classOffset,
                                ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 19643).toChar(),
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decryptString(zero, zero.toInt() or 0x2f, zero.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[724723540] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[position] = decodedChar
                    position++
                }
                decryptCount = (decryptIndex + 49) % 128
                keyTable = decodedTable
            }

            // The width is the row length of the key table; positions below are computed as row *
            // width + column.
            val width = try {
                val args = arrayOf<Any?>(pairKeyChar.code)
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        TextUtils.indexOf("", "") + 42,
                        -16776284 - Color.rgb(0, 0, 0),
                        ((ViewConfiguration.getJumpTapTimeout() shr 16) + 19643).toChar(),
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decryptString(zero, zero.toInt() or 0x2f, zero.toShort(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val decoded = CharArray(length)
            val pairLimit: Int
            // An odd length leaves one unpaired last char, which is only shifted: length 15 gives
            // pairLimit 14 and decodes index 14 alone, for example 'p' (112) minus shift 103 gives
            // code 9.
            if (length % 2 != 0) {
                pairLimit = length - 1
                decoded[pairLimit] = (encoded!![pairLimit].code - shift).toChar()
            } else {
                pairLimit = length
            }

            // At least two chars are needed to form a pair; with pairLimit 0 only the final xor
            // pass runs.
            if (pairLimit > 1) {
                state.index = 0

                while (state.index < pairLimit) {
                    // Pairs are consecutive chars at index and index + 1, and the loop steps by
                    // two.
                    state.firstChar = encoded!![state.index]
                    state.secondChar = encoded[state.index + 1]

                    // Identical chars are shifted individually instead of being looked up in the
                    // table.
                    if (state.firstChar == state.secondChar) {
                        decoded[state.index] = (state.firstChar.code - shift).toChar()
                        decoded[state.index + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // The reflected call receives the state and the width in a fixed
                        // 13-argument order and returns a column, which is compared with the
                        // second char's column.
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code, state,
                                state, width.code, state, state, width.code, state,
                            )
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    35 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                    653 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    (4392 - KeyEvent.keyCodeFromString("")).toChar(),
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decryptString(zero, zero.toInt() or 0x30, zero.toShort(), nameOut)
                                method = owner.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java,
                                )
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }

                        // Same column: the first position comes from a second reflected call, and
                        // the second is computed inline.
                        if (column == state.secondColumn) {
                            val firstPosition = try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state,
                                )
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val classIndex = 44 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                                    val classOffset = 419 - TextUtils.lastIndexOf("", '0', 0)
                                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val owner = ReflectionCache.loadClass(
                                        classIndex,
                                        classOffset,
                                        (8635 - globalActionKeyTimeout.compareTo(0L)).toChar(),
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decryptString(zero, zero.toInt() or 0x2e, zero.toShort(), nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java,
                                    )
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example width 5, secondRow 2 and secondColumn 3 give position
                            // 13.
                            val secondPosition = state.secondRow * width.code + state.secondColumn
                            decoded[state.index] = keyTable!![firstPosition]
                            decoded[state.index + 1] = keyTable[secondPosition]
                            decryptCount = (decryptIndex + 107) % 128
                        } else if (state.firstRow != state.secondRow) {
                            // Different rows and columns: each char takes its own row and the
                            // other char's column, so width 5 with (1,0) and (3,4) gives positions
                            // 9 and 15.
                            val firstPosition = state.firstRow * width.code + state.secondColumn
                            val secondPosition = state.secondRow * width.code + state.firstColumn
                            decoded[state.index] = keyTable!![firstPosition]
                            decoded[state.index + 1] = keyTable[secondPosition]
                        } else {
                            // This branch rewrites the shared decryptIndex, which later decides
                            // the parity checks in decryptChars and the table start position here.
                            decryptIndex = (decryptCount + 75) % 128
                            // Adding width - 1 modulo width moves one column left with wraparound:
                            // with width 5, column 0 becomes 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                            val firstPosition = state.firstRow * width.code + state.firstColumn
                            val secondPosition = state.secondRow * width.code + state.secondColumn
                            decoded[state.index] = keyTable!![firstPosition]
                            decoded[state.index + 1] = keyTable[secondPosition]
                            decryptCount = (decryptIndex + 13) % 128
                        }
                    }

                    // Advances to the next pair; pairLimit is even, so index + 1 always stays
                    // within it.
                    state.index += 2
                }
            }

            // Every position is xored, including shifted equal pairs and the odd tail; xor with
            // 0x359a maps 0x0041 to 0x35db, and applying it twice restores the original.
            for (position in 0 until length) {
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
            }

            out[0] = String(decoded)
        }

        // Builds a short method name from byteKeys; out[0] receives it.
        @JvmStatic
        private fun decryptString(
            offsetSeed: Byte,
            base: Int,
            lengthSeed: Short,
            out: Array<Any?>,
        ) {
            // The first byte is 114 - base: base 0x2f gives 67, 0x30 gives 66, 0x2e gives 68 and 0
            // gives 114.
            var value = 114 - base
            var keyIndex = 4 - offsetSeed * 3
            val keys = byteKeys
            // With lengthSeed 0, as every shown caller passes, size is 1, so the loop writes one
            // byte and returns without reading byteKeys; lengthSeed -1 would give 5 bytes.
            val size = 1 - lengthSeed * 4
            val result = ByteArray(size)
            val last = size - 1
            var position = 0

            // A null key array only replaces the start value and index; the keys!! read below is
            // reached only when size exceeds 1.
            if (keys == null) {
                value = keyIndex + last
                keyIndex++
            }

            while (true) {
                // toByte keeps the low 8 bits of the running value.
                result[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes a char with a zero high byte.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                val next = keys!![keyIndex]
                keyIndex++
                value += next
            }
        }
    }
}
