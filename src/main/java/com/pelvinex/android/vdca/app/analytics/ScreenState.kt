/*
 * Collects campaign and install-referrer values for one screen and merges them into the map built
 * by the parent DeviceInfoCollector. A Builder gathers the optional values, and build() passes the
 * builder to the private constructor, which copies them into read-only fields. collectDeviceInfo
 * computes each map key at call time through decodeString. decodeString shifts each char, runs it
 * through a reflectively resolved method, then may rotate and reverse the array. Reflected methods
 * are cached in ReflectionCache under fixed integer ids, and the companion counters are shared by
 * every instance.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import java.lang.reflect.Method

/** Stores the analytics data that exist within a screen's state. */
class ScreenState private constructor(builder: Builder) : DeviceInfoCollector(builder.screenName, builder.flowName) {

    /**
     * Copied once from the builder; each may be null, and is then handed to MapUtil.putIfNotNull
     * as null.
     */
    private val _referrerAppInstall: String?
    private val _campaignSource: String?
    private val _campaignContent: String?
    private val _campaignMedium: String?
    private val _campaignCampaign: String?

    init {
        // Values are read from the builder at build time, so later changes to the same builder do
        // not reach this instance.
        authCredential = builder.eventLabel
        _referrerAppInstall = builder.referrerAppInstall
        _campaignSource = builder.campaignSource
        _campaignContent = builder.campaignContent
        _campaignMedium = builder.campaignMedium
        _campaignCampaign = builder.campaignCampaign
    }

