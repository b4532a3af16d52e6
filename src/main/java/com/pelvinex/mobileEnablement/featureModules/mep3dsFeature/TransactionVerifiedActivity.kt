/*
 * Shows the transaction-verified screen, reports an analytics event when it opens and another when
 * its done button is tapped, then closes. Both events carry a correlation id and an AuthType read
 * from the launching intent's extras, with fallbacks when these are missing. Every key, event name
 * and label is built at run time by decodeString, a pairwise grid substitution over cipherAlphabet
 * whose characters pass through helper methods found by reflection and cached in ReflectionCache.
 * The companion's init blocks must run in order: the first fills the tables and counters that
 * decodeString and decodeMethodName read, and the second then decodes the public intent keys.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelvinex.android.vdca.app.analytics9.AnalyticsFactory
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.tracking.AuthType
import com.pelvinex.android.vdca.app.info.ProviderFactory
import com.pelvinex.android.vdca.app.info.AttributeBundle as RequestParameters
import com.pelvinex.android.vdca.app.info.SessionDetails
import com.pelvinex.android.vdca.app.info.toEventData
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.BaseFeatureActivity
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityTransactionVerifiedBinding
import java.io.Serializable
import java.lang.reflect.Method

class TransactionVerifiedActivity : BaseFeatureActivity() {

    private lateinit var transactionVerifiedBinding: ActivityTransactionVerifiedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Advances the shared flow counters, which the modulo keeps in 0..127. No branch in this
        // class reads them, so the screen's behaviour does not depend on their values.
        val entryStep = flowCounterA + 71
        flowCounterB = entryStep % 128
        super.onCreate(savedInstanceState)

        val binding: ViewDataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_transaction_verified
        )
        transactionVerifiedBinding = binding as ActivityTransactionVerifiedBinding

        // The sink is built from the application context, not the activity. The click listener
        // captures it, so both events go through the same sink.
        val eventSink = AnalyticsFactory.create(ProviderFactory.createProvider(applicationContext))

        val extras = intent.extras
        // The correlation id is read under a decoded key. If the extras are absent or hold no
        // string under that key, the elvis branch decodes a fallback string instead, so
        // correlationId is never null.
        val correlationId: String = extras?.getString(run {
            // The length and offset come from framework calls with fixed inputs.
            // Gravity.getAbsoluteGravity(0, 0) returns 0, so the key is 14 chars long. intern()
            // returns the pooled instance of the decoded text.
            val keyLength = 14 - Gravity.getAbsoluteGravity(0, 0)
            val keyOffset = (4 - (ViewConfiguration.getScrollBarSize() shr 8)).toByte()
            val keyOut = arrayOfNulls<Any>(1)
            decodeString(keyLength, keyOffset, "", keyOut)
            (keyOut[0] as String).intern()
        }) ?: run {
            // TextUtils.indexOf on an empty string finds nothing and returns -1, so the fallback
            // string is 22 chars long.
            val fallbackLength = TextUtils.indexOf("", '0', 0) + 23
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val fallbackOffset = (74 - packedPositionForChild.compareTo(0L)).toByte()
            val fallbackOut = arrayOfNulls<Any>(1)
            decodeString(fallbackLength, fallbackOffset, "", fallbackOut)
            (fallbackOut[0] as String).intern()
        }

        val typeExtras = intent.extras
        // The sign-in type is read only when extras exist. Missing extras, a missing key, or a
        // value that is not an AuthType all end as AuthType.UNDEFINED through the safe cast below.
        val serializable: Serializable? = if (typeExtras != null) {
            // TextUtils.indexOf("", '0') returns -1, so this key is 12 chars long and its offset
            // is 98.
            val keyLength = 11 - TextUtils.indexOf("", '0')
            val keyOffset = (98 - Gravity.getAbsoluteGravity(0, 0)).toByte()
            val keyOut = arrayOfNulls<Any>(1)
            decodeString(keyLength, keyOffset, "", keyOut)
            typeExtras.getSerializable((keyOut[0] as String).intern())
        } else {
            val step = flowCounterB + 53
            flowCounterA = step % 128
            null
        }
        val authType = serializable as? AuthType
            ?: AuthType.UNDEFINED

        // Decodes the name of the open event. The label below is decoded separately, each with its
        // own length and offset pair.
        val nameLength = 20 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val nameOffset = (84 - KeyEvent.getDeadChar(0, 0)).toByte()
        val nameOut = arrayOfNulls<Any>(1)
        decodeString(nameLength, nameOffset, "", nameOut)
        val eventName = (nameOut[0] as String).intern()

        // '0' has no mirror character, so getMirror returns it unchanged (code 48) and labelLength
        // is 20. Elapsed time since boot is positive, so compareTo gives 1 and the offset is 84.
        val labelLength = 68 - AndroidCharacter.getMirror('0').code
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val labelOffset = (85 - elapsedRealtimeNanos.compareTo(0L)).toByte()
        val labelOut = arrayOfNulls<Any>(1)
        decodeString(labelLength, labelOffset, "", labelOut)
        val eventLabel = (labelOut[0] as String).intern()

        // RequestParameters is the imported alias for AttributeBundle, and toEventData turns it
        // into what the sink accepts. The event is sent once per onCreate, so each time the
        // activity is recreated it is reported again.
        val requestParameters = RequestParameters(
            eventName,
            eventLabel,
            correlationId,
            authType
        )

        eventSink.accept(requestParameters.toEventData())

        // The done handler decodes a second name and label pair and reports SessionDetails with
        // the correlationId and authType captured in onCreate, then finishes. finish() only asks
        // for the activity to close, so the counter step after it still runs.
        transactionVerifiedBinding.transactionVerifiedDoneBtn.setOnClickListener {
            // Double-tap timeout is far below 65536, so shifting it right by 16 gives 0 and the
            // length is 4. MeasureSpec.getMode(0) is 0, so the offset is 76.
            val doneNameLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 4
            val doneNameOffset = (76 - View.MeasureSpec.getMode(0)).toByte()
            val doneNameOut = arrayOfNulls<Any>(1)
            decodeString(doneNameLength, doneNameOffset, "", doneNameOut)
            val doneName = (doneNameOut[0] as String).intern()

            // resolveOpacity returns its first argument when both are equal, here 0, so the label
            // length is 20. The scroll delay shifted right by 16 is 0, so the offset is 84.
            val doneLabelLength = 20 - Drawable.resolveOpacity(0, 0)
            val doneLabelOffset = (84 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toByte()
            val doneLabelOut = arrayOfNulls<Any>(1)
            decodeString(doneLabelLength, doneLabelOffset, "", doneLabelOut)
            val doneLabel = (doneLabelOut[0] as String).intern()

            val sessionDetails = SessionDetails(
                doneName,
                doneLabel,
                label = correlationId,
                authType = authType
            )
            eventSink.accept(sessionDetails.toEventData())
            finish()
            val exitStep = flowCounterA + 3
            flowCounterB = exitStep % 128
        }
    }

    companion object Statics {
        /**
         * Byte deltas that decodeMethodName adds one by one to build reflective method names. It
         * is filled by initMethodNameTable.
         */
        @JvmField
        var methodNameTable: ByteArray? = null

        /**
         * Masked with 5 or 6 in decodeString to produce the seeds passed to decodeMethodName.
         */
        @JvmField
        var methodNameSeed: Int = 0

        /**
         * Passed through the reflective helper in decodeString. The code of the resulting char
         * becomes the grid width.
         */
        private var cipherKey: Char = '\u0000'
        /**
         * Grid characters stored row by row and indexed as row * width + column. It is replaced
         * locally by its helper-mapped copy on each decode.
         */
        private var cipherAlphabet: CharArray? = null

        // Step counters of the string decoder; an even step makes the decoder fail.
        private var decodeCounterA = 0
        private var decodeCounterB = 0

        /**
         * Stepped modulo 128 at several points in onCreate and init. Nothing in this class
         * branches on them.
         */
        private var flowCounterA = 0
        private var flowCounterB = 0

        /**
         * Kotlin runs companion init blocks and property initializers in source order. This block
         * therefore has to precede the one that calls decodeString, which reads these tables and
         * counters. With decodeCounterA at 0, the first step in decodeString is 1, which is odd.
         */
        init {
            initMethodNameTable()
            decodeCounterA = 0
            decodeCounterB = 1
            flowCounterA = 0
            flowCounterB = 1
            initCipherTables()
        }

        private val SCREEN_NAME: String

        /**
         * Public key decoded once when the class initializes, so other code can put the sign-in
         * type into an intent under the same string.
         */
        @JvmField
        val KEY_INTENT_SIGN_IN_TYPE: String

        @JvmField
        val KEY_INTENT_CORRELATION_ID: String

        init {
            // Packed position 0 is a group position, so getPackedPositionChild returns -1 and the
            // length is 20. The zoom timeout is positive, so the offset is 84.
            val screenLength = 19 - ExpandableListView.getPackedPositionChild(0L)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val screenOffset = (85 - zoomControlsTimeout.compareTo(0L)).toByte()
            val screenOut = arrayOfNulls<Any>(1)
            decodeString(screenLength, screenOffset, "", screenOut)
            SCREEN_NAME = (screenOut[0] as String).intern()

            // Both shifted values are 0 for any timeout or velocity below 65536, giving a length
            // of 12 and an offset of 98.
            val signInLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 12
            val signInOffset = (98 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toByte()
            val signInOut = arrayOfNulls<Any>(1)
            decodeString(signInLength, signInOffset, "", signInOut)
            KEY_INTENT_SIGN_IN_TYPE = (signInOut[0] as String).intern()

            val correlationLength = 14 - TextUtils.indexOf("", "", 0)
            // getBitsPerPixel returns -1 for format 0, so the offset is 4.
            val correlationOffset = (ImageFormat.getBitsPerPixel(0) + 5).toByte()
            val correlationOut = arrayOfNulls<Any>(1)
            decodeString(correlationLength, correlationOffset, "", correlationOut)
            KEY_INTENT_CORRELATION_ID = (correlationOut[0] as String).intern()

            val step = flowCounterA + 99
            flowCounterB = step % 128
        }

        /** Decodes an encoded string of [length] chars and stores the result in out[0]. */
        @JvmStatic
        private fun decodeString(length: Int, offset: Byte, encoded: String?, out: Array<Any?>) {
            // When encoded is null, chars stays null, and the later !! reads throw
            // NullPointerException as soon as any char is needed.
            val chars: CharArray?
            if (encoded != null) {
                val step = decodeCounterA + 1
                decodeCounterB = step % 128
                if (step % 2 != 0) {
                    chars = encoded.toCharArray()
                } else {
                    chars = encoded.toCharArray()
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 4 / 0
                }
            } else {
                chars = null
            }
            // Carries the pair cursor, the two chars and their rows and columns between the
            // reflective helper calls that receive it. Row and column fields are read only after
            // those calls.
            val state = CipherState()

            // Map every alphabet char through the helper loaded by reflection.
            var alphabet = cipherAlphabet
            // Each alphabet char is mapped through an Int-to-Char helper. A null alphabet skips
            // the mapping and leaves alphabet null.
            if (alphabet != null) {
                val alphabetSize = alphabet.size
                val mapped = CharArray(alphabetSize)
                var index = 0
                while (index < alphabetSize) {
                    val source = alphabet[index]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(source.code)
                        // On a cache miss the helper class and method name are resolved and the
                        // method is stored under 724723540. The key-char lookup below uses the
                        // same id, so whichever runs first fills it for the other.
                        var method = ReflectionCache.cache.get(724723540)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val classId = packedPositionForGroup.compareTo(0L) + 42
                            val classOffset = 932 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val helperClass = ReflectionCache.resolveClass(
                                classId,
                                classOffset,
                                (elapsedRealtime.compareTo(0L) + 19642).toChar()
                            ) as Class<*>
                            // 91 and 5 is 1, so nameOffset is 0. A length seed of 0 makes
                            // decodeMethodName build a one-byte name without reading the table.
                            val nameSeed = (methodNameSeed and 5).toByte()
                            val nameOffset = (nameSeed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(nameSeed.toInt(), nameOffset, nameOffset, nameOut)
                            method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps an exception thrown by the called method in
                        // InvocationTargetException. Rethrowing the cause passes the original
                        // exception on, while lookup or cast failures are rethrown unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = mappedChar
                    index++
                }
                alphabet = mapped
            }

            val keyChar = try {
                val args = arrayOf<Any?>(cipherKey.code)
                var method = ReflectionCache.cache.get(724723540)
                if (method == null) {
                    val classId = 42 - TextUtils.getTrimmedLength("")
                    val classOffset = KeyEvent.getModifierMetaStateMask().toByte() + 933
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val helperClass = ReflectionCache.resolveClass(
                        classId,
                        classOffset,
                        (19644 - zoomControlsTimeout.compareTo(0L)).toChar()
                    ) as Class<*>
                    val nameSeed = (methodNameSeed and 5).toByte()
                    val nameOffset = (nameSeed - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(nameSeed.toInt(), nameOffset, nameOffset, nameOut)
                    method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The mapped key char's code is the grid width used in every row * width + column
            // index below.
            val width = keyChar.code

            // For an odd length the last char is decoded only by subtracting offset, and the pair
            // loop covers the even prefix. For example, length 5 gives evenLength 4, and
            // decoded[4] comes from chars[4].
            val decoded = CharArray(length)
            val evenLength: Int
            if (length % 2 != 0) {
                evenLength = length - 1
                decoded[evenLength] = (chars!![evenLength].code - offset).toChar()
            } else {
                evenLength = length
            }

            // Decode the remaining chars pairwise over the alphabet grid.
            if (evenLength > 1) {
                state.index = 0
                val step = decodeCounterB + 55
                decodeCounterA = step % 128
                while (state.index < evenLength) {
                    state.firstChar = chars!![state.index]
                    state.secondChar = chars[state.index + 1]
                    if (state.firstChar == state.secondChar) {
                        decoded[state.index] = (state.firstChar.code - offset).toChar()
                        decoded[state.index + 1] = (state.secondChar.code - offset).toChar()
                    } else {
                        // The result of this 13-argument helper is compared with secondColumn to
                        // choose the branch. It is cached under 1623842502, and 91 and 6 is 2, so
                        // its name seed is 2 and nameOffset is 0.
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                            var method = ReflectionCache.cache.get(1623842502)
                            if (method == null) {
                                val helperClass = ReflectionCache.resolveClass(
                                    -16777181 - Color.rgb(0, 0, 0),
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 653,
                                    (4392 - TextUtils.getOffsetAfter("", 0)).toChar()
                                ) as Class<*>
                                val nameSeed = (methodNameSeed and 6).toByte()
                                val nameOffset = (nameSeed - 2).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(nameSeed.toInt(), nameOffset, nameOffset, nameOut)
                                method = helperClass.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.cache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        if (column == state.secondColumn) {
                            // In this branch the first char's grid index comes from another helper
                            // cached under 582223352. The second index is computed directly from
                            // the second row and column.
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                var method = ReflectionCache.cache.get(582223352)
                                if (method == null) {
                                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                    val helperClass = ReflectionCache.resolveClass(
                                        43 - complexToFraction.compareTo(0.0f),
                                        elapsedCpuTime.compareTo(0L) + 419,
                                        (8634 - TextUtils.getCapsMode("", 0, 0)).toChar()
                                    ) as Class<*>
                                    // Seeds of 0 give start 0 and a one-byte name, so the
                                    // method-name table is not read here either.
                                    val nameSeed = 0.toByte()
                                    val nameOffset = nameSeed
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(nameSeed.toInt(), nameOffset, nameOffset, nameOut)
                                    method = helperClass.getMethod(
                                        nameOut[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.cache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            decoded[state.index] = alphabet!![firstIndex]
                            decoded[state.index + 1] = alphabet[secondIndex]
                            val columnStep = decodeCounterB + 61
                            decodeCounterA = columnStep % 128
                        } else if (state.firstRow != state.secondRow) {
                            // Different rows: each char keeps its own row and takes the other
                            // char's column. With width 5, rows 1 and 3 and columns 2 and 4, the
                            // indices are 1*5+4 = 9 and 3*5+2 = 17.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            decoded[state.index] = alphabet!![firstIndex]
                            decoded[state.index + 1] = alphabet[secondIndex]
                        } else {
                            val rowStep = decodeCounterA + 123
                            decodeCounterB = rowStep % 128
                            // Same row: each column moves one left and wraps. Adding width - 1
                            // before the modulo keeps the result non-negative; with width 5,
                            // column 0 becomes (0+5-1)%5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            decoded[state.index] = alphabet!![firstIndex]
                            decoded[state.index + 1] = alphabet[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            // Every decoded char, including the odd tail and equal pairs, is XORed with the same
            // constant as the last step.
            for (i in 0 until length) {
                decoded[i] = (decoded[i].code xor 0x359a).toChar()
            }
            // The result goes into out[0] instead of being returned. Each caller casts it to
            // String and interns it.
            out[0] = String(decoded)
        }

        private fun initCipherTables() {
            // With an empty alphabet the mapping loop in decodeString runs zero times.
            cipherAlphabet = charArrayOf()
            cipherKey = '\uf195'
        }

        /** Builds a reflective method name from the byte table and stores it in out[0]. */
        @JvmStatic
        private fun decodeMethodName(start: Int, offsetSeed: Byte, lengthSeed: Byte, out: Array<Any?>) {
            // The first byte is 68 - start, and each later byte adds the next table entry,
            // starting at index offsetSeed * 4 + 4. The length is 1 - lengthSeed * 3, so
            // lengthSeed 0 gives one byte and -1 gives four.
            var index = offsetSeed * 4 + 4
            val table = methodNameTable
            var value = 68 - start
            val length = 1 - lengthSeed * 3
            val bytes = ByteArray(length)
            var position: Int
            // With a null table only a one-byte name avoids the table!! read in the loop below.
            if (table == null) {
                value += index
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (++position == length) {
                    // The String(bytes, hibyte) constructor with hibyte 0 turns each byte into a
                    // char with code 0..255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += table!![index]
                index++
            }
        }

        /**
         * The calls in decodeString pass only length seed 0, so every name is one byte, and this
         * empty table is never indexed.
         */
        private fun initMethodNameTable() {
            methodNameTable = byteArrayOf()
            methodNameSeed = 91
        }
    }
}
