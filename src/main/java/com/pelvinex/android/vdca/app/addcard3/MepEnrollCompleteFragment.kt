/*
 * Shows the enrollment-complete screen: it sets the card image, a capitalized welcome line and a
 * Next button that calls the shared view model's proceed. startAnimations plays a view animation
 * on the card, animates two text lines after short delays through animateView, and starts a timer
 * that posts RippleStartRunnable to the UI thread every 2660 ms; that runnable starts the ripple
 * and stops it 660 ms later. The timer name and the animated property name come from decode, which
 * assembles characters from static tables using methods found by reflection and cached in
 * ReflectionCache. binding must be inflated before the ripple runnables run, and onPause cancels
 * the timer.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView

import androidx.databinding.DataBindingUtil

import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepEnrollCompleteBinding
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder
import com.pelvinex.mobileEnablement.uiBase.BaseActivity

import java.lang.reflect.Method
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.timer
import kotlin.math.sign

/**
 * Shown when enrollment is complete. Displays a welcome message with an animated card image
 * and a "Next" button.
 */
class MepEnrollCompleteFragment : ViewModelFragment() {

    /**
     * Assigned in onCreateView; the ripple runnables read it through the fragment, so they must
     * not run before inflation.
     */
    lateinit var binding: FragmentMepEnrollCompleteBinding
    /**
     * Null until startAnimations runs; onPause cancels it.
     */
    private var refreshTimer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mep_enroll_complete, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgCompleteCard.setImageDrawable(RuntimeHolder.readIcon(getFeatureContext()))
        // Only the first character is uppercased, and Locale.ROOT keeps the result independent of
        // the device locale; an empty name stays empty.
        binding.textCompleteLine1.text = getString(R.string.mep_card_di_welcome, sharedViewModel.displayName.replaceFirstChar { it.uppercase(Locale.ROOT) })
        binding.btnCompleteNext.setOnClickListener { onNextClicked(it) }
        startAnimations()
    }

    private fun onNextClicked(v: View) { sharedViewModel.proceed() }

    /**
     * Returns false so this fragment does not consume back presses.
     */
    override fun isBackHandled(): Boolean = false

    /**
     * activity!! throws if the fragment is detached, and the cast requires the host to be a
     * BaseActivity.
     */
    override fun onResume() { super.onResume(); (activity!! as BaseActivity).hideToolBar() }
    /**
     * Cancelling discards pending ripple tasks, so no further RippleStartRunnable is posted after
     * the pause.
     */
    override fun onPause() { super.onPause(); (activity!! as BaseActivity).showToolBar(); refreshTimer?.cancel() }

    private fun startAnimations() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.card_up_down)
        binding.imgCompleteCard.startAnimation(anim)
        // postDelayed runs on the UI thread; the two lines start 320 ms and 350 ms after setup, 30
        // ms apart.
        binding.textCompleteLine1.postDelayed({ animateView(binding.textCompleteLine1) }, 320)
        binding.textCompleteLine2.postDelayed({ animateView(binding.textCompleteLine2) }, 350)

        // The sign of this value selects -1, 0 or +1, which is subtracted from the fourth decode
        // argument.
        val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
        val timerName = decode(
            -23 - android.os.Process.getGidForName(""),
            (TextUtils.indexOf("", '0', 0) + 22).toShort(),
            (7 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toByte(),
            1712887387 - (if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1),
            -144738059 - View.resolveSizeAndState(0, 0, 0)
        )
        // Non-daemon timer: the first run comes at 330 ms, then every 2660 ms at a fixed rate. The
        // task runs on the timer thread, so it switches to the UI thread; if activity is null,
        // nothing is posted.
        refreshTimer = Timer(timerName.intern(), false).also { timer ->
            val task = object : TimerTask() { override fun run() { activity?.runOnUiThread(RippleStartRunnable(this@MepEnrollCompleteFragment)) } }
            timer.scheduleAtFixedRate(task, 330, 2660)
        }
    }

    private fun animateView(view: View) {
        val propertyName = decode(
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 22,
            (-118 - TextUtils.getCapsMode("", 0, 0)).toShort(),
            (49 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toByte(),
            (android.os.Process.myTid() shr 22) + 1712887368,
            -144738055 - android.os.Process.getGidForName("")
        )
        // ObjectAnimator looks up the setter for this name at runtime and animates it from 0 to 1
        // over 150 ms.
        ObjectAnimator.ofFloat(view, propertyName.intern(), 0f, 1f).apply { duration = 150; start() }
    }

    companion object {
        /**
         * decodeName reads bytes from this table, and its element 3 supplies the arguments used to
         * build reflective method names; the !! reads throw if it is null.
         */
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 200

        /**
         * Values are XORed with this key and then narrowed, so byte results depend only on its low
         * 8 bits and short results only on its low 16.
         */
        private val XOR_KEY: Long = 0xb6f9e624c8e3af4auL.toLong()

        /**
         * Once XORed with XOR_KEY, this value is an offset added to table positions.
         */
        private var indexSeed: Int = -1069340607
        /**
         * Once XORed with XOR_KEY, this value is added to lengths read from the tables; it is also
         * passed to the first reflective lookup.
         */
        private var charSeed: Int = -924602529
        /**
         * Passed unchanged to the reflective appender.
         */
        private var stepSeed: Int = 1359267155
        private var shortTable: ShortArray? = null
        /**
         * decode reads characters from this table while it is non-null, and from shortTable
         * otherwise.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        // Rebuilds an obfuscated string from the lookup tables, partly through reflectively loaded helpers.
        private fun decode(seed: Int, shift: Short, mask: Byte, step: Int, start: Int): String {
            // Holds position, current, previous and count; it is shared with the reflective
            // appender, which reads and updates it.
            val state = DecodeState4()
            val builder = StringBuilder()
            // The length first comes from a static (int, int) -> int method found by reflection
            // and cached under a fixed key, so the lookup happens only once per process.
            var length = try {
                var lookup = ReflectionCache.methodCache[-1761808452]
                if (lookup == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    lookup = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getTouchSlop() shr 8),
                        (android.os.Process.myTid() shr 22) + 1713,
                        (globalActionKeyTimeout.sign + 12248).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1761808452] = lookup
                }
                (lookup as Method).invoke(null, seed, charSeed) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException, so
                // rethrowing the cause surfaces the original failure.
                throw e.cause ?: e
            }

            // A result of -1 means the length must instead be read from a table.
            val lookupFailed = length == -1
            if (lookupFailed) {
                var table = byteTable
                // Each byte goes through a reflective Int -> Byte transform into a new array, so
                // the field itself is never changed.
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in table.indices) {
                        val value = table[index]
                        val decoded = try {
                            var transform = ReflectionCache.methodCache[-682599614]
                            if (transform == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val owner = ReflectionCache.loadClass(
                                    35 - KeyEvent.keyCodeFromString(""),
                                    172 - android.os.Process.getGidForName(""),
                                    (1 - elapsedRealtimeNanos.sign).toChar()
                                ) as Class<*>
                                val key = nameTable!![3]
                                val negated = (-key).toByte()
                                transform = owner.getMethod(
                                    decodeName((key - 1).toByte().toInt(), negated, (negated + 1).toByte().toInt()),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-682599614] = transform
                            }
                            (transform as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[index] = decoded
                    }
                    table = copy
                }
                if (table != null) {
                    val sourceTable = byteTable
                    // With a byte table, a reflective call maps start and indexSeed to an index.
                    // The stored byte plus the decoded charSeed is truncated to a byte, so the
                    // length falls between -128 and 127.
                    val index = try {
                        var lookup = ReflectionCache.methodCache[-1761808452]
                        if (lookup == null) {
                            lookup = (ReflectionCache.loadClass(
                                (android.os.Process.myPid() shr 22) + 35,
                                ExpandableListView.getPackedPositionChild(0L) + 1714,
                                (12249 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = lookup
                        }
                        (lookup as Method).invoke(null, start, indexSeed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((sourceTable!![index].toLong() xor XOR_KEY).toInt().toByte() +
                        (charSeed.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Without a byte table, the entry at start plus the decoded indexSeed is read
                    // and truncated to a short.
                    length = ((shortTable!![start + (indexSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                        (charSeed.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A zero or negative length returns an empty string.
            if (length > 0) {
                // Reading moves downward through position--. For example, if start plus the
                // decoded indexSeed is 10 and the lookup gave length 4, position begins at 12.
                state.position = start + length - 2 + (indexSeed.toLong() xor XOR_KEY).toInt() + (if (lookupFailed) 1 else 0)
                // The appender is a static method taking state, step, stepSeed and builder that
                // returns the builder; it sets state.current for the first character, which is
                // appended next.
                val result = try {
                    var appender = ReflectionCache.methodCache[-2088176149]
                    if (appender == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            1113 - TextUtils.indexOf("", '0', 0),
                            (elapsedCpuTime.sign - 1).toChar()
                        ) as Class<*>
                        val key = nameTable!![3]
                        appender = owner.getMethod(
                            decodeName((key - 1).toByte().toInt(), (-key).toByte(), key.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = appender
                    }
                    (appender as Method).invoke(null, state, step, stepSeed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current

                var table = byteTable
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in table.indices) {
                        copy[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = copy
                }
                // useBytes is true exactly when byteTable is non-null; the loop reads byteTable
                // itself, not the XORed copy.
                val useBytes = table != null
                // Count starts at 1 because the first character is already appended, so the loop
                // adds length - 1 more.
                state.count = 1
                while (state.count < length) {
                    if (useBytes) {
                        val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each character is the previous code plus ((encoded + shift), narrowed)
                        // XOR mask. For example, previous 'a' (97) with a narrowed value of 3 and
                        // mask 0 gives 100, 'd'.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Builds a reflective method name from the name table.
        private fun decodeName(count: Int, offset: Byte, base: Int): String {
            var index = offset + 4
            val table = nameTable
            val size = count * 3 + 1
            var value = base + 108
            val out = ByteArray(size)
            var position = 0
            // With no table, the starting value is lowered by size; the loop would then fail at
            // the table!! read unless size is 1.
            if (table == null) {
                value = -size + value
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                if (next == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                val current = table!![index]
                position = next
                value = -current + value
            }
        }
    }
}
