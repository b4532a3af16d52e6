/*
 * Keeps one shared map from country and state codes to names, built from a JSON list of
 * CountryDetail kept in the secondary store. The store key is not a literal: decrypt builds it one
 * character at a time by calling static methods found by reflection and cached in
 * ReflectionCache.methodCache. The constructor fills the map once. lookup, getValueOrEmpty and
 * concatValues then read it, and each reloads only if the map is still null. isConfigured reads
 * the same store on every call and does not touch the map.
 */
package com.pelvinex.android.vdca.app.geo

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.common.rest.model.travel.CountryDetail
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// Caches country and state names keyed by their codes
class SettingsCache private constructor() {

    /**
     * Country and state codes share this one map, so a state code equal to an earlier code
     * overwrites that code's name.
     */
    private var entries: HashMap<String, String>? = null

    init {
        loadEntries()
    }

    private fun loadEntries() {
        val benefits = loadBenefits()
        // The map is created before the null check, so even when nothing is stored it is non-null
        // and later lookups do not reload.
        entries = HashMap()

        if (benefits == null) {
            return
        }

        for (countryDetail in benefits) {
            val code = countryDetail.countryNumericalCode
            val name = countryDetail.countryName
            val states = countryDetail.states
            // When two countries share a numerical code, the later one in the list wins.
            entries!![code] = name

            // A null or empty state list adds nothing for that country.
            if (states != null && states.isNotEmpty()) {
                for (stateDetail in states) {
                    entries!![stateDetail.stateCode] = stateDetail.stateName
                }
            }
        }
    }

    /**
     * Returns null when SessionHelper.isNotBlank rejects the key. A known key whose value is not
     * blank gives that value, and any other key gives "".
     */
    fun lookup(key: String?): String? {
        if (!SessionHelper.isNotBlank(key)) {
            return null
        }
        if (entries == null) {
            loadEntries()
        }
        val value = entries!![key]
        return if (SessionHelper.isNotBlank(value)) {
            value
        } else ""

    }

    /**
     * Behaves like lookup except that a rejected key gives "" instead of null.
     */
    fun getValueOrEmpty(key: String?): String? {
        if (!SessionHelper.isNotBlank(key)) {
            return ""
        }
        if (entries == null) {
            loadEntries()
        }
        val value = entries!![key]
        return if (SessionHelper.isNotBlank(value)) {
            value
        } else ""
    }

    /**
     * Joins the two names with no separator, and a key whose value is blank adds nothing. If key1
     * maps to "Ohio" and key2 to "US", the result is "OhioUS"; if key1 is unknown, it is just
     * "US".
     */
    fun concatValues(key1: String?, key2: String?): String {
        var concatenatedValue = ""
        if (entries == null) {
            loadEntries()
        }

        // The check goes through getValueOrEmpty, but the appended text is read straight from the
        // map.
        if (SessionHelper.isNotBlank(getValueOrEmpty(key1))) {
            concatenatedValue = entries!![key1] + ""
        }

        if (SessionHelper.isNotBlank(lookup(key2))) {
            concatenatedValue += entries!![key2]
        }

        return concatenatedValue
    }


    private fun loadBenefits(): List<CountryDetail>? {
        // The anonymous subclass keeps the generic element type, so Gson builds CountryDetail
        // objects rather than generic maps.
        val typeToken = object : TypeToken<ArrayList<CountryDetail>>() {}
        val secondaryStore = AppInitializer.getSecondaryStore()
        val out = arrayOfNulls<Any>(1)
        // decrypt writes the computed store key into out[0].
        decrypt(
            "", ExpandableListView.getPackedPositionGroup(0L).toChar(),
            -321465471 - ExpandableListView.getPackedPositionChild(0L), "\u0000\u0000\u0000\u0000",
            "",
            out
        )
        val raw = secondaryStore.getString((out[0] as String).intern())
        // A missing or empty stored string gives null, which loadEntries turns into an empty map.
        return if (raw != null && !raw.isEmpty()) {
            Gson().fromJson<List<CountryDetail>>(raw, typeToken.type)
        } else null
    }

    /**
     * True only when a non-empty string is stored under its key. The string is not parsed, so
     * malformed JSON still counts.
     */
    val isConfigured: Boolean
        get() {
            val secondaryStore = AppInitializer.getSecondaryStore()
            val out = arrayOfNulls<Any>(1)
            decrypt(
                "", KeyEvent.getDeadChar(0, 0).toChar(),
                TextUtils.lastIndexOf("", '0') - 321465469, "\u0000\u0000\u0000\u0000",
                "",
                out
            )
            // A missing value gives false.
            val `val` = secondaryStore.getString((out[0] as String).intern()) ?: return false
            return `val`.isNotEmpty()
        }

