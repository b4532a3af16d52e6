/*
 * Runs a profile update for the current user and routes the outcome to a page callback, with a
 * helper that builds log messages from character tables through reflected methods.
 * ProfileUpdater.updateProfile launches on the view model's scope and raises the loading flag. It
 * sends the user id and profile data through PaymentRepository, then clears loading and either
 * closes the page or selects a page, depending on the ApiResponse subtype. UpdateProfileAction
 * keeps its tables in companion state set by the companion initializer, and Method objects found
 * by reflection are stored in ReflectionCache.methodCache under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.contact2.UserWrapper
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.PaymentRepository
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.launch

object ProfileUpdater {
    /**
     * Can be called from Java as a static method. It returns at once, and the repository call and
     * all callback work run later inside the launched coroutine.
     */
    @JvmStatic
    fun updateProfile(transferViewModel: TransferViewModel, profileData: UserWrapper, pageCallback: PageCallback) {
        // A new repository is built on each call from AppInfoFactory's app info and eligibility
        // state, and the coroutine below captures it.
        val paymentRepository = PaymentRepository(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
        // viewModelScope ties the request to the view model's lifetime, so clearing the view model
        // cancels the call before any callback runs.
        transferViewModel.viewModelScope.launch {
            // Loading is set before the suspend call, and each of the three branches below sets it
            // back to false before notifying pageCallback.
            transferViewModel.loading.value = true
            val userId = AppContainer.getInstance().appSettings.userId
            val any = paymentRepository.updateProfile(userId, profileData)
            // Error and Success share one path that closes the page. Failure passes its result to
            // onPageSelected, and any other response selects a page with null.
            when (any) {
                is ApiResponse.Error, is ApiResponse.Success -> {
                    val logTag = transferViewModel.logTag()
                    val message = arrayOfNulls<Any>(1)
                    // The message comes back through the one-element array: decodeString writes
                    // its String into slot 0, which is then cast and interned for the log call.
                    UpdateProfileAction.decodeString("", false, intArrayOf(), message)
                    DebugLog.w(logTag, (message[0] as String).intern())
                    transferViewModel.loading.value = false
                    pageCallback.onClose()
                }
                is ApiResponse.Failure -> {
                    // This is the only branch that logs a value taken from the response: the code
                    // StringDecoder.extractCode pulls from any.result.
                    DebugLog.w(transferViewModel.logTag(), "UpdateProfile fail " + StringDecoder.extractCode(any.result))
                    transferViewModel.loading.value = false
                    pageCallback.onPageSelected(any.result)
                }
                else -> {
                    val logTag = transferViewModel.logTag()
                    val message = arrayOfNulls<Any>(1)
                    // This is the same call as in the first branch except that z is true, so
                    // decodeString reverses its buffer before any shift.
                    UpdateProfileAction.decodeString("", true, intArrayOf(), message)
                    DebugLog.w(logTag, (message[0] as String).intern())
                    transferViewModel.loading.value = false
                    // onPageSelected receives null here instead of a response result.
                    pageCallback.onPageSelected(null)
                }
            }
        }
    }

    /**
     * All state and both builders live in the companion object, so the tables are shared per
     * class, not per instance.
     */
    class UpdateProfileAction {
        companion object {
            /**
             * decodeName reads this table. It is public and mutable, so any caller can replace it
             * before a name is built.
             */
            var decodeTable: ByteArray? = null
            var decodeSeed = 0
            private var charTable: CharArray? = null

            /**
             * Runs when the companion is first accessed, so both tables are set before
             * decodeString or decodeName can read them.
             */
            init {
                initDecodeTables()
                charTable = CharArray(0)
            }

            fun initDecodeTables() {
                decodeTable = ByteArray(0)
                decodeSeed = 89
            }

            // Builds a string from charTable: per-char transforms via reflected methods, then rotation, reversal and shift.
            fun decodeString(s: String?, z: Boolean, params: IntArray, result: Array<Any?>) {
                // flags is null when s is null, which skips the per-position stage. Otherwise,
                // byte i of s picks the transform for position i, so s needs at least length
                // bytes.
                val flags = s?.toByteArray(Charsets.ISO_8859_1)
                val state = DecodeState()
                // params must hold at least four entries: offset, length, shift and rotation
                // amount, in that order.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val shift2 = params[3]
                var chars = charTable
                // When charTable is set, every char is first mapped one to one through a reflected
                // static method that takes the char code as an int. The mapped copy replaces
                // chars, and charTable itself is left unchanged.
                if (chars != null) {
                    val source = chars
                    val mapped = CharArray(source.size)
                    for (i in mapped.indices) {
                        mapped[i] = try {
                            val args = arrayOf<Any?>(source[i].code)
                            // The Method is looked up in methodCache by a fixed key. Only on a
                            // miss is the class loaded, its method name built by decodeName, and
                            // the Method stored back under the same key.
                            var method = DynamicLoader.methodCache.get(423229220)
                            if (method == null) {
                                val classId = ExpandableListView.getPackedPositionGroup(0L) + 35
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val loaded = DynamicLoader.loadClass(classId, 576 - elapsedCpuTime.sign,
                                        (elapsedRealtime.sign - 1).toChar()) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, names)
                                method = loaded.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                DynamicLoader.methodCache.put(423229220, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException, so rethrowing the cause surfaces the
                            // original exception. Any other failure is rethrown as is.
                            throw e.cause ?: e
                        }
                    }
                    chars = mapped
                }
                // Copies chars[offset until offset + length]. An offset or length outside chars
                // makes arraycopy throw.
                var buffer = CharArray(length)
                System.arraycopy(chars, offset, buffer, 0, length)
                if (flags != null) {
                    val extendedBytes = CharArray(length)
                    state.position = 0
                    var previous = '\u0000'
                    while (state.position < length) {
                        // A flag byte of exactly 1 picks one two-argument method, and any other
                        // value picks another. Both get the current char and the previously
                        // produced char, so each output depends on the one before it.
                        if (flags[state.position].toInt() == 1) {
                            val position = state.position
                            val current = buffer[state.position]
                            extendedBytes[position] = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = DynamicLoader.methodCache.get(-1905454141)
                                if (method == null) {
                                    val loaded = DynamicLoader.loadClass(42 - View.resolveSize(0, 0),
                                            ExpandableListView.getPackedPositionChild(0L) + 464,
                                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>
                                    val names = arrayOfNulls<Any>(1)
                                    decodeName(6, 0, 0, names)
                                    method = loaded.getMethod(names[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    DynamicLoader.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        } else {
                            val position = state.position
                            val current = buffer[state.position]
                            extendedBytes[position] = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = DynamicLoader.methodCache.get(-1406121603)
                                if (method == null) {
                                    val loaded = DynamicLoader.loadClass(Color.alpha(0) + 35,
                                            TextUtils.indexOf("", '0', 0) + 139,
                                            View.resolveSize(0, 0).toChar()) as Class<*>
                                    val names = arrayOfNulls<Any>(1)
                                    decodeName(5, 0, 0, names)
                                    method = loaded.getMethod(names[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    DynamicLoader.methodCache.put(-1406121603, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                        // previous starts as the zero char for position 0 and afterwards holds the
                        // transformed char, not the input char.
                        previous = extendedBytes[state.position]
                        // The reflected call advances state.position.
                        try {
                            // state is passed as both arguments, and the loop relies on this call
                            // to move position forward because nothing else in the loop increments
                            // it.
                            val args = arrayOf<Any?>(state, state)
                            var method = DynamicLoader.methodCache.get(1119696765)
                            if (method == null) {
                                val loaded = DynamicLoader.loadClass(35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 505,
                                        (Color.red(0) + 63367).toChar()) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeName(2, 0, 0, names)
                                method = loaded.getMethod(names[0] as String, Any::class.java, Any::class.java)
                                DynamicLoader.methodCache.put(1119696765, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The transformed array replaces buffer, so the rotation, reversal and shift
                    // below work on transformed chars.
                    buffer = extendedBytes
                }
                if (shift2 > 0) {
                    val rotated = CharArray(length)
                    System.arraycopy(buffer, 0, rotated, 0, length)
                    // Rotates left by shift2 through a copy. With length 5, shift2 2 and buffer
                    // abcde, ab moves to the end and cde to the front, giving cdeab. A shift2
                    // larger than length makes the copies throw.
                    System.arraycopy(rotated, 0, buffer, length - shift2, shift2)
                    System.arraycopy(rotated, shift2, buffer, 0, length - shift2)
                }
                // Reversal runs after rotation, so cdeab becomes baedc.
                if (z) {
                    val reversed = CharArray(length)
                    state.position = 0
                    while (state.position < length) {
                        reversed[state.position] = buffer[length - state.position - 1]
                        state.position++
                    }
                    buffer = reversed
                }
                if (shift > 0) {
                    state.position = 0
                    while (state.position < length) {
                        // Each char code drops by params[2], the same value as shift. With shift
                        // 3, d (100) becomes a (97), and codes below the shift wrap around when
                        // converted to Char.
                        buffer[state.position] = (buffer[state.position].code - params[2]).toChar()
                        state.position++
                    }
                }
                // The result is handed back through result[0] instead of a return value, and the
                // callers read slot 0.
                result[0] = String(buffer)
            }

            // Builds a reflected method name from decodeTable.
            private fun decodeName(base: Int, count: Int, step: Byte, result: Array<Any?>) {
                val table = decodeTable
                // Every call in this file passes count 0, so output holds one byte and last is 0.
                val size = 1 - count * 3
                var index = step * 3 + 4
                // c starts at base plus 110 and is the running value written to each output byte.
                // index starts at three times step plus four and walks decodeTable.
                var c = base + 110
                val output = ByteArray(size)
                val last = size - 1
                var i: Int
                // With no table, index advances once and its original value is added to c before
                // the first byte is written. With a table, c is written unchanged.
                if (table == null) {
                    val previous = index
                    i = 0
                    index++
                    c += previous
                } else {
                    i = 0
                }
                // Each pass writes c, then either finishes at the last slot or adds the next table
                // byte to c. With a one-byte output it returns on the first pass without reading
                // the table, so an empty decodeTable is enough.
                while (true) {
                    output[i] = c.toByte()
                    if (i == last) {
                        // This String constructor takes a high byte of 0, so each byte becomes the
                        // char with the same low eight bits.
                        result[0] = java.lang.String(output, 0).toString()
                        return
                    }
                    // Reached only for outputs longer than one byte, where a null table makes the
                    // !! throw.
                    val next = table!![index]
                    i++
                    index++
                    c += next
                }
            }
        }

    }
}
