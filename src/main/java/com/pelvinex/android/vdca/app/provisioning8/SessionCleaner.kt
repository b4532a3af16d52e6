/*
 * Tears down a payment session and tells the rest of the app how it ended. clearSession asks the
 * SDK holder whether it is ready. If it is not, it reports failure to the registered repository,
 * clears the sync flag and broadcasts. If it is, it hands the active repo status to the repository
 * and then either wipes registration and provision data when no token is valid, or, when one is,
 * switches to offline payment, sets the primary flag, broadcasts and cancels the unique payment
 * work. Any exception goes to one handler that clears the sync flag, broadcasts, cancels that work
 * and returns false. Log text is built at run time by two companion decoders, which call helpers
 * looked up by reflection and cached in ReflectionCache, and which update counters shared through
 * the companion.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.android.vdca.app.cache3.RepositoryHolder
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.codec.CharDecoder
import com.pelvinex.android.vdca.app.codec.IndexHolder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.payinstore.DynamicRegistrationRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.schedule.PaymentWorker
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.SdkHolder
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Only the log tag is per instance; the counters, tables and seeds live in the companion, so every
 * instance shares them.
 */
class SessionCleaner {
    private val tag = ""
    
    /**
     * Returns true only when the SDK is ready and nothing above the return throws. The not-ready
     * path falls out of the try block and returns false at the end. The exception path returns
     * false from the handler.
     */
    suspend fun clearSession(): Boolean {
        // logTag is computed once, before the try, so the same value is used by later warnings in
        // every branch, including the catch block.
        val logTag = decodeString("", TextUtils.indexOf("", "", 0, 0)).intern()
        DebugLog.printWarning(
            tag,
            decodeChars(
                (TextUtils.indexOf("", '0') + 1).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 29,
                View.MeasureSpec.getMode(0)
            ).intern()
        )
        try {
            val visaSdk = SdkHolder.visaSdk
            // checkReady decides the whole flow; if it throws, control goes straight to the catch
            // block and no repository call is made.
            val isReady = visaSdk.checkReady()

            if (!isReady) {
                // The repository may be unset; the safe call then skips onFailure, but the flag,
                // log and broadcast steps below still run.
                RepositoryHolder.repository?.onFailure()

                ProvisionDataStore.setSyncFlag(false)
                DebugLog.printWarning(tag, decodeString("", ExpandableListView.getPackedPositionType(0L)).intern())
                DebugLog.printWarning(logTag, decodeString("", View.combineMeasuredStates(0, 0)).intern())

                // The broadcast goes through a LocalBroadcastManager built from the context held
                // by SdkConfig. The same call is repeated on the success and exception paths.
                CardUtils.sendDefaultBroadcast(
                    LocalBroadcastManager.getInstance(SdkConfig.context)
                )
            } else {
                val repository = RepositoryHolder.repository
                if (repository != null) {
                    // cursor plus 49, reduced mod 128, is stored in index, and the parity of the
                    // sum picks the branch. Example: with cursor at its initial 1, step is 50,
                    // index becomes 50, and the even branch only reports the status.
                    val step = cursor + 49
                    index = step % 128
                    if (step % 2 == 0) {
                        repository.onErrorMessage(TokenRepository.getActiveRepoStatus())
                    } else {
                        repository.onErrorMessage(TokenRepository.getActiveRepoStatus())
                        // Odd counter value: ends in the failure handling below
                        throw NullPointerException()
                    }
                }

                // This is logged whether or not a repository is registered, before the token
                // check.
                DebugLog.printWarning(tag, decodeString("", ViewConfiguration.getTouchSlop() shr 8).intern())
                // isAnyTokenValid chooses between a full wipe and an offline fallback; both lead
                // to the true return below.
                if (!TokenRepository.isAnyTokenValid) {
                    DebugLog.printWarning(tag, decodeString("", TextUtils.getOffsetBefore("", 0)).intern())
                    
                    // Registration is cleared against the SDK instance first, then stored
                    // provision data is removed.
                    DynamicRegistrationRequest.clear(visaSdk)
                    ProvisionDataStore.clearAllProvisionData()
                } else {
                    DebugLog.printWarning(
                        tag,
                        decodeChars(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            51 - TextUtils.getCapsMode("", 0, 0),
                            Process.getGidForName("") + 29
                        ).intern()
                    )

                    // With a valid token the sync flag is cleared but stored data is kept, and the
                    // steps below switch the session to offline payment.
                    ProvisionDataStore.setSyncFlag(false)
                    DebugLog.printWarning(
                        logTag,
                        decodeChars(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            114 - AndroidCharacter.getMirror('0').code,
                            Gravity.getAbsoluteGravity(0, 0) + 79
                        ).intern()
                    )
                    DebugLog.printWarning(
                        logTag,
                        decodeChars(
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 13486).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 34,
                            144 - TextUtils.lastIndexOf("", '0')
                        ).intern()
                    )
                    // Offline payment is enabled on the token repository before the primary flag
                    // is set and listeners are notified.
                    TokenRepository.setupOfflinePayment(true)
                    DebugLog.printWarning(
                        logTag,
                        decodeChars(
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                            31 - TextUtils.indexOf("", '0', 0),
                            178 - TextUtils.lastIndexOf("", '0', 0)
                        ).intern()
                    )
                    DebugLog.printWarning(
                        logTag,
                        decodeChars(
                            (ImageFormat.getBitsPerPixel(0) + 27298).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 64,
                            211 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        ).intern()
                    )
                    ProvisionDataStore.setPrimaryFlag(true)
                    
                    CardUtils.sendDefaultBroadcast(
                        LocalBroadcastManager.getInstance(SdkConfig.context)
                    )
                    DebugLog.printDebug(
                        PaymentWorker.UNIQUE_WORK_NAME,
                        decodeString("", TextUtils.getTrimmedLength("")).intern()
                    )
                    // Cancelling by unique name stops the scheduled PaymentWorker job. The debug
                    // line just above uses the same name as its tag.
                    WorkManager.getInstance(SdkConfig.context)
                        .cancelUniqueWork(PaymentWorker.UNIQUE_WORK_NAME)
                }
                
                // Reached only when no exception was raised above, so both token branches end with
                // true.
                return true
            }
            
        } catch (e: Exception) {
            // e.message may be null; Kotlin's toString on a null value gives the text null, so
            // logging still proceeds.
            DebugLog.printWarning(tag, e.message.toString())

            ProvisionDataStore.setSyncFlag(false)
            DebugLog.printWarning(logTag, decodeString("", TextUtils.indexOf("", '0', 0) + 1).intern())

            CardUtils.sendDefaultBroadcast(
                LocalBroadcastManager.getInstance(SdkConfig.context)
            )
            // Unlike the not-ready path, the exception handler also cancels the unique payment
            // work.
            WorkManager.getInstance(SdkConfig.context)
                .cancelUniqueWork(PaymentWorker.UNIQUE_WORK_NAME)
            return false
        }

