/*
 * Builds the WebView that shows web content, sets it up and decodes its user-agent text at run
 * time. invoke is the entry point, taking a Context like any one-argument factory. It calls
 * createWebView, which turns on JavaScript, adds a client that aborts on TLS errors, adds a
 * JavaScript bridge and a debugging flag, then publishes the view into webViewState. The user
 * agent comes from decodeString, which maps stored chars through methods found by reflection and
 * kept in a shared method cache, then copies, mixes, rotates, reverses and shifts them. Companion
 * counters are shared static state stepped on each call, and the parity of rotorBase decides the
 * path taken in invoke.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import android.widget.LinearLayout
import androidx.compose.runtime.MutableState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicClasses
import java.lang.reflect.Method

/**
 * Implements Function1<Context, WebView>, so an instance can be passed wherever a view factory is
 * expected. pageClient serves both as the JavaScript bridge object and as the receiver of TLS
 * failures.
 */
internal class WebViewFactory(private val hostContext: Context, private val pageClient: AuthViewModel?, private val interfaceName: String, private val debugConfig: WebContentHost, private val webViewState: MutableState<WebView?>) : Function1<Context, WebView> {
    override fun invoke(context: Context): WebView {
        // On the first call rotorBase is 1, so i is 66, which is even, and the normal return path
        // runs. createWebView then moves rotorBase to (66 + 77) % 128 = 15, so the next call
        // computes 80, which is also even.
        val i = rotorBase + 65
        rotorIndex = i % 128
        val parity = i % 2
        if (parity != 0) {
            createWebView(context)
            throw NullPointerException()
        }
        return createWebView(context).also {
            val i3 = rotorBase + 23
            rotorIndex = i3 % 128
            i3 % 2
        }
    }

