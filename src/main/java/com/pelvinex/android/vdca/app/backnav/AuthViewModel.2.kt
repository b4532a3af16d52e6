package com.pelvinex.android.vdca.app.backnav

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.action.FormAction
import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AdPayloadEncoder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.TokenExchange
import com.pelvinex.android.vdca.app.enrollment2.WebMessageHandler
import com.pelvinex.android.vdca.app.enrollment2.WebResult
import com.pelvinex.android.vdca.app.error.ErrorReason
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.request.RequestException
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.SimWebViewType
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class AuthViewModel(
    private val sessionStore: SimWebViewType,
    private val cardRepository: AdPayloadEncoder,
    private val navigationHelper: TokenExchange,
    private val dialogHelper: WebMessageHandler,
    private val phiSanitizer: ErrorMessages,
    private val eventSink: CryptoProvider,
    private val encryptionBackend: LoginResultCallback,
    private val authService: ByteSource,
    private val webEventBridge: AuthFlowHandler,
    private val aggregateRepository: LoginAuthenticator,
    private val recaptchaClient: AggregateDataSource,
    private val cardWriter: Flushable,
    private val digitalCardRepository: Refreshable,
    private val oauthClient: Credentials,
    private val createEncryptionUseCase: ActionStateHolder,
    private val readEncryptionUseCase: ResultAwaiter,
    private val cardDataExtractor: Gateway
) : ViewModel(), NavigationContract {

    private val tag: String = run {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val out = arrayOfNulls<Any>(1)
        unscrambleChars(
            (59473 - ImageFormat.getBitsPerPixel(0)).toChar(),
            packedPosition.compareTo(0L) + 6,
            ViewConfiguration.getTouchSlop() shr 8,
            out
        )
        (out[0] as String).intern()
    }
    private val navigationCommands = NavigationResultFlows.navigatorCommands()
    private val submitChannel: TypedSource<FormAction> = FlowUtils.readOnly(UiStateHolder.create<FormAction>())
    private val loadKeyChannel: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    private val dialogActions = createEncryptionUseCase.actions()
    val dialogState = NavigationResultFlows.alertDialogs<AlertDialogValues>()
    private val encryptionKey = authService.bytes()
    private val username = UiStateHolder.create<String>()
    private val formState = StateSource2(
        username,
        submitChannel as UiStateHolder<FormAction>,
        loadKeyChannel as UiStateHolder<Unit>
    )
    val uiEvents: Flow<WebEvents.Navigate> = username.valueFlow().filterNotNull().map { WebEvents.Navigate(it) }
    val uiState: Flow<LoadingState> = FlowUtils.loadingStates(formState)
    val alertState: MutableStateFlow<WebContentError?> = MutableStateFlow(null)
    val preKycAlertState: MutableStateFlow<InitWebContentError?> = MutableStateFlow(null)

    init {
        dialogActions.filterNotNull()
            .onEach {
                readEncryptionUseCase.await()
                reset()
            }
            .launchIn(viewModelScope)

        FlowUtils.emitInto(
            FlowUtils.fromSuspend { cardRepository.encode(encryptionKey, sessionStore) },
            username
        ).launchIn(viewModelScope)

        formState.errors().filterNotNull()
            .onEach { error ->
                val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val message = phiSanitizer.messageFor(
                    error,
                    ErrorTextDecoder.decode(
                        -123 - TextUtils.getOffsetBefore("", 0),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) - 88).toShort(),
                        (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1).toByte(),
                        -1687353445 - TextUtils.lastIndexOf("", '0', 0),
                        Color.argb(0, 0, 0, 0) + 1341205535
                    ).intern()
                )
                if (error !is RequestException || error.reason() !is ErrorReason.AlertRequired) {
                    dispatchState(WebResult.Failure(message))
                } else {
                    val flow = dialogState
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val title = ErrorTextDecoder.decode(
                        -124 - TextUtils.lastIndexOf("", '0', 0),
                        (android.os.Process.getGidForName("") + 59).toShort(),
                        (packedChild.compareTo(0L) + 1).toByte(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 1687353444,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 1341205544
                    ).intern().asStringValue()
                    val okText = StringValue(R.string.mep_signin_mep_common_bt_ok)
                    val okDescription = StringValue(R.string.mep_signin_mep_common_bt_ok)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val confirmText = ErrorTextDecoder.decode(
                        View.combineMeasuredStates(0, 0) - 123,
                        (-121 - zoomControlsTimeout.compareTo(0L)).toShort(),
                        View.resolveSizeAndState(0, 0, 0).toByte(),
                        Color.red(0) - 1687353444,
                        (android.os.Process.myTid() shr 22) + 1341205559
                    ).intern().asStringValue()
                    val button = ButtonValue(okText, okDescription, confirmText) { dismissAlert() }
                    flow.value = AlertDialogValues(null, message, null, title, button)
                }
            }
            .launchIn(viewModelScope)
    }

    private val webViewActions = NavigationResultFlows.webViewCommands()
}

