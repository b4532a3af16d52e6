/*
 * Drives a confirmation dialog for backing out, exposing two state flows that a host observes: one
 * with the dialog to draw and one with a pending action that takes a DestinationsNavigator.
 * dismissDialog fills the dialog flow, and either button callback sets it back to null. Continue
 * also waits on the ResultAwaiter before posting a pop back to ResultDestination2. Labels that are
 * not string resources come from decodeString, a 16-round two-character block transform whose
 * mixing and index-advance steps are resolved by reflection and cached through callCached.
 */
package com.pelvinex.android.vdca.app.dialog3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.createDestinationsNavigatorFlow
import com.pelvinex.android.vdca.app.combine.createFlow
import com.pelvinex.android.vdca.app.combine.setOnceCallback
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.dialog3.DialogNavigation.DialogHost
import com.pelvinex.android.vdca.app.destinations3.ResultDestination2
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Abstract, so a concrete subclass decides which ResultAwaiter is passed in; both flows live as
 * long as the view model.
 */
abstract class BackDialogViewModel(
    private val repository: ResultAwaiter,
) : ViewModel(), DialogHost {
    /**
     * Nullable so that having no pending navigation can be represented.
     */
    private val navigationActionFlow: MutableStateFlow<((DestinationsNavigator) -> Unit)?> =
        createDestinationsNavigatorFlow()
    /**
     * A null value means no dialog is shown.
     */
    private val alertDialogFlow: MutableStateFlow<AlertDialogValues?> = createFlow()

    override fun getNavigationActions(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> = navigationActionFlow

    override fun getAlertDialogValues(): MutableStateFlow<AlertDialogValues?> = alertDialogFlow
    /**
     * Shows the dialog by assigning fresh values; it is removed only when a button callback sets
     * the flow back to null.
     */
    override fun dismissDialog() {
        alertDialogFlow.value = AlertDialogValues(
            StringValue(R.string.mep_signin_mep_verify_identity_back_dialog_title),
            null,
            decodeString("", 21).asStringValue(),
            decodeString("", 24).asStringValue(),
            ButtonValue(
                StringValue(R.string.mep_signin_mep_common_bt_continue),
                StringValue(R.string.mep_signin_mep_common_bt_continue),
                decodeString("", 31).asStringValue(),
                {
                    // The dialog is cleared straight away below while this coroutine suspends in
                    // awaitResult. Navigation is posted only after awaitResult returns, and
                    // viewModelScope cancels the coroutine if the view model is cleared first.
                    viewModelScope.launch {
                        repository.awaitResult()
                        navigationActionFlow.setOnceCallback {
                            // With inclusive = false, ResultDestination2 stays on the stack and
                            // every entry above it is removed.
                            it.popBackStack(route = ResultDestination2, inclusive = false)
                        }
                    }
                    alertDialogFlow.value = null
                },
            ),
            ButtonValue(
                StringValue(R.string.mep_signin_mep_common_bt_cancel),
                StringValue(R.string.mep_signin_mep_common_bt_cancel),
                decodeString("", 29).asStringValue(),
                {
                    // Cancel only hides the dialog and posts no navigation.
                    alertDialogFlow.value = null
                },
            ),
        )
    }

    companion object {
        private const val KEY_MASK = 0x658bb0bbad39556eL
        private const val FIRST_ROUND_KEY = '\ud39b'
        private const val FIRST_CALL_KEY = '\u1906'
        private const val SECOND_ROUND_KEY = '\ue196'
        private const val SECOND_CALL_KEY = '\u78b3'
        private const val ROUND_METHOD_KEY = 430886635
        private const val ADVANCE_METHOD_KEY = 665901706
        private val nameTable = byteArrayOf()

        // Decrypts an obfuscated string two characters at a time with 16 rounds per block;
        // the round function and the index step are resolved reflectively.
        private fun decodeString(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val state = DecodeState()
            val output = CharArray(source.size)
            state.index = 0
            val block = CharArray(2)
            // The loop never moves state.index itself. It ends only once the reflective advance
            // call, given state as both arguments, moves the index to or past the source size.
            while (state.index < source.size) {
                block[0] = source[state.index]
                block[1] = source[state.index + 1]
                // sum drops by 40503 after each round, so each round mixes in a different value;
                // for example, round two uses 58224 - 40503 = 17721.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The left half feeds the new right half, and then that new right half feeds
                    // the new left half, so these two steps cannot be swapped.
                    val firstMix = (left.code + sum) xor ((left.code shl 4) + maskedKey(FIRST_ROUND_KEY))
                    val newRight = callCached(
                        ROUND_METHOD_KEY, 1,
                        arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        right.code, firstMix, left.code ushr 5, FIRST_CALL_KEY.code,
                    ) as Char
                    block[1] = newRight
                    val oldLeft = block[0]
                    val secondMix = (newRight.code + sum) xor ((newRight.code shl 4) + maskedKey(SECOND_ROUND_KEY))
                    val newLeft = callCached(
                        ROUND_METHOD_KEY, 1,
                        arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        oldLeft.code, secondMix, newRight.code ushr 5, SECOND_CALL_KEY.code,
                    ) as Char
                    block[0] = newLeft
                    sum -= 40503
                }
                output[state.index] = block[0]
                output[state.index + 1] = block[1]
                callCached(
                    ADVANCE_METHOD_KEY, 0,
                    arrayOf(Any::class.java, Any::class.java),
                    state, state,
                )
            }
            // Characters past length are dropped, and intern returns one shared instance for equal
            // strings.
            return String(output, 0, length).intern()
        }

        /**
         * Only the low 16 bits of the XOR survive; for example, a key code of 0x00FF gives 0x556E
         * xor 0x00FF = 0x5591.
         */
        private fun maskedKey(key: Char): Int = (key.code.toLong() xor KEY_MASK).toInt() and 0xFFFF

        // Looks up a static helper method once, caches it and calls it, rethrowing the underlying cause.
        private fun callCached(key: Int, nameOffset: Int, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
            try {
                // Keyed by the int key, so the class load and getMethod lookup run only on the
                // first call for each key. A key must therefore always be paired with the same
                // parameter types.
                var method = ReflectionCache.methods[key]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
                    method = owner.getMethod(methodName(0, nameOffset, -1), *parameterTypes)
                    ReflectionCache.methods[key] = method
                }
                // The receiver is null, so the resolved method must be static.
                return (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                // Reflection wraps exceptions thrown by the target in InvocationTargetException,
                // so rethrowing the cause gives callers the original exception.
                throw t.cause ?: t
            }
        }

        // Builds a method name from the byte table.
        private fun methodName(first: Byte, offset: Int, second: Byte): String {
            // With first = 0 the length is 1, so the loop returns after storing only offset + 103
            // and never reads nameTable; offset 1 gives 104.
            val length = 1 - first * 2
            var value = offset + 103
            var position = second + 4
            val bytes = ByteArray(length)
            var count = 0
            while (true) {
                val next = count + 1
                bytes[count] = value.toByte()
                position++
                if (next == length) {
                    // Masking with 0xFF maps bytes above 127 to char codes 128 to 255 rather than
                    // to negative values.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // Each later character is a running sum of table entries, wrapped to 8 bits when
                // it is stored as a byte.
                value += nameTable[position]
                count = next
            }
        }
    }
}
