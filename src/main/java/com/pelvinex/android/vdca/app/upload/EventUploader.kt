/*
 * Keeps analytics events in a local database and turns batches of them into one JSON upload
 * request. insertEvent and insertMetric store client and attribute rows and reuse an existing row
 * when the parameter hash matches, and insertRange stores an event with READY status. loadPending
 * reads READY events, cuts them to the size limits with chunkEvents, groups them by client and
 * attribute pair, marks them SENDING and has buildPayload write the JSON; markUploaded later sets
 * the status the caller passes. deleteExpired, deleteByIds, flush and sync remove events and rows
 * that no event refers to, and several methods rewrite the flag that isEnabled returns. Preference
 * keys and JSON keys come from the companion's decoding helpers at runtime.
 */
package com.pelvinex.android.vdca.app.upload

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.pelvinex.android.vdca.app.analytics7.AnalyticsRequestGroupByClient
import com.pelvinex.android.vdca.app.analytics7.GroupKey
import com.pelvinex.android.vdca.app.analytics7.MepAnalyticsRequestData
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.entities.AttributeRecord
import com.pelvinex.android.vdca.app.entity.Client
import com.pelvinex.android.vdca.app.entity.EventEntity
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.android.vdca.app.storage.StoreFactory
import com.pelvinex.android.vdca.app.telemetry.Config
import com.pelvinex.mobileEnablement.mepAnalytics.database.AnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventStatus
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.UUID

/**
 * Stores and retrieves event entity data to and from a local db
 *
 */
