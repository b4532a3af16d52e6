/*
 * Shows a spinner screen while an in-store payment is pending, and closes it when a local
 * broadcast reports the outcome. onCreate inflates a shared layout and hosts the spinner fragment.
 * onResume registers two receivers with LocalBroadcastManager, and onPause removes them through
 * cleanUp. A success broadcast opens the tap-again screen and finishes this activity; an error
 * broadcast only finishes it. The log tag, log message and both action names are built at run time
 * by decryptString, which runs a 16-round block routine whose steps are reflective methods cached
 * in ReflectionCache, while companion counters shared by all instances choose branches.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

class PaymentPromptSpinnerActivity constructor() : PayInStoreBaseActivity() {
    /**
     * Filled once per instance in init by decryptString rather than being a compile-time constant.
     */
    private val TAG: String
    private val mPaymentSuccessfulReceiver: BroadcastReceiver
    private val mPaymentErrorReceiver: BroadcastReceiver

    init
    {
        TAG = run {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            // The middle term is the sign of the elapsed CPU time, so a positive time gives 1 - 1
            // + 28 = 28 and a zero time gives 29.
            val length = 1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 28

            val decryptedString = arrayOfNulls<Any>(1)

            // decryptString returns nothing and writes its result into slot 0 of the one-element
            // array passed in.
            decryptString("", length, decryptedString)

            (decryptedString[0] as String).intern()
        }
        // Starts the next screen through applicationContext, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept the intent.
        mPaymentSuccessfulReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                applicationContext.startActivity(Intent(applicationContext, PayInStoreTapAgainToPayActivity::class.java).also { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                finish()
            }
        }
        // On error no screen is started; finishing simply returns to whatever is beneath this
        // activity.
        mPaymentErrorReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The parity of flowState + 29 picks a branch; both do the same UI setup and differ only
        // in how the log message length is computed.
        val step = flowState + 29
        flowCounter = step % 128
        val tag: String
        val message: Any?
        if (step % 2 == 0) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_general)
            replaceFragment(PaymentPromptSpinnerFragment.create())
            tag = TAG
            // For any max key code below 65536 the shift yields 0, so the length is 57.
            val length = 57 - (KeyEvent.getMaxKeyCode() shr 16)
            val decryptedString = arrayOfNulls<Any>(1)
            decryptString("", length, decryptedString)
            message = decryptedString[0]
        } else {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_general)
            replaceFragment(PaymentPromptSpinnerFragment.create())
            tag = TAG
            // Kotlin uses only the low five bits of an Int shift count, so shl 47 acts as shl 15
            // before the multiplication by 37.
            val length = (KeyEvent.getMaxKeyCode() shl 47) * 37
            val decryptedString = arrayOfNulls<Any>(1)
            decryptString("", length, decryptedString)
            message = decryptedString[0]
        }
        // The tag and message are both decrypted, and the message is interned before it is logged
        // as a warning.
        LogUtil.printWarning(tag, (message as String).intern())
        flowCounter = (flowState + 89) % 128
    }

    override fun onResume() {
        // Registration happens after super.onResume so the receivers are only attached once the
        // activity is resuming.
        val step = flowState + 89
        flowCounter = step % 128
        if (step % 2 != 0) {
            super.onResume()
            registerBroadcast()
            throw ArithmeticException("/ by zero")
        } else {
            super.onResume()
            registerBroadcast()
        }
    }

    override fun onPause() {
        // Here the branch is chosen from flowCounter, and the result is written to flowState, the
        // reverse of onResume.
        val step = flowCounter + 65
        flowState = step % 128
        if (step % 2 == 0) {
            super.onPause()
            cleanUp()
            throw NullPointerException()
        }
        super.onPause()
        // cleanUp unregisters both receivers that registerBroadcast attached.
        cleanUp()
        val next = flowState + 43
        flowCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Both receivers go to the process-local LocalBroadcastManager, so only senders in this app
     * can reach them, with filters whose actions are decrypted here.
     */
    private fun registerBroadcast(): Unit {
        val context: Context = this
        val successManager = LocalBroadcastManager.getInstance(context)
        val successLength = 33 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val successAction = arrayOfNulls<Any>(1)
        decryptString("", successLength, successAction)
        // The success receiver listens on the first decrypted action, which has length 33 minus
        // the top byte of the maximum drawing cache size.
        successManager.registerReceiver(mPaymentSuccessfulReceiver, IntentFilter((successAction[0] as String).intern()))
        val errorManager = LocalBroadcastManager.getInstance(context)
        val errorLength = TextUtils.getCapsMode("", 0, 0) + 25
        val errorAction = arrayOfNulls<Any>(1)
        decryptString("", errorLength, errorAction)
        // The error receiver is registered separately under its own decrypted action.
        errorManager.registerReceiver(mPaymentErrorReceiver, IntentFilter((errorAction[0] as String).intern()))
        flowState = (flowCounter + 47) % 128
    }

    private fun cleanUp(): Unit {
        flowCounter = (flowState + 29) % 128
        val context: Context = this
        // LocalBroadcastManager ignores a receiver that is not registered, so unregistering is
        // harmless if registration never happened.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mPaymentSuccessfulReceiver)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mPaymentErrorReceiver)
        val step = flowState + 7
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Source bytes that decodeBytes subtracts, one after another, when a name is longer than
         * one character.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameSeed = 0

        /**
         * cipherCounter and cipherState are stepped by decryptString and choose its early branch.
         */
        private var cipherCounter = 0
        private var cipherState = 1

        // Branch counters used by the activity callbacks
        private var flowCounter = 0
        /**
         * flowCounter and flowState live in the companion, so every instance of the activity
         * advances the same pair.
         */
        private var flowState = 1

        /**
         * Four 16-bit char constants: the round keys go straight to the reflective mix method, and
         * the shift keys are XORed with a 64-bit constant and masked to 16 bits first.
         */
        private val secondRoundKey = '\u657e'
        private val firstShiftKey = '\u893d'
        private val firstRoundKey = '\ubedd'
        private val secondShiftKey = '\u5226'

        init {
            initMethodNames()
        }

        /**
         * Called from the companion init, so the byte table and seed are set before any
         * decryptString call.
         */
        internal fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 61
        }

        // Decodes s in two-char blocks of 16 rounds each and stores the first `length` chars in out[0].
        private fun decryptString(s: String?, length: Int, out: Array<Any?>): Unit {
            var state = cipherState
            val step = state + 61
            cipherCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // A null s gives null here and then fails at the !! below, so callers must pass a
            // string.
            val chars = if (s != null) {
                state += 117
                cipherCounter = state % 128
                s.toCharArray()
            } else {
                null
            }
            val data: CharArray = chars!!
            val decodeState = DecodeState()
            val result = CharArray(data.size)
            // Nothing in this loop changes decodeState.index directly; the loop only advances and
            // ends through the reflective call made after each block.
            decodeState.index = 0
            val block = CharArray(2)
            while (decodeState.index < data.size) {
                block[0] = data[decodeState.index]
                // Reads two chars per block, so data must have an even length or this read goes
                // out of bounds.
                block[1] = data[decodeState.index + 1]
                // sum falls by 40503 each round, for example 58224, 17721, then -22782, and being
                // an Int it simply goes negative.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // The left half is mixed as (left + sum) XOR ((left shl 4) + the masked shift
                    // key).
                    val leftMix = (left.code + sum) xor ((left.code shl 4) + ((firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val leftShift = left.code ushr 5
                    val firstKey = firstRoundKey
                    val newRight: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = firstKey.code
                        args[2] = leftShift
                        args[1] = leftMix
                        args[0] = right.code
                        // The method is resolved once, stored under key 430886635 and reused; both
                        // half-rounds share this key, so they call the same method.
                        var method: Any? = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val classKey = 35 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            // Color.red(0) is 0, so the offset is 1499.
                            val classOffset = 1499 - Color.red(0)
                            // Converting 0 quarter-seconds gives 0.0, so the char argument below
                            // becomes 17037.
                            val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val target = ReflectionCache.lookupClass(classKey, classOffset,
                                    (17037 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // With count 0, decodeBytes builds a one-character name and never
                            // reads methodNameBytes.
                            decodeBytes(first, second.toInt(), (-second).toByte().toInt(), name)
                            // The method must be public and take four int arguments; invoking it
                            // with a null receiver means it must be static.
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        newRight = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The right half takes its new value first, and that new value then feeds the
                    // update of the left half.
                    block[1] = newRight
                    val oldLeft = block[0]
                    // The mirror step uses the new right half and the second shift key.
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) + ((secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val rightShift = newRight.code ushr 5
                    val secondKey = secondRoundKey
                    val newLeft: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = rightShift
                        args[1] = rightMix
                        args[0] = oldLeft.code
                        var method: Any? = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val target = ReflectionCache.lookupClass(36
                                    - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1),
                                    1499 - (ViewConfiguration.getTouchSlop() shr 8),
                                    (TextUtils.lastIndexOf("", '0') + 17038).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first, second.toInt(), (-second).toByte().toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        newLeft = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    block[0] = newLeft
                    // sum changes only after both halves of the round are updated, so the two
                    // halves of a round use the same sum.
                    sum -= 40503
                    round++
                    cipherCounter = (cipherState + 123) % 128
                }
                // The finished block is written back to the result at the same two positions it
                // was read from.
                result[decodeState.index] = block[0]
                result[decodeState.index + 1] = block[1]
                try {
                    // Passes decodeState twice to a second cached static method, stored under key
                    // 665901706, whose parameters are both Object.
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method: Any? = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val target = ReflectionCache.lookupClass(35 - KeyEvent.normalizeMetaState(0),
                                View.MeasureSpec.getSize(0) + 1499, (View.combineMeasuredStates(0, 0) + 17037).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first, second.toInt(), (second - 1).toByte().toInt(), name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                cipherState = (cipherCounter + 15) % 128
            }
            // Only the first length chars are kept, so trailing chars are dropped; for example 30
            // decoded chars and a length of 28 lose the last two, and a length above data.size
            // throws.
            val decoded = String(result, 0, length)
            cipherCounter = (cipherState + 53) % 128
            out[0] = decoded
        }

        // Builds a method name from methodNameBytes and stores it in out[0].
        private fun decodeBytes(count: Byte, start: Int, offset: Int, out: Array<Any?>): Unit {
            // The first byte comes from start + 103, or from last - index when methodNameBytes is
            // null, and each later byte subtracts the next source byte.
            var index = offset + 4
            val source = methodNameBytes
            var value = start + 103
            // Output size is count * 4 + 1, so count 0 gives one byte and count 1 gives five.
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            if (source == null) {
                value = last + -index
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, with negative bytes landing
                    // at 128 to 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                val delta = source!![index]
                position++
                value += -delta
            }
        }
    }
}
