/*
 * Hosts the manage-transactions screen: onCreate builds a private Koin dependency graph, reads a
 * fraud-details response from the launching intent's extras, and then sets Compose content that
 * receives the graph through LocalKoin. The graph lives as long as the activity, and onDestroy
 * takes a conflated channel holder from its root scope and cancels it. The intent key for the
 * response is built once, when the companion object initializes, by decryptString, which
 * transforms characters through helper methods looked up by reflection and cached in
 * ReflectionCache. Saved instance state is emptied after the superclass writes it.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view

import android.content.res.Resources
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.di5.createActivityModule
import com.pelvinex.android.vdca.app.di5.createServiceModule
import com.pelvinex.android.vdca.app.di5.viewModelModule
import com.pelvinex.android.vdca.app.viva.VisaVivaOutput
import com.pelvinex.android.vdca.app.di5.appModule
import com.pelvinex.android.vdca.app.viva.ModuleHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import java.lang.reflect.Method
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Activity to display Manage Transactions Screen content.
 */
class ManageTransactionsActivity: MepLocaleActivity() {

    /**
     * Assigned in onCreate; onDestroy reads it and so relies on onCreate having run first.
     */
    private lateinit var diGraph: KoinApplication

    /**
     * Stays null when the intent has no extras or no entry under FRAUD_DETAILS_RESPONSE.
     */
    private var fraudTransactions: VFAGetFraudDetailsResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // koinApplication creates a standalone graph that is not registered globally, so each
        // activity instance gets its own module instances. The activity module receives this
        // activity as a FragmentActivity.
        diGraph = koinApplication {
            modules(
                ModuleHolder.getModule(),
                createActivityModule(this@ManageTransactionsActivity as FragmentActivity),
                viewModelModule(),
                appModule(),
                createServiceModule()
            )
        }

        // Reading FRAUD_DETAILS_RESPONSE here is the first use of the companion object, which
        // triggers its init block and builds the key.
        fraudTransactions = intent.extras?.let {
            it.getParcelable(FRAUD_DETAILS_RESPONSE)
        }