internal open class EventUploader constructor(
    context: Context,
    private val database: AnalyticsDatabase,
    private val config: Config
) : AnalyticsStore {

    /**
     * Decoding helpers and their tables, shared by every instance because they live in the
     * companion object.
     */
    companion object {
        /**
         * Starts empty; decryptIntString runs it through a reflective transform twice, once to
         * size the key array and once to fill it.
         */
        private var intTable: IntArray = intArrayOf()
        /**
         * Read by decodeBytes to rebuild method names; index 1, minus one, is the key that every
         * lookup site passes to decodeBytes.
         */
        private var keyBytes: ByteArray = byteArrayOf()
        /**
         * Combined with a constant for CharCipherState.decode and also passed unchanged to the
         * per-character reflective call.
         */
        private var keyMask: kotlin.Long = 3036289698412665989L

        // Decodes an obfuscated string constant.
        private fun decryptString(str: String?, key: Int): String {
            // Stays null when str is null and is handed to decode as it is.
            val chars = str?.toCharArray()
            val state = CharCipherState()
            // The decoded array carries four leading chars that only serve as mixing values, so
            // the loop starts at 4 and the returned string leaves them out.
            val decoded = CharCipherState.decode(keyMask xor -0x5b7ba18f802ed9b9L, chars, key)
            state.position = 4
            // Each char from index 4 on is XORed with one of the first four chars picked by
            // position mod 4, so position 6 mixes with decoded[2] and has offset 2.
            while (state.position < decoded.size) {
                state.offset = state.position - 4
                val index = state.position
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val mask = keyMask
                val charValue = try {
                    // The slots are filled from last to first, but the call still receives mixed,
                    // offset and mask in that order.
                    val args = arrayOfNulls<Any>(3)
                    args[2] = mask
                    args[1] = offset
                    args[0] = mixed
                    // The Method is looked up once and kept in ReflectionCache.methodCache under a
                    // fixed id, so later chars skip class loading and getMethod.
                    var method = ReflectionCache.methodCache[95825501]
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 36,
                            View.combineMeasuredStates(0, 0) + 1534,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        ) as Class<*>
                        // The third argument to decodeBytes differs between lookup sites, so each
                        // site asks getMethod for its own name.
                        val nameKey = (keyBytes[1] - 1).toByte()
                        method = clazz.getMethod(
                            decodeBytes(nameKey.toShort(), nameKey, (nameKey.toInt() or 0x11).toByte().toShort()),
                            java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE
                        )
                        ReflectionCache.methodCache[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws, so the cause is rethrown to
                    // surface the real error; errors with no cause are rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The new char has to be written back before the state call below, because that
                // call receives the state.
                decoded[index] = charValue
                try {
                    // The loop body never changes state.position itself, so this call, which gets
                    // the state twice, is what moves the loop forward.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[184394216]
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            35 - Color.argb(0, 0, 0, 0),
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 540,
                            (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar()
                        ) as Class<*>
                        val nameKey = (keyBytes[1] - 1).toByte()
                        method = clazz.getMethod(
                            decodeBytes(nameKey.toShort(), nameKey, (nameKey.toInt() or 0x10).toByte().toShort()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Skips the four mixing chars at the front.
            return String(decoded, 4, decoded.size - 4)
        }

        // Decodes an obfuscated string constant stored as packed int pairs.
        private fun decryptIntString(charValues: IntArray, index: Int): String {
            // Each pair of ints in charValues packs four 16-bit chars, so the output buffer is
            // twice the input length.
            val state = BlockCipherState()
            val block = CharArray(4)
            val characters = CharArray(charValues.size * 2)
            // This first transformed copy is used only for its length, which sets the size of
            // keys.
            var table = intTable
            if (table != null) {
                val size = table.size
                val transformed = IntArray(size)
                var position = 0
                while (position < size) {
                    val value = table[position]
                    val result = try {
                        val args = arrayOf<Any?>(value)
                        // Uses the same cache id as the second pass, so whichever pass runs first
                        // fills the cache for the other.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val clazz = ReflectionCache.loadClass(
                                36 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                1535 - android.os.Process.getElapsedCpuTime().compareTo(0L),
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            val nameKey = (keyBytes[1] - 1).toByte()
                            method = clazz.getMethod(
                                decodeBytes(nameKey.toShort(), nameKey, nameKey.toShort()),
                                Integer.TYPE
                            )
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[position] = result
                    position++
                }
                table = transformed
            }
            // The rounds read keys[0] to keys[15], then keys[16] and keys[17], so the table needs
            // at least 18 entries.
            val length = table.size
            val keys = IntArray(length)
            var sourceTable = intTable
            if (sourceTable != null) {
                val size = sourceTable.size
                val transformed = IntArray(size)
                for (position in 0 until size) {
                    val value = sourceTable[position]
                    val result = try {
                        val args = arrayOf<Any?>(value)
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val clazz = ReflectionCache.loadClass(
                                TextUtils.getOffsetAfter("", 0) + 36,
                                1535 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                                (TextUtils.indexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            val nameKey = (keyBytes[1] - 1).toByte()
                            method = clazz.getMethod(
                                decodeBytes(nameKey.toShort(), nameKey, nameKey.toShort()),
                                Integer.TYPE
                            )
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[position] = result
                }
                sourceTable = transformed
            }
            // keys gets the transformed values, while the table itself stays untouched for the
            // next call.
            System.arraycopy(sourceTable, 0, keys, 0, length)
            state.index = 0
            // state.index changes only through the reflective call after each block, so that call
            // sets the stride; a block at index 2 fills characters 4 to 7.
            while (state.index < charValues.size) {
                // Splits the two ints into their high and low 16-bit halves; for 0x00410042 that
                // gives 'A' and 'B'.
                block[0] = (charValues[state.index] shr 16).toChar()
                block[1] = charValues[state.index].toChar()
                block[2] = (charValues[state.index + 1] shr 16).toChar()
                block[3] = charValues[state.index + 1].toChar()
                // Putting the halves back together gives the original int bits, so left and right
                // hold the two input words.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // mixKeys runs on the keys before the rounds and again after the output, so each
                // block sees the keys as the previous call left them.
                BlockCipherState.mixKeys(keys)
                var round = 0
                // There are sixteen rounds, each using one key entry, and then a final step that
                // swaps the halves and XORs them with the last two entries.
                while (true) {
                    if (round >= 16) {
                        // This final swap undoes the swap made by the last round, and then
                        // keys[16] and keys[17] whiten the halves.
                        val swapped = state.left
                        state.left = state.right
                        state.right = swapped
                        state.right = state.right xor keys[16]
                        state.left = state.left xor keys[17]
                        // The halves are split back into four chars in the same high-then-low
                        // order used when they were unpacked.
                        block[0] = (state.left ushr 16).toChar()
                        block[1] = state.left.toChar()
                        block[2] = (state.right ushr 16).toChar()
                        block[3] = state.right.toChar()
                        BlockCipherState.mixKeys(keys)
                        characters[state.index * 2] = block[0]
                        characters[state.index * 2 + 1] = block[1]
                        characters[state.index * 2 + 2] = block[2]
                        characters[state.index * 2 + 3] = block[3]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache[-2086988084]
                            if (method == null) {
                                val clazz = ReflectionCache.loadClass(
                                    ViewConfiguration.getScrollFriction().compareTo(0.0f) + 34,
                                    KeyEvent.getDeadChar(0, 0) + 1219,
                                    ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 17292).toChar()
                                ) as Class<*>
                                val nameKey = (keyBytes[1] - 1).toByte()
                                method = clazz.getMethod(
                                    decodeBytes(nameKey.toShort(), nameKey, (nameKey.toInt() or 9).toByte().toShort()),
                                    Any::class.java, Any::class.java
                                )
                                ReflectionCache.methodCache[-2086988084] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        break
                    }
                    // In each round only the left half is keyed and sent through roundFunction;
                    // the reflective call combines the result with the state into the new right
                    // half.
                    state.left = state.left xor keys[round]
                    val mixedLeft = BlockCipherState.roundFunction(state.left)
                    val next = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixedLeft
                        args[0] = state
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val clazz = ReflectionCache.loadClass(
                                35 - View.combineMeasuredStates(0, 0),
                                View.MeasureSpec.getMode(0) + 1009,
                                (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                            ) as Class<*>
                            // This site uses the length of keyBytes as the third decodeBytes
                            // argument, where the other sites use the name key.
                            val bytes = keyBytes
                            val nameKey = (bytes[1] - 1).toByte()
                            val nameSeed = bytes.size.toByte()
                            method = clazz.getMethod(
                                decodeBytes(nameKey.toShort(), nameKey, nameSeed.toShort()),
                                Any::class.java, Integer.TYPE, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The halves move over Feistel style: the old right becomes left and the round
                    // output becomes right.
                    state.left = state.right
                    state.right = next
                    round++
                }
            }
            // index is the wanted length, so trailing padding chars left over from the last
            // four-char block are dropped.
            return String(characters, 0, index)
        }

        // Rebuilds a reflective method name from the key bytes.
        private fun decodeBytes(length: Short, k1: Byte, k0: Short): String {
            // The byte count is 1 - 3*k1, so a k1 of -3 gives 10 bytes; the first byte is k0 +
            // 102, and reading starts at keyBytes[4 - 3*length].
            val size = 1 - k1 * 3
            val seed = k0 + 102
            val source = keyBytes
            var value = 4 - length * 3
            val result = ByteArray(size)
            val last = size - 1
            var step: Int
            var written: Int
            var readIndex: Int
            if (source == null) {
                step = seed
                written = 0
                readIndex = value
            } else {
                // The first byte is the seed itself, and a one-byte name returns at once.
                result[0] = seed.toByte()
                written = 1
                if (last == 0) {
                    return String(result, Charsets.ISO_8859_1)
                }
                // After the first byte, each byte is the previous one minus the next key byte: a
                // seed of 110 with key bytes 5 and 3 gives 110, 105, 102.
                step = source[value].toInt()
                readIndex = value
                value = seed
            }
            while (true) {
                readIndex++
                val current = written
                value += -step
                result[current] = value.toByte()
                written = current + 1
                // The loop stops once the last slot is written, so it reads size - 1 key bytes in
                // all.
                if (current == last) {
                    break
                }
                step = source[readIndex].toInt()
            }
            // ISO-8859-1 maps each byte to exactly one char, so the name keeps the same length and
            // byte values.
            return String(result, Charsets.ISO_8859_1)
        }
    }

    /**
     * The preference key for the session id, decoded once in init.
     */
    private val sessionKey: String

    /**
     * A plain store whose name is decoded in init; it is where getSessionId keeps its id.
     */
    private val preferences: PreferenceStore
    /**
     * Starts true. deleteExpired, deleteByIds and clear set it to whether any events remain, and
     * insertRange sets it to false; isEnabled returns it.
     */
    private var mShouldTrackData: Boolean = true

    /**
     * Both strings are interned, so the store name and the key are shared canonical instances.
     */
    init {
        val storeFactory = StoreFactory.createPlainStore(context, decryptString("", KeyEvent.getMaxKeyCode() shr 16).intern())
        preferences = storeFactory
        val key = decryptString("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24).intern()
        sessionKey = key
    }

    /**
     * The first call stores a random UUID and later calls read it back, so the id holds until the
     * preference is removed.
     */
    override fun getSessionId(): String {
        var sessionId = preferences.getString(sessionKey)
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString()
            preferences.putString2(sessionKey, sessionId)
        }
        return sessionId
    }

    /**
     * A retentionHours of 24 gives a cutoff 86,400,000 ms before now; the count is taken first so
     * that total minus deleted is the number of rows left.
     */
    override suspend fun deleteExpired() {
        val cutoffMs = System.currentTimeMillis() - config.retentionHours * 60L * 60L * 1000L
        val total = database.getEventDao().getCount()
        val deleted = database.getEventDao().deleteByKey(cutoffMs)
        // true once no stored events remain
        this.mShouldTrackData = total - deleted <= 0
    }

    // Loads up to 20 ready events, groups them by client and attribute,
    // marks them as sending and builds the request payload.
    override suspend fun loadPending(): AnalyticsRequestGroupByClient? {
        // Takes at most 20 READY events per call, and returns null when there are none so the
        // caller can stop.
        val itemDao1 = database.getEventDao()
        val events = itemDao1.getEvents(EventStatus.READY.name, 20)
        if (events.isEmpty()) {
            return null
        }
        // chunkEvents may return fewer events than were loaded; events left out keep READY status
        // and come back on a later call.
        val chunk = chunkEvents(events)
        val grouped = HashMap<GroupKey, MepAnalyticsRequestData>()
        val sending = ArrayList<EventEntity>()
        for (triple in chunk) {
            val client = triple.first
            val event = triple.second
            val attribute = triple.third
            // Events that share both ids end up in one request entry: ids (1,7), (1,7) and (1,8)
            // make two groups.
            val key = GroupKey(client.id, attribute.id)
            // Appending relies on the lists being created as mutable lists in the else branch
            // below.
            if (grouped.containsKey(key)) {
                (grouped[key]?.eventIDList as? MutableList<Long>)?.add(event.id)
                (grouped[key]?.eventEntityList as? MutableList<EventEntity>)?.add(event)
            } else {
                grouped[key] = MepAnalyticsRequestData(mutableListOf(event.id), mutableListOf(event), client, attribute)
            }
            // The status lives in the entity's name field, so the copy changes only the status.
            sending.add(event.copy(name = EventStatus.SENDING.name))
        }
        // All status changes go to the database in one update call, before the payload is built.
        database.getEventDao().update(*sending.toTypedArray())
        // HashMap iteration order is not insertion order, so groups can appear in any order in the
        // payload.
        return buildPayload(grouped.values.toList())
    }

    // Takes events in order until one event or the running total exceeds the configured size limits.
    @VisibleForTesting
    suspend fun chunkEvents(events: List<EventEntity>): List<Triple<Client, EventEntity, AttributeRecord>> {
        // The total budget is the payload limit minus 500.
        val maxTotalSize = config.maxPayloadSize - 500
        val maxEventSize = config.maxEventSize
        val result = mutableListOf<Triple<Client, EventEntity, AttributeRecord>>()
        var totalSize = 0
        for (entity in events) {
            // The entity's endTime and startTime are used as the client and attribute ids to look
            // up.
            val client = database.getSessionDao().findById(entity.endTime)
            val attribute = database.getSummaryDao().findByKey(entity.startTime)
            // With sizes 300+200+100 = 600, a maxEventSize of 1000 and a maxPayloadSize of 2000
            // (budget 1500), the third such event brings the total to 1800, so two events are
            // returned.
            val size = entity.type + client.secondaryValue + attribute.size
            totalSize += size
            // The total is updated before the check, so the first event over a limit is left out
            // and no later event is looked at; if the first event is too big, the result is empty.
            if (size > maxEventSize || totalSize > maxTotalSize) {
                return result
            }
            result.add(Triple<Client, EventEntity, AttributeRecord>(client, entity, attribute))
        }
        return result
    }

    /**
     * Makes one DAO update per id with the same status name; an empty list makes no calls.
     */
    override suspend fun markUploaded(events: List<Long>, mUploadSuccess: EventStatus) {
        for (eventId in events) {
            val itemDao = database.getEventDao()
            val newStatus = mUploadSuccess.name
            itemDao.updateName(eventId, newStatus)
        }
    }

    /**
     * The returned group already holds jsonObject, so the array put into it at the end shows up in
     * what the caller gets.
     */
    private fun buildPayload(
        data: List<MepAnalyticsRequestData>
    ): AnalyticsRequestGroupByClient {
        val jsonObject = JSONObject()
        val group = AnalyticsRequestGroupByClient(ArrayList(), jsonObject)
        val jsonArray = JSONArray()
        for (requestData in data) {
            val jsonEvent = JSONObject()
            // Event ids from all groups are added, in group order, to one flat list on the result.
            for (eventId in requestData.eventIDList) {
                (group.eventIdList as MutableList<Long>).add(eventId)
            }
            val eventArray = JSONArray()
            for (eventEntity in requestData.eventEntityList) {
                // Each stored data string is parsed as a JSON object; data that isn't valid JSON
                // throws JSONException.
                val jsonEventEntity = JSONObject(eventEntity.data)
                // When the entity has this key, its string value goes through six literal
                // replacements in turn, each working on the result of the one before, and is then
                // parsed as a JSON array.
                if (jsonEventEntity.has(decryptIntString(intArrayOf(), (android.os.Process.myPid() shr 22) + 5).intern())) {
                    val raw = jsonEventEntity.getString(
                        decryptIntString(intArrayOf(), ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 4).intern()
                    )
                    val step1 = raw.replace(
                        decryptString("", -1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).intern(),
                        decryptString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern()
                    )
                    val step2 = step1.replace(
                        decryptIntString(intArrayOf(-979091560, 761042772), -KeyEvent.getModifierMetaStateMask().toByte()).intern(),
                        decryptString("", TextUtils.indexOf("", "", 0, 0)).intern()
                    )
                    val step3 = step2.replace(
                        decryptString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern(),
                        decryptIntString(intArrayOf(1876111504, 189705433), TextUtils.getOffsetAfter("", 0) + 4).intern()
                    )
                    val step4 = step3.replace(
                        decryptIntString(intArrayOf(-1498501265, 1098241835), 1 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern(),
                        decryptString("", ImageFormat.getBitsPerPixel(0) + 1).intern()
                    )
                    val step5 = step4.replace(
                        decryptIntString(intArrayOf(552746641, 295435649), 2 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern(),
                        decryptIntString(intArrayOf(-1498501265, 1098241835), View.combineMeasuredStates(0, 0) + 1).intern()
                    )
                    val step6 = step5.replace(
                        decryptString("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24).intern(),
                        decryptString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern()
                    )
                    // Throws if the rewritten text is not a valid JSON array.
                    val parsed = JSONArray(step6)
                    // The string value is removed and the parsed array is put in, so the entity
                    // carries structured JSON instead of text.
                    jsonEventEntity.remove(decryptIntString(intArrayOf(), 5 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())
                    jsonEventEntity.put(decryptIntString(intArrayOf(), Color.blue(0) + 5).intern(), parsed)
                }
                eventArray.put(jsonEventEntity)
            }
            // client.name holds the client's stored JSON, and it is added as a nested object.
            jsonEvent.put(
                decryptString("", 1 - SystemClock.elapsedRealtime().compareTo(0L)).intern(),
                JSONObject(requestData.client.name)
            )
            jsonEvent.put(decryptIntString(intArrayOf(), (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 6).intern(), eventArray)
            // User properties are added only when they are present, not empty and not equal to one
            // decoded value.
            if (requestData.userProperty != null) {
                if (!requestData.userProperty.data.isNullOrEmpty()) {
                    if (requestData.userProperty.data != decryptString("", TextUtils.lastIndexOf("", '0') + 1).intern()) {
                        jsonEvent.put(
                            decryptString("", View.MeasureSpec.getMode(0)).intern(),
                            JSONObject(requestData.userProperty.data)
                        )
                    }
                }
            }
            jsonArray.put(jsonEvent)
        }
        // The collected request entries go into the top-level object under a single key.
        jsonObject.put(decryptIntString(intArrayOf(-1029828257, -2846218), PointF.length(0.0f, 0.0f).compareTo(0.0f) + 4).intern(), jsonArray)
        return group
    }

    /**
     * Sums the counts the DAO returns for each id, so ids that are not found add whatever
     * deleteById returns for them.
     */
    override suspend fun deleteByIds(ids: List<Long>) {
        val total = database.getEventDao().getCount()
        var deleted = 0
        for (eventId in ids) {
            deleted += database.getEventDao().deleteById(eventId)
        }
        // true once no stored events remain
        this.mShouldTrackData = total - deleted <= 0
    }

    /**
     * The id is 0, the status is READY, the time is now, and the stored size is the JSON's UTF-8
     * byte count; idleCount and pageGap are passed through as the last two fields.
     */
    override suspend fun insertRange(grouped: Map<String, Any>, idleCount: Long, pageGap: Long) {
        val json = JsonHelper.toJson(grouped)
        // Counts bytes, not chars: "é" counts as 2.
        val sizeBytes = json.toByteArray(Charsets.UTF_8).size
        val itemDao = database.getEventDao()
        val eventId = 0L
        val statusReady = EventStatus.READY.name
        val recordedMs = System.currentTimeMillis()
        val entity = EventEntity(eventId, statusReady, json, recordedMs, sizeBytes, idleCount, pageGap)
        itemDao.insert(entity)
        // Set right after the insert, whatever it held before.
        mShouldTrackData = false
    }

    /**
     * Returns the id of an existing client whose hash matches, or the id that insertAll reports
     * for the new row.
     */
    override suspend fun insertEvent(event: Map<String, Any>): Long {
        val json = JsonHelper.toJson(event)
        val jsonBytes = json.toByteArray(Charsets.UTF_8)
        val size = jsonBytes.size
        // Rows are matched by this hash alone; the stored JSON is never compared.
        val statusBackoffIndex = hashParams(event)
        val existingClient = database.getSessionDao().findByIndex(statusBackoffIndex)
        if (existingClient != null) {
            return existingClient.id
        }
        // insertAll gets a single row, so the first id it returns belongs to that row.
        return database.getSessionDao().insertAll(arrayOf(Client(0L, json, statusBackoffIndex, size)))[0]
    }

    /**
     * Works like insertEvent but on attribute rows: a row with the same hash is reused and only a
     * new one is inserted.
     */
    override suspend fun insertMetric(event: Map<String, Any>): Long {
        val json = JsonHelper.toJson(event)
        val jsonBytes = json.toByteArray(Charsets.UTF_8)
        val size = jsonBytes.size
        val statusBackoffIndex = hashParams(event)
        val existingAttr = database.getSummaryDao().findAt(statusBackoffIndex)
        if (existingAttr != null) {
            return existingAttr.id
        }
        return database.getSummaryDao().insertAll(arrayOf(AttributeRecord(0L, json, statusBackoffIndex, size)))[0]
    }

    /**
     * Each entry is added into a sum, so key order has no effect: {"a": 1} gives (97 + 1 + 1) * 31
     * = 3069, an empty map gives 0, and overflow wraps.
     */
    private fun hashParams(params: Map<String, Any>): Int {
        var hash = 0
        for ((key, value) in params) {
            hash += (key.hashCode() + key.length + value.hashCode()) * 31
        }
        return hash
    }

    // Removes clients that no stored event refers to.
    override suspend fun flush() {
        for (client in database.getSessionDao().findAll()) {
            // Makes one query per client, so the cost grows with the number of clients; it finds
            // orphans only after their events have been deleted.
            val events = database.getEventDao().getEventsById(client.id)
            if (events.isNullOrEmpty()) {
                database.getSessionDao().deleteById(client.id)
            }
        }
    }

    // Removes attribute records that no stored event refers to.
    override suspend fun sync() {
        for (attribute in database.getSummaryDao().findEvery()) {
            // An attribute is removed only when this query returns an empty list.
            val events = database.getEventDao().getEventsByKey(attribute.id)
            if (events.isEmpty()) {
                database.getSummaryDao().deleteByKey(attribute.id)
            }
        }
    }

    /**
     * Deletes nothing; it only recounts events and sets the flag to true when the count is zero.
     */
    override suspend fun clear() {
        val count = database.getEventDao().getCount()
        this.mShouldTrackData = count == 0
    }

    /**
     * Returns the flag that the delete, insert and clear methods last set.
     */
    override fun isEnabled(): Boolean {
        return mShouldTrackData
    }
}
