/*
 * Supplies the Samsung Pay SDK objects and provisioning values that a push-provisioning flow asks
 * for through SamsungPayProvider. The service id, extra data, account id and device id live in one
 * map held by the companion, so every instance reads and writes the same values.
 * setProvisioningModel must run before getSamsungPay or getCardManager, because both build their
 * PartnerInfo from the stored service id and extra data. Every map key comes from decodeHelper,
 * and several returned strings come from decodeHelper or decodeIndexed, which read tables filled
 * in the companion's init blocks and call helper methods resolved through ReflectionCache on first
 * use. Two counters are stepped on most calls, and the parity of each step picks which of two
 * branches runs.
 */
package com.pelvinex.android.vdca.app.samsungpay2

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.decode.StringDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import java.util.LinkedHashMap

/**
 * Holds no instance state: every field it touches lives in the companion, so separate instances
 * share the same stored provisioning data and counters.
 */
class SamsungPayProvisioner : SamsungPayProvider {

    /**
     * Copies the model's two nullable fields into the shared map, and a null field removes its key
     * instead of storing null, so getProvisioningModel later reads that field back as null. For
     * serviceId both parity branches store under the same decodeHelper call; for extraData the
     * branches differ only in the reverse flag passed to decodeHelper.
     */
    override fun setProvisioningModel(provisioningModel: PushProvisioningModels.t) {
        val serviceId = provisioningModel.serviceId
        if (serviceId == null) {
            dataStore.remove(decodeHelper("", false, intArrayOf()).intern())
        } else {
            // Worked step: with branchCounter 0, step is 89, branchParity becomes 89, and the odd
            // step selects the else branch.
            val step = branchCounter + 89
            branchParity = step % 128
            if (step % 2 == 0) {
                dataStore[decodeHelper("", false, intArrayOf()).intern()] = serviceId
            } else {
                dataStore[decodeHelper("", false, intArrayOf()).intern()] = serviceId
            }
        }

        val extraData = provisioningModel.extraData
        // A null extraData removes its entry and returns early, after stepping the counter without
        // using the result.
        if (extraData == null) {
            dataStore.remove(decodeHelper("", false, intArrayOf()).intern())
            val step = branchCounter + 41
            branchParity = step % 128
            return
        }
        val step = branchParity + 115
        branchCounter = step % 128
        if (step % 2 == 0) {
            dataStore[decodeHelper("", false, intArrayOf()).intern()] = extraData
        } else {
            dataStore[decodeHelper("", true, intArrayOf()).intern()] = extraData
        }
    }

    /**
     * Rebuilds a model from the map, and a key that was never set or was removed yields null for
     * that field, since indexing a map returns null for an absent key.
     */
    override fun getProvisioningModel(): PushProvisioningModels.t {
        val serviceId = dataStore[decodeHelper("", false, intArrayOf()).intern()]
        val extraData = dataStore[decodeHelper("", false, intArrayOf()).intern()]
        val provisioningModel = PushProvisioningModels.t(serviceId, extraData)
        val step = branchParity + 23
        branchCounter = step % 128
        return provisioningModel
    }

    /**
     * Connects through SessionHost with one of two argument sets chosen by counter parity, then
     * ignores that call's result inside let and returns the userId of the manager returned by
     * getInstance.
     */
    override fun getWalletId(): String {
        val step = branchCounter + 115
        branchParity = step % 128
        val walletId = (if (step % 2 == 0) {
            SessionHost.connectOrDefault(VisaSdkManager.getInstance(), true, 0, null)
        } else {
            SessionHost.connectOrDefault(VisaSdkManager.getInstance(), false, 1, null)
        }).let { VisaSdkManager.getInstance().userId }
        val next = branchCounter + 75
        branchParity = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return walletId
    }

