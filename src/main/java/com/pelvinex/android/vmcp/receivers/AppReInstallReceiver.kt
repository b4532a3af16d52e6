/*
 * On each broadcast the receiver logs, then starts a background coroutine that runs a security
 * check, stores its result as the session username, refreshes and resolves the pay-in-store
 * service and initializes it, and then prefetches card art. The card-art step reads a URL from
 * secure prefs and prefetches the image through Picasso. If the service reports no always-on card
 * art URL, it stores this URL there. All fixed log text is built at runtime by two private decode
 * routines, one in the companion object and one in CardArtInitTask. Both call helper methods found
 * by reflection and cache them in ReflectionCache under fixed integer keys, so only the first call
 * to each helper pays the lookup cost.
 */
package com.pelvinex.android.vmcp.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging.PicassoHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.security.SecurityCheck
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.payinstoreservice.interfaces.IPayInStore
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only the context is used; the intent passed to onReceive is never read, so every delivered
 * broadcast triggers the same work.
 */
class AppReInstallReceiver : BroadcastReceiver() {

    /**
     * Concatenating with "" turns the nullable simpleName into a String; if simpleName were null
     * the tag would be the text "null".
     */
    val tag: String = "" + AppReInstallReceiver::class.simpleName

    override fun onReceive(p0: Context?, p1: Intent?) {
        LogUtil.printWarning(tag, decode(137 - View.MeasureSpec.getSize(0), TextUtils.getOffsetAfter("", 0) + 47,
            11 - Color.green(0), false, "").intern())
        // A null context ends the receiver after the first log line. The coroutine below takes its
        // context from AppInitializer.getContext(), not from this parameter.
        p0 ?: return
        LogUtil.printWarning(tag, decode((android.os.Process.myPid() shr 22) + 144,
            53 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17, true, "").intern())
        // A new scope is created for each broadcast and is not kept, so nothing cancels the job,
        // and two quick broadcasts run their setups concurrently. onReceive returns before this
        // work finishes.
        CoroutineScope(Dispatchers.Default).launch {
            val securityCheck = SecurityCheck()
            val initPIS = securityCheck.fetchResult(AppInitializer.getContext())
            initPIS.let { AppContainer.getInstance().session.setUsername(it) }
            // The refresh runs before resolvePayInStore is called at init. The null-safe call
            // skips init when no service is resolved.
            PayInStoreHolder.refreshPayInStoreContext()
            val clsName = this@AppReInstallReceiver.tag

            LogUtil.printInfo(clsName, CardArtInitTask.decode(60 - (KeyEvent.getMaxKeyCode() shr 16),
                (ExpandableListView.getPackedPositionGroup(0L) + 38).toByte(), "").intern())
            PayInStoreHolder.resolvePayInStore()?.init()
            // Card-art prefetch runs last on the same Default-dispatcher coroutine, after init has
            // returned.
            prefetchCardArt()
        }
    }

    /**
     * Card-art prefetch makes at most one Picasso fetch and at most one write of the always-on
     * card art URL. Any Exception inside the try is logged under errorTag rather than passed to
     * the coroutine.
     */
    private fun prefetchCardArt() {
        // errorTag is built outside the try so the catch block can use it. An exception thrown
        // while building it is not caught here.
        val errorTag = decode(123 - (ViewConfiguration.getJumpTapTimeout() shr 16), TextUtils.getTrimmedLength("") + 7,
            TextUtils.indexOf("", "") + 6, false, "").intern()
        // Only Exception subclasses are caught. Errors, including ones unwrapped and rethrown by
        // the decode helpers, propagate to the coroutine.
        try{
            val complexToFloat = TypedValue.complexToFloat(0)
            LogUtil.printWarning(tag, decode(127 - TextUtils.getOffsetAfter("", 0),
                47 - (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1),
                55 - AndroidCharacter.getMirror('0').code, false, "").intern())
            val cardArtUrl = SecurePrefs.loadValue()
            LogUtil.printWarning(tag, "" + cardArtUrl)
            // Blank and empty are tested separately. For "  " (spaces only), no fetch is made, but
            // the method continues because the string is not empty, and that value can still be
            // stored below.
            if(cardArtUrl.isNotBlank()){
                LogUtil.printWarning(errorTag, decode(136 - TextUtils.indexOf("", '0'), 32 - TextUtils.indexOf("", '0', 0, 0),
                    28 - ExpandableListView.getPackedPositionGroup(0L), true, "").intern())
                // fetch() loads the image into Picasso's cache without a target, so later loads of
                // the same URL can be served from cache.
                PicassoHolder.getPicasso().load(cardArtUrl).fetch()
            }
            if(cardArtUrl.isEmpty())
                return
            // resolvePayInStore is called afresh here and again at the two logging and store steps
            // below. Each use takes whatever that call returns at that moment.
            val payInStoreAlwaysOnCardArt = PayInStoreHolder.resolvePayInStore()?.getCardArtUrlForAlwaysOnCard()
            // Only fill in the always-on card art when the service has none yet
            if (!payInStoreAlwaysOnCardArt.isNullOrEmpty())
                return
            val minVolume = AudioTrack.getMinVolume()
            LogUtil.printWarning(errorTag, decode(View.MeasureSpec.getMode(0) + 132, 69 - Color.blue(0),
                26 - (if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1), true, "").intern())
            LogUtil.printWarning(errorTag, "" + cardArtUrl)
            LogUtil.printWarning(errorTag, "" + PayInStoreHolder.resolvePayInStore()?.getCardArtUrlForAlwaysOnCard())
            // When the service cannot be resolved, nothing is stored and no error is logged.
            val payInStore: IPayInStore? = PayInStoreHolder.resolvePayInStore()
            if ( payInStore != null ){
                payInStore.setCardArtUrlForAlwaysOnCard(cardArtUrl)
            }
        }catch (e: Exception){
            LogUtil.printWarning(errorTag, e.message ?: "")
        }
    }

