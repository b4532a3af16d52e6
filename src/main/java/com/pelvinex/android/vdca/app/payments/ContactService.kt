/*
 * Sends a user's contact list for one payment instrument to the backend with a PUT. Any
 * phone-based contact in the list is replaced by a new unverified phone contact built from the
 * number awaiting verification. addContacts calls buildContactList, which works on a copy of the
 * caller's list, and sends the resulting ContactList as JSON. The request header value and each
 * new contact's sourceType come from the companion's decode. decode reads ENCODED_CHARS and finds
 * its helper methods by reflection, caching each Method in ReflectionCache.methods under a fixed
 * key so each lookup runs once.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging.StringDecoder
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.status.ContactStatus
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider are not declared here, so the methods read them from the
 * RequestHeaders superclass that receives both configs.
 */
class ContactService (
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration)  : RequestHeaders(environmentConfig, httpConfig){


    /**
     * Suspends until the PUT finishes; the body type is Unit, so callers use the ApiResponse only
     * for its outcome.
     */
    suspend fun addContacts(userId: String, paymentInstrumentId: String, phoneNumberPendingVerification: String,
                            existingContacts: List<Contact>): ApiResponse<Unit> {

        val contactsRequest = buildContactList(phoneNumberPendingVerification, existingContacts)
        // The same path string goes both into the Endpoint (prefixed with baseUrl) and into
        // createHttpRequest, so the URL and the request headers agree on the resource path.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/${userId}/paymentInstruments/$paymentInstrumentId/contacts/v2"
        val th = Endpoint(environmentConfig.baseUrl+path)

        // The arguments are the endpoint, the headers built for this service and path, the JSON
        // body of the rebuilt list, and the Unit response type, in that order.
        return dataProvider.executePut(
                th,
                RequestFactory.createHttpRequest(this, decode(KeyEvent.keyCodeFromString("").toChar(),
                        Drawable.resolveOpacity(0, 0) + 3, TextUtils.indexOf("", "")).intern(), path),
                Content2(JsonHelper.toJson(contactsRequest)),
                object : TypeToken<Unit>() {}.type)

    }

    /**
     * Returns the caller's contacts with at most one phone-based entry swapped for the new number.
     * Only the first phone-based contact found is removed, so [email, phoneA, phoneB] becomes
     * [email, phoneB, newPhone].
     */
    private fun buildContactList(phoneNumber: String, existingContacts: List<Contact> ): ContactList {
        var contact: Contact? = null
        // Works on a new list, so existingContacts itself is never modified.
        val contacts = ArrayList<Contact>()
        contacts.addAll(existingContacts)
        // Both branches end by appending the new contact; the empty check only skips the search,
        // so an empty input yields just [newPhone].
        if (!contacts.isEmpty()) {
            // remove any existing Phone based contact information
            for (c in contacts) {
                if (c.isPhoneBased) {
                    contact = c
                    break
                }
            }
            // Removal happens after the loop has ended, so the list is not changed while it is
            // being iterated.
            if (contact != null) {
                contacts.remove(contact)
            }

            // add new Phone based contact info
            contacts.add(createContact(phoneNumber))
        } else {
            // just add this one if none exist
            contacts.add(createContact(phoneNumber))
        }

        // copy each contact to a new one
        val contactsToAdd = ArrayList<Contact>()
        // Every entry, including the newly created one, is passed through copyForOtv, and the
        // request carries these copies rather than the original objects.
        for (c in contacts) {
            val contactToAdd = c.copyForOtv()
            contactsToAdd.add(contactToAdd)
        }

        return ContactList(contactsToAdd)
    }

    /**
     * Each new contact is marked UNVERIFIED with sendOTVCode set, and its value is the phone
     * number after StringDecoder.normalizeToken.
     */
    private fun createContact(phoneNumber: String): Contact {
        val contact = Contact()
        contact.contactType = ContactType.PHONE_NUMBER
        contact.contactValue = StringDecoder.normalizeToken(phoneNumber)

        contact.verificationStatus = ContactStatus.UNVERIFIED
        contact.sendOTVCode = true
        val mask = View.getDefaultSize(0, 0).toChar()
        val length = 4 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // sourceType is decoded afresh on every call, so each created contact costs a full decode
        // pass.
        contact.sourceType = decode(mask, length,
                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 2).intern()
        return contact
    }

    companion object {
        @JvmField
        val NAME_BYTES: ByteArray = byteArrayOf()

        private val ENCODED_CHARS = charArrayOf()

        /**
         * Passed unchanged as the key argument to the mix helper for every character.
         */
        private const val DECODE_KEY = -1665894567255701719L

        // Decodes a slice of ENCODED_CHARS through reflectively loaded helpers.
        private fun decode(mask: Char, length: Int, offset: Int): String {
            // Works in two passes over `length` positions that start at ENCODED_CHARS[offset]. The
            // first pass turns each char into a Long through unpack and then mix. The second pass
            // narrows each Long to a Char. cursor.index changes only inside the reflected advance
            // call, so both loops end only if that call moves the index forward.
            val cursor = CipherCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // The position is captured before advance runs, so values[position] fills the slot
                // of the char that was just read.
                val position = cursor.index
                val current = ENCODED_CHARS[offset + cursor.index]
                val scrambled: Long
                try {
                    // The Method is resolved only when the cache has no entry for this key; later
                    // calls reuse the cached entry.
                    var unpack = ReflectionCache.methods[999228525]
                    if (unpack == null) {
                        val selector = TextUtils.getCapsMode("", 0, 0) + 35
                        val span = (ViewConfiguration.getPressedStateDuration() shr 16) + 1499
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(selector, span,
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 17037).toChar()) as Class<*>
                        val nameStart: Byte = -1
                        val nameLength = (nameStart + 1).toByte()
                        unpack = owner.getMethod(decodeName(nameStart.toInt(), nameLength.toInt(), nameLength.toInt()),
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methods[999228525] = unpack
                    }
                    scrambled = (unpack as Method).invoke(null, current.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException, so the
                    // cause is rethrown to surface the helper's own exception; other throwables
                    // pass through unchanged.
                    throw e.cause ?: e
                }
                val index = cursor.index.toLong()
                val key = DECODE_KEY
                val mixed: Long
                try {
                    var mix = ReflectionCache.methods[-527659451]
                    if (mix == null) {
                        val owner = ReflectionCache.loadClass(35 - View.MeasureSpec.getSize(0),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 138,
                                (Process.getGidForName("") + 1).toChar()) as Class<*>
                        val nameStart: Byte = -1
                        val nameLength = (nameStart + 1).toByte()
                        mix = owner.getMethod(decodeName(nameStart.toInt(), nameLength.toInt(), (nameLength + 1).toByte().toInt()),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-527659451] = mix
                    }
                    // mix receives the unpacked value, the position within the slice, DECODE_KEY
                    // and the mask's char code.
                    mixed = (mix as Method).invoke(null, scrambled, index, key, mask.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                try {
                    var advance = ReflectionCache.methods[-1155208053]
                    if (advance == null) {
                        val selector = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                        val span = 1817 - TextUtils.indexOf("", "")
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        advance = (ReflectionCache.loadClass(selector, span,
                                ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 53293).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            // The cursor is reset to 0 so the second pass walks the same positions from the start.
            cursor.index = 0
            while (cursor.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each mixed Long.
                decoded[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    // Uses the same cache key as the first pass, so the advance method has
                    // normally been cached already.
                    var advance = ReflectionCache.methods[-1155208053]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                                1816 - MotionEvent.axisFromString(""),
                                (53294 - TextUtils.getCapsMode("", 0, 0)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        // Builds a method name from NAME_BYTES; each byte becomes one character.
        private fun decodeName(start: Int, lengthFactor: Int, seed: Int): String {
            // Each character after the first is the previous value minus the next NAME_BYTES
            // entry. The first entry subtracted is NAME_BYTES[start + 5], because index is
            // incremented before it is read.
            var value = seed * 5 + 117
            val length = 1 - lengthFactor * 4
            val source = NAME_BYTES
            var index = start + 4
            val result = ByteArray(length)
            var position = -1
            val last = length - 1
            if (source == null) {
                value = index + -last
            }
            // The loop has no other exit than the return; position starts at -1, so the first
            // write goes to slot 0.
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // Masking with 0xff maps negative bytes to 128..255 instead of sign-extending
                    // them into high chars.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                index++
                value += -source[index]
            }
        }
    }

}