        // Reached only from the not-ready branch. index plus 11, mod 128, becomes cursor, and an
        // even sum throws. This is outside the try, so that exception reaches the caller and not
        // the handler. Example: with index at its initial 0, step is 11, which is odd, so false is
        // returned and cursor becomes 11.
        val step = index + 11
        cursor = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return false
    }
    
    companion object {
        @JvmField
        val keyBytes: ByteArray = byteArrayOf()
        @JvmField
        val keySeed: Int = 77
        /**
         * counterA and counterB are written by the decoders, and index and cursor by clearSession.
         * Each write takes a non-negative sum mod 128, so all four stay in 0..127.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var index: Int = 0
        private var cursor: Int = 1
        /**
         * decodeChars reads this table at start plus each output position, so start plus length
         * must stay within its bounds.
         */
        private val charTable: CharArray = charArrayOf()
        /**
         * Passed as the third argument to the mixing helper in decodeChars.
         */
        private var seedLong: Long = -4721327678906204926L
        /**
         * Xored with a constant to key CharDecoder.transform, and passed unchanged as the third
         * argument to the per-char helper in decodeString.
         */
        private var mask: Long = -7980958947746240731L

        // Builds a string from charTable, starting at start, through reflectively loaded helpers
        private fun decodeChars(seed: Char, length: Int, start: Int): String {
            // Works in two passes. The first fills values with one mixed Long per position. The
            // second narrows each one to a Char by keeping its low 16 bits, through toInt and then
            // toChar.
            val cursorState = IndexHolder()
            // length sizes both arrays. A length of zero skips both loops and returns an empty
            // string without any reflective call.
            val values = LongArray(length)
            cursorState.index = 0
            val step = counterB + 31
            counterA = step % 128
            // Inside the loop, only the reflective call at the end of each pass can change
            // cursorState.index, so the loop ends only when that helper moves the index up to
            // length.
            while (cursorState.index < length) {
                val loopStep = counterA + 9
                counterB = loopStep % 128
                // position is captured before the helper calls, so the write at the end lands in
                // this pass's slot even if a helper changes cursorState.
                val position = cursorState.index
                val tableChar = charTable[start + cursorState.index]
                val expanded: Long = try {
                    val args = arrayOf<Any?>(tableChar.code)
                    // Each helper is looked up once and cached under a fixed integer key; later
                    // passes and later calls reuse the cached Method.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 35,
                            Drawable.resolveOpacity(0, 0) + 1499,
                            (AndroidCharacter.getMirror('0').code + 16989).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 5).toByte()
                        method = owner.getMethod(
                            methodName(first.toShort(), second, (second - 5).toByte().toShort()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the helper, so the cause is
                    // rethrown to surface the helper's own exception. A failure with no cause,
                    // such as a failed lookup, is rethrown as it is.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The mixing helper takes, in parameter order, the expanded table char, the
                // position, seedLong and the seed char code.
                val offset = cursorState.index.toLong()
                val seedValue = seedLong
                val mixed: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = seed.code
                    args[2] = seedValue
                    args[1] = offset
                    args[0] = expanded
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val classKey = 35 - KeyEvent.keyCodeFromString("")
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            classKey,
                            139 - uptimeMillis.sign,
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        method = owner.getMethod(
                            methodName(first.toShort(), second, second.toShort()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Only the mixed value is kept; the expanded value is discarded after this pass.
                values[position] = mixed
                try {
                    // Both arguments are the same IndexHolder, so the helper reads and writes one
                    // shared position.
                    val args = arrayOf<Any?>(cursorState, cursorState)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0') + 36,
                            View.getDefaultSize(0, 0) + 1817,
                            (View.getDefaultSize(0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val result = CharArray(length)
            // Reset to 0 so that the second pass walks the same positions the first one filled.
            cursorState.index = 0
            while (cursorState.index < length) {
                val loopStep = counterA + 1
                counterB = loopStep % 128
                result[cursorState.index] = values[cursorState.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursorState, cursorState)
                    // The cache key is the same as in the first pass, so whichever pass builds the
                    // Method first serves both.
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionForGroup(0).sign,
                            1817 - Color.argb(0, 0, 0, 0),
                            (ExpandableListView.getPackedPositionForChild(0, 0).sign + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            return String(result)
        }

        // Decodes source with the given key; the first four chars of the buffer are the key block
        private fun decodeString(source: String?, key: Int): String {
            // A null source is passed to transform as null and leaves counterB unchanged.
            var chars: CharArray? = null
            if (source != null) {
                chars = source.toCharArray()
                val step = counterA + 77
                counterB = step % 128
            }
            val state = CharDecoder()
            // The returned string is the buffer after its first four chars, so a buffer of exactly
            // four chars gives an empty string.
            val buffer = CharDecoder.transform(mask xor -0x5b7ba18f802ed9b9L, chars, key)
            state.index = 4
            while (state.index < buffer.size) {
                val step = counterA + 111
                counterB = step % 128
                // offset counts from the first payload char, so index 4 gives offset 0 and index 9
                // gives offset 5.
                state.offset = state.index - 4
                val position = state.index
                // Each payload char is xored with the key char at index mod 4, so the key repeats
                // every four positions. Example: index 9 pairs with key char 1.
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val maskValue = mask
                val decoded: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = maskValue
                    args[1] = offset
                    args[0] = mixed
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36,
                            1534 - View.getDefaultSize(0, 0),
                            (TextUtils.indexOf("", '0') + 1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 3).toByte()
                        method = owner.getMethod(
                            methodName(first.toShort(), second, (second - 3).toByte().toShort()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Decoding happens in place, and each payload slot is overwritten before the
                // helper advances state.
                buffer[position] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            36 - elapsedRealtime.sign,
                            (Process.myPid() shr 22) + 540,
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        // The name of this helper depends on keyBytes.size, which is passed as the
                        // second argument, with size minus four as the third.
                        val keyLength = keyBytes.size.toByte()
                        method = owner.getMethod(
                            methodName(0, keyLength, (keyLength - 4).toByte().toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            return String(buffer, 4, buffer.size - 4)
        }

        // Builds a reflective method name from keyBytes
        private fun methodName(first: Short, second: Byte, third: Short): String {
            // Produces 1 - 4 × third bytes. The first byte is 122 - second, and each later byte
            // adds the next keyBytes entry to the running value. Reads start at index 4 - 3 ×
            // first, because position is incremented before each read. Example: the first lookup
            // in decodeChars passes 0, 5, 0, which gives length 1 and a single byte of value 117.
            var value = 122 - second
            val length = 1 - third * 4
            var position = 3 - first * 3
            val source = keyBytes
            val out = ByteArray(length)
            var count: Int
            // The null branch differs only in adding length to the starting value; both branches
            // start count at 0.
            if (source == null) {
                value += length
                count = 0
            } else {
                count = 0
            }
            while (true) {
                val next = count + 1
                // Each byte is written before the end test, so a length of 1 returns after one
                // write and never reads source. toByte keeps the low eight bits of the running
                // sum.
                out[count] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to the one char with the same unsigned code, so
                    // the name has exactly length chars.
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                value = source[position] + value
                count = next
            }
        }
    }
}
