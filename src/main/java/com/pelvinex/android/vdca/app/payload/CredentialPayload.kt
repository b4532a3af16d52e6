/*
 * Wraps a Credential in an object that Gson serialises, with toString returning the JSON produced
 * by GsonUtils and the credential stored under "credentials". The nested Builder collects the
 * credential, and build() passes the builder itself to the constructor, which reads the credential
 * back through getCredential. setCredential also runs the companion's decryptString. That method
 * produces each output character through four method handles resolved through ReflectionCache and
 * cached, combined with companion seed values. Each Builder method also advances two shared
 * counters that are kept modulo 128.
 */
package com.pelvinex.android.vdca.app.payload

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The credential is read from the builder once, at construction; later calls to setCredential on
 * the same builder do not change this payload.
 */
class CredentialPayload(builder: Builder) {

    /**
     * Gson reads fields reflectively, so private does not hide this from the JSON; a null
     * credential is omitted under Gson's default settings.
     */
    @SerializedName("credentials")
    private val credential: Credential? = builder.getCredential()

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }

    class Builder {
        private var credential: Credential? = null

        /**
         * Returns the same builder so calls can be chained before build().
         */
        fun setCredential(credential: Credential): Builder {
            oddCounter = (evenCounter + 5) % 128
            // Both arguments mix constants with platform call results, so the decoded text depends
            // on those values at run time.
            val seedMask = (19234 - TextUtils.getCapsMode("", 0, 0)).toChar()
            val keyShift = 233010189 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val tag = arrayOfNulls<Any>(1)
            decryptString("", seedMask, keyShift, "\u0000\u0000\u0000\u0000", "", tag)

            this.credential = credential
            val sum = oddCounter + 49
            evenCounter = sum % 128
            // never taken: the counters keep a fixed parity
            if (sum % 2 != 0) {
                91 / 0
            }
            return this
        }

        /**
         * Returns null until setCredential has been called on this builder.
         */
        fun getCredential(): Credential? {
            val sum = oddCounter + 47
            evenCounter = sum % 128
            val result = credential
            // never taken: the counters keep a fixed parity
            if (sum % 2 != 0) {
                69 / 0
            }
            evenCounter = (oddCounter + 59) % 128
            return result
        }

        fun build(): CredentialPayload {
            val payload = CredentialPayload(this)
            evenCounter = (oddCounter + 69) % 128
            return payload
        }


        companion object {

            @JvmField
            var lookupBytes: ByteArray? = null

            @JvmField
            var lookupOffset: Int = 0

            init {
                initLookup()
            }

            private fun initLookup() {
                lookupBytes = ByteArray(0)
                lookupOffset = 77
            }

            /**
             * All four counters are shared by every Builder and every decryptString call; each
             * update takes a non-negative sum modulo 128, keeping them in 0..127.
             */
            private var counterLow = 0
            private var counterHigh = 1
            private var evenCounter = 0
            private var oddCounter = 1

            /**
             * Each seed is used only after being XORed with the same 64-bit constant in the output
             * step.
             */
            private var seedLong = 5467871839742809528L
            private var seedInt = -583313992
            private var seedChar = '\u044d'


            // Decodes an obfuscated string into os[0]; the mixing steps are resolved reflectively and cached.
            private fun decryptString(seed: String, seedMask: Char, keyShift: Int, key: String, encrypted: String, os: Array<Any?>) {
                counterHigh = (counterLow + 25) % 128
                val encryptedChars = encrypted.toCharArray()
                counterLow = (counterHigh + 65) % 128
                val keyChars = key.toCharArray()
                counterHigh = (counterLow + 91) % 128
                val seedChars = seed.toCharArray()
                val state = DecodeState7()
                val seedCopy = CharArray(seedChars.size)
                val keyCopy = CharArray(keyChars.size)
                // decryptString writes into its own copies of seed and key, so it never edits the
                // caller's character arrays.
                System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
                System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
                // These indexing steps require at least one seed character and at least three key
                // characters; the seed index taken modulo 4 below means four seed characters are
                // needed once four or more characters are decoded.
                seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
                keyCopy[2] = keyCopy[2] + keyShift
                val decoded = CharArray(encryptedChars.size)
                state.index = 0
                // There is one iteration per encrypted character, so an empty input produces an
                // empty string.
                while (state.index < decoded.size) {
                    // Both reflected one-argument methods take the whole state object; their
                    // results pick the key position and the slot to be rewritten.
                    val keyIndex = try {
                        var method = ReflectionCache.cache.get(604072804)
                        if (method == null) {
                            val classIndex = Drawable.resolveOpacity(0, 0) + 35
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val target = ReflectionCache.resolve(
                                classIndex,
                                java.lang.Long.signum(zoomControlsTimeout) + 539,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            ) as Class<*>
                            val nameStart = (lookupOffset and 3).toByte()
                            val nameLength = (nameStart - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeText(nameStart.toInt(), nameLength.toShort(), nameLength.toInt(), name)
                            method = target.getMethod(name[0] as String, Any::class.java)
                            ReflectionCache.cache.put(604072804, method)
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val mixIndex = try {
                        var method = ReflectionCache.cache.get(-848850641)
                        if (method == null) {
                            val classIndex = 83 - AndroidCharacter.getMirror('0').code
                            val memberIndex = 1852 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ReflectionCache.resolve(
                                classIndex, memberIndex,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java)
                            ReflectionCache.cache.put(-848850641, method)
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The seed index cycles through the first four seed characters; index 5, for
                    // example, uses seedCopy[1].
                    val seedProduct = seedCopy[state.index % 4].code * 32718
                    val keyChar = keyCopy[keyIndex]
                    // This call's return value is ignored; it runs only for its effect on state
                    // before state.current is stored below.
                    try {
                        var method = ReflectionCache.cache.get(615826438)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val target = ReflectionCache.resolve(
                                36 - java.lang.Long.signum(elapsedRealtime),
                                java.lang.Long.signum(elapsedRealtimeNanos) + 1008,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val nameStart: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeText(nameStart.toInt(), nameStart.toShort(), nameStart.toInt(), name)
                            method = target.getMethod(
                                name[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(615826438, method)
                        }
                        (method as Method).invoke(null, state, seedProduct, keyChar.code)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val mixProduct = seedCopy[mixIndex].code * 32718
                    val mixChar = keyCopy[keyIndex]
                    val mixed = try {
                        var method = ReflectionCache.cache.get(-180882360)
                        if (method == null) {
                            method = (ReflectionCache.resolve(
                                TextUtils.indexOf("", "", 0) + 34,
                                View.combineMeasuredStates(0, 0) + 69,
                                (Color.red(0) + 54458).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-180882360, method)
                        }
                        (method as Method).invoke(null, mixProduct, mixChar.code) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Writing the mixed character back into keyCopy means later iterations see the
                    // updated key, so the output depends on processing order.
                    keyCopy[mixIndex] = mixed
                    seedCopy[mixIndex] = state.current
                    // seedCopy[mixIndex] was just set to state.current, so the output is the
                    // encrypted character XORed with that value and the three unmasked seeds: the
                    // full long, its low 32 bits for the int and its low 16 bits for the char.
                    // Only the low 16 bits are kept.
                    decoded[state.index] = ((encryptedChars[state.index].code xor seedCopy[mixIndex].code).toLong()
                            xor (seedLong xor 0x4be1c877dd3b55b8L)
                            xor (seedInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                            xor (seedChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index++
                    counterHigh = (counterLow + 95) % 128
                }
                // The decoded string is built once the loop has finished.
                os[0] = String(decoded)
            }


            // Builds a reflective member name from lookupBytes into os[0].
            private fun decodeText(start: Int, step: Short, lengthSeed: Int, os: Array<Any?>) {
                val source = lookupBytes
                var value = start + 97
                // The length is 1 - lengthSeed * 3, so only a lengthSeed of 0 or less gives a
                // usable size. At the first lookup, lookupOffset 77 and 3 gives 1, so nameLength
                // is 0, the length is 1 and the offset is 4.
                val length = 1 - lengthSeed * 3
                var offset = 4 - step * 3
                val temp = ByteArray(length)
                val last = length - 1
                var i = 0
                // With a length of 1, the loop stores one byte and returns before reading source.
                if (source == null) {
                    value += offset
                    offset++
                }
                while (true) {
                    temp[i] = value.toByte()
                    val next = i + 1
                    if (i == last) {
                        os[0] = String(temp, Charsets.ISO_8859_1)
                        return
                    }
                    // Unlike the AuthRequest variant, each following byte adds the source byte
                    // rather than subtracting it.
                    value += source!![offset]
                    offset++
                    i = next
                }
            }
        }
    }
}
