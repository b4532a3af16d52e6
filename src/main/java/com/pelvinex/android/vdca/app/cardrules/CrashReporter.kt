/*
 * Gathers error details, screen and environment fields and a build identifier into text reports,
 * and hands each one to the fetcher's sendLogs call on an IO coroutine. The callback methods and
 * the public report methods each build a message body, pick a path string produced by one of two
 * table-driven decoders, and pass both to sendLogAsync, which wraps the body in an info block
 * before sending. The decoders reach their helper methods through invokeCached, which keeps each
 * reflected Method in ReflectionCache.cache under an integer key so later calls with that key
 * reuse it. BuildIdResolver supplies the build identifier the first time buildIdString is read.
 */
package com.pelvinex.android.vdca.app.cardrules

import android.text.TextUtils
import com.pelvinex.android.common.AppInitializer as ContextProvider
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.fetch.UnitFetcher
import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.EnvConfig
import java.lang.reflect.Method
import kotlin.text.trimIndent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Collects crash and error details and sends them as logs in the background.
 */
object CrashReporter : ResultCallback {

    /**
     * Each table entry and seed read by the decoders is xored with this key and then narrowed to
     * Int, Short or Byte, so only the key's low bits reach the results.
     */
    private const val XOR_KEY = -0x490619DB371C50B6L

    // Tables and seeds used to decode the log keys.
    private val lengthSeed = -924602503
    private val positionSeed = -2005247691
    private val appendSeed = -1823476494
    private val shiftSeed = 904479291
    /**
     * Non-null, so decodeString reads characters from this table and never from shortTable.
     */
    private val byteTable: ByteArray? = byteArrayOf()
    /**
     * Read only on the paths where byteTable is null.
     */
    private val shortTable: ShortArray? = null
    private val charTable: CharArray? = charArrayOf()
    /**
     * With useByteSource true, decodeIndexed always takes its last loop over the encoded bytes;
     * useCharSource is consulted only when useByteSource is false.
     */
    private val useByteSource = true
    private val useCharSource = true
    /**
     * Source bytes for decodeName; it reads them only when the requested name is longer than one
     * byte.
     */
    private val nameBytes: ByteArray? = byteArrayOf()

    private val className: String = CrashReporter::class.java.simpleName
    /**
     * The default lazy is synchronized, so concurrent IO coroutines that build environment info
     * resolve the identifier once and then share the cached value.
     */
    private val buildIdLazy: Lazy<String> = lazy { BuildIdResolver.getString() }
    val buildIdString: String get() = buildIdLazy.value

