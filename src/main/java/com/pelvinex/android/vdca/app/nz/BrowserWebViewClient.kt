/*
 * Routes a link clicked in a WebView. openUrl does one of three things: it sends the link to
 * another activity through an Intent, reloads it in an embedded Google Docs viewer, or returns
 * false so the WebView loads it itself. The strings it compares against are rebuilt at run time by
 * the companion's decode rather than written as literals. These are the intent action, a URL
 * prefix, two document markers and a package name. decode maps a character table and a shift
 * through static methods that it finds by reflection and caches in ReflectionCache, and methodName
 * supplies one of those method names. All four WebViewClient overrides only forward to the default
 * behaviour.
 */
package com.pelvinex.android.vdca.app.nz

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioTrack
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.module.inAppCore.ClientConfig
import java.lang.reflect.Method

/**
 * Open so subclasses can override the callbacks; openUrl is a public method that no callback in
 * this class calls.
 */
open class BrowserWebViewClient : WebViewClient() {

    /**
     * Prefix written before each HttpLogger message from this class.
     */
    private val logTag: String = ""

    /**
     * Defers to the default decision; link routing is done by openUrl, which needs an Activity
     * that this callback doesn't receive.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    /* open the url that was clicked and return true to consume
    * or false to allow the WebView to consume it
    * */
    fun openUrl(view: WebView, url: String, activity: Activity): Boolean {
        // Logs every link before routing, under the name handleOverrideUrlLoading.
        HttpLogger.log("$logTag handleOverrideUrlLoading ::$url")
        // Set when the link must leave the WebView; starting false means a link that matches no
        // rule is left to the WebView.
        var openInViewer = false
        val actionHolder = arrayOfNulls<Any>(1)
        // Decodes the action for the outgoing Intent into actionHolder[0];
        // View.MeasureSpec.getSize(0) is 0, so the offset is 127.
        decode("", null, null, 127 - View.MeasureSpec.getSize(0), actionHolder)
        // intern returns the canonical copy of the decoded text; the Intent carries the clicked
        // URL as its data.
        val linkIntent = Intent((actionHolder[0] as String).intern(), Uri.parse(url))
        // Let docs viewer flow through to web view
        if (!openInDocsViewer(view, url)) {
            // The prefix check runs only when the docs viewer did not take the link; the offset is
            // 128 plus the sign of a packed position, so it is 127, 128 or 129.
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val prefixHolder = arrayOfNulls<Any>(1)
            decode(
                "", null, null,
                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 128,
                prefixHolder
            )
            // Any link that does not start with the decoded prefix is marked to be sent out of the
            // WebView.
            if (!url.startsWith((prefixHolder[0] as String).intern())) {
                openInViewer = true
            }
        }
        // A link that passed the prefix check still leaves when its Intent resolves to the decoded
        // package. Example: docs viewer declines, URL lacks the prefix, so openInViewer is true
        // and startActivity runs.
        if (openInViewer || resolvesToThisApp(linkIntent)) {
            try {
                activity.startActivity(linkIntent)
            } catch (e: ActivityNotFoundException) {
                // No installed activity opens the link; it stays consumed, as the web view cannot open it either
            }
            // Returns true even when startActivity threw, so the caller treats the link as
            // handled.
            return true
        }
        // False tells the caller to let the WebView load the URL itself.
        return false
    }

