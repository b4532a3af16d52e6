/*
 * Shows a link-card promo screen in Compose, reading a title and an image URL from the launch
 * intent and finishing with RESULT_OK when the user links the card or RESULT_CANCELED when they
 * choose later. The intent extra keys are not literals: the companion rebuilds them at run time.
 * decryptString runs a 16-round block routine over a key table whose entries pass through cached
 * reflective lookups, and decodeCharString rebuilds text from a char table with per-char
 * transforms, rotation, reversal and shift. decodeBytes and decodeNameBytes produce the method
 * names those lookups need. The companion's init must run initKeys before any decryptString call,
 * and the cursor and marker fields are shared counters that many steps rewrite.
 */
package com.pelvinex.android.vmcp.mainmenu.views

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.VisaThemeHost
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import java.lang.reflect.Method

/**
 * Exposes its two extra keys and a createIntent factory through the companion, so callers build
 * the launch intent without spelling out the keys.
 */
class LinkCardWelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sign test maps the packed position to -1, 0 or 1, so the length passed to
        // decryptString differs from 7 by at most one.
        val imagePosition = ExpandableListView.getPackedPositionForChild(0, 0)
        // decryptString has no return value; it writes the decoded text into slot 0 of this
        // one-element array.
        val imageKeyOut = arrayOfNulls<Any>(1)
        decryptString(
            intArrayOf(),
            7 - (if (imagePosition < 0L) -1 else if (imagePosition == 0L) 0 else 1),
            imageKeyOut
        )
        // The extra is looked up under the decoded, interned key; a missing extra falls back to an
        // empty string after updating the shared counters.
        val imageUrl = intent.getStringExtra((imageKeyOut[0] as String).intern()) ?: run {
            // Taking the sum modulo 128 keeps flagIndex in 0..127; with markerIndex 0 it becomes
            // 41.
            val nullStep = markerIndex + 41
            flagIndex = nullStep % 128
            ""
        }
        val nameKeyOut = arrayOfNulls<Any>(1)
        // Drawable.resolveOpacity returns its first argument when both are equal, so this passes a
        // length of 14.
        decryptString(intArrayOf(), 14 - Drawable.resolveOpacity(0, 0), nameKeyOut)
        // A missing name extra becomes an empty title rather than null, so showLinkCardPromo
        // always receives a non-null string.
        val cardName = intent.getStringExtra((nameKeyOut[0] as String).intern())?:""
        // The whole UI is a Compose tree inside the themed host; the two callbacks below are the
        // only ways this screen ends.
        setContent{
            VisaThemeHost.VisaThemeContent {
                showLinkCardPromo(
                    title = cardName,
                    imageUrl = imageUrl,
                    onLinkClick = remember(this@LinkCardWelcomeActivity) {
                        {
                            // The tap is tracked as an enroll-card action on the link-card welcome
                            // screen in the add-to-digital-wallet flow before the result is set.
                            SessionManager.track(
                                ButtonTapEvent(
                                    CardDetails2.Builder()
                                        .setActionType(ActionType.ENROLL_CARD)
                                        .setScreenName(ScreenName.LINK_CARD_WELCOME)
                                        .setFlowName(FlowName.ADD_TO_DIGITAL_WALLET)
                                        .build()
                                )
                            )

                            // The result is set before finish so the launching screen receives
                            // RESULT_OK in its result callback.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    },
                    onLaterClick = remember(this@LinkCardWelcomeActivity) {
                        {
                            // Choosing later reports RESULT_CANCELED, letting the caller tell a
                            // deferral apart from a link request.
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                    }
                )

            }
        }
        val step = markerIndex + 111
        flagIndex = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Holds two separate groups of decoder state: the first group serves decryptString and
     * decodeBytes, the nav group serves decodeCharString and decodeNameBytes.
     */
    companion object Navigator2 {
        @JvmField
        var encodedBytes: ByteArray? = ByteArray(0)
        var keyValue: Int = 226
        /**
         * The cursor and marker fields are rewritten as (other + constant) % 128 throughout, so
         * each stays in 0..127 once assigned.
         */
        private var cursorA: Int = 0
        private var cursorB: Int = 1
        private var markerIndex: Int = 0
        private var flagIndex: Int = 1
        /**
         * Key table for decryptString; it stays null until initKeys runs, and decryptString
         * dereferences it with !! when sizing its key copy.
         */
        private var encodedInts: IntArray? = null

        /**
         * Byte source for decodeNameBytes, the nav counterpart of encodedBytes.
         */
        var navEncodedBytes: ByteArray? = ByteArray(0)
        var navKeyValue: Int = 181
        private var navCursorA: Int = 0
        private var navCursorB: Int = 1
        private var navMarker: Int = 0
        private var navFlag: Int = 1
        /**
         * Char table that decodeCharString transforms and slices by offset and count.
         */
        private var navCharTable: CharArray? = CharArray(0)

        /**
         * Assigned once in init from decryptString output, so its value exists only after the
         * companion has initialised.
         */
        @JvmField
        val ARG_CARD_IMAGE: String

        @JvmField
        val ARG_NAME: String

        /**
         * Runs on first access to the companion; initKeys must come first because both
         * decryptString passes read encodedInts.
         */
        init {
            // Initialize generated key table
            initKeys()
            val imagePosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val imageOut = arrayOfNulls<Any>(1)
            decryptString(
                intArrayOf(),
                13 - (if (imagePosition < 0L) -1 else if (imagePosition == 0L) 0 else 1),
                imageOut
            )
            ARG_CARD_IMAGE = (imageOut[0] as String).intern()
            val nameOut = arrayOfNulls<Any>(1)
            // For any jump-tap timeout below 65536 ms the shift gives 0, leaving a length of 8.
            decryptString(intArrayOf(), 8 - (ViewConfiguration.getJumpTapTimeout() shr 16), nameOut)
            ARG_NAME = (nameOut[0] as String).intern()
            // Updates the shared flag counter after both keys are set, keeping it in 0..127.
            val step = markerIndex + 111
            flagIndex = step % 128
        }

        /**
         * Builds an explicit intent for this activity and stores the image URL and the card name
         * under keys produced by decodeCharString.
         */
        fun createIntent(activity: Activity, imageUrl: String, cardName: String): Intent {
            val intent = Intent(activity, LinkCardWelcomeActivity::class.java)
            val imageKeyOut = arrayOfNulls<Any>(1)
            decodeCharString("", false, intArrayOf(), imageKeyOut)
            intent.putExtra((imageKeyOut[0] as String).intern(), imageUrl)
            val nameKeyOut = arrayOfNulls<Any>(1)
            decodeCharString("", false, intArrayOf(), nameKeyOut)
            intent.putExtra((nameKeyOut[0] as String).intern(), cardName)
            val step = navMarker + 115
            navFlag = step % 128
            if (step % 2 == 0) {
                val overflow = 34 / 0
            }
            return intent
        }

        /**
         * Sets an empty key table, which is enough for decryptString to find a non-null table.
         */
        private fun initKeys() {
            encodedInts = intArrayOf()
        }

        // Decrypts 64-bit blocks with a key table whose entries are first resolved through cached reflective lookups
        private fun decryptString(ints: IntArray, length: Int, out: Array<Any?>) {
            val st = BlockCipher()
            val tmp = CharArray(4)
            // Each input int yields two 16-bit chars, so the output buffer is twice the input
            // size.
            val result = CharArray(ints.size * 2)
            // First pass: each key goes through the reflected int-to-int method; only the size of
            // this converted table is used later, as keyCount.
            var keys = encodedInts
            if (keys != null) {
                val step = cursorB + 65
                cursorA = step % 128
                val converted = IntArray(keys.size)
                // The parity of the updated cursor decides whether conversion starts at entry 0 or
                // 1; a skipped entry stays 0 in converted.
                var index = if (step % 2 != 0) 1 else 0
                while (index < keys.size) {
                    val key = keys[index]
                    val value: Int
                    try {
                        // The reflected method is cached under a fixed integer id; the class load
                        // and the name decoding happen only on a cache miss.
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                View.getDefaultSize(0, 0) + 36,
                                1534 - (android.os.Process.myPid() shr 22),
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 9, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        value = (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException, so the cause is
                        // rethrown to surface the original exception.
                        throw e.cause ?: e
                    }
                    converted[index] = value
                    index++
                }
                keys = converted
            }
            val keyCount = keys!!.size
            val keyCopy = IntArray(keyCount)
            // Second pass over the same table; these converted values, not the first pass's, are
            // the ones copied into keyCopy.
            var source = encodedInts
            if (source != null) {
                val step = cursorA + 39
                cursorB = step % 128
                val converted = IntArray(source.size)
                for (index in source.indices) {
                    val inner = cursorB + 65
                    cursorA = inner % 128
                    val key = source[index]
                    val value: Int
                    try {
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                36 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                AndroidCharacter.getMirror('0').code + 1486,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 9, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        value = (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                }
                source = converted
            }
            // Copies keyCount converted keys; the rounds below index up to keyCopy[17], so the
            // table needs at least 18 entries.
            System.arraycopy(source, 0, keyCopy, 0, keyCount)
            st.index = 0
            while (st.index < ints.size) {
                val step = cursorB + 71
                cursorA = step % 128
                // Each block takes two consecutive ints, so ints must have an even length.
                // Splitting into 16-bit chars and joining them again gives left and right the same
                // bits as the two input ints.
                tmp[0] = (ints[st.index] ushr 16).toChar()
                tmp[1] = ints[st.index].toChar()
                tmp[2] = (ints[st.index + 1] ushr 16).toChar()
                tmp[3] = ints[st.index + 1].toChar()
                st.left = (tmp[0].code shl 16) + tmp[1].code
                st.right = (tmp[2].code shl 16) + tmp[3].code
                // Reversing the key order here and again after the block turns the schedule around
                // for this block and restores it for the next one.
                BlockCipher.reverseKeys(keyCopy)
                // Sixteen Feistel rounds: left is mixed with the round key and fed to
                // roundFunction, and the reflected call combines that result with the state into
                // the new right half while the old right becomes left.
                for (i in 0..15) {
                    st.left = st.left xor keyCopy[i]
                    val f = BlockCipher.roundFunction(st.left)
                    val next: Int
                    try {
                        var method = ReflectionCache.methods[1896977270]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - KeyEvent.getDeadChar(0, 0),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1009,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 5, 0, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods[1896977270] = method
                        }
                        next = (method as Method).invoke(null, st, f, st, st) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    st.left = st.right
                    st.right = next
                }
                // Undoes the final round's swap, then whitens the halves with keys 16 and 17.
                val t = st.left
                st.left = st.right
                st.right = t
                st.right = st.right xor keyCopy[16]
                st.left = st.left xor keyCopy[17]
                tmp[0] = (st.left ushr 16).toChar()
                tmp[1] = st.left.toChar()
                tmp[2] = (st.right ushr 16).toChar()
                tmp[3] = st.right.toChar()
                BlockCipher.reverseKeys(keyCopy)
                // Four chars are written at st.index*2; the loop has no increment of its own, so
                // it relies on the reflected call below to advance st.index past each two-int
                // block.
                result[st.index * 2] = tmp[0]
                result[st.index * 2 + 1] = tmp[1]
                result[st.index * 2 + 2] = tmp[2]
                result[st.index * 2 + 3] = tmp[3]
                try {
                    var method = ReflectionCache.methods[-2086988084]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTapTimeout() shr 16),
                            1219 - (ViewConfiguration.getTouchSlop() shr 8),
                            (17292 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[-2086988084] = method
                    }
                    (method as Method).invoke(null, st, st)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must not exceed twice the input
            // size.
            out[0] = String(result, 0, length)
        }

        /**
         * Produces an ISO-8859-1 string of s1*4+1 bytes. The first byte is 111 - s, and each later
         * byte subtracts the next source byte, read from index 4 - i*4 upward, from the running
         * value.
         */
        private fun decodeBytes(i: Int, s: Short, s1: Short, os: Array<Any?>) {
            val src = encodedBytes
            // Every call in the class passes s1 = 0, so total is 1 and the loop returns after one
            // byte without reading src.
            val total = s1 * 4 + 1
            var v = 111 - s
            var k = 4 - i * 4
            val out = ByteArray(total)
            var cnt = 0
            // With no source the start value and read index are shifted; this branch changes
            // nothing when total is 1, since src is never read.
            if (src == null) {
                v -= k
                k++
            }
            while (true) {
                out[cnt] = v.toByte()
                if (cnt == total - 1) {
                    os[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                cnt++
                val b = src!![k]
                k++
                v -= b
            }
        }

        // Rebuilds a string from the char table: per-char reflective transform, rotation, optional reversal and shift
        private fun decodeCharString(s: String?, reverse: Boolean, ints: IntArray, out: Array<Any?>) {
            var bytes: ByteArray? = null
            if (s != null) {
                bytes = (s as java.lang.String).getBytes("")
                val step = navCursorB + 121
                navCursorA = step % 128
            }
            val state = DecodeState()
            // The int array is laid out as offset, count, shift and rotation, so it must hold at
            // least four entries.
            val offset = ints[0]
            val count = ints[1]
            val shift = ints[2]
            val rotation = ints[3]
            var table = navCharTable
            if (table != null) {
                val step = navCursorB + 31
                navCursorA = step % 128
                val converted = CharArray(table.size)
                // As in decryptString, the cursor's parity chooses whether the char table
                // conversion starts at entry 0 or 1.
                var index = if (step % 2 != 0) 1 else 0
                while (index < table.size) {
                    val inner = navCursorB + 85
                    navCursorA = inner % 128
                    val value: Char
                    try {
                        var method = ReflectionCache.methods[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 575,
                                (-1 - MotionEvent.axisFromString("")).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeNameBytes(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[423229220] = method
                        }
                        // Each table char goes through the reflected int method and the result is
                        // cast back to Char.
                        value = (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                    index++
                }
                table = converted
            }
            var chars = CharArray(count)
            // Slices count chars starting at offset, so offset + count must fit inside the
            // converted table.
            System.arraycopy(table, offset, chars, 0, count)
            if (bytes != null) {
                val decoded = CharArray(count)
                state.index = 0
                val step = navCursorA + 123
                navCursorB = step % 128
                var previous = '\u0000'
                while (state.index < count) {
                    // A byte value of 1 at this position chooses one reflected two-argument
                    // transform; any other value chooses the other. Both receive the current char
                    // and the previously decoded char, chaining each output to the one before it.
                    if (bytes[state.index].toInt() == 1) {
                        val inner = navCursorB + 35
                        navCursorA = inner % 128
                        if (inner % 2 != 0) {
                            val position = state.index
                            val current = chars[state.index]
                            val value: Char
                            try {
                                var method = ReflectionCache.methods[-1905454141]
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        41 - TextUtils.lastIndexOf("", '0', 0),
                                        KeyEvent.keyCodeFromString("") + 463,
                                        TextUtils.getCapsMode("", 0, 0).toChar()
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeNameBytes(0, 6, 0, nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methods[-1905454141] = method
                                }
                                value = (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[position] = value
                            val overflow = 31 / 0
                        } else {
                            val position = state.index
                            val current = chars[state.index]
                            val value: Char
                            try {
                                var method = ReflectionCache.methods[-1905454141]
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        42 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                        Color.green(0) + 463,
                                        (android.os.Process.myPid() shr 22).toChar()
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeNameBytes(0, 6, 0, nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methods[-1905454141] = method
                                }
                                value = (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[position] = value
                        }
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val value: Char
                        try {
                            var method = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                                val first = 35 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)
                                val second = View.MeasureSpec.getSize(0) + 138
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    first,
                                    second,
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeNameBytes(0, 5, 0, nameOut)
                                method = owner.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1406121603] = method
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    }
                    // The decoded char becomes previous for the next position, and the reflected
                    // call after it is the only place this loop advances state.index.
                    previous = decoded[state.index]
                    try {
                        var method = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val first = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                first,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 505,
                                (TextUtils.indexOf("", "", 0) + 63367).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeNameBytes(0, 2, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            var position = 0
            // Rotates left by rotation: with count 5 and rotation 2, "abcde" becomes "cdeab",
            // because the first two chars move to positions 3 and 4 and the rest move to the
            // front.
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so the two steps compose in that order.
            if (reverse) {
                val reversed = CharArray(count)
                while (true) {
                    state.index = position
                    if (state.index >= count) {
                        break
                    }
                    reversed[state.index] = chars[count - state.index - 1]
                    position = state.index + 1
                }
                chars = reversed
            }
            // The final step subtracts the shift from every char code; ints[2] is the same value
            // as shift.
            if (shift > 0) {
                var index = 0
                while (true) {
                    state.index = index
                    if (state.index >= count) {
                        break
                    }
                    chars[state.index] = (chars[state.index].code - ints[2]).toChar()
                    index = state.index + 1
                }
            }
            out[0] = String(chars)
        }

        /**
         * Mirrors decodeBytes with addition: the first byte is s + 110, and each later byte adds
         * the next source byte. The read index starts at 3 - i*2 and is pre-incremented, so the
         * first byte read is at 4 - i*2.
         */
        private fun decodeNameBytes(i: Int, s: Short, i1: Int, os: Array<Any?>) {
            var k = 3 - i * 2
            // Every call passes i1 = 0, so total is 1 and a single byte is produced without
            // reading src.
            val total = i1 * 2 + 1
            var v = s + 110
            val src = navEncodedBytes
            val out = ByteArray(total)
            val last = total - 1
            // With no source, last is added to the start value, which is 0 and has no effect when
            // total is 1.
            if (src == null) {
                v += last
            }
            var cnt = 0
            while (true) {
                k++
                out[cnt] = v.toByte()
                if (cnt == last) {
                    os[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                val b = src!![k]
                cnt++
                v += b
            }
        }
    }
}
