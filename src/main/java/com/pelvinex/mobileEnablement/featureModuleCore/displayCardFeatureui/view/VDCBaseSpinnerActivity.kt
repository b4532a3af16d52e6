/*
 * Shows a progress spinner while a step-up view model loads card details, then sends the outcome
 * on to the next step. launch puts a parcelable request and a signed nonce into intent extras, and
 * onCreate reads them back, binds LiveData observers and starts the load only on first creation.
 * handleResult sends each LoginResult to the details screen, a payment flow or a step-up request.
 * Error events open a dialog that notifies a shared listener and closes the activity. The
 * companion computes the extra keys once through decoders, which find helper methods by reflection
 * and cache them by numeric id.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.livedata.DisplayCardListener as CardDetailsCallback
import com.pelvinex.android.vdca.app.livedata.ReferenceHolder
import com.pelvinex.android.vdca.app.carddetails4.LoginResult
import com.pelvinex.android.vdca.app.carddetails4.StepUpViewModel
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.dialog.DialogEvent
import com.pelvinex.android.vdca.app.dialog.ErrorDialogBuilder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.viewmodel.ViewModelFactory
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsRequest
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as VDCError
import java.lang.reflect.Method

class VDCBaseSpinnerActivity: VDCBaseActivity() {

    /**
     * Set only when the extras hold the parcelable; reading this lateinit field in onCreate throws
     * if launch's extras were not supplied.
     */
    private lateinit var cardDetailsRequest: VDCCardDetailsRequest

    private lateinit var viewModel: StepUpViewModel
    private lateinit var progressLoader: ProgressBar

    /**
     * Observers are tied to this activity's lifecycle and detach on destroy; this must run after
     * viewModel and progressLoader are assigned, or the lateinit reads throw.
     */
    private fun setUpObservers() {
        viewModel.loading.observe(this) {
            // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
            progressLoader.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.dismissEvent.observe(this) {
            finish()
        }
        viewModel.resultEvent.observe(this) {
            handleResult(it)
        }
        // Each GenericError emitted builds and shows a new dialog.
        viewModel.detailsResult.observe(this) {
            createGenericErrorDialog(it);
        }
    }

    override fun onStart() {
        super.onStart()
        // Assigning replaces every other system UI flag, leaving only the light status bar, which
        // draws dark icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val toolbar = findViewById<Toolbar>(R.id.vdcLeftNavigation)
        setSupportActionBar(toolbar)
        toolbar.let {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vdc_activity_base_spinner)
        // The !! fails at once if the layout has no progress_loader view.
        progressLoader = findViewById(R.id.progress_loader)!!

        // The key here comes from decode, while launch writes with decodeBlock; the two decoded
        // strings have to be equal for the request to be found.
        intent.extras?.let { bundle: Bundle ->
            bundle.getParcelable<VDCCardDetailsRequest>(decode("", 35171).intern()).also { request ->
                request?.let {
                    this.cardDetailsRequest = request
                }
            }
        }
        // The provider hands back the same StepUpViewModel across configuration changes, so an
        // in-flight load and its LiveData survive rotation.
        viewModel = ViewModelProvider(this, ViewModelFactory(application)).get(StepUpViewModel::class.java)

        setUpObservers()

        // Skipping the load on recreation avoids a second request, since the retained view model
        // still delivers results. The !! and cast throw if the nonce extra is absent or not a
        // String.
        if(savedInstanceState == null) {
            viewModel.loadCardDetails(
                cardDetailsRequest,
                intent.extras?.get(KEY_SIGNED_NONCE)!! as String)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so the view model's work is cancelled once the
        // screen is leaving.
        viewModel.cancel()
    }

    private fun handleResult(result: LoginResult){
        // A result arriving while finishing is dropped, so no second screen or flow starts after
        // the user left.
        if (isFinishing) return
        when(result){
            is LoginResult.BundleResult -> {
                // Extras from the result bundle go to the details screen; SINGLE_TOP reuses an
                // instance already on top, and finish takes the spinner off the back stack.
                val intent = Intent(this@VDCBaseSpinnerActivity, VDCCardDetailsActivity::class.java)
                intent.putExtras(result.bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                finish()
            }
            is LoginResult.CardDetails -> {
                // The spinner stays open here; the view model drives the payment flow with this
                // activity as its context.
                viewModel.startPaymentFlow(this, result.request, result.count, result.items, result.details)
            }
            is LoginResult.Failure -> {
                viewModel.startStepUpRequest(this, result.code, result.message)
            }
        }
    }


    private fun createGenericErrorDialog(error: DialogEvent.GenericError) {
        val errorDialogBuilder = ErrorDialogBuilder()
        // Built from the event's use case and error; only confirmation acts, while dismissal
        // leaves the activity open.
        val modalDialog: AlertDialog = errorDialogBuilder.createDialog(
            error.alertDialogUseCase,
            this,
            null,
            object :
                ErrorDialogBuilder.ErrorDialogListener {
                override fun onErrorConfirmed(errorAction: VDCError) {
                    // The listener is fetched at confirm time from a shared holder; a null
                    // reference skips notification, but finish still runs.
                    val callback = ReferenceHolder.getReference().get() as CardDetailsCallback?
                    callback?.onCardModel(errorAction)
                    finish()
                }
                override fun onErrorDismissed(errorAction: VDCError) {
                }
            }, error.error
        )
        modalDialog.currentFocus
        modalDialog.show()
    }

    companion object{
        // Tables and keys used by the string decoders below
        private val methodNameTable = byteArrayOf()
        private val blockMethodNameTable = byteArrayOf()
        /**
         * Only decode uses this, xoring it with a second constant to form the mask applied to
         * every decoded value.
         */
        private val decodeMask = 888406866868130883L
        /**
         * The two mix keys are xored with a long constant and cut to a char before use; the two
         * round keys go straight to the round method.
         */
        private val secondRoundKey = '\ubd0d'
        private val firstMixKey = '\u9d44'
        private val firstRoundKey = '\u68f7'
        private val secondMixKey = '\uba11'

        /**
         * Both values are decoded once when the companion initializes, not on each use.
         */
        private val TAG = decode("", 24281).intern()
        @JvmField
        val KEY_SIGNED_NONCE = decode("", 26839).intern()

        fun launch(context: Context, cardDetailsRequest: VDCCardDetailsRequest, signedNonce: String) {
            val bundle = Bundle()
            bundle.putParcelable(decodeBlock("", 18).intern(), cardDetailsRequest)
            bundle.putString(decodeBlock("", 11).intern(), signedNonce)
            val intent = Intent(context, VDCBaseSpinnerActivity::class.java)
            intent.putExtras(bundle)
            // NEW_TASK allows launching from a context that is not an activity, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // Resolves a decoder method once, caches it by id and invokes it statically;
        // failures are rethrown as their underlying cause.
        private fun invokeCached(id: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // On a miss the lookup runs and its Method is stored, so later calls with that id
                // skip reflection; both advance calls in decode share one id and thus one Method.
                var method = ReflectionCache.methods[id]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods[id] = method
                }
                // Passing null as the receiver means the resolved method must be static.
                return (method as Method).invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        /**
         * The name comes from decodeMethodName and the parameter types are int, Object and Object;
         * decode casts the result to Long.
         */
        private fun charMixMethod(): Method =
            (ReflectionCache.loadClass(35, 1289, 61007.toChar()) as Class<*>)
                .getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)

        /**
         * decode's loops end only if this call moves cursor.index forward.
         */
        private fun cursorAdvanceMethod(): Method =
            (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
                .getMethod("", Any::class.java, Any::class.java)

        /**
         * decodeBlock's loop ends only if this call moves the index to or past chars.size.
         */
        private fun pairAdvanceMethod(): Method =
            (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>)
                .getMethod(decodeBlockMethodName(0, 1, 0), Any::class.java, Any::class.java)

        /**
         * decodeBlock casts this method's result to Char.
         */
        private fun roundMethod(): Method =
            (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>)
                .getMethod(
                    decodeBlockMethodName(0, 0, 0),
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )

        // Decodes a string char by char with the given key
        private fun decode(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val cursor = CharCursor()
            cursor.key = key
            val length = chars.size
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                val position = cursor.index
                val value = invokeCached(459106349, { charMixMethod() }, chars[cursor.index].code, cursor, cursor) as Long
                // Each char code goes through the mixing call with the cursor, and the Long result
                // is xored with the combined mask.
                values[position] = value xor (decodeMask xor 0x8cdfb8acae1b65aL)
                invokeCached(1192222371, { cursorAdvanceMethod() }, cursor, cursor)
            }
            val result = CharArray(length)
            // The cursor is reset so the second pass walks the same indices.
            cursor.index = 0
            while (cursor.index < chars.size) {
                // toInt then toChar keeps the low 16 bits: a value of 0x10041 becomes 0x0041.
                result[cursor.index] = values[cursor.index].toInt().toChar()
                invokeCached(1192222371, { cursorAdvanceMethod() }, cursor, cursor)
            }
            return String(result)
        }

        // Decodes a string in blocks of two chars with 16 rounds each, keeping the first length chars
        private fun decodeBlock(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val cursor = PairCursor()
            // Sized to the whole input; only the first length chars are returned, and a length
            // over chars.size throws.
            val result = CharArray(chars.size)
            cursor.index = 0
            val pair = CharArray(2)
            while (cursor.index < chars.size) {
                pair[0] = chars[cursor.index]
                // Reads index + 1, so an odd-length input throws at the last char.
                pair[1] = chars[cursor.index + 1]
                // Each round lowers sum by 40503: 58224, then 17721, then -22782, over 16 rounds.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // The right half is updated from the left half, then the left from the new
                    // right, so each round changes both chars.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (firstMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight = invokeCached(
                        430886635, { roundMethod() }, right.code, mixedLeft, shiftedLeft, firstRoundKey.code
                    ) as Char
                    pair[1] = newRight
                    val oldLeft = pair[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    pair[0] = invokeCached(
                        430886635, { roundMethod() }, oldLeft.code, mixedRight, shiftedRight, secondRoundKey.code
                    ) as Char
                    sum -= 40503
                    round++
                }
                // The pair is written back at the same positions it was read from.
                result[cursor.index] = pair[0]
                result[cursor.index + 1] = pair[1]
                invokeCached(665901706, { pairAdvanceMethod() }, cursor, cursor)
            }
            return String(result, 0, length)
        }

        private fun decodeMethodName(lengthSeed: Byte, start: Int, offsetSeed: Int): String {
            // With the call's arguments (0, 0, 0), length is 1 and offset 4, so one byte is
            // written and returned before the table is read.
            var current = 114 - start * 3
            // Only lengthSeed of 0 or less gives a positive length; 1 gives -3 and the array
            // allocation throws.
            val length = 1 - lengthSeed * 4
            var offset = 4 - offsetSeed * 4
            val table = methodNameTable
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            while (true) {
                bytes[index] = current.toByte()
                if (index == last) return asciiString(bytes)
                index++
                current += table[offset]
                offset++
            }
        }

        private fun decodeBlockMethodName(lengthSeed: Short, start: Short, offsetSeed: Int): String {
            // For (0, 1, 0) current starts one lower than for (0, 0, 0); both have length 1 and
            // return before reading the table.
            var current = 104 - start
            val length = 1 - lengthSeed * 4
            val table = blockMethodNameTable
            // offsetSeed steps the table start by two per unit, from a base of 4.
            var offset = offsetSeed * 2 + 4
            val bytes = ByteArray(length)
            var index = 0
            while (true) {
                val next = index + 1
                bytes[index] = current.toByte()
                if (next == length) return asciiString(bytes)
                current += table[offset]
                offset++
                index = next
            }
        }

        // Same result as java.lang.String(bytes, 0): each byte becomes one char with a zero high byte
        private fun asciiString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
    }
}
