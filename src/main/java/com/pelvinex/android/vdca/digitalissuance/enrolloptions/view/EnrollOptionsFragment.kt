/*
 * Shows the add-or-activate card options screen and sends each tapped option to its flow.
 * onCreateView inflates the data-bound layout into binding, and onViewCreated then uses it to set
 * the title and description from FeatureGate.isCardActivationEnabled() and to wire the option
 * click handlers. Each handler first records a ButtonTapEvent through SessionManager, carrying the
 * screen name, the flow name and its own ActionType, and then opens an activity or launcher. The
 * card-details option builds two GatewayParams keys through DecryptStringA5, which rebuilds text
 * through cached reflective character transforms, a rotation, an optional reversal and a
 * subtraction, with decodeName supplying the reflected method names.
 */
package com.pelvinex.android.vdca.digitalissuance.enrolloptions.view

import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.mep.card.AddCardLauncher
import com.pelvinex.android.mep.cardactivation.CardActivationLauncher
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.di.view.ActivationCodeActivity
import com.pelvinex.android.vmcp.databinding.FragmentAddActivateCardBinding
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import java.lang.reflect.Method

/**
 * Source characters for DecryptStringA5, each mapped through a reflected one-int method before a
 * window is sliced out of them.
 */
private val encodedChars: CharArray? = charArrayOf()

class EnrollOptionsFragment : BaseFragment() {
    // Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
    // view is inflated.
    private lateinit var binding: FragmentAddActivateCardBinding
    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 185

        fun create(): EnrollOptionsFragment = EnrollOptionsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment manager attaches the root to container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_activate_card, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Title and description switch together: with the gate off they describe adding only, and
        // with it on they describe adding or activating.
        val isCardActivationEnabled: Boolean = FeatureGate.isCardActivationEnabled()
        if (!isCardActivationEnabled) {
            binding.tvTitle.text = resources.getText(R.string.mpi_title_add_card)
            binding.txtDesc.text = resources.getText(R.string.aac_description_no_activate_card)
        } else {
            binding.tvTitle.text = resources.getText(R.string.aac_add_activate_card_title)
            binding.txtDesc.text = resources.getText(R.string.aac_description)
        }

        // requireViewById throws if the id is absent, so the layout must contain every option view
        // it looks up.
        view.requireViewById<View>(R.id.optionAddWithCode).setOnClickListener { openActivationCodeScreen() }
        view.requireViewById<View>(R.id.optionAddWithDetails).setOnClickListener { openAddCardWithDetails() }
        // The gate hides the activateCard container, but the listener goes on optionActivateCard,
        // and with the gate off no listener is set at all.
        val activateCard = view.requireViewById<View>(R.id.activateCard)
        if (FeatureGate.isCardActivationEnabled()) {
            view.requireViewById<View>(R.id.optionActivateCard).setOnClickListener { openActivateCardScreen() }
        } else {
            activateCard.visibility = View.GONE
        }
    }

    // Tracks the tap, then starts ActivationCodeActivity from baseContext with no extras.
    private fun openActivationCodeScreen() {
        val actionType = ActionType.ADD_CARD_WITH_ACTIVATION_CODE
        val cardDetails2: CardDetails2 =
            CardDetails2.Builder(getScreenName2(), getFlowName2(), actionType).build()
        SessionManager.track(ButtonTapEvent(cardDetails2))
        val intent = Intent(baseContext, ActivationCodeActivity::class.java)
        startActivity(intent)
    }

    private fun openAddCardWithDetails() {
        val actionType = ActionType.ADD_OR_ACTIVATE_CARD_WITH_CARD_DETAIL
        val cardDetails2: CardDetails2 =
            CardDetails2.Builder(getScreenName2(), getFlowName2(), actionType).build()
        SessionManager.track(ButtonTapEvent(cardDetails2))
        // The tap is tracked even when the fragment is detached, and only the launch is skipped
        // when activity is null.
        val activity = activity
        if (activity != null) {
            // Assumes the host is an AppCompatActivity, so any other host throws
            // ClassCastException here.
            val compatActivity = activity as AppCompatActivity
            val params = GatewayParams()
            // DecryptStringA5 returns its result through a one-element array, so the key is read
            // back from index 0 and cast to String.
            val firstKey = arrayOfNulls<Any>(1)
            DecryptStringA5(
                "",
                false,
                intArrayOf(),
                firstKey
            )
            // intern() yields the canonical String instance, and both keys are set to true before
            // the flow opens.
            params.putBoolean((firstKey[0] as String).intern(), true)
            val secondKey = arrayOfNulls<Any>(1)
            DecryptStringA5(
                "",
                false,
                intArrayOf(),
                secondKey
            )
            params.putBoolean((secondKey[0] as String).intern(), true)

            val addCardLauncher = AddCardLauncher
            // openCardsFlow receives the params only after both flags are in place.
            addCardLauncher.openCardsFlow(compatActivity, params)
        }
    }

    private fun openActivateCardScreen() {
        val actionType = ActionType.ACTIVATE_CARD
        val cardDetails2: CardDetails2 =
            CardDetails2.Builder(getScreenName2(), getFlowName2(), actionType).build()
        SessionManager.track(ButtonTapEvent(cardDetails2))
        val activity = activity
        if (activity != null) {
            // Passes true and 100 to the launcher unchanged, and the tap is tracked whether or not
            // an activity is attached.
            CardActivationLauncher.launchCardActivation(activity, true, 100)
        }
    }
}

