/*
 * Shows or hides the soft keyboard, sets the status bar color and switches status bar icons
 * between light and dark, building some strings and method names at run time. setKeyboardVisible
 * asks decryptString for the system service name. decryptString copies a slice of charTable and
 * maps it through methods found by reflection and cached in ReflectionCache.cache. It then
 * rotates, reverses and shifts the slice. decryptString2 turns encodedBytes and a seed into each
 * reflected method name. Every public method writes the shared dispatch counters modulo 128, the
 * decoders write the decode counters, and init must fill the keys and table before any decode
 * runs.
 */
package com.pelvinex.android.vdca.app.biometric3

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

object SystemBarHelper {

    /**
     * Byte source read by decryptString2 when it builds a name, and its size also seeds one of the
     * reflected-name lookups in decryptString.
     */
    @JvmField
    var encodedBytes: ByteArray? = null

    /**
     * Masked with 0x1e or 1 to form the seed bytes passed to decryptString2.
     */
    @JvmField
    var keySeed: Int = 0

    /**
     * Source characters for decryptString; it copies payloadLength of them from params[0] onward,
     * so the table must hold at least that many.
     */
    private var charTable: CharArray? = null

    // Counters stepped by the string decoder
    private var decodeCount: Int = 0
    private var decodeState: Int = 0

    // Counters stepped by the public methods
    private var dispatchCount: Int = 0
    private var dispatchState: Int = 0

    /**
     * Keys and table are filled before any counter math, so a decode started from this object
     * never sees a null table or null bytes from a skipped step.
     */
    init {
        initKeys()
        decodeCount = 0
        decodeState = 1
        dispatchCount = 0
        dispatchState = 1
        initCharTable()
        // With dispatchState just set to 1, seed is 28, so dispatchCount starts at 28.
        val seed = dispatchState + 27
        dispatchCount = seed % 128
    }

    private fun initKeys() {
        encodedBytes = byteArrayOf()
        keySeed = 71
    }

    private fun initCharTable() {
        charTable = charArrayOf()
    }

