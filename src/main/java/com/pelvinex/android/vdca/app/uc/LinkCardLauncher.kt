/*
 * Launches the link-card options screen for a mini-app push-provisioning configuration, and
 * reports an error result for any other configuration. configure checks the configuration type,
 * builds an intent through LinkCardOptionsActivity and calls AnalyticsLauncher, then hands the
 * intent to the ProvisionResultHandler. Failures in that path are reported through onResult.
 * Before logging, decryptString writes a message into a one-element array, resolving its helper
 * steps through reflected methods that ReflectionCache caches. Companion counters are shared by
 * every instance and are stepped on each call, modulo 128.
 */
package com.pelvinex.android.vdca.app.uc

import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics11.AnalyticsLauncher
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provision2.ProvisionConfigHandler
import com.pelvinex.android.vdca.app.provision2.ProvisionResultHandler
import com.pelvinex.pushprovisioning.linkoptions.view.LinkCardOptionsActivity
import com.pelvinex.pushprovisioning.model.ProvisionError as ProvisioningErrorCode
import com.pelvinex.pushprovisioning.model.PushProvisionBaseConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionMiniAppConfiguration
import java.lang.reflect.Method

/**
 * Implements ProvisionConfigHandler by routing a configuration to the given handler. Apart from
 * flow, it keeps only the shared companion state.
 */
class LinkCardLauncher(flow: ProvisionResultHandler) : ProvisionConfigHandler {
    val flow: ProvisionResultHandler = flow
        get() {
            val i = nextState + 125
            var i1 = i % 128
            frameIndex = i1
            val handler: ProvisionResultHandler
            if (i % 2 != 0) {
                handler = field
                val quotient = 46 / 0
            } else {
                handler = field
            }
            i1 += 33
            nextState = i1 % 128
            return handler
        }

