/*
 * Fetches location search results on the view model's coroutine scope, switches its loading state
 * on and back off, and routes each ApiResponse variant to one ViewHandler callback after logging a
 * warning. Most warning texts come from decodeString, which rebuilds characters pair by pair from
 * a substitution table using row and column arithmetic, then XORs every character. The helpers
 * transformChar, locatePair and resolveSameColumn each look up a static method by reflection on
 * first use, keep it in ClassLookup.methodCache under a fixed key, and rethrow the cause of any
 * invocation failure.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.locator.LocationSearchResult
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.LocationService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassLookup
import kotlinx.coroutines.launch
import java.lang.reflect.Method

// Substitution table and table width seed used by decodeString
private val CHAR_TABLE = charArrayOf()
/**
 * Passed through transformChar, its character code becomes the table width used in every row *
 * width + column index.
 */
private const val TABLE_SEED = '\uf195'

// Byte deltas from which decodeMethodName builds reflective method names
private val METHOD_NAME_BYTES = byteArrayOf()

fun fetchLocators(
    transferViewModel: TransferViewModel,
    params: Map<String, String>,
    handler: ViewHandler
) {

    // A new LocationService is built on each call from freshly created app info and eligibility
    // state.
    val locationService = LocationService(AppInfoFactory.createAppInfo(),AppInfoFactory.createEligibilityState())
    // Running in viewModelScope ties the request to the view model's lifetime, so clearing the
    // view model cancels it.
    transferViewModel.viewModelScope.launch {
        // Loading is raised before the suspending call; every branch lowers it before notifying
        // the handler, so callbacks see loading already finished.
        transferViewModel.loadingState().value = true
        val response = locationService.fetchLocations(params)

        when (response) {
            is ApiResponse.Success<*> -> {
                DebugLog.printWarning(transferViewModel.logTag(), decodeString(
                    26 - TextUtils.lastIndexOf("", '0'),
                    (120 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toByte(),
                    ""
                ));
                transferViewModel.loadingState().value = false
                // Any body type other than LocationSearchResult makes this cast throw
                // ClassCastException inside the coroutine.
                handler.handleLocator(response.body as LocationSearchResult);
            }
            is ApiResponse.Failure<*> -> {
                // Logs the code extracted from the failure result instead of a fixed message.
                DebugLog.printWarning(transferViewModel.logTag(), StringDecoder.extractCode(response.result).toString())
                transferViewModel.loadingState().value = false
                // Passes the failure result itself, whereas the fallback branch below passes null.
                handler.handleSession(response.result)
            }
            is ApiResponse.Error -> {
                DebugLog.printWarning(
                    transferViewModel.logTag(),
                    decodeString(
                        TextUtils.indexOf("", '0') + 34,
                        (51 - TextUtils.getOffsetBefore("", 0)).toByte(),
                        ""
                    )
                )
                transferViewModel.loadingState().value = false
                // The error branch notifies the handler without any payload.
                handler.onAction()
            }
            else -> {
                // The sign of the maximum volume picks one of three adjustments to the length
                // argument.
                val maxVolume = AudioTrack.getMaxVolume()
                DebugLog.printWarning(
                    transferViewModel.logTag(),
                    decodeString(
                    25 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                    (KeyEvent.getDeadChar(0, 0) + 75).toByte(),
                    ""
                ))
                transferViewModel.loadingState().value = false
                handler.handleSession(null)
            }
        }
    }
}

// Decodes a string stored as character pairs looked up in a substitution table
private fun decodeString(length: Int, key: Byte, encoded: String?): String {
    // A null encoded string leaves source null, so the later source!! accesses throw
    // NullPointerException.
    val source = encoded?.toCharArray()
    val state = CipherState()
    // A transformed copy is built, leaving CHAR_TABLE itself unchanged.
    val table = CharArray(CHAR_TABLE.size) { transformChar(CHAR_TABLE[it]) }
    val width = transformChar(TABLE_SEED).code
    val result = CharArray(length)
    val pairLimit: Int
    // An odd length decodes its last character alone by subtracting key, leaving an even prefix
    // for pairs; for length 7, pairLimit is 6, result[6] comes from source[6], and pairs 0-1, 2-3
    // and 4-5 follow.
    if (length % 2 != 0) {
        pairLimit = length - 1
        result[pairLimit] = (source!![pairLimit].code - key).toChar()
    } else {
        pairLimit = length
    }
    if (pairLimit > 1) {
        state.index = 0
        while (state.index < pairLimit) {
            state.first = source!![state.index]
            state.second = source[state.index + 1]
            // Identical characters skip the table and are each shifted down by key.
            if (state.first == state.second) {
                result[state.index] = (state.first.code - key).toChar()
                result[state.index + 1] = (state.second.code - key).toChar()
            } else {
                // The value returned by locatePair is compared with state.secondColumn; equality
                // selects the path where resolveSameColumn supplies the first index.
                val column = locatePair(state, width)
                if (column == state.secondColumn) {
                    val firstIndex = resolveSameColumn(state, width)
                    val secondIndex = state.secondRow * width + state.secondColumn
                    result[state.index] = table[firstIndex]
                    result[state.index + 1] = table[secondIndex]
                } else if (state.firstRow == state.secondRow) {
                    // Same row: both columns move one step left with wraparound; adding width - 1
                    // before the modulo keeps results non-negative, so with width 5 column 0
                    // becomes 4 and column 3 becomes 2.
                    state.firstColumn = (state.firstColumn + width - 1) % width
                    state.secondColumn = (state.secondColumn + width - 1) % width
                    val firstIndex = state.firstRow * width + state.firstColumn
                    val secondIndex = state.secondRow * width + state.secondColumn
                    result[state.index] = table[firstIndex]
                    result[state.index + 1] = table[secondIndex]
                } else {
                    // Different rows and columns: each character keeps its row and takes the
                    // other's column; with width 5, positions (1,2) and (3,4) give indices 1*5+4=9
                    // and 3*5+2=17.
                    val firstIndex = state.firstRow * width + state.secondColumn
                    val secondIndex = state.secondRow * width + state.firstColumn
                    result[state.index] = table[firstIndex]
                    result[state.index + 1] = table[secondIndex]
                }
            }
            // Steps to the next pair, so the loop ends exactly at pairLimit.
            state.index += 2
        }
    }
    // The XOR runs over every position, including the odd trailing character and identical pairs,
    // after the table lookups.
    for (position in 0 until length) {
        result[position] = (result[position].code xor 0x359a).toChar()
    }
    return String(result)
}

private fun transformChar(value: Char): Char {
    try {
        // The class lookup and getMethod run only when the cache has no entry for this key.
        var method: Any? = ClassLookup.methodCache.get(724723540)
        if (method == null) {
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val type = ClassLookup.findClass(
                41 - TextUtils.lastIndexOf("", '0'),
                933 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                (19643 - View.resolveSize(0, 0)).toChar()
            ) as Class<*>
            // The method takes one primitive int and is invoked with a null receiver, so it must
            // be static; the character's code is passed and the result is cast back to Char.
            method = type.getMethod(decodeMethodName(0, 0, 1), Int::class.javaPrimitiveType)
            ClassLookup.methodCache.put(724723540, method)
        }
        return (method as Method).invoke(null, value.code) as Char
    } catch (e: Throwable) {
        // Rethrows the cause, such as the target's exception wrapped by reflection, or the
        // throwable itself when it has no cause.
        throw e.cause ?: e
    }
}

private fun locatePair(state: CipherState, width: Int): Int {
    try {
        var method: Any? = ClassLookup.methodCache.get(1623842502)
        if (method == null) {
            val type = ClassLookup.findClass(
                35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                ExpandableListView.getPackedPositionType(0L) + 653,
                ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 4392).toChar()
            ) as Class<*>
            // The 13-parameter signature is filled by passing the same state object and width
            // repeatedly in alternating slots.
            method = type.getMethod(
                decodeMethodName(0, 0, METHOD_NAME_BYTES[1]),
                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Any::class.java
            )
            ClassLookup.methodCache.put(1623842502, method)
        }
        return (method as Method).invoke(
            null,
            state, state, width, state, state, width, state, state, width, state, state, width, state
        ) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

private fun resolveSameColumn(state: CipherState, width: Int): Int {
    try {
        // Cached separately from the other helpers under its own key, so each reflected method is
        // resolved once.
        var method: Any? = ClassLookup.methodCache.get(582223352)
        if (method == null) {
            val type = ClassLookup.findClass(
                ExpandableListView.getPackedPositionChild(0L) + 44,
                420 - Color.blue(0),
                (8634 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
            ) as Class<*>
            // Eleven parameters, mixing the shared state object with the table width, matched by
            // the invoke arguments below.
            method = type.getMethod(
                decodeMethodName(0, 0, 0),
                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Any::class.java, Int::class.javaPrimitiveType, Any::class.java
            )
            ClassLookup.methodCache.put(582223352, method)
        }
        return (method as Method).invoke(
            null,
            state, state, width, width, state, state, width, width, state, width, state
        ) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

private fun decodeMethodName(seed: Short, offset: Int, shift: Byte): String {
    // The starting code is 68 minus shift, and only its low byte is written per character.
    var current = 68 - shift
    var position = 3 - offset * 2
    // Length is 1 - 2 * seed, so a seed of 0 gives a one-character name and the loop returns
    // before adding any METHOD_NAME_BYTES entry.
    val length = 1 - seed * 2
    val name = CharArray(length)
    val last = length - 1
    var index = 0
    while (true) {
        // Position is incremented before use, so the deltas are read from index 4 - 2 * offset
        // upward.
        position++
        // Each character keeps only the low byte, with a zero high byte
        name[index] = (current and 0xFF).toChar()
        // The return check comes before the index and delta updates, so the final character adds
        // no further delta.
        if (index == last) {
            return String(name)
        }
        index++
        current += METHOD_NAME_BYTES[position]
    }
}