    private fun openInDocsViewer(view: WebView, url: String): Boolean {
        // An empty URL skips both marker checks and returns false.
        if (!TextUtils.isEmpty(url)) {
            val markerHolder = arrayOfNulls<Any>(1)
            // Decodes the marker that a URL must contain before the docs viewer is considered.
            decode("", null, null, KeyEvent.getDeadChar(0, 0) + 127, markerHolder)
            if (url.contains((markerHolder[0] as String).intern())) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val exclusionHolder = arrayOfNulls<Any>(1)
                // Decodes a second string; complexToFloat(0) is 0, so the offset is 127.
                decode(
                    "", null, null,
                    127 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    exclusionHolder
                )
                // The viewer is used only when that second string appears nowhere in the URL, the
                // one case where lastIndexOf returns -1.
                if (url.lastIndexOf((exclusionHolder[0] as String).intern()) == -1) {
                    // The clicked URL is appended unchanged after url=.
                    val googleViewUrl = "https://docs.google.com/gview?embedded=true&url=$url"
                    HttpLogger.log("$logTag Loading new url $googleViewUrl")
                    // The WebView loads the viewer page here, and the true result makes openUrl
                    // skip its prefix check.
                    view.loadUrl(googleViewUrl)
                    return true
                }
            }
        }
        return false
    }


    private fun resolvesToThisApp(linkIntent: Intent): Boolean {
        // Asks the package manager of the ClientConfig context which activity would handle the
        // Intent; null means none would.
        val resolvedActivity: ComponentName? =
            linkIntent.resolveActivity(ClientConfig.getContext().packageManager)
        if (resolvedActivity != null) {
            val packageHolder = arrayOfNulls<Any>(1)
            decode("", null, null, 127 - ExpandableListView.getPackedPositionGroup(0L), packageHolder)
            // True only when the handling activity's package equals the decoded package name.
            return (packageHolder[0] as String).intern() == resolvedActivity.packageName
        }
        return false
    }

    companion object {
        /**
         * Holds the step values that methodName subtracts; with seed 0 reading starts at index 4.
         */
        @JvmField
        val encodedBytes: ByteArray = byteArrayOf()

        @JvmField
        val encodedBytesVersion: Int = 118

        /**
         * When true, decode takes the byte path and returns before the other two paths are tried.
         */
        private var useForwardDecode = true

        /**
         * Reached only when useForwardDecode is false; picks the char path over the int-array
         * path.
         */
        private var useReverseDecode = true

        /**
         * Argument to the reflectively found method whose Int result becomes keyShift.
         */
        private var decodeSeed = 904479367

        /**
         * Table that decode indexes; each entry is mapped through a reflective call first, and a
         * null table skips that mapping.
         */
        private var decodeKey: CharArray? = CharArray(0)

        /**
         * Decodes a protected string through the character table in [decodeKey]
         * and stores the result in out[0].
         */
        @JvmStatic
        private fun decode(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // Only the path chosen by the flags uses its input: bytes for forward, charInput for
            // reverse, codes for the last; the others may be null.
            val charInput: CharArray? = chars?.toCharArray()
            // ISO-8859-1 gives one byte per char; Kotlin bytes are signed, so with offset 128 the
            // values -128..127 index 0..255.
            val bytes: ByteArray? = encoded?.toByteArray(Charsets.ISO_8859_1)
            // Holds the loop counter and length; the first two paths pass it to the reflective
            // step method.
            val state = DecodeState6()
            var key: CharArray? = decodeKey
            if (key != null) {
                val length: Int = key.size
                // The mapped copy replaces key for this call only; decodeKey is left unchanged.
                val mappedKey = CharArray(length)
                var index = 0
                while (index < length) {
                    val charAt: Char = key[index]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(charAt.code)
                        // The Method is looked up once and cached under a fixed int key, so later
                        // calls skip the reflective lookup.
                        var method: Any? = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val keyClass = ReflectionCache.resolveClass(
                                36 - View.resolveSize(0, 0),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1570,
                                (1 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            methodName(0, 0, 0, nameHolder)
                            // The name comes from methodName with seeds 0, 0, 0, and the method
                            // takes one primitive int.
                            method = keyClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by its target; rethrowing the
                        // cause surfaces the original exception, while errors without a cause are
                        // rethrown as they are.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mappedKey[index] = charValue
                    index++
                }
                key = mappedKey
            }
            // keyShift is subtracted from every table char looked up in all three paths.
            val keyShift: Int = try {
                val args = arrayOf<Any?>(decodeSeed)
                var method: Any? = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.resolveClass(
                        TextUtils.getTrimmedLength("") + 34,
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1782,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Forward path: walks the bytes from last to first, so output char i comes from byte
            // length-1-i, indexed into key with the offset added.
            if (useForwardDecode) {
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                // The loop body never increments state.index; it advances only through the
                // reflective call that receives state twice.
                while (state.index < state.length) {
                    decoded[state.index] =
                        (key!![bytes[state.length - 1 - state.index] + offset].code - keyShift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                1852 - (ViewConfiguration.getTapTimeout() shr 16),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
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
                out[0] = String(decoded)
                return
            }
            // Reverse path: the same reversed walk over the chars, but the offset is subtracted
            // from each char code instead of added.
            if (useReverseDecode) {
                state.length = charInput!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (key!![charInput[state.length - 1 - state.index].code - offset].code - keyShift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // Shares cache key 864139522 with the forward path, so whichever path runs
                        // first stores the method the other reuses.
                        var method: Any? = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            method = (ReflectionCache.resolveClass(
                                36 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                                KeyEvent.getDeadChar(0, 0) + 1852,
                                TextUtils.getOffsetAfter("", 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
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
                out[0] = String(decoded)
                return
            }
            // Int-array path, reached when both flags are false; it advances its own index.
            // Example: offset 127 and code 130 give key index 3.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] =
                    (key!![codes[state.length - 1 - state.index] - offset].code - keyShift).toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        /**
         * Builds a reflective method name from [encodedBytes] and stores it in out[0].
         */
        @JvmStatic
        private fun methodName(seed: Int, lengthSeed: Short, valueSeed: Int, out: Array<Any?>) {
            // With seeds 0, 0, 0 this gives length 1, value 71 and position 4; the loop writes
            // that single byte and returns, so source is never indexed.
            val length = 1 - lengthSeed * 3
            var value = 71 - valueSeed * 2
            var position = seed * 2 + 4
            val source: ByteArray? = encodedBytes
            val nameBytes = ByteArray(length)
            val last = length - 1
            var index = 0
            // A null source lowers the starting value by position and moves position one ahead.
            if (source == null) {
                val next = position + 1
                value = -position + value
                position = next
            }
            // Each later byte is the previous value minus source[position], with position
            // advancing by one, until length bytes are written.
            while (true) {
                nameBytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(nameBytes.size) { (nameBytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                val step = source!![position]
                position++
                value = -step + value
            }
        }
    }
}