    /**
     * A mini-app configuration leads to handleIntent. If any step inside the try throws, the
     * result is LINK_CARD_UI_FLOW_ERROR instead. Any other configuration gets
     * INVALID_REQUEST_CONFIG_ERROR.
     */
    override fun configure(context: Context, configuration: PushProvisionBaseConfiguration) {
        val i = nextState + 23
        frameIndex = i % 128
        // decryptString returns its text through this one-slot array. The cast to String below
        // relies on res[0] having been set.
        val result = arrayOfNulls<Any>(1)
        decryptString(
            "", (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
            ViewConfiguration.getPressedStateDuration() shr 16, "", "", result
        )
        HttpLogger.log((result[0] as String).intern())
        if (isMiniAppConfig(configuration)) {
            val i3 = nextState + 7
            frameIndex = i3 % 128
            // Either value of branch leads to the same intent construction and analytics call, so
            // only the counters depend on the parity of i3.
            val branch = if (i3 % 2 != 0) 79 else 39
            try {
                val intent: Intent
                if (branch != 39) {
                    // The cast cannot fail here, because isMiniAppConfig has already passed an
                    // is-check on the same object.
                    intent = LinkCardOptionsActivity.createIntentForMiniAppFlow(
                        context,
                        configuration as PushProvisionMiniAppConfiguration
                    )
                    AnalyticsLauncher.launch()
                } else {
                    intent = LinkCardOptionsActivity.createIntentForMiniAppFlow(
                        context,
                        configuration as PushProvisionMiniAppConfiguration
                    )
                    AnalyticsLauncher.launch()
                }
                // handleIntent runs inside the try, so an exception it throws is also reported as
                // LINK_CARD_UI_FLOW_ERROR.
                flow.handleIntent(intent)
                return
            } catch (e: Exception) {
                flow.onResult(ProvisioningErrorCode.LINK_CARD_UI_FLOW_ERROR)
                return
            }
        }
        flow.onResult(ProvisioningErrorCode.INVALID_REQUEST_CONFIG_ERROR)
    }

    /**
     * Returns true as soon as the type check passes. On a mismatch it logs a decoded message
     * before returning false.
     */
    private fun isMiniAppConfig(configuration: PushProvisionBaseConfiguration): Boolean {
        if (configuration is PushProvisionMiniAppConfiguration) {
            val i = nextState + 21
            frameIndex = i % 128
            return true
        }
        val result = arrayOfNulls<Any>(1)
        decryptString(
            "", View.MeasureSpec.getMode(0).toChar(),
            2021695825 - AndroidCharacter.getMirror('0').code, "", "", result
        )
        HttpLogger.log((result[0] as String).intern())
        val i1 = nextState + 75
        frameIndex = i1 % 128
        return false
    }

    companion object {
        /**
         * Byte table read by methodName while it builds reflective method names. It starts null
         * and is replaced by initKeys.
         */
        @JvmField
        var HmacSHA1: ByteArray? = null
        const val offset = 81

        /**
         * Companion initializers run in textual order, so this block runs after HmacSHA1 is set to
         * null. HmacSHA1 therefore holds initKeys' array before any method can use it.
         */
        init {
            initKeys()
        }

        /**
         * stateA and stateB are stepped by decryptString, while frameIndex and nextState are
         * stepped by the instance methods. Each value is rebuilt with % 128 from non-negative
         * sums, so it stays within 0..127.
         */
        private var stateB = 0
        private var stateA = 1
        private var frameIndex = 0
        private var nextState = 1
        /**
         * These three values are each XORed with the same 64-bit constant inside decryptString to
         * form the masks applied to every output character.
         */
        private var keyMask: Long = -8666164913463284793L
        private var keyInt: Int = -583313992
        private var keyChar: Char = '\u55b8'

        // Decodes an obfuscated string into res[0]; the cipher steps are resolved through reflection.
        private fun decryptString(
            str: String?, key: Char, w: Int,
            c0: String?, f1: String?, res: Array<Any?>
        ) {
            // With stateA at its initial 1, i1 is 42, which is even, so data is taken from f1.
            val i1 = stateA + 41
            stateB = i1 % 128
            val data: CharArray?
            if (i1 % 2 == 0) {
                data = f1?.toCharArray()
            } else {
                val quotient = 22 / 0
                data = f1?.toCharArray()
            }
            val buf: CharArray? = c0?.toCharArray()
            val source: CharArray?
            if (str != null) {
                val i2 = stateA + 19
                stateB = i2 % 128
                source = str.toCharArray()
            } else {
                source = null
            }
            val state = DecodeState()
            // str, c0 and f1 must be non-null, because the !! operators on source, buf and data
            // throw NullPointerException otherwise.
            val len = source!!.size
            val res2 = CharArray(len)
            val len2 = buf!!.size
            val buf2 = CharArray(len2)
            // Working copies are made here, so the loop's in-place writes to res2 and buf2 never
            // touch the caller's strings.
            System.arraycopy(source, 0, res2, 0, len)
            System.arraycopy(buf, 0, buf2, 0, len2)
            // Only the first character of the source copy is keyed, and only the third character
            // of the table copy is shifted by w, before the loop starts.
            res2[0] = (res2[0].code xor key.code).toChar()
            buf2[2] = (buf2[2].code + w).toChar()
            val len3 = data!!.size
            val keyArray = CharArray(len3)
            state.index = 0
            val i2 = stateB + 93
            stateA = i2 % 128
            // The loop runs once per character of data, so the output string is as long as f1.
            while (state.index < len3) {
                val tableIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    // The method is looked up by a fixed cache key. On the first miss its class
                    // and name are resolved and the method is stored, so later iterations and
                    // calls skip the reflective lookup.
                    var method: Any? = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            MotionEvent.axisFromString("") + 36,
                            (Process.myTid() shr 22) + 540, KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        val b: Byte = 0
                        val b1 = (b + 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        methodName(b.toShort(), b1.toShort(), (b1 - 1).toByte(), nameHolder)
                        method = cls.getMethod(nameHolder[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    tableIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val keyIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TextUtils.getCapsMode("", 0, 0),
                            TextUtils.indexOf("", "", 0, 0) + 1852, (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    keyIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // index % 4 means only the first four characters of res2 feed this product.
                val mixed = res2[state.index % 4].code * 32718
                val tableChar = buf2[tableIndex]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = tableChar.code
                    args[1] = mixed
                    args[0] = state
                    var method: Any? = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 35,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1009,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val b: Byte = 0
                        val b1: Byte = b
                        val nameHolder = arrayOfNulls<Any>(1)
                        methodName(b.toShort(), b1.toShort(), b1, nameHolder)
                        method = cls.getMethod(
                            nameHolder[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val mixed2 = res2[keyIndex].code * 32718
                val tableChar2 = buf2[tableIndex]
                val charValue: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = tableChar2.code
                    args[0] = mixed2
                    var method: Any? = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarSize() shr 8) + 34,
                            TextUtils.lastIndexOf("", '0') + 70, (View.getDefaultSize(0, 0) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Writing back into buf2 and res2 at keyIndex lets later iterations see the
                // updated table and source values.
                buf2[keyIndex] = charValue
                res2[keyIndex] = state.current
                val index = state.index
                // The output character combines data[index], res2[keyIndex] and three masks. The
                // keyInt and keyChar masks are narrowed to Int and Char first, and the final value
                // is truncated to a Char, so only its low 16 bits survive.
                val l = data[state.index].code.toLong() xor res2[keyIndex].code.toLong() xor
                        (keyMask xor 0x4be1c877dd3b55b8L)
                keyArray[index] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor l xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            // The decoded text is returned through the caller's array, not as a return value.
            res[0] = String(keyArray)
        }

        // Builds a reflective method name from the HmacSHA1 byte table into arr[0].
        private fun methodName(s: Short, n: Short, n2: Byte, arr: Array<Any?>) {
            // size is n2 * 4 + 1. For example, with n2 = 0 the size is 1, so the loop stores key
            // once and returns before reading the table.
            var key = n + 97
            var addKey = 4 - s * 4
            val table = HmacSHA1
            val size = n2 * 4 + 1
            val decoded = ByteArray(size)
            var i: Int
            // When the table is null, the start value is replaced by addKey + size and the read
            // position is advanced by one.
            if (table == null) {
                key = addKey + size
                addKey++
                i = 0
            } else {
                i = 0
            }
            while (true) {
                val next = i + 1
                // Each stored byte is the running Int sum narrowed to a byte. The next value adds
                // table[addKey] to the previous key.
                decoded[i] = key.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has size
                    // characters.
                    arr[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val b1 = table!![addKey]
                addKey++
                i = next
                key = b1 + key
            }
        }

        @JvmStatic
        internal fun initKeys() {
            // Sets HmacSHA1 to an empty array. It is called from the companion init block.
            HmacSHA1 = byteArrayOf()
        }
    }
}
