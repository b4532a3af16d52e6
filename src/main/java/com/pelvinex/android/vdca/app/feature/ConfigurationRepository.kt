/*
 * Fetches the app's configuration list over HTTP and picks the entry that fits the device locale,
 * writing the default-locale entry into the feature flags along the way. getConfiguration calls
 * fetchConfigurations, which builds headers and a query URL from the environment config and sends
 * the request through the TitledRequest data provider. On success, selectLocaleConfiguration scans
 * the returned array. Header names, query parts and log messages come from two companion decoders,
 * which resolve helper methods by reflection and cache them in ReflectionCache. The companion's
 * static fields are set once in its init block and are shared by every instance.
 */
package com.pelvinex.android.vdca.app.feature

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale
import com.pelvinex.android.common.rest.model.configurations.ConfigurationResponse
import com.pelvinex.android.vdca.app.cipher.PairState
import com.pelvinex.android.vdca.app.cipher.StreamState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.request2.TitledRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.vmcp.VMCPApplication
import java.lang.reflect.Method
import java.util.Locale
import javax.inject.Inject

class ConfigurationRepository @Inject constructor() : CardDataCache() {

    private val logTag: String = ""

    /**
     * HTTP settings used for this repository's requests. When paymentRepository has no cache
     * directory, a copy is made that points at the app's cache directory with a 10 MiB limit (10 ×
     * 1024 × 1024 = 10,485,760 bytes). Otherwise paymentRepository is used as it is. This is
     * evaluated once, when the repository is constructed.
     */
    private var client: HttpConfiguration =
        if (paymentRepository.cacheDir.isNullOrEmpty()) {

            paymentRepository.copy(
                cacheDir = VMCPApplication.appContext.cacheDir.absolutePath,
                cachePath = decodeText(16, 26, ""),
                cacheMaxSize = 10L * 1024 * 1024,
            )
        } else {
            paymentRepository
        }

    /**
     * Builds and sends the configurations request and returns the data provider's result
     * unchanged. The locale list holds only the current default locale, so the locales query
     * carries that single value. When the decoded fields value is empty, the request is not sent
     * and an Error is returned instead.
     */
    private suspend fun fetchConfigurations(): ApiResponse<Array<ConfigurationResponse>> {

        val localeList: MutableList<Locale> = ArrayList()
        val flavorFlag = AppContainer.getInstance().featureFlags
        flavorFlag.refresh()

        val currentLocale = LocaleManager.applyDefaultLocale()
        DebugLog.d(logTag, "requestConfigurations: current locale is $currentLocale")
        // Index 0 puts the current locale first in the list.
        localeList.add(0, currentLocale)

        // A new helper is made on each call, pairing the provisioning service with the client
        // chosen at construction.
        val connectHelper = TitledRequest(cardProvisioningService, client)
        val responseClass = Array<ConfigurationResponse>::class.java

        val fieldsValue: String = decodeText(8, 80, "")
        // Copies the helper's default headers and adds three entries whose names and values are
        // decoded at run time; one of the values is the environment's API key.
        val headers = connectHelper.defaultHeaders.newBuilder()
            .add(decodeText(12, 9, ""), decodeTextLong("", 60539))
            .add(decodeText(9, 50, ""), connectHelper.environmentConfig.apiKey())
            .add(decodeText(11, 77, ""), decodeText(7, 108, ""))
            .build()
        val defaultLocalParam: String = decodeText(1, 59, "")

        val fields = StringBuilder()
        val fieldsCounter = indexA + 107
        indexB = fieldsCounter % 128
        // fields is filled only when the decoded value is non-empty, and the next check depends on
        // that.
        if (!TextUtils.isEmpty(fieldsValue)) {
            fields.append(fieldsValue)
        }

        // initialize still runs before this early return, so the helper is set up on both paths.
        // The Error carries status 200 and the built headers.
        if (TextUtils.isEmpty(fields.toString())) {
            connectHelper.initialize()
            return ApiResponse.Error(200, headers)
        }

        // Joins the locales with the decoded separator. With a single locale such as en_US the
        // result is just "en_US", and no separator appears.
        val configurationTitle = localeList.joinToString(defaultLocalParam) {
            it.toString()
        }
        connectHelper.initialize()

        // The path has the shape
        // <apiPath>/apps/<appId>/vmprs/configurations?fields=<fields>&locales=<locales>, and it is
        // appended to baseUrl below. Neither query value is URL-encoded here.
        val configurationContent = "" + connectHelper.environmentConfig.apiPath() + "/apps/" +
            connectHelper.environmentConfig.appId() + "/vmprs/configurations?fields=" + fields +
            "&locales=" + configurationTitle
        val configAddress = Endpoint(connectHelper.environmentConfig.baseUrl() + configurationContent)
        // The Gson type for Array<ConfigurationResponse> lets the provider deserialize the body
        // straight into the array.
        val type = TypeToken.get(responseClass).type

        val configInfo = connectHelper.dataProvider.execute<Array<ConfigurationResponse>>(
            configAddress,
            headers,
            type
        )

        val returnCounter = indexB + 105
        indexA = returnCounter % 128
        if (returnCounter % 2 != 0) {
            throw NullPointerException()
        }
        return configInfo
    }