    /**
     * Picks a key string by card type: CREDIT builds it through decodeIndexed, PREPAID gets the
     * second decodeHelper result, and DEBIT or any other name, unknown ones included, gets the
     * first.
     */
    override fun getLookupKey(cardType: String): String {
        if (cardType != PushProvisioningModels.CardType.CREDIT.name) {
            if (cardType == PushProvisioningModels.CardType.DEBIT.name
                || cardType != PushProvisioningModels.CardType.PREPAID.name
            ) {
                val lookupKey = decodeHelper("", false, intArrayOf()).intern()
                val step = branchParity + 115
                branchCounter = step % 128
                return lookupKey
            }
            return decodeHelper("", false, intArrayOf()).intern()
        }
        val step = branchParity + 101
        branchCounter = step % 128
        // Color.blue(0) is 0, so seed is -61.
        val seed = -61 - Color.blue(0)
        val shift = (AndroidCharacter.getMirror('0').code + 75).toShort()
        // Any key repeat delay under 65536 ms shifts down to 0, so mask is -16.
        val mask = ((ViewConfiguration.getKeyRepeatDelay() shr 16) - 16).toByte()
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so charSeed is
        // 2239733.
        val charSeed = TextUtils.lastIndexOf("", '0', 0) + 2239734
        val threadTime = SystemClock.currentThreadTimeMillis()
        // Thread CPU time is never negative, and any non-negative value gives the sign term 1, so
        // offset becomes 1958615531.
        val offset = 1958615532 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        return decodeIndexed(seed, shift, mask, charSeed, offset).intern()
    }

