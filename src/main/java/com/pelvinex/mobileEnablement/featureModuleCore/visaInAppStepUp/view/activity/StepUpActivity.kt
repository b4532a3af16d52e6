/*
 * Runs a step-up verification screen. onCreate reads a VSURequest from the intent extras and
 * finishes at once if there is none; on a fresh start it shows VerificationMethodFragment. It then
 * wires the activity to VerificationViewModel events: contact data pushes
 * CodeVerificationFragment, errors raise an ExtraOwner dialog, close pops a fragment and signals a
 * retry, dismiss finishes, and resend behaves like a back press. The companion builds the launch
 * intent. Its key and tag strings come from decoding routines that call helper methods looked up
 * by reflection and cached in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.keyboard.CodeVerificationFragment
import com.pelvinex.android.vdca.app.keyboard.VerificationMethodFragment
import com.pelvinex.android.vdca.app.nz.DialogStyler
import com.pelvinex.android.vdca.app.nz.ExtraOwner
import com.pelvinex.android.vdca.app.pagecontent.AppViewModelFactory
import com.pelvinex.android.vdca.app.pagecontent.VerificationViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stepup3.StepUpListenerRegistry
import com.pelvinex.android.vdca.app.errors5.ApiErrorMapper
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError as StepUpError2
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType as StepUpErrorType2
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest

import java.lang.reflect.Method

internal class StepUpActivity: VSUBaseActivity() {

    /**
     * Assigned in onCreate before any observer is registered, so every event callback and the
     * dialog's negative action can rely on it being initialized.
     */
    private lateinit var viewModel: VerificationViewModel

    /**
     * This field contains the VSURequest object that was passed in to the activity through its intent.
     * */
    private lateinit var vsuRequest: VSURequest

    /**
     * This field is used to generate dialogs for error types.
     * */
    private var alertDialogBuilder: ExtraOwner = ExtraOwner()

    /**
     * A field used to hold an instance of an AlertDialog that was created by [alertDialogBuilder].
     */
    private lateinit var alertDialog: AlertDialog


    /**
     * Order matters here: vsuRequest must be set before the fragments and the contact observer
     * read it, and the view model must exist before its events are observed.
     */
    override fun onCreate(p0: Bundle?) {
        super.onCreate(p0)

        //The following line disables the animation for starting the activity
        overridePendingTransition(0, 0)
        setContentView(R.layout.vsu_activity_base)


        //If the activity used the start method and it finds the vsuRequest field, the vsuRequest field is set
        intent.extras?.let { extras ->
            extras.getParcelable<VSURequest>(KEY_VSU_REQUEST)?.let {
                // The inner let yields null when the bundle lacks the request, so the run branch
                // below also runs when extras exist but carry no VSURequest, not only when extras
                // are null.
                vsuRequest = it
            }
        } ?: run {
            //send back to merchant
            ViewConfiguration.getPressedStateDuration()
            android.os.Process.myTid()
            finish()
            // Returning right after finish() keeps the rest of onCreate from reading the lateinit
            // vsuRequest, which stays uninitialized on this path and would throw if accessed.
            return
        }



        //Set fragment method board based off of vsuRequest field being passed from merchant
        if(p0 == null) {
            // Skipped when a saved state bundle exists, because the fragment manager restores the
            // previous fragments itself and adding another here would stack a duplicate.
            addFragment(VerificationMethodFragment.createFragment(vsuRequest), true, R.id.fragment_container)
        }

        // Scoped to this activity, so the same VerificationViewModel instance survives
        // configuration changes; the factory is given the Application.
        viewModel = ViewModelProvider(this, AppViewModelFactory(application)).get(VerificationViewModel::class.java)
        // Each emitted contact pushes a code entry fragment that also receives the request's
        // referenceId, sessionId and config.
        viewModel.contactEvent.observe(this) { contact ->
            //Generate new fragment when contact information is retrieved
            addFragment(CodeVerificationFragment.create(contact, vsuRequest.referenceId, vsuRequest.sessionId, vsuRequest.config), true, R.id.fragment_container)
        }

        // Each error event carries both the dialog use case and the StepUpError that the dialog
        // later reports if the user takes the negative action.
        viewModel.errorEvent.observe(this) { error ->
            generateAlertDialog(error.alertDialogUseCase, error.error)
        }


        // popBackStack only queues the pop, so the retry signal on the next line is sent before
        // the fragment is actually removed.
        viewModel.closeEvent.observe(this) {
            supportFragmentManager.popBackStack()
            viewModel.retryEvent.signal()
        }

        viewModel.dismissEvent.observe(this) {
            finish()
        }

        // Because this goes through onBackPressed, a resend while VerificationMethodFragment is on
        // top also reports a UserCancelled error to the listener.
        viewModel.resendEvent.observe(this) {
            onBackPressed()
        }

    }

    /**
     * Reports cancellation only when the method selection fragment is in the container; backing
     * out of any other fragment just pops it. Either way the default back handling runs
     * afterwards.
     */
    override fun onBackPressed() {
        if(supportFragmentManager.findFragmentById(R.id.fragment_container) is VerificationMethodFragment) {
            // If no listener is registered, getListener() returns null and no error is reported,
            // but the back navigation still happens.
            StepUpListenerRegistry.getListener()?.onStepUpError(ApiErrorMapper.mapResponse(StepUpErrorType2.UserCancelled))
        }
        super.onBackPressed()
    }

    /**
     * Given the provided error, this method will generate an [AlertDialog] based off of the provided use case.
     *
     * @param alertDialogUseCase the [ExtraOwner.ConsentType] that describes how the error should be handled.
     *
     * @param stepUpError the [StepUpError2] to be reported.
     */
    private fun generateAlertDialog(alertDialogUseCase: ExtraOwner.ConsentType, stepUpError: StepUpError2) {

        // Each call replaces alertDialog with a new dialog. The negative action hands the dialog's
        // error to the registered listener and then asks the view model to dismiss.
        alertDialog = alertDialogBuilder.buildDialog(alertDialogUseCase, this, null, alertDialogListener = object: ExtraOwner.Listener {
            override fun onDialogPositive(error: StepUpError2) {
                KeyEvent.keyCodeFromString("")
            }

            override fun onDialogNegative(error: StepUpError2) {
                StepUpListenerRegistry.getListener()?.onStepUpError(error)
                viewModel.triggerDismiss()
            }

        }, stepUpError)

        alertDialog.currentFocus
        // The font is applied after show() because an AlertDialog creates its content views only
        // when it is shown.
        alertDialog.show()
        DialogStyler.applyDialogFont(alertDialog)
    }

    /**
     * This object is used to contain the companion fields and creator methods for starting the StepUpActivity.
     * */
    internal companion object {
        /**
         * Table that decodeMethodName reads after the first output byte.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private val methodNameSalt = 66
        /**
         * XORed with a second constant in decrypt to form the mask applied to every decoded value.
         */
        private val stringKey = 8856112706181533944L

        /**
         * Computed once when the companion is initialized. getElapsedCpuTime().compareTo(0L) is
         * -1, 0 or 1, so the seed is 48905, 48906 or 48907.
         */
        private val TAG: String = arrayOfNulls<Any>(1).let { out ->
            decrypt("", android.os.Process.getElapsedCpuTime().compareTo(0L) + 48906, out)
            (out[0] as String).intern()
        }

        /**
         * This constant string is used as a key for storing the VSURequest object in the intent used to start the activity.
         * */
        @JvmField
        val KEY_VSU_REQUEST: String = arrayOfNulls<Any>(1).let { out ->
            decrypt("", 8940 - TextUtils.indexOf("", '0', 0), out)
            (out[0] as String).intern()
        }

        /**
         * Table that decodeAccessorName reads after the first output byte.
         */
        private val accessorNameBytes: ByteArray? = byteArrayOf()
        private val accessorNameSalt = 111
        /**
         * intentKeyMask, intentKeySeed and intentKeyChar are each XORed with the same constant in
         * decryptExtraKey before they are mixed into an output character.
         */
        private val intentKeyMask = 5467871839742809528L
        private val intentKeySeed = -583313992
        private val intentKeyChar = '\uf05b'

        /**
         * This method creates the intent for starting the StepUpActivity using the passed in VSURequest object.
         *
         * @param context This is the calling context of whatever started the activity. The base context is needed to pass into the [Intent].
         *
         * @param request This is the VSURequest Object used to initiate the activity.
         *
         * @return The intent object used to start the StepUpActivity.
         * */
        fun createIntent(context: Context, request: VSURequest): Intent {
            // The bundle key is decoded on every call rather than cached. The request is stored as
            // a Parcelable, so VSURequest must be parcelable to reach onCreate.
            return Bundle().let { bundle ->
                val keyOut = arrayOfNulls<Any>(1)
                decryptExtraKey("", KeyEvent.keyCodeFromString("").toChar(), -1410470417 + TextUtils.indexOf("", '0'),
                        "\u0000\u0000\u0000\u0000", "", keyOut)
                bundle.putParcelable((keyOut[0] as String).intern(), request)
                Intent(context, StepUpActivity::class.java).apply {
                    putExtras(bundle)
                }
            }
        }

        // Decodes an obfuscated string through helpers resolved by reflection and stores it in out[0].
        private fun decrypt(encoded: String, seed: Int, out: Array<Any?>) {
            // Two passes over the input. The first maps each character through a reflective helper
            // and masks the result; the second converts the stored values to characters. Each pass
            // steps the shared DecodeState through a second helper.
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never changes state.index itself, so the loop advances only through
            // the helper invoked at the end of each iteration.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    // The cache is checked first, so the class lookup, the name decoding and
                    // getMethod run only the first time; later calls reuse the stored Method.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.resolveClass(35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                complexToFraction.compareTo(0.0f) + 1289,
                                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 61007).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        // The helper must be a public method taking (int, Object, Object) and
                        // returning a long. It is invoked statically with a null receiver.
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                    // surfaces the helper's own exception, and the Throwable itself is rethrown
                    // when there is no cause.
                    throw e.cause ?: e
                }
                // Only the low 16 bits of each masked value survive, because the second pass turns
                // the value into a Char through toInt().
                values[position] = value xor (stringKey xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0') + 36,
                                1887 - quartSecDegrees.compareTo(0.0),
                                (uptimeMillis.compareTo(0L) - 1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        // Shares cache key 1192222371 with the lookup in the second loop, so
                        // whichever runs first resolves the method and the other finds it already
                        // cached.
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            // The second pass also relies on the helper call to move state.index forward; result
            // has the same length as the input.
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.resolveClass(View.resolveSizeAndState(0, 0, 0) + 35,
                                1888 - currentThreadTimeMillis.compareTo(-1L),
                                (-1 - packedPosition.compareTo(0L)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        // Builds the name of a reflectively called method from methodNameBytes.
        private fun decodeMethodName(offset: Short, count: Int, start: Byte, out: Array<Any?>) {
            // Produces count*2+1 bytes. The first byte is the running value; each later byte
            // subtracts the next table entry from it. Index is incremented before each read, so
            // the first entry read is at 4 - 3*offset.
            var index = 3 - offset * 3
            var current = 114 - start * 2
            val bytes = methodNameBytes
            val size = count * 2 + 1
            val result = ByteArray(size)
            val last = size - 1
            // Only with a null table is the starting value adjusted by the index.
            if (bytes == null) {
                current = -index + current
            }
            var position = 0
            while (true) {
                result[position] = current.toByte()
                index++
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                current = -bytes!![index] + current
            }
        }

        // Decodes the obfuscated extra key used for the intent bundle and stores it in out[0].
        private fun decryptExtraKey(seedText: String, mask: Char, shift: Int, tableText: String, encoded: String, out: Array<Any?>) {
            // Precondition: seedText must be non-empty and tableText must hold at least three
            // characters, because index 0 of the first and index 2 of the second are modified
            // before the loop.
            val input = encoded.toCharArray()
            val tableChars = tableText.toCharArray()
            val seedChars = seedText.toCharArray()
            val state = DecodeState7()
            val length = seedChars.size
            val mixed = CharArray(length)
            val tableLength = tableChars.size
            val table = CharArray(tableLength)
            System.arraycopy(seedChars, 0, mixed, 0, length)
            System.arraycopy(tableChars, 0, table, 0, tableLength)
            // Only the first seed character is altered by mask, and only table entry 2 is shifted,
            // before the per-character mixing starts.
            mixed[0] = (mixed[0].code xor mask.code).toChar()
            table[2] = table[2] + shift
            val size = input.size
            val result = CharArray(size)
            state.index = 0
            // Unlike decrypt, this loop advances state.index itself at the end of each iteration.
            while (state.index < size) {
                // Returns an index into table, computed from the state by a reflective helper,
                // which selects the table character used twice below.
                val tableIndex = try {
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val minVolume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.resolveClass(android.os.Process.getGidForName("") + 36,
                                539 - packedPosition.compareTo(0L),
                                minVolume.compareTo(0.0f).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeAccessorName(0, 1, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Selects which slot of both mixed and table is overwritten in this iteration.
                val mixedIndex = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1852,
                                (TextUtils.indexOf("", '0') + 1).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // mixed is read at index % 4, so once the input has four or more characters,
                // seedText must be at least four characters long.
                val product = mixed[state.index % 4].code * 32718
                val tableChar = table[tableIndex]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.resolveClass(35 - (KeyEvent.getMaxKeyCode() shr 16),
                                1009 - View.resolveSize(0, 0),
                                (1 - elapsedRealtime.compareTo(0L)).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeAccessorName(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixedProduct = mixed[mixedIndex].code * 32718
                val nextTableChar = table[tableIndex]
                val mixedChar = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.resolveClass(35 - currentThreadTimeMillis.compareTo(-1L),
                                68 - ImageFormat.getBitsPerPixel(0),
                                (TextUtils.getOffsetAfter("", 0) + 54458).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixedProduct, nextTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The table and the mixed array are both updated in place, so each output
                // character depends on every iteration before it.
                table[mixedIndex] = mixedChar
                mixed[mixedIndex] = state.value
                val position = state.index
                val current = input[state.index]
                // The output character XORs the freshly updated mixed slot with the input
                // character and three constant-derived masks. Only the low 16 bits survive the
                // final toInt().toChar().
                val bits = mixed[mixedIndex].code.toLong() xor current.code.toLong() xor (intentKeyMask xor 0x4be1c877dd3b55b8L)
                val seedBits = (intentKeySeed.toLong() xor 0x4be1c877dd3b55b8L).toInt()
                val charBits = (intentKeyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar()
                result[position] = (seedBits.toLong() xor bits xor charBits.code.toLong()).toInt().toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Builds the name of a reflectively called method from accessorNameBytes.
        private fun decodeAccessorName(offset: Byte, start: Int, count: Int, out: Array<Any?>) {
            // Produces 1 - 4*count bytes, so count must be 0 or negative; count -1 gives 5 bytes.
            // The first byte is start + 97, and later bytes add table entries to the running
            // value.
            var index = 3 - offset * 4
            val size = 1 - count * 4
            val bytes = accessorNameBytes
            var current = start + 97
            val result = ByteArray(size)
            val last = size - 1
            if (bytes == null) {
                // With a null table the first byte instead becomes index + last.
                current = index + last
            }
            var position = 0
            while (true) {
                // Index is incremented before each read, so the first table entry read is at 4 -
                // 4*offset. Both call sites pass count 0 and so return after one byte.
                index++
                result[position] = current.toByte()
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val next = bytes!![index]
                position++
                current += next
            }
        }
    }
}
