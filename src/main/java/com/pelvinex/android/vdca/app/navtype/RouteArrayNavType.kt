/*
 * Converts a nullable array of Contact values to and from navigation route strings, Bundles and
 * SavedStateHandle entries for a Compose Destinations navigation argument. Route conversion hands
 * each element to the injected serializer and joins or splits the results around a separator. The
 * null marker, empty marker and separator literals are not stored as plain text; they are rebuilt
 * at runtime by decodeChars. decodeChars depends on constructs, which the companion init sets
 * before any decoding can run.
 */
package com.pelvinex.android.vdca.app.navtype

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Each Contact element goes through the single serializer passed in, so that serializer decides
 * the route form of one item.
 */
class RouteArrayNavType(
    private val serializer: DestinationsNavTypeSerializer<Serializable>
) : DestinationsNavType<Array<Contact>?>() {
    override fun parseValue(value: String): Array<Contact>? {
        return parseRoute(value)
    }

    override fun serializeValue(value: Array<Contact>?): String {
        return serializeRoute(value)
    }

    override fun put(bundle: Bundle, key: String, value: Array<Contact>?) {
        writeSerializable(bundle, key, value)
    }

    override fun get(bundle: Bundle, key: String): Array<Contact>? {
        return readSerializable(bundle, key)
    }

    override operator fun get(handle: SavedStateHandle, key: String): Array<Contact>? {
        return readFromSavedState(handle, key)
    }

    /**
     * A Java array is Serializable, so this cast succeeds; writing the Bundle still requires every
     * element to be serializable at runtime.
     */
    fun writeSerializable(bundle: Bundle, key: String, value: Array<Contact>?) {
        bundle.putSerializable(key, value as Serializable?)
    }

    /**
     * The cast is unchecked, so a value of another array type under this key only fails later,
     * when an element is read as a Contact.
     */
    fun readSerializable(bundle: Bundle, key: String): Array<Contact>? {
        return bundle.getSerializable(key) as Array<Contact>?
    }

    /**
     * Checks run in order: the null marker gives null, the empty marker gives an empty array, and
     * anything else is treated as a list of items.
     */
    fun parseRoute(value: String): Array<Contact>? {
        val nullMarker = arrayOfNulls<Any>(1)
        decodeChars("", AudioTrack.getMinVolume().compareTo(0.0f) + 1, nullMarker)
        if (value == (nullMarker[0] as String).intern()) return null

        val emptyMarker = arrayOfNulls<Any>(1)
        decodeChars("", -TextUtils.lastIndexOf("", '0', 0), emptyMarker)
        if (value == (emptyMarker[0] as String).intern()) return arrayOf()

        // The first and last characters are dropped before splitting, so for any list value they
        // must be delimiters and not item text.
        val content = value.subSequence(
            startIndex = 1,
            endIndex = value.length - 1,
        )
        val separator = arrayOfNulls<Any>(1)
        decodeChars("", SystemClock.elapsedRealtimeNanos().compareTo(0L), separator)
        val objectValues = content.split((separator[0] as String).intern())

        // The result keeps the order of the split pieces, and each piece must deserialize to a
        // Contact or the cast throws.
        return Array(objectValues.size) { i ->
            serializer.fromRouteString(objectValues[i]) as Contact
        }
    }

    /**
     * A null array becomes the decoded null marker, which is returned without route encoding. A
     * non-null array is joined and then passed through encodeForRoute as a whole.
     */
    fun serializeRoute(value: Array<Contact>?): String {
        return if (value != null) {
            val separator = arrayOfNulls<Any>(1)
            decodeChars("", 1 - Color.red(0), separator)
            encodeForRoute("" + value.joinToString(
                separator = (separator[0] as String).intern()
            ) { item ->
                serializer.toRouteString(item)
            } + "")
        } else {
            val nullMarker = arrayOfNulls<Any>(1)
            decodeChars("", 1 - TextUtils.getOffsetBefore("", 0), nullMarker)
            (nullMarker[0] as String).intern()
        }
    }

    /**
     * The stored value is returned as it is, and a missing key gives null.
     */
    fun readFromSavedState(handle: SavedStateHandle, key: String): Array<Contact>? {
        return handle.get<Array<Contact>>(key)
    }

    companion object {
        @JvmField
        var purports: ByteArray? = byteArrayOf()

        @JvmField
        var nameSeed: Int = 142

        /**
         * Every decodeChars call mixes this value into its key, so it has to be set by contributes
         * before any decoding.
         */
        private var constructs = 0L

        init {
            contributes()
        }

        // Decrypts an embedded string; each character is resolved through reflected helper methods.
        private fun decodeChars(value: String?, key: Int, out: Array<Any?>) {
            val chars = value?.toCharArray()
            val state = StringDecoder()
            // The first four decoded chars act as a mask. Each later char is XORed with the mask
            // char at position % 4 and then sent through the first reflected method.
            val decoded = StringDecoder.decode(constructs xor 0xa4845e707fd12647UL.toLong(), chars, key)
            state.position = 4
            // Nothing in the loop body changes state.position directly, so the loop only ends if
            // the second reflected call moves it forward.
            while (state.position < decoded.size) {
                state.offset = state.position - 4
                val index = state.position
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val seed = constructs
                val charValue = try {
                    // Each Method is cached under a fixed int key, so the class lookup and the
                    // name building happen only on the first call.
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - MotionEvent.axisFromString(""),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1534,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeString(first, second.toInt(), (second + 1).toByte(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, seed) as Char
                } catch (e: Throwable) {
                    // The cause of a reflective failure is rethrown when there is one, so callers
                    // see the exception from the invoked method and not the reflection wrapper.
                    throw e.cause ?: e
                }
                decoded[index] = charValue
                try {
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - AudioTrack.getMinVolume().compareTo(0.0f),
                            540 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (-first).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeString(first, second.toInt(), (second + 1).toByte(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four mask chars are left out of the result string.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflected method name from the bytes in purports.
        private fun decodeString(shift: Byte, offset: Int, lengthKey: Byte, out: Array<Any?>) {
            val data = purports
            var index = offset + 4
            // For example, lengthKey 0 gives a length of 1, so the loop stores current once and
            // returns before reading data. Both callers pass 0, which yields 119 and 118 here.
            val length = 1 - lengthKey * 2
            var current = 119 - shift
            val target = ByteArray(length)
            val targetOffset = length - 1
            var i = 0
            // With no byte table, the start value is negated and shifted by the last index.
            if (data == null) {
                current = -current + targetOffset
            }
            while (true) {
                target[i] = current.toByte()
                val next = i + 1
                if (i == targetOffset) {
                    // Each byte becomes the low byte of a char, high byte zero.
                    out[0] = String(CharArray(target.size) { (target[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                current = -data!![index] + current
                i = next
            }
        }

        /**
         * This is called from the companion init, so constructs is set as soon as the class is
         * loaded.
         */
        internal fun contributes() {
            constructs = 521339504225656848L
        }
    }
}