    /**
     * The context argument is not used. The view is always built on hostContext, which the caller
     * supplies once at construction.
     */
    fun createWebView(context: Context): WebView {
        return WebView(hostContext).apply browser@{
            // Both values are -1 (MATCH_PARENT), so the view fills its parent in both directions.
            layoutParams = LinearLayout.LayoutParams(-1, -1)
            // Any TLS error cancels the load and is reported to pageClient, as
            // SslAwareWebViewClient below shows.
            webViewClient = SslAwareWebViewClient(pageClient)
            settings.apply {
                javaScriptEnabled = true
                loadsImagesAutomatically = true

                // User agent comes from the encoded string table
                val userAgent = arrayOfNulls<Any>(1)
                // decodeString writes its result into slot 0 of the holder array. The cast on the
                // next line assumes that slot was filled with a String.
                decodeString("", false, intArrayOf(), userAgent)
                this.userAgentString = (userAgent[0] as String).intern()
            }

            // pageClient is nullable in the constructor but required here. A null value makes the
            // non-null assertion throw before the view is published.
            addJavascriptInterface(pageClient!!, interfaceName)

            webChromeClient = WebChromeClient()
            // Remote debugging is a process-wide WebView setting, so this call affects every
            // WebView in the app, not just this one.
            WebView.setWebContentsDebuggingEnabled(debugConfig.isDebuggingEnabled())

            // Stores the new view into the shared MutableState so other code can reach it. This
            // happens only after all settings above are applied.
            setWebViewValue(webViewState, this@browser)

            val i4 = rotorIndex + 77
            rotorBase = i4 % 128
            val i5 = i4 % 2
        }
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        var keyOffset = 5
        private var swapCounterA = 0
        private var swapCounterB = 1
        private var rotorIndex = 0
        private var rotorBase = 1
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * Produces a Latin-1 string of 1 - 4 * count bytes. Each byte is a running total that
         * starts at seed + 110 and adds keyBytes[start + 5], keyBytes[start + 6] and so on. A
         * count of 0 gives one byte and reads no key bytes. A positive count makes the array size
         * negative and throws.
         */
        @JvmStatic
        private fun decodeBytes(count: Short, seed: Short, start: Int, out: Array<Any?>) {
            val source = keyBytes
            var value = seed + 110
            val size = 1 - count * 4
            var position = start + 4
            val res = ByteArray(size)
            val lastIndex = size - 1
            var index: Int
            // With no key bytes, position is folded into the start value. Only a one-byte result
            // can then finish, because a longer one reaches the non-null assertion on source.
            if (source == null) {
                value += position
                index = 0
            } else {
                index = 0
            }

            // Each byte is the running sum of the key bytes
            while (true) {
                res[index] = value.toByte()
                position++
                if (index == lastIndex) {
                    out[0] = String(res, Charsets.ISO_8859_1)
                    return
                }
                val next = source!![position]
                index++
                value = next + value
            }
        }

        /**
         * Builds a string in six steps: map the stored chars, copy length chars from offset,
         * optionally mix them, rotate, reverse, then shift. params must hold at least four
         * entries: offset, length, shift and rotation.
         */
        @JvmStatic
        private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val encodedBytes: ByteArray? = if (encoded != null) { encoded.toByteArray(Charsets.ISO_8859_1) } else { null }
            val status = DecodeState2()
            // The slice offset to offset + length must lie inside the mapped char array, or
            // System.arraycopy throws.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            var source = encodedChars
            if (source != null) { // Map each stored char through a runtime-resolved method
                val size = source.size
                val charArray = CharArray(size)
                var index = 0
                while (index < size) {
                    val stored = source[index]
                    val mapped = try {
                        val args = arrayOf<Any?>(stored.code)
                        // The Method is looked up by a fixed integer key. On a miss it is resolved
                        // once through loadClass and a name from decodeBytes, then cached so later
                        // chars skip reflection.
                        var method: Any? = DynamicClasses.methodCache.get(423229220)
                        if (method == null) {
                            val cls = DynamicClasses.loadClass(ExpandableListView.getPackedPositionChild(0L) + 36, View.MeasureSpec.getMode(0) + 575, View.MeasureSpec.makeMeasureSpec(0, 0).toChar()) as Class<*>
                            val first = (keyOffset - 5).toByte()
                            val second = first
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second.toShort(), (second - 1).toByte().toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            DynamicClasses.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures from the invoked method. Rethrowing the cause
                        // surfaces that method's own exception rather than the wrapper.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    charArray[index] = mapped
                    index++
                    val counter = swapCounterB + 25
                    swapCounterA = counter % 128
                    counter % 2
                }
                source = charArray
            }

            var result = CharArray(length)
            System.arraycopy(source, offset, result, 0, length)
            if (encodedBytes != null) { // Combine each char with the previously decoded one
                val mixed = CharArray(length)
                status.index = 0
                var previous = '\u0000'
                while (status.index < length) {
                    // A byte equal to 1 selects one two-argument method; any other byte selects a
                    // second one. Both receive the current char and the previously produced char,
                    // so every output depends on the one before it.
                    if (encodedBytes[status.index].toInt() == 1) {
                        val position = status.index
                        val current = result[status.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method: Any? = DynamicClasses.methodCache.get(-1905454141)
                            if (method == null) {
                                val cls = DynamicClasses.loadClass(41 - ExpandableListView.getPackedPositionChild(0L), Color.argb(0, 0, 0, 0) + 463, ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                                val first = (keyOffset - 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(first.toShort(), (first.toInt() or 6).toByte().toShort(), -1, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                DynamicClasses.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mixed[position] = value
                    } else {
                        val position = status.index
                        val current = result[status.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method: Any? = DynamicClasses.methodCache.get(-1406121603)
                            if (method == null) {
                                val classId = (ViewConfiguration.getPressedStateDuration() shr 16) + 35
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val cls = DynamicClasses.loadClass(classId, 139 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), (ViewConfiguration.getTouchSlop() shr 8).toChar()) as Class<*>
                                val key = keyOffset
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes((key - 5).toByte().toShort(), key.toByte().toShort(), -1, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                DynamicClasses.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mixed[position] = value
                    }
                    // Carries the char just produced into the next position's call.
                    previous = mixed[status.index]

                    // Advances the position held in the status object
                    try {
                        // status.index is advanced only by this reflected call, which receives the
                        // status object twice. The loop relies on it to reach length.
                        val args = arrayOf<Any?>(status, status)
                        var method: Any? = DynamicClasses.methodCache.get(1119696765)
                        if (method == null) {
                            val cls = DynamicClasses.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36, 505 - (Process.myPid() shr 22), (Color.green(0) + 63367).toChar()) as Class<*>
                            val first = (keyOffset - 5).toByte()
                            val second = (first + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second.toShort(), (second - 3).toByte().toInt(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            DynamicClasses.methodCache.put(1119696765, method)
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
                result = mixed
            }

            // Rotates left by rotation. For example, "abcde" with rotation 2 gives split 3:
            // copy[0..2) goes to result[3..5) and copy[2..5) goes to result[0..3), giving "cdeab".
            // Rotation must not exceed length.
            if (rotation > 0) { // Rotate left by the given count
                val counter = swapCounterA + 65
                swapCounterB = counter % 128
                counter % 2
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }

            // Mirrors the array through a fresh buffer, so no char is overwritten before it is
            // read.
            if (reverse) {
                val reversed = CharArray(length) // Reverse
                status.index = 0
                val counter = swapCounterB + 125
                swapCounterA = counter % 128
                counter % 2
                while (status.index < length) {
                    reversed[status.index] = result[length - status.index - 1]
                    status.index = status.index + 1
                }
                result = reversed
            }

            // Subtracts params[2] from every char's code. For example, 'd' with a shift of 3
            // becomes 'a'.
            if (shift > 0) { // Shift chars down
                var index = 0
                while (true) {
                    status.index = index
                    if (status.index >= length) {
                        break
                    }
                    val counter = swapCounterA + 31
                    swapCounterB = counter % 128
                    counter % 2
                    result[status.index] = result[status.index] - params[2]
                    index = status.index + 1
                }
            }

            // Hands the finished string back through the caller's one-slot holder array.
            out[0] = String(result)
        }
    }

    /**
     * client may be null. In that case the error is not reported, but the load is still cancelled.
     */
    internal class SslAwareWebViewClient(private val client: AuthViewModel?) : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            client?.onSslPageLoadFailure(error)
            // Cancelling stops the page load instead of continuing over the failed TLS connection.
            handler?.cancel()
        }
    }
}