    /**
     * This method helps to change the visibility of the onscreen keyboard.
     *
     * @param view an optional parameter to change the visibility of the onscreen keyboard.
     * @param visible set true to show the onscreen keyboard and set false to hide it
     */
    fun setKeyboardVisible(view: View?, visible: Boolean) {
        // Reads the counter once, so both state updates below come from the same value. From the
        // starting count of 28, dispatchState becomes 47, or 45 when view is null.
        val count = dispatchCount
        dispatchState = (count + 19) % 128
        if (view == null) {
            dispatchState = (count + 17) % 128
            return
        }
        val context = view.context
        val params = intArrayOf()
        val output = arrayOfNulls<Any>(1)
        // The service name comes back in output[0] as a String; intern() then returns the
        // canonical instance of that text.
        decryptString("", false, params, output)
        val imm = context.getSystemService((output[0] as String).intern())!! as InputMethodManager
        if (!visible) {
            // Flags of 0 hide the keyboard without extra conditions; the view's window token tells
            // the manager which window owns the input.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline
            // when the user has not requested input.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * This method helps to change the color of the notification bar above the action bar.
     *
     * @param activity should be the instance of activity
     * @param color the color to apply to the status bar
     */
    fun setStatusBarColor(activity: Activity?, color: Int) = setStatusBarColor3(activity, color)

    /**
     * The color is applied only when both the activity and its window exist. The later parity
     * check still runs with a null activity. With dispatchCount at 28, next is 109, which is odd,
     * so the method returns normally.
     */
    fun setStatusBarColor3(activity: Activity?, color: Int) {
        if (activity != null && activity.window != null) {
            dispatchState = (dispatchCount + 37) % 128
            activity.window.statusBarColor = color
        }
        val next = dispatchCount + 81
        dispatchState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Both branches apply the same resource color through setStatusBarColor3; the parity of
     * dispatchCount + 47 decides whether NullPointerException follows straight after. When it is
     * odd, the parity of dispatchState + 11 decides instead.
     */
    fun applyDefaultStatusBarColor(activity: Activity) {
        val first = dispatchCount + 47
        dispatchState = first % 128
        if (first % 2 == 0) {
            setStatusBarColor3(activity, ContextCompat.getColor(activity, R.color.default_status_bar_color))
            throw NullPointerException()
        }
        setStatusBarColor3(activity, ContextCompat.getColor(activity, R.color.default_status_bar_color))
        val next = dispatchState + 11
        dispatchCount = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * This method helps to change the color of the elements inside the notification bar to
     * light/dark mode.
     *
     * @param activity should be the instance of activity
     * @param useLightStatusBars to represent whether the status bar icons are light or dark
     */
    fun setLightStatusBars(activity: Activity?, useLightStatusBars: Boolean) {
        // The parity of dispatchState + 1 is checked before the activity. With dispatchState at 1,
        // first is 2 and the call goes on to set the flag.
        val state = dispatchState
        val first = state + 1
        dispatchCount = first % 128
        if (first % 2 != 0) {
            throw NullPointerException()
        }
        if (activity != null) {
            dispatchCount = (state + 23) % 128
            if (activity.window != null) {
                dispatchCount = (dispatchState + 41) % 128
                val windowInsetsController = WindowCompat.getInsetsController(
                    activity.window,
                    activity.window.decorView
                )
                // True asks for dark icons suited to a light status bar background; false asks for
                // light icons.
                windowInsetsController.isAppearanceLightStatusBars = useLightStatusBars
            }
        }
    }

    // Decodes an obfuscated string from the character table and stores it in output[0].
    private fun decryptString(
        cipher: String?,
        reverseFlag: Boolean,
        params: IntArray,
        output: Array<Any?>
    ) {
        // The decode counters are stepped on entry; they only steer branch choices inside this
        // method and decryptString2 never reads them.
        val entry = decodeState + 81
        decodeCount = entry % 128

        // Extract cipher parameters
        val cipherBytes = cipher?.toByteArray(Charsets.ISO_8859_1)
        // Mutable cursor shared with a reflected method below, so that method can move the
        // position the cipher loop reads.
        val readIndex = DecodeState2()
        // Params layout: 0 is the table offset, 1 the length, 2 the shift, 3 the rotation count.
        // The shift loop further down can also read index 5.
        val tableOffset = params[0]
        val payloadLength = params[1]
        val charShift = params[2]
        val totalRounds = params[3]

        var table = charTable
        if (table != null) {
            val operationSize = table.size
            val computed = CharArray(operationSize)
            var j = 0
            // Maps every table character through a reflected one-int method before the slice is
            // taken. The method is resolved once and then served from the cache under its integer
            // key.
            while ((if (j < operationSize) 0 else 1) != 1) {
                val step = decodeState + 115
                decodeCount = step % 128
                if (step % 2 != 0) {
                    val tableChar = table[j]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val target = ReflectionCache.resolveClass(
                                35 - View.combineMeasuredStates(0, 0),
                                (ViewConfiguration.getTouchSlop() shr 8) + 575,
                                (android.os.Process.myTid() shr 22).toChar()
                            ) as Class<*>
                            val base = (keySeed and 0x1e).toByte()
                            val count: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decryptString2(base.toInt(), count.toShort(), count.toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException; rethrowing the
                        // cause lets callers see the invoked method's own exception.
                        throw e.cause ?: e
                    }
                    computed[j] = charValue
                    j = j / 1
                } else {
                    val tableChar = table[j]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val target = ReflectionCache.resolveClass(
                                java.lang.Long.signum(elapsedRealtimeNanos) + 34,
                                574 - TextUtils.lastIndexOf("", '0', 0),
                                (TextUtils.indexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            val base = (keySeed and 0x1e).toByte()
                            val count: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decryptString2(base.toInt(), count.toShort(), count.toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    computed[j] = charValue
                    j = j + 1
                }
            }
            table = computed
        }

        var payload = CharArray(payloadLength)
        // Copies payloadLength chars starting at tableOffset; System.arraycopy throws
        // IndexOutOfBoundsException if that range runs past the table.
        System.arraycopy(table, tableOffset, payload, 0, payloadLength)

        // Only runs when a cipher string was given. For each position, the byte at that index
        // picks one of two reflected two-int methods, called with the current char and the
        // previous output char, so each result depends on the one before it.
        if (cipherBytes != null) {
            val segment = CharArray(payloadLength)
            readIndex.index = 0
            var op = '\u0000'
            while ((if (readIndex.index < payloadLength) 76 else 56) != 56) {
                val step = decodeState + 111
                decodeCount = step % 128
                val useFirst = if (step % 2 != 0)
                    cipherBytes[readIndex.index].toInt() == 0
                else
                    cipherBytes[readIndex.index].toInt() == 1

                if (useFirst) {
                    val slot = readIndex.index
                    val current = payload[readIndex.index]
                    val charValue: Char = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = op.code
                        args[0] = current.code
                        var method: Any? = ReflectionCache.cache.get(-1905454141)
                        if (method == null) {
                            val target = ReflectionCache.resolveClass(
                                TextUtils.getTrimmedLength("") + 42,
                                462 - TextUtils.lastIndexOf("", '0', 0),
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val count: Byte = base
                            val name = arrayOfNulls<Any>(1)
                            decryptString2(base.toInt(), count.toShort(), count.toInt(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-1905454141, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    segment[slot] = charValue
                } else {
                    val slot = readIndex.index
                    val current = payload[readIndex.index]
                    val charValue: Char = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = op.code
                        args[0] = current.code
                        var method: Any? = ReflectionCache.cache.get(-1406121603)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val target = ReflectionCache.resolveClass(
                                java.lang.Long.signum(packedPositionForChild) + 36,
                                TextUtils.getOffsetBefore("", 0) + 138,
                                (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                            ) as Class<*>
                            val base = (keySeed and 1).toByte()
                            val count = (base - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decryptString2(base.toInt(), count.toShort(), count.toInt(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-1406121603, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    segment[slot] = charValue
                    val next = decodeCount + 25
                    decodeState = next % 128
                }

                // The char just produced becomes the second argument for the next position,
                // chaining the transform across the whole payload.
                op = segment[readIndex.index]
                try {
                    // readIndex.index changes only through this reflected call inside the loop, so
                    // this call is what moves the loop forward.
                    val args = arrayOf<Any?>(readIndex, readIndex)
                    var method: Any? = ReflectionCache.cache.get(1119696765)
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            505 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (63367 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                        ) as Class<*>
                        val base = encodedBytes!!.size.toByte()
                        val count = (base - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decryptString2(base.toInt(), count.toShort(), count.toInt(), name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1119696765, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val exit = decodeCount + 89
            decodeState = exit % 128
            // The transformed segment replaces the copied slice for the remaining steps.
            payload = segment
        }
        if (totalRounds > 0) {
            val step = decodeState + 75
            decodeCount = step % 128
            if (step % 2 != 0) {
                val temp = CharArray(payloadLength)
                System.arraycopy(payload, 1, temp, 1, payloadLength)
                System.arraycopy(temp, 1, payload, payloadLength * totalRounds, totalRounds)
                System.arraycopy(temp, totalRounds, payload, 0, payloadLength ushr totalRounds)
            } else {
                // Rotates left by totalRounds: for "abcde" and totalRounds 2, split is 3.
                // Positions 3–4 get "ab" and positions 0–2 get "cde", giving "cdeab". totalRounds
                // must not exceed payloadLength.
                val temp = CharArray(payloadLength)
                System.arraycopy(payload, 0, temp, 0, payloadLength)
                val split = payloadLength - totalRounds
                System.arraycopy(temp, 0, payload, split, totalRounds)
                System.arraycopy(temp, totalRounds, payload, 0, split)
            }
        }
        // Reverses the payload in place order, so "abc" becomes "cba".
        if (reverseFlag) {
            val reversed = CharArray(payloadLength)
            readIndex.index = 0
            while ((if (readIndex.index < payloadLength) 1 else 0) == 1) {
                reversed[readIndex.index] = payload[payloadLength - readIndex.index - 1]
                readIndex.index++
            }
            payload = reversed
        }
        // Subtracts the shift from char codes. With a shift of 2, 'e' (101) becomes 'c' (99). The
        // decode-counter parity chooses whether the loop starts at index 0 or index 1.
        if (charShift > 0) {
            val step = decodeState + 121
            decodeCount = step % 128
            if (step % 2 == 0) {
                readIndex.index = 0
            } else {
                readIndex.index = 1
            }
            while (readIndex.index < payloadLength) {
                val inner = decodeState + 75
                decodeCount = inner % 128
                if (inner % 2 != 0) {
                    payload[readIndex.index] = (payload[readIndex.index].code - params[5]).toChar()
                    readIndex.index *= 1
                    continue
                }
                payload[readIndex.index] = (payload[readIndex.index].code - params[2]).toChar()
                readIndex.index = readIndex.index + 1
            }
        }
        // The finished chars are returned through output[0] rather than as a return value,
        // matching how the callers read it.
        output[0] = String(payload)
    }

    // Builds a short name from the encoded bytes and stores it in output[0].
    private fun decryptString2(seed: Int, limit: Short, offset: Int, output: Array<Any?>) {
        // Builds a byte string of limit * 4 + 1 bytes. The first byte is 116 - seed and each later
        // byte is the previous value minus the next encodedBytes entry. Reading starts at index 4
        // - offset * 4, so with seed 0, limit 1 and offset 1 it writes 116 and then subtracts
        // entries 0 to 3.
        var value = 116 - seed
        val size = limit * 4 + 1
        val bytes = encodedBytes
        var seedPtr = 4 - offset * 4
        val result = ByteArray(size)
        val last = size - 1
        var out: Int
        if (bytes == null) {
            value += -seedPtr
            seedPtr++
            out = 0
        } else {
            out = 0
        }
        while (true) {
            result[out] = value.toByte()
            if (out == last) {
                // This String constructor with a high byte of 0 maps each byte to a char from 0 to
                // 255, without a charset.
                output[0] = java.lang.String(result, 0).toString()
                return
            }
            out++
            value += -bytes!![seedPtr]
            seedPtr++
        }
    }
}