    /**
     * Built once when the object initializes; the private setter means only this object can
     * replace it, and each send reads the current instance at send time.
     */
    var apiClient = UnitFetcher(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
        private set
    private val endpointBase: String = EnvConfig.armBaseUrl
    private val endpointError: String = EnvConfig.nonProdEnvironment

    /**
     * A null localized message becomes empty text, and each part is added only when it is
     * non-empty, so a throwable with neither a message nor a stack trace still sends an empty
     * report inside the info block.
     */
    override fun onError(throwable: Throwable) {
        val message = throwable.localizedMessage ?: ""
        val stackTrace = DebugLog.stackTraceOf(throwable)
        var reportMessage = ""
        if (!TextUtils.isEmpty(message)) {
            reportMessage += formatExceptionMessage(message)
        }
        if (!TextUtils.isEmpty(stackTrace)) {
            // The stack trace goes through buildReport, so it carries the header fields; the
            // newline is added even when there is no message, so the report then starts with a
            // blank line.
            reportMessage += "\n" + buildReport(stackTrace)
        }
        // The five literal arguments alone determine which path string comes back, so each
        // callback's distinct literals route its report differently.
        val endpoint = decodeString(-52, 0, -90, -1538022259, -1083831935)
        sendLogAsync(endpoint, reportMessage)
    }

    /**
     * The description goes through buildReport to get the header fields, and the path comes from
     * the index-based decoder instead of decodeString.
     */
    fun reportMessage(errorDescription: String) {
        val report = buildReport(errorDescription)
        val endpoint = decodeIndexed("", null, null, 127)
        sendLogAsync(endpoint, report)
    }

    fun reportMissingCode(code: String) {
        val report = missingCodeMessage(code)
        val endpoint = decodeIndexed("", null, null, 127)
        sendLogAsync(endpoint, report)
    }

    /**
     * The endpoint argument becomes data in the body; the path the report is sent to comes from
     * decodeString.
     */
    override fun onResult(description: String, endpoint: String) {
        val report = buildErrorDescription(description, endpoint)
        val path = decodeString(-52, 0, -43, -1538022255, -1083831921)
        sendLogAsync(path, report)
    }

    /**
     * The body is the environment info, and sendLogAsync wraps it in an info block that contains
     * the environment info again, so those fields appear twice in this report.
     */
    override fun onDone() {
        val path = decodeString(-52, 0, -124, -1538022244, -1083831905)
        val body = buildEnvironmentInfo()
        sendLogAsync(path, body)
    }

    private fun formatExceptionMessage(message: String): String {
        return "EXCEPTION_MESSAGE: $message"
    }

    /**
     * A null message is appended as the text null, because StringBuilder.append with a null String
     * writes that word.
     */
    fun buildReport(message: String?): String {
        return buildString {
            append(decodeString(-52, 0, 96, -1538022318, -1083831886))
            append(endpointBase)
            append(decodeString(-52, 0, -81, -1538022318, -1083831875))
            append(endpointError)
            append(decodeString(-52, 0, 16, -1538022318, -1083831866))
            append(getScreenPath())
            append(decodeIndexed("", null, null, 127))
            append(message)
        }
    }

    private fun missingCodeMessage(code: String): String {
        return "MISSING_CODE: $code"
    }

    /**
     * trimIndent removes the shared indentation and the blank first and last lines, leaving
     * exactly two lines.
     */
    private fun buildErrorDescription(description: String, endpoint: String): String {
        return """
            ERROR_DESCRIPTION: $description
            API_ENDPOINT: $endpoint
        """.trimIndent()
    }

    /**
     * The extra text is appended directly after the environment info, which ends without a
     * newline, so it continues the SCREEN_PATH line unless it begins with one; a stack-trace-only
     * report from onError does.
     */
    private fun buildInfoBlock(extra: String): String {
        return buildString {
            append("\n")
            append("----------------Begin Info----------------\n")
            append(buildEnvironmentInfo())
            append(extra)
            append("\n")
            append("----------------End Info----------------\n")
        }
    }

    /**
     * Session and settings are read from AppContainer on each call, so every report reflects the
     * user and screen current at send time; BUILD_TYPE is fixed text.
     */
    private fun buildEnvironmentInfo(): String {
        return """
            USER_GUID: ${AppContainer.getInstance().getSession().getUserGuid()}
            BUILD_TYPE: release
            BUILD_VERSION_NAME:${buildIdString}
            APP_VERSION:${DeviceInfo2.getAppVersion()}
            SHELL_VERSION:${EnvConfig.shellVersion}
            SCREEN_PATH:${AppContainer.getInstance().getAppSettings().getScreenPath()}
        """.trimIndent()
    }

    /**
     * Returns the settings' screen name, while the SCREEN_PATH field in the environment info comes
     * from getScreenPath on the settings.
     */
    private fun getScreenPath(): String {
        return AppContainer.getInstance().getAppSettings().getScreenName()
    }

    /**
     * A new scope is created per call and is not tied to any lifecycle, so the caller returns at
     * once; the info block is built inside the coroutine, on an IO thread, when the send runs.
     */
    private fun sendLogAsync(endpoint: String, message: String) {
        CoroutineScope(Dispatchers.IO).launch {
            DebugLog.debug(className, "sendLogs $message")
            // The log-enabled flag is passed through unchanged, and the fetcher receives it
            // together with the endpoint and the wrapped body.
            apiClient.sendLogs(DeviceInfo2.isLogEnabled(), endpoint, buildInfoBlock(message))
        }
    }

    /** Decodes a string from the byte or short table, starting at [position]. */
    private fun decodeString(lengthKey: Int, delta: Short, mask: Byte, seed: Int, position: Int): String {
        val state = DecodeState4()
        val builder = StringBuilder()
        // A reflected two-int method combines lengthKey with lengthSeed; a result of -1 means the
        // length must instead be read from a table entry.
        var length = invokeCached(-1761808452, arrayOf<Any?>(lengthKey, lengthSeed)) {
            (ReflectionCache.resolveClass(35, 1713, 12249.toChar()) as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        } as Int
        val lengthFromTable = length == -1
        if (lengthFromTable) {
            var table = byteTable
            if (table != null) {
                val source = table
                table = ByteArray(source.size) { index ->
                    invokeCached(-682599614, arrayOf<Any?>(source[index].toInt())) {
                        (ReflectionCache.resolveClass(35, 173, 0.toChar()) as Class<*>)
                            .getMethod(decodeName(37, -1, 0), Int::class.javaPrimitiveType)
                    } as Byte
                }
            }
            // The stored entry is unmasked, added to the unmasked lengthSeed and narrowed, so on
            // the byte path the length can only fall between -128 and 127.
            length = if (table != null) {
                val tableIndex = invokeCached(-1761808452, arrayOf<Any?>(position, positionSeed)) {
                    (ReflectionCache.resolveClass(35, 1713, 12249.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Int
                ((byteTable!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                    (lengthSeed.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            } else {
                ((shortTable!![position + (positionSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                    (lengthSeed.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }
        // A length of zero or less skips decoding and returns an empty string.
        if (length > 0) {
            // The start index sits at the far end of the string's entries, because the loop below
            // reads backwards and decrements the position once per character.
            state.position = position + length - 2 + (positionSeed.toLong() xor XOR_KEY).toInt() +
                (if (lengthFromTable) 1 else 0)
            // This reflected call receives the state, seed, appendSeed and builder and returns a
            // builder; the first character appended is whatever state.current holds after it.
            val target = invokeCached(-2088176149, arrayOf<Any?>(state, seed, appendSeed, builder)) {
                (ReflectionCache.resolveClass(35, 1114, 0.toChar()) as Class<*>).getMethod(
                    decodeName(38, -1, 0),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
            } as StringBuilder
            target.append(state.current)
            state.previous = state.current
            val fromBytes = byteTable != null
            state.index = 1
            // Each character is the previous code plus the narrowed sum of the entry and delta,
            // xored with the mask; for example, previous 65 with entry 3, delta 0 and mask 0 gives
            // 68.
            while (state.index < length) {
                if (fromBytes) {
                    val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                    state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                    state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.index++
            }
        }
        return builder.toString()
    }

    /** Decodes a string by mapping each source value, read back to front, through the char table. */
    private fun decodeIndexed(encoded: String?, indices: IntArray?, encodedChars: String?, offset: Int): String {
        // Either source is null when its argument is null; ISO_8859_1 turns each char into exactly
        // one byte.
        val chars = encodedChars?.toCharArray()
        val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
        val state = DecodeState6()
        var table = charTable
        if (table != null) {
            val source = table
            // Each table char is passed through a reflected one-int method, and the loops index
            // this converted local copy.
            table = CharArray(source.size) { index ->
                invokeCached(759987564, arrayOf<Any?>(source[index].code)) {
                    (ReflectionCache.resolveClass(36, 1570, 0.toChar()) as Class<*>)
                        .getMethod(decodeName(0, -1, 0), Int::class.javaPrimitiveType)
                } as Char
            }
        }
        // This value is subtracted from every looked-up table char before it is stored.
        val shift = invokeCached(-395127224, arrayOf<Any?>(shiftSeed)) {
            (ReflectionCache.resolveClass(34, 1783, 0.toChar()) as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType)
        } as Int
        if (!useByteSource) {
            if (!useCharSource) {
                state.length = indices!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // The output is filled front to back from the indices read back to front; with
                    // length 3, position 0 takes indices[2].
                    result[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - shift).toChar()
                    state.index++
                }
                return String(result)
            }
            state.length = chars!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - shift).toChar()
                // The index moves only through advanceIndex, so the loop ends only because that
                // reflected call advances state.index.
                advanceIndex(state)
            }
            return String(result)
        }
        state.length = bytes!!.size
        val result = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            // Bytes are signed, so offset shifts them toward a nonnegative index; with offset 127,
            // a byte of -100 reads table entry 27.
            result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
            advanceIndex(state)
        }
        return String(result)
    }

    /**
     * The state goes to the reflected two-argument method as both arguments; the two index-driven
     * loops in decodeIndexed depend on it to move state.index forward.
     */
    private fun advanceIndex(state: DecodeState6) {
        invokeCached(864139522, arrayOf<Any?>(state, state)) {
            (ReflectionCache.resolveClass(35, 1852, 0.toChar()) as Class<*>)
                .getMethod("", Any::class.java, Any::class.java)
        }
    }

    /** Builds a method name from [nameBytes]. */
    private fun decodeName(seed: Int, offset: Short, half: Byte): String {
        // Length is 1 minus twice half; every call passes half 0, so the name is the single byte
        // seed+71, written and returned before source is read.
        val length = 1 - half * 2
        var value = seed + 71
        val source = nameBytes
        var position = offset + 4
        val out = ByteArray(length)
        var index = 0
        // Without source bytes, the first value comes from the position and the length instead of
        // the seed.
        if (source == null) {
            value = position + length
        }
        while (true) {
            out[index] = value.toByte()
            index++
            position++
            if (index == length) {
                return bytesToString(out)
            }
            // Each further byte is the running value plus the next source byte, read from offset+5
            // onward.
            value += source!![position]
        }
    }
}

/**
 * Reads a text value from the application's package data through reflection.
 */
private object BuildIdResolver {

    private const val XOR_KEY = 0x658BB0BBAD39556EL

    private val keyA = '\ud8c1'
    private val keyB = '\u40e1'
    private val keyD = '\u92d6'
    private val keyE = '\u712b'
    private val nameBytes: ByteArray? = byteArrayOf()

    /**
     * The class, method and field names all come from decode; the method is invoked on the package
     * manager with the package name and flags 0, and the named field of its result is read as a
     * String.
     */
    fun getString(): String {
        val context = ContextProvider.getContext()
        val packageManager = context.packageManager
        val packageName = context.packageName
        val details = try {
            Class.forName(decode("", 33))
                .getMethod(decode("", 14), String::class.java, Int::class.javaPrimitiveType)
                .invoke(packageManager, packageName, 0)
        } catch (e: Throwable) {
            // Reflection wraps failures from the invoked method, so the cause is rethrown when
            // present.
            throw e.cause ?: e
        }
        return Class.forName(decode("", 30)).getField(decode("", 11)).get(details) as String
    }

    /** Decodes [encoded] two chars at a time over 16 rounds and keeps the first [length] chars. */
    private fun decode(encoded: String, length: Int): String {
        // Chars are consumed in pairs, and the loop index is advanced only by the reflected call
        // at the end of each pass.
        val chars = encoded.toCharArray()
        val state = DecodeState5()
        val result = CharArray(chars.size)
        state.index = 0
        val pair = CharArray(2)
        while (state.index < chars.size) {
            pair[0] = chars[state.index]
            pair[1] = chars[state.index + 1]
            // The sum starts at 58224 and drops by 40503 after each of the 16 rounds, and every
            // round uses it in both halves.
            var sum = 58224
            for (round in 0 until 16) {
                val right = pair[1]
                val left = pair[0]
                // The second char is updated from the first, and the first is then updated from
                // the new second, each through shifted, keyed terms passed to mix.
                val mixedLeft = (left.code + sum) xor
                    ((left.code shl 4) + (keyD.code.toLong() xor XOR_KEY).toInt().toChar().code)
                pair[1] = mix(right.code, mixedLeft, left.code ushr 5, keyE.code)
                val next = pair[1]
                val mixedRight = (next.code + sum) xor
                    ((next.code shl 4) + (keyA.code.toLong() xor XOR_KEY).toInt().toChar().code)
                pair[0] = mix(pair[0].code, mixedRight, next.code ushr 5, keyB.code)
                sum -= 40503
            }
            result[state.index] = pair[0]
            result[state.index + 1] = pair[1]
            invokeCached(665901706, arrayOf<Any?>(state, state)) {
                val value = (nameBytes!![1] - 1).toByte()
                (ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>)
                    .getMethod(decodeLookupName(value.toInt(), value.toShort(), value), Any::class.java, Any::class.java)
            }
        }
        // Only the first length chars are kept, so any decoded chars past that point are dropped.
        return String(result, 0, length)
    }

    /**
     * The reflected method takes the four ints and returns the mixed char; its Method is cached
     * under one key, so the lookup body runs once.
     */
    private fun mix(value: Int, mixed: Int, shifted: Int, key: Int): Char {
        return invokeCached(430886635, arrayOf<Any?>(value, mixed, shifted, key)) {
            val first = nameBytes!![1]
            val second = (first - 1).toByte()
            (ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
                decodeLookupName(first.toInt(), second.toShort(), second),
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
        } as Char
    }

    /** Builds a method name from [nameBytes]. */
    private fun decodeLookupName(seed: Int, offset: Short, half: Byte): String {
        // The index starts at -1 and is raised before each write, so out[0] gets the starting
        // value and each later byte adds the next source byte.
        val length = 1 - half * 2
        var position = 4 - offset * 4
        val source = nameBytes
        var value = seed + 103
        val out = ByteArray(length)
        var index = -1
        val last = length - 1
        if (source == null) {
            // With no source, the start value comes from the position and the last index, and the
            // read position moves on by one.
            value = position + last
            position++
        }
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == last) {
                return bytesToString(out)
            }
            value += source!![position]
            position++
        }
    }
}

/** Looks up a method through the shared cache and invokes it statically, rethrowing the underlying cause. */
private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
    try {
        // The cache is shared across both objects, so each integer key must always map to the same
        // method.
        var method = ReflectionCache.cache[key] as Method?
        if (method == null) {
            method = lookup()
            // The Method is stored only after a lookup succeeds; a failed lookup leaves the key
            // empty and is tried again next call.
            ReflectionCache.cache.put(key, method)
        }
        // The receiver is null, so every cached method must be static, and args are spread in
        // order as its parameters.
        return method.invoke(null, *args)
    } catch (e: Throwable) {
        // An InvocationTargetException is replaced by the exception the invoked method threw; an
        // exception without a cause is rethrown as it is.
        throw e.cause ?: e
    }
}

/** Turns each byte into the char with the same low eight bits. */
private fun bytesToString(bytes: ByteArray): String {
    // Masking with 0xff prevents sign extension, so the byte -1 becomes char 255 instead of 65535.
    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
}
