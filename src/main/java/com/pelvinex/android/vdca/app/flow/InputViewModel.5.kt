package com.pelvinex.android.vdca.app.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.api.ApiError
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.cipher.KeyedCipherState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.error.ApiException
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.session.SessionPreparer
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.android.vdca.app.auth.Syncable
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.state.mapFailure
import com.pelvinex.android.vdca.app.state.onFailure
import com.pelvinex.android.vdca.app.state.onSuccess
import com.pelvinex.android.vdca.app.state.resultFlow
import com.pelvinex.android.vdca.app.state.withState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationType
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

class InputViewModel(
    private val errorMessages: ErrorMessages,
    private val stateObserver: StateObserver,
    private val sessionStore: SessionStore,
    private val connectable: Connectable,
    private val enableable: Enableable,
    private val syncable: Syncable,
    private val cardSource: CardSource,
    private val sessionPreparer: SessionPreparer,
    private val session: Session,
    private val loginResult: TypedSource<AuthRequest>,
) : ViewModel(), LoginContract.LoginSceneState, ValidatedInputBinder {

    companion object;

    private fun startFlows(credentials: LoginCredentials) {
        resultFlow {
            sessionPreparer.prepare()
            loginAuthenticator.authenticate(credentials)
        }
            .onFailure { error ->
                if (error is ApiException && error.apiError is ApiError.Detailed) {
                    val code = errorResolver.resolve(error.apiError as ApiError.Detailed)?.code
                    if (code == LoginFailureStrings.decode(4, 74, "").intern()) {
                        handleAuthenticationStep()
                    }
                    finishLoginAttempt()
                }
            }
            .mapFailure { error ->
                if (error is ApiException && error.apiError is ApiError.Detailed) {
                    val details = (error.apiError as ApiError.Detailed).details
                    if (details.find(LoginDialogStrings.decode("", 1).intern()) != null) {
                        // A known sign-in problem is shown as a dialog instead of being passed on as an error
                        alertDialog().value = AlertDialogValues(
                            StringValue(R.string.mep_signin_mep_login_dialog_having_trouble_in_sigining_in),
                            StringValue(R.string.mep_signin_mep_login_dialog_find_your_username_or_reset_your_password),
                            LoginDialogStrings.decode("", 1).intern().asStringValue(),
                            LoginDialogStrings.decode("", 1).intern().asStringValue(),
                            ButtonValue(
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_password),
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_password),
                                LoginDialogStrings.decode("", 1).intern().asStringValue(),
                            ) { onForgotPasswordClicked() },
                            ButtonValue(
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_username),
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_username),
                                LoginDialogStrings.decode("", 1).intern().asStringValue(),
                            ) { onForgotUsernameClicked() },
                            onDismiss = { onAlertDialogDismissed() },
                        )
                        return@mapFailure null
                    }
                }
                error
            }
            .withState(loginResult)
            .onSuccess { result ->
                if (result !is AuthRequest.Pending) {
                    loginResult.signals().emit(true)
                } else {
                    handleAuthenticationStep()
                }
                passwordOutput.input.update { ValidationInput("", ValidationType.PREFILL) }
            }
            .onFailure { sessionPreparer.prepare() }
            .onSuccess {
                loginPreferences.setRememberMe(true)
                if (credentials is LoginCredentials.Saved) {
                    loginPreferences.setRememberMe(credentials.rememberMe)
                }
                prefillState.value = prefillSource.current()
                usernameOutput.input.value =
                    ValidationInput(prefillState.value?.username ?: "", ValidationType.PREFILL)
            }
            .onSuccess { result ->
                GlobalStatusMessageManager.dismissGlobalStatusMessages()
                authFlowHandler.handle(result, loginOrigin(), loginOptions())
            }
            .launchIn(viewModelScope)
    }
}

private val CIPHER_KEY_MASK: Long = 0xa4845e707fd12647uL.toLong()

// Runs a reflective call and rethrows the cause of a wrapped failure
private inline fun invokeUnwrapped(block: () -> Any?): Any? =
    try {
        block()
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

// Same result as java.lang.String(bytes, 0): every byte becomes one char
private fun latin1String(bytes: ByteArray): String = String(bytes, Charsets.ISO_8859_1)

// Decodes the strings of the sign-in dialog, which are stored in encoded form
private object LoginDialogStrings {
    private val nameTable: ByteArray? = byteArrayOf()
    private const val KEY = -2011583726271588422L

    fun decode(encoded: String?, length: Int): String {
        val source = encoded?.toCharArray()
        val state = KeyedCipherState()
        val chars = KeyedCipherState.unpack(KEY xor CIPHER_KEY_MASK, source, length)
        state.index = 4
        while (state.index < chars.size) {
            state.offset = state.index - 4
            val target = state.index
            val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
            val offset = state.offset.toLong()
            val key = KEY
            val decoded = invokeUnwrapped {
                var method = ReflectionCache.methodCache[95825501]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(36, 1534, Char(0)) as Class<*>
                    method = owner.getMethod(
                        methodName(0, 1, -1),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                    )
                    ReflectionCache.methodCache[95825501] = method
                }
                (method as Method).invoke(null, mixed, offset, key)
            } as Char
            chars[target] = decoded
            invokeUnwrapped {
                var method = ReflectionCache.methodCache[184394216]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 540, Char(0)) as Class<*>
                    method = owner.getMethod(methodName(0, 0, -1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[184394216] = method
                }
                (method as Method).invoke(null, state, state)
            }
        }
        return String(chars, 4, chars.size - 4)
    }

    private fun methodName(count: Int, seed: Int, offset: Int): String {
        val table = nameTable
        val length = 1 - count * 3
        var index = offset + 4
        var value = seed + 118
        val bytes = ByteArray(length)
        if (table == null) {
            value -= index
        }
        var position = 0
        while (true) {
            index++
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == length) {
                return latin1String(bytes)
            }
            value -= table!![index]
            position = next
        }
    }
}

