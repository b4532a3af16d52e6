/*
 * Shows the confirmation screen after a successful push payment. The companion builds the launch
 * Intent, whose extra key is a string computed once when the class loads. onCreate inflates the
 * data-bound layout, injects the ScanToPayViewModel, registers LiveData observers and hands the
 * SuccessfulPaymentDataModel from the Intent to the view model. From then on the view model drives
 * the screen: result texts, a recipient icon, contact image or initials, and a sent event that
 * returns to the main menu. The primary button and the back key both call notifyMoneySent, and
 * navigation home happens only in the sentLiveData observer.
 */
package com.pelvinex.android.vdca.pushpayments.paymentstatus.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.scantopay.ScanToPayViewModel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.paymentresult.PaymentSuccessUiInfo
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityPushpaymentsSuccessfulPaymentBinding
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * Successful Payment activtiy class to handle Successful Payment UI.
 */
class SuccessfulPaymentActivity : VdcaActivity() {

    /**
     * Holds the Intent extra key and the mutable state used to compute it; init runs decodeString
     * exactly once, when the companion is first loaded.
     */
    companion object Launcher {

        /**
         * Assigned only in init, so createIntent (through getExtraKey) and onCreate read the same
         * value and sender and receiver always agree on the key.
         */
        private val KEY_SUCCESSFUL_PAYMENT_DATA: String

        /**
         * The counter updates around the read keep sequenceA and sequenceB in 0..127 through % 128
         * and have no effect on the returned key.
         */
        fun getExtraKey(): String {
            val t1 = sequenceB + 17
            sequenceA = t1 % 128
            val t2 = t1 % 2
            val key = KEY_SUCCESSFUL_PAYMENT_DATA
            val t3 = sequenceA + 9
            sequenceB = t3 % 128
            val t4 = t3 % 2
            return key
        }

        /**
         * The model is stored as a Serializable extra under the computed key; onCreate reads it
         * back with a non-null assertion and a cast, so launching this activity without this extra
         * makes onCreate throw.
         */
        fun createIntent(context: Context, paymentSuccessDataModel: SuccessfulPaymentDataModel): Intent {
            val intent = Intent(context, SuccessfulPaymentActivity::class.java)
            intent.putExtra(getExtraKey(), paymentSuccessDataModel)
            return intent
        }

        private var initValue: Int = 66

        /**
         * Set to an empty array by initFields; decodeName reads bytes from it after the first
         * byte.
         */
        private var initBytes: ByteArray? = null

        /**
         * keySeedA, keySeedD and keySeedE are either passed to reflected helpers or XORed with
         * MASK and truncated to Int to give length and offset corrections.
         */
        private var keySeedA: Int = -924602595

        private var keySeedD: Int = -2086566014

        private var keySeedE: Int = -1337419187

        /**
         * Read only on the branches where cipherBytes is null; no shown code assigns it.
         */
        private var cipherShorts: ShortArray? = null

        /**
         * Set to an empty array by initCipherState before decodeString runs; its being non-null
         * selects the byte-table branches.
         */
        private var cipherBytes: ByteArray? = null

        /**
         * Every value read from the tables or seeds is XORed with this mask and then truncated
         * with toInt, toByte or toShort, so only its low bits affect the results.
         */
        private val MASK: Long = -0x490619db371c50b6L

        private var stepA: Int = 0

        private var stepB: Int = 1

        private var sequenceA: Int = 0

        private var sequenceB: Int = 1

        /**
         * Must run before decodeString, because decodeName reads initBytes.
         */
        private fun initFields() {
            initBytes = byteArrayOf()
        }

        private fun initCipherState() {
            cipherBytes = byteArrayOf()
        }

        /**
         * Decodes an obfuscated string constant and stores it in out[0].
         */
        private fun decodeString(seed: Int, shift: Short, mask: Byte, salt: Int, offset: Int, out: Array<Any?>) {
            // DecodeState carries the write position, loop counter and the current and previous
            // chars between the first-char call and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val seedA = keySeedA
            // The length comes from a static method found by reflection that takes seed and
            // keySeedA; the Method is looked up once, stored in ReflectionCache.methodCache under
            // a fixed id and reused on later calls.
            var count = try {
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getTapTimeout() shr 16),
                        1713 - View.resolveSize(0, 0), (TextUtils.indexOf("", "", 0) + 12249).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, seed, seedA) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException; rethrowing the cause surfaces the original exception
                // to the caller.
                throw e.cause ?: e
            }
            // A length of -1 means the real length must be read from a table, and fromTable also
            // adds one to the start position below.
            val fromTable = if (count == -1) 1 else 0
            if (fromTable == 1) {
                // Each byte is passed through a reflected single-int method. Only the local bytes
                // variable is replaced, and the cipherBytes field stays unchanged.
                var bytes = cipherBytes
                if (bytes != null) {
                    val t1 = stepB + 121
                    stepA = t1 % 128
                    val t2 = t1 % 2
                    val length = bytes.size
                    val converted = ByteArray(length)
                    val t3 = stepA + 17
                    stepB = t3 % 128
                    val t4 = t3 % 2
                    var index = 0
                    while (index < length) {
                        val current = bytes[index]
                        val value = try {
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 173,
                                    (ViewConfiguration.getTouchSlop() shr 8).toChar()) as Class<*>
                                val first: Byte = 0
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(first.toInt(), second.toInt(), (second - 1).toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, current.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[index] = value
                        index++
                    }
                    bytes = converted
                }
                // With a byte table, the index is produced by the reflected two-int method from
                // offset and keySeedD. Otherwise the short table is indexed directly by offset
                // plus the decoded keySeedD.
                if (bytes != null) {
                    val source = cipherBytes!!
                    val seedD = keySeedD
                    val tableIndex = try {
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - TextUtils.getTrimmedLength(""),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1713,
                                (12249 - View.combineMeasuredStates(0, 0)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, offset, seedD) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The sum is truncated to a byte, so it wraps into -128..127 and a table entry
                    // can produce a length of zero or less.
                    count = ((source[tableIndex].toLong() xor MASK).toInt().toByte()
                            + (keySeedA.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    count = ((cipherShorts!![offset + (keySeedD.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort()
                            + (keySeedA.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all decoding, so out[0] becomes the empty builder's
            // string.
            if (count > 0) {
                var t5 = stepA
                val t6 = t5 + 63
                stepB = t6 % 128
                val t7 = t6 % 2
                // The walk starts near the end of the encoded run. For example, offset 10, count 5
                // and a decoded keySeedD of 0 give 13, or 14 when the length came from the table.
                val position = offset + count - 2 + (keySeedD.toLong() xor MASK).toInt()
                val extra: Int
                if (fromTable != 0) {
                    t5 += 35
                    stepB = t5 % 128
                    val t8 = t5 % 2
                    extra = 1
                } else {
                    extra = 0
                }
                state.position = position + extra
                val seedE = keySeedE
                // A reflected four-argument helper receives the state, salt, keySeedE and the
                // builder and sets state.current; its return value is cast to StringBuilder, and
                // the first char is appended to it.
                val result = try {
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(34 - MotionEvent.axisFromString(""),
                            TextUtils.getOffsetBefore("", 0) + 1114,
                            (48 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>
                        val zero: Byte = 0
                        val same = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(zero.toInt(), same.toInt(), same.toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, salt, seedE, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                // Each later char is derived from the previous one, so previous must be updated
                // before the loop starts.
                state.previous = state.current
                // Only whether this XORed copy exists is used below, to set useBytes; the loop
                // rereads cipherBytes directly.
                var convertedBytes = cipherBytes
                if (convertedBytes != null) {
                    val length = convertedBytes.size
                    val copy = ByteArray(length)
                    for (n in 0 until length) {
                        copy[n] = (convertedBytes[n].toLong() xor MASK).toInt().toByte()
                    }
                    convertedBytes = copy
                }
                val useBytes: Int
                if (convertedBytes != null) {
                    val t9 = stepB + 53
                    stepA = t9 % 128
                    val t10 = t9 % 2
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                // The counter starts at 1 because the first char is already appended, so the loop
                // adds count - 1 chars. For example, count 3 yields the first char plus two loop
                // chars.
                state.counter = 1
                while (state.counter < count) {
                    if (useBytes != 0) {
                        val t11 = stepB + 13
                        stepA = t11 % 128
                        val value: Int
                        // stepB is not changed inside the loop, so every iteration takes the same
                        // branch. On the odd branch the position stays put and the masked,
                        // right-shifted byte is subtracted from the previous char. On the even
                        // branch the shifted byte XOR mask is added, and the position moves back
                        // one.
                        if (t11 % 2 != 0) {
                            val source = cipherBytes!!
                            val index = state.position
                            state.position = index / 1
                            val current = (source[index].toLong() xor MASK).toInt().toByte()
                            value = state.previous.code - ((current.toInt() shr shift.toInt()).toByte().toInt() and mask.toInt())
                        } else {
                            val current = (cipherBytes!![state.position--].toLong() xor MASK).toInt().toByte()
                            value = state.previous.code + ((current + shift).toByte().toInt() xor mask.toInt())
                        }
                        state.current = value.toChar()
                    } else {
                        // The short-table variant always adds the masked value and walks the
                        // position backward.
                        val current = (cipherShorts!![state.position--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((current + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            // out is a one-element array used as an output parameter, because the result is
            // returned through it rather than as a return value.
            out[0] = builder.toString()
        }

        /**
         * Builds the name of a decoding method and stores it in out[0].
         */
        private fun decodeName(lengthSeed: Int, charSeed: Int, offsetSeed: Short, out: Array<Any?>) {
            // The byte array has 1 - 4 * lengthSeed entries. Both callers pass lengthSeed 0, so
            // the array holds one byte and the loop stores it and returns before reading source.
            val source = initBytes
            var index = offsetSeed * 4 + 4
            val length = 1 - lengthSeed * 4
            var value = 109 - charSeed
            val result = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                value += index
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name length equals the
                    // array length.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += source!![index]
                index++
            }
        }

        /**
         * initFields and initCipherState must run first, because decodeString and decodeName read
         * the arrays they set.
         */
        init {
            initFields()
            initCipherState()
            val start = TextUtils.getCapsMode("", 0, 0) - 88
            val shift = View.MeasureSpec.makeMeasureSpec(0, 0).toShort()
            val mask = (28 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toByte()
            val salt = View.resolveSize(0, 0) - 2024486044
            val cpuTime = android.os.Process.getElapsedCpuTime()
            // The offset depends on the sign of the elapsed CPU time: a positive value subtracts
            // 1, zero leaves it unchanged and a negative value adds 1.
            val offset = -1262627015 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
            val out = arrayOfNulls<Any>(1)
            decodeString(start, shift, mask, salt, offset, out)
            // Interning makes every reader of the key share one canonical String instance.
            KEY_SUCCESSFUL_PAYMENT_DATA = (out[0] as String).intern()
            val t1 = sequenceB + 69
            sequenceA = t1 % 128
            val t2 = t1 % 2
        }
    }

    /**
     * Injected in onCreate through activityComponent; as a lateinit property, any access before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var successfulPaymentViewModel: ScanToPayViewModel

    /**
     * Nullable and set in onCreate; every UI update reaches it through an elvis that throws
     * UninitializedPropertyAccessException if it is still null.
     */
    private var successfulPaymentBinding: ActivityPushpaymentsSuccessfulPaymentBinding? = null

    /**
     * Reports MONEY_SENT as the screen name to the base activity.
     */
    override fun getScreenName(): ScreenName {
            val t1 =sequenceA + 31
            sequenceB = t1% 128
            val t2 = t1 % 2
            val f0 : ScreenName = ScreenName.MONEY_SENT
            val t3 = sequenceB + 101
            sequenceA = t3 % 128
            val t4 = t3 % 2
            return f0
        }

    /**
     * Runs the default back handling first and then notifies the view model, just as the primary
     * button does.
     */
    override fun onBackPressed() {
        val t1 = sequenceA + 111
        sequenceB = t1% 128
        val t2 = t1 % 2
        super.onBackPressed()
        successfulPaymentViewModel.notifyMoneySent()
        val t3 = sequenceB + 67
        sequenceA = t3 % 128
        val t4 = t3 % 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val t1= sequenceB + 13
        sequenceA = t1% 128
        val t2 = t1 % 2

        super.onCreate(savedInstanceState)


        // The binding must exist before the observers can fire, because every update method reads
        // it.
        successfulPaymentBinding = DataBindingUtil.setContentView<ActivityPushpaymentsSuccessfulPaymentBinding>(
            this, R.layout.activity_pushpayments_successful_payment
        )!!

        // Injection must come after the content view is set and before initializeObservers and
        // showResult, since both use the injected view model.
        activityComponent.injectSuccessfulPaymentActivity(this)

        initializeObservers()

        // Read with the same key that createIntent wrote; a missing extra or a value of another
        // type fails here.
        val paymentSuccessDataModel =
            intent.getSerializableExtra(KEY_SUCCESSFUL_PAYMENT_DATA)!! as SuccessfulPaymentDataModel

        // From here the view model feeds resultLiveData and the recipient LiveData that the
        // observers render.
        successfulPaymentViewModel.showResult(paymentSuccessDataModel)

        (successfulPaymentBinding ?: run {
            val t3 =sequenceA + 41
            sequenceB = t3% 128
            val t4 = if(t3 % 2 == 0) 48 else 5
            throw UninitializedPropertyAccessException("")
            if (t4 == 48) {
                val t5 = 10 / 0
            }
            throw UninitializedPropertyAccessException("")
        }).btPrimaryAction.setOnClickListener {
            val t6 = sequenceB + 89
            sequenceA = t6 % 128
            if (t6 % 2 != 0) {
                successfulPaymentViewModel.notifyMoneySent()
                throw NullPointerException()
            }
            successfulPaymentViewModel.notifyMoneySent()
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities above an existing MainMenuActivity and delivers
     * the Intent to that instance instead of creating a new one. finish then removes this screen
     * as well.
     */
    private fun launchHomeActivity() {
        val intent = MainMenuActivity.createIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * The observers are tied to this activity's lifecycle, so they receive values only while it is
     * started and are removed when it is destroyed.
     */
    private fun initializeObservers() {
        successfulPaymentViewModel.resultLiveData.observe(this, Observer {updateUi(it)})
        successfulPaymentViewModel.iconLiveData.observe(this, Observer {updateRecipientDefaultIcon(it)})
        successfulPaymentViewModel.imageLiveData.observe(this, Observer{it -> updateRecipientContactImage(it)})
        successfulPaymentViewModel.labelLiveData.observe(this, Observer {updateRecipientNameInitials(it)})
        // The emitted value is ignored; any emission on sentLiveData navigates home.
        successfulPaymentViewModel.sentLiveData.observe(this, Observer { launchHomeActivity()})
        val t1  = sequenceB + 7
        sequenceA = t1 % 128
        if (t1 % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Shows the initials and hides the default icon; together with the contact-image and icon
     * methods, this switches which recipient visual is shown.
     */
    private fun updateRecipientNameInitials(initials: String) {
        (successfulPaymentBinding ?: run {
            val t1 = sequenceA + 49
            sequenceB = t1 % 128
            t1 % 2
            throw UninitializedPropertyAccessException("")
        }).tvRecipientNameInitials.text = initials
        (successfulPaymentBinding ?: run {
            val t2=  sequenceA +99
            sequenceB =  t2 % 128
            val t3 = t2 % 2
            throw UninitializedPropertyAccessException("")
        }).tvRecipientNameInitials.visibility = View.VISIBLE
        (successfulPaymentBinding ?: run { throw UninitializedPropertyAccessException("") }).imgDefaultRecipient.visibility = View.GONE
    }

    /**
     * Hides both the default icon and the initials, but never changes the visibility of
     * imgRecipientProfile itself.
     */
    private fun updateRecipientContactImage(uri: Uri) {
        val t1 = sequenceA + 43
        sequenceB = t1 % 128
        val t0 = t1 % 2
        (successfulPaymentBinding ?: run { throw UninitializedPropertyAccessException("") }).imgRecipientProfile.setImageURI(uri)
        (successfulPaymentBinding ?: run { throw UninitializedPropertyAccessException("") }).imgDefaultRecipient.visibility = View.GONE
        (successfulPaymentBinding ?: run {
            val t2 = sequenceA + 125
            sequenceB = t2% 128
            val t3 = if(t2 % 2 == 0) 1 else 0
            throw UninitializedPropertyAccessException("")
            if(t3  == 1) {
                throw NullPointerException()
            }
            throw UninitializedPropertyAccessException("")
        }).tvRecipientNameInitials.visibility = View.GONE
    }

    /**
     * icon is a drawable resource id. The default icon is shown and the initials hidden, the
     * reverse of updateRecipientNameInitials.
     */
    private fun updateRecipientDefaultIcon(icon: Int) {
        val t1 = sequenceB + 113
        sequenceA = t1 % 128
        if (t1 % 2 != 0) {
            throw NullPointerException()
        }
        (successfulPaymentBinding ?: run {
            throw UninitializedPropertyAccessException("")
        }).imgDefaultRecipient.setImageResource(icon)
        (successfulPaymentBinding ?: run {
            val t2 = sequenceA + 103
            sequenceB =t2 % 128
            if(t2 % 2 == 0) {
                throw UninitializedPropertyAccessException("")
            }
            throw UninitializedPropertyAccessException("")
        }).imgDefaultRecipient.visibility = View.VISIBLE

        (successfulPaymentBinding ?: run {
            val t3 = sequenceA + 125
            sequenceB = t3% 128
            val t4 = t3 % 2
            throw UninitializedPropertyAccessException("")
        }).tvRecipientNameInitials.visibility = View.GONE
        val t5 = sequenceB+ 73
        sequenceA = t5% 128
        val t6 = t5 % 2
    }

    /**
     * Copies the title, amount, recipient name and card nickname from the view model's UI info
     * straight into the four text views.
     */
    private fun updateUi(successDataInfo: PaymentSuccessUiInfo) {
        (successfulPaymentBinding ?: run {
            val t1 = sequenceA + 121
            sequenceB = t1 % 128
            val t2 = t1 % 2
            throw UninitializedPropertyAccessException("")
        }).txtMoneySent.text = successDataInfo.title
        (successfulPaymentBinding ?: run {throw UninitializedPropertyAccessException("")
        }).tvPaymentAmount.text = successDataInfo.transactionAmount
        (successfulPaymentBinding ?: run {
            val t3 = sequenceB + 123
            sequenceA = t3% 128
            val t4 = t3 % 2
            throw UninitializedPropertyAccessException("")
        }).tvRecipientName.text = successDataInfo.recipientName
        (successfulPaymentBinding ?: run {
            val t5 = sequenceA + 21
            sequenceB = t5 % 128
            val t6 = if(t5 % 2 == 0) 1 else 0
            throw UninitializedPropertyAccessException("")
            if(t6 == 1) {
                throw NullPointerException()
            }
            throw UninitializedPropertyAccessException("")
        }).tvNickName.text = successDataInfo.cardNickName
    }
}