    /**
     * Each of the five fields is passed to MapUtil.putIfNotNull with a key computed by
     * decodeString; intern() makes repeated calls share one String instance per key.
     */
    override fun collectDeviceInfo(): Map<String, Any?> {
        val composite = mutableMapOf<String, Any>()
        MapUtil.putIfNotNull(
            composite,
            decodeString(275 + KeyEvent.keyCodeFromString(""), 20 + (ViewConfiguration.getTouchSlop() shr 8), 13 - TextUtils.getOffsetAfter("", 0), true, "").intern(),
            _referrerAppInstall
        )
        MapUtil.putIfNotNull(
            composite,
            decodeString(275 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()), 16 + java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), 14 + TextUtils.indexOf("", '0'), true, "").intern(),
            _campaignSource
        )
        MapUtil.putIfNotNull(
            composite,
            decodeString(273 - ImageFormat.getBitsPerPixel(0), 15 - TextUtils.indexOf("", '0', 0), 8 - ImageFormat.getBitsPerPixel(0), false, "").intern(),
            _campaignContent
        )
        MapUtil.putIfNotNull(
            composite,
            decodeString(272 - KeyEvent.getModifierMetaStateMask().toByte(), 15 - Gravity.getAbsoluteGravity(0, 0), 2 + ExpandableListView.getPackedPositionGroup(0L), false, "").intern(),
            _campaignMedium
        )
        MapUtil.putIfNotNull(
            composite,
            decodeString(272 - View.combineMeasuredStates(0, 0), 17 - Gravity.getAbsoluteGravity(0, 0), 4 + ExpandableListView.getPackedPositionChild(0L), true, "").intern(),
            _campaignCampaign
        )
        // Entries of this screen take precedence over the inherited ones
        val result = super.collectDeviceInfo() + composite
        val step = collectCounter + 45
        collectParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /** Builds a [ScreenState]. */
    data class Builder(
        val screenName: ScreenName? = null,
        val flowName: FlowName? = null,
        val eventLabel: EventLabel? = null,
        var referrerAppInstall: String? = null,
        var campaignSource: String? = null,
        var campaignContent: String? = null,
        var campaignMedium: String? = null,
        var campaignCampaign: String? = null
    ) {

        /**
         * Each with* setter mutates this builder and returns it so calls can be chained;
         * screenName, flowName and eventLabel are vals and can only be set in the constructor
         * call.
         */
        fun withCampaignCampaign(campaignCampaign: String): Builder {
            this.campaignCampaign = campaignCampaign
            return this
        }

        fun withCampaignMedium(campaignMedium: String): Builder {
            this.campaignMedium = campaignMedium
            return this
        }

        fun withCampaignContent(campaignContent: String): Builder {
            this.campaignContent = campaignContent
            return this
        }

        fun withCampaignSource(campaignSource: String): Builder {
            this.campaignSource = campaignSource
            return this
        }

        fun withReferrerAppInstall(referrerAppInstall: String): Builder {
            this.referrerAppInstall = referrerAppInstall
            return this
        }

        /**
         * Each call creates a new ScreenState from the builder's current values, so one builder
         * can produce several instances.
         */
        fun build(): ScreenState {
            return ScreenState(this)
        }
    }

    /**
     * State here is shared by every ScreenState; the init block runs once, when the companion is
     * first used.
     */
    companion object {
        @JvmField
        var strings: ByteArray? = null

        @JvmField
        val valueIndexStart: Int

        private var decodeCounter = 0
        private var decodeParity = 1
        private var collectCounter = 0
        private var collectParity = 1
        /**
         * Passed as the second argument to every transformChar call.
         */
        private val charKey = 324602471

        init {
            // Fills strings before valueIndexStart is assigned; decodeMethodName reads strings
            // later, through advance.
            initTables()
            valueIndexStart = 124
        }

        private fun initTables() {
            strings = byteArrayOf()
        }

        /** Rebuilds an obfuscated key: shifts each char, transforms it, then rotates and optionally reverses the result. */
        private fun decodeString(charOffset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?): String {
            // When source is null, chars stays null and the loop dereferences it with !!, so
            // callers must pass a source holding at least length chars.
            val chars: CharArray?
            if (source != null) {
                chars = source.toCharArray()
                val step = decodeCounter + 123
                decodeParity = step % 128
            } else {
                chars = null
            }
            // Each output char is the source char plus charOffset, replaced by transformChar; the
            // loop relies on advance to change tick.index.
            var deobfuscated = CharArray(length)
            val tick = DecodeState3()
            tick.index = 0
            while (tick.index < length) {
                tick.value = chars!![tick.index]
                deobfuscated[tick.index] = (charOffset + tick.value.code).toChar()
                val position = tick.index
                // Reflected calls wrap failures in InvocationTargetException; its cause is
                // rethrown when present, so callers see the underlying exception.
                deobfuscated[position] = try {
                    transformChar(deobfuscated[position], charKey)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throw throwable
                }
                try {
                    advance(tick)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throw throwable
                }
            }
            // Rotates left by rotation, which must not exceed length: for "abcde" and rotation 2,
            // temp[0..2) lands at positions 3 and 4, temp[2..5) at 0, giving "cdeab".
            if (rotation > 0) {
                tick.shift = rotation
                val temp = CharArray(length)
                System.arraycopy(deobfuscated, 0, temp, 0, length)
                System.arraycopy(temp, 0, deobfuscated, length - tick.shift, tick.shift)
                System.arraycopy(temp, tick.shift, deobfuscated, 0, length - tick.shift)
                val step = decodeParity + 81
                decodeCounter = step % 128
            }
            // Builds a mirrored copy, so "cdeab" becomes "baedc"; advance again drives the index.
            if (reverse) {
                val step = decodeParity + 35
                decodeCounter = step % 128
                val temp2 = CharArray(length)
                tick.index = 0
                while (tick.index < length) {
                    temp2[tick.index] = deobfuscated[length - tick.index - 1]
                    try {
                        advance(tick)
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throw throwable
                    }
                }
                deobfuscated = temp2
            }
            return String(deobfuscated)
        }

        /** Applies the reflectively resolved per-char transformation, caching the looked-up method. */
        private fun transformChar(ch: Char, key: Int): Char {
            // The Method is resolved once and stored under this id; later calls skip class loading
            // and getMethod.
            var method = ReflectionCache.cache.get(1538736514)
            if (method == null) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                method = (ReflectionCache.loadClass(
                    35 - KeyEvent.normalizeMetaState(0),
                    1747 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (java.lang.Long.signum(globalActionKeyTimeout) + 40781).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(1538736514, method)
            }
            // Invoked statically with a null receiver, passing the char code and key; the result
            // must be a boxed Char or the cast throws.
            return (method as Method).invoke(null, ch.code, key) as Char
        }

        /** Moves the decode state to its next position through a reflectively resolved method. */
        private fun advance(state: DecodeState3) {
            // Same caching scheme as transformChar under a separate id; the method name comes from
            // decodeMethodName rather than a literal.
            var method = ReflectionCache.cache.get(1430869367)
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    TextUtils.lastIndexOf("", '0') + 43,
                    TextUtils.indexOf("", "") + 293,
                    View.resolveSizeAndState(0, 0, 0).toChar()
                ) as Class<*>
                // One-element array used as an out-parameter, since decodeMethodName returns
                // nothing.
                val name = arrayOfNulls<Any>(1)
                decodeMethodName(0, 0.toByte(), 0, name)
                // The lookup uses two Object parameters, so the same DecodeState is passed as both
                // arguments below.
                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.cache.put(1430869367, method)
            }
            (method as Method).invoke(null, state, state)
        }

        /**
         * Produces count * 3 + 1 bytes: the first is value, and each later byte adds the next
         * strings entry to the running value; with count 0, as called here, the loop returns after
         * writing the first byte.
         */
        private fun decodeMethodName(count: Int, offset: Byte, seed: Int, out: Array<Any?>) {
            val source = strings
            var position = 4 - offset * 4
            var value = 121 - seed * 2
            val size = count * 3 + 1
            val decoded = ByteArray(size)
            val last = size - 1
            var index = 0
            // With no table, value is bumped by position and position advances once before the
            // loop starts.
            if (source == null) {
                value += position
                position++
            }
            while (true) {
                decoded[index] = value.toByte()
                if (index == last) {
                    // The java.lang.String(bytes, hibyte) constructor turns each byte into a char
                    // whose high byte is 0.
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                index++
                value += source!![position]
                position++
            }
        }
    }
}
