/*
 * Handles navigation and load events for the WebView in LegalFragment. Each callback checks
 * fragment.isAdded before touching fragment.binding(), so the views are changed only while the
 * fragment is added. handleUrl shows the progress bar on each navigation, checks the URL against
 * two markers from decodeString and returns false on every path. onPageFinished, main-frame errors
 * and SSL errors hide the bar and reveal the WebView. The companion repeats LegalFragment's
 * decodeString scheme with its own key values and its own decodeName.
 */
package com.pelvinex.android.vdca.app.rx

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.net.http.SslError
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * The fragment is held for its binding and its isAdded state.
 */
class LegalWebViewClient(private val fragment: LegalFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(web: WebView, req: WebResourceRequest): Boolean {
        // Both overloads route to handleUrl, so the newer request-based callback and the older
        // string callback behave the same.
        return handleUrl(web, req.url.toString())
    }

    override fun shouldOverrideUrlLoading(web: WebView, url: String): Boolean {
        return handleUrl(web, url)
    }

    private fun handleUrl(web: WebView, url: String): Boolean {

        // The progress bar is shown even for an empty URL; onPageFinished or an error callback
        // hides it again.
        if (fragment.isAdded) {

            // Show progress bar
            fragment.binding().progressBar.visibility = View.VISIBLE

            // An empty URL skips both marker checks.
            if (url.isNotEmpty()) {

                // Only URLs containing the first marker are handled here
                if (!url.contains(
                        decodeString(
                            "", (57378 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            -1 - Process.getGidForName(""), "\u0000\u0000\u0000\u0000", ""
                        ).intern()
                    )
                ) {
                    // Returning false lets the WebView load the URL itself.
                    return false
                }

                // Only when the second marker does not appear anywhere in the URL is the URL
                // loaded explicitly through web.loadUrl; the method still returns false
                // afterwards.
                if (url.lastIndexOf(
                        decodeString(
                            "", View.resolveSize(0, 0).toChar(),
                            ViewConfiguration.getKeyRepeatDelay() shr 16, "\u0000\u0000\u0000\u0000", ""
                        ).intern()
                    ) == -1
                ) {
                    web.loadUrl("" + url)
                }
            }
        }

        // Return false by default
        return false
    }

    /**
     * Runs after each page load completes; it hides the bar shown in handleUrl and makes the
     * WebView visible.
     */
    override fun onPageFinished(web: WebView, url: String) {

        if (fragment.isAdded) {

            // Hide progress bar
            fragment.binding().progressBar.visibility = View.GONE

            // Display web view
            fragment.binding().webView.visibility = View.VISIBLE
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

        // Cancelling first refuses the load even when the fragment is no longer added, so the page
        // never proceeds past the certificate error.
        handler.cancel()

        // The dialog is shown only when nothing had loaded yet or when the error is for the page
        // itself, so errors on other resources do not raise it.
        if (fragment.isAdded) {

            // Show the error when nothing was loaded yet or the failing URL is the page itself
            if (view.originalUrl.isNullOrEmpty() || view.originalUrl == error.url) {

                // Hide progress bar
                fragment.binding().progressBar.visibility = View.GONE

                // Display web view
                fragment.binding().webView.visibility = View.VISIBLE

                // Display error
                val builder =
                        AlertDialog.Builder(fragment.context!!).setMessage(R.string.mep_technical_error_message).setPositiveButton(R.string.mep_common_bt_ok, null)
                // The OK button has a null listener, so pressing it only dismisses the dialog.
                builder.show()
            }
        }
    }

    override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
    ) {

        // The default handling runs for every request, including those from detached fragments.
        super.onReceivedError(view, request, error)

        // Failed subresources leave the page loading; only a main-page failure ends it.
        if (fragment.isAdded && request.isForMainFrame) {

            // Hide progress bar
            fragment.binding().progressBar.visibility = View.GONE

            // Display web view
            fragment.binding().webView.visibility = View.VISIBLE
        }
    }

    companion object {

        private var keyBytes: ByteArray? = null
        private var keyLength: Int = 0
        private var keyChar: Char = 0.toChar()
        private var keyLong: Long = 0L
        private var keyInt: Int = 0

        init {
            keyBytes = byteArrayOf()
            // keyLength is set here but none of the shown helpers read it.
            keyLength = 54
            initKeys()
        }

        /**
         * The three values enter the final XOR in decodeString, each combined with the same 64-bit
         * constant used in LegalFragment.
         */
        private fun initKeys() {

            keyLong = 5467871839742809528L

            keyInt = 658855074

            keyChar = '\u55b8'
        }

        // Decodes a protected string; the per-character steps are resolved reflectively and cached
        private fun decodeString(seed: String, mask: Char, offset: Int, table: String, data: String): String {
            val input = data.toCharArray()
            val tableChars = table.toCharArray()
            val seedChars = seed.toCharArray()
            val state = DecodeState7()
            val seedCopy = CharArray(seedChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // An offset greater than 65535 wraps, because only its low 16 bits are added to the
            // third table char.
            seedCopy[0] = (seedCopy[0].code xor mask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + offset.toChar().code).toChar()
            val output = CharArray(input.size)
            state.index = 0
            while (state.index < input.size) {
                val first = try {
                    // Shares cache keys with LegalFragment, so whichever class resolves a step
                    // first stores the Method that the other then reuses.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            Color.rgb(0, 0, 0) + 16777251,
                            539 - TextUtils.indexOf("", '0', 0),
                            (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0), Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so that callers see the target's own
                    // exception.
                    throw e.cause ?: e
                }
                val second = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionType(0L) + 35,
                            1853 - (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // For inputs of four or more chars, the seed needs at least four chars, because
                // the index cycles through 0..3.
                val product = seedCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[first]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionGroup(0L),
                            1008 - TextUtils.indexOf("", '0'),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(1, 0, 0), Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val nextProduct = seedCopy[second].code * 32718
                val nextChar = tableCopy[first]
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0') + 35,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 69,
                            (54458 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, nextProduct, nextChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both arrays are updated in place, so the next char's steps read the mixed
                // values.
                tableCopy[second] = mixed
                seedCopy[second] = state.value
                // The truncations keep only the low 16 bits of the combined key terms, which are
                // then XORed with the input char and the updated seed char.
                output[state.index] = ((input[state.index].code xor seedCopy[second].code).toLong() xor
                        (keyLong xor 0x4be1c877dd3b55b8L) xor
                        (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(output)
        }

        /**
         * length is 1 - size * 3, so the size 0 in the call at 570 gives one byte, and the loop
         * returns on its first pass without reading keyBytes. position starts at 3 - start * 2,
         * and value starts at 98 - base, or at position - length when keyBytes is null.
         */
        private fun decodeName(base: Short, start: Int, size: Int): String {
            var position = 3 - start * 2
            val source = keyBytes
            val length = 1 - size * 3
            var value = 98 - base
            val bytes = ByteArray(length)
            if (source == null) {
                value = position - length
            }
            var index = 0
            while (true) {
                position++
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == length) {
                    // Each byte becomes a char with a zero high byte
                    return String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // For longer names each further byte is the previous value minus the keyBytes
                // entry at the advancing position.
                value -= source!![position]
                index = next
            }
        }
    }
}
