/*
 * Models one analytics event: the constructor name serves as its id, while the parameters,
 * category and label stay mutable, and title, type and source all report one string computed per
 * instance. getExtras gathers id, category, label and the current time under keys produced by
 * decodeString, then overlays the parameters. decodeString undoes a pairwise substitution over a
 * character table, delegating some steps to static methods that call finds by reflection and
 * caches by integer id.
 */
package com.pelvinex.android.vdca.app.callback2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

open class Event(private val name: String, var params: Map<String, Any>? = null, var category: String = "", var label: String = "") : EventData2 {

    /**
     * Both the pattern and the time-zone id come from decodeString; the formatter is built per
     * instance and stamps the moment getExtras runs, not when the event was created.
     */
    private val timestampFormat = run {
        val pattern = arrayOfNulls<Any>(1)
        decodeString(Color.alpha(0) + 21, (54 - AndroidCharacter.getMirror('0').code).toByte(), "", pattern)
        val format = SimpleDateFormat((pattern[0] as String).intern(), Locale.getDefault())
        val zone = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 3, (60 - ImageFormat.getBitsPerPixel(0)).toByte(), "", zone)
        format.timeZone = TimeZone.getTimeZone((zone[0] as String).intern())
        format
    }

    /**
     * Computed once per instance and returned unchanged by getTitle, getType and getSource.
     */
    private val eventType: String = run {
        val result = arrayOfNulls<Any>(1)
        decodeString(17 - Color.argb(0, 0, 0, 0), (KeyEvent.normalizeMetaState(0) + 68).toByte(), "", result)
        (result[0] as String).intern()
    }

    override fun getId(): String = this.name

    override fun getTitle(): String = eventType

    override fun getType(): String = eventType

    override fun getSource(): String = eventType

    override fun getParameters(): Map<String, Any>? = this.params

    companion object {
        /**
         * Set only by initStrings; decodeString works on a transformed copy of the table and of
         * this key, leaving both fields unchanged.
         */
        private var charTable: CharArray? = null
        private var charKey = ' '

        @JvmField
        var byteTable: ByteArray? = null

        @JvmField
        var byteTableSize = 0

        /**
         * initByteTable runs before initStrings, and both complete before decodeString first runs,
         * because calling a companion function initializes the companion first.
         */
        init {
            initByteTable()
            initStrings()
            ViewConfiguration.getDoubleTapTimeout()
            Drawable.resolveOpacity(0, 0)
            Drawable.resolveOpacity(0, 0)
            Color.rgb(0, 0, 0)
        }

        // Decodes a string through the character table and stores it in destination[0].
        private fun decodeString(size: Int, offset: Byte, encoded: String?, destination: Array<Any?>) {
            val input = encoded?.toCharArray()
            val state = CipherState()
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            val objType: Class<*> = Any::class.java
            // A set table is mapped character by character through a reflected one-int method into
            // a local copy; charTable is never rewritten, so this mapping repeats on every call.
            var table = charTable
            if (table != null) {
                val length = table.size
                val output = CharArray(length)
                var i = 0
                while (i < length) {
                    val char = table[i]
                    // This methodId is shared with the decKey lookup below, so both sites reuse
                    // one cached Method and only the first classLookup to run is used.
                    output[i] = call(724723540, {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 42,
                            931 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            (19643 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                        ) as Class<*>
                    }, 1, arrayOf(intType), arrayOf<Any?>(char.code)) as Char
                    i++
                }
                table = output
            }
            // decKey is the width of one table row: indexes are row * decKey + column, and column
            // arithmetic wraps modulo decKey.
            val decKey = (call(724723540, {
                val friction = ViewConfiguration.getScrollFriction()
                ReflectionCache.loadClass(
                    42 - (KeyEvent.getMaxKeyCode() shr 16),
                    (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 931,
                    (TextUtils.getOffsetBefore("", 0) + 19643).toChar()
                ) as Class<*>
            }, 1, arrayOf(intType), arrayOf<Any?>(charKey.code)) as Char).code
            val decodedChar = CharArray(size)
            val end: Int
            // An odd size leaves the last character unpaired, so it is only shifted back by
            // offset; for size 7, end is 6, index 6 is shifted and pairs 0-1, 2-3 and 4-5 follow.
            if (size % 2 != 0) {
                end = size - 1
                decodedChar[end] = (input!![end].code - offset).toChar()
            } else {
                end = size
            }

            // end is always even, so stepping pos by two from zero never reads past end.
            if (end > 1) {
                state.pos = 0
                while (state.pos < end) {
                    state.first = input!![state.pos]
                    state.second = input[state.pos + 1]
                    // Two equal characters skip substitution and are only shifted back by offset.
                    if (state.first == state.second) {
                        decodedChar[state.pos] = (state.first.code - offset).toChar()
                        decodedChar[state.pos + 1] = (state.second.code - offset).toChar()
                    } else {
                        // The reflected method receives the shared state and decKey; its Int
                        // result is compared with state.target, and the branches below read rowA,
                        // rowB, colA and target from state after it returns.
                        val a = call(1623842502, {
                            ReflectionCache.loadClass(
                                34 - TextUtils.indexOf("", '0', 0, 0),
                                653 - KeyEvent.keyCodeFromString(""),
                                (4392 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                            ) as Class<*>
                        }, 0, arrayOf(objType, objType, intType, objType, objType, intType, objType, objType, intType, objType, objType, intType, objType),
                            arrayOf<Any?>(state, state, decKey, state, state, decKey, state, state, decKey, state, state, decKey, state)) as Int
                        if (a != state.target) {
                            if (state.rowA == state.rowB) {
                                // Same row: both columns step one left with wraparound, e.g. with
                                // decKey 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                                state.colA = (state.colA + decKey - 1) % decKey
                                state.target = (state.target + decKey - 1) % decKey
                                val cxA = (state.rowA * decKey) + state.colA
                                val cxB = (state.rowB * decKey) + state.target
                                decodedChar[state.pos] = table!![cxA]
                                decodedChar[state.pos + 1] = table!![cxB]
                            } else {
                                // Different rows: each output keeps its row but the columns are
                                // crossed, rowA with target and rowB with colA, unlike the
                                // same-row branch.
                                val cyB = (state.rowA * decKey) + state.target
                                val cyA = (state.rowB * decKey) + state.colA
                                decodedChar[state.pos] = table!![cyB]
                                decodedChar[state.pos + 1] = table!![cyA]
                            }
                        } else {
                            // Here the first output index comes from another reflected method
                            // given state and decKey, while the second is rowB * decKey + target.
                            val cB = call(582223352, {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                ReflectionCache.loadClass(
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 43,
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 420,
                                    (8634 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>
                            }, 2, arrayOf(objType, objType, intType, intType, objType, objType, intType, intType, objType, intType, objType),
                                arrayOf<Any?>(state, state, decKey, decKey, state, state, decKey, decKey, state, decKey, state)) as Int
                            val cX = state.rowB * decKey + state.target

                            decodedChar[state.pos] = table!![cB]
                            decodedChar[state.pos + 1] = table!![cX]
                        }
                    }
                    state.pos += 2
                }
            }
            // One fixed XOR mask is applied last to every position, including the unpaired final
            // character.
            for (j in 0 until size) {
                decodedChar[j] = (decodedChar[j].code xor 0x359a).toChar()
            }
            destination[0] = String(decodedChar)
        }

        private fun initStrings() {
            charTable = CharArray(0)
            charKey = '\uf196'
        }

        private fun initByteTable() {
            byteTable = ByteArray(0)
            byteTableSize = 167
        }

        /**
         * The result length is 1 - 3 * lengthSeed, so lengthSeed -1 gives 4; the first byte is
         * keySeed + 66 and each later byte adds byteTable[index] to the running key, with index
         * starting at 3 - 4 * indexSeed and incremented before each read, so indexSeed 0 first
         * reads index 4.
         */
        private fun decodeBytes(lengthSeed: Byte, indexSeed: Int, keySeed: Short, destination: Array<Any?>) {
            val input = byteTable
            val length = 1 - lengthSeed * 3
            var index = 3 - indexSeed * 4
            var key = keySeed + 66
            val tmpResult = ByteArray(length)
            val last = length - 1
            if (input == null) {
                key += index
            }
            var i = 0
            while (true) {
                tmpResult[i] = key.toByte()
                index++
                if (i == last) {
                    // each byte becomes the low eight bits of one char
                    destination[0] = String(CharArray(tmpResult.size) { (tmpResult[it].toInt() and 0xff).toChar() })
                    return
                }
                i++
                key += input!![index]
            }
        }

        // Looks up a static method through the shared cache, invokes it and rethrows the underlying cause on failure.
        private fun call(methodId: Int, classLookup: () -> Class<*>, nameSeed: Short, parameterTypes: Array<Class<*>>, values: Array<Any?>): Any? {
            // The cache is checked first, so classLookup and the name lookup run only on a miss;
            // later calls with the same methodId reuse the stored Method whatever lambda they
            // pass.
            try {
                var method: Any? = ReflectionCache.methodCache.get(methodId)
                if (method == null) {
                    val cls = classLookup()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, nameSeed, methodName)
                    method = cls.getMethod(methodName[0] as String, *parameterTypes)
                    ReflectionCache.methodCache.put(methodId, method)
                }
                return (method as Method).invoke(null, *values)
            } catch (t: Throwable) {
                // An InvocationTargetException yields the invoked method's own exception, while a
                // throwable with no cause is rethrown as is.
                throw t.cause ?: t
            }
        }
    }

    /**
     * Keys are decoded and the time taken anew on each call, so two calls on one event can differ
     * in the time entry.
     */
    override fun getExtras(): Map<String, Any> {
        val extras = HashMap<String, Any>()
        fun putIfPresent(key: String, value: Any?) {
            if (value != null) extras.put(key, value as Any)
        }
        val idKey = arrayOfNulls<Any>(1)
        val idKeyLength = 5 - TextUtils.getCapsMode("", 0, 0)
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        decodeString(idKeyLength, (6 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toByte(), "", idKey)
        putIfPresent((idKey[0] as String).intern(), id)
        val categoryKey = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getFadingEdgeLength() shr 16) + 14, (102 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toByte(), "", categoryKey)
        putIfPresent((categoryKey[0] as String).intern(), category)
        val labelKey = arrayOfNulls<Any>(1)
        decodeString(11 - (ViewConfiguration.getScrollDefaultDelay() shr 16), (TextUtils.getTrimmedLength("") + 123).toByte(), "", labelKey)
        putIfPresent((labelKey[0] as String).intern(), label)
        val timeKey = arrayOfNulls<Any>(1)
        decodeString(13 - TextUtils.getOffsetAfter("", 0), (71 - Color.green(0)).toByte(), "", timeKey)
        putIfPresent((timeKey[0] as String).intern(), timestampFormat.format(Date()))
        // Map plus returns a new map in which params win on key clashes, so a parameter sharing
        // one of the four keys replaces that entry; null params add nothing.
        val params = getParameters() ?: emptyMap<String, Any>()
        return extras + params
    }
}
