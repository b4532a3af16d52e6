package com.pelvinex.android.vdca.app.backnav

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.loginUi.LoginMode
import com.pelvinex.loginUi.SimWebViewType
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Suppress("MagicNumber")
class AuthViewModel(
    private val loginFlow: SimWebViewType,
    private val navigationState: ErrorMessages,
    private val vprPanCryptoProvider: ByteSource,
    private val vmsRestClient: Flushable
) : ViewModel(), NavigationContract {

    val dialogState = MutableStateFlow<AlertDialogValues?>(null)

    fun clearState() {
        counterB = (counterA + 97) % 128
        if (loginFlow.operationType == LoginMode.ForgotUsername) {
            resetNavigation()
            val next = counterB + 41
            counterA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        } else {
            dialogState.value = AlertDialogValues(
                StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_webviews_back_dialog_title),
                StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_webviews_back_dialog_subtitle),
                unscrambleChars(
                    (41012 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                    22 - View.MeasureSpec.getSize(0),
                    5 - TextUtils.indexOf("", '0', 0, 0)
                ).intern().asStringValue(),
                unscrambleChars(
                    (26146 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 25,
                    Color.alpha(0) + 28
                ).intern().asStringValue(),
                ButtonValue(
                    title = StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_close),
                    contentDescription = unscrambleChars(
                        (1918 - Color.blue(0)).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 23,
                        53 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    ).intern().asStringValue(),
                    onClick = {
                        dialogState.value = null
                        viewModelScope.launch { vmsRestClient.flush() }
                    }
                ),
                ButtonValue(
                    title = StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_mep_common_bt_cancel),
                    contentDescription = unscrambleChars(
                        (6219 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        24 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 75
                    ).intern().asStringValue(),
                    onClick = {
                        dialogState.value = null
                    }
                )
            )
        }
    }

    companion object {
        var encodedKeyVersion: Int = 0
        var encodedKey: ByteArray? = null

        private var lastUpdateMillis: Long = 0L
        private lateinit var charTable: CharArray

        private var counter: Int = 0
        private var decodeCounter: Int = 0
        private var counterA: Int = 0
        private var counterB: Int = 0

        init {
            initEncodedKey()
            initStaticChars()
        }

        internal fun initEncodedKey() {
            encodedKey = byteArrayOf()
            encodedKeyVersion = 12
        }

        internal fun initStaticChars() {
            charTable = charArrayOf()
            lastUpdateMillis = 8016597063145460217L
        }

        // Builds a reflective method name from the encoded key bytes.
        private fun unscrambleBytes(length: Short, globalIndex: Int, keyIndex: Int): String {
            var current = 122 - globalIndex * 5
            val size = length * 3 + 1
            var keyPosition = 4 - keyIndex * 3
            val key = encodedKey
            val byteArray = ByteArray(size)
            val last = size - 1
            var localIndex = 0
            if (key == null) {
                current = last + keyPosition
                keyPosition++
            }
            while (true) {
                byteArray[localIndex] = current.toByte()
                if (localIndex == last) {
                    return String(byteArray, Charsets.ISO_8859_1)
                }
                localIndex++
                current += key!![keyPosition]
                keyPosition++
            }
        }

        // Decodes a slice of the char table; each step goes through reflectively resolved helpers.
        @Suppress("ComplexMethod")
        private fun unscrambleChars(chars: Char, length: Int, globalIndex: Int): String {
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                decodeCounter = (counter + 33) % 128
                val position = state.index
                val encoded = charTable[globalIndex + state.index]
                val mixed = try {
                    var method = ClassResolver.methodCache.get(999228525)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(
                            View.getDefaultSize(0, 0) + 35,
                            View.getDefaultSize(0, 0) + 1499,
                            (-16760179 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>
                        method = type.getMethod(unscrambleBytes(0, 1, 0), Int::class.javaPrimitiveType)
                        ClassResolver.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val shift = state.index.toLong()
                val seed = lastUpdateMillis
                val decoded = try {
                    var method = ClassResolver.methodCache.get(-527659451)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(
                            34 - TextUtils.indexOf("", '0', 0, 0),
                            138 - (Process.myTid() shr 22),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            unscrambleBytes(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, mixed, shift, seed, chars.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = decoded
                try {
                    var method = ClassResolver.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ClassResolver.resolveClass(
                            Color.green(0) + 35,
                            1816 - TextUtils.indexOf("", '0', 0),
                            (53294 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val next = counter + 35
                decodeCounter = next % 128
                if (next % 2 == 0) {
                    result[state.index] = values[state.index].toInt().toChar()
                    try {
                        var method = ClassResolver.methodCache.get(-1155208053)
                        if (method == null) {
                            method = (ClassResolver.resolveClass(
                                ImageFormat.getBitsPerPixel(0) + 36,
                                1817 - TextUtils.indexOf("", "", 0, 0),
                                (Color.argb(0, 0, 0, 0) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ClassResolver.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ClassResolver.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ClassResolver.resolveClass(
                            35 - Color.blue(0),
                            SystemClock.uptimeMillis().compareTo(0L) + 1816,
                            (53293 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }
    }
}
