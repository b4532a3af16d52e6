/*
 * Loads a card balance for one registration identifier, either straight from stored settings or by
 * fetching it in the view model's coroutine scope, and reports the outcome through exactly one
 * BalanceCallback call per invocation. The forceRefresh flag decides three things together: which
 * stored slot is read, which fetcher is called and which slot the result is saved to. The private
 * helpers build the log message text: decodeShifted and decodeKeyStream transform characters
 * through methods loaded by reflection, which invokeCached looks up once and keeps in
 * ReflectionCache.methodCache under an integer key. The two name builders turn the byte tables
 * into the names of those methods.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.payments.CardBalanceFetcher
import com.pelvinex.android.vdca.app.cipher.CharShiftState
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.api.describe
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider
import java.lang.reflect.Method
import kotlinx.coroutines.launch

object BalanceLoader {

    /**
     * Constants read only by the decoders: SHIFT_CIPHER_KEY is the second argument to the shift
     * helper, the KEY_STREAM_* values are XORed into every output char of decodeKeyStream, and
     * KEY_STREAM_NAME_SEED is masked with 5 to seed a method name.
     */
    private const val SHIFT_CIPHER_KEY = 324602556
    private const val KEY_STREAM_SEED = 5467871839742809528L
    private const val KEY_STREAM_SALT = -583313992
    private const val KEY_STREAM_CHAR = '\ucdb3'
    private const val KEY_STREAM_MASK = 0x4be1c877dd3b55b8L
    private const val KEY_STREAM_NAME_SEED = 19

    /**
     * Delta tables: each name builder starts from a seed value and adds or subtracts successive
     * entries, so each entry is a step, not a character.
     */
    private val methodNameTable = byteArrayOf()
    private val keyStreamNameTable = byteArrayOf()

    /**
     * Returns before launching anything on the stale-key and stored-balance paths. Otherwise the
     * callback fires later from the coroutine, in one of its three response branches.
     */
    @JvmStatic
    fun loadBalance(
        viewModel: LocatorViewModel,
        registrationIdentifier: String,
        forceRefresh: Boolean,
        merchantApiFailureFallback: Boolean,
        callback: BalanceCallback
    ) {
        // The key is read here, before the launch, so the coroutine uses the value current at call
        // time.
        val appSettings = AppContainer.getInstance().appSettings
        val uuid = appSettings.primaryKey
        // Constructed on every call, but used only on the forceRefresh path at the fetch below.
        val cardBalanceFetcher =
            CardBalanceFetcher(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())

        // forceRefresh pairs getBalance with saveBalance, and the other path pairs
        // getCachedBalance with saveCachedBalance, so each mode reads and writes its own slot.
        val cachedFromRegistry: CardBalance? = if (forceRefresh) {
            appSettings.getBalance(registrationIdentifier)
        } else {
            appSettings.getCachedBalance(registrationIdentifier)
        }

        // Fetching goes ahead only when isPrimaryKeyStale is true. Otherwise the code logs, clears
        // loading and reports handleError(null) without any request.
        if (!appSettings.isPrimaryKeyStale) {
            // The platform terms in these arguments add nothing for ordinary values
            // (Color.green(0) is 0, and a duration shifted right by 16 is 0 below 65536), so the
            // arguments are effectively fixed numbers.
            DebugLog.error(
                viewModel.logTag(),
                decodeShifted(
                    Color.green(0) + 209,
                    49 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    40 - View.resolveSize(0, 0),
                    true,
                    ""
                ).intern()
            )
            // Loading is cleared before the callback runs, so a callback that reads the flag sees
            // the final state.
            viewModel.loading().value = false
            callback.handleError(null)
            return
        }

        // A stored balance ends the call at once unless merchantApiFailureFallback is set. In that
        // case, or when nothing is stored, the network path runs.
        if (cachedFromRegistry != null && !merchantApiFailureFallback) {
            callback.onBalance(cachedFromRegistry)
            return
        }

        // Tied to viewModelScope: if the view model is cleared mid-request, the coroutine is
        // cancelled and no callback is made.
        viewModel.viewModelScope.launch {
            // Loading becomes true only inside the coroutine, so the early-return paths never show
            // a loading state.
            viewModel.loading().value = true

            // The branch sense is inverted relative to the flag name: without forceRefresh,
            // balanceQuery().fetchBalances is used, and with it, cardBalanceFetcher.fetchAccounts.
            val response: ApiResponse<CardBalance> = if (!forceRefresh) {
                viewModel.balanceQuery().fetchBalances(
                    uuid,
                    registrationIdentifier
                )
            } else {
                cardBalanceFetcher.fetchAccounts(
                    uuid,
                    registrationIdentifier
                )
            }

            // Any ApiResponse that is neither Success nor Failure falls into the else branch.
            when(response) {
                is ApiResponse.Success -> {
                    DebugLog.debug(
                        viewModel.logTag(),
                        if (forceRefresh) {
                            // compareTo(-1L) yields 1 for any non-negative thread time, so the key
                            // mask char here is normally code 0.
                            decodeKeyStream(
                                "",
                                (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                                -24205169 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                "",
                                ""
                            ).intern()
                        } else {
                            decodeKeyStream(
                                "",
                                (62830 - KeyEvent.normalizeMetaState(0)).toChar(),
                                View.combineMeasuredStates(0, 0),
                                "",
                                ""
                            ).intern()
                        }
                    )
                    // The order is: clear loading, persist, update the main-menu data manager,
                    // then call back. The stored value and the menu are therefore current when
                    // onBalance runs.
                    viewModel.loading().value = false
                    if (forceRefresh) {
                        appSettings.saveBalance(registrationIdentifier, response.body)
                    } else {
                        appSettings.saveCachedBalance(registrationIdentifier, response.body)
                    }
                    MainMenuDataManagerProvider.getInstance().getDataManager().updateCardBalance(response.body)
                    callback.onBalance(response.body)
                }
                is ApiResponse.Failure -> {
                    // The failure result is both logged through describe and passed unchanged to
                    // the callback.
                    DebugLog.error(
                        viewModel.logTag(),
                        "" + describe(response.result)
                    )
                    viewModel.loading().value = false
                    callback.handleError(response.result)
                }
                else -> {
                    // Unknown response types report handleError(null), the same as the stale-key
                    // path.
                    DebugLog.error(
                        viewModel.logTag(),
                        if (forceRefresh) {
                            decodeKeyStream(
                                "",
                                TextUtils.indexOf("", "", 0).toChar(),
                                ViewConfiguration.getFadingEdgeLength() shr 16,
                                "",
                                ""
                            ).intern()
                        } else {
                            decodeKeyStream(
                                "",
                                View.resolveSize(0, 0).toChar(),
                                1417966287 - Color.red(0),
                                "",
                                ""
                            ).intern()
                        }
                    )
                    viewModel.loading().value = false
                    callback.handleError(null)
                }
            }
        }
    }

    // Looks up a reflective helper once, caches it and calls it statically; the cause of a failed call is rethrown.
    private fun invokeCached(cacheKey: Int, args: Array<Any?>, lookup: () -> Method): Any? {
        try {
            // The lookup lambda runs only on a cache miss. Later calls with the same key reuse the
            // stored Method whatever lambda they pass.
            var method = ReflectionCache.methodCache.get(cacheKey)
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache.put(cacheKey, method)
            }
            // The null receiver makes this a static call. Exceptions from lookup itself also pass
            // through the catch below.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Decodes a string by shifting each char, mixing it through a helper, then rotating and optionally reversing it.
    private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
        // The output size comes from length, not from encoded, so encoded must hold at least
        // length chars.
        val encodedChars = encoded.toCharArray()
        val state = CharShiftState()
        var decoded = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.current = encodedChars[state.index]
            // Each char first gets offset added to its code, then is replaced by the helper's
            // result for that shifted code and SHIFT_CIPHER_KEY.
            decoded[state.index] = (offset + state.current.code).toChar()
            val position = state.index
            val shifted = decoded[position]
            val mixed = invokeCached(1538736514, arrayOf<Any?>(shifted.code, SHIFT_CIPHER_KEY)) {
                (ReflectionCache.loadClass(
                    35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    1748 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                    (40782 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
            } as Char
            decoded[position] = mixed
            // The helper advances state.index.
            invokeCached(1430869367, arrayOf<Any?>(state, state)) {
                // This lambda shares cache key 1430869367 with the one in the reverse loop, so
                // whichever runs first supplies the method for both.
                val cacheShift = 42 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val owner = ReflectionCache.loadClass(
                    cacheShift,
                    293 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                ) as Class<*>
                // With seed 0, the offset is -1 and extra is 0. decodeMethodName then has length
                // 0*3+1 = 1 and returns before reading the table.
                val seed: Byte = 0
                val tableOffset = (seed - 1).toByte()
                owner.getMethod(
                    decodeMethodName(seed.toShort(), tableOffset, (tableOffset + 1).toByte()),
                    Any::class.java,
                    Any::class.java
                )
            }
        }
        // Rotates left by rotation, which must not exceed length. For example, length 5 and
        // rotation 2: copy[0..1] goes to decoded[3..4] and copy[2..4] to decoded[0..2], so "abcde"
        // becomes "cdeab".
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(decoded, 0, copy, 0, length)
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
        }
        // Reversal happens after rotation, into a fresh array. The index again advances through
        // the cached helper.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = decoded[length - state.index - 1]
                invokeCached(1430869367, arrayOf<Any?>(state, state)) {
                    val keyShift = 42 - KeyEvent.keyCodeFromString("")
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    val owner = ReflectionCache.loadClass(
                        keyShift,
                        294 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                        Color.argb(0, 0, 0, 0).toChar()
                    ) as Class<*>
                    val seed: Byte = 0
                    val tableOffset = (seed - 1).toByte()
                    owner.getMethod(
                        decodeMethodName(seed.toShort(), tableOffset, (tableOffset + 1).toByte()),
                        Any::class.java,
                        Any::class.java
                    )
                }
            }
            decoded = reversed
        }
        return String(decoded)
    }

    // Builds a helper method name from methodNameTable.
    private fun decodeMethodName(seed: Short, offset: Byte, extra: Byte): String {
        // Byte k of the name is 121 - 2*seed plus the sum of the first k deltas read, starting at
        // table index offset + 5 because tableIndex is incremented before its first use.
        var value = 121 - seed * 2
        var tableIndex = offset + 4
        val length = extra * 3 + 1
        val out = ByteArray(length)
        var outIndex = 0
        while (true) {
            tableIndex++
            out[outIndex] = value.toByte()
            // The length check comes before the table read, so the last byte never consumes a
            // delta.
            if (++outIndex == length) {
                return String(out, Charsets.ISO_8859_1)
            }
            value += methodNameTable[tableIndex]
        }
    }

    // Decodes a string with a key stream whose key and table are updated through reflective helpers.
    private fun decodeKeyStream(
        keySource: String,
        keyMask: Char,
        tableShift: Int,
        tableSource: String,
        encoded: String
    ): String {
        // Key and table are copied with copyOf, so the source arrays are never modified. The key
        // needs at least 4 chars, because it is indexed by state.index % 4, and the table needs at
        // least 3.
        val encodedChars = encoded.toCharArray()
        val tableChars = tableSource.toCharArray()
        val keyChars = keySource.toCharArray()
        val state = KeyStreamState()
        val key = keyChars.copyOf()
        val table = tableChars.copyOf()
        key[0] = (key[0].code xor keyMask.code).toChar()
        table[2] = (table[2].code + tableShift).toChar()
        val decoded = CharArray(encodedChars.size)
        state.index = 0
        while (state.index < encodedChars.size) {
            // Two helpers derive, from the shared state, the table index and the key index used in
            // this step.
            val tableIndex = invokeCached(604072804, arrayOf<Any?>(state)) {
                val nanos = SystemClock.elapsedRealtimeNanos()
                val owner = ReflectionCache.loadClass(
                    (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 34,
                    Process.getGidForName("") + 541,
                    Color.blue(0).toChar()
                ) as Class<*>
                // 19 and 5 is 1, so the seed is 1, the offset is -1 and extra is 0, giving a
                // one-byte name with no table read.
                val seed = (KEY_STREAM_NAME_SEED and 5).toByte()
                val tableOffset = (-seed).toByte()
                owner.getMethod(
                    decodeKeyStreamMethodName(seed, tableOffset, (tableOffset + 1).toByte().toShort()),
                    Any::class.java
                )
            } as Int
            val keyIndex = invokeCached(-848850641, arrayOf<Any?>(state)) {
                (ReflectionCache.loadClass(
                    (ViewConfiguration.getTapTimeout() shr 16) + 35,
                    1852 - Color.red(0),
                    View.MeasureSpec.getMode(0).toChar()
                ) as Class<*>).getMethod("", Any::class.java)
            } as Int
            // The key char scaled by 32718 and the table char go to a helper that updates the
            // state; state.keyChar is read back below.
            val mixedKey = key[state.index % 4].code * 32718
            val tableChar = table[tableIndex]
            invokeCached(615826438, arrayOf<Any?>(state, mixedKey, tableChar.code)) {
                val owner = ReflectionCache.loadClass(
                    -16777181 - Color.rgb(0, 0, 0),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1009,
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                ) as Class<*>
                val seed: Byte = 0
                val tableOffset = (seed - 1).toByte()
                owner.getMethod(
                    decodeKeyStreamMethodName(seed, tableOffset, (tableOffset + 1).toByte().toShort()),
                    Any::class.java,
                    Int::class.java,
                    Int::class.java
                )
            }
            val mixedSlot = key[keyIndex].code * 32718
            val slotChar = table[tableIndex]
            // The helper's result replaces table[keyIndex], and key[keyIndex] takes the char the
            // earlier helper left in state.keyChar.
            val replacement = invokeCached(-180882360, arrayOf<Any?>(mixedSlot, slotChar.code)) {
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                (ReflectionCache.loadClass(
                    (Process.myTid() shr 22) + 34,
                    (ViewConfiguration.getTapTimeout() shr 16) + 69,
                    ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 54457).toChar()
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
            } as Char
            table[keyIndex] = replacement
            key[keyIndex] = state.keyChar
            val position = state.index
            // Each output char is the encoded char XORed with the current key char and a fixed
            // mask folded from the four constants. The final toInt().toChar() keeps only the low
            // 16 bits.
            val mixed = encodedChars[state.index].code.toLong() xor
                key[keyIndex].code.toLong() xor
                (KEY_STREAM_SEED xor KEY_STREAM_MASK)
            decoded[position] = ((KEY_STREAM_SALT.toLong() xor KEY_STREAM_MASK).toInt().toLong() xor
                mixed xor
                (KEY_STREAM_CHAR.code.toLong() xor KEY_STREAM_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            // Unlike decodeShifted, this loop advances the index itself.
            state.index++
        }
        return String(decoded)
    }

    // Builds a helper method name from keyStreamNameTable.
    private fun decodeKeyStreamMethodName(seed: Byte, offset: Byte, extra: Short): String {
        // Byte k of the name is 97 + seed minus the sum of the first k deltas. The length is 1 -
        // 2*extra, so a negative extra lengthens the name, and extra 0 gives one byte.
        var value = seed + 97
        val length = 1 - extra * 2
        var tableIndex = offset + 4
        val out = ByteArray(length)
        val last = length - 1
        var outIndex = 0
        while (true) {
            out[outIndex] = value.toByte()
            // Returning at last, before the table read, means the final byte never consumes a
            // delta.
            if (outIndex == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            tableIndex++
            val step = keyStreamNameTable[tableIndex]
            outIndex++
            value -= step
        }
    }
}
