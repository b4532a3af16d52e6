/*
 * Sends a user's contacts for one payment instrument to the backend as a request built with the
 * configuration inherited from RequestHeaders. submitContacts flags one matching phone contact,
 * copies every contact with copyForOtv, serializes the copies as a ContactList and builds the
 * target path from environmentConfig. The HTTP method name passed to RequestFactory comes from
 * decode, which builds a string from encodedChars by calling three methods looked up by reflection
 * and kept in ReflectionCache. decodeMethodName supplies the names of two of those methods. The
 * companion's counters are shared by all instances, and decode updates decodeSeed on every call.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.contacts.ContactList
import java.lang.reflect.Method

/**
 * Both configurations go to RequestHeaders, which provides the environmentConfig and dataProvider
 * read in submitContacts.
 */
class ContactsRepository(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    private val logTag = ""

    /**
     * Returns whatever dataProvider.executePut returns for the PUT; no response body is expected,
     * so the result type is ApiResponse<Unit>.
     */
    suspend fun submitContacts(userId: String, paymentInstrumentId: String, contactIdentifier: String, contacts: List<Contact>): ApiResponse<Unit> {
        val mutableContacts = mutableListOf<Contact>()
        // The list is a new container holding the caller's Contact objects, so setting sendOTVCode
        // below changes the caller's contacts too.
        mutableContacts.addAll(contacts)

        val contactIterator = mutableContacts.iterator()
        while (contactIterator.hasNext()) {
            // contactSeed starts at 1 and nothing here assigns it, so branch is 86, contactBranch
            // becomes 86 and the odd check below is not taken.
            val branch = contactSeed + 85
            contactBranch = branch % 128
            // Integrity branch: only taken when the branch value is odd.
            if (branch % 2 != 0) {
                contactIterator.next().isPhoneBased
                throw NullPointerException()
            }
            val contact = contactIterator.next()
            // Only the first phone-based contact with the given identifier is flagged, because of
            // the break; a non-phone contact with the same identifier is skipped, and if none
            // match, no contact is flagged.
            if (contact.isPhoneBased && contact.identifier == contactIdentifier) {
                contact.sendOTVCode = true
                break
            }
        }

        val otvContacts = mutableListOf<Contact>()
        for (contact in mutableContacts) {
            // The flag set above is on the source contact before copyForOtv runs, so the copy is
            // built from the flagged contact.
            otvContacts.add(contact.copyForOtv())
            contactBranch = (contactSeed + 109) % 128
        }
        val contactsRequest = ContactList(otvContacts)
        // This serialization is used only for the log line; the request content is serialized
        // again at the Content2 step.
        val requestBody = JsonHelper.toJson(contactsRequest)
        DebugLog.printWarning(logTag, "requestPrepaidOtvcService $requestBody")
        // For userId "u1" and paymentInstrumentId "p1" the path ends in
        // "/users/u1/paymentInstruments/p1/contacts/v2", with apiProductPath and externalAppId
        // filling the leading segments.
        val path = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId +
                "/paymentInstruments/" + paymentInstrumentId + "/contacts/v2"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val provider = dataProvider

        // Decode the request method name.
        val key = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
        val minVolume = AudioTrack.getMinVolume()
        // The length is 3 minus the sign of minVolume: 3 when it is 0.0, 2 when positive, 4 when
        // negative.
        val length = 3 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        // For packed position 0 the child lookup result is subtracted from -1, so the offset is -1
        // minus that result.
        val offset = -1 - ExpandableListView.getPackedPositionChild(0L)
        val decoded = arrayOfNulls<Any>(1)
        decode(key, length, offset, decoded)

        // The decoded string is interned and used as the request method name, together with the
        // path, to build the request.
        val httpRequest = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), path)
        val content = Content2(JsonHelper.toJson(contactsRequest))
        // The Unit type token tells the provider what to deserialize the response into.
        val type = UnitTypeToken().type
        return provider.executePut(endpoint, httpRequest, content, type)
    }

    companion object {
        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameSeed: Int = 0

        /**
         * Companion initializers run in source order, so this runs after the two fields above get
         * their initial values and overwrites them; above those declarations, their initializers
         * would reset methodNameBytes to null afterwards.
         */
        init {
            initMethodNames()
        }

        private var decodeBranch = 0
        private var decodeSeed = 1
        private var contactBranch = 0
        private var contactSeed = 1
        private var encodedChars = charArrayOf()
        private var decodeKey = -4548681421929393211L

        private fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 77
        }

        // Decodes length chars of encodedChars starting at offset into out[0].
        private fun decode(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // cursor.index is the loop position for both passes and is changed only through the
            // reflected call that receives the cursor.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // decodeSeed starts at 1 and every update keeps it odd, so branch is always even;
                // for the first call, 1 + 59 = 60 takes this path.
                val branch = decodeSeed + 59
                decodeBranch = branch % 128
                if (branch % 2 == 0) {
                    val position = cursor.index
                    // Reads encodedChars at offset plus position, so offset + length must not
                    // exceed the array's size.
                    val encoded = encodedChars[offset + cursor.index]
                    val charValue = try {
                        // Each reflected method is looked up once under a fixed integer key and
                        // reused from ReflectionCache afterwards.
                        var method = ReflectionCache.methods.get(999228525)
                        if (method == null) {
                            val target = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                    TextUtils.getTrimmedLength("") + 1499,
                                    (17037 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameHolder)
                            method = target.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(999228525, method)
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    } catch (e: Throwable) {
                        // Reflection wraps an exception thrown by the target; rethrowing the cause
                        // lets the caller see that exception instead of the wrapper.
                        throw e.cause ?: e
                    }
                    val index = cursor.index.toLong()
                    val mixedValue = try {
                        var method = ReflectionCache.methods.get(-527659451)
                        if (method == null) {
                            val target = ReflectionCache.loadClass(35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    Color.argb(0, 0, 0, 0) + 138,
                                    View.MeasureSpec.getMode(0).toChar()) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 1, nameHolder)
                            method = target.getMethod(nameHolder[0] as String, Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-527659451, method)
                        }
                        (method as Method).invoke(null, charValue, index, decodeKey, key.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[position] = mixedValue
                    try {
                        var method = ReflectionCache.methods.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                                    1816 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (53294 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                // Runs the same three steps as the even path, with different arguments to
                // loadClass.
                val position = cursor.index
                val encoded = encodedChars[offset + cursor.index]
                val charValue = try {
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val first = Color.red(0) + 35
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val target = ReflectionCache.loadClass(first,
                                1498 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                (17037 - ExpandableListView.getPackedPositionGroup(0L)).toChar()) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameHolder)
                        method = target.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index = cursor.index.toLong()
                val mixedValue = try {
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(35 - (android.os.Process.myTid() shr 22),
                                ExpandableListView.getPackedPositionType(0L) + 138,
                                TextUtils.indexOf("", "").toChar()) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 1, nameHolder)
                        method = target.getMethod(nameHolder[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, charValue, index, decodeKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixedValue
                try {
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                                AndroidCharacter.getMirror('0').code + 1769,
                                (TextUtils.lastIndexOf("", '0') + 53295).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            cursor.index = 0
            // Keeps decodeSeed odd: for the first call, (60 + 31) % 128 = 91.
            decodeSeed = (decodeBranch + 31) % 128
            while (cursor.index < length) {
                // Only the low 16 bits of each mixed value survive the conversion to a char.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(first,
                                1818 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                (53294 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(chars)
            // decodeSeed is odd, so end is even and the exception below is not thrown; for 91, end
            // is 172.
            val end = decodeSeed + 81
            decodeBranch = end % 128
            if (end % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = result
        }

        // Rebuilds a reflected method name from methodNameBytes into out[0].
        private fun decodeMethodName(sizeFactor: Short, offsetFactor: Short, seed: Byte, out: Array<Any?>) {
            // With offsetFactor 0 the read starts at index 4 of methodNameBytes.
            val start = offsetFactor * 4 + 4
            val bytes = methodNameBytes
            // Both callers pass sizeFactor 0, so the result is one byte long.
            val size = 1 - sizeFactor * 2
            // The first byte comes from seed, so seeds 0 and 1 give the two different names used
            // by decode.
            var current = seed * 5 + 117
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            var position: Int
            // The null case shifts the start position by one and derives the first byte from start
            // and last instead of seed.
            if (bytes == null) {
                position = start + 1
                index = -1
                current = -last + start
            } else {
                position = start
            }
            while (true) {
                index++
                result[index] = current.toByte()
                // With size 1 this returns after writing the seed byte, before methodNameBytes is
                // indexed.
                if (index == last) {
                    // Each byte becomes the char with the same unsigned value.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val next = bytes!![position]
                position++
                current = -next + current
            }
        }
    }
}
