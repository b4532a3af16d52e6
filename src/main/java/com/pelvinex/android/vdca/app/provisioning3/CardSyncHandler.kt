/*
 * Pushes a token status update for a profile's card to a card management view, then reports the
 * outcome through the profile's callbacks and provisioning log events. handle finds the view by a
 * decoded service name and fetches the card information. It then suspends until the view's
 * callback resumes it; early failures are reported and resumed at once. Service, event, card and
 * status names are rebuilt at run time by four character decoders. Those decoders share only
 * ReflectionCache's method table, which is filled on first use under numeric ids, and they rethrow
 * the cause of any reflection failure.
 */
package com.pelvinex.android.vdca.app.provisioning3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper as CategoryMapper
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.cardlist.SessionContext
import com.pelvinex.android.vdca.app.cardlist.TokenStatusUpdate
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.cipher.PairState
import com.pelvinex.android.vdca.app.cipher.StreamState
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.managecards.CardManagementView
import com.pelvinex.android.vdca.app.managecards.ItemCallback
import com.pelvinex.android.vdca.app.callbacks.ProfileInfo
import com.pelvinex.android.vdca.app.provisioning.ProvisionHandler
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.services.ServiceFacade
import com.pelvinex.android.vdca.app.source.ProfileProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.m
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sign

/**
 * Has no fields of its own, so one instance can handle many sources; the constant decoder inputs
 * live in the companion object.
 */
class CardSyncHandler : ProvisionHandler<ProfileInfo, ProfileProvisionSource> {