    /**
     * Second text decoder. It works on character pairs in a grid described by pairTable, uses a
     * width taken from pairKey, and applies a final XOR to every character.
     */
    private object CardArtInitTask {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Source grid for the pair lookups. decode maps it into a fresh array each call and never
         * changes this field.
         */
        private val pairTable: CharArray? = charArrayOf()
        /**
         * Mapped through the same reflective helper as the grid entries. The resulting code is
         * used as the grid's row width and as the column modulus.
         */
        private const val pairKey = '\uf196'

        // Decodes the task's log text: pairs of characters are looked up in a key table, then XOR-masked
        fun decode(length: Int, shift: Byte, s: String?): String {
            // The caller must supply at least `length` characters; chars is dereferenced with !!
            // for every position decoded.
            val chars = s?.toCharArray()
            val state = PairCipherState()
            var table = pairTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in 0 until table.size) {
                    val c = table[index]
                    mapped[index] = try {
                        // The same cache key is filled at the key lookup below, so whichever path
                        // runs first stores the Method and the other reuses it.
                        var method = ReflectionCache.methods.get(724723540)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 43,
                                (ViewConfiguration.getTapTimeout() shr 16) + 932,
                                ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 19643).toChar()) as Class<*>
                            method = cls.getMethod(decodeName(-1, 1, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(724723540, method)
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the target in an exception whose
                        // cause is the real one. Rethrowing the cause lets callers see the
                        // helper's own exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                table = mapped
            }
            val key = try {
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 42,
                        View.combineMeasuredStates(0, 0) + 932,
                        (ExpandableListView.getPackedPositionChild(0L) + 19644).toChar()) as Class<*>
                    method = cls.getMethod(decodeName(-1, 1, 0), Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, pairKey.code) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // An odd length leaves one unpaired character at the end, shifted on its own. For
            // length 5, pairEnd is 4: out[4] = chars[4] - shift, and pairs cover positions 0–3.
            val out = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                out[pairEnd] = (chars!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // With length 1 there are no pairs, so only the odd-tail shift and the XOR apply.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    state.first = chars!![state.index]
                    state.second = chars[state.index + 1]
                    // A pair of identical characters skips the grid and is only shifted by
                    // `shift`.
                    if (state.first == state.second) {
                        out[state.index] = (state.first.code - shift).toChar()
                        out[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        // The helper receives the shared state and the key code. Its result is
                        // compared with state.secondColumn, and the branches below read the row
                        // and column fields of state.
                        val matchValue = try {
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val cls = ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
                                    View.resolveSizeAndState(0, 0, 0) + 653,
                                    ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 4391).toChar()) as Class<*>
                                method = cls.getMethod(decodeName(-1, 2, 0), Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, state, state, key.code, state, state, key.code, state, state,
                                key.code, state, state, key.code, state) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // When the helper's result equals secondColumn, the first cell index comes
                        // from a second reflective helper. The second index is computed directly
                        // as row times width plus column.
                        if (matchValue == state.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val uptime = SystemClock.uptimeMillis()
                                    val cls = ReflectionCache.loadClass((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 42,
                                        View.resolveSizeAndState(0, 0, 0) + 420, (Color.green(0) + 8634).toChar()) as Class<*>
                                    method = cls.getMethod(decodeName(-1, 0, 0), Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, state, state, key.code, key.code, state, state, key.code,
                                    key.code, state, key.code, state) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // Cells are stored row by row. With width 5, row 2 and column 3 give
                            // index 2*5+3 = 13.
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            out[state.index] = table!![firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // On a shared row each column steps left by one and wraps around: with
                            // width 5, column 0 becomes (0+5-1)%5 = 4. The new columns are written
                            // back into state.
                            state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                            state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                            val firstIndex = state.firstRow * key.code + state.firstColumn
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            out[state.index] = table!![firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else {
                            // Otherwise the columns are swapped. Each character takes its own row
                            // and the other character's column, which gives the opposite corners
                            // of their rectangle.
                            val firstIndex = state.firstRow * key.code + state.secondColumn
                            val secondIndex = state.secondRow * key.code + state.firstColumn
                            out[state.index] = table!![firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            var index = 0
            while (index < length) {
                // The XOR runs over every output position, so it covers the odd tail, equal pairs
                // and grid pairs alike.
                out[index] = (out[index].code xor 0x359a).toChar()
                index++
            }
            return String(out)
        }

        // Builds a reflective method name from the name bytes
        private fun decodeName(i: Int, b: Byte, b1: Byte): String {
            val length = b1 * 2 + 1
            var position = i + 4
            var value = 68 - b
            val bytes = nameBytes
            val out = ByteArray(length)
            val last = length - 1
            var index = 0
            // Without name bytes, the starting position is folded into the first value.
            if (bytes == null) {
                value = position + value
            }
            while (true) {
                position++
                out[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // This String constructor takes a high byte, here 0, so each output char is
                    // the byte's value from 0 to 255.
                    return java.lang.String(out, 0).toString()
                }
                val delta = bytes!![position]
                index = next
                value = delta + value
            }
        }
    }

    /**
     * Companion holding the receiver's own decoder. It is used for every log message except the
     * one inside the coroutine.
     */
    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Passed with every character to the reflective mapping helper in decode.
         */
        private val decodeKey = 324602596

        // Decodes the receiver's log text: shifts and maps each character, then optionally rotates and reverses
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, s: String?): String {
            val chars = s?.toCharArray()
            val state = CipherState()
            var out = CharArray(length)
            state.index = 0
            // The loop has no increment of its own. It only advances if the reflective call with
            // (state, state) further down changes state.index.
            while (state.index < length) {
                state.current = chars!![state.index]
                out[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val c = out[position]
                val key = decodeKey
                val mapped = try {
                    var method = ReflectionCache.methods.get(1538736514)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            1748 - KeyEvent.normalizeMetaState(0),
                            (40781 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, method)
                    }
                    (method as Method).invoke(null, c.code, key) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The mapped character overwrites the offset value written earlier at the same
                // position.
                out[position] = mapped
                try {
                    // This cache key is shared with the call in the reverse loop, so one lookup
                    // serves both.
                    var method = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() shr 16) + 42,
                            292 - TextUtils.indexOf("", '0', 0), Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Left rotation by `rotation`, which must not exceed length or arraycopy throws. For
            // "abcde" with rotation 2, the first two characters move to the end, giving "cdeab".
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(out, 0, copy, 0, length)
                System.arraycopy(copy, 0, out, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, out, 0, length - state.shift)
            }
            // Reversal runs after rotation: the rotated "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                // As in the first loop, progress depends on the reflective call changing
                // state.index.
                while (state.index < length) {
                    reversed[state.index] = out[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methods.get(1430869367)
                        if (method == null) {
                            val uptime = SystemClock.uptimeMillis()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionCache.loadClass((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 41,
                                293 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                Color.argb(0, 0, 0, 0).toChar()) as Class<*>
                            method = cls.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out = reversed
            }
            return String(out)
        }

        // Builds a reflective method name from the name bytes
        private fun decodeName(b: Byte, i: Int, i1: Int): String {
            val length = 1 - i * 2
            val bytes = nameBytes
            var position = 3 - b * 2
            var value = i1 * 4 + 121
            val out = ByteArray(length)
            var index = 0
            // Without name bytes, the length is added to the starting value.
            if (bytes == null) {
                value = length + value
            }
            while (true) {
                val next = index + 1
                out[index] = value.toByte()
                position++
                if (next == length) {
                    return java.lang.String(out, 0).toString()
                }
                val delta = bytes!![position]
                index = next
                value = delta + value
            }
        }
    }
}
