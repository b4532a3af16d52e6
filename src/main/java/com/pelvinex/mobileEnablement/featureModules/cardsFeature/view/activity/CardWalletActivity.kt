/*
 * Hosts the card wallet flow in one activity. onCreate binds two activity-scoped view models, then
 * maps each LiveData event from the card profile view model to one of three outcomes: a status
 * banner, a result followed by finish, or a fragment swap. Last, it hands the launching intent to
 * that view model. Back navigation is gated by a flag that progress events set, and enrollment
 * completion first picks an error message from network and verification state. The companion
 * object holds a key schedule and byte table that decryptToString and decodeName use to rebuild
 * strings and reflected method names, caching the methods in ReflectionCache, while rolling
 * counters kept modulo 128 pick branches by their parity.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.activity

import android.content.Intent
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.addcard3.AddCardFragment
import com.pelvinex.android.vdca.app.addcard3.CardWalletFragment
import com.pelvinex.android.vdca.app.addcard3.ManageCardFragment
import com.pelvinex.android.vdca.app.addcard3.MepCardDetailsFragment
import com.pelvinex.android.vdca.app.addcard3.MepEnrollCompleteFragment
import com.pelvinex.android.vdca.app.addcard3.PresentationAddCardFragment
import com.pelvinex.android.vdca.app.addcard3.PresentationPrepareFragment
import com.pelvinex.android.vdca.app.card.PresentationAddCardResponse
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.network3.NetworkState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.viewmodel.CardsSharedViewModel
import com.pelvinex.android.vdca.app.card3.CardProfileViewModel as CardsViewModel
import com.pelvinex.android.vdca.app.cardmodel.CardItem2 as CardInfo
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.mobileEnablement.uiBase.BaseActivity
import java.lang.reflect.Method

/**
 * Only the observers registered in onCreate choose which fragment is shown; the activity itself
 * never swaps fragments on its own.
 */