// Decodes an obfuscated string; the result is stored in comparisonResults[0].
private fun DecryptStringA5(request: String?, shouldDecrypt: Boolean, charOffset: IntArray, comparisonResults: Array<Any?>) {
    // The request's bytes select a transform at each position in the loop below: a byte equal to 1
    // picks one reflected method, and any other value picks the other.
    val requestChars = if (request != null) (request as java.lang.String).getBytes("") else null
    val decodeState = DecodeState()

    // charOffset carries four parameters: the window start, the window length, the subtract amount
    // and the rotation count.
    val offset = charOffset[0]
    val length = charOffset[1]
    val subtractFlag = charOffset[2]
    val rotation = charOffset[3]

    var processedChars = encodedChars
    if (processedChars != null) {
        val size = processedChars.size
        val mapped = CharArray(size)
        for (index in 0 until size) {
            val encoded = processedChars[index]
            mapped[index] = try {
                // Each reflected Method is resolved once and stored under a fixed integer key in
                // ReflectionCache.cache, so later characters and later calls skip the class load
                // and the lookup.
                var method = ReflectionCache.cache.get(423229220)
                if (method == null) {
                    val target = ReflectionCache.loadClass(
                        35 - (Process.myPid() shr 22),
                        575 - View.resolveSizeAndState(0, 0, 0),
                        (Process.myPid() shr 22).toChar()
                    ) as Class<*>
                    val nameArgs = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameArgs)
                    method = target.getMethod(nameArgs[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(423229220, method)
                }
                (method as Method).invoke(null, encoded.code) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so the underlying
                // cause is rethrown when there is one.
                throw e.cause ?: e
            }
        }
        processedChars = mapped
    }

    var substring = CharArray(length)
    // Copies length characters starting at offset, and a window that runs past the end of the
    // table throws IndexOutOfBoundsException.
    System.arraycopy(processedChars, offset, substring, 0, length)

    if (requestChars != null) {
        val temp = CharArray(length)
        decodeState.i = 0
        // c holds the previous output character, starting at zero, so each transform chains on the
        // one before it.
        var c = '\u0000'
        while (decodeState.i < length) {
            val position = decodeState.i
            val current = substring[decodeState.i]
            // Both branches call a two-int method with the current character and the previous
            // output, and only the method chosen differs.
            if (requestChars[decodeState.i] == 1.toByte()) {
                temp[position] = try {
                    var method = ReflectionCache.cache.get(-1905454141)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            42 - View.MeasureSpec.getMode(0),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 463,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>
                        val nameArgs = arrayOfNulls<Any>(1)
                        decodeName(0, 6, 0, nameArgs)
                        method = target.getMethod(
                            nameArgs[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-1905454141, method)
                    }
                    (method as Method).invoke(null, current.code, c.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                temp[position] = try {
                    var method = ReflectionCache.cache.get(-1406121603)
                    if (method == null) {
                        val classId = -16777181 - Color.rgb(0, 0, 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val target = ReflectionCache.loadClass(
                            classId,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 137,
                            (1 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        val nameArgs = arrayOfNulls<Any>(1)
                        decodeName(0, 5, 0, nameArgs)
                        method = target.getMethod(
                            nameArgs[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-1406121603, method)
                    }
                    (method as Method).invoke(null, current.code, c.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The new output becomes c for the next position.
            c = temp[decodeState.i]
            // Advances decodeState to the next position.
            try {
                var method = ReflectionCache.cache.get(1119696765)
                if (method == null) {
                    val target = ReflectionCache.loadClass(
                        35 - Color.blue(0),
                        -16776711 - Color.rgb(0, 0, 0),
                        (63367 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                    ) as Class<*>
                    val nameArgs = arrayOfNulls<Any>(1)
                    decodeName(0, 2, 0, nameArgs)
                    method = target.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(1119696765, method)
                }
                (method as Method).invoke(null, decodeState, decodeState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        substring = temp
    }

    if (rotation > 0) {
        val temp = CharArray(length)
        System.arraycopy(substring, 0, temp, 0, length)
        // Rotates left by rotation places: for length 5 and rotation 2, abcde becomes cdeab.
        val split = length - rotation
        System.arraycopy(temp, 0, substring, split, rotation)
        System.arraycopy(temp, rotation, substring, 0, split)
    }
    // When shouldDecrypt is set, the window is reversed, so cdeab becomes baedc.
    if (shouldDecrypt) {
        val temp = CharArray(length)
        decodeState.i = 0
        while (decodeState.i < length) {
            temp[decodeState.i] = substring[length - decodeState.i - 1]
            decodeState.i++
        }
        substring = temp
    }

    // A positive subtractFlag is also the amount removed from each character code: with 3, d
    // becomes a.
    if (subtractFlag > 0) {
        decodeState.i = 0
        while (decodeState.i < length) {
            substring[decodeState.i] = (substring[decodeState.i].code - charOffset[2]).toChar()
            decodeState.i++
        }
    }
    // The result is returned through the caller's array.
    comparisonResults[0] = String(substring)
}

// Builds a reflective member name from nameBytes; the result is stored in out[0].
private fun decodeName(start: Byte, seed: Short, size: Byte, out: Array<Any?>) {
    // Every caller passes start 0, so reading from nameBytes would begin at index 4.
    var index = start * 2 + 4
    val source = EnrollOptionsFragment.nameBytes
    // The first output byte is seed + 110, truncated to 8 bits when it is stored.
    var value = seed + 110
    // The output holds size*2+1 bytes, so size 0 gives one byte and size 2 gives five.
    val length = size * 2 + 1
    val result = ByteArray(length)
    val last = length - 1
    var position = 0
    // A null table moves the start index forward by one and adds last to the first value.
    if (source == null) {
        index++
        value += last
    }
    // With size 0, as in every call shown, the loop writes one byte and returns without reading
    // the table.
    while (true) {
        // Each byte stored is the running sum, and each later value adds the next table byte, so
        // the table holds the differences between successive output bytes.
        result[position] = value.toByte()
        if (position == last) {
            // ISO-8859-1 maps each byte to the char with the same code from 0 to 255, so the name
            // matches the bytes exactly.
            out[0] = String(result, Charsets.ISO_8859_1)
            return
        }
        position++
        val next = source!![index]
        index++
        value = next + value
    }
}
