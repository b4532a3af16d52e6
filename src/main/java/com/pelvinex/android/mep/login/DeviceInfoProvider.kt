/*
 * Supplies app and device details through AppInfoData: the title from resources, the model and OS
 * release from Build, build metadata from EnvConfig, the debug flag from the feature-flag check,
 * and session values from the AppContainer singleton. getVersion looks up a class and method by
 * names that decodeString produces, calls that method on the PackageManager for this package, then
 * reads two public fields of the result into a format string that decodeString also produces.
 * decodeString and decodeBytes share the companion's mutable state (keyBytes, keySeed, keyChars,
 * xorKey and two input-mode flags). Each reflected method is cached in ReflectionCache.methodCache
 * under a fixed int key, so it is resolved only on first use.
 */
package com.pelvinex.android.mep.login

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth.AppInfoData
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.EnvConfig
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.nio.charset.Charset

class DeviceInfoProvider(context: Context) : ContextWrapper(context), AppInfoData {
    override fun getTitle(): String {
        return getString(R.string.app_name)
    }

    override fun getVersion(): String? {
        val manager = packageManager
        val ownPackage = packageName
        // The package info is looked up reflectively; a missing package yields null.
        val packageInfo: Any? = try {
            // The call receives this app's package name and a flags value of 0, and the spread
            // operator passes them positionally to the reflected method.
            val arguments = arrayOf<Any?>(ownPackage, 0)
            val className = arrayOfNulls<Any>(1)
            // Each decodeString call writes its result into the one-slot array, so the value is
            // read back from index 0 after the call returns.
            decodeString("", null, null, SystemClock.elapsedRealtime().compareTo(0L) + 126, className)
            val owner = Class.forName((className[0] as String).intern())
            val minVolume = AudioTrack.getMinVolume()
            val methodName = arrayOfNulls<Any>(1)
            decodeString(
                "", null, null,
                127 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                methodName
            )
            // The method is looked up with a String and a primitive int parameter, so the decoded
            // name must match a public method with exactly that signature on the resolved class.
            owner.getMethod(
                (methodName[0] as String).intern(),
                String::class.java,
                Int::class.javaPrimitiveType
            ).invoke(manager, *arguments)
        } catch (e: Throwable) {
            // Reflection wraps the target's exception in an InvocationTargetException, so its
            // cause is examined. Only NameNotFoundException becomes a null version; anything else
            // is rethrown unwrapped.
            val thrown = e.cause ?: e
            if (thrown is PackageManager.NameNotFoundException) {
                return null
            }
            throw thrown
        }
        val format = arrayOfNulls<Any>(1)
        decodeString("", null, null, 126 - MotionEvent.axisFromString(""), format)
        val string = (format[0] as String).intern()
        // The two slots become the format arguments in this order. Slot 0 holds any object, and
        // slot 1 holds an int boxed by getInt.
        val values = arrayOfNulls<Any>(2)
        val firstClassName = arrayOfNulls<Any>(1)
        decodeString("", null, null, TextUtils.getCapsMode("", 0, 0) + 127, firstClassName)
        val firstOwner = Class.forName((firstClassName[0] as String).intern())
        val firstFieldName = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - (ViewConfiguration.getScrollBarSize() shr 8), firstFieldName)
        // getField finds only public fields, including inherited ones, and get reads the value
        // from the object returned by the reflected call.
        values[0] = firstOwner.getField((firstFieldName[0] as String).intern()).get(packageInfo)
        val secondClassName = arrayOfNulls<Any>(1)
        decodeString("", null, null, TextUtils.lastIndexOf("", '0', 0) + 128, secondClassName)
        val secondOwner = Class.forName((secondClassName[0] as String).intern())
        val secondFieldName = arrayOfNulls<Any>(1)
        decodeString("", null, null, ExpandableListView.getPackedPositionChild(0L) + 128, secondFieldName)
        // getInt throws IllegalArgumentException if the field's type cannot widen to int.
        values[1] = secondOwner.getField((secondFieldName[0] as String).intern()).getInt(packageInfo)
        // String.format uses the default locale, so numeric conversions in the format can render
        // differently across devices.
        val string2 = String.format(
            string,
            *values
        )
        return string2
    }

    override fun getDeviceModel(): String {
        return Build.MODEL
    }

    override fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    override fun getEmail(): String? {
        // The contact lookup runs even when the flag below turns out false; it is not
        // short-circuited.
        val entryValue = findActiveEntryValue()
        // A blank value such as whitespace is treated the same as a missing contact.
        val value = if (entryValue.isNullOrBlank()) null else entryValue
        return if (AppContainer.getInstance().session.isMvisaEnabled()) value else null
    }

    /**
     * Returns the value of the first contact whose isPrimary is true. Later primary contacts are
     * ignored, and an empty list gives null.
     */
    private fun findActiveEntryValue(): String? {
        val appSettings = AppContainer.getInstance().appSettings
        for (contact in appSettings.getEmailContacts()) {
            if (contact.isPrimary()) {
                return contact.getContactValue()
            }
        }
        return null
    }

    override fun isDebug(): Boolean {
        return DeviceInfo2.isFeatureEnabled()
    }

    override fun getBranch(): String? {
        return EnvConfig.appBranch
    }

    override fun getGitHash(): String? {
        return EnvConfig.appGitHash
    }

    override fun getIssuerConfigGitHash(): String? {
        return EnvConfig.issuerHash
    }

    override fun getCorrelationId(): String {
        return AppContainer.getInstance().session.getCorrelationId()
    }

    companion object {
        var keyBytes: ByteArray? = null
        var keySeed = 0

        /**
         * Companion initialisers run in declaration order, so keyBytes and keySeed are set here
         * before the property initialisers below run.
         */
        init {
            initKeys()
        }

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keySeed = 141
        }

        private var useByteInput = true

        private var useCharInput = true

        private var keyChars: CharArray? = charArrayOf()

        /**
         * Used as the argument to a reflected int method, whose result is the shift subtracted
         * from every decoded char.
         */
        private var xorKey = 904479412

        // Decodes an obfuscated string and stores it in out[0].
        private fun decodeString(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val input = chars?.toCharArray()
            val bytes = encoded?.toByteArray(Charset.forName(""))
            val state = DecodeState6()
            // When keyChars is not null, each of its chars is passed through a reflected static
            // int-to-char method, and the mapped copy replaces it as the lookup table. The
            // original array is left unchanged.
            var table = keyChars
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = try {
                        // The cache is checked first. On a miss, the method is resolved and its
                        // name is built by decodeBytes before the method is stored under the same
                        // key.
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.resolveClass(
                                TextUtils.getOffsetAfter("", 0) + 36,
                                1569 - packedPosition.compareTo(0L),
                                (-16777216 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // The wrapped cause is thrown, so callers see the target method's own
                        // exception.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            val seedValue = xorKey
            val shift = try {
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        View.resolveSizeAndState(0, 0, 0) + 34,
                        KeyEvent.keyCodeFromString("") + 1783,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, seedValue) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both flags start true, which selects the byte branch. The int-array branch needs
            // both flags false, and the char branch needs only useByteInput false.
            if (!useByteInput) {
                if (!useCharInput) {
                    // Input is read back to front: with length 3, result[0] comes from codes[2]
                    // and result[2] from codes[0]. Each entry minus offset indexes the table, and
                    // the table char minus shift becomes the output char.
                    state.length = codes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // An entry smaller than offset, or past the table end, throws
                        // ArrayIndexOutOfBoundsException.
                        result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                        state.index++
                    }
                    out[0] = String(result)
                    return
                }
                state.length = input!!.size
                val result = CharArray(state.length)
                state.index = 0
                // Unlike the int-array branch, this loop has no increment. It ends only because
                // the reflected call on state advances state.index.
                while (state.index < state.length) {
                    // Char codes are reduced by offset before indexing, the same as in the
                    // int-array branch.
                    result[state.index] = (table!![input[state.length - 1 - state.index].code - offset].code - shift).toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                View.resolveSize(0, 0) + 35,
                                1852 - KeyEvent.getDeadChar(0, 0),
                                TextUtils.getOffsetAfter("", 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // In this branch offset is added, because bytes are signed. A byte of -5 with offset
            // 127 indexes table[122].
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            // Here too, progress depends on the reflected call on state advancing state.index.
            while (state.index < state.length) {
                result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                try {
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.resolveClass(
                            34 - TextUtils.lastIndexOf("", '0', 0),
                            View.MeasureSpec.getSize(0) + 1852,
                            (1 - zoomControlsTimeout.compareTo(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        // Builds a string from keyBytes and stores it in out[0].
        private fun decodeBytes(count: Byte, start: Short, base: Int, out: Array<Any?>) {
            // Produces count*4+1 bytes. The first is base*2+71, and each later byte is the
            // previous value minus the next keyBytes entry. For example, count 1 and start 0 give
            // 5 bytes, reading keyBytes[4] through keyBytes[7].
            var value = base * 2 + 71
            val size = count * 4 + 1
            val source = keyBytes
            // position is incremented before each read, so the first entry read is at 4 - start*4.
            var position = 3 - start * 4
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            if (source == null) {
                // When keyBytes is null, the starting value is lowered by last.
                value = -last + value
            }
            while (true) {
                // toByte keeps only the low 8 bits, so the running value can go past the byte
                // range without changing the stored result.
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                index++
                value = -source!![position] + value
            }
        }
    }
}
