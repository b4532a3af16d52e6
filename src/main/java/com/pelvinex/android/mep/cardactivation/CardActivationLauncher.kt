/*
 * Launches the card activation feature from an activity and, when the feature reports a successful
 * finish, passes its result bundle plus the hasAddedNewCard flag on to CardActivatedActivity,
 * started for a result. openCardActivation does all the work, and the other entry points only
 * forward to it. The bundle key is built at run time by decodeString. decodeString gets its helper
 * methods by reflection, keeps them in ReflectionCache, and rebuilds the characters from the
 * encodedBytes or encodedShorts table. decodeName supplies helper method names from nameBytes.
 */
package com.pelvinex.android.mep.cardactivation

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.feature2.FeatureLifeCycleObserver
import com.pelvinex.android.vdca.app.gateway.FeatureInitializer
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import java.lang.reflect.Method

// Same value as 0xb6f9e624c8e3af4a.
private const val DECODE_KEY = -0x490619DB371C50B6L
private const val LENGTH_SALT = -924602595
private const val INDEX_SALT = 1724143310
private const val CHAR_SALT = -163506497

/**
 * decodeString reads encodedBytes whenever it is non-null and falls back to encodedShorts only
 * when it is null.
 */
private val encodedBytes: ByteArray? = byteArrayOf()
private val encodedShorts: ShortArray? = null
/**
 * Read only by decodeName, as a run of differences between consecutive name bytes.
 */
private val nameBytes: ByteArray? = byteArrayOf()

/**
 * requestCode defaults to 0 and is used only when starting CardActivatedActivity. onComplete is
 * invoked from the observer's handleArguments callback.
 */
