/*
 * Shows the pay-in-store setup screen for a single card. A caller builds the launch intent with
 * newIntent or createIntent, which stores a CardDetail as a serializable extra, and onCreate reads
 * that extra back and hands it to PayInStoreSetupFragment. The extra key and the CARD_DETAIL
 * constant are not written as literals; decryptChars and decryptBlocks produce them at run time
 * from the companion's tables. Both decoders call helper methods through reflection and keep each
 * resolved Method in ReflectionCache under a fixed int key. The helpers' names come from
 * decodeMethodName or decodeIntentMethodName, and the companion's counter and toggle fields are
 * shared state that is updated along the way.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.payinstoreservice.model.CardDetail
import java.io.Serializable
import java.lang.reflect.Method

class PayInStoreSetUpActivity : PayInStoreBaseActivity() {

    /**
     * Sets up the layout and toolbar. It then either closes when the launch intent has no extras,
     * or reads the card extra and shows the setup fragment for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // flowToggle is never written here, so this always stores (1 + 89) % 128 = 90. onCreate
        // does not read the value.
        flowCounter = (flowToggle + 89) % 128
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        configureToolbarWithBackButton(getString(R.string.set_up_pay_in_store))
        // With no extras there is no card to set up, so the activity logs, finishes and adds no
        // fragment.
        if (intent.extras == null) {
            HttpLogger.log(TAG + " ProvisionData bundle missing, finishing PayInStoreSetup")
            finish()
            flowCounter = (flowToggle + 35) % 128
        } else {
            // Only the bundle keys are logged; the card details stay out of the log.
            HttpLogger.log(TAG + " Bundled data :" + intent.extras?.keySet())
            val extras = intent.extras
            val serializable = if (extras != null) {
                val keyOut = arrayOfNulls<Any>(1)
                // The lookup key comes from decryptBlocks with a requested length of 11, since
                // View.MeasureSpec.getSize(0) is 0. The key is interned before the bundle lookup.
                decryptBlocks(intArrayOf(), View.MeasureSpec.getSize(0) + 11, keyOut)
                extras.getSerializable((keyOut[0] as String).intern())
            } else {
                null
            }
            // The !! and the cast make a missing or wrongly typed extra throw here, before any
            // fragment is created.
            replaceFragment(
                PayInStoreSetupFragment.newInstance(
                    serializable!! as CardDetail
                )
            )
        }
    }

    companion object {
        private const val TAG = "PayInStoreSetUpActivity"

        /**
         * Byte table read by decodeMethodName. Its size also gives the start and offset for the
         * name of the round helper inside decryptBlocks.
         */
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 176

        private var decodeCounter = 0
        private var decodeToggle = 1
        private var flowCounter = 0
        private var flowToggle = 1
        /**
         * Key words for decryptBlocks. Each entry passes through a reflected helper before use,
         * and the result needs at least 18 entries because keys[16] and keys[17] are read after
         * the rounds.
         */
        private var keyTable: IntArray? = intArrayOf()
        private val CARD_DETAIL: String

        @JvmField
        var intentNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val intentNameSeed: Int = 198

        private var intentDecodeCounter = 0
        private var intentDecodeToggle = 1
        private var intentFlowCounter = 0
        private var intentFlowToggle = 1
        /**
         * Source characters for decryptChars. The char for output position i is taken from
         * cipherChars[offset + i].
         */
        private var cipherChars: CharArray = charArrayOf()
        private var cipherSeed: Long = -7992446094462330174L

        /**
         * Runs once when the companion is first used, so CARD_DETAIL is set before any member
         * reads it. Gravity.getAbsoluteGravity(0, 0) is 0, so the requested length is 11.
         */
        init {
            val keyOut = arrayOfNulls<Any>(1)
            decryptBlocks(intArrayOf(), 11 - Gravity.getAbsoluteGravity(0, 0), keyOut)
            CARD_DETAIL = (keyOut[0] as String).intern()
            flowCounter = (flowToggle + 37) % 128
        }

        /**
         * Builds the launch intent with the card stored under a key that decryptChars produces.
         * Color.blue(0) is 0, so the key char is 61885. The length is 11 whenever elapsed realtime
         * is positive. Any fade duration below 65536 ms shifted right by 16 gives offset 0.
         */
        fun newIntent(context: Context, cardDetail: CardDetail): Intent {
            val intent = Intent(context, PayInStoreSetUpActivity::class.java)
            val key = (Color.blue(0) + 61885).toChar()
            val length = java.lang.Long.signum(SystemClock.elapsedRealtime()) + 10
            val offset = ViewConfiguration.getScrollBarFadeDuration() shr 16
            val keyOut = arrayOfNulls<Any>(1)
            decryptChars(key, length, offset, keyOut)
            // The card goes in as a Serializable extra, which is the same form onCreate reads back
            // with getSerializable.
            intent.putExtra((keyOut[0] as String).intern(), cardDetail as Serializable)
            intentFlowCounter = (intentFlowToggle + 117) % 128
            return intent
        }

        /**
         * Shortcut that wraps only panGuid in a CardDetail and passes null for the other four
         * constructor arguments.
         */
        @JvmStatic
        fun createIntent(context: Context, panGuid: String?): Intent =
            newIntent(context, CardDetail(panGuid, null, null, null, null))

        // Looks up a reflectively resolved helper in the shared cache and invokes it,
        // rethrowing the underlying cause of any failure.
        private inline fun invokeCached(key: Int, args: Array<Any?>, resolve: () -> Method): Any? {
            try {
                // The resolve lambda runs only on a cache miss. Later calls with the same key skip
                // class loading and name decoding.
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methodCache.put(key, method)
                }
                // The method is invoked with a null receiver, so it must be static. The catch
                // rethrows the cause, so callers see the helper's own exception instead of the
                // reflection wrapper.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decrypts a string stored as pairs of ints with the 18-entry key table.
        private fun decryptBlocks(encoded: IntArray, length: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            // The key table is transformed twice, each entry through the helper cached under
            // -880962513. The first result only sets the size of keys; the second supplies the
            // values.
            var firstPass = keyTable
            if (firstPass != null) {
                val count = firstPass.size
                val transformed = IntArray(count)
                decodeCounter = (decodeToggle + 5) % 128
                var index = 0
                while (index < count) {
                    val flow = decodeToggle + 71
                    decodeCounter = flow % 128
                    if (flow % 2 != 0) {
                        val source = firstPass[index]
                        transformed[index] = invokeCached(-880962513, arrayOf<Any?>(source)) {
                            val loaded = ReflectionCache.loadClass(
                                36 - TextUtils.indexOf("", "", 0),
                                1533 - ImageFormat.getBitsPerPixel(0),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            loaded.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        } as Int
                        index--
                        continue
                    }
                    val source = firstPass[index]
                    transformed[index] = invokeCached(-880962513, arrayOf<Any?>(source)) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val loaded = ReflectionCache.loadClass(
                            java.lang.Long.signum(packedPosition) + 37,
                            1534 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        loaded.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Int
                    index++
                }
                firstPass = transformed
            }
            // keys takes its length from the first transformed table, and arraycopy fills it from
            // the second. Both tables must therefore be at least that long.
            val size = firstPass!!.size
            val keys = IntArray(size)
            var secondPass = keyTable
            if (secondPass != null) {
                val count = secondPass.size
                val transformed = IntArray(count)
                for (index in 0 until count) {
                    val source = secondPass[index]
                    transformed[index] = invokeCached(-880962513, arrayOf<Any?>(source)) {
                        val loaded = ReflectionCache.loadClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 37,
                            1534 - Drawable.resolveOpacity(0, 0),
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        loaded.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Int
                }
                secondPass = transformed
            }
            // Copying into keys means the reverseKeys calls below work on this local array and
            // leave keyTable unchanged.
            System.arraycopy(secondPass, 0, keys, 0, size)

            cipher.index = 0
            // Each pass decodes one block of two encoded ints into four chars. Nothing in this
            // method advances cipher.index; the loop relies on the helper cached under -2086988084
            // to move it forward.
            while (true) {
                if (cipher.index >= encoded.size) {
                    // The result is cut to the requested length. That length must not exceed
                    // decoded.size, which is twice the number of encoded ints, or the String
                    // constructor throws.
                    out[0] = String(decoded, 0, length)
                    return
                }
                decodeToggle = (decodeCounter + 123) % 128
                // Each int is split into a high and a low 16-bit char. For example, 0x00410042
                // gives block[0] = 0x41 and block[1] = 0x42.
                block[0] = (encoded[cipher.index] shr 16).toChar()
                block[1] = encoded[cipher.index].toChar()
                block[2] = (encoded[cipher.index + 1] shr 16).toChar()
                block[3] = encoded[cipher.index + 1].toChar()

                // Joining the chars again gives back the original ints, so left and right start as
                // encoded[index] and encoded[index + 1].
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // reverseKeys runs once before the 16 rounds of each block and once after them.
                BlockCipher.reverseKeys(keys)

                var round = 0
                while (true) {
                    // After 16 rounds the halves are swapped back and XORed with keys[16] and
                    // keys[17], which is why keys needs 18 entries.
                    if (round >= 16) {
                        val swap = cipher.left
                        cipher.left = cipher.right
                        cipher.right = swap
                        cipher.right = cipher.right xor keys[16]
                        cipher.left = cipher.left xor keys[17]

                        // ushr splits each half into two unsigned 16-bit chars without sign
                        // extension.
                        block[0] = (cipher.left ushr 16).toChar()
                        block[1] = cipher.left.toChar()
                        block[2] = (cipher.right ushr 16).toChar()
                        block[3] = cipher.right.toChar()
                        BlockCipher.reverseKeys(keys)

                        // The four chars go to decoded starting at twice the block index. With
                        // index 2, for example, they fill decoded[4] through decoded[7].
                        decoded[cipher.index * 2] = block[0]
                        decoded[(cipher.index * 2) + 1] = block[1]
                        decoded[(cipher.index * 2) + 2] = block[2]
                        decoded[(cipher.index * 2) + 3] = block[3]

                        invokeCached(-2086988084, arrayOf<Any?>(cipher, cipher)) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val loaded = ReflectionCache.loadClass(
                                35 - Color.blue(0),
                                1219 - ExpandableListView.getPackedPositionGroup(0L),
                                (17293 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(9, 0, 0, nameOut)
                            loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        }
                        break
                    }
                    // Each round XORs the left half with keys[round] and mixes it through
                    // roundFunction and a reflected helper. The halves then shift: the old right
                    // becomes the left, and the helper's result becomes the right.
                    cipher.left = cipher.left xor keys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val next = invokeCached(1896977270, arrayOf<Any?>(cipher, mixed, cipher, cipher)) {
                        val loaded = ReflectionCache.loadClass(
                            java.lang.Long.signum(SystemClock.uptimeMillis()) + 34,
                            Color.blue(0) + 1009,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        // The name arguments come from nameBytes. start is the table size
                        // truncated to a byte and offset is four less, so a 20-entry table gives
                        // start 20 and offset 16.
                        val start = nameBytes!!.size.toByte()
                        val offset = (start - 4).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(start.toInt(), offset.toShort(), offset.toInt(), nameOut)
                        loaded.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    } as Int
                    cipher.left = cipher.right
                    cipher.right = next
                    round++
                }
            }
        }

        // Builds the name of a reflectively called helper from the name table.
        private fun decodeMethodName(start: Int, offset: Short, count: Int, out: Array<Any?>) {
            // The first value is start + 102. Each later value subtracts the next table byte from
            // the previous one, so the name is a running difference of count * 3 + 1 chars. For
            // example, count 1 and offset 0 read table[4] to table[6].
            var value = start + 102
            var position = 4 - offset * 4
            val table = nameBytes
            val size = count * 3 + 1
            val decoded = ByteArray(size)
            var index = 0
            // A null table only works for a one-char name, because every later char reads the
            // table.
            if (table == null) {
                value = -value + size
                position++
            }
            while (true) {
                decoded[index] = value.toByte()
                if (++index == size) {
                    // Masking each byte with 0xff keeps char codes in 0..255, so negative bytes
                    // become upper-range chars instead of negative codes.
                    out[0] = String(CharArray(size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                value = -table!![position] + value
                position++
            }
        }

        // Decrypts a string from the character table with the given key.
        private fun decryptChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // state is passed to the reflected helpers, and its index is what steps through both
            // loops.
            val state = CharCipherState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                intentDecodeCounter = (intentDecodeToggle + 83) % 128
                // The position is captured before the helpers run, so the decrypted value lands in
                // the slot that was read even if a helper moves state.index.
                val position = state.index
                val source = cipherChars[offset + state.index]
                // One cached helper turns the source char code into a Long. A second mixes that
                // Long with the index, cipherSeed and the key char code.
                val expanded = invokeCached(999228525, arrayOf<Any?>(source.code)) {
                    val loaded = ReflectionCache.loadClass(
                        35 - TextUtils.getCapsMode("", 0, 0),
                        1499 - TextUtils.getCapsMode("", 0, 0),
                        ((android.os.Process.myPid() shr 22) + 17037).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeIntentMethodName(0, 0, 0, nameOut)
                    loaded.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                } as Long
                val index = state.index.toLong()
                val seed = cipherSeed
                val decrypted = invokeCached(-527659451, arrayOf<Any?>(expanded, index, seed, key.code)) {
                    val loaded = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        Color.argb(0, 0, 0, 0) + 138,
                        (java.lang.Long.signum(SystemClock.elapsedRealtime()) - 1).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeIntentMethodName(1, 0, 0, nameOut)
                    loaded.getMethod(
                        nameOut[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                } as Long
                values[position] = decrypted
                // The helper cached under -1155208053 gets state twice. Nothing else in this loop
                // moves state.index forward.
                invokeCached(-1155208053, arrayOf<Any?>(state, state)) {
                    (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        1817 - Color.blue(0),
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            // The second pass keeps only the low 16 bits of each Long, since toInt().toChar()
            // truncates to a char.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val flow = intentDecodeCounter + 35
                intentDecodeToggle = flow % 128
                if (flow % 2 == 0) {
                    chars[state.index] = values[state.index].toInt().toChar()
                    invokeCached(-1155208053, arrayOf<Any?>(state, state)) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 1817,
                            (android.os.Process.getGidForName("") + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                    val trap = 9 / 0
                    continue
                }
                chars[state.index] = values[state.index].toInt().toChar()
                // The same -1155208053 helper advances state for each char written in this pass.
                invokeCached(-1155208053, arrayOf<Any?>(state, state)) {
                    (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getTapTimeout() shr 16),
                        1817 - (ViewConfiguration.getTouchSlop() shr 8),
                        (53293 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            // The string has exactly length chars, one for each entry in values.
            out[0] = String(chars)
        }

        // Builds the name of a reflectively called helper from the intent name table.
        private fun decodeIntentMethodName(start: Int, offset: Byte, count: Int, out: Array<Any?>) {
            val table = intentNameBytes
            // The output length is 1 - offset * 3, so offset 0 gives one char and negative offsets
            // give longer names. count only moves the starting table position to count * 4 + 4.
            val size = 1 - offset * 3
            // start shifts the first value in steps of 5 from a base of 117.
            var value = start * 5 + 117
            var position = count * 4 + 4
            val decoded = ByteArray(size)
            var index = 0
            if (table == null) {
                value = size + -position
                position++
            }
            while (true) {
                val next = index + 1
                decoded[index] = value.toByte()
                if (next == size) {
                    out[0] = String(CharArray(size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each following char subtracts the next table byte from the previous value,
                // reading forward from the starting position.
                value += -table!![position]
                position++
                index = next
            }
        }
    }

}