    companion object {

        private var instance: SettingsCache? = null

        @JvmStatic
        @Synchronized
        fun getSharedInstance(): SettingsCache? {
            if (instance == null) {
                instance = SettingsCache()
            }
            return instance
        }

        private val keyBytes: ByteArray = byteArrayOf()
        private val keyOffset = 0x52

        // Builds a reflected method name from keyBytes and stores it in out[0]
        private fun decodeString(seed: Short, position: Short, count: Short, out: Array<Any?>) {
            // The output has count * 4 + 1 bytes, and reading starts at keyBytes[position * 2 +
            // 4]. Each later byte is the previous one minus the next table entry. With count 0 the
            // size is 1, so the loop stores one byte and returns before reading the table. The
            // String(bytes, 0) constructor turns each byte into a char whose high byte is zero.
            var value = 98 - seed
            val table = keyBytes
            var tableIndex = position * 2 + 4
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                i++
                val next = table[tableIndex]
                tableIndex++
                value += -next
            }
        }

        // Decodes an obfuscated string and stores the result in out[0]
        private fun decrypt(
            keySeed: String,
            keyMask: Char,
            tableDelta: Int,
            tableSeed: String,
            encoded: String,
            out: Array<Any?>
        ) {
            // key and table are copies, so changing key[0] and table[2] leaves the caller's
            // strings alone.
            val data = encoded.toCharArray()
            val tableSource = tableSeed.toCharArray()
            val keySource = keySeed.toCharArray()
            val state = DecodeState7()
            val keyLength = keySource.size
            val key = CharArray(keyLength)
            val tableLength = tableSource.size
            val table = CharArray(tableLength)
            System.arraycopy(keySource, 0, key, 0, keyLength)
            System.arraycopy(tableSource, 0, table, 0, tableLength)
            key[0] = (key[0].code xor keyMask.code).toChar()
            table[2] = (table[2].code + tableDelta).toChar()
            val dataLength = data.size
            val decoded = CharArray(dataLength)
            // Every reflected method below takes this shared state and reads or advances it, so
            // the four calls must run in this order for each character.
            state.index = 0

            while (state.index < dataLength) {
                val tableIndex = try {
                    // Each reflected Method is looked up once and then kept in methodCache under a
                    // fixed int, so later characters and later decrypt calls skip reflection.
                    var method: Any? = ReflectionCache.methodCache[604072804]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            34 - TextUtils.indexOf("", '0', 0, 0),
                            KeyEvent.keyCodeFromString("") + 540,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString(0.toShort(), 0.toShort(), 0.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Invoke wraps anything the target throws. Rethrowing the cause hands callers
                    // the original exception.
                    throw e.cause ?: e
                }

                val keyIndex = try {
                    var method: Any? = ReflectionCache.methodCache[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            View.resolveSize(0, 0) + 1852,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Key characters cycle with index % 4 and are scaled by 32718 before being passed,
                // together with the table character, to the state-updating method.
                val keyValue = key[state.index % 4].code * 32718
                val tableChar = table[tableIndex]
                try {
                    var method: Any? = ReflectionCache.methodCache[615826438]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            1009 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString(1.toShort(), 0.toShort(), 0.toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, state, keyValue, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val mixedKey = key[keyIndex].code * 32718
                val mixedChar = table[tableIndex]
                val nextChar = try {
                    var method: Any? = ReflectionCache.methodCache[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            View.getDefaultSize(0, 0) + 34,
                            68 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (54458 - Color.green(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-180882360] = method
                    }
                    (method as Method).invoke(null, mixedKey, mixedChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The new table character and the value now held by state overwrite the slot at
                // keyIndex, so each step changes what later steps read.
                table[keyIndex] = nextChar
                key[keyIndex] = state.value
                val position = state.index
                val dataChar = data[state.index]
                // The output character is the updated key character xor the data character, xor
                // each of the three seeds after it is xored with the same 64-bit constant. The int
                // seed is cut back to 32 bits and the char seed to 16 bits before mixing.
                decoded[position] = ((key[keyIndex].code xor dataChar.code).toLong()
                        xor (maskSeed xor 0x4be1c877dd3b55b8L)
                        xor (intSeed.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (charSeed.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                state.index++
            }

            // The decoded string always has exactly as many characters as encoded.
            out[0] = String(decoded)
        }

        private fun initKeys() {
            maskSeed = 5467871839742809528L
            intSeed = -583313992
            charSeed = '\u1191'
        }

        private var maskSeed: Long = 0

        private var intSeed: Int = 0

        private var charSeed: Char = '\u0000'

        /**
         * This block comes after the maskSeed, intSeed and charSeed declarations, and companion
         * initializers run in source order. If it moved above them, their zero initializers would
         * overwrite the values set by initKeys.
         */
        init {
            initKeys()
        }
    }
}