    /**
     * VISA, or any network other than MASTER_CARD, returns the decodeHelper string, and only
     * MASTER_CARD reaches the two decodeIndexed argument sets below, which counter parity chooses
     * between.
     */
    override fun getDeviceName(cardNetwork: String): String {
        if (cardNetwork == PushProvisioningModels.j.VISA.name
            || cardNetwork != PushProvisioningModels.j.MASTER_CARD.name
        ) {
            val deviceName = decodeHelper("", true, intArrayOf()).intern()
            val step = branchParity + 37
            branchCounter = step % 128
            if (step % 2 != 0) {
                val ignored = 63 / 0
            }
            return deviceName
        }
        val step = branchParity + 5
        branchCounter = step % 128
        val deviceName: String
        if (step % 2 != 0) {
            // A packed position of 0 has type 0, so this set uses seed 102 and shift 72. A
            // positive elapsedRealtimeNanos makes mask 75 shr 1 = 37, and getMode(1) is 0, leaving
            // charSeed 2239743.
            val seed = 102 ushr ExpandableListView.getPackedPositionType(0L)
            val shift = (72 - ExpandableListView.getPackedPositionType(0L)).toShort()
            val nanos = SystemClock.elapsedRealtimeNanos()
            val mask = (75 shr (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)).toByte()
            val charSeed = View.MeasureSpec.getMode(1) + 2239743
            val offset = Color.blue(0) + 1958615537
            deviceName = decodeIndexed(seed, shift, mask, charSeed, offset).intern()
        } else {
            // The even set uses seed -61, shift 101 and mask 1 + 23 = 24, and shares charSeed
            // 2239743 and offset 1958615537 with the odd set.
            val seed = -61 - ExpandableListView.getPackedPositionType(0L)
            val shift = (ExpandableListView.getPackedPositionType(0L) + 101).toShort()
            val nanos = SystemClock.elapsedRealtimeNanos()
            val mask = ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 23).toByte()
            val charSeed = 2239743 - View.MeasureSpec.getMode(0)
            val offset = Color.blue(0) + 1958615537
            deviceName = decodeIndexed(seed, shift, mask, charSeed, offset).intern()
        }
        return deviceName
    }

    /**
     * Builds a SamsungPay client for the given context with partner info from createPartnerInfo,
     * which reads the shared stored model, so setProvisioningModel must already have run for the
     * service id to be present.
     */
    override fun getSamsungPay(context: Context): SamsungPay {
        val samsungPay = SamsungPay(context, createPartnerInfo())
        val step = branchCounter + 19
        branchParity = step % 128
        if (step % 2 == 0) {
            val ignored = 41 / 0
        }
        return samsungPay
    }

    /**
     * Shares createPartnerInfo with getSamsungPay, so both SDK objects get the same service id and
     * bundle as long as the stored model does not change between the two calls.
     */
    override fun getCardManager(context: Context): CardManager {
        val cardManager = CardManager(context, createPartnerInfo())
        val step = branchParity + 111
        branchCounter = step % 128
        if (step % 2 == 0) {
            return cardManager
        }
        val ignored = 69 / 0
        return cardManager
    }

    /**
     * Looks up a stored value under a decodeHelper key whose reverse flag follows counter parity,
     * and getOrDefault turns a missing entry into an empty string instead of null.
     */
    override fun getDeviceId(): String {
        val step = branchCounter + 125
        branchParity = step % 128
        val key = if (step % 2 == 0) {
            decodeHelper("", false, intArrayOf())
        } else {
            decodeHelper("", true, intArrayOf())
        }
        return dataStore.getOrDefault(key.intern(), "")
    }

    /**
     * Stores the id under a decodeHelper key whose reverse flag depends on counter parity, and the
     * map keeps one entry per key, so a later call replaces the earlier value.
     */
    override fun setAccountId(accountId: String) {
        val step = branchCounter + 83
        branchParity = step % 128
        val key = if (step % 2 != 0) {
            decodeHelper("", true, intArrayOf())
        } else {
            decodeHelper("", false, intArrayOf())
        }
        dataStore[key.intern()] = accountId
    }

    /**
     * Reads the stored model twice, once for the service id passed to PartnerInfo and once for the
     * extra data put in the bundle, and a missing field is passed on as null.
     */
    private fun createPartnerInfo(): PartnerInfo {
        val serviceId = getProvisioningModel().serviceId
        val bundle = Bundle()
        val nanos = SystemClock.elapsedRealtimeNanos()
        // On a running device elapsedRealtimeNanos is positive, so seed is -61. A positive scroll
        // friction makes shift 24, and AudioTrack.getMinVolume returning 0 leaves mask at 60.
        val seed = -60 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val shift = (25 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toShort()
        val minVolume = AudioTrack.getMinVolume()
        val mask = ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 60).toByte()
        val charSeed = Color.blue(0) + 2239746
        val offset = 1958615539 + (ViewConfiguration.getKeyRepeatDelay() shr 16)
        // The first entry records the APP2APP service type under a key built by decodeIndexed, and
        // the second carries the stored extra data under a decodeHelper key.
        bundle.putString(
            decodeIndexed(seed, shift, mask, charSeed, offset).intern(),
            SpaySdk.ServiceType.APP2APP.toString()
        )
        bundle.putString(decodeHelper("", true, intArrayOf()).intern(), getProvisioningModel().extraData)
        val partnerInfo = PartnerInfo(serviceId, bundle)
        val step = branchCounter + 115
        branchParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return partnerInfo
    }

    /**
     * Holds all the state the class uses: the encoded tables and keys read by the decode helpers,
     * the branch counters and the shared provisioning map. Property initialisers and init blocks
     * run in textual order, so the first init block fills the tables before dataStore is created
     * and before the second init block steps the counters.
     */
    companion object {
        // Mask applied to the encoded tables and keys.
        private const val XOR_KEY = -0x490619db371c50b6L

        /**
         * Byte table that decodeName walks to build reflective method names, and decodeHelper also
         * reads its size when resolving the method cached under 1119696765.
         */
        @JvmField
        var nameTable: ByteArray? = null

        /**
         * Its low bits, masked with 0x1e, 0x1f or 1, become the first argument to decodeName in
         * several lookups, and initialiseA sets it to 39.
         */
        @JvmField
        var nameSeed = 0

        /**
         * lengthKey and offsetKey are passed raw to reflective helpers in some places and XOR-ed
         * with XOR_KEY in others, and charKey is passed raw to the first-character helper in
         * decodeIndexed.
         */
        private var lengthKey = 0
        private var offsetKey = 0
        /**
         * Source characters for decodeHelper, which maps them one by one through a reflective
         * helper before copying a slice out.
         */
        private var charTable: CharArray? = null
        /**
         * Encoded sources for decodeIndexed: byteTable when it is present, shortTable otherwise.
         */
        private var byteTable: ByteArray? = null
        private var charKey = 0
        private var shortTable: ShortArray? = null

        // Counters that select between the equivalent branches of the methods.
        private var decodeCounter = 0
        private var decodeParity = 0
        /**
         * Each step adds a constant to one counter, stores the sum modulo 128 in the other and
         * branches on the sum's parity, so both counters stay in 0..127. decodeCounter and
         * decodeParity follow the same pattern inside the decode helpers.
         */
        private var branchCounter = 0
        private var branchParity = 0

        /**
         * Runs initialiseA before the counters are seeded and initialiseB after, and the counters
         * start at 0 and 1.
         */
        init {
            nameSeed = 0
            initialiseA()
            decodeCounter = 0
            decodeParity = 1
            branchCounter = 0
            branchParity = 1
            initialiseB()
        }

        /**
         * Single map shared by all instances and keyed by decoded strings. LinkedHashMap keeps
         * insertion order, and a later write to the same key replaces the earlier value.
         */
        private val dataStore: MutableMap<String, String> = LinkedHashMap()

        /**
         * Steps the counters once more at class load: with branchParity 1 the step is 54, so
         * branchCounter becomes 54, and the even step leaves the throw unreached.
         */
        init {
            val step = branchParity + 53
            branchCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes a string from the character table, optionally reversing and shifting it.
        private fun decodeHelper(source: String?, reverse: Boolean, params: IntArray): String {
            // When source is given, each of its bytes is a flag that picks which of two reflective
            // helpers decodes the character at the same position.
            var bytes: ByteArray? = null
            if (source != null) {
                val step = decodeCounter + 63
                decodeParity = step % 128
                if (step % 2 == 0) {
                    source.toByteArray(charset(""))
                    throw NullPointerException()
                }
                bytes = source.toByteArray(charset(""))
            }
            val state = CharDecodeState()
            // params holds offset, length, shift and rotation in that order, and the slice
            // table[offset until offset + length] becomes the working buffer.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            // Each table character passes through a one-argument helper cached under 423229220.
            // The mapped copy replaces the table for this call only, and charTable itself is left
            // as it was.
            if (table != null) {
                val decoded = CharArray(table.size)
                for (index in table.indices) {
                    val charValue = try {
                        val args = arrayOf<Any?>(table[index].code)
                        // On a cache miss the helper's class is resolved from three computed
                        // arguments, the method is found by a name from decodeName, and the Method
                        // is stored so that later calls skip the lookup.
                        var method = ReflectionCache.cache[423229220]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                35 - ((Process.getThreadPriority(0) + 20) shr 6),
                                575 - (ViewConfiguration.getTouchSlop() shr 8),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>
                            val first = (nameSeed and 0x1e).toByte()
                            val second = 0.toByte()
                            method = type.getMethod(
                                decodeName(first.toShort(), second.toShort(), (second - 1).toByte().toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions that the helper throws, and rethrowing the
                        // cause lets callers see the helper's own exception, falling back to the
                        // wrapper when it has no cause.
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                }
                table = decoded
            }
            var chars = CharArray(length)
            // arraycopy throws if offset + length runs past the table, so params must describe a
            // slice inside it.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val step = decodeParity + 77
                decodeCounter = step % 128
                val decoded: CharArray
                var previous: Char
                if (step % 2 == 0) {
                    decoded = CharArray(length)
                    state.index = 0
                    previous = '\u0000'
                } else {
                    decoded = CharArray(length)
                    state.index = 1
                    previous = '\u0001'
                }
                while (state.index < length) {
                    // A flag byte of 1 routes the character to the helper cached under
                    // -1905454141, and any other byte uses the one cached under -1406121603. Both
                    // take the current and the previous character codes.
                    if (bytes[state.index].toInt() == 1) {
                        val inner = decodeParity + 125
                        decodeCounter = inner % 128
                        if (inner % 2 != 0) {
                            val index = state.index
                            val current = chars[state.index]
                            val charValue = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = ReflectionCache.cache[-1905454141]
                                if (method == null) {
                                    val minVolume = AudioTrack.getMinVolume()
                                    val first = 42 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                                    val second = (ViewConfiguration.getPressedStateDuration() shr 16) + 463
                                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                    val type = ReflectionCache.resolveClass(
                                        first,
                                        second,
                                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar()
                                    ) as Class<*>
                                    val firstByte = 0.toByte()
                                    val secondByte = firstByte
                                    method = type.getMethod(
                                        decodeName(
                                            firstByte.toShort(),
                                            secondByte.toShort(),
                                            (secondByte - 1).toByte().toInt()
                                        ),
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.cache[-1905454141] = method
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[index] = charValue
                            throw NullPointerException()
                        }
                        val index = state.index
                        val current = chars[state.index]
                        val charValue = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.cache[-1905454141]
                            if (method == null) {
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.resolveClass(
                                    43 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                                    462 - TextUtils.indexOf("", '0', 0, 0),
                                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                                ) as Class<*>
                                val firstByte = 0.toByte()
                                val secondByte = firstByte
                                method = type.getMethod(
                                    decodeName(
                                        firstByte.toShort(),
                                        secondByte.toShort(),
                                        (secondByte - 1).toByte().toInt()
                                    ),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-1905454141] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = charValue
                    } else {
                        val index = state.index
                        val current = chars[state.index]
                        val charValue = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.cache[-1406121603]
                            if (method == null) {
                                val first = TextUtils.getOffsetBefore("", 0) + 35
                                val second = (ViewConfiguration.getJumpTapTimeout() shr 16) + 138
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val type = ReflectionCache.resolveClass(
                                    first,
                                    second,
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                val firstByte = (nameSeed and 1).toByte()
                                val secondByte = (firstByte - 1).toByte()
                                method = type.getMethod(
                                    decodeName(
                                        firstByte.toShort(),
                                        secondByte.toShort(),
                                        (secondByte - 1).toByte().toInt()
                                    ),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-1406121603] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = charValue
                    }
                    // previous carries the last decoded character into the next helper call, so
                    // each output character depends on the one before it.
                    previous = decoded[state.index]
                    // The loop has no increment of its own, so state.index moves only through this
                    // helper, which is cached under 1119696765 and receives the state object
                    // twice.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache[1119696765]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                34 - Process.getGidForName(""),
                                504 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (63366 - Process.getGidForName("")).toChar()
                            ) as Class<*>
                            val firstByte = nameTable!!.size.toByte()
                            val secondByte = (firstByte - 4).toByte()
                            method = type.getMethod(
                                decodeName(
                                    firstByte.toShort(),
                                    secondByte.toShort(),
                                    (secondByte - 1).toByte().toInt()
                                ),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The decoded characters replace the slice for the rotation, reverse and shift
                // steps that follow.
                chars = decoded
            }
            // Rotates left by rotation places: with length 5 and rotation 2, split is 3,
            // copy[0..1] lands at 3..4 and copy[2..4] at 0..2, so abcde becomes cdeab. rotation
            // must not exceed length, or split goes negative and the copy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
                val step = decodeCounter + 65
                decodeParity = step % 128
            }
            // Reversal runs after rotation, so the order matters: abcde rotated by 2 and then
            // reversed gives baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }
            // Lowers every character by params[2], so 'd' with shift 3 becomes 'a'. Codes below
            // the shift wrap around through toChar, since Char holds 16 bits.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index = state.index + 1
                }
            }
            return String(chars)
        }

        // Decodes a string from the byte or short table starting at the given offset.
        private fun decodeIndexed(seed: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int): String {
            // state carries position, count, previous and current characters between this method
            // and the reflective first-character helper.
            val state = StringDecodeState()
            val builder = StringBuilder()
            val seedKey = lengthKey
            // A two-int helper maps seed and lengthKey to the string length, and -1 from it means
            // the length must instead be read from the tables below.
            var length: Int = try {
                val args = arrayOf<Any?>(seed, seedKey)
                var method = ReflectionCache.cache[-1761808452]
                if (method == null) {
                    val first = 35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val second = TextUtils.getCapsMode("", 0, 0) + 1713
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionCache.resolveClass(
                        first,
                        second,
                        ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 12248).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // missing and useTable are both 1 exactly when the helper returned -1, and useTable
            // later also moves the start position one place.
            val missing = if (length == -1) 1 else 0
            val useTable = if (missing != 1) 0 else 1
            if (useTable != 0) {
                val step = decodeParity + 49
                decodeCounter = step % 128
                var table = byteTable
                // Each byte of byteTable passes through a one-argument helper cached under
                // -682599614. The mapped copy only decides which path runs, and the length itself
                // is read from byteTable as stored.
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    var index = 0
                    while (index < table.size) {
                        val byteValue = try {
                            val args = arrayOf<Any?>(table[index].toInt())
                            var method = ReflectionCache.cache[-682599614]
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    TextUtils.indexOf("", "", 0) + 35,
                                    TextUtils.indexOf("", '0', 0) + 174,
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                                ) as Class<*>
                                val secondByte = 0.toByte()
                                method = type.getMethod(
                                    decodeName(8, secondByte.toShort(), (secondByte - 1).toByte().toInt()),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = byteValue
                        index++
                    }
                    table = decoded
                }
                if (table != null) {
                    val next = decodeCounter + 77
                    decodeParity = next % 128
                    val source = byteTable
                    val sourceKey = offsetKey
                    // The same two-int helper, cached under -1761808452, maps offset and offsetKey
                    // to the index of the stored length byte.
                    val index = try {
                        val args = arrayOf<Any?>(offset, sourceKey)
                        var method = ReflectionCache.cache[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0') + 36,
                                1713 - TextUtils.indexOf("", ""),
                                (12248 - TextUtils.lastIndexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-1761808452] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Length is the stored byte unmasked with XOR_KEY plus the unmasked lengthKey,
                    // cut to a byte, so it lies in -128..127.
                    length = ((source!![index].toLong() xor XOR_KEY).toInt().toByte()
                            + (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Without byteTable the length comes from shortTable at offset plus the
                    // unmasked offsetKey, cut to a 16-bit short.
                    length = ((shortTable!![offset + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips decoding, and the method returns an empty string.
            if (length > 0) {
                // The start lies near offset + length, and the loop below moves position downward,
                // so characters are read from higher to lower table positions. The table path
                // starts one place further on through extra.
                val start = offset + length - 2 + (offsetKey.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if (useTable != 0) {
                    val step = decodeCounter + 83
                    decodeParity = step % 128
                    extra = 1
                } else {
                    extra = 0
                }
                state.position = start + extra
                val firstCharKey = charKey
                val result = try {
                    // The helper cached under -2088176149 receives state, charSeed, charKey and
                    // the builder and returns the builder, and the character it leaves in
                    // state.current is appended as the first one.
                    val args = arrayOf<Any?>(state, charSeed, firstCharKey, builder)
                    var method = ReflectionCache.cache[-2088176149]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 35,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1114,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        val firstByte = (nameSeed and 0x1f).toByte()
                        val secondByte = 0.toByte()
                        method = type.getMethod(
                            decodeName(firstByte.toShort(), secondByte.toShort(), (secondByte - 1).toByte().toInt()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                // byteTable is unmasked with XOR_KEY into a local copy, and only the presence of
                // that copy affects fromBytes.
                var table = byteTable
                if (table != null) {
                    val step = decodeParity + 71
                    decodeCounter = step % 128
                    val decoded = ByteArray(table.size)
                    var index = 0
                    while (index < table.size) {
                        val inner = decodeParity + 91
                        decodeCounter = inner % 128
                        if (inner % 2 != 0) {
                            decoded[index] = (table[index] * -5261921643942138038L).toInt().toByte()
                            index--
                            continue
                        }
                        decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                        index++
                    }
                    table = decoded
                }
                val fromBytes: Int
                // fromBytes is 1 only when byteTable exists and the step is even, and otherwise
                // every later character comes from shortTable.
                if (table != null) {
                    val step = decodeParity + 41
                    decodeCounter = step % 128
                    fromBytes = if (step % 2 == 0) 1 else 0
                } else {
                    fromBytes = 0
                }
                // count starts at 1 because the first character is already in the builder, so the
                // loop adds length - 1 more.
                state.count = 1
                while (state.count < length) {
                    val step = decodeCounter + 109
                    var next = step % 128
                    decodeParity = next
                    if (fromBytes != 0) {
                        next += 115
                        decodeCounter = next % 128
                        val current: Char
                        if (next % 2 != 0) {
                            val source = byteTable
                            val position = state.position
                            state.position = position + 0
                            val value = (source!![position] / -5261921643942138038L).toInt().toByte()
                            current = (state.previous.code shl ((value % shift).toByte().toInt() or mask.toInt())).toChar()
                        } else {
                            // Each later character is the previous one plus ((value + shift) cut
                            // to a byte, XOR mask). With previous 'a' (97), value 3, shift 2 and
                            // mask 0 this gives 97 + 5 = 102, which is 'f'. position-- walks the
                            // table downward.
                            val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                            current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        }
                        state.current = current
                    } else {
                        // The short path uses the same rule with a 16-bit cut, so value + shift
                        // wraps only past 32767.
                        val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    // Setting previous after each append chains the deltas, so one wrong character
                    // shifts every character that follows.
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        /**
         * Sets the tables and keys read by decodeHelper and decodeIndexed. shortTable is not
         * assigned here and keeps its null default.
         */
        private fun initialiseB() {
            charTable = charArrayOf()
            lengthKey = -924602506
            offsetKey = 1134709087
            charKey = 926841860
            byteTable = byteArrayOf()
        }

        /**
         * Sets the name table and the seed whose masked bits feed decodeName.
         */
        private fun initialiseA() {
            nameTable = byteArrayOf()
            nameSeed = 39
        }

        // Builds a reflective method name from the name table.
        private fun decodeName(first: Short, second: Short, third: Int): String {
            // The first output byte is 116 - first, and the array holds 1 - 4 * second bytes, so
            // second 0 gives one byte and second -1 gives five.
            var value = 116 - first
            val size = 1 - second * 4
            var cursor = third + 4
            val table = nameTable
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            // A null table folds cursor into the starting value.
            if (table == null) {
                value += cursor
                index = 0
            } else {
                index = 0
            }
            // Each further byte adds the next table entry to the running value, starting at
            // table[third + 5], so the bytes form a running sum cut to 8 bits. The result is read
            // as ISO-8859-1, one char per byte.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                cursor++
                index++
                value = table!![cursor] + value
            }
        }
    }
}