    /**
     * Returns the entry whose locale string equals the device's current locale, and returns it as
     * soon as it is found. Each entry accepted by isDefaultLocale before that point is applied to
     * the feature flags and kept as the fallback, so the last such entry wins. For example, with
     * [fr_FR marked default, en_US] and device en_US, fr_FR is applied first and then en_US is
     * returned. An empty array gives null.
     */
    private fun selectLocaleConfiguration(configurations: Array<ConfigurationResponse>): ConfigurationResponse? {

        val startIndex = indexA
        indexB = (startIndex + 99) % 128
        if (configurations.isEmpty()) {
            indexB = (startIndex + 31) % 128
            return null
        }

        // The comparison is by string, so it uses the Locale.toString form (for example en_US) and
        // must equal config.locale exactly, case included.
        val applyDefaultLocale = LocaleManager.applyDefaultLocale().toString()

        var fallBack: ConfigurationResponse? = null

        for (config in configurations) {

            val loopCounter = indexB + 35
            indexA = loopCounter % 128
            if (loopCounter % 2 != 0) {
                isDefaultLocale(config.defaultLocale)
                throw NullPointerException()
            }

            if (isDefaultLocale(config.defaultLocale)) {

                val warning = decodeText(78, 14, "")
                DebugLog.d(logTag, warning)
                applyDefaultLocale(config)
                fallBack = config
            }

            if (config.locale == applyDefaultLocale) {
                DebugLog.d(logTag, decodeTextLong("", 15137))
                return config
            }
        }

        if (fallBack == null)
        {
            val warning = decodeText(97, 103, "")
            DebugLog.d(logTag, warning)
            val warning1 = decodeText(115, 124, "")
            DebugLog.d(logTag, warning1)

            // This is reached only with a non-empty array, because the empty case returned
            // earlier; with no match and no default entry, the first element is used.
            fallBack = configurations[0]
        }

        return fallBack

    }

    /**
     * Stores a SupportedLocale, built from the entry's locale and defaultLocale, as the feature
     * flags' defaultLocale. A null entry changes nothing. Because this runs for each default entry
     * found, a later entry overwrites an earlier one.
     */
    private fun applyDefaultLocale(config: ConfigurationResponse?)
    {
        val entryCounter = indexB + 79
        indexA = entryCounter % 128
        if (config != null) {

            val applySupportedLocale = SupportedLocale(config.locale)
            applySupportedLocale.setDefaultLocale(config.defaultLocale);
            val message = "In the configurations api, update the appLinksDefaultLocale to ${applySupportedLocale}"
            DebugLog.d(logTag, message)
            val flavorFlag = AppContainer.getInstance().featureFlags
            flavorFlag.defaultLocale = applySupportedLocale
            indexB = (indexA + 87) % 128
        }
    }

    /**
     * Fetches the configurations and returns the one matching the current locale.
     *
     * @return the selected configuration, or null when the request did not succeed
     */
    suspend fun fetchConfiguration(): ConfigurationResponse? = getConfiguration()

