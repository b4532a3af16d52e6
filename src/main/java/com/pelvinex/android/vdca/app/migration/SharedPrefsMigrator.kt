/*
 * Copies each entry of an older encrypted preference store into a newer encrypted store, one store
 * name at a time, and records a per-name flag in a plain store so that a name already marked
 * migrated is skipped. runMigration computes three names with decodeChars and passes each to
 * migrateKey. migrateKey reads entries through SecurePrefs and EncryptedPrefsStore, maps keys and
 * values with resolveLabel, writes them by type, and then removes them. The companion decoders
 * build names and log text from static tables and from methods found by reflection, which are
 * cached in ReflectionLoader.methodCache. Every call reads and updates the companion's counters
 * and tables, and the companion init must run initStatics before any decoder runs.
 */
package com.pelvinex.android.vdca.app.migration

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.codec.IndexCounter
import com.pelvinex.android.vdca.app.keystore.SecurePrefs
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.prefs.EncryptedPrefsStore
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.android.vdca.app.storage.LabelResolver as PrefsCipher
import com.pelvinex.android.vdca.app.storage.StoreFactory
import java.lang.reflect.Method

/**
 * Holds one interned string computed in init; all other state is in the companion object and is
 * shared by every instance.
 */
class SharedPrefsMigrator {

    /**
     * Assigned once in init from the result slot that decodeString fills, and read-only
     * afterwards.
     */
    private val key: String

    init {
        val uptimeMillis = SystemClock.uptimeMillis()
        // compareTo returns 1 for a positive uptime, so offset is 127 in that case and 126 when
        // uptime is zero.
        val offset = uptimeMillis.compareTo(0L) + 126
        val decoded = arrayOfNulls<Any>(1)
        // With an empty source and null codes, decodeString fills its result at its first check
        // and never reads offset.
        decodeString("", null, null, offset, decoded)
        // The cast throws if the decoder left the slot null; intern returns the canonical String
        // instance for that content.
        key = (decoded[0] as String).intern()
    }

    /**
     * Migrates three store names in a fixed order. A failure inside migrateKey's try blocks is
     * logged there and ends only that name's pass, so the later names are still attempted.
     */
    fun runMigration(context: Context) {
        // The shared counters only ever hold values reduced by % 128, so they stay in 0..127.
        val startStep = counterC + 13
        counterD = startStep % 128

        val decoded0 = arrayOfNulls<Any>(1)
        // The arguments are platform calls on zero or empty input. Color.alpha(0) is 0,
        // lastIndexOf and indexOf on "" return -1 (+1 gives 0), and getOffsetBefore("", 0) is 0,
        // so this call receives (-76, 0, 0, -704309559, -941047812).
        decodeChars(
            Color.alpha(0) - 76,
            (TextUtils.lastIndexOf("", '0') + 1).toShort(),
            (TextUtils.indexOf("", '0') + 1).toByte(),
            signOf(TypedValue.complexToFraction(0, 0.0F, 0.0F)) - 704309559,
            -941047812 + TextUtils.getOffsetBefore("", 0),
            decoded0
        )
        val key0 = (decoded0[0] as String).intern()
        migrateKey(context, key0)

        val decoded1 = arrayOfNulls<Any>(1)
        // getTapTimeout() shr 16 is 0 for any timeout below 65536 ms, and axisFromString("") + 1
        // is 0 when the name is unknown. The platform calls follow the same pattern as in the
        // first decode.
        decodeChars(
            (ViewConfiguration.getTapTimeout() shr 16) - 76,
            (MotionEvent.axisFromString("") + 1).toShort(),
            (-1 - ImageFormat.getBitsPerPixel(0)).toByte(),
            -704309582 - signOf(TypedValue.complexToFloat(0)),
            TextUtils.lastIndexOf("", '0', 0) - 941047796,
            decoded1
        )
        val key1 = (decoded1[0] as String).intern()
        migrateKey(context, key1)

        val decoded2 = arrayOfNulls<Any>(1)
        decodeChars(
            SystemClock.currentThreadTimeMillis().compareTo(-1L) - 77,
            KeyEvent.getDeadChar(0, 0).toShort(),
            Drawable.resolveOpacity(0, 0).toByte(),
            TextUtils.indexOf("", "", 0) - 704309544,
            -941047776 - SystemClock.elapsedRealtime().compareTo(0L),
            decoded2
        )
        val key2 = (decoded2[0] as String).intern()
        migrateKey(context, key2)

        val endStep = counterD + 21
        counterC = endStep % 128
    }

