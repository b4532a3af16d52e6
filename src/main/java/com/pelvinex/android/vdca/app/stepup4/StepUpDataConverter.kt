/*
 * Builds a TNCInfo from terms-and-conditions properties by choosing each of five fields from
 * locale-tagged JSON or, failing that, from the active InAppCoreAccessor instance's app-level
 * data. buildTncInfo resets shared state and records the card group default locale. For each
 * property whose type name matches a key, it calls getValueOrDefault, which parses the property
 * into a locale-to-value map and tries the SDK locale first, then the default locale. Fields still
 * null are then filled from app-level data. currentLocale and selectedValue live on the object, so
 * concurrent calls share them. Every key string comes from decryptString, whose round and step
 * functions are found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.stepup4

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stepup5.TermsAndConditionsProperty
import com.pelvinex.android.vdca.app.stepup5.ValueWithLocaleItem
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreAccessor
import com.pelvinex.mobileEnablement.visaInAppStepUp.TNCInfo
import java.lang.reflect.Method
import java.util.Locale

object StepUpDataConverter {

    /**
     * Byte deltas that decodeMethodName adds up, starting at position offset * 2 + 4, to build the
     * names of the reflected methods.
     */
    @JvmField
    val nameBytes: ByteArray = byteArrayOf()

    @JvmField
    val nameByteSeed: Int = 116

    // keys of the string cipher
    private val key0 = '\u9a4d'
    private val key1 = '\u07a9'
    private val key2 = '\u658a'
    private val key3 = '\ucb37'

    /**
     * Card group default locale key, set at the start of buildTncInfo and used as the second
     * lookup key in getValueBySdkLocale.
     */
    private var currentLocale = ""

    /**
     * Clears the per-call state so the previous call's locale choice does not show up in this
     * call's final log line.
     */
    private fun resetDefaults() {
        currentLocale = ""
        selectedValue = decryptString("", 7).intern()
    }

    /**
     * Records which locale, or which app-level entry, supplied the most recently chosen value; in
     * the shown code it is only read by the final log in buildTncInfo.
     */
    private var selectedValue = decryptString("", 7).intern()

    fun buildTncInfo(
        defaultLocale: Locale?,
        termsAndConditionsProperties: List<TermsAndConditionsProperty>
    ): TNCInfo {
        // The reset must come first because it clears currentLocale, which the next line sets.
        resetDefaults()
        currentLocale = getDefaultLocaleKey(defaultLocale)
        var tncURL: String? = null
        var privacyPolicyURL: String? = null
        var multilingualText: String? = null
        var customerCareNumber: String? = null
        var customerCareEmail: String? = null

        // Properties with unmatched type names are ignored, and a later property of the same type
        // overwrites an earlier one.
        termsAndConditionsProperties.forEach {
            when (it.propertyTypeName) {
                decryptString("", 7).intern() -> tncURL = getValueOrDefault(decryptString("", 7).intern(),
                    it.propertyTypeValue)
                decryptString("", 12).intern() -> privacyPolicyURL =
                    getValueOrDefault(decryptString("", 12).intern(), it.propertyTypeValue)
                decryptString("", 9).intern() -> multilingualText =
                    getValueOrDefault(decryptString("", 9).intern(), it.propertyTypeValue)
                decryptString("", 14).intern() -> customerCareNumber =
                    getValueOrDefault(decryptString("", 14).intern(), it.propertyTypeValue)
                decryptString("", 16).intern() -> customerCareEmail =
                    getValueOrDefault(decryptString("", 16).intern(), it.propertyTypeValue)
            }
        }

        // getValueOrDefault already falls back for matched properties, so these checks mainly
        // cover types that never appeared in the list.
        if (tncURL == null) {
            tncURL = getAppLevelData(decryptString("", 7).intern())
        }

        if (privacyPolicyURL == null) {
            privacyPolicyURL = getAppLevelData(decryptString("", 12).intern())
        }

        if (multilingualText == null) {
            multilingualText = getAppLevelData(decryptString("", 9).intern())
        }

        if (customerCareNumber == null) {
            customerCareNumber = getAppLevelData(decryptString("", 14).intern())
        }

        if (customerCareEmail == null) {
            customerCareEmail = getAppLevelData(decryptString("", 16).intern())
        }

        HttpLogger.log("VisaCovStepUpDataConverter::final TNC: " +
                "termsAndConditionsUrl:$tncURL   privacyPolicyUrl:$privacyPolicyURL  issuerAgreementText:$multilingualText " +
                " customerCareNumber:$customerCareNumber   customereCareEmail:$customerCareEmail   TNC locale: $selectedValue \n")

        // The third TNCInfo argument is always passed as null here.
        return TNCInfo(tncURL,
            privacyPolicyURL,
            null,
            multilingualText,
            customerCareNumber,
            customerCareEmail)
    }

    /**
     * Example: if the JSON has no non-empty entry for either the SDK locale or the default locale,
     * the app-level value under appLevelDataName is returned instead, and it may be null.
     */
    private fun getValueOrDefault(appLevelDataName: String, property: String?): String? {
        run {
            val valueBySdkLocale = getLocalizedValue(property)

            if (valueBySdkLocale.isNullOrEmpty()) {
                return getAppLevelData(appLevelDataName)
            }
            return valueBySdkLocale
        }
    }

    /**
     * Returns null when there is no active instance, no app-level data, or an empty entry.
     * Otherwise it returns the entry's string form and stores a second app-level entry in
     * selectedValue.
     */
    private fun getAppLevelData(key: String): String? {
        val appLevelData = InAppCoreAccessor.getActiveInstance()?.getAppLevelData()
        if (appLevelData != null) {
            if (appLevelData[key] != null && appLevelData[key].toString().isNotEmpty()) {
                selectedValue = "${appLevelData[decryptString("", 10).intern()]}"
                HttpLogger.log("Bingo, choose $key's appLevelData: ${appLevelData[key]}")
                return "${appLevelData[key]}"
            }
            HttpLogger.log("Bingo, choose $key's appLevelData is empty")
        }
        return null
    }

    private fun getLocalizedValue(json: String?): String? {
        return getValueBySdkLocale(convertToLocaleWithValueMap(json))
    }

    /**
     * getSdkLocale yields keys like "enUS", while currentLocale comes from Locale.toString and
     * looks like "en_US". The JSON keys must match whichever of these forms is meant to hit.
     */
    private fun getValueBySdkLocale(valueWithLocaleEntities: Map<String, String>): String? {
        val locale = getSdkLocale()
        HttpLogger.log("VisaCovStepUpDataConverter::getValueBySDKLocale() is$locale")
        // first try to get the value by sdk locale
        val valueFromSdkLocale = valueWithLocaleEntities[locale]
        if (!valueFromSdkLocale.isNullOrEmpty()) {
            selectedValue = locale
            return valueFromSdkLocale
        }
        // otherwise fall back to the card group default locale
        val valueFromCardGroupDefaultLocale = valueWithLocaleEntities[currentLocale]
        // The default-locale entry is returned even when it is empty, and getValueOrDefault then
        // treats that empty value as missing.
        if (!valueFromCardGroupDefaultLocale.isNullOrEmpty()) {
            selectedValue = currentLocale
        }
        return valueFromCardGroupDefaultLocale
    }

    private fun getSdkLocale(): String {
        // Language and country are joined with no separator, so "en" plus "US" gives "enUS"; an
        // empty country gives just "en".
        val sdkLocale =
            (LocaleDataHolder.getLocaleData().locale.language + LocaleDataHolder.getLocaleData().locale.country)
        HttpLogger.log("VisaCovStepUpDataConverter:: getSDKLocale() locale: $sdkLocale")
        return sdkLocale
    }

    /**
     * Returns an empty map for null or empty decoded input or malformed JSON. When items repeat a
     * locale, the later value replaces the earlier one.
     */
    private fun convertToLocaleWithValueMap(str: String?): MutableMap<String, String> = mutableMapOf<String, String>().also { localeWithValueMap ->

        val decodedLocaleJson = StringDecoder.decodeUtf8(str)
        if (decodedLocaleJson.isNullOrEmpty()) {
            return localeWithValueMap
        }
        HttpLogger.log("VisaCovStepUpDataConverter:: convertToLocaleWithValueMap() decodedStr: $decodedLocaleJson")

        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List type at runtime, so Gson builds
        // ValueWithLocaleItem objects instead of raw maps.
        val listType = LocaleItemListToken().type
        try {
            val vWithLocaleEntities: List<ValueWithLocaleItem>? = gson.fromJson(decodedLocaleJson, listType)
            vWithLocaleEntities?.forEach {
                localeWithValueMap[it.locale] = it.value
            }
        } catch (e: JsonSyntaxException) {
            HttpLogger.log("VisaCovStepUpDataConverter:: convertToLocaleWithValueMap() error: ${e.message}")
        }
    }

    /**
     * A non-null locale gives Locale.toString, such as "en_US". A null locale gives an empty key,
     * which only matches a JSON item with an empty locale.
     */
    private fun getDefaultLocaleKey(defaultLocale: Locale?): String {
        return if (defaultLocale != null) {
            HttpLogger.log("VisaCovStepUpDataConverter:: getCardGroupDefaultLocaleKey: $defaultLocale")
            defaultLocale.toString()
        } else {
            HttpLogger.log(decryptString("", 65).intern())
            ""
        }
    }

    // Decodes an obfuscated string constant two chars at a time; the round function is resolved reflectively.
    private fun decryptString(encoded: String, length: Int): String {
        // The encoded text is read in pairs, so its length must be even. The output is cut to the
        // first length characters.
        val chars = encoded.toCharArray()
        val state = CipherState()
        val result = CharArray(chars.size)
        state.index = 0
        val block = CharArray(2)
        while (state.index < chars.size) {
            block[0] = chars[state.index]
            block[1] = chars[state.index + 1]
            // sum starts at 58224 and falls by 40503 each round in Int arithmetic: 17721 after
            // round one, -22782 after round two, and so on for 16 rounds.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                // Each half-round mixes one half with sum, with itself shifted left by 4 plus a
                // derived key char, and with itself shifted right by 5. The reflected round
                // function then combines that with the other half, so the two halves update in
                // turn.
                val mixedLeft = (left.code + sum) xor
                    ((left.code shl 4) + (key0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedLeft = left.code ushr 5
                val newRight = invokeRound(right, mixedLeft, shiftedLeft, key1)
                block[1] = newRight
                val currentLeft = block[0]
                val mixedRight = (newRight.code + sum) xor
                    ((newRight.code shl 4) + (key2.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedRight = newRight.code ushr 5
                block[0] = invokeRound(currentLeft, mixedRight, shiftedRight, key3)
                sum -= 40503
            }
            // The processed pair is written back at the same positions before advance moves the
            // index forward.
            result[state.index] = block[0]
            result[state.index + 1] = block[1]
            // The while loop ends only if the reflected step moves state.index forward.
            advance(state)
        }
        return String(result, 0, length)
    }

    /**
     * The first call loads the class and method and caches them under a fixed id, and later calls
     * reuse the cached Method. Reflection wrapper exceptions are unwrapped so the underlying cause
     * propagates.
     */
    private fun invokeRound(value: Char, mixed: Int, shifted: Int, key: Char): Char {
        try {
            val args = arrayOf<Any?>(value.code, mixed, shifted, key.code)
            var method = ReflectionCache.methodCache.get(430886635)
            if (method == null) {
                val cipherClass = ReflectionCache.loadClass(35, 1499, Char(17037)) as Class<*>
                method = cipherClass.getMethod(decodeMethodName(1, 0, 0), Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(430886635, method)
            }
            return (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    private fun advance(state: CipherState) {
        try {
            // The same CipherState is passed as both arguments of the reflected two-argument
            // method.
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methodCache.get(665901706)
            if (method == null) {
                val cipherClass = ReflectionCache.loadClass(35, 1499, Char(17037)) as Class<*>
                method = cipherClass.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(665901706, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Builds lengthFactor * 4 + 1 bytes. The first byte is seed + 103, and each later byte is the
     * previous value plus the next nameBytes delta. With lengthFactor 0 the loop returns after
     * that first byte.
     */
    private fun decodeMethodName(seed: Int, offset: Int, lengthFactor: Int): String {
        var value = seed + 103
        val source = nameBytes
        val size = lengthFactor * 4 + 1
        var position = offset * 2 + 4
        val bytes = ByteArray(size)
        var index = -1
        val last = size - 1
        if (source == null) {
            val previous = position
            position++
            value = previous + last
            index = -1
        }
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = source[position]
            position++
            value += next
        }
    }
}
