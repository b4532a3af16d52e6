/*
 * Routes links from a WebView: handleUrl either loads a url in place or hands it to an activity
 * through an Intent. The Intent action, the url prefix, the url markers and the expected package
 * name all come from decode at runtime. loadUrlInView makes the in-place decision by substring
 * checks, and isHandledByThisApp resolves the Intent and compares the package name. decode
 * rebuilds each string character by character through two methods found by reflection and cached
 * in ReflectionCache under fixed integer keys, and methodName builds the names of those methods.
 */
package com.pelvinex.android.vdca.app.webclient

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.VMCPApplication
import java.lang.reflect.Method

/**
 * The WebViewClient overrides only pass through to the base class, so routing happens only when
 * callers use handleUrl.
 */
open class WebLinkClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    /**
     * Returns true only after startActivity is called. A url that loadUrlInView already loaded
     * still goes through the package check, so it can also start an activity or return false.
     */
    fun handleUrl(view: WebView, url: String, activity: Activity): Boolean {
        HttpLogger.log("" + url)
        // The action is decoded here, and the url is parsed unchanged.
        val intent = Intent(decode("", ExpandableListView.getPackedPositionType(0L)), Uri.parse(url))

        // Urls that are neither loaded in place nor start with the prefix are opened without checking the target app
        var openDirectly = false
        if (!loadUrlInView(view, url)) {
            if (!url.startsWith(decode("", signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f))), false)) {
                openDirectly = true
            }
        }

        // Urls that were loaded in place, or that start with the prefix, reach the activity only
        // if the Intent resolves to the decoded package.
        if (!openDirectly) {
            if (!isHandledByThisApp(intent)) {
                return false
            }
        }

        // On the direct path nothing checks resolution first, so startActivity throws
        // ActivityNotFoundException when no activity matches.
        activity.startActivity(intent)
        return true
    }

    /**
     * Loads the url only when it is non-empty, contains the first decoded marker and lacks the
     * second, and returns true exactly when loadUrl was called.
     */
    private fun loadUrlInView(view: WebView, url: String): Boolean {
        if (!TextUtils.isEmpty(url)) {
            val key = -1 - signOf(ExpandableListView.getPackedPositionForChild(0, 0))
            if (url.contains(decode("", key), false)) {
                if (!url.contains(decode("", Color.argb(0, 0, 0, 0)))) {
                    val target = "" + url
                    HttpLogger.log("" + target)
                    view.loadUrl(target)
                    return true
                }
            }
        }
        return false
    }

    private fun isHandledByThisApp(intent: Intent): Boolean {
        // resolveActivity returns null when nothing matches, and that counts as not handled.
        val resolveInfo = intent.resolveActivity(VMCPApplication.getAppContext().packageManager)
        if (resolveInfo != null &&
            decode("", signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f))) == resolveInfo.packageName
        ) {
            return true
        }
        return false
    }

    companion object {
        private val METHOD_NAME_TABLE: ByteArray = byteArrayOf()
        private const val DECODE_SEED = -642145076303801795L

        /**
         * Maps a float to its sign, for example 2.5f to 1, 0.0f to 0 and -1f to -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Decodes an encoded string literal; the per-character transform and the state update are looked up by reflection
        private fun decode(encoded: String, key: Int): String {
            val state = StringDecoder()
            // The first four entries of the array that prepare returns act as a repeating mask and
            // are never rewritten.
            val chars = StringDecoder.prepare(DECODE_SEED xor 0xA4845E707FD12647uL.toLong(), encoded.toCharArray(), key)
            state.index = 4
            while (state.index < chars.size) {
                state.position = state.index - 4
                val index = state.index
                // Each character is xored with one of the first four, cycling by index; for
                // example, index 9 uses chars[1].
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val position = state.position.toLong()
                val decoded = try {
                    // The transform is resolved once and cached under a fixed key, so later
                    // characters skip the class load.
                    var transform = ReflectionCache.methods.get(95825501)
                    if (transform == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val uptime = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.loadClass(
                            signOf(length) + 36,
                            signOf(uptime) + 1533,
                            View.MeasureSpec.getSize(0).toChar()
                        ) as Class<*>
                        transform = type.getMethod(
                            methodName(1, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(95825501, transform)
                    }
                    (transform as Method).invoke(null, mixed, position, DECODE_SEED) as Char
                } catch (t: Throwable) {
                    // Reflection wraps thrown errors in InvocationTargetException, so the cause is
                    // rethrown to surface the original error.
                    throw t.cause ?: t
                }
                chars[index] = decoded
                // Nothing else in the loop changes state.index, so the loop ends only when this
                // call advances it.
                try {
                    var update = ReflectionCache.methods.get(184394216)
                    if (update == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val first = 36 - signOf(maxVolume)
                        val second = (ViewConfiguration.getWindowTouchSlop() shr 8) + 540
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val type = ReflectionCache.loadClass(first, second, (signOf(nanos) - 1).toChar()) as Class<*>
                        update = type.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, update)
                    }
                    (update as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Drops the four mask characters; for example, a 10-character array yields a
            // 6-character string.
            return String(chars, 4, chars.size - 4)
        }

        // Builds the name of a reflectively called method from the name table
        private fun methodName(start: Int, offset: Short, count: Byte): String {
            var value = start + 118
            // With count 0 the size is 1, so the name is one character whose code is start + 118.
            val size = count * 3 + 1
            val table = METHOD_NAME_TABLE
            // tableIndex is incremented before it is read, so the first table entry used sits at
            // index 4 - 2 * offset.
            var tableIndex = 3 - offset * 2
            val bytes = ByteArray(size)
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                i++
                tableIndex++
                if (i == size) {
                    // Masking with 0xff maps each byte to a character from 0 to 255 instead of a
                    // sign-extended value.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value -= table[tableIndex]
            }
        }
    }
}