    /**
     * Migrates one named store. It returns at once if the plain-store flag for this name is
     * already true. Otherwise it copies every entry and writes the flag only after the loop has
     * finished. Any caught failure returns before the flag is set, so the next call runs the whole
     * pass again.
     */
    private fun migrateKey(context: Context, key: String) {
        val startStep = counterC + 69
        counterD = startStep % 128
        // Comparing with true means any value other than true counts as not yet migrated.
        if (StoreFactory.createPlainStore(context).getBoolean("key_PKCS5_secure_shared_pref_migrated_" + key) == true) {
            return
        }

        val startMessage = arrayOfNulls<Any>(1)
        decodeChars(
            -76 - View.resolveSizeAndState(0, 0, 0),
            View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
            KeyEvent.normalizeMetaState(0).toByte(),
            -704309550 - (ViewConfiguration.getEdgeSlop() shr 16),
            -941047770 - signOf(AudioTrack.getMaxVolume()),
            startMessage
        )
        LogUtil.printDebug(EMPTY, (startMessage[0] as String).intern())

        try {
            // The same SecurePrefs instance backs the old store and also supplies resolveLabel,
            // which maps each old key and value before it is written to the new store.
            val oldPrefs: PrefsCipher = SecurePrefs(context, key)
            val oldPrefsStore: PreferenceStore = EncryptedPrefsStore(context, oldPrefs, key)
            // The new store is opened under the same name as the old one.
            val newPrefsStore = StoreFactory.createEncryptedStore(context, key)

            val iterator = oldPrefsStore.getAll().entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // A key that is not a String throws ClassCastException. The inner catch logs it
                // and ends this name's migration.
                val oldKey = entry.key as String
                val value = entry.value
                // Any exception for one entry logs the old key and returns. Entries after it are
                // not visited, and the migrated flag stays unset.
                try {
                    LogUtil.printWarning(EMPTY, "old encrypted key is " + oldKey)

                    val skipKey = arrayOfNulls<Any>(1)
                    decodeChars(
                        TextUtils.getOffsetAfter("", 0) - 76,
                        (1 - signOf(AudioTrack.getMaxVolume())).toShort(),
                        TextUtils.indexOf("", "").toByte(),
                        -704309584 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        signOf(ViewConfiguration.getScrollFriction()) - 941047759,
                        skipKey
                    )
                    // One specific entry key is left in the old store: it is not mapped, not
                    // written and not removed, and only a warning is logged.
                    if (oldKey == (skipKey[0] as String).intern()) {
                        val skipMessage = arrayOfNulls<Any>(1)
                        decodeChars(
                            -77 - TextUtils.indexOf("", '0'),
                            View.MeasureSpec.getMode(0).toShort(),
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toByte(),
                            -704309548 - Color.alpha(0),
                            -941047743 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                            skipMessage
                        )
                        LogUtil.printWarning(EMPTY, (skipMessage[0] as String).intern())
                        continue
                    }

                    val newKey = oldPrefs.resolveLabel(oldKey)

                    // Strings are mapped through resolveLabel and Booleans are copied unchanged.
                    // For a Set, each element is mapped. Values of any other type match none of
                    // the branches, so nothing is written for them, but they still reach the
                    // remove2 call.
                    if (value is String) {
                        val newValue = oldPrefs.resolveLabel(value)
                        newPrefsStore.putString2(newKey, newValue)
                        LogUtil.printWarning(EMPTY, "migrate data type = String, key = " + newKey)
                        // The read-back logs only whether a value is present, never the value
                        // itself.
                        LogUtil.printWarning(EMPTY, "migrate test read key = " + newKey + " value present = " + (newPrefsStore.getString(newKey) != null))
                    } else if (value is Boolean) {
                        newPrefsStore.putBoolean2(newKey, value)
                        LogUtil.printWarning(EMPTY, "migrate data type = boolean, key = " + newKey + ", value = " + value)
                    } else if (value is Set<*>) {
                        // A HashSet keeps one copy of each mapped element, so two elements that
                        // resolve to the same label are stored once.
                        val newValue = HashSet<String>()
                        val valueIterator = value.iterator()
                        while (valueIterator.hasNext()) {
                            val addStep = counterC + 3
                            counterD = addStep % 128
                            // Each set element must be a String; any other element throws
                            // ClassCastException, which the per-entry catch handles.
                            newValue.add(oldPrefs.resolveLabel(valueIterator.next() as String))
                            if (addStep % 2 == 0) {
                                throw NullPointerException()
                            }
                            val nextStep = counterD + 23
                            counterC = nextStep % 128
                        }
                        newPrefsStore.putStringSet2(newKey, newValue)
                        LogUtil.printWarning(EMPTY, "migrate data type = set, key = " + newKey)
                    }
                    // This runs for every entry that was not skipped, including entries whose type
                    // no branch wrote.
                    oldPrefsStore.remove2(newKey)
                } catch (e: Exception) {
                    LogUtil.printErrorWithThrowable(EMPTY, "migrate entry key failed " + oldKey, e)
                    return
                }
            }
        } catch (e: Exception) {
            // This catches failures while opening the stores or fetching their contents. It logs
            // them and returns without writing the flag.
            val failMessage = arrayOfNulls<Any>(1)
            decodeChars(
                -76 - View.combineMeasuredStates(0, 0),
                (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toShort(),
                Color.alpha(0).toByte(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 704309550,
                -941047689 - (ViewConfiguration.getPressedStateDuration() shr 16),
                failMessage
            )
            LogUtil.printErrorWithThrowable(EMPTY, (failMessage[0] as String).intern(), e)
            return
        }

        val doneMessage = arrayOfNulls<Any>(1)
        // KeyEvent.getDeadChar(0, 0) returns 0, so the offset is 127; with an empty source and
        // null codes, decodeString returns at its first check.
        decodeString("", null, null, KeyEvent.getDeadChar(0, 0) + 127, doneMessage)
        LogUtil.printDebug(EMPTY, (doneMessage[0] as String).intern())
        // The flag is written last, so it is true only after the loop has completed without
        // returning early.
        StoreFactory.createPlainStore(context).putBoolean2("key_PKCS5_secure_shared_pref_migrated_" + key, true)
    }

    companion object {

        /**
         * Values are XORed with this mask and then truncated, so only its low bits take effect.
         * For a byte the low byte 0x4A applies: a stored 0x4B becomes 0x01.
         */
        private val KEY_MASK: Long = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * The table that decodeMethodName steps through when it builds a name longer than one
         * byte.
         */
        @JvmField
        val seedBytes: ByteArray?

        @JvmField
        val seedOffset: Int

        /**
         * Passed to a reflected int-to-int method, whose result decodeString subtracts from every
         * output char.
         */
        private var rotationSeed: Int = 0

        /**
         * The lookup table for decodeString. Each entry is first passed through a reflected
         * method, and the mapped copy is used without changing this field.
         */
        private var charTable: CharArray? = null

        /**
         * Shifts table positions in decodeChars after XOR with KEY_MASK, and also goes to the
         * reflected method that returns the table index.
         */
        private var indexSeed: Int = 0

        /**
         * Passed with firstCharInput to the reflected method that produces the first decoded char.
         */
        private var lengthSeed: Int = 0

        /**
         * Selects a decodeString branch. useForward is tested first, so while both are true the
         * byte-source branch always runs.
         */
        private var useReverse: Boolean = false

        /**
         * Passed with lengthInput to the length method, and after XOR with KEY_MASK it is added to
         * a length read from a table.
         */
        private var mixKey: Int = 0

        private var useForward: Boolean = false

        private var byteTable: ByteArray? = null

        /**
         * No shown statement assigns shortTable, so it remains null.
         */
        private var shortTable: ShortArray? = null

        /**
         * Shared step counters that many calls read and reassign; each update stores a value
         * modulo 128.
         */
        private var counterA: Int = 0

        private var counterB: Int = 0

        private var counterC: Int = 0

        private var counterD: Int = 0

        /**
         * The log tag passed to every LogUtil call in this class.
         */
        private val EMPTY: String

        /**
         * The companion initializes before its first use, so initStatics has filled the decoder
         * fields before SharedPrefsMigrator's init calls decodeString.
         */
        init {
            seedBytes = byteArrayOf()
            seedOffset = 108
            counterA = 0
            counterB = 1
            counterC = 0
            counterD = 1
            initStatics()
            SystemClock.uptimeMillis()
            EMPTY = ""
            val endStep = counterC + 65
            counterD = endStep % 128
        }

        /**
         * Resets the decoder inputs: the branch flags, seeds and tables. It does not touch the
         * counters or shortTable.
         */
        internal fun initStatics() {
            useForward = true
            useReverse = true
            rotationSeed = 904479342
            charTable = charArrayOf()
            mixKey = -924602623
            indexSeed = -252383410
            lengthSeed = -518437167
            byteTable = byteArrayOf()
        }

        // Same result as Java's three-way float comparison against zero, NaN included.
        private fun signOf(value: Float): Int = if (value > 0.0F) 1 else if (value == 0.0F) 0 else -1

        /**
         * Builds a string by walking its input from last to first. Each value is shifted by offset
         * and used to index the mapped charTable, and the rotation is subtracted from the char
         * found there. The input is the source bytes, the chars, or the codes, depending on the
         * branch flags.
         */
        private fun decodeString(source: String?, codes: IntArray?, chars: String?, offset: Int, result: Array<Any?>) {
            if (source.isNullOrEmpty() && (codes == null || codes.isEmpty())) { result[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val entryStep = counterA + 61
            counterB = entryStep % 128
            if (entryStep % 2 == 0) {
                throw NullPointerException()
            }
            val sourceChars = chars?.toCharArray()
            // ISO-8859-1 encodes each char up to 0xFF as one byte, so the byte count equals the
            // string length.
            val bytes = source?.toByteArray(Charsets.ISO_8859_1)
            val counter = IndexCounter()

            // Each table char is mapped through a reflected Int-to-Char method, which is looked up
            // once and cached under a fixed id.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                var index = 0
                while (index < length) {
                    val original = table[index]
                    val charValue = try {
                        var method = ReflectionLoader.methodCache.get(759987564)
                        if (method == null) {
                            val holder = ReflectionLoader.loadClass(
                                35 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1570,
                                signOf(TypedValue.complexToFloat(0)).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, methodName)
                            method = holder.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception, so the cause is rethrown. A
                        // failure that has no cause is rethrown as it is.
                        throw e.cause ?: e
                    }
                    mapped[index] = charValue
                    index++
                }
                table = mapped
            }

            // The rotation is computed once per call from rotationSeed and is applied to every
            // char of this result.
            val rotation = try {
                var method = ReflectionLoader.methodCache.get(-395127224)
                if (method == null) {
                    method = (ReflectionLoader.loadClass(
                        34 - (android.os.Process.myPid() shr 22),
                        (android.os.Process.myTid() shr 22) + 1783,
                        (1 - SystemClock.elapsedRealtime().compareTo(0L)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionLoader.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, rotationSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Output index i reads bytes[length-1-i], so for length 3 the entry buffer[0] comes
            // from bytes[2]. Bytes are signed, so offset moves them into table range: a byte of -3
            // with offset 127 reads table index 124.
            if (useForward) {
                counter.length = bytes!!.size
                val buffer = CharArray(counter.length)
                counter.index = 0
                while (counter.index < counter.length) {
                    val loopStep = counterB + 9
                    counterA = loopStep % 128
                    buffer[counter.index] = (table!![bytes[counter.length - 1 - counter.index] + offset].code - rotation).toChar()
                    // The loop never increments counter.index itself. It ends only because the
                    // reflected call, which receives counter twice, advances it.
                    try {
                        var method = ReflectionLoader.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionLoader.loadClass(
                                35 - (android.os.Process.myTid() shr 22),
                                (android.os.Process.myPid() shr 22) + 1852,
                                TextUtils.getCapsMode("", 0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionLoader.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val afterStep = counterB + 49
                    counterA = afterStep % 128
                }
                result[0] = String(buffer)
                return
            }

            if (useReverse) {
                counter.length = sourceChars!!.size
                val buffer = CharArray(counter.length)
                counter.index = 0
                while (counter.index < counter.length) {
                    // This branch reads chars instead of bytes and subtracts offset rather than
                    // adding it, still walking from the last char to the first.
                    buffer[counter.index] = (table!![sourceChars[counter.length - 1 - counter.index].code - offset].code - rotation).toChar()
                    try {
                        var method = ReflectionLoader.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionLoader.loadClass(
                                35 - ExpandableListView.getPackedPositionGroup(0L),
                                ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1851,
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionLoader.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val afterStep = counterA + 73
                    counterB = afterStep % 128
                }
                result[0] = String(buffer)
                return
            }

            counter.length = codes!!.size
            val buffer = CharArray(counter.length)
            counter.index = 0
            while (counter.index < counter.length) {
                // Codes are read from the end and shifted down by offset. Unlike the other
                // branches, this loop advances its own index.
                buffer[counter.index] = (table!![codes[counter.length - 1 - counter.index] - offset].code - rotation).toChar()
                counter.index++
            }
            result[0] = String(buffer)
        }

        /**
         * Decodes a string in three steps. First it gets a length from a reflected method, or from
         * a table when that method returns -1. Then a second reflected method writes the first
         * char into state. After that, each next char equals the previous char plus the next table
         * value, with shift added, truncated, and XORed with mask, reading downward from
         * state.position.
         */
        private fun decodeChars(lengthInput: Int, shift: Short, mask: Byte, firstCharInput: Int, offset: Int, result: Array<Any?>) {
            if ((byteTable?.size ?: 0) == 0 && (shortTable?.size ?: 0) == 0) { result[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val state = CharDecodeState()
            val builder = StringBuilder()
            val seed = mixKey
            // The lookup for the length and the lookup for the table index share cache id
            // -1761808452, so whichever call happens first fixes the Method that both use.
            var length = try {
                var method = ReflectionLoader.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionLoader.loadClass(
                        TextUtils.getCapsMode("", 0, 0) + 35,
                        1713 - ExpandableListView.getPackedPositionGroup(0L),
                        (12249 - KeyEvent.getDeadChar(0, 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionLoader.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lengthInput, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val lengthFromTable: Boolean
            // A result of -1 means the length is stored in the tables rather than computed.
            if (length == -1) {
                val flagStep = counterA + 81
                counterB = flagStep % 128
                lengthFromTable = true
            } else {
                val flagStep = counterB + 79
                counterA = flagStep % 128
                lengthFromTable = false
            }

            if (lengthFromTable) {
                var bytes = byteTable
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        val original = bytes[index]
                        decoded[index] = try {
                            var method = ReflectionLoader.methodCache.get(-682599614)
                            if (method == null) {
                                val holder = ReflectionLoader.loadClass(
                                    34 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    172 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                ) as Class<*>
                                val methodName = arrayOfNulls<Any>(1)
                                decodeMethodName(37, 0, 0, methodName)
                                method = holder.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                                ReflectionLoader.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, original.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = decoded
                }
                // The length is the table byte after the XOR mask, plus mixKey after the XOR mask,
                // truncated to a signed byte, so it lies in -128..127. A sum of 130 wraps to -126,
                // and then nothing is decoded.
                if (bytes != null) {
                    val source = byteTable
                    val tableIndex = try {
                        var method = ReflectionLoader.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionLoader.loadClass(
                                35 - Drawable.resolveOpacity(0, 0),
                                1713 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                ((android.os.Process.myPid() shr 22) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, offset, indexSeed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((source!![tableIndex].toLong() xor KEY_MASK).toInt().toByte() + (mixKey.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                } else {
                    // The short-table form uses 16-bit truncation, so its lengths lie in
                    // -32768..32767.
                    length = ((shortTable!![offset + (indexSeed.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK).toInt().toShort() + (mixKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                }
            }

            // A zero or negative length skips decoding, and the result is the builder's empty
            // content.
            if (length > 0) {
                // The first table position is the offset plus the length minus 2 plus the shifted
                // index seed, with one more when the length came from a table. Reads then move
                // downward.
                state.position = offset + length - 2 + (indexSeed.toLong() xor KEY_MASK).toInt() + (if (lengthFromTable) 1 else 0)
                // This reflected call writes the first char into state.current and returns the
                // builder, which then receives that char.
                val appended = try {
                    var method = ReflectionLoader.methodCache.get(-2088176149)
                    if (method == null) {
                        val holder = ReflectionLoader.loadClass(
                            Color.red(0) + 35,
                            TextUtils.indexOf("", '0', 0) + 1115,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        decodeMethodName(38, 0, 0, methodName)
                        method = holder.getMethod(
                            methodName[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionLoader.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, firstCharInput, lengthSeed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current

                var tableBytes = byteTable
                if (tableBytes != null) {
                    val decoded = ByteArray(tableBytes.size)
                    for (index in tableBytes.indices) {
                        decoded[index] = (tableBytes[index].toLong() xor KEY_MASK).toInt().toByte()
                    }
                    tableBytes = decoded
                }
                // The loop reads the byte table whenever byteTable is non-null and the short table
                // otherwise.
                val hasBytes = tableBytes != null

                state.count = 1
                // The loop runs length-1 times, because the first char was produced before it.
                while (state.count < length) {
                    if (!hasBytes) {
                        // Worked step: previous 'A' (65), value 3, shift 0 and mask 0 give 65 + 3
                        // = 68, 'D'. The sum value+shift is truncated first, so 0x7FFF + 1 becomes
                        // -32768.
                        val value = (shortTable!![state.position--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val charStep = counterB + 71
                        counterA = charStep % 128
                        if (charStep % 2 == 0) {
                            val value = (byteTable!![state.position--].toLong() xor KEY_MASK).toInt().toByte()
                            state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        } else {
                            val source = byteTable!!
                            val position = state.position
                            state.position = position % 1
                            val value = (source[position].toLong() and KEY_MASK).toInt().toByte()
                            state.current = (state.previous.code * ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        }
                    }
                    // Each char is appended and becomes the base for the next one, so one wrong
                    // value affects every char after it.
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // The result slot is always written, even when the length was zero or negative.
            result[0] = builder.toString()
        }

        private fun decodeMethodName(base: Byte, indexKey: Int, lengthKey: Byte, result: Array<Any?>) {
            val table = seedBytes
            // The first byte is base plus 71, and each later byte adds the next seedBytes entry to
            // the running value.
            var value = base + 71
            // Every shown call passes lengthKey 0, so the length is 1. A lengthKey of 1 gives -2,
            // and ByteArray then throws NegativeArraySizeException.
            val length = 1 - lengthKey * 3
            var tableIndex = 4 - indexKey * 4
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            // When the table is null, the value and index are shifted once before the loop starts.
            if (table == null) {
                value += tableIndex
                tableIndex++
            }
            while (true) {
                // The byte keeps only the low 8 bits of the running Int value.
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte becomes a char with a zero high byte.
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                // The next table entry is read only when another byte follows, so a one-byte name
                // never touches the table.
                value += table!![tableIndex]
                tableIndex++
                position = next
            }
        }
    }
}
