/*
 * Hosts an EnrollSuccessFragment built from the launching intent's extras. onCreate stores those
 * extras and sets isDiFlow from a boolean extra; if there are no extras, it logs, raises a
 * critical technical-error alert and finishes. getScreenName and getFlowName return values that
 * depend on isDiFlow, so they rely on onCreate having already run. When the create-PIN screen
 * returns with REQUEST_CODE_CREATE_PIN, onActivityResult picks a string from the result intent or
 * the stored extras, posts it to the fragment's view model and finishes. Extra keys and log text
 * are built at run time by decodeString, which works from companion tables and a key character
 * obtained through reflected methods, while the companion counters stepState and stepCounter are
 * shared by the activity's methods and createIntent.
 */
package com.pelvinex.android.vdca.success.view

import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

class SuccessActivity : VdcaActivity() {

    /**
     * Starts as an empty bundle, so onActivityResult always has a bundle to read its fallback
     * string from; onCreate replaces it with the intent's extras, and the same bundle is handed to
     * the fragment.
     */
    private var extras: Bundle = Bundle()
    /**
     * Read in onCreate from a decoded boolean extra key, defaulting to false when the key is
     * absent; it selects the screen name and decides whether getFlowName overwrites the session's
     * appConfig.
     */
    private var isDiFlow: Boolean = false

    /**
     * Assigned only on the branch of onCreate that found extras, and onActivityResult requires
     * that branch to have run before it reads this field.
     */
    private lateinit var successFragment: EnrollSuccessFragment

    /**
     * Returns DI_ENROLLMENT_SUCCESS when isDiFlow is true and CARD_CONFIRMATION otherwise. The
     * counter steps before and after keep the shared counters in 0..127. Example: with stepCounter
     * at 105, counter is 214, stepState becomes 86, and the even sum does not throw.
     */
    override fun getScreenName(): ScreenName {
            val counter = stepCounter + 109
            stepState = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            if (isDiFlow) {
                val screenName = ScreenName.DI_ENROLLMENT_SUCCESS
                val next = stepState + 97
                stepCounter = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return screenName
            }
            return ScreenName.CARD_CONFIRMATION
        }


    /**
     * For the non-DI flow, ADD_CARD is written into mUserSessionData.appConfig before
     * super.getFlowName() is called; the DI flow leaves appConfig as it was.
     */
    override fun getFlowName(): FlowName {
            stepState = (stepCounter + 51) % 128
            if (!isDiFlow) {
                mUserSessionData.appConfig = FlowName.ADD_CARD
            }
            val flowName = super.getFlowName()
            val next = stepState + 55
            stepCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return flowName
        }


    /**
     * Creates the toolbar and retrieve the extras passed to the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only the remainder modulo 128 is kept in stepState; the parity of the unreduced sum is
        // checked after the layout, injection and toolbar setup. Example: stepCounter 105 gives
        // 110, which is even and passes.
        val counter = stepCounter + 5
        stepState = counter % 128
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)

        activityComponent.inject(this)
        // An empty string is passed, so the toolbar is configured without visible title text.
        configureToolbarWithTitle("")

        val intentExtras: Bundle? = this.intent.extras
        if (counter % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }

        if (intentExtras == null) {
            //If bundle is null then show a critical error and finish the activity
            val minVolume = AudioTrack.getMinVolume()
            // The sign of AudioTrack.getMinVolume() moves the length by one: a positive volume
            // gives 50, zero gives 51 and a negative volume gives 52.
            val length = 51 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            // A long-press timeout below 65536 ms shifts right to 0, which leaves 70 as the offset
            // byte.
            val offset = ((ViewConfiguration.getLongPressTimeout() shr 16) + 70).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(length, offset, "", out)
            DebugLog.printDebug(TAG, (out[0] as String).intern())
            // finish() follows straight after the alert, so no fragment is loaded and
            // successFragment stays unassigned on this path.
            AlertManager.showAlert(AlertManager.Alert(
                    getString(R.string.technical_error_message),
                    AlertManager.ErrorSeverity.CRITICAL,
                    false))
            finish()
        } else {
            this.extras = intentExtras
            // getOffsetAfter on an empty string at offset 0 returns 0, so the key length is 14.
            val length = TextUtils.getOffsetAfter("", 0) + 14
            val maxVolume = AudioTrack.getMaxVolume()
            // The offset is 49 when getMaxVolume() is positive, 48 when it is zero and 47 when it
            // is negative.
            val offset = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 48).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(length, offset, "", out)
            // The decoded text is the extra key; if the key is missing, isDiFlow stays false.
            this.isDiFlow = intentExtras.getBoolean((out[0] as String).intern(), false)

            // The whole extras bundle is passed to the fragment, not only the flow flag.
            successFragment = EnrollSuccessFragment.newInstance(this.extras)
            loadFragment(successFragment, true, R.id.fragment_container)
        }
    }

    /**
     * super.onBackPressed() is never called, so back presses do not close the activity; it ends
     * only through onActivityResult or the no-extras branch of onCreate. The only effect is the
     * stepState update.
     */
    override fun onBackPressed() {
        // Intentionally do nothing on back press
        stepState = (stepCounter + 19) % 128
    }