        // Content is set only after diGraph is assigned, so the provider below never sees an
        // uninitialized graph.
        displayManageTransactionsScreen()
    }

    /**
     * Sets content view as Manage Transaction Screen.
     */
    private fun displayManageTransactionsScreen() {
        setContent {
            // Provides this activity's dependency graph to the fraud alerts screen content.
            CompositionLocalProvider(LocalKoin provides diGraph,
                content = FraudAlertsComposables.screenContent)
        }
    }

    /**
     * Every resource lookup on this activity passes through ButtonStyler.scaleResources with the
     * base resources and this activity.
     */
    override fun getResources(): Resources {
        val r = super.getResources()
        return ButtonStyler.scaleResources(r, this)
    }


    override fun onDestroy() {
        super.onDestroy()

        // The holder comes from this activity's own graph, so the cancelled channel is the
        // instance the screen's modules resolved, not one from another activity.
        diGraph.koin.scopeRegistry.rootScope.get<ConflatedChannelHolder<VisaVivaOutput>>().cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after the superclass call discards everything the superclass stored, so a
        // recreated activity receives an empty bundle.
        outState.clear()
    }

    companion object {
        /**
         * Set by initKeyBytes and read by decodeStringBytes as the source of per-byte offsets.
         */
        var keyBytes: ByteArray? = null
        var keyLength = 0
        /**
         * The three xor key fields are set by initXorKeys and, in decryptString, each is combined
         * with the same fixed constant before being mixed into every output character.
         */
        private var xorKeyLong = 0L
        private var xorKeyInt = 0
        private var xorKeyChar: Char = Char(0)

        /**
         * Key to constant parameter for Fraud Details response
         */
        @JvmField
        val FRAUD_DETAILS_RESPONSE: String

        // Builds a short reflection method name from the shared key bytes.
        private fun decodeStringBytes(
            offsetSeed: Byte, lengthSeed: Int, valueSeed: Short, result: Array<Any?>
        ) {
            // The output length comes from lengthSeed: for example, lengthSeed 0 gives 1 - 0 = 1
            // byte, so the loop writes one byte and returns on its first pass without indexing
            // keyBytes.
            val resultLen = 1 - lengthSeed * 2
            val bytes = keyBytes
            var keyOffset = 3 - offsetSeed * 4
            var value = 98 - valueSeed
            val output = ByteArray(resultLen)
            var i = 0
            // With no key bytes, the starting offset is folded into the value instead; the array
            // is dereferenced only when more than one byte is requested.
            if (bytes == null) {
                value = -keyOffset + value
            }
            while (true) {
                val next = i + 1
                output[i] = value.toByte()
                if (next == resultLen) {
                    result[0] = String(output, Charsets.ISO_8859_1)
                    return
                }
                // Each further byte subtracts the next key byte from the running value, walking
                // keyBytes forward from the seed offset.
                keyOffset++
                val keyByte = bytes!![keyOffset]
                i = next
                value = -keyByte + value
            }
        }

        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyLength = 142
        }

        /**
         * Order matters: decryptString reads the xor key fields, so initXorKeys must run before
         * it.
         */
        init {
            initKeyBytes()

            initXorKeys()

            val keySeed = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
            val offset = TextUtils.indexOf("", "", 0, 0)
            val result = arrayOfNulls<Any>(1)
            decryptString(
                "", keySeed, offset, "\u0000\u0000\u0000\u0000", "", result
            )
            // The decoded key is interned, so it is the same String instance as any other interned
            // equal string.
            FRAUD_DETAILS_RESPONSE = ((result[0] as String).intern())
        }

        private fun initXorKeys() {
            xorKeyLong = 5467871839742809528L
            xorKeyInt = 632183157
            xorKeyChar = 21944.toChar()
        }

        private fun decryptString(
            payload: String?,
            keySeed: Char,
            xorRange: Int,
            keyBuffer: String?,
            encodedBytes: String?,
            result: Array<Any?>
        ) {
            // The not-null assertions make a null argument fail with NullPointerException before
            // any decoding starts.
            val encodedChars = encodedBytes!!.toCharArray()
            val keyChars = keyBuffer!!.toCharArray()
            val payloadChars = payload!!.toCharArray()
            val decodeState7 = DecodeState7()

            // These are working copies that the loop mutates; keyLocal begins as the payload
            // characters and encodedLocal as the key buffer characters.
            val keyLocal = payloadChars.copyOf()
            val encodedLocal = keyChars.copyOf()

            // Before the loop, the first key character is XORed with keySeed and the third buffer
            // character is shifted by xorRange.
            keyLocal[0] = (keyLocal[0].code xor keySeed.code).toChar()
            encodedLocal[2] = encodedLocal[2] + xorRange

            val decoded = CharArray(encodedChars.size)
            decodeState7.position = 0
            // The loop runs once per encoded character, and its position lives on decodeState7 so
            // the reflective helpers receive the same state object.
            while (decodeState7.position < encodedChars.size) {
                val tableIndex = try {
                    // Each helper is looked up once by a fixed integer id: on a cache miss, the
                    // class is loaded through ReflectionCache.loadClass with arguments derived
                    // from platform calls, the method is resolved, and it is stored for later
                    // iterations.
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val clazz = ReflectionCache.loadClass(
                            first,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 539,
                            (Color.rgb(0, 0, 0) + 16777216).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeStringBytes(0, 0, 0, name)
                        method = clazz.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    (method as Method).invoke(null, decodeState7) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the original failure.
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        val first = ImageFormat.getBitsPerPixel(0) + 36
                        val second = (android.os.Process.myTid() shr 22) + 1852
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.loadClass(
                            first,
                            second,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, decodeState7) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key cycles through the first four characters of keyLocal; for example,
                // position 5 uses keyLocal[1].
                val mixed = keyLocal[decodeState7.position % 4].code * 32718
                val tableChar = encodedLocal[tableIndex]
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val first = (android.os.Process.myPid() shr 22) + 35
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val clazz = ReflectionCache.loadClass(
                            first,
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1009,
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeStringBytes(0, 0, 1, name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, decodeState7, mixed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The second mix uses the character at keyIndex returned by the second helper,
                // rather than the cyclic position.
                val mixedNext = keyLocal[keyIndex].code * 32718
                val nextTableChar = encodedLocal[tableIndex]
                val replacement = try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - KeyEvent.keyCodeFromString(""),
                            69 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            (-16722758 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixedNext, nextTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Order matters: keyLocal[keyIndex] takes currentChar from the state after the
                // third helper has received it, and the output character below reads that updated
                // entry.
                encodedLocal[keyIndex] = replacement
                keyLocal[keyIndex] = decodeState7.currentChar
                // The output character is the encoded character XORed with the updated key
                // character and with the three key-derived terms. The int and char terms are
                // truncated to 32 and 16 bits before widening, and the final conversion keeps the
                // low 16 bits.
                decoded[decodeState7.position] = (encodedChars[decodeState7.position].code.toLong() xor
                        keyLocal[keyIndex].code.toLong() xor
                        (xorKeyLong xor 0x4BE1C877DD3B55B8L) xor
                        (xorKeyInt.toLong() xor 0x4BE1C877DD3B55B8L).toInt().toLong() xor
                        (xorKeyChar.code.toLong() xor 0x4BE1C877DD3B55B8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                decodeState7.position++
            }
            // The string is returned through the one-element result array, matching
            // decodeStringBytes.
            result[0] = String(decoded)
        }

    }
}
