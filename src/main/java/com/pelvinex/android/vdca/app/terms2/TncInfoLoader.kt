/*
 * Builds a TNCInfo from a list of typed properties, filling five text slots (two terms texts, two
 * privacy texts and a terms link). The fourth constructor argument is left null. buildTncInfo
 * first resets shared state and picks a registration entry that supplies defaultLocaleKey. It then
 * matches each property's type name against computed keys and turns the property value into a
 * locale-to-text map through StringDecoder and Gson. selectText tries the current language+country
 * key, then defaultLocaleKey, and findTextForKey covers any slot still empty from the app-level
 * data of the active InAppCore instance. defaultLocaleKey and resolvedText are object-wide mutable
 * fields that every call overwrites, and all key strings come from decryptText and getString,
 * which look up helper methods by reflection and cache them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.terms2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.checkout.SupportedProperty2
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.registration.DynamicRegistrationRequest
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.ValueWithLocaleItem
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreAccessor
import com.pelvinex.mobileEnablement.visaInAppStepUp.TNCInfo
import java.lang.reflect.Method
import kotlin.math.sign

object TncInfoLoader {
    const val BLOCK_SIZE = 40
    /**
     * Read by decodeFieldValue06 as a run of byte differences starting at index 4 - 2 * index. Its
     * size also seeds the name of the method cached under 1119696765 in decryptText.
     */
    val scrambleTable: ByteArray = byteArrayOf()
    /**
     * KEY_SEED, KEY_INT and KEY_CHAR are each XORed with KEY_LONG and folded into one mask at the
     * end of getString. The result is cut to a Char, so only the low 16 bits of that mask reach
     * the output.
     */
    private const val KEY_LONG = 0x4BE1C877DD3B55B8L
    private const val KEY_SEED = 5467871839742809528L
    private const val KEY_INT = -583313992
    private const val KEY_CHAR = '\u96d0'
    /**
     * When non-null, decryptText passes every char through a reflected one-argument method before
     * taking its slice, so this table is never used raw.
     */
    private var charTable: CharArray? = charArrayOf()

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so these calls
     * finish before resolvedText below is first computed.
     */
    init {
        // Platform calls whose results are not used.
        ImageFormat.getBitsPerPixel(0)
        android.os.Process.getGidForName("")
        ViewConfiguration.getTouchSlop()
        ViewConfiguration.getEdgeSlop()
        TextUtils.getOffsetAfter("", 0)
        ExpandableListView.getPackedPositionGroup(0L)
    }

    /**
     * Fallback locale key for selectText. It is set from the matching registration entry,
     * otherwise it keeps the value resetState gave it.
     */
    private var defaultLocaleKey = ""
    /**
     * Records the locale key, or app-data value, behind the most recent text found. It is appended
     * to the final log line of buildTncInfo.
     */
    private var resolvedText: String = decryptText(null, true, intArrayOf()).intern()

    /**
     * Restores both fields to their initial values, so a locale picked up in an earlier call
     * cannot leak into this one.
     */
    private fun resetState() {
        defaultLocaleKey = ""
        resolvedText = decryptText(null, true, intArrayOf()).intern()
    }

    fun buildTncInfo(
        entries: List<DynamicRegistrationRequest>?,
        tncList: List<SupportedProperty2>
    ): TNCInfo {
        // Must run before findMatchingEntry, because the reset would otherwise wipe the
        // defaultLocaleKey set just below.
        resetState()
        val match = findMatchingEntry(entries)
        if (match != null) {
            defaultLocaleKey = match.defaultLocale
        }
        // Null means "not found yet". A slot is filled either in the loop or by the fallbacks
        // after it, and a value found in the loop is never overwritten.
        var issuerTnc: String? = null
        var cardTermsLink: String? = null
        var visaPrivacy: String? = null
        var cardPrivacy: String? = null
        var cardHolderTnc: String? = null
        for (t in tncList) {
            // Properties without a type name are skipped entirely.
            val type = t.propertyTypeName ?: continue
            // Branch keys are recomputed on every iteration and compared in order. Only the first
            // equal branch runs, so if two branch keys are equal, the later branch never fires.
            when (type) {
                // Color.alpha(0) is 0, so the seed char here has code 64173. That is the same seed
                // as the key passed at 78, where 64173 - Color.blue(0) is also 64173.
                getString("", (Color.alpha(0) + 64173).toChar(),
                    -1 - android.os.Process.getGidForName(""), "", "").intern() -> {
                    // The first argument is the app-data key used when the property value yields
                    // no text; the second is the encoded property value.
                    cardTermsLink = parseTextMapValue(getString("",
                        (64173 - Color.blue(0)).toChar(),
                        TextUtils.indexOf("", "", 0, 0), "", "").intern(), t.propertyTypeValue)
                }
                getString("", (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                    1031104711 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), "", "").intern() -> {
                    visaPrivacy = parseTextMapValue(getString("",
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        Color.red(0) + 1031104711, "", "").intern(), t.propertyTypeValue)
                }
                getString("", (KeyEvent.normalizeMetaState(0) + 22057).toChar(),
                    View.resolveSizeAndState(0, 0, 0), "", "").intern() -> {
                    // degreesSign is -1, 0 or 1 by the sign of degrees, computed by hand and used
                    // as the offset argument.
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                    cardPrivacy = parseTextMapValue(getString("",
                        ((KeyEvent.getMaxKeyCode() shr 16) + 22057).toChar(),
                        degreesSign, "", "").intern(), t.propertyTypeValue)
                }
                decryptText("", false, intArrayOf()).intern() -> {
                    issuerTnc = parseTextMapValue(decryptText("", false, intArrayOf()).intern(),
                        t.propertyTypeValue)
                }
                decryptText("", false, intArrayOf()).intern() -> {
                    cardHolderTnc = parseTextMapValue(decryptText("", false, intArrayOf()).intern(),
                        t.propertyTypeValue)
                }
            }
        }
        // These fallbacks matter when a property type was absent from tncList, or when its branch
        // still produced null after parseTextMapValue's own fallback.
        if (issuerTnc == null) issuerTnc = findTextForKey(
            decryptText("", false, intArrayOf()).intern())
        if (cardHolderTnc == null) cardHolderTnc = findTextForKey(
            decryptText("", false, intArrayOf()).intern())
        // When elapsed CPU time is positive its sign is 1, giving offset 1031104711. That matches
        // the offset Color.red(0) + 1031104711 used at 84.
        if (visaPrivacy == null) visaPrivacy = findTextForKey(getString("",
            TextUtils.getTrimmedLength("").toChar(),
            android.os.Process.getElapsedCpuTime().sign + 1031104710, "", "").intern())
        if (cardPrivacy == null) cardPrivacy = findTextForKey(getString("",
            (TextUtils.lastIndexOf("", '0', 0) + 22058).toChar(),
            View.resolveSize(0, 0), "", "").intern())
        // With positive CPU time, sign - 1 gives offset 0.
        if (cardTermsLink == null) cardTermsLink = findTextForKey(getString("",
            (Color.green(0) + 64173).toChar(),
            android.os.Process.getElapsedCpuTime().sign - 1, "", "").intern())
        // String concatenation prints a missing slot as "null".
        HttpLogger.log(
            "" + issuerTnc + "" + cardHolderTnc +
                    "" + visaPrivacy + "" + cardPrivacy + "" + cardTermsLink +
                    "" + resolvedText + " \n")
        // Arguments are positional, and the third is always null here.
        return TNCInfo(
            issuerTnc, cardHolderTnc,
            null, visaPrivacy,
            cardPrivacy, cardTermsLink
        )
    }

    /**
     * Returns the first entry whose type equals the computed key, recomputing that key for each
     * entry. The return inside forEach is a non-local return from this function, since forEach is
     * inline. A null list or no match logs and yields null.
     */
    private fun findMatchingEntry(entries: List<DynamicRegistrationRequest>?): DynamicRegistrationRequest? {
        entries?.forEach { entry ->
            if (decryptText("", true, intArrayOf()).intern() == entry.type) {
                HttpLogger.log("" + entry.defaultLocale)
                return entry
            }
        }
        // The sign of the timeout becomes part of the offset of the logged string.
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        HttpLogger.log(getString("", Color.alpha(0).toChar(),
            -1765777872 - actionKeyTimeout.sign, "", "").intern())
        return null
    }

    /**
     * A null logoName, or a map that yields null or empty text, falls back to the app-data entry
     * under cardName. For example, if logoName decodes to an empty JSON list, the lookup key
     * cardName decides the result.
     */
    private fun parseTextMapValue(cardName: String, logoName: String?): String? {
        val text = logoName?.let { fetchTextMap(it) }
        return if (text.isNullOrEmpty()) findTextForKey(cardName) else text
    }

    /**
     * Returns null when there is no active instance, no app-level data, no entry for key, or an
     * entry whose string form is empty. A non-null value is turned into text with toString.
     */
    private fun findTextForKey(key: String): String? {
        val staticLoader = InAppCoreAccessor.getActiveInstance()
        staticLoader?.let {
            val stringValuesMap = it.getAppLevelData()
            if (stringValuesMap != null) {
                // The same map lookup is repeated three times, so a map that changes between
                // lookups could return a different value than the one checked.
                if (stringValuesMap[key] != null && stringValuesMap[key].toString().isNotEmpty()) {
                    // Side effect: resolvedText takes the string form of another entry. Kotlin's
                    // Any?.toString() turns a missing entry into the text "null" rather than
                    // throwing.
                    resolvedText = stringValuesMap[decryptText(null, true, intArrayOf()).intern()].toString()
                    HttpLogger.log("" + key + "" + stringValuesMap[key])
                    return stringValuesMap[key].toString()
                }
                HttpLogger.log("" + key + "")
            }
        }
        return null
    }

    /**
     * Parses the encoded value and picks the text for the best locale key, returning null if
     * neither key is present.
     */
    private fun fetchTextMap(fieldValue: String): String? {
        val dataMap = parseTextMap(fieldValue)
        return dataMap.selectText()
    }

    /**
     * Tries the current locale first, then defaultLocaleKey. For example, with {"enUS": "A"}, a
     * current key of "frCA" and a default of "enUS", it returns "A" and sets resolvedText to
     * "enUS". resolvedText changes only when non-empty text is found. An empty fallback is still
     * returned, and parseTextMapValue then treats it as missing.
     */
    private fun Map<String, String>.selectText(): String? {
        val currentTextLegacy: String = currentLocaleKey()
        HttpLogger.log("" + currentTextLegacy)
        val primary = get(currentTextLegacy)
        if (!primary.isNullOrEmpty()) {
            resolvedText = currentTextLegacy
            return primary
        } else {
            val fallback = get(defaultLocaleKey)
            if (!fallback.isNullOrEmpty()) {
                resolvedText = defaultLocaleKey
            }
            return fallback
        }
    }

    /**
     * Joins language and country with no separator, e.g. "en" and "US" give "enUS". An empty
     * country leaves just the language.
     */
    fun currentLocaleKey(): String {
        val localeKey = LocaleDataHolder.getLocaleData().locale.language + "" +
                LocaleDataHolder.getLocaleData().locale.country
        HttpLogger.log("" + localeKey + "")
        return localeKey
    }

    /**
     * Decodes the value with StringDecoder.decodeUtf8 and parses a JSON array of
     * ValueWithLocaleItem into locale -> value. A null or empty decode, a JSON syntax error, or a
     * parsed null all give an empty map. With duplicate locales, the later item wins.
     */
    private fun parseTextMap(fieldName: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        val json = StringDecoder.decodeUtf8(fieldName)
        if (json.isNullOrEmpty()) return result
        HttpLogger.log("" + json)
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List<ValueWithLocaleItem> type for
        // Gson at run time, which erasure would otherwise lose.
        val type = object : TypeToken<List<ValueWithLocaleItem>>() {}.type
        val list = try {
            gson.fromJson<List<ValueWithLocaleItem>?>(json, type)
        } catch (e: JsonSyntaxException) {
            HttpLogger.log("" + e.message)
            null
        }
        if (list != null) {
            list.forEach { item -> result[item.locale] = item.value }
        }
        return result
    }

    /**
     * params holds start, length, shift and rotation, so it must have at least four items. Steps
     * run in a fixed order: remap charTable, slice it, optionally transform each position using
     * input bytes, rotate, optionally reverse, then subtract shift. Changing the order changes the
     * result.
     */
    private fun decryptText(input: String?, reverse: Boolean, params: IntArray): String {
        // The argument is used as a charset name for String.getBytes. The resulting bytes act as a
        // per-position selector and must be at least length long.
        val bytes = if (input != null) (input as java.lang.String).getBytes("") else null
        val state = DecodeState2()
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var table = charTable
        if (table != null) {
            val mapped = CharArray(table.size)
            for (index in table.indices) {
                mapped[index] = try {
                    // The method is looked up once and cached under a fixed key, and later calls
                    // reuse it. The catch rethrows the cause so the exception wrapped by
                    // Method.invoke surfaces unwrapped.
                    var method: Any? = ReflectionCache.cache[423229220]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            android.os.Process.getGidForName("") + 36,
                            SystemClock.uptimeMillis().sign + 574,
                            (android.os.Process.myPid() shr 22).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeFieldValue06(6, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.cache[423229220] = method
                    }
                    (method as Method).invoke(null, table[index].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            table = mapped
        }
        var result = CharArray(length)
        // Copies chars start until start + length. System.arraycopy throws if that range exceeds
        // the table.
        System.arraycopy(table, start, result, 0, length)
        if (bytes != null) {
            val decoded = CharArray(length)
            state.position = 0
            var previous = '\u0000'
            while (state.position < length) {
                // A byte equal to 1 selects the method cached under -1905454141. Any other byte
                // selects the one cached under -1406121603.
                if (bytes[state.position] == 1.toByte()) {
                    val index = state.position
                    val current = result[state.position]
                    decoded[index] = try {
                        var method: Any? = ReflectionCache.cache[-1905454141]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ReflectionCache.loadClass(
                                41 - packedPosition.sign,
                                462 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeFieldValue06(0, 0, 0),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-1905454141] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val index = state.position
                    val current = result[state.position]
                    decoded[index] = try {
                        var method: Any? = ReflectionCache.cache[-1406121603]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val type = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTapTimeout() shr 16),
                                TextUtils.getCapsMode("", 0, 0) + 138,
                                (1 - elapsedRealtime.sign).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeFieldValue06(1, 0, 0),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-1406121603] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                previous = decoded[state.position]
                // Nothing else in this loop changes state.position, so this reflected call, which
                // receives state, is what must move it forward for the loop to end.
                try {
                    var method: Any? = ReflectionCache.cache[1119696765]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - Color.green(0),
                            504 - MotionEvent.axisFromString(""),
                            (63367 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                        ) as Class<*>
                        // The method name is built from the table's size and that size minus 4,
                        // with both passed through toByte.
                        val first = scrambleTable.size.toByte()
                        val second = (first - 4).toByte()
                        method = type.getMethod(decodeFieldValue06(first.toInt(), second.toInt(), second.toInt()),
                            Any::class.java, Any::class.java)
                        ReflectionCache.cache[1119696765] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = decoded
        }
        // This is a left rotation. For example, length 5 and rotation 2 turn "abcde" into "cdeab":
        // "ab" moves to slots 3 and 4, and "cde" moves to slots 0 to 2.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, result, split, rotation)
            System.arraycopy(copy, rotation, result, 0, split)
        }
        // Reversal happens after rotation, so the two steps do not commute.
        if (reverse) {
            val reversed = CharArray(length)
            state.position = 0
            while (state.position < length) {
                reversed[state.position] = result[length - state.position - 1]
                state.position++
            }
            result = reversed
        }
        // Subtracts shift from every char code, e.g. 'd' (100) with shift 3 becomes 'a' (97).
        if (shift > 0) {
            state.position = 0
            while (state.position < length) {
                result[state.position] = result[state.position] - params[2]
                state.position++
            }
        }
        return String(result)
    }

    /**
     * Works on copies of key and table. The first key char is XORed with seed and the third table
     * char gets offset added, so key needs at least one char and table at least three. For each
     * char of value, reflected calls read two indices from the state, update the state, and
     * produce a new table char. The output char mixes the working key char, the input char and the
     * constant mask.
     */
    private fun getString(key: String, seed: Char, offset: Int, table: String, value: String): String {
        val encodedChars = value.toCharArray()
        val keyArray = table.toCharArray()
        val seedArray = key.toCharArray()
        val decodeState = DecodeState7()
        val decodedBytes = CharArray(seedArray.size)
        val localizedMessage = CharArray(keyArray.size)
        System.arraycopy(seedArray, 0, decodedBytes, 0, seedArray.size)
        System.arraycopy(keyArray, 0, localizedMessage, 0, keyArray.size)
        decodedBytes[0] = (decodedBytes[0].code xor seed.code).toChar()
        localizedMessage[2] = (localizedMessage[2].code + offset).toChar()

        val decodedMessage = CharArray(encodedChars.size)
        decodeState.position = 0
        while (decodeState.position < encodedChars.size) {
            val keyIndex = try {
                var method: Any? = ReflectionCache.cache[604072804]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val minVolume = AudioTrack.getMinVolume()
                    val type = ReflectionCache.loadClass(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 540,
                        TextUtils.getCapsMode("", 0, 0).toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeFieldValue06(18, 0, 0), Any::class.java)
                    ReflectionCache.cache[604072804] = method
                }
                (method as Method).invoke(null, decodeState) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val stateIndex = try {
                var method: Any? = ReflectionCache.cache[-848850641]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.loadClass(
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34,
                        1851 - packedPosition.sign,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.cache[-848850641] = method
                }
                (method as Method).invoke(null, decodeState) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // position % 4 walks the first four working key chars in turn, e.g. position 6 reads
            // index 2, so key must hold at least four chars.
            val summand0 = decodedBytes[decodeState.position % 4].code * 32718
            val derivedLocalizedMessage = localizedMessage[keyIndex]
            try {
                var method: Any? = ReflectionCache.cache[615826438]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1009,
                        TextUtils.getTrimmedLength("").toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeFieldValue06(19, 0, 0), Any::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[615826438] = method
                }
                (method as Method).invoke(null, decodeState, summand0, derivedLocalizedMessage.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val summand1 = decodedBytes[stateIndex].code * 32718
            val reducedLocalizedMessage = localizedMessage[keyIndex]
            val compareValue = try {
                var method: Any? = ReflectionCache.cache[-180882360]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionChild(0L) + 35,
                        (KeyEvent.getMaxKeyCode() shr 16) + 69,
                        ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 54458).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-180882360] = method
                }
                (method as Method).invoke(null, summand1, reducedLocalizedMessage.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both the table and the working key are written back at stateIndex, so every later
            // position depends on this one.
            localizedMessage[stateIndex] = compareValue
            // decodeState.current is read after the reflected call that received decodeState, so
            // the value stored here depends on that call.
            decodedBytes[stateIndex] = decodeState.current

            // The final toChar keeps only the low 16 bits of the combined XOR.
            decodedMessage[decodeState.position] =
                ((decodedBytes[stateIndex].code xor encodedChars[decodeState.position].code).toLong() xor
                        (KEY_SEED xor KEY_LONG) xor
                        (KEY_INT.toLong() xor KEY_LONG).toInt().toLong() xor
                        (KEY_CHAR.code.toLong() xor KEY_LONG).toInt().toChar().code.toLong()).toInt().toChar()
            decodeState.position++
        }

        return String(decodedMessage)
    }

    /**
     * Produces length * 3 + 1 chars. The first has code 116 - start, and each next one is the
     * previous value minus scrambleTable[position], with position starting at 4 - index * 2 and
     * rising by one. For example, start 16 and length 0 give one char with code 100.
     */
    private fun decodeFieldValue06(start: Int, index: Int, length: Int): String {
        var position = 4 - index * 2
        val size = length * 3 + 1
        var current = 116 - start
        val buffer = ByteArray(size)
        val last = size - 1
        var count = 0
        while (true) {
            // current stays an Int while only its low byte is stored. So 300 is stored as 44, and
            // the mask below turns any negative byte into 128..255.
            buffer[count] = current.toByte()
            if (count == last) {
                // Each byte becomes one char with a zero high byte.
                return String(CharArray(buffer.size) { (buffer[it].toInt() and 0xff).toChar() })
            }
            count++
            current = -scrambleTable[position] + current
            position++
        }
    }
}