    /**
     * On activity result for create pin.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The superclass receives every result first; only REQUEST_CODE_CREATE_PIN is handled
        // here, and any other code leaves the activity open.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_CREATE_PIN) {
            val counter = stepState + 17
            stepCounter = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            // The value is resolved in order: the result intent's string extra when data is
            // present, then a string from the stored extras with an empty-string default. Because
            // Bundle.getString returns the default for a missing or null value, the posted string
            // is never null.
            var dropdownListItemAccessCode: String? = null
            if (data != null) {
                // TextUtils.indexOf on an empty string returns -1, making the length 12.
                val length = TextUtils.indexOf("", '0') + 13
                // A key-repeat delay under 65536 ms shifts to 0, giving an offset of 58.
                val offset = (58 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeString(length, offset, "", out)
                dropdownListItemAccessCode = data.getStringExtra((out[0] as String).intern())
            }
            if (dropdownListItemAccessCode == null) {
                // The length is 12 for tap timeouts under 65536 ms; the offset is 58 for a
                // positive global-action timeout, 59 for zero and 60 for a negative value.
                val length = 12 - (ViewConfiguration.getTapTimeout() shr 16)
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val offset = (59 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeString(length, offset, "", out)
                val fallback: String = extras.getString((out[0] as String).intern(), "")
                dropdownListItemAccessCode = fallback
            }

            // This needs successFragment to be set, which only the extras branch of onCreate does.
            successFragment.cardAddedViewModel.postError(dropdownListItemAccessCode)

            // Finish this flow once create pin returns
            finish()
        }
    }

    companion object {
        /**
         * Request code for starting the create-PIN screen for a result; onActivityResult acts only
         * on this value.
         */
        const val REQUEST_CODE_CREATE_PIN = 364
        private val TAG: String = ""
        /**
         * Set to 19 by initKeys. decodeString masks it to pick seeds and lengths for
         * decodeByteString: 19 and 5 is 1, giving length 0, while 19 and 0xe is 2, also giving
         * length 0.
         */
        @JvmField
        var keySeed = 0
        @JvmField
        var keyTable: ByteArray? = null
        private var toggleB = 0
        private var toggleA = 0
        /**
         * Every write to stepState and stepCounter takes a sum modulo 128, so both stay in 0..127.
         */
        private var stepState = 0
        private var stepCounter = 0
        /**
         * charKey is passed through a reflected method to produce keyChar, whose code is the row
         * width in decodeString; charTable, when not null, is converted entry by entry through the
         * same method.
         */
        private var charKey = '\u0000'
        private var charTable: CharArray? = null

        /**
         * initKeys must set keyTable and keySeed before any decoding, and the counters start at 0
         * and 1. The closing step makes stepCounter 105, which is odd, so the check does not
         * throw.
         */
        init {
            keySeed = 0
            initKeys()

            toggleB = 0
            toggleA = 1

            stepState = 0
            stepCounter = 1
            initCharTables()

            val counter = stepState + 105
            stepCounter = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
        }

        private fun initCharTables() {
            charTable = charArrayOf()
            charKey = '\uf196'
        }

