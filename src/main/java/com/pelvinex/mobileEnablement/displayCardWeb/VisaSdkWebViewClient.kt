/*
 * Connects a WebView page to the app in both directions. On construction the client adds itself to
 * the WebView as a JavaScript interface, under a name produced by decodeString, and then registers
 * with VisaWebSdkFacade. Page script calls the @JavascriptInterface methods, and each one forwards
 * its payload to VisaWebSdkListener. The app calls logout and getCardDetail, which run script in
 * the page through evaluateJavascript. decodeString resolves its helper methods by reflection and
 * caches them in the shared ReflectionCache.methodCache under integer keys, so only the first call
 * pays for the lookup.
 */
package com.pelvinex.mobileEnablement.displayCardWeb

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ExpandableListView
import androidx.webkit.WebViewClientCompat
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign
import org.json.JSONObject

class VisaSdkWebViewClient(
    private val webView: WebView,
    private val visaWebSdkListener: VisaWebSdkListener
) : WebViewClientCompat() {
    /**
     * The interface is attached before the facade registration, so the client is already exposed
     * to page script when the facade receives it.
     */
    init {
        val key = (SystemClock.elapsedRealtimeNanos().sign - 1).toChar()
        val length = Drawable.resolveOpacity(0, 0) + 23
        val offset = 1.minus(SystemClock.uptimeMillis().sign)

        // Because the whole client is exposed, page script can call only the methods marked
        // @JavascriptInterface; logout and getCardDetail stay unreachable from the page.
        webView.addJavascriptInterface(this, decodeString(key, length, offset).intern())
        VisaWebSdkFacade.setVisaSdkWebViewClient(this)
    }

    /**
     * WebView calls this from its own background thread, not the UI thread, and passes the page's
     * string on without parsing it.
     */
    @JavascriptInterface
    fun onInitialize(data: String) {
        KeyEvent.getModifierMetaStateMask()
        ImageFormat.getBitsPerPixel(0)
        ExpandableListView.getPackedPositionType(0L)
        "onInitialize $data".length
        visaWebSdkListener.onSdkInitialized(data)
    }

    @JavascriptInterface
    fun onError(json: String) {
        Color.rgb(0, 0, 0)
        ViewConfiguration.getKeyRepeatDelay()
        ViewConfiguration.getMinimumFlingVelocity()
        "onError $json".length

        // Any failure while parsing, such as malformed JSON, falls through to the no-argument
        // onSdkError, so the listener hears about the error even when the payload cannot be read.
        try {
            val error = Gson().fromJson(json, VisaWebSdkError::class.java)
            visaWebSdkListener.onSdkError(error)
        } catch (e: Exception) {
            visaWebSdkListener.onSdkError()
        }
    }

    /**
     * The details string goes to the listener exactly as the page sent it.
     */
    @JavascriptInterface
    fun onCardDetail(details: String) {
        ExpandableListView.getPackedPositionChild(0L)
        KeyEvent.normalizeMetaState(0)
        android.os.Process.getElapsedCpuTime()
        "onCardDetail $details".length

        visaWebSdkListener.onDataReturned(details)
    }

    /**
     * Takes no payload; it only tells the listener that the page asked to close.
     */
    @JavascriptInterface
    fun onClose() {
        ViewConfiguration.getTouchSlop()
        View.resolveSize(0, 0)
        Color.red(0)
        android.os.Process.getElapsedCpuTime()
        TextUtils.indexOf("", "", 0)
        TextUtils.getCapsMode("", 0, 0)
        visaWebSdkListener.onClose()
    }

    /**
     * Runs a decoded script in the page; like every evaluateJavascript call, it must run on the
     * WebView's UI thread.
     */
    fun logout() {
        webView.evaluateJavascript(
            decodeString(
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                8 - TextUtils.indexOf("", "", 0),
                (ViewConfiguration.getScrollBarSize() shr 8) + 71
            ).intern()
        ) {
            Gravity.getAbsoluteGravity(0, 0)
            TypedValue.complexToFloat(0)
            ViewConfiguration.getScrollBarFadeDuration()
            "logout result $it"
        }
    }

    /**
     * Example: a detail of a"b is quoted to "a\"b", so the page runs handleCardDetails("a\"b") and
     * receives the original text as a single string argument.
     */
    fun getCardDetail(detail: String) {
        ExpandableListView.getPackedPositionForChild(0, 0)
        View.resolveSizeAndState(0, 0, 0)
        TextUtils.indexOf("", '0')
        TypedValue.complexToFraction(0, 0.0f, 0.0f)
        TextUtils.getOffsetAfter("", 0)
        android.os.Process.getElapsedCpuTime()
        // The detail is passed as a quoted string literal so it cannot break out of the call
        webView.evaluateJavascript("handleCardDetails(${JSONObject.quote(detail)})") {
            ViewConfiguration.getFadingEdgeLength()
            SystemClock.uptimeMillis()
            TextUtils.getCapsMode("", 0, 0)
            "handleCardDetails result $it"
        }
    }

    /**
     * Holds the tables and decoders that every client instance shares.
     */
    companion object {
        // Encoded character table and key read by decodeString
        private val encodedChars = charArrayOf()
        /**
         * Passed to the mixing helper as its third argument for every character.
         */
        private const val DECODE_KEY = -7651304867734638227L

        // Byte deltas read by decodeMethodName
        private val nameBytes = byteArrayOf()

        // Decodes a string from encodedChars through reflectively resolved helper methods;
        // each "advance" call moves state.index forward
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            // Works in two passes: the first computes one Long per character into values, and the
            // second turns each Long into a char. The caller must keep offset + length within
            // encodedChars, or the read fails with an index error.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // The slot is captured at the start of the step, before the advance helper changes
                // state.index, so the result lands at the index it was computed for.
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val transformed: Long
                try {
                    // On a cache miss, the method is resolved once and stored under this key; the
                    // later iterations and calls reuse it.
                    var method: Any? = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - TextUtils.indexOf("", ""),
                            TextUtils.indexOf("", '0', 0) + 1500,
                            ((ViewConfiguration.getTapTimeout() shr 16) + 17037).toChar()
                        ) as Class<*>
                        // The method is looked up with a name built by decodeMethodName and one
                        // int parameter, and is invoked statically with a null receiver.
                        method = owner.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    transformed = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflective calls wrap the helper's exception; rethrowing the cause surfaces
                    // the helper's own exception, and the wrapper itself is thrown only when it
                    // has no cause.
                    throw e.cause ?: e
                }
                val mixed: Long
                try {
                    var method: Any? = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val classId = (ViewConfiguration.getFadingEdgeLength() shr 16) + 35
                        val minVolume = AudioTrack.getMinVolume()
                        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.resolveClass(
                            classId,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 138,
                            groupPosition.sign.toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeMethodName(0, 1, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    // Mixes the transformed value with the character's index, DECODE_KEY and the
                    // caller's key.
                    mixed = (method as Method).invoke(
                        null,
                        transformed,
                        state.index.toLong(),
                        DECODE_KEY,
                        key.code
                    ) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                try {
                    // Both loops end only because this helper advances state.index; if it left the
                    // index unchanged, the loop would never terminate.
                    var method: Any? = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 1818,
                            (53294 - (android.os.Process.myTid() shr 22)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            // Resets the shared index so that the second pass starts again at the first slot.
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps the low 16 bits; for example, 0x10041 becomes the char
                // with code 0x41.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // Shares its cache key with the first pass, so whichever loop resolves the
                    // helper first supplies it to the other.
                    var method: Any? = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            34 - TextUtils.lastIndexOf("", '0'),
                            1816 - KeyEvent.getModifierMetaStateMask().toByte(),
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        // Builds a method name byte by byte, adding the deltas from nameBytes
        private fun decodeMethodName(start: Int, base: Int, count: Short): String {
            // The name has count * 4 + 1 bytes; for example, count 2 gives 9 bytes and reads 8
            // deltas from nameBytes, starting at position start * 3 + 4.
            val length = count * 4 + 1
            var value = base * 5 + 117
            val source = nameBytes
            var position = start * 3 + 4
            val result = ByteArray(length)
            var index = 0
            while (true) {
                val next = index + 1
                // toByte keeps only the low 8 bits of the running Int; for example, 300 is stored
                // as 44.
                result[index] = value.toByte()
                // The method returns before reading a delta for the last byte, so it consumes
                // length - 1 entries of nameBytes.
                if (next == length) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each delta is added to the running value, which sets the next byte.
                value += source[position]
                position++
                index = next
            }
        }
    }
}