// Decodes the strings used when a sign-in failure is handled, which are stored in encoded form
private object LoginFailureStrings {
    private val nameTable: ByteArray? = byteArrayOf()
    private const val NAME_SEED = 90
    private val alphabet: CharArray? = charArrayOf()
    private const val GRID_SEED = '\uf195'

    fun decode(length: Int, shift: Byte, encoded: String?): String {
        val source = encoded?.toCharArray()
        val state = PairCipherState()
        var table = alphabet
        if (table != null) {
            val unpacked = CharArray(table.size)
            for (i in table.indices) {
                unpacked[i] = unpackChar(table[i])
            }
            table = unpacked
        }
        val gridSize = unpackChar(GRID_SEED)
        val decoded = CharArray(length)
        val pairedLength: Int
        if (length % 2 != 0) {
            pairedLength = length - 1
            decoded[pairedLength] = source!![pairedLength] - shift.toInt()
        } else {
            pairedLength = length
        }
        if (pairedLength > 1) {
            state.position = 0
            while (state.position < pairedLength) {
                state.first = source!![state.position]
                state.second = source[state.position + 1]
                if (state.first != state.second) {
                    val column = locate(state, gridSize)
                    if (column == state.secondColumn) {
                        val firstIndex = sameColumnIndex(state, gridSize)
                        val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow != state.secondRow) {
                        val firstIndex = state.firstRow * gridSize.code + state.secondColumn
                        val secondIndex = state.secondRow * gridSize.code + state.firstColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    } else {
                        state.firstColumn = (state.firstColumn + gridSize.code - 1) % gridSize.code
                        state.secondColumn = (state.secondColumn + gridSize.code - 1) % gridSize.code
                        val firstIndex = state.firstRow * gridSize.code + state.firstColumn
                        val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    }
                } else {
                    decoded[state.position] = state.first - shift.toInt()
                    decoded[state.position + 1] = state.second - shift.toInt()
                }
                state.position += 2
            }
        }
        for (i in 0 until length) {
            decoded[i] = (decoded[i].code xor 0x359a).toChar()
        }
        return String(decoded)
    }

    private fun unpackChar(value: Char): Char =
        invokeUnwrapped {
            var method = ReflectionCache.methodCache[724723540]
            if (method == null) {
                val owner = ReflectionCache.loadClass(42, 932, Char(19643)) as Class<*>
                method = owner.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[724723540] = method
            }
            (method as Method).invoke(null, value.code)
        } as Char

    // Fills in the rows and columns of the current pair and returns the first column
    private fun locate(state: PairCipherState, gridSize: Char): Int =
        invokeUnwrapped {
            var method = ReflectionCache.methodCache[1623842502]
            if (method == null) {
                val owner = ReflectionCache.loadClass(35, 653, Char(4392)) as Class<*>
                val seed = NAME_SEED and 7
                val count = seed - 2
                method = owner.getMethod(
                    methodName(seed, count, count),
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java,
                )
                ReflectionCache.methodCache[1623842502] = method
            }
            (method as Method).invoke(
                null,
                state, state, gridSize.code,
                state, state, gridSize.code,
                state, state, gridSize.code,
                state, state, gridSize.code,
                state,
            )
        } as Int

    private fun sameColumnIndex(state: PairCipherState, gridSize: Char): Int =
        invokeUnwrapped {
            var method = ReflectionCache.methodCache[582223352]
            if (method == null) {
                val owner = ReflectionCache.loadClass(43, 420, Char(8634)) as Class<*>
                method = owner.getMethod(
                    methodName(0, 0, 0),
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                )
                ReflectionCache.methodCache[582223352] = method
            }
            (method as Method).invoke(
                null,
                state, state, gridSize.code,
                gridSize.code, state, state,
                gridSize.code, gridSize.code,
                state, gridSize.code, state,
            )
        } as Int

    private fun methodName(shift: Int, count: Int, offset: Int): String {
        var value = 68 - shift
        var index = 3 - offset * 4
        val length = count * 2 + 1
        val table = nameTable
        val bytes = ByteArray(length)
        val last = length - 1
        if (table == null) {
            value += last
        }
        var position = 0
        while (true) {
            index++
            bytes[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                return latin1String(bytes)
            }
            value += table!![index]
            position = next
        }
    }
}