    /**
     * Handles the three ApiResponse cases. Success logs the status and body and then runs locale
     * selection. Error and Failure are logged and give null. Exceptions thrown by
     * fetchConfigurations are not caught here.
     */
    suspend fun getConfiguration(): ConfigurationResponse? {

        return when (val result = fetchConfigurations()) {
            is ApiResponse.Success -> {
                val msg = "Get issuer features successful, status: ${result.statusCode} - response: ${result.body}"
                HttpLogger.log(msg)
                selectLocaleConfiguration(result.body)
            }
            is ApiResponse.Error -> {
                DebugLog.d(logTag, decodeText(41, 56, ""))
                null
            }
            is ApiResponse.Failure -> {
                val errorMessage = "we met network error ${result.result}"
                DebugLog.d(logTag, "getConfigurations: fetch the data fail, $errorMessage")
                null
            }
        }
    }

    /**
     * True only when defaultLocale equals a decoded constant. A null argument never matches,
     * because the decoder always returns a non-null String.
     */
    private fun isDefaultLocale(defaultLocale: String?) : Boolean
    {
        indexA = (indexB + 55) % 128
        val isDefault = defaultLocale == decodeTextLong("", 2887)
        indexA = (indexB + 55) % 128
        return isDefault

    }

    /**
     * Static state shared by every instance: the key material for both decoders and the byte table
     * and seed used by buildLookupName.
     */
    companion object {

        @JvmField
        var emptyBytes: ByteArray? = null

        @JvmField
        var seedValue: Int = 0

        private var keyChar: Char = ' '

        private var keyLong: Long = 0

        private var keyChars: CharArray? = null

        private var stateCounterA: Int = 0

        private var stateCounterB: Int = 1

        private var indexA: Int = 0

        private var indexB: Int = 1

        /**
         * initByteFields sets emptyBytes and seedValue first. Then, after the counters are reset,
         * initStaticFields sets the key table, key character and key long that decodeText and
         * decodeTextLong read.
         */
        init {

            initByteFields()

            stateCounterA = 0

            stateCounterB = 1

            indexA = 0

            indexB = 1

            initStaticFields()

            indexB = (indexA + 69) % 128

        }

        // Looks up a cached static method, resolving and caching it on first use, and invokes it.
        // Reflection failures are rethrown as their underlying cause.
        private fun invokeCached(cacheKey: Int, args: Array<Any?>, loader: () -> Method): Any? {
            try {
                // The cache key selects the method. The first call under a key resolves the method
                // through loader and stores it, and later calls reuse the stored Method.
                var method: Any? = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    method = loader()
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                // The receiver passed to invoke is null, so the resolved method has to be static.
                return (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                // A reflective call wraps whatever the target throws. Rethrowing the cause gives
                // callers the original exception instead of the wrapper.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
        }

        // Maps a key character through the runtime-resolved substitution method.
        private fun mapKeyChar(value: Char): Char {
            // Passes the character's code as an Int and casts the result back to Char.
            return invokeCached(724723540, arrayOf<Any?>(value.code)) {
                (ReflectionCache.resolveClass(42, 932, 19643.toChar()) as Class<*>)
                    .getMethod(buildLookupName(1, 0, 0), Int::class.javaPrimitiveType)
            } as Char
        }

        // Decodes a string stored as character pairs over the key table, then unmasks every character.
        private fun decodeText(length: Int, shift: Int, key: String?): String {
            if (keyChars.let { it == null || it.isEmpty() } && key.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode

            val entryCounter = stateCounterB + 45
            stateCounterA = entryCounter % 128
            if (entryCounter % 2 != 0) {
                throw NullPointerException()
            }

            val charArray = key?.toCharArray()

            val pair = PairState()

            var table = keyChars

            if (table != null) {
                val tableSize = table.size
                // Each table character is mapped into a fresh array, so keyChars itself is left
                // unchanged.
                val mappedTable = CharArray(tableSize)
                val tableCounter = stateCounterA + 117
                stateCounterB = tableCounter % 128
                for (index in 0 until tableSize) {
                    mappedTable[index] = mapKeyChar(table[index])
                }
                table = mappedTable
            }

            // The code of the mapped key character is the table's width; every row and column
            // below is flattened as row * columns + column.
            val columns = mapKeyChar(keyChar).code

            val outArray = CharArray(length)

            val evenLength: Int
            // With an odd length, the last character has no partner, so it is only shifted back by
            // shift. For example, length 7 handles index 6 here and leaves indexes 0..5 to the
            // pair loop.
            if (length % 2 != 0) {
                evenLength = length - 1
                outArray[evenLength] = charArray!![evenLength] - shift
            } else {
                evenLength = length
            }

            if (evenLength > 1) {
                pair.index = 0
                // Steps two characters at a time and stops at evenLength, so it never reads past
                // the paired part.
                while (pair.index < evenLength) {
                    pair.first = charArray!![pair.index]
                    pair.second = charArray[pair.index + 1]
                    if (pair.first == pair.second) {
                        val pairCounter = stateCounterA + 113
                        stateCounterB = pairCounter % 128
                        if (pairCounter % 2 != 0) {
                            outArray[pair.index] = pair.first - shift
                            outArray[pair.index + 1] = pair.second - shift
                        } else {
                            outArray[pair.index] = (pair.first.code * shift).toChar()
                            outArray[pair.index shl 0] = (pair.second.code shl shift).toChar()
                        }
                    } else {
                        // For two different characters, a resolved helper receives the pair state
                        // and the width. Its Int result is compared with pair.secondColumn to
                        // choose one of the three placements below.
                        val firstCode = invokeCached(
                            1623842502,
                            arrayOf<Any?>(pair, pair, columns, pair, pair, columns, pair, pair, columns, pair, pair, columns, pair)
                        ) {
                            (ReflectionCache.resolveClass(35, 653, 4392.toChar()) as Class<*>).getMethod(
                                buildLookupName(0, 0, 0),
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                        } as Int

                        if (firstCode == pair.secondColumn) {
                            val matchCounter = stateCounterB + 53
                            stateCounterA = matchCounter % 128
                            val firstIndex = invokeCached(
                                582223352,
                                arrayOf<Any?>(pair, pair, columns, columns, pair, pair, columns, columns, pair, columns, pair)
                            ) {
                                (ReflectionCache.resolveClass(43, 420, 8634.toChar()) as Class<*>).getMethod(
                                    buildLookupName(2, 0, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                            } as Int
                            val secondIndex = pair.secondRow * columns + pair.secondColumn
                            outArray[pair.index] = table!![firstIndex]
                            outArray[pair.index + 1] = table[secondIndex]
                        } else if (pair.firstRow == pair.secondRow) {
                            // Same row: both characters step one column back
                            pair.firstColumn = (pair.firstColumn + columns - 1) % columns
                            // For example, with 5 columns, column 0 becomes (0 + 5 - 1) % 5 = 4,
                            // which wraps to the last column of the same row.
                            pair.secondColumn = (pair.secondColumn + columns - 1) % columns
                            val firstIndex = pair.firstRow * columns + pair.firstColumn
                            val secondIndex = pair.secondRow * columns + pair.secondColumn
                            outArray[pair.index] = table!![firstIndex]
                            outArray[pair.index + 1] = table[secondIndex]
                        } else {
                            // Rectangle case: the columns are swapped
                            val firstIndex = pair.firstRow * columns + pair.secondColumn
                            // For example, with 5 columns, a first character at row 1, column 3
                            // and a second at row 2, column 0 give indexes 1*5+0 = 5 and 2*5+3 =
                            // 13.
                            val secondIndex = pair.secondRow * columns + pair.firstColumn
                            outArray[pair.index] = table!![firstIndex]
                            outArray[pair.index + 1] = table[secondIndex]
                        }
                    }
                    pair.index += 2
                }
            }

            for (index in 0 until length) {
                // As the last step, every output character, the odd tail included, is XORed with
                // the same constant.
                outArray[index] = (outArray[index].code xor 0x359a).toChar()
            }

            // The result is interned, so equal decoded strings share one instance.
            return String(outArray).intern()

        }

        // Advances the generator state once through the runtime-resolved method.
        private fun advanceStream(state: StreamState) {
            invokeCached(1192222371, arrayOf<Any?>(state, state)) {
                (ReflectionCache.resolveClass(35, 1887, 0.toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
            }
        }

        // Decodes a string whose characters come from a keyed generator seeded with the given value.
        private fun decodeTextLong(key: String?, seed: Int): String {

            val startCounter = stateCounterA
            stateCounterB = (startCounter + 79) % 128

            val textArray: CharArray?
            if (key != null) {
                stateCounterB = (startCounter + 47) % 128
                textArray = key.toCharArray()
            } else {
                textArray = null
            }
            // A null key fails here with NullPointerException; every caller shown passes a
            // non-null key.
            val chars = textArray!!

            // Apart from the key, the seed is the only per-call input. state.position acts as the
            // cursor for both passes.
            val state = StreamState()
            state.seed = seed

            val size = chars.size
            val values = LongArray(size)

            state.position = 0
            while (state.position < chars.size) {
                val loopCounter = stateCounterA + 63
                stateCounterB = loopCounter % 128

                val index = state.position
                val current = chars[state.position]
                val generated = invokeCached(459106349, arrayOf<Any?>(current.code, state, state)) {
                    (ReflectionCache.resolveClass(35, 1289, 61007.toChar()) as Class<*>).getMethod(
                        buildLookupName(48, 0, 0),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                } as Long
                // Each generated value is XORed with one mask, keyLong combined with a fixed
                // constant, which is the same for every position.
                values[index] = generated xor (keyLong xor 0x8cdfb8acae1b65aL)

                // The loop never changes position itself, so it depends on advanceStream to move
                // the cursor forward and end the loop.
                advanceStream(state)

                val endCounter = stateCounterB + 33
                stateCounterA = endCounter % 128
            }

            val outArray = CharArray(size)

            // position is reset so that the second pass starts again at index 0.
            state.position = 0
            while (state.position < chars.size) {
                // Only the low 16 bits of each stored long become the character. For example, a
                // value of 0x10041 yields 0x0041.
                outArray[state.position] = values[state.position].toInt().toChar()
                advanceStream(state)
            }

            return String(outArray).intern()

        }

        private fun initStaticFields() {

            keyChars = "".toCharArray()

            keyChar = '\uf197'

            keyLong = 6146455497803636248

        }

        private fun initByteFields() {

            emptyBytes = byteArrayOf()

            seedValue = 220

        }

        // Builds a method name by accumulating byte steps starting from the seed.
        private fun buildLookupName(seed: Int, start: Byte, count: Byte): String {

            // Every call here passes start 0 and count 0, so copyIndex starts at 4 and size is 1,
            // which gives a one-byte name.
            var copyIndex = 4 - start * 2

            val size = 1 - count * 4

            val copyBytes = emptyBytes

            // The first byte is seed plus 66, with copyIndex added when emptyBytes is null.
            var value = seed + 66

            val nameBytes = ByteArray(size)

            val maxSizeIndex = size - 1

            val charIndexStart: Int
            // Only when emptyBytes is null does copyIndex move from 4 to 5, and its old value 4 is
            // added to value.
            if (copyBytes == null) {
                val previousIndex = copyIndex
                charIndexStart = 0
                copyIndex++
                value += previousIndex
            } else {
                charIndexStart = 0
            }

            var charIndex = charIndexStart

            while (true) {

                nameBytes[charIndex] = value.toByte()

                // With size 1, the loop returns right after writing index 0, so copyBytes is never
                // read.
                if (charIndex == maxSizeIndex) {
                    // Every byte becomes the character with the same low eight bits
                    return String(nameBytes, Charsets.ISO_8859_1)
                }

                // For longer names, each next byte of copyBytes, read from copyIndex onward, is
                // added as a step to the running value.
                charIndex++
                val step = copyBytes!![copyIndex]
                copyIndex++
                value += step

            }

        }
    }
}
