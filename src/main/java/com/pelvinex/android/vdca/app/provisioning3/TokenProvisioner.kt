package com.pelvinex.android.vdca.app.provisioning3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.cardlist.ItemList
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.source.SessionProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.b
import java.lang.reflect.Method
import java.nio.charset.Charset
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokenProvisioner {

    class SetupRequestTask(
        private val owner: TokenProvisioner,
        private val request: ItemList
    ) {

        suspend fun launchRequest(scope: CoroutineScope) {
            val tag = decode("", null, null, 127 - (ViewConfiguration.getWindowTouchSlop() shr 8)).intern()
            val type = owner.provisionType
            val provisionName = ProvisioningHelper.provisionName(type)
            EventTracker.logPageEvent(tag, provisionName)

            withContext(Dispatchers.Main) {
                val card = owner.card
                owner.handleTokenRequest(card, request)
            }
        }

        companion object {
            private val keyBytes: ByteArray? = byteArrayOf()
            private val useBytes = true
            private val useChars = true
            private val seed = 904479428
            private val table: CharArray? = charArrayOf()

            // Rebuilds a string from the lookup table; the decoding methods are resolved by reflection and cached.
            private fun decode(text: String?, codes: IntArray?, encoded: String?, offset: Int): String {
                val chars = encoded?.toCharArray()
                val bytes = text?.toByteArray(Charset.forName(""))
                val state = DecodeState6()
                var lookup = table
                if (lookup != null) {
                    val length = lookup.size
                    val mapped = CharArray(length)
                    var index = 0
                    while (index < length) {
                        val ch = lookup[index]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(759987564)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val holder = ReflectionCache.loadClass(
                                    ViewConfiguration.getGlobalActionKeyTimeout().sign + 35,
                                    1569 - MotionEvent.axisFromString(""),
                                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                                ) as Class<*>
                                val first = (-keyBytes!![1]).toByte()
                                val second = (first + 1).toByte()
                                method = holder.getMethod(
                                    methodName(first.toShort(), second.toInt(), second),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(759987564, method)
                            }
                            (method as Method).invoke(null, ch.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        index++
                    }
                    lookup = mapped
                }
                val transformed = try {
                    var method = ReflectionCache.methodCache.get(-395127224)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            34 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            TextUtils.getOffsetAfter("", 0) + 1783,
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, seed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                if (useBytes) {
                    val data = bytes!!
                    state.length = data.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        out[state.index] = (lookup!![data[state.length - 1 - state.index] + offset].code - transformed).toChar()
                        try {
                            var method = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    Color.green(0) + 35,
                                    1853 - SystemClock.elapsedRealtime().sign,
                                    Color.blue(0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(out)
                }
                if (useChars) {
                    val data = chars!!
                    state.length = data.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        out[state.index] = (lookup!![data[state.length - 1 - state.index].code - offset].code - transformed).toChar()
                        try {
                            var method = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    35 - TextUtils.getOffsetAfter("", 0),
                                    1851 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(out)
                }
                var next = 0
                val values = codes!!
                state.length = values.size
                val out = CharArray(state.length)
                while (true) {
                    state.index = next
                    if (state.index >= state.length) {
                        break
                    }
                    out[state.index] = (lookup!![values[state.length - 1 - state.index] - offset].code - transformed).toChar()
                    next = state.index + 1
                }
                return String(out)
            }

            // Builds a method name from the key bytes.
            private fun methodName(start: Short, base: Int, count: Byte): String {
                var position = start + 4
                val size = 1 - count * 4
                val data = keyBytes
                var value = 71 - base * 2
                val out = ByteArray(size)
                var index = -1
                val last = size - 1
                if (data == null) {
                    value += -last
                    index = -1
                }
                while (true) {
                    index++
                    position++
                    out[index] = value.toByte()
                    if (index == last) {
                        // each byte becomes one char with a zero high byte
                        return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    }
                    value += -data!![position]
                }
            }
        }

    }

    class UnsupportedWalletTask(
        private val presenter: SessionProvisionSource
    ) {

        suspend fun launchOnScope(scope: CoroutineScope) {
            presenter.cardInfo().publish(ErrorMapper.mapError(b.TLCMUnsupportedWallet))
        }

    }

    class NetworkFailureTask(private val presenter: SessionProvisionSource) {

        suspend fun launchOnScope(scope: CoroutineScope) {
            presenter.cardInfo().publish(ErrorMapper.mapError(b.NetworkFailure))
        }

    }

}
