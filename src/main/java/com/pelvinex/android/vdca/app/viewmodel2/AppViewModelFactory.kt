/*
 * Creates the app's provisioning view model and rejects any other requested class with an
 * IllegalArgumentException. Its message text is assembled at runtime by decodeString, which runs
 * each character of keyChars through three static methods found by reflection and stored in
 * ReflectionCache.methodCache. The names of those methods come from decodeMethodName, which reads
 * keyBytes. The companion's init block fills keyBytes and seed through initStatics before any of
 * this runs. The counter and marker fields are shared by both decoding passes and by create, and
 * each call rewrites them.
 */
package com.pelvinex.android.vdca.app.viewmodel2

import android.app.Application
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.navigation7.ScreenNavigator
import com.pelvinex.android.vdca.app.provisioning5.ProvisioningViewModel2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import java.lang.reflect.Method

/**
 * Factory handed to ViewModelProvider; it keeps the Application, the SamsungPayProvisioner and the
 * nullable ScreenNavigator so that each ProvisioningViewModel2 it builds gets the same three
 * collaborators.
 */
class AppViewModelFactory(
    private val application: Application,
    private val repository: SamsungPayProvisioner,
    private val settings: ScreenNavigator?
) : ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * Returns a new ProvisioningViewModel2 for any class it can be assigned to; every other class
     * ends in the thrown exception below.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Writes (createCounter + 57) % 128 into createMarker on every call, so create changes
        // shared companion state even when it succeeds.
        val entry = createCounter + 57
        createMarker = entry % 128
        val entryParity = entry % 2
        // isAssignableFrom accepts ProvisioningViewModel2 and any of its supertypes, so
        // create(ViewModel::class.java) also returns a ProvisioningViewModel2.
        if (modelClass.isAssignableFrom(ProvisioningViewModel2::class.java)) {
            // A new instance is built on each call; the factory holds no cache, so
            // ViewModelProvider's own store decides reuse.
            val model: ViewModel = ProvisioningViewModel2(application, repository, settings)
            val exit = createCounter + 59
            createMarker = exit % 128
            val exitParity = exit % 2
            // The isAssignableFrom check means T is ProvisioningViewModel2 or one of its
            // supertypes, so this unchecked cast succeeds at runtime.
            return model as T
        }
        val key = ((ViewConfiguration.getTapTimeout() shr 16) + 59675).toChar()
        // TextUtils.indexOf returns -1 when the char is not found, and an empty string contains
        // nothing, so length is -1 + 24 = 23 characters.
        val length = TextUtils.indexOf("", '0') + 24
        // Shifting the scroll bar fade duration right by 16 gives 0 for any duration below 65536
        // ms, and with offset 0 the two read patterns in decodeString differ.
        val offset = ViewConfiguration.getScrollBarFadeDuration() shr 16
        // decodeString returns its text through slot 0 of this one-element array, not through a
        // return value.
        val message = arrayOfNulls<Any>(1)
        decodeString(key, length, offset, message)
        // The decoded text is interned before it becomes the exception message.
        throw IllegalArgumentException((message[0] as String).intern())
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var seed: Int = 0

        /**
         * Kotlin runs companion initializers in textual order, so this block runs after keyBytes
         * and seed get their defaults but before the private fields below are initialized;
         * initStatics must touch only the fields declared above it.
         */
        init {
            initStatics()
        }

        /**
         * decodeMarker and decodeCounter feed each other inside decodeString, and the parity of
         * their sum picks which branch each loop pass takes.
         */
        private var decodeMarker = 0
        private var decodeCounter = 1
        private var createCounter = 0
        private var createMarker = 1
        private var keyChars: CharArray = charArrayOf()
        /**
         * Passed unchanged as the third argument of the second reflective call for every
         * character.
         */
        private var seedKey: Long = -657722870483316858L

        // Decodes an obfuscated string from keyChars through reflectively resolved helpers.
        @Suppress("DEPRECATION", "UNUSED_VARIABLE", "DIVISION_BY_ZERO")
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // state.index is the shared cursor for both passes; the passes only read it and never
            // increment it directly.
            val state = DecodeState()
            // Holds one Long per output character between the first pass, which fills it, and the
            // second pass, which turns it into chars.
            val values = LongArray(length)
            state.index = 0
            val entry = decodeCounter + 17
            decodeMarker = entry % 128
            val entryParity = entry % 2
            // First pass: each character goes through a per-char transform, then a four-argument
            // mix, and the result is stored in values.
            while (state.index < length) {
                val step = decodeMarker + 71
                decodeCounter = step % 128
                // decodeMarker is not changed inside this loop, so step keeps the same parity on
                // every pass and the same branch runs throughout.
                if (step % 2 == 0) {
                    val index = state.index
                    // This branch reads keyChars[index * offset]; with offset 0 every index reads
                    // keyChars[0], while the other branch reads keyChars[offset + index].
                    val source = keyChars[state.index * offset]
                    val mixed = try {
                        val args = arrayOf<Any?>(source.code)
                        // Each method is resolved once, keyed by a fixed int, and later passes and
                        // calls reuse the cached Method.
                        var method = ReflectionCache.methodCache[999228525]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                                1499 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (17037 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            // The method must be static with a single int parameter, since it is
                            // invoked with a null receiver and the char's code.
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[999228525] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, so
                        // rethrowing the cause lets the original exception reach the caller.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val position = state.index.toLong()
                    val shiftKey = seedKey
                    // Arguments go in the order mixed value, position, seedKey, key code, to match
                    // the (long, long, long, int) signature looked up below.
                    val result = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = shiftKey
                        args[1] = position
                        args[0] = mixed
                        var method = ReflectionCache.methodCache[-527659451]
                        if (method == null) {
                            // For the usual small system values these shifts are 0, so this branch
                            // resolves the class from the same triple as the other branch.
                            val first = 35 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val second = (Process.myPid() shr 22) + 138
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = ReflectionCache.resolveClass(
                                first, second,
                                (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, 0, name)
                            method = type.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[-527659451] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    values[index] = result
                    // The loop body never increments state.index, so ending the loop depends on
                    // this call moving the cursor forward.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                TextUtils.indexOf("", "", 0) + 1817,
                                (53294 - KeyEvent.getDeadChar(0, 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    continue
                }
                // Same three steps as the branch above; only the keyChars index and the
                // expressions used to build the resolveClass arguments differ.
                val index = state.index
                val source = keyChars[offset + state.index]
                val mixed = try {
                    val args = arrayOf<Any?>(source.code)
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        // An empty string and a zero colour make these expressions reduce to 35,
                        // 1499 and 17037, the same constants as in the first branch.
                        val type = ReflectionCache.resolveClass(
                            TextUtils.getOffsetBefore("", 0) + 35,
                            Color.red(0) + 1499,
                            (17037 - Color.argb(0, 0, 0, 0)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val position = state.index.toLong()
                val shiftKey = seedKey
                val result = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = shiftKey
                    args[1] = position
                    args[0] = mixed
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            View.MeasureSpec.getSize(0) + 35,
                            TextUtils.indexOf("", "", 0, 0) + 138,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 1, 0, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[index] = result
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TextUtils.indexOf("", "", 0) + 35,
                            View.MeasureSpec.getMode(0) + 1817,
                            (TextUtils.indexOf("", "", 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Second pass: restarts the cursor at 0 and narrows each stored Long to Int, then to
            // Char.
            val chars = CharArray(length)
            state.index = 0
            while (true) {
                // The only normal exit, taken once every index has been filled; chars is wrapped
                // in a new String in out[0].
                if (state.index >= length) {
                    out[0] = String(chars)
                    return
                }
                val step = decodeMarker + 81
                decodeCounter = step % 128
                if (step % 2 == 0) {
                    // The conversion keeps only the low 16 bits of the Long as the char value.
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            val complex = TypedValue.complexToFloat(0)
                            val first = (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 35
                            val second = 1817 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val friction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.resolveClass(
                                first, second,
                                ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 53293).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val crash = 41 / 0
                    continue
                }
                chars[state.index] = values[state.index].toInt().toChar()
                // Advances the cursor exactly as in the first pass, using the same cached method
                // key.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TextUtils.indexOf("", "", 0) + 35,
                            1817 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (53294 - TextUtils.getTrimmedLength("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        // Builds a method name from keyBytes as ISO-8859-1 text.
        private fun decodeMethodName(shift: Short, start: Int, size: Int, out: Array<Any?>) {
            // Builds an ISO-8859-1 string byte by byte: each byte is the previous one plus the
            // next keyBytes entry.
            val source = keyBytes
            // start shifts the first byte by 5 per unit, and the two callers pass 0 and 1 to get
            // different names.
            var value = start * 5 + 117
            // Both callers pass size 0, so length is 1; the loop stores one byte and returns
            // before it reads keyBytes.
            val length = size * 4 + 1
            var position = 4 - shift * 2
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            // When keyBytes is null, the current position is added to the starting value before it
            // is incremented; initStatics sets keyBytes to an array, so this runs only if the
            // field is cleared later.
            if (source == null) {
                value = position++ + value
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same code from 0 to 255, so
                    // the string has exactly length characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val next = source!![position]
                position++
                value += next
            }
        }

        /**
         * Called from the companion's init block; it resets keyBytes to an empty array and seed to
         * 41, and it is internal so code in the same module can call it again.
         */
        internal fun initStatics() {
            keyBytes = byteArrayOf()
            seed = 41
        }
    }
}
