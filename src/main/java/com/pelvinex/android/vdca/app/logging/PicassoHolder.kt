/*
 * Builds one shared Picasso that downloads images through an OkHttp client made from a cache and
 * logging configuration, and logs failed downloads. Initializers run top to bottom when the object
 * is first used. The init block sets decodeKey, debugEnabled feeds isSSL, cacheConfig feeds the
 * OkHttp client, and that client feeds Picasso. Moving any of these above what it reads would make
 * it see a default such as zero or false. The cache path comes from a private decode routine that
 * maps characters through methods found by reflection.
 */
package com.pelvinex.android.vdca.app.logging

import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.codec.CodecCursor
import com.pelvinex.android.vdca.app.http.NetworkClients
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import okhttp3.OkHttpClient
import java.lang.reflect.Method

object PicassoHolder {
    // Byte table read by decodeMethodName
    @JvmField
    val nameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val nameSeed: Int = 18

    private var decodeKey: Long = 0

    /**
     * This must stay above cacheConfig, because decode reads decodeKey, which stays 0 until this
     * runs.
     */
    init {
        initDecodeKey()
    }

    private val TAG: String = PicassoHolder::class.java.name

    /**
     * When the environment is overridden, cacheConfig turns SSL off.
     */
    @JvmField
    var debugEnabled: Boolean = DeviceInfo2.isEnvironmentOverridden()

    /**
     * The cache sits under the context's cache directory with a 15L * 1024 * 1024 = 15,728,640
     * byte cap, and HTTP logging follows the non-production flag.
     */
    @JvmField
    var cacheConfig = HttpConfiguration(
            isSSL = !debugEnabled,
            enableHttpLogging = DeviceInfo2.isNonProdEnvironment(),

            cacheDir = AppInitializer.getContext().cacheDir.path,

            cachePath = decode("", 5981 - (ViewConfiguration.getEdgeSlop() shr 16)).intern(),
            cacheMaxSize = 15L * 1024 * 1024
    )

    /**
     * The client is built once from cacheConfig, and Picasso downloads through it, so image
     * requests share its settings and cache.
     */
    private val okHttpClient: OkHttpClient = NetworkClients.createBaseClient(cacheConfig)

    /**
     * Failures are only logged at debug level, and Picasso's own logging is off.
     */
    private val picasso: Picasso = Picasso.Builder(AppInitializer.getContext())
                .loggingEnabled(false)
            .downloader(OkHttp3Downloader(okHttpClient))
            .listener(Picasso.Listener { picasso, uri, exception ->
                DebugLog.printDebug(TAG, "Failed to download the image reason :: $exception")
            })
                .build()

    /**
     * @return Picasso instance
     */
    fun getPicasso(): Picasso = picasso

    // Decodes a string through the reflectively loaded char codec
    private fun decode(text: String, seed: Int): String {
        // Decoding takes two passes. The first maps each char code through the reflective codec
        // and xors it with a key derived from decodeKey, storing longs. The second narrows each
        // long to Int and then Char, so only its low 16 bits reach the result.
        val chars = text.toCharArray()
        val cursor = CodecCursor()
        cursor.seed = seed
        val length = chars.size
        val values = LongArray(length)
        cursor.index = 0
        // Neither loop changes cursor.index itself; only the step call at the end of each pass
        // moves it.
        while (cursor.index < chars.size) {
            val index = cursor.index
            val ch = chars[cursor.index]
            val decoded = try {
                // The method is resolved once and cached under 459106349. It takes the char code
                // and the cursor passed twice.
                var method = ReflectionCache.methodCache.get(459106349)
                if (method == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val codecClass = ReflectionCache.loadClass(
                            34 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            ExpandableListView.getPackedPositionChild(0L) + 1290,
                            (61007 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                    ) as Class<*>
                    method = codecClass.getMethod(
                            decodeMethodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                    )
                    ReflectionCache.methodCache.put(459106349, method)
                }
                (method as Method).invoke(null, ch.code, cursor, cursor) as Long
            } catch (e: Throwable) {
                // Rethrowing the cause lets the codec's own exception propagate instead of the
                // reflection wrapper.
                throw e.cause ?: e
            }
            values[index] = decoded xor (decodeKey xor 0x8cdfb8acae1b65aL)
            try {
                // Both loops use the step cached under 1192222371, so the first loop stores it and
                // the second reuses it.
                var step = ReflectionCache.methodCache.get(1192222371)
                if (step == null) {
                    step = (ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1887,
                            TextUtils.indexOf("", "").toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, step)
                }
                (step as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        val result = CharArray(length)
        cursor.index = 0
        while (cursor.index < chars.size) {
            result[cursor.index] = values[cursor.index].toInt().toChar()
            try {
                var step = ReflectionCache.methodCache.get(1192222371)
                if (step == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    step = (ReflectionCache.loadClass(
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                            Color.argb(0, 0, 0, 0) + 1887,
                            KeyEvent.keyCodeFromString("").toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, step)
                }
                (step as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(result)
    }

    internal fun initDecodeKey() {
        decodeKey = 5887748402825730416L
    }

    /**
     * Length is 1 - second * 4, so with second 0 the loop writes the single byte 114 - first * 3
     * and returns before reading nameBytes.
     */
    private fun decodeMethodName(first: Short, second: Byte, third: Byte): String {
        val length = 1 - second * 4
        var readIndex = 3 - third * 3
        var value = 114 - first * 3
        val table = nameBytes
        val bytes = ByteArray(length)
        var i = 0
        // Without a table the start value is negated and offset by the read position; for the
        // all-zero call that is 3 - 114 = -111.
        if (table == null) {
            value = -value + readIndex
        }

        while (true) {
            readIndex++
            bytes[i] = value.toByte()

            if (++i == length) {
                return String(bytes, Charsets.ISO_8859_1)
            }

            value = -table!![readIndex] + value
        }
    }

}
