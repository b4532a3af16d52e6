/*
 * Runs the device security check, writes its result into the profile held by UserSessionManager,
 * logs it and reports how long the whole call took as a timed API analytics event. The event name
 * comes from decodeString. decodeString shifts each data character by an offset and passes it
 * through a helper loaded by reflection and cached in ReflectionCache. It can then rotate and
 * reverse the buffer, and decodeMethodName builds the helper names from nameBytes. All companion
 * fields are static and shared by every instance.
 */
package com.pelvinex.android.vdca.app.session

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics3.AnalyticsSource
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.security.SecurityCheck
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.common.AppInitializer
import java.lang.reflect.Method
import java.util.Date
import javax.inject.Inject

/**
 * Refreshes the stored device profile and reports the duration of the call to analytics.
 */
class ProfileSyncTask @Inject constructor(
    dataSource: DataSource,
    appConfig: AppConfig,
    private val profileStore: UserSessionManager
) : CardDataCache(dataSource, appConfig) {


    /**
     * Alias that runs the same work as syncProfile.
     */
    suspend fun sync() = syncProfile()

    suspend fun syncProfile() {
        // startDate is the event's start time, and startTime gives the elapsed milliseconds; both
        // are taken before the check, so the reported duration also covers storing, logging and
        // decoding.
        val startDate = Date()
        val startTime = System.currentTimeMillis()
        val securityCheck = SecurityCheck()
        val context = AppInitializer.getContext()
        // The result is cast to String?, and a null result is stored as null.
        val result = securityCheck.fetchResult(context) as String?
        profileStore.getProfile().setDeviceProfile(result)
        // Logs the value read back from profileStore instead of the local result.
        LogUtil.printInfo(tag, "" + profileStore.getProfile().getDeviceProfile())

        // rotation is compareTo(0f) + 9, so it is 10 when scroll friction is positive, 9 when it
        // is zero and 8 when it is negative. reverse is false, so only the shift, helper and
        // rotation steps run.
        val out = arrayOfNulls<Any>(1)
        decodeString(
            (android.os.Process.myTid() shr 22) + 243,
            15 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            ViewConfiguration.getScrollFriction().compareTo(0.0f) + 9,
            false,
            "",
            out
        )
        // Duration is now minus startTime in milliseconds, sent with the API source and the start
        // date.
        AnalyticsTracker.trackTimedEvent(AnalyticsSource.API, (out[0] as String).intern(), System.currentTimeMillis() - startTime, startDate)
    }


    companion object {
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()
        @JvmField
        val nameSeed = 164
        /**
         * Passed as the second argument to the per-character helper for every character.
         */
        private var decodeKey = 324602479
        private var decodeStep = 0
        private var decodeSeed = 1
        /**
         * Log tag for the info line written in syncProfile.
         */
        @JvmField
        var tag: String = ""

        // Decodes an obfuscated string literal; the result is stored in out[0]
        private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String, out: Array<Any?>) {
            val step = decodeSeed + 77
            decodeStep = step % 128
            if (step % 2 != 0) {
                90 / 0
            }
            val dataChars = data.toCharArray()
            val state = DecodeState3()
            // The buffer size comes from length, not from data, so data must hold at least length
            // characters.
            var chars = CharArray(length)
            state.position = 0
            while (state.position < length) {
                decodeSeed = (decodeStep + 107) % 128
                state.current = dataChars[state.position]
                // Adds offset to the character code; for example, offset 243 and a code of 65 give
                // 308.
                chars[state.position] = (offset + state.current.code).toChar()
                val position = state.position
                val current = chars[position]
                val key = decodeKey
                // The helper's Char result replaces the shifted character; its Method is cached
                // under 1538736514.
                val charValue = try {
                    val args = arrayOf<Any?>(current.code, key)
                    var method = ReflectionCache.methods.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - View.resolveSize(0, 0),
                            AndroidCharacter.getMirror('0').code + 1700,
                            ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = charValue
                // The body never increments state.position, so the loop ends only through this
                // helper's effect on state, which it receives twice; its return value is ignored.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            elapsedCpuTime.compareTo(0L) + 41,
                            293 - Drawable.resolveOpacity(0, 0),
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation; for example, "abcde" with shift 2 becomes "cdeab". The
            // shift must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                decodeStep = (decodeSeed + 17) % 128
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            // Builds the mirror image, reversed[i] = chars[length - i - 1], so "cdeab" becomes
            // "baedc"; again only the helper call can advance position.
            if (reverse) {
                decodeSeed = (decodeStep + 71) % 128
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // Uses the same cache key as the first loop, so whichever path resolves
                        // the Method first fills the cache and the other path reuses it.
                        var method = ReflectionCache.methods.get(1430869367)
                        if (method == null) {
                            val firstLength = PointF.length(0.0f, 0.0f)
                            val secondLength = PointF.length(0.0f, 0.0f)
                            val type = ReflectionCache.loadClass(
                                42 - firstLength.compareTo(0.0f),
                                293 - secondLength.compareTo(0.0f),
                                View.getDefaultSize(0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            // The result goes into slot 0 of the caller's one-element array.
            out[0] = String(chars)
        }

        // Builds a reflective method name from nameBytes; the result is stored in out[0]
        private fun decodeMethodName(count: Byte, start: Int, base: Short, out: Array<Any?>) {
            // length = count * 3 + 1, so count 0 gives a one-byte name; with start 0 and base 0,
            // index starts at 4 and the first byte is 121.
            var index = 4 - start * 4
            var value = base * 3 + 121
            val length = count * 3 + 1
            val source = nameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            // For a null nameBytes, value grows by last, which is 0 for one-byte names, and the
            // loop returns before source!! is reached.
            if (source == null) {
                position = 0
                index++
                value = last + value
            } else {
                position = 0
            }
            while (true) {
                // Each byte is the running value cut to 8 bits; for longer names each further byte
                // adds the next nameBytes entry.
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 keeps the one-to-one mapping between bytes and name characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val next = source!![index]
                index++
                value += next
            }
        }

    }




}