/** Rebuilds scrambled texts from their tables; the character steps run through [ReflectionCache]. */
private object ErrorTextDecoder {
    private const val MASK = -0x490619DB371C50B6L
    private const val LENGTH_KEY = -924602576
    private const val OFFSET_KEY = 2028829867
    private const val STEP_KEY = -1401858051

    private val methodNameTable: ByteArray? = byteArrayOf()
    private val shortTable: ShortArray? = null
    private val byteTable: ByteArray? = byteArrayOf()
    private var counterLow = 0
    private var counterHigh = 1

    fun decode(seed: Int, shift: Short, mask: Byte, mixer: Int, start: Int): String {
        val state = CipherState()
        val builder = StringBuilder()
        val lengthKey = LENGTH_KEY
        var length = try {
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                val uptimeMillis = SystemClock.uptimeMillis()
                method = (ReflectionCache.loadClass(
                    34 - TextUtils.indexOf("", '0'),
                    1713 - Color.alpha(0),
                    (uptimeMillis.compareTo(0L) + 12248).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, seed, lengthKey) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val fromTables: Boolean
        if (length == -1) {
            counterHigh = (counterLow + 55) % 128
            counterLow = (counterHigh + 87) % 128
            fromTables = true
        } else {
            fromTables = false
        }
        if (fromTables) {
            var table = byteTable
            if (table != null) {
                counterHigh = (counterLow + 33) % 128
                val copy = ByteArray(table.size)
                for (index in 0 until table.size) {
                    val value = table[index]
                    copy[index] = try {
                        var method = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                View.resolveSizeAndState(0, 0, 0) + 35,
                                Color.alpha(0) + 173,
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = copy
            }
            length = if (table != null) {
                val offset = OFFSET_KEY
                val position = try {
                    var method = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            -16775503 - Color.rgb(0, 0, 0),
                            (12249 - Drawable.resolveOpacity(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, start, offset) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                ((byteTable!![position].toLong() xor MASK).toInt().toByte() +
                    (LENGTH_KEY.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                ((shortTable!![start + (OFFSET_KEY.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                    (LENGTH_KEY.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }
        if (length > 0) {
            val base = start + length - 2 + (OFFSET_KEY.toLong() xor MASK).toInt()
            val extra: Int
            if (fromTables) {
                val step = counterHigh + 71
                counterLow = step % 128
                extra = if (step % 2 == 0) 1 else 0
            } else {
                extra = 0
            }
            state.index = base + extra
            val stepKey = STEP_KEY
            val target = try {
                var method = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val repeatOffset = 35 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val type = ReflectionCache.loadClass(
                        repeatOffset,
                        globalActionKeyTimeout.compareTo(0L) + 1113,
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    method = type.getMethod(
                        methodName(0, 1, 0),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, state, mixer, stepKey, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (target as StringBuilder).append(state.current)
            state.previous = state.current
            var decodedTable = byteTable
            if (decodedTable != null) {
                val copy = ByteArray(decodedTable.size)
                for (index in 0 until decodedTable.size) {
                    copy[index] = (decodedTable[index].toLong() xor MASK).toInt().toByte()
                }
                counterLow = (counterHigh + 67) % 128
                decodedTable = copy
            }
            val fromBytes = (if (decodedTable != null) 0 else 1) xor 1
            state.count = 1
            while (state.count < length) {
                if (fromBytes != 0) {
                    val value = (byteTable!![state.index--].toLong() xor MASK).toInt().toByte()
                    state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                    state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        return builder.toString()
    }

    private fun methodName(lengthSeed: Byte, start: Int, indexSeed: Short): String {
        val length = 1 - lengthSeed * 2
        val table = methodNameTable
        var value = start + 108
        var index = indexSeed * 4 + 4
        val bytes = ByteArray(length)
        val last = length - 1
        if (table == null) {
            index++
            value += last
        }
        var position = 0
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            position++
            val step = table!![index]
            index++
            value += step
        }
    }
}
