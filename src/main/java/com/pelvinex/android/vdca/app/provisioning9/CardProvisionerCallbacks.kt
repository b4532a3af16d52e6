package com.pelvinex.android.vdca.app.provisioning9

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.pelvinex.android.vdca.app.provisioning9.WalletIdResult.WalletIdError
import com.pelvinex.android.vdca.app.provisioning9.WalletIdResult.WalletIdValue
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class CardProvisionerCallbacks {

    class WalletIdListener internal constructor(
        private val continuation: Continuation<String?>,
        private val tokenRef: Ref.ObjectRef<String?>
    ) : TokenStatusListener {

        override fun onStatusChanged(result: WalletIdResult) {
            if (result is WalletIdError) {
                continuation.resume(null)
            } else {
                tokenRef.element = (result as? WalletIdValue)?.value
                continuation.resume(tokenRef.element)
            }
        }
    }

    class TokenListListener internal constructor(
        private val continuation: Continuation<VPToken>,
        private val provisioner: CardProvisioner
    ) : TokenListCallback {

        override fun onFailure() {
            continuation.resume(
                VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision)
            )
        }

        override fun onTokensLoaded(tokens: List<TokenInfo>) {
            val params = intArrayOf()
            val decoded = arrayOfNulls<Any>(1)
            decode("", true, params, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            if (tokens.isEmpty()) {
                continuation.resume(
                    VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision)
                )
                return
            }
            for (token in tokens) {
                if (provisioner.matchesToken(token)) {
                    HttpLogger.log("Google Pay : " + token + " already Provisioned")
                    continuation.resume(provisioner.toVpToken(token))
                    return
                }
            }
            continuation.resume(
                VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision)
            )
        }

        companion object {
            @JvmField
            val keyBytes: ByteArray = byteArrayOf()
            const val KEY_OFFSET: Int = 47
            private var branchState = 0
            private var branchSeed = 1
            private val encodedChars: CharArray = charArrayOf()

            // Decodes an obfuscated string into out[0]; params holds start, length, shift and rotation.
            private fun decode(input: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
                var bytes: ByteArray? = null
                if (input != null) {
                    val step = branchSeed + 9
                    branchState = step % 128
                    if (step % 2 != 0) {
                        input.toByteArray(Charsets.ISO_8859_1)
                        throw NullPointerException()
                    }
                    bytes = input.toByteArray(Charsets.ISO_8859_1)
                }
                val state = DecodeState2()
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var chars = encodedChars
                val charStep = branchState + 93
                branchSeed = charStep % 128
                val mapped = CharArray(chars.size)
                for (i in chars.indices) {
                    val step = branchState + 35
                    branchSeed = step % 128
                    val c = chars[i]
                    val charValue = try {
                        var method = ReflectionCache.cache[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                Process.getGidForName("") + 36,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 575,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            methodName(first.toInt(), second, second, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[423229220] = method
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = charValue
                }
                chars = mapped
                var result = CharArray(length)
                System.arraycopy(chars, start, result, 0, length)
                if (bytes != null) {
                    val step = branchState + 21
                    branchSeed = step % 128
                    val decoded = CharArray(length)
                    var previous: Char
                    if (step % 2 == 0) {
                        state.position = 1
                        previous = '\u0001'
                    } else {
                        state.position = 0
                        previous = '\u0000'
                    }
                    while (state.position < length) {
                        if (bytes[state.position].toInt() != 1) {
                            val position = state.position
                            val current = result[state.position]
                            val charValue = try {
                                var method = ReflectionCache.cache[-1406121603]
                                if (method == null) {
                                    val threadTime = SystemClock.currentThreadTimeMillis()
                                    val owner = ReflectionCache.resolveClass(
                                        36 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                        138 - TextUtils.getOffsetAfter("", 0),
                                        ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                                    ) as Class<*>
                                    val first = (KEY_OFFSET and 0x15).toByte()
                                    val second = (first - 5).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    methodName(first.toInt(), second, second, nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.cache[-1406121603] = method
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[position] = charValue
                        } else {
                            val position = state.position
                            val current = result[state.position]
                            val charValue = try {
                                var method = ReflectionCache.cache[-1905454141]
                                if (method == null) {
                                    val owner = ReflectionCache.resolveClass(
                                        42 - (KeyEvent.getMaxKeyCode() shr 16),
                                        463 - Drawable.resolveOpacity(0, 0),
                                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                                    ) as Class<*>
                                    val first = keyBytes[1]
                                    val second: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    methodName(first.toInt(), second, second, nameOut)
                                    method = owner.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.cache[-1905454141] = method
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[position] = charValue
                        }
                        previous = decoded[state.position]
                        // Advances the decode state
                        try {
                            var method = ReflectionCache.cache[1119696765]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                    505 - (Process.myTid() shr 22),
                                    (63367 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                                ) as Class<*>
                                val first = (KEY_OFFSET and 2).toByte()
                                val second = (first - 2).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                methodName(first.toInt(), second, second, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache[1119696765] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result = decoded
                }
                var index = 0
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, result, split, rotation)
                    System.arraycopy(copy, rotation, result, 0, split)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    while (true) {
                        state.position = index
                        if (state.position >= length) {
                            break
                        }
                        val step = branchSeed + 85
                        branchState = step % 128
                        if (step % 2 != 0) {
                            reversed[state.position] = result[length / state.position]
                            index = state.position
                            continue
                        }
                        reversed[state.position] = result[length - state.position - 1]
                        index = state.position + 1
                    }
                    result = reversed
                }
                if (shift > 0) {
                    var i = 0
                    while (true) {
                        state.position = i
                        if (state.position >= length) {
                            break
                        }
                        result[state.position] = (result[state.position].code - params[2]).toChar()
                        i = state.position + 1
                    }
                }
                out[0] = String(result)
            }

            // Builds a reflected method name from keyBytes into out[0].
            private fun methodName(seed: Int, halfLength: Byte, offset: Byte, out: Array<Any?>) {
                val bytes = keyBytes
                var index = 3 - offset * 4
                val size = halfLength * 2 + 1
                var value = seed + 110
                val nameBytes = ByteArray(size)
                val last = size - 1
                var i = 0
                while (true) {
                    nameBytes[i] = value.toByte()
                    index++
                    if (i == last) {
                        out[0] = String(nameBytes, Charsets.ISO_8859_1)
                        return
                    }
                    i++
                    value = -bytes[index] + value
                }
            }
        }
    }
}