        private fun initKeys() {
            keyTable = byteArrayOf()

            keySeed = 19
        }

        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent {
            val counter = stepCounter + 83
            stepState = counter % 128
            val intent = Intent(context, SuccessActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            val next = stepState + 109
            stepCounter = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return intent
        }

        /**
         * Decodes a reflected method name from the key table into out[0].
         */
        private fun decodeByteString(seed: Int, halfLength: Short, offset: Byte, out: Array<Any?>) {
            // Builds halfLength*2+1 bytes. The first byte is 68 minus seed, and each later byte
            // subtracts the next keyTable entry from the running value, starting at index 4 -
            // 2*offset. Bytes keep their low 8 bits and are read as ISO-8859-1.
            var tableIndex = 3 - offset * 2
            val table = keyTable
            var value = 68 - seed
            val size = halfLength * 2 + 1
            val decoded = ByteArray(size)
            var position = -1
            val lastPosition = size - 1

            // When keyTable is null, the first byte becomes lastPosition minus the initial value
            // instead.
            if (table == null) {
                value = -value + lastPosition
                position = -1
            }

            while (true) {
                position++
                tableIndex++
                decoded[position] = value.toByte()

                // The method returns before the subtraction, so an n-byte result reads n-1 table
                // entries.
                if (position == lastPosition) {
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }

                value = -table!![tableIndex] + value
            }
        }

        /**
         * Decodes an encoded string of the given length into out[0].
         */
        private fun decodeString(length: Int, offset: Byte, encoded: String?, out: Array<Any?>) {
            val encodedChars = encoded?.toCharArray()
            val cipherState = CipherState()
            var table = charTable

            // Each table entry is replaced by the result of a static one-int method reached by
            // reflection. The class and name lookup runs only when ReflectionCache.methodCache has
            // no entry under key 724723540.
            if (table != null) {
                val size = table.size
                val converted = CharArray(size)
                for (index in 0 until size) {
                    val tableChar = table[index]
                    val convertedChar: Char = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val methodClass = ReflectionCache.resolveClass(
                                    42 - (ViewConfiguration.getEdgeSlop() shr 16),
                                    932 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    (TextUtils.getOffsetAfter("", 0) + 19643).toChar()) as Class<*>
                            // The method name comes from decodeByteString using keySeed masked
                            // with 5.
                            val nameSeed = (keySeed and 5).toByte()
                            val nameLength = (nameSeed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeByteString(nameSeed.toInt(), nameLength.toShort(), nameLength, nameOut)
                            method = methodClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target, so rethrowing the
                        // cause surfaces the original exception rather than the
                        // InvocationTargetException wrapper.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    converted[index] = convertedChar
                }
                table = converted
            }

            // Uses the same cache key as the table conversion, so whichever lookup runs first
            // supplies the method for both. The class arguments computed here matter only on a
            // cache miss.
            val keyChar: Char = try {
                val args = arrayOf<Any?>(charKey.code)
                var method: Any? = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val classId = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 42
                    val classIndex = (ViewConfiguration.getFadingEdgeLength() shr 16) + 932
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val methodClass = ReflectionCache.resolveClass(classId, classIndex,
                            (19644 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()) as Class<*>
                    val nameSeed = (keySeed and 5).toByte()
                    val nameLength = (nameSeed - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeByteString(nameSeed.toInt(), nameLength.toShort(), nameLength, nameOut)
                    method = methodClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            val decoded = CharArray(length)
            val pairLimit: Int
            // An odd length is handled by decoding the last character alone, shifting it down by
            // offset, which leaves an even count for the pair loop. Example: length 13 gives
            // pairLimit 12, and decoded[12] comes from encodedChars[12].
            if (length % 2 != 0) {
                toggleB = (toggleA + 73) % 128
                pairLimit = length - 1
                decoded[pairLimit] = (encodedChars!![pairLimit].code - offset).toChar()
            } else {
                pairLimit = length
            }

            if (pairLimit > 1) {
                cipherState.index = 0
                toggleA = (toggleB + 37) % 128
                while (cipherState.index < pairLimit) {
                    cipherState.first = encodedChars!![cipherState.index]
                    cipherState.second = encodedChars[cipherState.index + 1]
                    // Two identical characters are each shifted down by offset instead of being
                    // looked up in the table.
                    if (cipherState.first == cipherState.second) {
                        decoded[cipherState.index] = (cipherState.first.code - offset).toChar()
                        decoded[cipherState.index + 1] = (cipherState.second.code - offset).toChar()
                    } else {
                        // A reflected 13-argument static method returns a column for the pair.
                        // cipherState is passed by reference, so the row and column fields read
                        // below hold whatever the state contains after this call.
                        val pairColumn: Int = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = cipherState
                            args[11] = keyChar.code
                            args[10] = cipherState
                            args[9] = cipherState
                            args[8] = keyChar.code
                            args[7] = cipherState
                            args[6] = cipherState
                            args[5] = keyChar.code
                            args[4] = cipherState
                            args[3] = cipherState
                            args[2] = keyChar.code
                            args[1] = cipherState
                            args[0] = cipherState
                            var method: Any? = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val classId = TextUtils.getOffsetBefore("", 0) + 35
                                val classIndex = 653 - KeyEvent.normalizeMetaState(0)
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val methodClass = ReflectionCache.resolveClass(classId, classIndex,
                                        (4392 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()) as Class<*>
                                val nameSeed = (keySeed and 0xe).toByte()
                                val nameLength = (nameSeed - 2).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeByteString(nameSeed.toInt(), nameLength.toShort(), nameLength, nameOut)
                                method = methodClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }

                        // When the returned column matches secondColumn, a second reflected call
                        // supplies the first output index, and the second index is secondRow times
                        // the width plus secondColumn.
                        if (pairColumn == cipherState.secondColumn) {
                            toggleB = (toggleA + 101) % 128
                            val shiftedIndex: Int = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = cipherState
                                args[9] = keyChar.code
                                args[8] = cipherState
                                args[7] = keyChar.code
                                args[6] = keyChar.code
                                args[5] = cipherState
                                args[4] = cipherState
                                args[3] = keyChar.code
                                args[2] = keyChar.code
                                args[1] = cipherState
                                args[0] = cipherState
                                var method: Any? = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val classId = 43 - View.MeasureSpec.getSize(0)
                                    val classIndex = (ViewConfiguration.getFadingEdgeLength() shr 16) + 420
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val methodClass = ReflectionCache.resolveClass(classId, classIndex,
                                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                                    + 8633).toChar()) as Class<*>
                                    val nameSeed = 0.toByte()
                                    val nameLength = nameSeed
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeByteString(nameSeed.toInt(), nameLength.toShort(), nameLength, nameOut)
                                    method = methodClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondIndex = cipherState.secondRow * keyChar.code + cipherState.secondColumn
                            decoded[cipherState.index] = table!![shiftedIndex]
                            decoded[cipherState.index + 1] = table[secondIndex]
                        } else if (cipherState.firstRow != cipherState.secondRow) {
                            val firstIndex = cipherState.firstRow * keyChar.code + cipherState.secondColumn
                            val secondIndex = cipherState.secondRow * keyChar.code + cipherState.firstColumn
                            decoded[cipherState.index] = table!![firstIndex]
                            decoded[cipherState.index + 1] = table[secondIndex]
                        } else {
                            // When both characters share a row, each column moves one step left
                            // and wraps around, and the result is written back into cipherState.
                            // Example with width 5: column 0 becomes (0+5-1)%5=4, and column 3
                            // becomes 2.
                            cipherState.firstColumn = (cipherState.firstColumn + keyChar.code - 1) % keyChar.code
                            cipherState.secondColumn = (cipherState.secondColumn + keyChar.code - 1) % keyChar.code
                            val firstIndex = cipherState.firstRow * keyChar.code + cipherState.firstColumn
                            val secondIndex = cipherState.secondRow * keyChar.code + cipherState.secondColumn
                            decoded[cipherState.index] = table!![firstIndex]
                            decoded[cipherState.index + 1] = table[secondIndex]
                        }
                    }
                    cipherState.index += 2
                }
            }

            // Every character, including the odd trailing one and identical pairs, is XORed with
            // 0x359a before the string is built.
            for (position in 0 until length) {
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
            }

            val result = String(decoded)
            toggleB = (toggleA + 107) % 128
            // The result is returned through out[0]; every caller casts it to String and interns
            // it.
            out[0] = result
        }
    }
}
