/*
 * Launches a coroutine in the view model's scope that loads a user for the stored profile id
 * through a UserRepository built from AppInfoFactory objects, then reports the outcome to a
 * LifecycleHandler. The loading flag is true during the call, and each branch logs a warning,
 * clears the flag, then calls detach on Success or Error, attach with the failure result on
 * Failure, and attach(null) otherwise. The warning texts for the Success/Error branch and the last
 * branch come from EncodedStrings.decode, which rebuilds characters from a char table through
 * helper methods looked up by reflection and kept in ReflectionCache under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.UserRepository
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlinx.coroutines.launch

/**
 * Returns at once; the work runs in the launched coroutine, which is tied to the view model's
 * scope and is cancelled when that scope is cancelled.
 */
fun deleteProfile(transferViewModel: TransferViewModel, lifecycleCallback: LifecycleHandler) {
    // A new repository is built on every call, from fresh app info and eligibility state objects.
    val service = UserRepository(
        AppInfoFactory.createAppInfo(),
        AppInfoFactory.createEligibilityState()
    )

    transferViewModel.viewModelScope.launch {
        transferViewModel.loadingState().value = true
        // The profile id is read from the shared settings when the coroutine runs, not when
        // deleteProfile is called.
        val profile = AppContainer.getInstance().appSettings.profileId
        val serviceResult = service.loadUser(profile)
        // Success and Error take the same path: both lead to detach rather than attach.
        if (serviceResult is ApiResponse.Success || serviceResult is ApiResponse.Error) {
            DebugLog.printWarning(
                transferViewModel.logTag(),
                EncodedStrings.decode(
                    TextUtils.getOffsetBefore("", 0).toChar(),
                    Drawable.resolveOpacity(0, 0) + 28,
                    ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                ).intern()
            )
            // In every branch the loading flag is cleared before the handler is called.
            transferViewModel.loadingState().value = false
            lifecycleCallback.detach()
        } else if (serviceResult is ApiResponse.Failure) {
            DebugLog.printWarning(
                transferViewModel.logTag(),
                "deleteProfileService fail " + StringDecoder.extractCode(serviceResult.result)
            )
            transferViewModel.loadingState().value = false
            // The failure result goes on to attach, while the last branch passes null instead.
            lifecycleCallback.attach(serviceResult.result)
        } else {
            DebugLog.printWarning(
                transferViewModel.logTag(),
                EncodedStrings.decode(
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 30010).toChar(),
                    24 - ImageFormat.getBitsPerPixel(0),
                    27 - KeyEvent.getModifierMetaStateMask().toByte()
                ).intern()
            )
            transferViewModel.loadingState().value = false
            lifecycleCallback.attach(null)
        }
    }
}

/**
 * Decodes strings held in [encoded] through helper methods that are resolved by reflection
 * and cached in [ReflectionCache].
 */
private object EncodedStrings {
    private val nameBytes = byteArrayOf()
    private const val nameSeed = 37
    private val encoded = charArrayOf()
    private const val mask = 5285029377691918447L

    /**
     * Builds a string of length characters, each derived from encoded[offset + i] and the seed, in
     * two passes: the first computes one long per position and the second narrows each long to a
     * char. A length of 0 returns an empty string, and an offset + length past the end of encoded
     * throws ArrayIndexOutOfBoundsException.
     */
    fun decode(seed: Char, length: Int, offset: Int): String {
        // state.index is the loop counter, but decode never increments it; only the helper called
        // with state twice can move it.
        val state = DecoderState()
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            // The position is saved before the helper calls, so the result is stored at the index
            // it was read from.
            val position = state.index
            val source = encoded[offset + state.index]
            val scrambled = try {
                // The Method is resolved once and stored under this fixed key, and later calls
                // reuse it without reflection.
                var method = ReflectionCache.cache[999228525]
                if (method == null) {
                    val elapsed = SystemClock.elapsedRealtimeNanos()
                    val owner = ReflectionCache.loadClass(
                        (Process.myTid() shr 22) + 35,
                        (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 1498,
                        (17037 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                    ) as Class<*>
                    // nameSeed and 3 is 37 and 3, which is 1, so methodName gets first 1, second
                    // -1 and third 0.
                    val first = (nameSeed and 3).toByte()
                    val second = (-first).toByte()
                    method = owner.getMethod(
                        methodName(first, second.toShort(), (second + 1).toByte().toInt()),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache[999228525] = method
                }
                (method as Method).invoke(null, source.code) as Long
            } catch (e: Throwable) {
                // Rethrows the cause, so callers see the helper's own exception rather than the
                // reflection wrapper; a throwable with no cause is rethrown unchanged.
                throw e.cause ?: e
            }
            val unmasked = try {
                var method = ReflectionCache.cache[-527659451]
                if (method == null) {
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val owner = ReflectionCache.loadClass(
                        KeyEvent.normalizeMetaState(0) + 35,
                        139 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                        (Process.myTid() shr 22).toChar()
                    ) as Class<*>
                    // Here methodName gets first 0, second -1 and third 0.
                    val first: Byte = 0
                    val second = (first - 1).toByte()
                    method = owner.getMethod(
                        methodName(first, second.toShort(), (second + 1).toByte().toInt()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache[-527659451] = method
                }
                (method as Method).invoke(null, scrambled, state.index.toLong(), mask, seed.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = unmasked
            try {
                var method = ReflectionCache.cache[-1155208053]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        Drawable.resolveOpacity(0, 0) + 35,
                        1817 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        ((Process.myPid() shr 22) + 53294).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            // Only the low 16 bits of each long remain: toInt drops the upper 32 bits and toChar
            // keeps the lower 16, so 0x100000041 becomes 0x41.
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                // This uses the same cache key as the first pass, so the Method stored there is
                // reused.
                var method = ReflectionCache.cache[-1155208053]
                if (method == null) {
                    val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.loadClass(
                        (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 36,
                        1817 - View.MeasureSpec.getMode(0),
                        (53294 - (Process.myPid() shr 22)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[-1155208053] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(chars)
    }

    // Builds a reflective method name from the running sums of nameBytes.
    private fun methodName(first: Byte, second: Short, third: Int): String {
        val table = nameBytes
        // value starts at 122 minus 5 times first, index at second plus 4, and length is 1 minus 4
        // times third; for example, third 0 gives length 1, and third 1 gives -3, which makes
        // ByteArray throw.
        var value = 122 - first * 5
        var index = second + 4
        val length = 1 - third * 4
        val bytes = ByteArray(length)
        var position = 0
        while (true) {
            // index is incremented before the table is read, so the first read is table[second +
            // 5].
            index++
            val next = position + 1
            bytes[position] = value.toByte()
            // The loop returns once length bytes are written, so with a length of 1 it returns
            // before the table is read.
            if (next == length) {
                // The and 0xff mask maps each signed byte to 0..255, so a byte of -1 becomes char
                // 255.
                return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
            }
            value += table[index]
            position = next
        }
    }
}
