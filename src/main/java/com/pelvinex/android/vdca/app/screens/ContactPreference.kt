/*
 * Maps each preference or action variant to a list holding one VivaAnalyticEvent, whose strings
 * are built at run time instead of being written as literals. getEntries first builds three
 * strings that most branches share, then picks a branch on the variant and builds any strings that
 * branch needs. The companion's decodeText and decodeCipher produce every string: each takes
 * encoded input and a numeric argument and writes its result into a one-element array. Both find
 * helper methods by reflection, keep them in ReflectionCache.methodCache under fixed integer ids,
 * and update the shared positionA and positionB fields as they run.
 */
package com.pelvinex.android.vdca.app.screens

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.analytics8.VivaAnalyticEvent
import com.pelvinex.android.vdca.app.screens.EntryProvider as AnalyticEventSource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The root of a closed hierarchy, so the `when` in getEntries must handle every subclass; a new
 * variant needs its own branch there or the code won't compile.
 */
sealed class ContactPreference : AnalyticEventSource {

    /**
     * Text-bearing variants; every branch for them pairs the shared TAGS string with a formatted
     * text.
     */
    sealed class TextItem : ContactPreference() {
        object Blank : TextItem()
        data class Title(val value: String) : TextItem()
        data class Subtitle(val value: String) : TextItem()
        data class Caption(val value: String) : TextItem()
        data class Footer(val value: String) : TextItem()
    }

    /**
     * Button-style variants; getEntries pairs each of them with the shared EVENT string.
     */
    sealed class ActionItem : ContactPreference() {
        object Dismiss : ActionItem()
        object Confirm : ActionItem()
        object Share : ActionItem()
        object Retry : ActionItem()
        object Cancel : ActionItem()
    }

    object Refresh : ContactPreference()
    object Settings : ContactPreference()
    object Logout : ContactPreference()
    object Help : ContactPreference()
    /**
     * Its value goes into the event unchanged, without formatting or decoding.
     */
    data class Link(val value: String) : ContactPreference()
    object Divider : ContactPreference()
    /**
     * The enabled flag is formatted into the event text through String.format.
     */
    data class Toggle(val enabled: Boolean) : ContactPreference()

