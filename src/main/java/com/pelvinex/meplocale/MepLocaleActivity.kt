/*
 * Activities extending this class run with a locale chosen by the app and a font scale read from
 * system settings. attachBaseContext hands the incoming context to attachLocaleContext, which sets
 * the JVM default locale, applies the LocaleHolder locale and layout direction, reads the font
 * scale and returns a context built on that configuration. On a configuration change, the first
 * new system locale is matched against the holder's options and stored in LocaleDataHolder, and
 * then the same routine runs again. The settings key comes from decodeString, a 16-round block
 * routine whose round and cursor-advance steps are methods found by reflection and cached.
 */
package com.pelvinex.meplocale

import android.content.Context
import android.content.res.Configuration
import android.media.AudioTrack
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.localeconfig.LocaleHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.Locale

public abstract class MepLocaleActivity : AppCompatActivity() {
    public override fun attachBaseContext(newBase: Context) {
        // Swapping the base context here means resource lookups through the activity see the
        // adjusted locale and font scale.
        super.attachBaseContext(attachLocaleContext(newBase))
    }

    private fun attachLocaleContext(context: Context): Context {
        val config = context.resources.configuration

        // The JVM default comes from LocaleDataHolder, but the configuration's locale and layout
        // direction come from LocaleHolder; onConfigurationChanged writes only to the former.
        val locale: Locale = LocaleDataHolder.getLocaleData().locale
        Locale.setDefault(locale)

        config.setLayoutDirection(LocaleHolder.getLocale().getLocale())
        config.setLocale(LocaleHolder.getLocale().getLocale())

        val contentResolver = context.contentResolver
        val maxVolume = AudioTrack.getMaxVolume()
        // The sign of the maximum volume picks the decoded key length: positive gives 1 + 9 = 10,
        // zero gives 9 and negative gives 8.
        val settingLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 9
        // The current fontScale is the default, so an absent or unparsable setting leaves the
        // scale as it was.
        config.fontScale = Settings.System.getFloat(contentResolver, decodeString("", settingLength).intern(), config.fontScale)

        return context.createConfigurationContext(config)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only for a non-null first locale, whose tag is matched against LocaleHolder's
        // options before the result is stored.
        newConfig.locales[0]?.let { newUserLocale ->
            LocaleDataHolder.getLocaleData().locale = (
                LocaleUtils.findLocale(LocaleHolder.getLocale().getLocaleOptions(), LocaleUtils.toTag(newUserLocale))
            )

            // Called for its effects on the default Locale and on this activity's configuration;
            // the returned context is not used.
            attachLocaleContext(this)
        }
    }

    companion object {
        /**
         * Public and mutable; buildName reads it as the table that name chars are built from.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * The mix keys are XORed with a long constant before use, and only the low 16 bits of that
         * result survive the toChar step.
         */
        private val secondRoundKey: Char = '\u1577'
        private val firstMixKey: Char = '\u13b2'
        private val firstRoundKey: Char = '\u0d81'
        private val secondMixKey: Char = '\uedaf'

        init {
            initNameTable()
        }

        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 2
        }

        // Decodes an obfuscated string in two-char blocks over 16 rounds; the round
        // function and the block advance step are looked up by reflection.
        private fun decodeString(
            encoded: String,
            length: Int,
        ): String {
            if (encoded.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            // Blocks are two chars, so the input length must be even or source[position + 1]
            // throws.
            val source = encoded.toCharArray()
            val state = CipherState()
            val decoded = CharArray(source.size)
            // The loop relies on the reflective advance call at the end of each block to move
            // state.position forward.
            state.position = 0
            val block = CharArray(2)
            while (state.position < source.size) {
                block[0] = source[state.position]
                block[1] = source[state.position + 1]
                // Every block restarts from this sum, which drops by 40503 per round, so the last
                // of the 16 rounds uses 58224 - 15 × 40503 = -549321.
                var sum = 58224
                repeat(16) {
                    val right = block[1]
                    val left = block[0]
                    // The left char shifted left by 4, plus the first mix key, is XORed with left
                    // + sum; leftShift holds the left char's top bits, and both go to the round
                    // method with the right char.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (firstMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight: Char
                    try {
                        // Looked up once and cached under this key, so later rounds and blocks
                        // skip the reflection.
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val classId = 35 - TextUtils.indexOf("", "", 0, 0)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.resolveClass(
                                classId,
                                1500 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (17037 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                            ) as Class<*>
                            val nameStart = (nameSeed - 1).toByte()
                            val nameLength = (nameStart - 1).toByte()
                            method = owner.getMethod(
                                buildName(nameStart, nameLength.toShort(), nameLength),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        // Takes right, leftMix, leftShift and the first round key as ints and must
                        // return a Char, or the cast throws.
                        newRight = (method as Method).invoke(null, right.code, leftMix, leftShift, firstRoundKey.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the exception raised inside the invoked method rather than its
                        // reflective wrapper.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        // Uses the same cache key as the first half-round, so once that lookup is
                        // done this branch is skipped.
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                KeyEvent.getDeadChar(0, 0) + 1499,
                                (View.MeasureSpec.getSize(0) + 17037).toChar(),
                            ) as Class<*>
                            val nameStart = (nameSeed - 1).toByte()
                            val nameLength = (nameStart - 1).toByte()
                            method = owner.getMethod(
                                buildName(nameStart, nameLength.toShort(), nameLength),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        newLeft = (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, secondRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                decoded[state.position] = block[0]
                decoded[state.position + 1] = block[1]
                try {
                    // The advance step is a static method with two Any parameters, cached under
                    // its own key and given state for both.
                    var method = ReflectionCache.cache.get(665901706)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            34 - KeyEvent.getModifierMetaStateMask().toByte(),
                            1499 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (17037 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                        ) as Class<*>
                        val nameStart = (nameSeed - 2).toByte()
                        val nameLength = nameStart
                        method = owner.getMethod(
                            buildName(nameStart, nameLength.toShort(), nameLength),
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.cache.put(665901706, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length must not exceed the input size, or the String constructor throws.
            return String(decoded, 0, length)
        }

        // Builds a reflective member name from the name table.
        private fun buildName(start: Byte, offsetSeed: Short, lengthSeed: Byte): String {
            val table = nameBytes
            // The index starts at offsetSeed × 4 + 4 and the name is lengthSeed × 2 + 1 chars
            // long, so a length seed of 0 gives one char and never reads the table.
            var index = offsetSeed * 4 + 4
            val length = lengthSeed * 2 + 1
            // The first char is start + 103; each later char is the previous value plus the next
            // table byte.
            var value = start + 103
            val out = ByteArray(length)
            val last = length - 1
            var pos = 0
            // With no table, the first char shifts by last and the index by one, and any name
            // longer than one char throws at table!!.
            if (table == null) {
                value += last
                index++
            }
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    // With hibyte 0, each byte becomes one char in the range 0 to 255.
                    return java.lang.String(out, 0).toString()
                }
                value += table!![index]
                index++
                pos++
            }
        }
    }
}