class CardWalletActivity : BaseActivity() {
    /**
     * A fragment that asks ViewModelProviders.of for this activity and this class receives this
     * same instance.
     */
    private lateinit var cardsSharedViewModel: CardsSharedViewModel
    private lateinit var cardsViewModel: CardsViewModel
    /**
     * Starts true, so back works until a progress event reports loading; while it is false,
     * presses are ignored and the home button is disabled.
     */
    private var isOnBackEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Counter bookkeeping: each step adds a constant to one counter and stores the sum modulo
        // 128 in the other, e.g. counterA 0 gives counterB 31.
        val entry = counterA + 31
        counterB = entry % 128
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val step = counterA + 117
            counterB = step % 128
            // Clears an entry, named by an encoded key, from the restored state
            val key = arrayOfNulls<Any>(1)
            // The length argument works out to 24 - (-1) = 25, since TextUtils.lastIndexOf on an
            // empty string finds nothing and returns -1.
            decryptToString(intArrayOf(), 24 - TextUtils.lastIndexOf("", '0'), key)
            savedInstanceState.putParcelable((key[0] as String).intern(), null)
        } else {
            val step = counterB + 113
            counterA = step % 128
        }
        // The layout must be set before any observer can call replaceFragment, since the fragments
        // need a container to go into.
        setContentView(R.layout.activity_base)
        // Scoped to this activity, so both view models survive configuration changes and keep
        // their pending events.
        cardsSharedViewModel = ViewModelProviders.of(this).get(CardsSharedViewModel::class.java)
        cardsViewModel = ViewModelProviders.of(this).get(CardsViewModel::class.java)
        val viewModel = cardsViewModel
        // A null message is ignored, so clearing the LiveData value does not raise an empty
        // banner.
        viewModel.successMessage.observe(this, Observer<String?> { message ->
            message?.let { showGlobalStatusMessage(StatusMessageType.SUCCESS, it) }
        })
        viewModel.errorMessage.observe(this, Observer<String?> { message ->
            message?.let { showGlobalStatusMessage(StatusMessageType.ERROR, it) }
        })
        // Ends the flow with RESULT_OK; extras from the view model are copied into the result
        // intent, and a null bundle yields an empty intent.
        viewModel.saveRequest.observe(this, Observer<Bundle?> { extras ->
            val resultIntent = Intent()
            if (extras != null) resultIntent.putExtras(extras)
            setResult(RESULT_OK, resultIntent)
            finish()
        })
        viewModel.finishEvent.observe(this, Observer<Unit> { finish() })
        // Rebuilds the wallet list from the view model's current issuer, user, device, theme and
        // locale, hiding any visible banner first.
        viewModel.refreshEvent.observe(this, Observer<Unit> {
            GlobalStatusMessageManager2.hide()
            replaceFragment(
                CardWalletFragment.newInstance(
                    viewModel.issuerId(),
                    viewModel.userId(),
                    viewModel.deviceId(),
                    viewModel.themeId(),
                    viewModel.locale()
                )
            )
        })
        viewModel.navigateEvent.observe(this, Observer<Unit> {
            replaceFragment(AddCardFragment())
        })
        // For a null card the return happens while the first argument is evaluated, so neither
        // newInstance nor replaceFragment runs.
        viewModel.selectCardEvent.observe(this, Observer<CardInfo?> { card ->
            replaceFragment(
                MepCardDetailsFragment.newInstance(
                    card ?: return@Observer,
                    viewModel.issuerId(),
                    viewModel.userId(),
                    viewModel.deviceId(),
                    viewModel.themeId(),
                    viewModel.locale()
                )
            )
        })
        // The banner is hidden before the null check, so a null card still clears the banner but
        // leaves the current fragment in place.
        viewModel.cardEvent.observe(this, Observer<CardInfo?> { card ->
            GlobalStatusMessageManager2.hide()
            replaceFragment(ManageCardFragment.create(card ?: return@Observer))
        })
        viewModel.resultEvent.observe(this, Observer<PresentationAddCardResponse?> { response ->
            GlobalStatusMessageManager2.hide()
            replaceFragment(PresentationAddCardFragment.newInstance(response ?: return@Observer))
        })
        // Uses addToBackStack where the sibling observers use replaceFragment; the fragment is
        // created only for a non-null response.
        viewModel.prepareEvent.observe(this, Observer<PresentationAddCardResponse?> { response ->
            GlobalStatusMessageManager2.hide()
            addToBackStack(PresentationPrepareFragment.newInstance(response ?: return@Observer))
        })
        // The old banner is hidden before the error check, so any message processEnrollErrors
        // raises is not cleared by that hide.
        viewModel.dismissEvent.observe(this, Observer<Unit> {
            GlobalStatusMessageManager2.hide()
            processEnrollErrors()
            replaceFragment(MepEnrollCompleteFragment())
        })
        // Only true disables back; false and null both re-enable it, and the action bar home
        // button follows the same flag.
        viewModel.progressEvent.observe(this, Observer<Boolean?> { loading ->
            isOnBackEnabled = loading != true
            supportActionBar?.setHomeButtonEnabled(isOnBackEnabled)
        })
        // Runs after every observer is registered, so events the view model posts while reading
        // the intent already have observers attached.
        viewModel.loadFromIntent(intent)
    }

    /**
     * Chooses at most one enrollment error: network loss wins over the verification check, and
     * when both pass nothing is shown. Example: offline with an unverified card shows only the
     * network message.
     */
    private fun processEnrollErrors() {
        val entry = counterB + 83
        counterA = entry % 128
        val messageRes: Int? = if (!NetworkState.isNetworkAvailable(this)) {
            val step = counterB + 79
            counterA = step % 128
            R.string.mep_error_network_unavailable_try_again
        } else if (!cardsViewModel.isCardVerified()) {
            R.string.mep_card_added_but_requires_further_verification
        } else {
            val step = counterA + 79
            counterB = step % 128
            null
        }
        if (messageRes == null) {
            return
        }
        val step = counterA + 107
        counterB = step % 128
        val message = getString(messageRes)
        // Counter parity picks the overload: with counterA at 0, step is 107, odd, so the call
        // without the extra 1L argument is used.
        if (step % 2 != 0) {
            showGlobalStatusMessage(StatusMessageType.ERROR, message)
        } else {
            showGlobalStatusMessage(StatusMessageType.ERROR, message, 1L)
        }
    }

    /**
     * Every touch or key event is forwarded to the handler that RuntimeHolder returns for this
     * feature context, looked up again on each call rather than kept.
     */
    override fun onUserInteraction() {
        val step = counterA + 105
        counterB = step % 128
        super.onUserInteraction()
        RuntimeHolder.userInteractionHandler(getFeatureContext()).invoke()
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * While loading, presses are dropped. Otherwise the view model decides first: super runs only
     * when sendPendingValue returns true, so false keeps the activity open.
     */
    override fun onBackPressed() {
        val entry = counterB + 77
        counterA = entry % 128
        if (!isOnBackEnabled) {
            return
        }
        if (cardsViewModel.sendPendingValue()) {
            val step = counterB + 45
            counterA = step % 128
            super.onBackPressed()
        }
    }

    // Does not call super, so no instance state is saved
    override fun onSaveInstanceState(outState: Bundle) {
        // Only counter bookkeeping happens here; the parity of entry decides whether the method
        // throws or goes on to update counterA again.
        val entry = counterB + 3
        counterA = entry % 128
        if (entry % 2 != 0) {
            throw NullPointerException()
        }
        val step = counterB + 27
        counterA = step % 128
    }

    /**
     * State shared by every instance. init runs once when the class loads, so the byte table and
     * key schedule are set before any decode call.
     */
    companion object {
        @JvmField
        var obfuscationKeyBytes: ByteArray? = null

        @JvmField
        var decodeSeed = 0

        /**
         * Source of the round keys for decryptToString; each entry passes through a reflected
         * int-to-int method before use.
         */
        private var keySchedule: IntArray? = null

        // Rolling counters; their parity guards the throw paths
        private var decodeCounterA = 0
        private var decodeCounterB = 0
        private var counterA = 0
        private var counterB = 0

        /**
         * The byte table and key schedule are filled before the check. counterA is reset to 0
         * first, so check is 101 and counterB becomes 101; 101 is odd, so the throw is not
         * reached.
         */
        init {
            initObfuscationKeyBytes()
            decodeCounterA = 0
            decodeCounterB = 1
            counterA = 0
            counterB = 1
            initKeySchedule()
            val check = counterA + 101
            counterB = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
        }

        private fun initKeySchedule() {
            keySchedule = intArrayOf()
        }

        private fun initObfuscationKeyBytes() {
            obfuscationKeyBytes = byteArrayOf()
            decodeSeed = 70
        }

        // Decodes an encoded string with round keys that are transformed through reflected methods
        private fun decryptToString(encryptedData: IntArray, length: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            val output = CharArray(encryptedData.size * 2)
            // First pass maps every schedule entry through the reflected method; the mapped array
            // only supplies keyCount below.
            var keys = keySchedule
            if (keys != null) {
                val step = decodeCounterA + 9
                decodeCounterB = step % 128
                val keyCount = keys.size
                val transformed = IntArray(keyCount)
                val next = decodeCounterB + 3
                decodeCounterA = next % 128
                for (i in 0 until keyCount) {
                    val value = keys[i]
                    val result: Int
                    try {
                        // Looked up once and cached in ReflectionCache.methodCache; later calls,
                        // and the other lookups under the same key below, reuse the cached Method.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                            // On a cache miss, the owner class comes from
                            // ReflectionCache.loadClass with arguments computed from platform
                            // calls, and the method name comes from decodeName.
                            val owner = ReflectionCache.loadClass(
                                37 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1) + 1533,
                                KeyEvent.keyCodeFromString("").toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 9, name)
                            method = owner.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        // A static call, so the receiver is null; the Int is boxed for invoke and
                        // unboxed from its result.
                        result = (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps thrown exceptions in InvocationTargetException;
                        // rethrowing the cause surfaces the original error to the caller.
                        throw e.cause ?: e
                    }
                    transformed[i] = result
                }
                keys = transformed
            }
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // Second pass maps keySchedule again; these results, cut to keyCount entries, become
            // the round keys.
            var source = keySchedule
            if (source != null) {
                val sourceCount = source.size
                val transformed = IntArray(sourceCount)
                val step = decodeCounterA + 39
                decodeCounterB = step % 128
                var i = 0
                while (i < sourceCount) {
                    val branch = decodeCounterA + 41
                    decodeCounterB = branch % 128
                    if (branch % 2 == 0) {
                        val value = source[i]
                        val result: Int
                        try {
                            var method = ReflectionCache.methodCache[-880962513]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    36 - View.MeasureSpec.getSize(0),
                                    1582 - AndroidCharacter.getMirror('0').code,
                                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 9, name)
                                method = owner.getMethod(name[0] as String, Integer.TYPE)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            result = (method as Method).invoke(null, value) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformed[i] = result
                        i = i ushr 0
                    } else {
                        val value = source[i]
                        val result: Int
                        try {
                            var method = ReflectionCache.methodCache[-880962513]
                            if (method == null) {
                                val classIndex = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 36
                                val classOffset = 1533 - ImageFormat.getBitsPerPixel(0)
                                val complexFloat = TypedValue.complexToFloat(0)
                                val owner = ReflectionCache.loadClass(
                                    classIndex,
                                    classOffset,
                                    (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 9, name)
                                method = owner.getMethod(name[0] as String, Integer.TYPE)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            result = (method as Method).invoke(null, value) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformed[i] = result
                        i++
                    }
                }
                source = transformed
            }
            // The rounds below index roundKeys up to 17, so the schedule needs at least 18
            // entries.
            System.arraycopy(source!!, 0, roundKeys, 0, keyCount)
            cipher.index = 0
            // Each block consumes two ints, and each int holds two 16-bit chars, high half first.
            while (cipher.index < encryptedData.size) {
                block[0] = (encryptedData[cipher.index] shr 16).toChar()
                block[1] = encryptedData[cipher.index].toChar()
                block[2] = (encryptedData[cipher.index + 1] shr 16).toChar()
                block[3] = encryptedData[cipher.index + 1].toChar()
                // left and right rebuild the two 32-bit halves from the four chars, so they equal
                // the two input ints.
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // Reversed before the rounds and again after them, so each block uses the keys in
                // reverse order and the array is back in its original order for the next block.
                BlockCipher.reverseKeys(roundKeys)
                var round = 0
                // Sixteen Feistel rounds: left is xored with the round key and mixed through
                // roundFunction and the reflected combine. The old right then becomes left, and
                // the combined result becomes right.
                while (true) {
                    if (round >= 16) {
                        // After round 16 the last swap is undone, and keys 16 and 17 are xored
                        // into the halves before they are split back into four chars.
                        val swap = cipher.left
                        cipher.left = cipher.right
                        cipher.right = swap
                        cipher.right = cipher.right xor roundKeys[16]
                        cipher.left = cipher.left xor roundKeys[17]
                        block[0] = (cipher.left ushr 16).toChar()
                        block[1] = cipher.left.toChar()
                        block[2] = (cipher.right ushr 16).toChar()
                        block[3] = cipher.right.toChar()
                        BlockCipher.reverseKeys(roundKeys)
                        // Each input int yields two output chars, so writes start at twice
                        // cipher.index.
                        output[cipher.index * 2] = block[0]
                        output[cipher.index * 2 + 1] = block[1]
                        output[cipher.index * 2 + 2] = block[2]
                        output[cipher.index * 2 + 3] = block[3]
                        try {
                            // A second reflected method, cached under its own key, receives the
                            // cipher object twice after each block.
                            var method = ReflectionCache.methodCache[-2086988084]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0', 0) + 36,
                                    1219 - View.MeasureSpec.getSize(0),
                                    (17292 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, name)
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[-2086988084] = method
                            }
                            (method as Method).invoke(null, cipher, cipher)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        break
                    }
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val result: Int
                    try {
                        // A third reflected method, cached separately, combines the mixed value
                        // with the cipher state to give the new right half.
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val classIndex = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                            val maxVolume = AudioTrack.getMaxVolume()
                            val complexFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                classIndex,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1008,
                                (if (complexFraction > 0.0f) 1 else if (complexFraction == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 5, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Integer.TYPE,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        result = (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = result
                    round++
                    val step = decodeCounterB + 45
                    decodeCounterA = step % 128
                }
            }
            // Only the first length chars become the result; the rest of output is dropped.
            out[0] = String(output, 0, length)
        }

        // Builds a reflected member name from obfuscationKeyBytes
        private fun decodeName(offset: Int, start: Short, shift: Byte, out: Array<Any?>) {
            val source = obfuscationKeyBytes
            // length is 1 - 3 * offset, so it is 1 for offset 0, which every caller here passes.
            val length = 1 - offset * 3
            // The first byte is 111 minus shift; each later byte subtracts the next table entry
            // from the byte before it.
            var value = 111 - shift
            // Table reads begin at index start * 2 + 4, so start 0 reads from index 4.
            var position = start * 2 + 4
            val result = ByteArray(length)
            var index = 0
            // Without a table, the read position and the first value are shifted before the loop.
            if (source == null) {
                position++
                value = -length + value
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                // The length check comes right after each write, so a one-byte name returns
                // without reading the table.
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so negative bytes become
                    // chars 128 to 255 rather than replacement characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                index = next
                value = -delta + value
            }
        }
    }
}