    /**
     * Resumes the continuation on every path. It resumes at once when the view or the card
     * information is missing, and otherwise from onCompleted or onItemUpdated of the callback
     * given to bindCards. If the view never calls back, the caller stays suspended.
     */
    override suspend fun handle(item: ProfileProvisionSource): Unit = suspendCoroutine { continuation ->
        val serviceName = arrayOfNulls<Any>(1)
        // decodeString sets serviceName[0] as its last step; the one-element array serves as an
        // out parameter, and the cast below relies on it being filled.
        decodeString("", (46522 - MotionEvent.axisFromString("")).toChar(), TextUtils.getOffsetAfter("", 0), "", "", serviceName)
        // A null lookup falls through to the TLCMFeatureNotSupported branch, while a non-null
        // object of another type makes this cast throw.
        val cardManagementView = ServiceFacade.find((serviceName[0] as String).intern()) as CardManagementView?
        if (cardManagementView != null) {
            // The profile's d() value selects the card information, and the same value later picks
            // the provision name passed to the log calls.
            val cardInfo = ProvisioningState.getCardInformation(item.profile.d())
            if (cardInfo != null) {
                // Null token reference or requestor ids become empty strings instead of failing,
                // so the update is still sent when the card information lacks them.
                val existingToken = TokenStatusUpdate(cardInfo.tokenReferenceId.orEmpty(), cardInfo.tokenRequestorId.orEmpty(), item.profile.e(), item.profile.a(), ProvisioningState.getStatusText())
                // The anonymous callback carries its own decoding fields and helpers, so the
                // success event name comes from its tables rather than the companion's.
                cardManagementView.bindCards(existingToken, object : ItemCallback {
                    // Substitution alphabet, its width key and the method name bytes used by decode
                    private val alphabet: CharArray? = charArrayOf()
                    // alphabetKey goes through the same reflective char transform as the alphabet,
                    // and the code of the result becomes the grid width used by decode.
                    private val alphabetKey = '\uf194'
                    // decodeName treats nameBytes as a running sum: each name byte after the first
                    // is the previous byte plus the next entry.
                    private val nameBytes: ByteArray? = byteArrayOf()

                    // Logs success first, then tells the profile callback, then resumes handle, so
                    // the log entry is written before the suspended caller continues.
                    override fun onCompleted() {
                        // count sets how many chars decode reads and writes; shift is subtracted
                        // from doubled chars and from an odd trailing char.
                        val count = (ViewConfiguration.getTapTimeout() shr 16) + 19
                        val shift = (28 - SystemClock.elapsedRealtimeNanos().sign).toByte()
                        val eventName = arrayOfNulls<Any>(1)
                        decode(count, shift, "", eventName)
                        // CategoryMapper is an import alias of ProvisioningHelper, so both calls
                        // on these lines go to the same class.
                        ProvisioningHelper.logSuccess((eventName[0] as String).intern(), getCardName(item.profile.e()),
                            getStatusName(item.profile.a()), CategoryMapper.getProvisionName(item.profile.d()))
                        item.profileInfo.onSuccess()
                        continuation.resume(Unit)
                    }

                    // Maps the session error through ErrorMapper.mapTokenResult, then reportError
                    // logs it and calls onFailure, all before handle resumes.
                    override fun onItemUpdated(error: SessionContext) {
                        reportError(ErrorMapper.mapTokenResult(error), item.profile, item.profileInfo)
                        continuation.resume(Unit)
                    }

                    // Decodes a pair-substituted string of the given length; the result is stored in out[0]
                    private fun decode(count: Int, shift: Byte, data: String?, out: Array<Any?>) {
                        // Works in three stages. It maps every alphabet char through a reflective
                        // char function to build the grid table, and derives the grid width from
                        // alphabetKey the same way. It then rebuilds data two chars at a time and
                        // XORs every output char with 0x359a. data is dereferenced whenever count
                        // is at least 1, so it must then hold at least count chars.
                        val chars = data?.toCharArray()
                        val state = PairState()
                        // When alphabet is null the table stays null and only the grid branches
                        // read it through table!!; doubled pairs and an odd trailing char never
                        // touch it.
                        var table = alphabet
                        if (table != null) {
                            val length = table.size
                            val mapped = CharArray(length)
                            for (index in 0 until length) {
                                val value = try {
                                    // Id 724723540 is shared with the width lookup below, so
                                    // whichever runs first resolves and caches the Method for
                                    // both.
                                    var method = ReflectionCache.methods.get(724723540)
                                    if (method == null) {
                                        val complexToFloat = TypedValue.complexToFloat(0)
                                        // The class is loaded only while the id is absent from the
                                        // cache, so these platform calls are skipped once the
                                        // Method is stored.
                                        val cls = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 42,
                                            932 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19643).toChar()) as Class<*>
                                        val nameStart: Byte = -1
                                        val nameOffset = (-nameStart).toByte()
                                        val name = arrayOfNulls<Any>(1)
                                        decodeName(nameStart.toShort(), nameOffset.toInt(), (nameOffset - 1).toShort(), name)
                                        // getMethod finds a public method taking one int; invoking
                                        // it with a null receiver then requires it to be static.
                                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                        ReflectionCache.methods.put(724723540, method)
                                    }
                                    (method as Method).invoke(null, table[index].code) as Char
                                } catch (e: Throwable) {
                                    // Method.invoke wraps exceptions from the target in
                                    // InvocationTargetException; rethrowing the cause lets callers
                                    // see the target's own exception, and any other failure is
                                    // rethrown as is.
                                    throw e.cause ?: e
                                }
                                mapped[index] = value
                            }
                            // table now holds the mapped chars in the original order, one per grid
                            // cell, addressed as row * width + column.
                            table = mapped
                        }
                        // width is the code of the mapped alphabetKey; every row * width + column
                        // index computed below must stay under table.size.
                        val width = try {
                            var method = ReflectionCache.methods.get(724723540)
                            if (method == null) {
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cls = ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42,
                                    TextUtils.indexOf("", '0', 0, 0) + 933,
                                    (19643 - (if (convertQuartSecToDecDegrees > 0.0) 1
                                    else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)).toChar()) as Class<*>
                                val nameStart: Byte = -1
                                val nameOffset = (-nameStart).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameStart.toShort(), nameOffset.toInt(), (nameOffset - 1).toShort(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(724723540, method)
                            }
                            ((method as Method).invoke(null, alphabetKey.code) as Char).code
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Odd counts leave one char without a partner. For count 5, pairEnd is 4:
                        // chars 0 to 3 go through the pair step and char 4 is only shifted down by
                        // shift.
                        val result = CharArray(count)
                        val pairEnd: Int
                        if (count % 2 != 0) {
                            pairEnd = count - 1
                            result[pairEnd] = (chars!![pairEnd].code - shift).toChar()
                        } else {
                            pairEnd = count
                        }
                        if (pairEnd > 1) {
                            // state carries the pair position and the row and column fields
                            // between this loop and the reflective helpers that receive it.
                            state.index = 0
                            while (state.index < pairEnd) {
                                state.first = chars!![state.index]
                                state.second = chars[state.index + 1]
                                // A doubled char is not looked up in the grid; each copy is only
                                // shifted down by shift.
                                if (state.first == state.second) {
                                    result[state.index] = (state.first.code - shift).toChar()
                                    result[state.index + 1] = (state.second.code - shift).toChar()
                                } else {
                                    // This helper receives state and width and returns an int.
                                    // This method assigns the row and column fields of state only
                                    // in the same-row wrap, so the values read below come from the
                                    // helpers called with state.
                                    val firstPosition = try {
                                        var method = ReflectionCache.methods.get(1623842502)
                                        if (method == null) {
                                            val cls = ReflectionCache.loadClass(ViewConfiguration.getGlobalActionKeyTimeout().sign + 34,
                                                View.combineMeasuredStates(0, 0) + 653,
                                                (4392 - TextUtils.getOffsetAfter("", 0)).toChar()) as Class<*>
                                            val nameStart: Byte = -1
                                            val nameOffset = (nameStart + 3).toByte()
                                            val name = arrayOfNulls<Any>(1)
                                            decodeName(nameStart.toShort(), nameOffset.toInt(), (nameOffset - 2).toShort(), name)
                                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java)
                                            ReflectionCache.methods.put(1623842502, method)
                                        }
                                        (method as Method).invoke(null, state, state, width, state, state, width, state,
                                            state, width, state, state, width, state) as Int
                                    } catch (e: Throwable) {
                                        throw e.cause ?: e
                                    }
                                    // When this result equals secondColumn, the first char comes
                                    // from the table index a second helper returns. The second
                                    // comes from secondRow * width + secondColumn; for width 5,
                                    // row 2 and column 3 that is index 13.
                                    if (firstPosition == state.secondColumn) {
                                        val secondPosition = try {
                                            var method = ReflectionCache.methods.get(582223352)
                                            if (method == null) {
                                                val cls = ReflectionCache.loadClass(43 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                                    420 - KeyEvent.getDeadChar(0, 0),
                                                    (TextUtils.indexOf("", '0', 0) + 8635).toChar()) as Class<*>
                                                val nameStart: Byte = -1
                                                val nameOffset = (nameStart + 1).toByte()
                                                val name = arrayOfNulls<Any>(1)
                                                decodeName(nameStart.toShort(), nameOffset.toInt(), nameOffset.toShort(), name)
                                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                                    Int::class.javaPrimitiveType, Any::class.java,
                                                    Int::class.javaPrimitiveType, Any::class.java)
                                                ReflectionCache.methods.put(582223352, method)
                                            }
                                            (method as Method).invoke(null, state, state, width, width, state, state, width,
                                                width, state, width, state) as Int
                                        } catch (e: Throwable) {
                                            throw e.cause ?: e
                                        }
                                        val position = state.secondRow * width + state.secondColumn
                                        result[state.index] = table!![secondPosition]
                                        result[state.index + 1] = table[position]
                                    } else if (state.firstRow != state.secondRow) {
                                        val firstIndex = state.firstRow * width + state.secondColumn
                                        val secondIndex = state.secondRow * width + state.firstColumn
                                        result[state.index] = table!![firstIndex]
                                        result[state.index + 1] = table[secondIndex]
                                    } else {
                                        // Same row: both columns move one cell left and wrap at
                                        // the edge. Adding width - 1 before the modulo keeps the
                                        // value non-negative, so with width 5 column 0 becomes 4
                                        // and column 3 becomes 2. The new columns are written back
                                        // into state.
                                        state.firstColumn = (state.firstColumn + width - 1) % width
                                        state.secondColumn = (state.secondColumn + width - 1) % width
                                        val firstIndex = state.firstRow * width + state.firstColumn
                                        val secondIndex = state.secondRow * width + state.secondColumn
                                        result[state.index] = table!![firstIndex]
                                        result[state.index + 1] = table[secondIndex]
                                    }
                                }
                                // pairEnd is even, so stepping by two keeps index + 1 inside the
                                // range already checked.
                                state.index += 2
                            }
                        }
                        // The mask covers every position, whether doubled, looked up or trailing;
                        // for example 0x0041 xor 0x359a gives 0x35db.
                        for (index in 0 until count) {
                            result[index] = (result[index].code xor 0x359a).toChar()
                        }
                        out[0] = String(result)
                    }

                    // Builds the name of a reflectively resolved method from nameBytes; the result is stored in out[0]
                    private fun decodeName(start: Short, offset: Int, count: Short, out: Array<Any?>) {
                        // Produces count * 3 + 1 bytes. The first byte is 68 - offset, and each
                        // later byte adds the next nameBytes entry to the previous value. position
                        // starts at start + 4 and is incremented before each read, so with start
                        // -1 the first entry read is index 4.
                        var value = 68 - offset
                        // With count 0 the name is one byte and the loop returns before nameBytes
                        // is read; count 2 gives seven bytes and six reads.
                        val length = count * 3 + 1
                        var position = start + 4
                        val bytes = nameBytes
                        val result = ByteArray(length)
                        val last = length - 1
                        var index: Int
                        if (bytes == null) {
                            // With no nameBytes the first byte is position + last instead, and
                            // only a one-byte name can finish, because every later step
                            // dereferences bytes.
                            value = position + last
                            index = 0
                        } else {
                            index = 0
                        }
                        while (true) {
                            // toByte keeps the low eight bits, so a running value of 300 is stored
                            // as 44.
                            result[index] = value.toByte()
                            position++
                            val next = index + 1
                            if (index == last) {
                                // ISO-8859-1 maps every byte to the char with the same low eight bits
                                out[0] = String(result, Charsets.ISO_8859_1)
                                return
                            }
                            val current = bytes!![position]
                            index = next
                            value = current + value
                        }
                    }
                })
            } else {
                // Card information is missing for this profile, so the failure is reported as
                // TLCMUpdateStatusNotAllowed and handle resumes without calling the view.
                val error = ErrorMapper.mapApiFailure(com.pelvinex.mobileEnablement.pushProvisioning.b.TLCMUpdateStatusNotAllowed)
                reportError(error, item.profile, item.profileInfo)
                continuation.resume(Unit)
            }
        } else {
            // No card management view was found, so the failure is reported as
            // TLCMFeatureNotSupported before resuming.
            val error = ErrorMapper.mapApiFailure(com.pelvinex.mobileEnablement.pushProvisioning.b.TLCMFeatureNotSupported)
            reportError(error, item.profile, item.profileInfo)
            continuation.resume(Unit)
        }
    }

    /**
     * Logs the failure event before calling onFailure, so the log entry precedes anything the
     * profile callback does; error.e() and error.a() go to the log unchanged.
     */
    fun reportError(error: VPError, profile: m, item: ProfileInfo) {
        val eventName = arrayOfNulls<Any>(1)
        decodeChars((TextUtils.getOffsetAfter("", 0) + 24676).toChar(), 19 - TextUtils.getOffsetBefore("", 0),
            ViewConfiguration.getZoomControlsTimeout().sign + 104, eventName)
        ProvisioningHelper.logEvent(
            (eventName[0] as String).intern(), getCardName(profile.e()), getStatusName(profile.a()), error.e(), error.a(), CategoryMapper.getProvisionName(profile.d()))
        item.onFailure(error)
    }

    /**
     * Maps a status code to a label. Codes 1, 2, 3, 11, 12, 21, 22 and 23 each decode their own
     * label, and any other code, including negative ones, decodes a shared default. Each branch
     * interns its result, so repeated calls return one shared String instance.
     */
    fun getStatusName(code: Int): String = when (code) {
        1 -> {
            val maxVolume = AudioTrack.getMaxVolume()
            val out = arrayOfNulls<Any>(1)
            // Branches using decodeString take their label from the rolling-key decoder, while
            // branches using decodeChars read a slice of encodedTable; both report through out[0].
            decodeString("", View.resolveSize(0, 0).toChar(),
                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1, "", "", out)
            (out[0] as String).intern()
        }
        2 -> {
            val out = arrayOfNulls<Any>(1)
            // decodeChars reads count chars of encodedTable starting at offset, so the second and
            // third arguments of each such branch choose which slice forms the label.
            decodeChars(Color.argb(0, 0, 0, 0).toChar(), 21 - Color.blue(0),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 26, out)
            (out[0] as String).intern()
        }
        3 -> {
            val out = arrayOfNulls<Any>(1)
            decodeString("", (-1 - Process.getGidForName("")).toChar(), Color.green(0), "", "", out)
            (out[0] as String).intern()
        }
        11 -> {
            val out = arrayOfNulls<Any>(1)
            decodeString("", (18161 - TextUtils.indexOf("", '0', 0)).toChar(),
                -1982309892 - (Process.myPid() shr 22), "", "", out)
            (out[0] as String).intern()
        }
        12 -> {
            val out = arrayOfNulls<Any>(1)
            decodeChars((SystemClock.elapsedRealtime().sign - 1).toChar(), 19 - (Process.myPid() shr 22),
                47 - Color.alpha(0), out)
            (out[0] as String).intern()
        }
        21 -> {
            val out = arrayOfNulls<Any>(1)
            decodeChars((ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                KeyEvent.getModifierMetaStateMask().toByte() + 20, (ViewConfiguration.getTapTimeout() shr 16) + 66, out)
            (out[0] as String).intern()
        }
        22 -> {
            val out = arrayOfNulls<Any>(1)
            decodeChars((Drawable.resolveOpacity(0, 0) + 61132).toChar(), 19 - TextUtils.lastIndexOf("", '0', 0),
                SystemClock.uptimeMillis().sign + 84, out)
            (out[0] as String).intern()
        }
        23 -> {
            val out = arrayOfNulls<Any>(1)
            decodeString("", ExpandableListView.getPackedPositionGroup(0L).toChar(),
                ViewConfiguration.getZoomControlsTimeout().sign - 1, "", "", out)
            (out[0] as String).intern()
        }
        else -> {
            val minVolume = AudioTrack.getMinVolume()
            val out = arrayOfNulls<Any>(1)
            decodeChars(TextUtils.getTrimmedLength("").toChar(),
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 9,
                16 - ExpandableListView.getPackedPositionChild(0L), out)
            (out[0] as String).intern()
        }
    }

    /**
     * Maps the profile's e() value to a label in the same way: codes 1, 2 and 3 have their own
     * labels and every other code shares the default branch.
     */
    fun getCardName(code: Int): String = when (code) {
        1 -> {
            val out = arrayOfNulls<Any>(1)
            decodeChars((-1 - ExpandableListView.getPackedPositionForChild(0, 0).sign).toChar(),
                7 - (ViewConfiguration.getScrollBarSize() shr 8), KeyEvent.getDeadChar(0, 0), out)
            (out[0] as String).intern()
        }
        2 -> {
            val out = arrayOfNulls<Any>(1)
            decodeChars((730 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                10 - (ViewConfiguration.getFadingEdgeLength() shr 16), TextUtils.indexOf("", "", 0) + 7, out)
            (out[0] as String).intern()
        }
        3 -> {
            val out = arrayOfNulls<Any>(1)
            decodeString("", (24644 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).sign, "", "", out)
            (out[0] as String).intern()
        }
        else -> {
            val out = arrayOfNulls<Any>(1)
            decodeChars((ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                AndroidCharacter.getMirror('0').code - 39, 17 - ExpandableListView.getPackedPositionGroup(0L), out)
            (out[0] as String).intern()
        }
    }

    /**
     * Holds the constant inputs of the three companion decoders; all are vals and are only read.
     */
    companion object {
        /**
         * decodeMethodName treats methodNameBytes as a running difference: each name byte after
         * the first is the previous byte minus the next entry.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * decodeChars halves methodNameSeed with an unsigned shift to get the base of one method
         * name.
         */
        private val methodNameSeed = 50
        /**
         * decodeChars indexes encodedTable at offset + index, so each caller's offset + count must
         * stay within its size.
         */
        private val encodedTable = charArrayOf()
        /**
         * The three stream masks are each combined with the same 64-bit constant and folded into
         * every char decodeString writes, so changing any of them changes every string it
         * produces.
         */
        private val streamMask = -7480446475532273883L
        private val streamIntMask = -583313992
        private val streamCharMask = '\u55b8'
        /**
         * tableSeed is passed unchanged as the third argument of the per-char helper in
         * decodeChars.
         */
        private val tableSeed = -3835389283923349348L

        // Decodes an obfuscated string with a rolling key; the result is stored in out[0].
        // Helper methods are resolved reflectively once and cached by id.
        private fun decodeString(seed: String?, key: Char, offset: Int, table: String?, data: String?, out: Array<Any?>) {
            // Works on copies of the seed and table and tweaks them with key and offset. It then
            // yields one output char per data char by updating a key slot through reflective
            // helpers and XORing the data char with that slot and the stream masks. seed, table
            // and data must be non-null, the seed needs at least one char and the table at least
            // three.
            val dataChars = data?.toCharArray()
            val tableChars = table?.toCharArray()
            val seedChars = seed?.toCharArray()
            val state = StreamState()
            val seedLength = seedChars!!.size
            val keyChars = CharArray(seedLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(seedChars, 0, keyChars, 0, seedLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Only the first key char and the third table char are altered, so key and offset
            // affect the output only through those two slots.
            keyChars[0] = (keyChars[0].code xor key.code).toChar()
            tableCopy[2] = (tableCopy[2].code + offset).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            state.index = 0
            while (state.index < dataLength) {
                val firstIndex = try {
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - View.MeasureSpec.getSize(0),
                            540 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            ExpandableListView.getPackedPositionType(0L).toChar()) as Class<*>
                        val base: Byte = 1
                        val start = (-base).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(base, start.toShort(), start + 1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondIndex = try {
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass((Process.myPid() shr 22) + 35,
                            1852 - (KeyEvent.getMaxKeyCode() shr 16),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Key slots cycle through the first four by index, so index 5 uses slot 1; the
                // product with 32718 goes to the helper together with the table char at
                // firstIndex.
                val mixed = keyChars[state.index % 4].code * 32718
                val tableChar = tableCopy[firstIndex]
                try {
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                            View.resolveSizeAndState(0, 0, 0) + 1009,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                        val base: Byte = 0
                        val start = (base - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(base, start.toShort(), start + 1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val nextMixed = keyChars[secondIndex].code * 32718
                val nextTableChar = tableCopy[firstIndex]
                val updated = try {
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 34,
                            (ViewConfiguration.getScrollBarSize() shr 8) + 69,
                            (AndroidCharacter.getMirror('0').code + 54410).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, nextMixed, nextTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The helper's result overwrites one table slot and state.current overwrites the
                // matching key slot, so later chars see the updated table and key. This method
                // never sets state.current, so its value comes from the helper that received
                // state.
                tableCopy[secondIndex] = updated
                keyChars[secondIndex] = state.current
                // The combined value is narrowed through toInt and toChar, so only its low 16 bits
                // reach the output.
                result[state.index] = (dataChars[state.index].code.toLong() xor
                        keyChars[secondIndex].code.toLong() xor
                        (streamMask xor 0x4be1c877dd3b55b8L) xor
                        (streamIntMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (streamCharMask.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Decodes count characters of encodedTable starting at offset; the result is stored in out[0]
        private fun decodeChars(key: Char, count: Int, offset: Int, out: Array<Any?>) {
            // Runs two passes. The first turns each encodedTable char into a Long through two
            // reflective helpers, and the second keeps the low 16 bits of each value as a char, so
            // 0x12345 becomes 0x2345. Neither loop increments state.index itself; both depend on
            // the helper called with (state, state) to move it forward.
            val state = IndexState()
            val values = LongArray(count)
            state.index = 0
            while (state.index < count) {
                val position = state.index
                val encoded = encodedTable[offset + state.index]
                val expanded = try {
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - KeyEvent.keyCodeFromString(""),
                            1499 - (ViewConfiguration.getTapTimeout() shr 16),
                            ((Process.myTid() shr 22) + 17037).toChar()) as Class<*>
                        val start: Byte = -1
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(20, start.toShort(), start + 1, name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The second helper receives the expanded value together with the char's position,
                // tableSeed and the key code.
                val index = state.index.toLong()
                val seed = tableSeed
                val decoded = try {
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 138,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()) as Class<*>
                        val base = (methodNameSeed ushr 1).toByte()
                        val start: Byte = -1
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(base, start.toShort(), start + 1, name)
                        method = cls.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, expanded, index, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // position was captured before any helper ran, so the value is stored in this
                // char's slot even though the advancing helper moves state.index next.
                values[position] = decoded
                try {
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 35,
                            TextUtils.indexOf("", "", 0, 0) + 1817,
                            (View.MeasureSpec.getSize(0) + 53294).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(count)
            state.index = 0
            while (state.index < count) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // Uses the same id as the first pass, so the Method cached there is reused and
                    // these class arguments are evaluated only on a cache miss.
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(AndroidCharacter.getMirror('0').code - 13,
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1818,
                            (53294 - TextUtils.indexOf("", "")).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        // Builds the name of a reflectively resolved method from methodNameBytes; the result is stored in out[0]
        private fun decodeMethodName(base: Byte, start: Short, count: Int, out: Array<Any?>) {
            // Produces count * 2 + 1 bytes, starting from base + 97 and subtracting each following
            // methodNameBytes entry from the running value, with the low eight bits kept. Every
            // caller here passes count 0, so each name is a single byte and no entry is read.
            val bytes = methodNameBytes
            var value = base + 97
            var position = start + 4
            val length = count * 2 + 1
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            if (bytes == null) {
                // Without methodNameBytes the first byte becomes position minus the base value;
                // with count 0 the loop returns before bytes would be dereferenced.
                value = -value + position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                position++
                result[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // ISO-8859-1 maps every byte to the char with the same low eight bits
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value = -bytes!![position] + value
                index = next
            }
        }
    }
}
