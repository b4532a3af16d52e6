/*
 * Provides one shared Room database per process whose file name and version 1 to 2 migration SQL
 * are computed at run time. getInstance builds the database once under LOCK, and buildDatabase
 * gets the file name from decodeName, which looks bytes up in the alphabet table and subtracts a
 * shift. The migration object turns slices of its encodedChars into SQL through decodeString,
 * which passes each character through two reflected methods. Small helpers, decodeBytes and
 * decodeMethodName, build the reflected method names. Each reflected Method is resolved once and
 * then kept in ReflectionCache.methods under an integer key.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

/**
 * Room supplies the concrete subclass through Room.databaseBuilder in buildDatabase, and callers
 * reach the shared instance only through getInstance.
 */
abstract class MepAnalyticsDatabase : RoomDatabase(), AnalyticsDatabase {
    companion object {
        @Volatile
        private var INSTANCE: MepAnalyticsDatabase? = null

        /**
         * A private monitor for building the instance, so no outside code can hold it and block
         * construction.
         */
        private val LOCK = Any()

        /**
         * This migration is registered on the builder in buildDatabase, and Room calls migrate
         * only when it opens a file at version 1 for version 2.
         */
        private val MIGRATION_1_TO_2 = object : Migration(1, 2) {
            // The source array for decodeBytes, which initData sets to an empty array during
            // construction.
            private var methodNameBytes: ByteArray? = null
            private var methodNameSeed = 0
            // cipherCounter is only read in the shown code, so it stays 0, and the parity sums in
            // decodeString are fixed: 0+81 and 0+63 are both odd.
            private var cipherCounter = 0
            private var cipherCounterMirror = 1
            // Table and tableMirror are mod-128 counters stepped by migrate. Starting from
            // tableMirror 1, a call sets Table to 118 and then tableMirror to (118+15)%128 = 5.
            private var Table = 0
            private var tableMirror = 1
            // decodeString reads this array from index start onward for length characters, so
            // start+length must not exceed its size.
            private var encodedChars: CharArray = charArrayOf()
            // Passed unchanged as the mask argument of the per-character mixing call.
            private var Mask = -6591457124368121528L

            // This block must follow the field declarations, because Kotlin runs initializers in
            // text order. Placed earlier, the field defaults would overwrite what initData sets.
            init {
                initData()
            }

            // Runs the three obfuscated schema statements of this migration
            override fun migrate(database: SupportSQLiteDatabase) {
                // A counter step only: Table does not feed into decodeString, so it does not
                // change the SQL.
                val step = tableMirror + 117
                Table = step % 128
                val scrollFriction = ViewConfiguration.getScrollFriction()
                // Each statement gets its own key, length and start offset from these expressions.
                // Changing any of them changes which characters decodeString reads or how it mixes
                // them, and so changes the SQL that runs.
                val firstKey = (59843 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                val firstLength = 171 - TextUtils.lastIndexOf("", '0', 0)
                val firstStart = TextUtils.lastIndexOf("", '0') + 1
                val first = arrayOfNulls<Any>(1)
                decodeString(firstKey, firstLength, firstStart, first)
                // The result slot is typed Any?, so it is cast to String. Each statement is
                // decoded just before it runs, so a failure while decoding a later statement
                // happens after the earlier ones have executed.
                database.execSQL((first[0] as String).intern())
                val secondKey = TextUtils.getOffsetBefore("", 0).toChar()
                val secondLength = View.MeasureSpec.getMode(0) + 77
                val length = PointF.length(0.0f, 0.0f)
                val secondStart = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 172
                val second = arrayOfNulls<Any>(1)
                decodeString(secondKey, secondLength, secondStart, second)
                database.execSQL((second[0] as String).intern())
                val thirdKey = (41574 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                val thirdLength = (ViewConfiguration.getJumpTapTimeout() shr 16) + 79
                val thirdStart = 249 - View.resolveSizeAndState(0, 0, 0)
                val third = arrayOfNulls<Any>(1)
                decodeString(thirdKey, thirdLength, thirdStart, third)
                database.execSQL((third[0] as String).intern())
                // With Table at 118, next is 133, which is odd, so the first run of migrate
                // returns normally.
                val next = Table + 15
                tableMirror = next % 128
                if (next % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 44 / 0
                }
            }

            // Decodes an obfuscated string of the given length from encodedChars, starting at start
            private fun decodeString(key: Char, length: Int, start: Int, result: Array<Any?>) {
                // state.index drives both loops. Apart from resetting it to 0, this method never
                // increments it, so each loop advances only through the reflected call that
                // receives state twice.
                val state = DecodeState()
                // Holds one mixed Long per output char. The first phase fills it and the second
                // phase turns it into chars.
                val values = LongArray(length)
                state.index = 0
                // step and the mirror writes only update counters; the decoded text does not
                // depend on them.
                var step = cipherCounter + 81
                while (true) {
                    cipherCounterMirror = step % 128
                    // The second phase starts once all length values exist. toInt().toChar() keeps
                    // only the low 16 bits of each Long.
                    if (state.index >= length) {
                        val decoded = CharArray(length)
                        state.index = 0
                        while (state.index < length) {
                            val inner = cipherCounter + 63
                            cipherCounterMirror = inner % 128
                            if (inner % 2 == 0) {
                                decoded[state.index] = values[state.index].toInt().toChar()
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    // All three sites share key -1155208053. Whichever site runs
                                    // first fills the slot, and the others reuse that Method
                                    // without evaluating their own resolveClass arguments.
                                    var method = ReflectionCache.methods[-1155208053]
                                    if (method == null) {
                                        method = (ReflectionCache.resolveClass(
                                            TextUtils.indexOf("", '0', 0) + 36,
                                            1817 - KeyEvent.normalizeMetaState(0),
                                            (53294 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                        ReflectionCache.methods[-1155208053] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (error: Throwable) {
                                    // Method.invoke wraps an exception thrown by the callee in
                                    // InvocationTargetException. Rethrowing the cause passes the
                                    // callee's own exception up, and errors with no cause, such as
                                    // a failed lookup, pass through unchanged.
                                    throw error.cause ?: error
                                }
                                throw NullPointerException()
                            }
                            decoded[state.index] = values[state.index].toInt().toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = ReflectionCache.methods[-1155208053]
                                if (method == null) {
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    method = (ReflectionCache.resolveClass(
                                        elapsedRealtimeNanos.compareTo(0L) + 34,
                                        zoomControlsTimeout.compareTo(0L) + 1816,
                                        (53294 - View.combineMeasuredStates(0, 0)).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.methods[-1155208053] = method
                                }
                                (method as Method).invoke(null, *args)
                            } catch (error: Throwable) {
                                throw error.cause ?: error
                            }
                        }
                        // Every slot of decoded is written in the second phase, so the String is
                        // exactly length chars long.
                        result[0] = String(decoded)
                        return
                    }
                    val position = state.index
                    // The index is relative to start, so each statement reads its own slice of
                    // encodedChars.
                    val encoded = encodedChars[start + state.index]
                    val mixed = try {
                        // The first reflected step turns the char code into a Long. Its name comes
                        // from decodeBytes(0, 0, 0), and getMethod looks for a single int
                        // parameter, so the target must take an int.
                        var method = ReflectionCache.methods[999228525]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                View.combineMeasuredStates(0, 0) + 35,
                                1499 - View.resolveSize(0, 0),
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17037).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, methodName)
                            method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[999228525] = method
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // The Long from the first step is passed on together with the position, Mask
                    // and the key, widened to its Int code.
                    val index = state.index.toLong()
                    val mask = Mask
                    val value = try {
                        var method = ReflectionCache.methods[-527659451]
                        if (method == null) {
                            val classId = TextUtils.getOffsetBefore("", 0) + 35
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.resolveClass(
                                classId,
                                packedPosition.compareTo(0L) + 139,
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            // This call differs from the earlier name lookup only in count. count
                            // changes the starting byte value, while seed 0 keeps the name one
                            // character long.
                            decodeBytes(1, 0, 0, methodName)
                            method = cls.getMethod(
                                methodName[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[-527659451] = method
                        }
                        (method as Method).invoke(null, mixed, index, mask, key.code) as Long
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // The value is stored at the position captured before the reflected calls, so
                    // a call that moves state.index cannot change where the value lands.
                    values[position] = value
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                Color.argb(0, 0, 0, 0) + 35,
                                1817 - Gravity.getAbsoluteGravity(0, 0),
                                (View.MeasureSpec.getSize(0) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    step = cipherCounter + 115
                }
            }

            // Builds a reflective method name from methodNameBytes
            private fun decodeBytes(count: Short, seed: Int, step: Byte, result: Array<Any?>) {
                // The name is seed*3+1 bytes long, and its first byte is count*5+117. Each later
                // byte adds the next source byte. Reading starts at source index 4 - step*2,
                // because position is incremented before it is read.
                val source = methodNameBytes
                // Both callers pass seed 0, so the length is 1: the loop writes the first byte and
                // returns without reading source.
                val length = seed * 3 + 1
                var position = 3 - step * 2
                var value = count * 5 + 117
                val decoded = ByteArray(length)
                val last = length - 1
                var index = 0
                // The starting value shifts by position only when source is null. initData sets it
                // to a non-null array during construction.
                if (source == null) {
                    value += position
                }
                while (true) {
                    position++
                    decoded[index] = value.toByte()
                    if (index == last) {
                        // ISO-8859-1 maps each byte to the char with the same unsigned value, so
                        // every byte becomes exactly one char.
                        result[0] = String(decoded, Charsets.ISO_8859_1)
                        return
                    }
                    index++
                    value += source!![position]
                }
            }

            // Called only from the init block above.
            private fun initData() {
                methodNameBytes = byteArrayOf()
                methodNameSeed = 66
            }
        }

        /**
         * The companion-level name source used by decodeMethodName, filled by initNameData.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed = 0

        /**
         * This block must sit after the two fields it writes, because Kotlin runs companion
         * initializers in text order. Moved above methodNameBytes, it would have its array
         * overwritten by the null default.
         */
        init {
            initNameData()
        }

        /**
         * Mod-128 counters. In decodeName, the parity of the name counter decides the first index
         * written; the build counters do not affect any decoded text.
         */
        private var nameCounter = 0
        private var nameCounterMirror = 1
        private var buildCounter = 0
        private var buildCounterMirror = 1
        /**
         * reverseBytes is true and never reassigned in the shown code, so decodeName always takes
         * its byte branch. The reverseChars and codes paths would run only if it were cleared.
         */
        private var reverseBytes = true
        private var reverseChars = true
        /**
         * charKey is passed to a reflected call, and the result is the shift subtracted from every
         * decoded char.
         */
        private var charKey = 904479673
        /**
         * The lookup table for decodeName. Each entry is first remapped by a reflected call and
         * then indexed by a source value plus or minus offset.
         */
        private var alphabet: CharArray? = charArrayOf()

        /**
         * The fast path reads INSTANCE without locking, and only on null does it lock and check
         * again, so concurrent first callers build a single database. Only the context from the
         * building call reaches Room; later contexts are ignored.
         */
        fun getInstance(context: Context): MepAnalyticsDatabase {
            return INSTANCE ?: synchronized(LOCK) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * On the first call, 1+97 = 98 sets buildCounter to 98, and next is 99, which is odd, so
         * the built database is returned.
         */
        private fun buildDatabase(context: Context): MepAnalyticsDatabase {
            val step = buildCounterMirror + 97
            buildCounter = step % 128
            val offset = 127 - TextUtils.getTrimmedLength("")
            val name = arrayOfNulls<Any>(1)
            // decodeName fills name[0]. offset is added to each signed byte before that byte
            // indexes the table.
            decodeName("", null, null, offset, name)
            // addMigrations lets Room upgrade an existing version 1 file in place through
            // MIGRATION_1_TO_2. The decoded name is the database file name, so it must come out
            // the same on every launch to reopen the same file.
            val database = Room.databaseBuilder(context, MepAnalyticsDatabase::class.java, (name[0] as String).intern())
                .addMigrations(MIGRATION_1_TO_2).build()
            val next = buildCounter + 1
            buildCounterMirror = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return database
        }

        // Decodes an obfuscated string through the alphabet table, reading bytes, chars or codes in reverse
        private fun decodeName(encoded: String?, codes: IntArray?, encodedChars: String?, offset: Int, result: Array<Any?>) {
            // Only one of encoded, codes or encodedChars is read, chosen by reverseBytes and then
            // reverseChars; the others may be null.
            val chars = encodedChars?.toCharArray()
            val bytes: ByteArray? = if (encoded != null) {
                val converted = encoded.toByteArray(charset("ISO-8859-1"))
                // Converting encoded also steps the counters: from nameCounter 0, this sets
                // nameCounterMirror to 65.
                val step = nameCounter + 65
                nameCounterMirror = step % 128
                converted
            } else {
                null
            }
            val state = DecodeState6()
            // The remapped table is a local copy, so the alphabet field is left as stored and each
            // call starts again from it.
            var table = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val source = table[index]
                    val mappedChar = try {
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val classId = TextUtils.indexOf("", '0') + 37
                            val classOffset = (Process.myPid() shr 22) + 1570
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.resolveClass(
                                classId,
                                classOffset,
                                (uptimeMillis.compareTo(0L) - 1).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, methodName)
                            // The name comes from decodeMethodName(0, 0, 0). getMethod looks for
                            // one int parameter, and the result is cast to Char.
                            method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            // The shift is computed once per call and applied to every output char in whichever
            // branch runs.
            val key = charKey
            val shift = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val classId = 35 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                    val classOffset = 1783 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.resolveClass(
                        classId,
                        classOffset,
                        (elapsedRealtime.compareTo(0L) - 1).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, key) as Int
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            if (reverseBytes) {
                // The parity of this step picks the first index. On the first call, 65+111 = 176
                // is even, so decoding starts at 0; an odd step would start at 1.
                val step = nameCounterMirror + 111
                nameCounter = step % 128
                val decoded: CharArray
                if (step % 2 == 0) {
                    state.length = bytes!!.size
                    decoded = CharArray(state.length)
                    state.index = 0
                } else {
                    state.length = bytes!!.size
                    decoded = CharArray(state.length)
                    state.index = 1
                }
                while (state.index < state.length) {
                    val inner = nameCounterMirror + 103
                    nameCounter = inner % 128
                    // Bytes are read from the end, so the output is in reverse order. Bytes are
                    // signed, so offset has to lift values as low as -128 to a valid table index
                    // before the shift is subtracted; Char minus Int gives a Char.
                    decoded[state.index] = table!![bytes[state.length - 1 - state.index] + offset] - shift
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            val classId = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            method = (ReflectionCache.resolveClass(
                                classId,
                                1853 - zoomControlsTimeout.compareTo(0L),
                                (1 - elapsedCpuTime.compareTo(0L)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            // Both branches share key 864139522, so the Method resolved by either
                            // one serves both.
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                // Returns straight away, so the chars and codes branches never run after the byte
                // branch.
                result[0] = String(decoded)
                return
            }
            if (reverseChars) {
                state.length = chars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = nameCounterMirror + 29
                    nameCounter = step % 128
                    // Chars are unsigned, so here offset is subtracted from the char code instead
                    // of added.
                    decoded[state.index] = table!![chars[state.length - 1 - state.index].code - offset] - shift
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 1852,
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                result[0] = String(decoded)
                return
            }
            // This last branch reads codes from the end and increments state.index itself, unlike
            // the two branches above, which leave that to the reflected call.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val step = nameCounterMirror + 95
                nameCounter = step % 128
                decoded[state.index] = table!![codes[state.length - 1 - state.index] - offset] - shift
                state.index++
            }
            result[0] = String(decoded)
        }

        // Builds a reflective method name from methodNameBytes
        private fun decodeMethodName(count: Byte, seed: Int, step: Byte, result: Array<Any?>) {
            // The same scheme as decodeBytes, with a first byte of seed*2+71 and a length of
            // count*3+1. The only caller passes count 0, so the name is one byte long and source
            // is not read.
            var value = seed * 2 + 71
            var position = 3 - step * 3
            val source = methodNameBytes
            val length = count * 3 + 1
            val decoded = ByteArray(length)
            val last = length - 1
            var index = 0
            if (source == null) {
                value = last + position
            }
            while (true) {
                decoded[index] = value.toByte()
                position++
                val next = index + 1
                if (index == last) {
                    result[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                // Reached only when the name is longer than one byte; position was incremented
                // just before this read.
                val delta = source!![position]
                index = next
                value = delta + value
            }
        }

        /**
         * Runs once, from the companion init block.
         */
        private fun initNameData() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 193
        }
    }
}