fun openCardActivation(activity: Activity, hasAddedNewCard: Boolean, requestCode: Int = 0, onComplete: (() -> Unit)? = null) {

    // findByName can return null. In that case the apply block is skipped, so nothing is launched,
    // no observer is added and onComplete is never called.
    val cardActivationFeature = FeatureInitializer.initFeature().findByName<CardActivationFeature>(CardActivationFeature.featureNames.featureName())
    cardActivationFeature?.apply {
        // The default card art is set on the feature before launch so that it is in place for the
        // whole flow.
        defaultCardArt = CardArtBindings.getCardArtDrawable(activity, R.drawable.img_default_card_art)
        // This observer is the only link back from the feature. Of its callbacks, only navigateTo
        // and handleArguments do anything.
        val router = object : FeatureLifeCycleObserver {
            override fun navigateTo(result: FeatureResult, bundle: Bundle?) {
                super.navigateTo(result, bundle)
                when (result) {
                    // Only COMPLETE_SUCCESS leads anywhere. Every other result is ignored after
                    // the super call.
                    FeatureResult.COMPLETE_SUCCESS -> {
                        (bundle ?: Bundle()).apply {
                            // The extra's key is produced by decodeString from five arguments that
                            // are computed from platform calls and constants at the moment of
                            // success.
                            val key = decodeString(
                                TextUtils.lastIndexOf("", '0', 0) - 87,
                                (ExpandableListView.getPackedPositionType(0L) + 20).toShort(),
                                (98 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toByte(),
                                -1050851728 + (Process.myPid() shr 22),
                                1373111932 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            )
                            // intern() returns the pooled instance of the decoded key, so it is
                            // identical to any equal string constant.
                            this.putBoolean(key.intern(), hasAddedNewCard)
                            val cardActivatedActivityLauncher = CardActivatedActivity.Companion
                            val cardActivatedActivityIntent = cardActivatedActivityLauncher.createIntent(activity, this)
                            // The intent carries the feature's own bundle, or a fresh one when the
                            // feature passed null, with the boolean added.
                            activity.startActivityForResult(cardActivatedActivityIntent, requestCode)
                        }
                    }
                    else -> {}
                }
            }

            // The bundle is ignored here. The callback serves only as the moment to run the
            // caller's onComplete.
            override fun handleArguments(bundle: Bundle?) {
                onComplete?.invoke()
            }

            override fun handleExtras(bundle: Bundle?) {
            }
        }

        // The observer is registered before launch so that it is already attached when the feature
        // reports back. The feature is launched with an empty Bundle.
        addFeatureLifeCycleObserver(router)
        launch(activity, Bundle())
    }
}

/**
 * Same as calling openCardActivation without a completion callback.
 */
fun launchCardActivation(activity: Activity, hasAddedNewCard: Boolean, requestCode: Int) {
    openCardActivation(activity, hasAddedNewCard, requestCode)
}

/**
 * Entry points for callers that name the launcher: [launchWithCallback] runs [onComplete] when the feature fails to
 * start.
 */
object CardActivationLauncher {
    @JvmStatic
    fun launchCardActivation(activity: Activity, hasAddedNewCard: Boolean, requestCode: Int) {
        openCardActivation(activity, hasAddedNewCard, requestCode)
    }

    @JvmStatic
    fun launchWithCallback(activity: Activity, hasAddedNewCard: Boolean, requestCode: Int, onComplete: () -> Unit) {
        openCardActivation(activity, hasAddedNewCard, requestCode, onComplete)
    }
}

// Decodes an obfuscated string; the helper methods it needs are found by reflection and cached.
private fun decodeString(lengthKey: Int, shift: Short, mask: Byte, firstCharKey: Int, start: Int): String {
    // DecodeState carries the read cursor, the character position and the previous and current
    // characters across the reflected helper calls and the loop below.
    val state = DecodeState()
    val builder = StringBuilder()
    var length: Int = try {
        // Each helper Method is looked up by class and name only on its first use, then stored
        // under a fixed key and reused by later calls.
        var method = ReflectionCache.methods[-1761808452]
        if (method == null) {
            method = (ReflectionCache.loadClass(
                View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                TextUtils.indexOf("", '0', 0, 0) + 1714,
                (MotionEvent.axisFromString("") + 12250).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methods[-1761808452] = method
        }
        (method as Method).invoke(null, lengthKey, LENGTH_SALT) as Int
    } catch (e: Throwable) {
        // Method.invoke wraps a failure in InvocationTargetException, so the cause is rethrown to
        // surface the helper's own exception.
        throw e.cause ?: e
    }
    // A helper result of -1 means the length is not given directly and must be read from the first
    // encoded element.
    val lengthMissing = length == -1
    if (lengthMissing) {
        var decoded = encodedBytes
        if (decoded != null) {
            // The byte table is first passed element by element through a second reflected helper,
            // which produces a transformed copy.
            val bytes = ByteArray(decoded.size)
            for (index in decoded.indices) {
                bytes[index] = try {
                    var method = ReflectionCache.methods[-682599614]
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            Color.rgb(0, 0, 0) + 16777251,
                            TextUtils.lastIndexOf("", '0') + 174,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (-first).toByte()
                        method = helperClass.getMethod(
                            decodeName(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-682599614] = method
                    }
                    (method as Method).invoke(null, decoded[index].toInt()) as Byte
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            decoded = bytes
        }
        // The length is stored in whichever table is present: as a byte it is truncated to the
        // range -128..127, and as a short to the short range.
        if (decoded != null) {
            val index: Int = try {
                var method = ReflectionCache.methods[-1761808452]
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        zoomControlsTimeout.compareTo(0L) + 34,
                        Color.blue(0) + 1713,
                        (12249 - (Process.myTid() shr 22)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-1761808452] = method
                }
                (method as Method).invoke(null, start, INDEX_SALT) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The element is XORed with DECODE_KEY, truncated to a byte, and offset by LENGTH_SALT
            // XORed with the same key.
            val value = (encodedBytes!![index].toLong() xor DECODE_KEY).toInt().toByte()
            val offset = LENGTH_SALT.toLong() xor DECODE_KEY
            length = (value + offset.toInt()).toByte().toInt()
        } else {
            val value = (encodedShorts!![start + (INDEX_SALT.toLong() xor DECODE_KEY).toInt()].toLong() xor DECODE_KEY).toInt().toShort()
            length = (value + (LENGTH_SALT.toLong() xor DECODE_KEY).toInt()).toShort().toInt()
        }
    }
    // A length of zero or less, including a negative result from byte truncation, skips decoding,
    // and an empty string is returned.
    if (length > 0) {
        // The cursor starts at the far end of this string's elements because the loop walks
        // backward, decrementing index once per character. It starts one element further when the
        // length came from the table.
        state.index = start + length - 2 + (INDEX_SALT.toLong() xor DECODE_KEY).toInt() + (if (lengthMissing) 1 else 0)
        // The first character comes from a reflected helper that fills state.current and returns
        // the same builder.
        val result = try {
            var method = ReflectionCache.methods[-2088176149]
            if (method == null) {
                val classKey = TextUtils.indexOf("", '0') + 36
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val helperClass = ReflectionCache.loadClass(
                    classKey,
                    currentThreadTimeMillis.compareTo(-1L) + 1113,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                ) as Class<*>
                val first: Byte = -1
                val second = (first + 1).toByte()
                method = helperClass.getMethod(
                    decodeName(first.toInt(), second.toInt(), second.toInt()),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
                ReflectionCache.methods[-2088176149] = method
            }
            (method as Method).invoke(null, state, firstCharKey, CHAR_SALT, builder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        (result as StringBuilder).append(state.current)
        // Every later character is stored as a difference from the one before it, so previous must
        // hold the last character appended.
        state.previous = state.current
        var decoded = encodedBytes
        if (decoded != null) {
            val bytes = ByteArray(decoded.size)
            for (index in decoded.indices) {
                bytes[index] = (decoded[index].toLong() xor DECODE_KEY).toInt().toByte()
            }
            decoded = bytes
        }
        // hasBytes only selects which table the loop reads, bytes or shorts.
        val hasBytes = decoded != null
        state.position = 1
        // The loop starts at position 1 because the first character was already appended above. A
        // length of 1 yields just that character.
        while (state.position < length) {
            if (hasBytes) {
                val value = (encodedBytes!![state.index--].toLong() xor DECODE_KEY).toInt().toByte()
                // Each character is the previous character code plus ((element + shift) truncated,
                // then XOR mask). For example, a previous code of 100 with a computed term of 3
                // gives code 103.
                state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
            } else {
                val value = (encodedShorts!![state.index--].toLong() xor DECODE_KEY).toInt().toShort()
                state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
            }
            builder.append(state.current)
            state.previous = state.current
            state.position++
        }
    }
    return builder.toString()
}

// Decodes the name of a reflected helper method from nameBytes.
private fun decodeName(offset: Int, shift: Int, count: Int): String {
    // The first read uses source[offset + 5], because position is incremented before each read.
    var position = offset + 4
    val source = nameBytes
    // Both callers pass count 0, which gives size 1, so the loop writes a single byte and returns
    // before touching nameBytes.
    val size = count * 4 + 1
    var value = 109 - shift
    val bytes = ByteArray(size)
    val last = size - 1
    // With no name table, the start value is lowered by last instead of being built up from
    // differences.
    if (source == null) {
        value += -last
    }
    var index = 0
    // Each following byte is the previous value minus the next nameBytes entry. ISO-8859-1 maps
    // each byte to exactly one character.
    while (true) {
        bytes[index] = value.toByte()
        if (index == last) {
            return String(bytes, Charsets.ISO_8859_1)
        }
        index++
        position++
        value += -source!![position]
    }
}
