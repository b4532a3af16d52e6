/*
 * Installs itself as the process-wide default uncaught-exception handler while keyed handlers are
 * registered, and restores the earlier default when the last one is removed. register and
 * unregister keep a key map and a handler stack in step. dispatch runs each crash through a fixed
 * filter chain and reports the result to the handler on top of the stack. The saved earlier
 * default receives the original error one second later when the crash is on the main thread. Off
 * the main thread, it receives the error at once, but only when the filters dropped it. With
 * nothing registered, the crash goes straight to the saved default.
 */
package com.pelvinex.android.vdca.app.crash2

import android.os.Looper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.stacktrace.FrameCollapser
import com.pelvinex.android.vdca.app.stacktrace.FrameFilter
import com.pelvinex.android.vdca.app.stacktrace.StackTraceFilter
import com.pelvinex.android.vdca.app.stacktrace.StackTraceTrimmer
import com.pelvinex.mobileEnablement.module.inAppCore.ClientConfig
import java.lang.Thread.UncaughtExceptionHandler
import java.lang.reflect.Method
import java.util.LinkedHashMap
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object UncaughtHandler : Thread.UncaughtExceptionHandler {

    /**
     * Default handler in place before this object installed itself; it stays null until register
     * swaps it out, and unregister resets it to null when reverting.
     */
    private var savedHandler: UncaughtExceptionHandler? = null

    /**
     * Only the most recently pushed handler that is still present receives crashes.
     */
    @Volatile
    private var handlerStack: Stack<UncaughtExceptionHandler> = Stack<UncaughtExceptionHandler>()

    /**
     * Used to reject duplicate keys and to find which handler to drop on unregister.
     */
    @Volatile
    private var handlerMap: MutableMap<String, UncaughtExceptionHandler> = LinkedHashMap()

    /**
     * Applied in list order by applyForwarders; each stage gets the previous stage's output, and a
     * null from any stage ends the chain and suppresses the report.
     */
    private val forwarders: List<ThrowableFilter> = listOf(
        FrameFilter(),
        StackTraceFilter(ClientConfig.filterSettings()),
        FrameCollapser(10),
        StackTraceTrimmer(1024)
    )

    // keys of the string decoder
    private val roundKey1: Char = '\u3067'
    /**
     * The round keys pass through keyMask before use, while the mix keys go to the helper as raw
     * char codes.
     */
    private val mixKey1: Char = '\u5db8'
    private val roundKey2: Char = '\u5f3f'
    private val mixKey2: Char = '\u69a3'

    /**
     * Step table read by methodName, one byte per generated char after the first.
     */
    private val nameBytes: ByteArray = byteArrayOf()

    /**
     * A key must split on '-' into exactly two parts, with a non-empty first part and a second
     * part equal to the SDK version; with version V, "crash-V" passes, while "crash-V-x" or "-V"
     * returns without effect.
     */
    fun register(handler: UncaughtExceptionHandler, key: String) {
        val members = key.split('-')
        if (members.size != 2) {
            // invalid key
            return
        }
        if (members[0].isEmpty()) {
            return
        }
        if (members[1] != VisaSdkManager.getInstance().getVersion()) {
            return
        }
        // A repeated key is refused rather than replacing the stored handler, so each key has one
        // entry in both the map and the stack.
        if (handlerMap.containsKey(key)) {
            HttpLogger.log("UEH already register $key before, please check your unregister")
            return
        }
        handlerMap[key] = handler
        handlerStack.push(handler)
        HttpLogger.log("" + handlerStack.size)
        // If this object is already the default, register returns here and keeps the earlier saved
        // handler; otherwise saving this object would make dispatch forward to itself.
        Thread.getDefaultUncaughtExceptionHandler().let {
            /**
             * replace the default one
             * as we set the forwarder as the real one
             * don't override the forwarder
             */
            if (it == this) return
            this.savedHandler = it
            HttpLogger.log("UEH replace $savedHandler")
            Thread.setDefaultUncaughtExceptionHandler(this)
        }

    }

    /**
     * Unknown keys are ignored; the saved default is restored only once the stack is empty and
     * only if this object is still installed, so a handler set later elsewhere is not overwritten.
     */
    fun unregister(key: String) {
        if (!handlerMap.containsKey(key)) {
            return
        }

        val handler = handlerMap[key]
        // Stack.remove drops the first matching entry, so a handler can leave from the middle
        // without reordering the rest.
        handlerStack.remove(handler)

        handlerMap.remove(key)
        HttpLogger.log("UEH unset " + handlerStack.size)
        if (handlerStack.size > 0) {
            // other handlers are still registered

            return
        }

        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            // revert the saved one, else, remain the forwarder
            HttpLogger.log("UEH revert $savedHandler")
            Thread.setDefaultUncaughtExceptionHandler(savedHandler)
            savedHandler = null
        }
    }

    /**
     * All work goes through the synchronized dispatch, so crashes arriving on several threads are
     * handled one at a time.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        dispatch(thread, throwable)
    }

    @Synchronized
    private fun dispatch(thread: Thread, throwable: Throwable) {
        if (handlerStack.size == 0) {
            HttpLogger.log(decode("", 11).intern())
            // With nothing registered, the filters are skipped and only the saved default, if any,
            // sees the crash.
            savedHandler?.uncaughtException(thread, throwable)
            return
        }
        val handler = handlerStack.peek()

        val onMainThread = thread == Looper.getMainLooper().thread
        // The forwarder carries the original, unfiltered throwable, so the saved default sees the
        // real crash rather than the filtered one.
        val forwarder = ExceptionForwarder(thread, savedHandler, throwable)
        if (onMainThread) {
            // main:       forward the filtered exception to handler
            // delay 1000: forward this exception to origin handler
            val forwardException = applyForwarders(throwable)
            notifyHandler(forwardException, handler, thread)
            // The launch does not wait, so dispatch returns to the crashing main thread before the
            // saved default runs.
            scope.launch { DelayedDispatch(forwarder).launch(this) }
        } else {
            // forward the filtered exception to handler
            val forwardException = applyForwarders(throwable)
            notifyHandler(forwardException, handler, thread)

            // When the registered handler did receive a report, the saved default is not called
            // for this crash.
            if (forwardException == null) {
                forwarder.execute()
            }
        }
    }

    /**
     * If a filter throws, the error is printed and the last value produced before it is returned;
     * if the second filter throws, the first filter's result is reported.
     */
    private fun applyForwarders(throwable: Throwable): Throwable? {
        var exception: Throwable? = throwable
        try {
            HttpLogger.log(decode("", 10).intern())
            forwarders.iterator().forEach { forwarder ->
                exception = forwarder.filter(exception!!)
                if (exception == null) {
                    // Because forEach is inline, this returns from applyForwarders itself, so no
                    // later filter is given a null.
                    return exception
                }
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }
        return exception

    }

    /**
     * Any error the handler throws is printed and swallowed, so dispatch carries on to its
     * forwarding step.
     */
    private fun notifyHandler(
        throwable: Throwable?,
        handler: UncaughtExceptionHandler,
        thread: Thread
    ) {

        if (throwable == null) {
            // filtered out, nothing to report
            return
        }
        try {
            HttpLogger.log(decode("", 10).intern())


            handler.uncaughtException(thread, throwable)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    // Decodes an obfuscated string: each pair of chars runs through 16 cipher rounds,
    // whose helpers are loaded reflectively.
    private fun decode(encoded: String, length: Int): String {
        // Input is read two chars at a time; the output has the input's size and is then cut to
        // length, so length 10 keeps the first ten chars.
        val source = encoded.toCharArray()
        val state = DecodeState5()
        val result = CharArray(source.size)
        state.index = 0
        val block = CharArray(2)
        // state.index is advanced only by the helper call at the end of each pass.
        while (state.index < source.size) {
            block[0] = source[state.index]
            block[1] = source[state.index + 1]
            var sum = 58224
            for (round in 0 until 16) {
                val high = block[0]
                // Each half-round takes the other char's code plus sum, xors it with that code
                // shifted left 4 plus a masked key, and hands this to the helper with the other
                // char shifted right 5 and a mix key; the result replaces the target char.
                val mixedHigh = (high.code + sum) xor ((high.code shl 4) + keyMask(roundKey1))
                block[1] = invokeCipherHelper(
                    430886635, 0, roundParameterTypes,
                    block[1].code, mixedHigh, high.code ushr 5, mixKey1.code
                ) as Char
                // The updated second char feeds the update of the first, so the two halves must
                // run in this order.
                val low = block[1]
                val mixedLow = (low.code + sum) xor ((low.code shl 4) + keyMask(roundKey2))
                block[0] = invokeCipherHelper(
                    430886635, 0, roundParameterTypes,
                    block[0].code, mixedLow, low.code ushr 5, mixKey2.code
                ) as Char
                sum -= 40503
            }
            result[state.index] = block[0]
            result[state.index + 1] = block[1]
            // moves the state on to the next pair
            invokeCipherHelper(665901706, 1, stateParameterTypes, state, state)
        }
        return String(result, 0, length)
    }

    private val roundParameterTypes: Array<Class<*>> = arrayOf(
        Int::class.javaPrimitiveType!!,
        Int::class.javaPrimitiveType!!,
        Int::class.javaPrimitiveType!!,
        Int::class.javaPrimitiveType!!
    )

    private val stateParameterTypes: Array<Class<*>> = arrayOf(Any::class.java, Any::class.java)

    /**
     * Keeps the low 16 bits of the xor, giving a value in 0..65535.
     */
    private fun keyMask(key: Char): Int = (key.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF

    /**
     * On a cache miss, the helper class is loaded and the method is resolved by a built name and
     * the given parameter types, then cached; it is invoked with a null receiver, as a static
     * method.
     */
    private fun invokeCipherHelper(
        cacheKey: Int,
        nameOffset: Short,
        parameterTypes: Array<Class<*>>,
        vararg args: Any?
    ): Any? {
        try {
            var method = ReflectionCache.methods[cacheKey]
            if (method == null) {
                val type = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
                method = type.getMethod(methodName(0, nameOffset, -1), *parameterTypes)
                ReflectionCache.methods[cacheKey] = method
            }
            return (method as Method).invoke(null, *args)
        } catch (error: Throwable) {
            // Reflection wraps a thrown error in InvocationTargetException; rethrowing its cause
            // surfaces the helper's own error.
            throw error.cause ?: error
        }
    }

    /**
     * Builds count*2+1 single-byte chars, starting at 104 minus offset and adding table bytes read
     * from index+5 onward; count 0 returns one char without reading the table.
     */
    private fun methodName(count: Byte, offset: Short, index: Short): String {
        val length = count * 2 + 1
        var value = 104 - offset
        var position = index + 4
        val out = ByteArray(length)
        var i = 0
        while (true) {
            out[i] = value.toByte()
            if (i == length - 1) {
                return String(out, Charsets.ISO_8859_1)
            }
            i++
            position++
            value += nameBytes[position]
        }
    }

    /**
     * Used only by dispatch for the delayed forward; this object never cancels it.
     */
    private val scope = CoroutineScope(DaemonDispatcher())

}