    /**
     * Builds isLinkEvent, TAGS and EVENT on every call, then returns a one-element list for the
     * matched variant. isLinkEvent is the third constructor argument in every branch. Decoded
     * strings are interned, so repeated calls share one String instance per distinct value.
     */
    override fun getEntries(): List<VivaAnalyticEvent> {
        /**
         * Advances the shared counters; `% 128` keeps counterTwo in 0..127 while counter stays
         * non-negative, for example counter 100 gives 201 and counterTwo 73.
         */
        val entry = counter + 101
        counterTwo = entry % 128

        /**
         * The decoders return results through a one-element array, so each call needs a fresh
         * array whose slot 0 is then cast to String.
         */
        val linkOut = arrayOfNulls<Any>(1)
        decodeText("", 1 - TextUtils.indexOf("", ""), linkOut)
        val isLinkEvent: String = (linkOut[0] as String).intern()

        /**
         * The offset is computed from the process id shifted right by 22 rather than given as a
         * literal.
         */
        val tagsOut = arrayOfNulls<Any>(1)
        decodeText("", 1 - (android.os.Process.myPid() shr 22), tagsOut)
        val TAGS: String = (tagsOut[0] as String).intern()

        /**
         * EVENT is the first constructor argument for the ActionItem branches.
         */
        val eventOut = arrayOfNulls<Any>(1)
        decodeCipher(10 - TextUtils.getTrimmedLength(""), (TextUtils.getCapsMode("", 0, 0) + 37).toByte(), "", eventOut)
        val EVENT: String = (eventOut[0] as String).intern()

        /**
         * No else branch is needed because the hierarchy is sealed; each branch yields a list of
         * exactly one event.
         */
        return when (this) {

            is TextItem.Blank -> listOf(VivaAnalyticEvent(TAGS, isLinkEvent, isLinkEvent))

            is TextItem.Title -> {
                // The decoded string is used as a format pattern, so it must contain a placeholder
                // that accepts the String value.
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", 49 - AndroidCharacter.getMirror('0').code, textOut)
                // String.format uses the default locale here, and the result becomes the event's
                // second argument.
                val text = String.format((textOut[0] as String).intern(), this.value)
                listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
            }
            is TextItem.Subtitle -> {
                // Subtitle decodes with the same arguments used for isLinkEvent above, so its
                // pattern is that same decoded text.
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", 1 - TextUtils.indexOf("", ""), textOut)
                val text = String.format((textOut[0] as String).intern(), this.value)
                listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
            }
            is TextItem.Caption -> {
                // Caption and Footer take their patterns from decodeCipher rather than decodeText,
                // with their own shift and seed.
                val textOut = arrayOfNulls<Any>(1)
                decodeCipher((ViewConfiguration.getKeyRepeatDelay() shr 16) + 22, (TextUtils.getCapsMode("", 0, 0) + 1).toByte(), "", textOut)
                val text = String.format((textOut[0] as String).intern(), this.value)
                listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
            }
            is TextItem.Footer -> {
                val textOut = arrayOfNulls<Any>(1)
                decodeCipher(TextUtils.indexOf("", "", 0, 0) + 10, (49 - Color.red(0)).toByte(), "", textOut)
                val text = String.format((textOut[0] as String).intern(), this.value)
                listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
            }
            is ActionItem.Dismiss -> {
                // Like the other ActionItem branches, this builds one decoded text and pairs it
                // with EVENT.
                val textOut = arrayOfNulls<Any>(1)
                decodeCipher((KeyEvent.getMaxKeyCode() shr 16) + 3, (View.getDefaultSize(0, 0) + 38).toByte(), "", textOut)
                val text = (textOut[0] as String).intern()
                val list = listOf(VivaAnalyticEvent(EVENT, text, isLinkEvent))
                // Updates counter from counterTwo, which keeps the two counters alternating
                // between branches.
                val step = counterTwo + 31
                counter = step % 128
                list
            }
            is ActionItem.Confirm -> {
                val textOut = arrayOfNulls<Any>(1)
                decodeCipher(2 - (android.os.Process.myTid() shr 22), (ExpandableListView.getPackedPositionGroup(0L) + 30).toByte(), "", textOut)
                val text = (textOut[0] as String).intern()
                listOf(VivaAnalyticEvent(EVENT, text, isLinkEvent))
            }
            is ActionItem.Share -> {
                // The offset is the sign of the thread CPU time, so -1, 0 or 1; a positive time
                // such as 5 ms gives 1.
                val threadTime = SystemClock.currentThreadTimeMillis()
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1, textOut)
                val text = (textOut[0] as String).intern()
                val list = listOf(VivaAnalyticEvent(EVENT, text, isLinkEvent))
                // counterTwo is recomputed from counter here, again kept in 0..127 by the modulus.
                val step = counter + 45
                counterTwo = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                list
            }
            is ActionItem.Retry -> {
                // The distance of the point (0, 0) from the origin is 0, so the sign is 0 and the
                // offset passed below is 1.
                val length = PointF.length(0.0f, 0.0f)
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", 1 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), textOut)
                val text = (textOut[0] as String).intern()
                listOf(VivaAnalyticEvent(EVENT, text, isLinkEvent))
            }
            is Refresh -> {
                // Refresh decodes both of the first two constructor arguments itself instead of
                // using TAGS or EVENT.
                val firstShift = 8 - TextUtils.indexOf("", "", 0, 0)
                val firstNanos = SystemClock.elapsedRealtimeNanos()
                // The seed depends on the sign of the boot-time clock; a positive reading gives 36
                // - 1 = 35.
                val firstSeed = (36 - (if (firstNanos < 0L) -1 else if (firstNanos == 0L) 0 else 1)).toByte()
                val textOut = arrayOfNulls<Any>(1)
                decodeCipher(firstShift, firstSeed, "", textOut)
                val text = (textOut[0] as String).intern()
                // Color.argb(0, 0, 0, 0) packs to 0, so secondShift is 7.
                val secondShift = 7 - Color.argb(0, 0, 0, 0)
                val secondNanos = SystemClock.elapsedRealtimeNanos()
                // With a positive clock reading this seed is 38 - 1 = 37, two more than the first
                // seed.
                val secondSeed = (38 - (if (secondNanos < 0L) -1 else if (secondNanos == 0L) 0 else 1)).toByte()
                val detailOut = arrayOfNulls<Any>(1)
                decodeCipher(secondShift, secondSeed, "", detailOut)
                val detail = (detailOut[0] as String).intern()
                listOf(VivaAnalyticEvent(text, detail, isLinkEvent))
            }
            is Settings -> {
                val textOut = arrayOfNulls<Any>(1)
                // Settings pairs TAGS with a decoded text that takes no format argument.
                decodeText("", TextUtils.getOffsetAfter("", 0) + 1, textOut)
                val text = (textOut[0] as String).intern()
                listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
            }
            is Logout -> {
                // Converting 0 quarter-seconds gives 0.0 degrees, so the sign is 0 and the offset
                // is 1.
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", 1 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1), textOut)
                val text = (textOut[0] as String).intern()
                val list = listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
                // Updates counter from counterTwo, as the Dismiss branch does.
                val step = counterTwo + 9
                counter = step % 128
                if (step % 2 != 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val overflow = 13 / 0
                }
                list
            }
            is Link -> {
                // The offset is the sign of the time since boot, which is 1 for any positive
                // reading.
                val uptime = SystemClock.elapsedRealtime()
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1, textOut)
                val text = (textOut[0] as String).intern()
                // Link puts its raw value where other branches put decoded text.
                val detail = this.value
                listOf(VivaAnalyticEvent(text, detail, isLinkEvent))
            }
            is Help -> {
                val textOut = arrayOfNulls<Any>(1)
                // Help decodes both of its first two arguments, each with its own shift and seed.
                decodeCipher(9 - ExpandableListView.getPackedPositionChild(0L), (85 - Color.red(0)).toByte(), "", textOut)
                val text = (textOut[0] as String).intern()
                val detailOut = arrayOfNulls<Any>(1)
                decodeCipher((ViewConfiguration.getLongPressTimeout() shr 16) + 7, (37 - TextUtils.indexOf("", "", 0)).toByte(), "", detailOut)
                val detail = (detailOut[0] as String).intern()
                listOf(VivaAnalyticEvent(text, detail, isLinkEvent))
            }
            is Toggle -> {
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1, textOut)
                // %-style patterns format a Boolean as "true" or "false" unless the pattern says
                // otherwise.
                val text = String.format((textOut[0] as String).intern(), this.enabled)
                listOf(VivaAnalyticEvent(TAGS, text, isLinkEvent))
            }
            // Objects are singletons, so matching by equality here acts the same as the `is`
            // checks above.
            ActionItem.Cancel -> {
                val textOut = arrayOfNulls<Any>(1)
                decodeText("", AndroidCharacter.getMirror('0').code - 47, textOut)
                val text = (textOut[0] as String).intern()
                listOf(VivaAnalyticEvent(EVENT, text, isLinkEvent))
            }
            // Divider decodes two strings like Refresh and Help and uses neither TAGS nor EVENT.
            Divider -> {
                val textOut = arrayOfNulls<Any>(1)
                decodeCipher(10 - View.resolveSize(0, 0), (85 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte(), "", textOut)
                val text = (textOut[0] as String).intern()
                val detailOut = arrayOfNulls<Any>(1)
                decodeCipher(27 - (ViewConfiguration.getTapTimeout() shr 16), (android.os.Process.getGidForName("") + 10).toByte(), "", detailOut)
                val detail = (detailOut[0] as String).intern()
                listOf(VivaAnalyticEvent(text, detail, isLinkEvent))
            }
        }
    }

    /**
     * Holds the state shared by all variants and all decoder calls; since it is one shared set of
     * static fields, concurrent calls to getEntries interleave their updates to it.
     */
    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * A val with no initializer, so the init block below must assign it exactly once.
         */
        @JvmField
        val keyLength: Int

        /**
         * positionA and positionB are rewritten by all three decoders, each time reduced modulo
         * 128.
         */
        private var positionA: Int = 0
        private var positionB: Int = 0
        /**
         * Updated only by getEntries; reads and writes are not synchronized.
         */
        private var counter: Int = 0
        private var counterTwo: Int = 0

        /**
         * decodeText passes it to StringDecoder.unscramble after an XOR with a fixed constant and
         * also passes it to the per-character reflective call.
         */
        private var seedKey: Long = 0

        /**
         * When non-null, decodeCipher maps each character through a reflective helper to build a
         * local working alphabet.
         */
        private var alphabet: CharArray? = null

        /**
         * decodeCipher maps this through the same helper as the alphabet, and the resulting
         * character's code becomes the grid width.
         */
        private var mask: Char = '\u0000'

        /**
         * Sets every companion field in declaration order; keyLength must be set here because it
         * is a val.
         */
        init {
            keyBytes = byteArrayOf()
            keyLength = 132
            positionA = 0
            positionB = 1
            counter = 0
            counterTwo = 1
            seedKey = -3172062559413727624L
            alphabet = charArrayOf()
            mask = '\uf196'
        }

        // Decodes an obfuscated string into out[0], resolving the per-character step reflectively.
        private fun decodeText(state: String?, offset: Int, out: Array<Any?>) {
            // A null state skips the positionA update and passes null on to unscramble.
            val scrambled: CharArray?
            if (state != null) {
                // Touches only the shared counters and has no effect on the decoded text.
                val step = positionB + 19
                positionA = step % 128
                scrambled = state.toCharArray()
            } else {
                scrambled = null
            }
            // Holds the loop's index and offset, and both reflective helpers read or change it.
            val decoder = StringDecoder()
            // unscramble returns a CharArray whose first four characters serve as a repeating XOR
            // key for the characters after them.
            val key = StringDecoder.unscramble(seedKey xor 0xa4845e707fd12647UL.toLong(), scrambled, offset)

            // Starts at 4 so that the four key characters are never overwritten.
            decoder.index = 4
            // Nothing in this loop increments decoder.index directly, so it ends only if the
            // second reflective call advances it.
            while (decoder.index < key.size) {
                val round = positionA + 89
                positionB = round % 128
                // offset counts from the first payload character: index 6 gives offset 2.
                decoder.offset = decoder.index - 4
                val burst = decoder.index
                // Each payload character is XORed with key[index % 4]; for example index 6 uses
                // key[2] and index 9 uses key[1].
                val encryptedByte = (key[decoder.index].code xor key[decoder.index % 4].code).toLong()
                val seedVal = decoder.offset.toLong()
                val currentKey = seedKey
                // Turns the XORed code, its offset and seedKey into the decoded character through
                // a method found by reflection.
                val decoded = try {
                    // The method is resolved once under this id; later calls reuse the cached
                    // Method and skip the lookup.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val first = (android.os.Process.myTid() shr 22) + 36
                        val complex = TypedValue.complexToFloat(0)
                        // Finds the declaring class through ReflectionCache with three computed
                        // arguments, then casts the result to Class.
                        val type = ReflectionCache.resolveClass(
                            first,
                            (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 1534,
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // The method name comes from decodeMethodName with length 0, so it is a
                        // single character.
                        decodeMethodName(0, 0, 0, name)
                        // Looks up a public method that takes three primitive longs, which matches
                        // the Long arguments passed to invoke.
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                        )
                        // Caches the resolved method so the lookup runs at most once per process,
                        // unless two threads miss the cache at the same time.
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, encryptedByte, seedVal, currentKey) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so the cause is
                    // rethrown to expose the helper's own exception.
                    throw e.cause ?: e
                }
                // Uses the index saved before the calls, so a change to decoder.index inside a
                // call cannot redirect this write.
                key[burst] = decoded
                // A second cached helper receives the decoder twice; its effect on decoder.index
                // decides when the loop ends.
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - TextUtils.getOffsetBefore("", 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 540,
                            TextUtils.getOffsetBefore("", 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 1, 0, name)
                        // This lookup expects two Object parameters, because both arguments are
                        // passed as the decoder instance.
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters: a 10-character array yields a 6-character result from
            // positions 4 to 9.
            out[0] = String(key, 4, key.size - 4)
        }

        // Decodes an obfuscated string into out[0] by swapping character pairs on a grid built from the alphabet.
        private fun decodeCipher(shift: Int, seed: Byte, text: String?, out: Array<Any?>) {
            // A null text leaves input null, and the pair loop below dereferences it with `!!`.
            val input = text?.toCharArray()
            // Carries the pair index, the two characters and their row and column positions
            // between this method and its reflective helpers.
            val state = CipherState()
            var alphabetLocal = alphabet
            // The companion alphabet is never reassigned; the converted copy lives only in
            // alphabetLocal.
            if (alphabetLocal != null) {
                val step = positionA + 111
                positionB = step % 128
                val targetLength: Int
                val result: CharArray
                // Both sides of this parity check allocate the same array, so the branch affects
                // only the shared counters.
                if (step % 2 == 0) {
                    targetLength = alphabetLocal.size
                    result = CharArray(targetLength)
                } else {
                    targetLength = alphabetLocal.size
                    result = CharArray(targetLength)
                }
                // Maps each alphabet character's code to a new character through the cached
                // Int-to-Char helper.
                for (index in 0 until targetLength) {
                    val char = alphabetLocal[index]
                    val converted = try {
                        // This id is shared with the mask conversion below, so whichever call
                        // happens first resolves and caches the method for both.
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val length = PointF.length(0.0f, 0.0f)
                            val type = ReflectionCache.resolveClass(
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 42,
                                932 - KeyEvent.normalizeMetaState(0),
                                (View.MeasureSpec.getMode(0) + 19643).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0x34, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, char.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    result[index] = converted
                }
                val done = positionA + 31
                positionB = done % 128
                // Later grid lookups read this converted array instead of the stored alphabet.
                alphabetLocal = result
            }

            // Copied into a local before the call so the conversion sees a single read of the
            // shared field.
            val maskChar = mask
            // Converts the mask character through the same helper, and the code of the result
            // becomes the grid width used in every row * width + column index below.
            val newAlphabetLocal = try {
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val first = 42 - KeyEvent.keyCodeFromString("")
                    val second = 932 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val type = ReflectionCache.resolveClass(
                        first,
                        second,
                        (19643 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0x34, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, maskChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The output buffer has exactly shift characters, whatever the length of the input.
            val rounded = CharArray(shift)
            val shifted: Int
            // An odd shift leaves one character with no partner; in the path that uses shift - 1
            // it is decoded by subtracting the seed and the pairs stop before it.
            if (shift % 2 != 0) {
                val turn = positionB + 1
                positionA = turn % 128
                if (turn % 2 != 0) {
                    shifted = shift + 87
                    rounded[shifted] = (input!![shifted].code * seed).toChar()
                } else {
                    // For example, shift 7 gives shifted 6: pairs (0,1), (2,3) and (4,5) are
                    // handled in the loop, and index 6 becomes input[6] minus seed.
                    shifted = shift - 1
                    rounded[shifted] = (input!![shifted].code - seed).toChar()
                }
            } else {
                shifted = shift
            }

            // A shifted value of 0 or 1 leaves no pair, so the loop is skipped.
            if (shifted > 1) {
                val start = positionB + 111
                positionA = start % 128
                state.index = 0
                // Walks the input two characters at a time; the pair at state.index and
                // state.index + 1 must both lie inside input.
                while (state.index < shifted) {
                    state.first = input!![state.index]
                    state.second = input[state.index + 1]
                    // Two different characters are mapped through the grid, and two identical
                    // characters skip the grid.
                    if (state.first != state.second) {
                        // The reflective helper receives the state and the grid width and returns
                        // a column. This method reads row1, row2, col1 and col2 without setting
                        // them first, so their values come from what the helpers leave in state.
                        val column = try {
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val volume = AudioTrack.getMaxVolume()
                                val type = ReflectionCache.resolveClass(
                                    (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 34,
                                    652 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (TextUtils.getCapsMode("", 0, 0) + 4392).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0x35, 0, name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, newAlphabetLocal.code, state, state, newAlphabetLocal.code,
                                state, state, newAlphabetLocal.code, state, state, newAlphabetLocal.code, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // A returned column equal to col2 selects a second helper, which returns
                        // the index for the first output character directly.
                        if (column == state.col2) {
                            val row = try {
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.resolveClass(
                                        43 - View.resolveSizeAndState(0, 0, 0),
                                        TextUtils.lastIndexOf("", '0') + 421,
                                        (8634 - TextUtils.indexOf("", "", 0)).toChar()
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0x33, 0, name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, newAlphabetLocal.code, newAlphabetLocal.code, state, state,
                                    newAlphabetLocal.code, newAlphabetLocal.code, state, newAlphabetLocal.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major index: with width 5, row2 1 and col2 3 give 1 * 5 + 3 = 8.
                            val index2 = state.row2 * newAlphabetLocal.code + state.col2
                            rounded[state.index] = alphabetLocal!![row]
                            rounded[state.index + 1] = alphabetLocal[index2]
                        } else if (state.row1 == state.row2) {
                            val same = positionB + 81
                            positionA = same % 128
                            // Adding width - 1 before the modulus avoids a negative result: with
                            // width 5, column 0 becomes (0 + 4) % 5 = 4 and column 3 becomes 2.
                            state.col1 = (state.col1 + newAlphabetLocal.code - 1) % newAlphabetLocal.code
                            state.col2 = (state.col2 + newAlphabetLocal.code - 1) % newAlphabetLocal.code
                            val index1 = state.row1 * newAlphabetLocal.code + state.col1
                            val index2 = state.row2 * newAlphabetLocal.code + state.col2
                            rounded[state.index] = alphabetLocal!![index1]
                            rounded[state.index + 1] = alphabetLocal[index2]
                        } else {
                            // Different rows and columns: each output character keeps its own row
                            // and takes the other character's column.
                            val index1 = state.row1 * newAlphabetLocal.code + state.col2
                            val index2 = state.row2 * newAlphabetLocal.code + state.col1
                            rounded[state.index] = alphabetLocal!![index1]
                            rounded[state.index + 1] = alphabetLocal[index2]
                        }
                    } else {
                        // Identical characters in a pair are each shifted down by the seed, and
                        // the grid is not used.
                        rounded[state.index] = (state.first.code - seed).toChar()
                        rounded[state.index + 1] = (state.second.code - seed).toChar()
                    }
                    // Steps to the next pair, so state.index only ever takes even values.
                    state.index += 2
                }
            }

            val finish = positionB + 87
            positionA = finish % 128
            for (index in 0 until shift) {
                val pass = positionA + 119
                positionB = pass % 128
                rounded[index] = (rounded[index].code xor 0x359a).toChar()
            }

            // The result is always exactly shift characters long.
            out[0] = String(rounded)
        }

        // Builds a reflective method name from keyBytes into out[0].
        private fun decodeMethodName(length: Byte, start: Short, offset: Int, out: Array<Any?>) {
            // The first output byte is 119 - start, so each caller's start value selects a
            // different single character.
            var value = 119 - start
            // Four bytes per unit of length plus one; length 0 gives a one-byte result with last
            // index 0.
            val size = length * 4 + 1
            // index starts at 3 - offset * 4 and is incremented before each source read, so with
            // offset 0 the first byte read is keyBytes[4].
            var index = 3 - offset * 4
            val source = keyBytes
            val result = ByteArray(size)
            val last = size - 1
            var position: Int
            // With a null source the starting value is lowered by index; both paths start writing
            // at position 0.
            if (source == null) {
                value += -index
                position = 0
            } else {
                position = 0
            }
            // Writes the current value, then returns once the last slot is filled; with length 0
            // it returns on the first pass and never reads keyBytes.
            while (true) {
                index++
                result[position] = value.toByte()
                // ISO-8859-1 maps each byte to exactly one char, so the name has size characters.
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous value minus the next keyBytes entry, a running
                // difference over the key bytes.
                position++
                value += -source!![index]
            }
        }
    }
}
