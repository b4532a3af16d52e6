/*
 * Runs as a background job that logs a message and then reads two strings from its input data and
 * passes them to RepersoTokenManager.requestReperso. It returns false as soon as either input is
 * missing, TokenRepository reports an empty active repo status, or CryptoClientRegistry has an
 * empty client id. The log text and both input keys are rebuilt at run time by decodeString from
 * charTable and keyValue. loadValue, decryptValue and applyOperation call static methods that are
 * resolved once and kept in the shared ReflectionCache.methodCache under fixed int keys.
 */
package com.pelvinex.android.vdca.app.schedule

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.work.WorkerParameters
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.provisioning8.RepersoTokenManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Worker that passes two input values on to [RepersoTokenManager] when the
 * repository status and the client id are both set.
 */
class DataWorker(appContext: Context, workerParams: WorkerParameters) : ProfileSyncWorker(appContext, workerParams) {
    companion object {
        /**
         * Read by every decodeBytes call. A null value selects the branch that starts the running
         * value from the start value instead of from the first entry. Names that are already
         * cached in methodCache are not decoded again.
         */
        var cipherBytes: ByteArray? = ByteArray(0)
        var cipherSeed: Int = 131

        private var counterA = 0

        private var counterB = 1

        private var phaseA = 0
        private var phaseB = 1

        /**
         * Source of encoded characters for decodeString, which reads charTable[offset + i] for
         * each output position, so offset + length must stay within its size.
         */
        private var charTable = CharArray(0)

        /**
         * Passed as the seed argument to every decryptValue call that decodeString makes.
         */
        private var keyValue = 5904281847874388662L

        init {
            ImageFormat.getBitsPerPixel(0)
            ViewConfiguration.getGlobalActionKeyTimeout()
            AudioTrack.getMinVolume()
            ViewConfiguration.getMaximumFlingVelocity()
            ViewConfiguration.getTapTimeout()
            View.resolveSize(0, 0)
        }

        private val empty: String = ""

        /**
         * Companion initializers run in declaration order, so this runs after the first init block
         * and after empty is set. With phaseB at 1 it leaves phaseA at 42.
         */
        init {
            phaseA = (phaseB + 41) % 128
        }

        /**
         * Stores phaseA + 31 modulo 128 in phaseB and throws NullPointerException when that sum is
         * even. With the initial phaseA of 42 the sum is 73, so the call returns empty.
         */
        fun getEmpty(): String {
            val next = phaseA + 31
            phaseB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return empty
        }

        @Suppress("SameParameterValue")
        private fun decodeBytes(shift: Short, lengthSeed: Int, startSeed: Int, result: Array<Any?>) {
            var index = 4 - shift * 3
            val bytes = cipherBytes
            val start = 122 - startSeed * 5
            var value = 1 - lengthSeed * 3
            val byteArray = ByteArray(value)
            var i: Int
            var step: Int
            val size: Int
            if (bytes == null) {
                // Without data the running value starts from the array size.
                step = start
                i = 0
                size = value
            } else {
                byteArray[0] = start.toByte()
                i = 1
                if (i == value) {
                    result[0] = String(byteArray, Charsets.ISO_8859_1)
                    return
                }
                step = bytes[index].toInt()
                size = value
                value = start
            }
            while (true) {
                index++
                value -= step
                byteArray[i++] = value.toByte()
                if (i == size) {
                    break
                }
                step = bytes!![index].toInt()
            }
            result[0] = String(byteArray, Charsets.ISO_8859_1)
        }

        @Suppress("SameParameterValue")
        private fun decodeString(keyChar: Char, length: Int, offset: Int, result: Array<Any?>) {
            val state = DecodeState()
            val tempArray = LongArray(length)
            state.index = 0
            while (state.index < length) {
                counterB = (counterA + 25) % 128
                val index = state.index
                val encoded = charTable[offset + state.index]
                val value = loadValue(encoded)
                tempArray[index] = decryptValue(
                    value,
                    state.index.toLong(),
                    keyValue,
                    keyChar.code
                )
                applyOperation(
                    state,
                    state
                ) {
                    ReflectionCache.lookupMethodClass(
                        36 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                        1816 - Process.getGidForName(""),
                        (53294 - TextUtils.getOffsetBefore("", 0)).toChar()
                    )
                }
                counterA = (counterB + 113) % 128
            }
            // Chars are produced only after every Long has been computed, and this pass again
            // relies on applyOperation to step state.index.
            val charArray = CharArray(length)
            state.index = 0
            while (state.index < length) {
                charArray[state.index] = tempArray[state.index].toInt().toChar()
                applyOperation(
                    state,
                    state
                ) {
                    val scrollBarValue = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35
                    val classValue = 1817 - Color.blue(0)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    ReflectionCache.lookupMethodClass(
                        scrollBarValue,
                        classValue,
                        (elapsedRealtime.sign + 53293).toChar()
                    )
                }
            }
            result[0] = String(charArray)
        }

        /**
         * Invokes a static two-Object method. On the first call it gets the class from
         * lookupClass, then stores the method in methodCache under a fixed key, so later calls
         * skip lookupClass. A failure is rethrown as its cause when one exists, so an exception
         * thrown inside the invoked method surfaces instead of the reflection wrapper.
         */
        private fun applyOperation(first: Any?, second: Any?, lookupClass: () -> Any?) {
            val key = -1155208053
            try {
                val args = arrayOfNulls<Any>(2)
                args[0] = first
                args[1] = second
                var obj = ReflectionCache.methodCache[key]
                if (obj == null) {
                    obj = (lookupClass() as Class<*>).getMethod("", java.lang.Object::class.java, java.lang.Object::class.java)
                    ReflectionCache.methodCache[key] = obj
                }
                (obj as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                throw cause ?: e
            }
        }

        /**
         * Maps one char to a Long through a static int-parameter method named by decodeBytes(0, 0,
         * 1). The method is resolved once and then served from methodCache, and the char's code is
         * passed as the argument.
         */
        private fun loadValue(encoded: Char): Long {
            val key = 999228525
            try {
                val args = arrayOf<Any?>(encoded.code)
                var obj = ReflectionCache.methodCache[key]
                if (obj == null) {
                    val clazz = ReflectionCache.lookupMethodClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 35,
                        View.MeasureSpec.getSize(0) + 1499,
                        (17037 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                    ) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 1, names)
                    obj = clazz.getMethod(names[0] as String, Integer.TYPE)
                    ReflectionCache.methodCache[key] = obj
                }
                return (obj as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                throw cause ?: e
            }
        }

        /**
         * Uses the same caching pattern for a static (long, long, long, int) method named by
         * decodeBytes(0, 0, 0). The argument array is filled as value, position, seed and key to
         * match that order.
         */
        private fun decryptValue(value: Long, position: Long, seed: Long, key: Int): Long {
            val key2 = -527659451
            try {
                val args = arrayOfNulls<Any>(4)
                args[3] = key
                args[2] = seed
                args[1] = position
                args[0] = value
                var obj = ReflectionCache.methodCache[key2]
                if (obj == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val classIndex = 36 - uptimeMillis.sign
                    val classValue = 138 - Drawable.resolveOpacity(0, 0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val clazz = ReflectionCache.lookupMethodClass(
                        classIndex,
                        classValue,
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
                    ) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, names)
                    obj = clazz.getMethod(names[0] as String, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                    ReflectionCache.methodCache[key2] = obj
                }
                return (obj as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                throw cause ?: e
            }
        }
    }

    /**
     * Request reperso
     */
    override suspend fun performCheck(): Boolean {
        phaseB = (phaseA + 107) % 128
        val tag = empty
        // The tag is the empty companion field, and intern() returns the pooled instance of the
        // decoded message.
        DebugLog.printInfo(tag, (run { val array = arrayOfNulls<Any>(1); decodeString((56255 - View.MeasureSpec.getSize(0)).toChar(), SystemClock.uptimeMillis().sign + 22, 1 - SystemClock.uptimeMillis().sign, array); array[0] as String }).intern())
        // A missing cardArtId returns false before the second input key is decoded.
        val cardArtId = inputData.getString((run { val array = arrayOfNulls<Any>(1); decodeString((TextUtils.getOffsetAfter("", 0) + 42592).toChar(), TextUtils.indexOf("", "", 0, 0) + 33, 23 - ExpandableListView.getPackedPositionForGroup(0).sign, array); array[0] as String }).intern())
        if (cardArtId == null) {
            phaseA = (phaseB + 25) % 128
            return false
        }
        val length = PointF.length(0.0f, 0.0f)
        val encryptedTok = inputData.getString((run { val array = arrayOfNulls<Any>(1); decodeString((64463 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toChar(), 27 - ExpandableListView.getPackedPositionForChild(0, 0).sign, KeyEvent.normalizeMetaState(0) + 56, array); array[0] as String }).intern()) ?: return false
        // Each check returns false before the next source is read. requestReperso runs only when
        // both inputs exist and both the repo status and the client id are non-empty, and its
        // result becomes the worker's result.
        val repoStatusEmpty = if (TokenRepository.getActiveRepoStatus().isEmpty()) {
            phaseA = (phaseB + 21) % 128
            true
        } else {
            false
        }
        if (repoStatusEmpty) {
            return false
        }
        val hasClientId = if (CryptoClientRegistry.clientId.isNotEmpty()) {
            true
        } else {
            phaseB = (phaseA + 35) % 128
            false
        }
        return if (hasClientId) {
            RepersoTokenManager().requestReperso(cardArtId, encryptedTok)
        } else {
            false
        }
    }
}
