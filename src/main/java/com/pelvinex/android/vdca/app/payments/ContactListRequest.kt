/*
 * Sends a PUT that replaces the contact list stored for one payment instrument of a user. The body
 * comes from buildContactList, which copies the caller's contacts and drops the first email
 * contact it finds. It then appends a fresh verified email contact for the username and converts
 * every entry through copyForOtv before wrapping the result in ContactList. The HTTP method name
 * and the new contact's sourceType are produced by the companion's decodeString, which writes its
 * text into slot 0 of a one-element array. The companion counters and ReflectionCache lookups are
 * shared by every instance of the class.
 */
package com.pelvinex.android.vdca.app.payments

import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2 as Content
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.status.ContactStatus
import java.lang.reflect.Method

class ContactListRequest(config : EnvironmentConfiguration, httpConfig : HttpConfiguration) : RequestHeaders(config, httpConfig) {

    /**
     * Token whose type tells the data provider to parse the response body as Unit.
     */
    class ContactListRequestType : TypeToken<Unit>()

    /**
     * Builds the body first, then the path, endpoint and method name, and returns the provider's
     * response unchanged.
     */
    suspend fun updateContacts(userId: String, paymentInstrumentId: String, username: String,
                                        contactList:List<Contact>) : ApiResponse<Unit> {

        val contacts = buildContactList(username, contactList)
        /**
         * With apiProductPath "p", externalAppId "a", userId "u" and paymentInstrumentId "i", this
         * yields "/p/apps/a/users/u/paymentInstruments/i/contacts/v2"; the ids are concatenated as
         * given, without escaping.
         */
        val path = "/" + environmentConfig.apiProductPath + "/" + "apps" +
                "/" + environmentConfig.externalAppId + "/" + "users" +
                "/" + userId + "/" + "paymentInstruments" + "/" + paymentInstrumentId +
                "/" + "contacts" + "/" + "v2"
        /**
         * The full URL is baseUrl plus path, while the bare path is also handed to
         * createHttpRequest below.
         */
        val endpoint = Endpoint(environmentConfig.baseUrl + path)

        /**
         * decodeString returns nothing and stores its String in slot 0, so the cast on the next
         * statement depends on that slot being filled.
         */
        val methodHolder = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), methodHolder)

        /**
         * The contact list is serialised with JsonHelper and sent as the PUT content.
         */
        val response = dataProvider.executePut<Unit>(endpoint,
            createHttpRequest((methodHolder[0] as String).intern(), path),
            Content(JsonHelper.toJson(contacts)),
            ContactListRequestType().getType())

        /**
         * Keeps opIndexB in 0..127; for example opIndexA 100 gives 167 % 128 = 39.
         */
        val stepNext = opIndexA + 67
        opIndexB = stepNext % 128
        val stepParity = stepNext % 2
        return response

    }

    /**
     * Works on a copy, so the caller's list is never mutated, and the appended username email
     * always ends up as the last entry.
     */
    private fun buildContactList(username: String, contactList: List<Contact>): ContactList {
        val list : MutableList<Contact> = ArrayList()
        list.addAll(contactList)
        // Both branches append the username email, so an empty input yields a one-entry list
        // holding only that contact.
        if (!list.isEmpty()) {
            val iterator = list.iterator()
            val stepNext = opIndexB + 1
            opIndexA = stepNext % 128
            val stepParity = stepNext % 2
            var currentValue: Contact? = null
            // Stops at the first contact whose isEmail is true, so at most one email contact is
            // dropped; for example [phone, email1, email2] becomes [phone, email2, new].
            while (iterator.hasNext()) {
                val temp = iterator.next()
                if (temp.isEmail) {
                    currentValue = temp
                    break
                }
            }
            if(currentValue != null){
                // remove takes out the first element equal to currentValue, as judged by Contact's
                // equals.
                list.remove(currentValue)
                val stepNext2 = opIndexB + 27
                opIndexA = stepNext2 % 128
                val stepParity2 = stepNext2 % 2
            }
            list.add(newEmailContact(username))
        } else {
            list.add(newEmailContact(username))
        }
        // Each entry is replaced by its copyForOtv result, and the order of the list is kept.
        val contactListForOTV: MutableList<Contact> = ArrayList()
        for(contact in list){
            contactListForOTV.add(contact.copyForOtv())
        }
        return ContactList(contactListForOTV)
    }

    /**
     * Creates an EMAIL contact for the username that is already marked VERIFIED, with sending of
     * the OTV code turned off.
     */
    private fun newEmailContact(username: String): Contact {
        val contact: Contact = Contact()

        contact.contactType = ContactType.EMAIL

        contact.contactValue = username

        contact.verificationStatus = ContactStatus.VERIFIED

        contact.setSendOTVCode(java.lang.Boolean.valueOf(false))

        // sourceType is taken from decodeString's output slot and interned.
        val stringHolder = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), stringHolder)
        contact.sourceType = (stringHolder[0] as String).intern()
        val stepNext = opIndexB + 43
        opIndexA = stepNext % 128
        val stepParity = stepNext % 2
        return contact
    }

    /**
     * Counters and tables live here and are therefore shared by all ContactListRequest instances.
     */
    companion object {
        private var stepA: Int = 0
        private var stepB: Int = 1
        private var opIndexA: Int = 0
        private var opIndexB: Int = 1
        private var decodeTable: CharArray? = CharArray(0)
        var encodedBytes: ByteArray? = null
        var encodedOffset: Int = 0
        /**
         * initEncoding runs first, and the counters and decodeTable are then reset to the same
         * values their declarations give.
         */
        init {
            initEncoding()
            stepA = 0
            stepB = 1
            opIndexA = 0
            opIndexB = 1
            decodeTable = CharArray(0)
        }
        private fun initEncoding() {
            encodedBytes = byteArrayOf()
            encodedOffset = 251
        }

        // Decodes an obfuscated string and stores the result in output[0].
        // point holds the table offset, length, bias and rotation.
        private fun decodeString(text: String?, reverse: Boolean, point: IntArray, output: Array<Any?>) {
            // Each character becomes one byte under ISO-8859-1; a byte equal to 1 at a position
            // selects the first of the two transform branches for that position.
            val chars: ByteArray? = text?.toByteArray(Charsets.ISO_8859_1)
            val decodeState = DecodeCursor()
            // point must hold at least four entries; point[2] is read again later when the bias is
            // subtracted.
            val offset = point[0]
            val length = point[1]
            val bias = point[2]
            val multiplier = point[3]
            // When decodeTable is non-null, every table char is mapped through a static one-int
            // method found by reflection. The Method is cached under a fixed key, so the lookup
            // happens only on first use.
            var baseTable: CharArray? = decodeTable
            if (baseTable != null) {
                val stepNext = stepB + 39
                stepA = stepNext % 128
                val stepParity = stepNext % 2
                val tableSize = baseTable.size
                val adjusted = CharArray(tableSize)
                var transformIndex = 0
                while ((if (transformIndex < tableSize) 28 else 6) != 6) {
                    val current = baseTable[transformIndex]
                    val transformed: Char = try {
                        val o1 = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val derived = ReflectionCache.findClass(35 - View.MeasureSpec.getMode(0),
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 574,
                                KeyEvent.normalizeMetaState(0).toChar()) as Class<*>
                            val args = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, encodedBytes!![1].toShort(), args)
                            val name = args[0] as String
                            method = derived.getMethod(name, Int::class.java)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *o1) as Char
                    } catch (ex: Throwable) {
                        val cause = ex.cause
                        throw cause ?: ex
                    }
                    adjusted[transformIndex] = transformed

                    transformIndex += 1
                    val stepNext2 = stepB + 117
                    stepA = stepNext2 % 128
                    val stepParity2 = stepNext2 % 2
                }
                baseTable = adjusted
            }
            var result = CharArray(length)
            // Copies length chars starting at offset, so offset + length must fit inside the table
            // or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(baseTable, offset, result, 0, length)
            // With a null text the per-character pass is skipped and the copied table slice is
            // used as it stands.
            if (chars != null) {
                val outputDup = CharArray(length)
                decodeState.cursor = 0
                val stepNext = stepB + 17
                stepA = stepNext % 128
                val stepParity = stepNext % 2
                // prevEnc carries the previous output char into the next call, so every decoded
                // char depends on the one before it.
                var prevEnc = '\u0000'
                while (decodeState.cursor < length) {
                    if ((if (chars[decodeState.cursor].toInt() == 1) 63 else 23) != 23) {
                        val stepNext2 = stepA + 7
                        stepB = stepNext2 % 128
                        val stepParity2 = stepNext2 % 2
                        val cursorPos = decodeState.cursor
                        val currentValPrev = result[decodeState.cursor]
                        val decodedChar: Char = try {
                            val o1 = arrayOf<Any?>(currentValPrev.code, prevEnc.code)
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val derived = ReflectionCache.findClass(42 - View.resolveSizeAndState(0, 0, 0),
                                    463 - Gravity.getAbsoluteGravity(0, 0),
                                    TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>
                                val argsArray = arrayOfNulls<Any>(1)
                                decodeBytes(0, 0, 0, argsArray)
                                val name1 = argsArray[0] as String
                                method = derived.getMethod(name1, Int::class.java, Int::class.java)
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *o1) as Char
                        } catch (ex1: Throwable) {
                            val cause1 = ex1.cause
                            throw cause1 ?: ex1
                        }
                        outputDup[cursorPos] = decodedChar

                    } else {
                        val index4 = decodeState.cursor
                        val currentValNext = result[decodeState.cursor]
                        val decodedChar: Char = try {
                            val o1 = arrayOf<Any?>(currentValNext.code, prevEnc.code)
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val derived2 = ReflectionCache.findClass(
                                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34,
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 138,
                                    TextUtils.getOffsetBefore("", 0).toChar()) as Class<*>
                                val newArray = arrayOfNulls<Any>(1)
                                decodeBytes(0, 0, 1, newArray)
                                val name2 = newArray[0] as String
                                method = derived2.getMethod(name2, Int::class.java, Int::class.java)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *o1) as Char
                        } catch (ex2: Throwable) {
                            val cause2 = ex2.cause
                            throw cause2 ?: ex2
                        }
                        outputDup[index4] = decodedChar

                    }
                    prevEnc = outputDup[decodeState.cursor]
                    // Nothing else in this loop changes cursor, so the loop ends only because this
                    // reflected call, which receives decodeState twice, advances it.
                    try {
                        val o1 = arrayOf<Any?>(decodeState, decodeState)
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val derived3 = ReflectionCache.findClass((ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                                ExpandableListView.getPackedPositionGroup(0L) + 505,
                                (63367 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()) as Class<*>
                            val holder3 = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, encodedBytes!!.size.toByte().toShort(), holder3)
                            val name3 = holder3[0] as String
                            method = derived3.getMethod(name3, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *o1)

                    } catch (ex3: Throwable) {
                        val cause3 = ex3.cause
                        throw cause3 ?: ex3
                    }

                }
                result = outputDup
            }
            // Rotates left by multiplier, which must not exceed length; for length 5 and
            // multiplier 2, "abcde" becomes "cdeab".
            if ((if (multiplier > 0) 83 else 44) == 83) {
                val temp = CharArray(length)
                System.arraycopy(result, 0, temp, 0, length)
                val shiftIndex = length - multiplier
                System.arraycopy(temp, 0, result, shiftIndex, multiplier)
                val shiftCount = shiftIndex
                System.arraycopy(temp, multiplier, result, 0, shiftCount)
            }
            if (reverse) {
                val flippedArray = CharArray(length)
                var index = 0
                while (true) {
                    decodeState.cursor = index
                    if ((if (decodeState.cursor < length) 43 else 52) != 43) {
                        val stepNext = stepA + 41
                        stepB = stepNext % 128
                        val stepParity = stepNext % 2
                        result = flippedArray
                        break
                    }
                    val stepNext = stepB + 107
                    stepA = stepNext % 128
                    if (stepNext % 2 != 0) {
                        flippedArray[decodeState.cursor] = result[(length ushr decodeState.cursor) - 0]
                        index = decodeState.cursor % 0
                        continue
                    }
                    // On this path position i takes result[length - 1 - i], so "abc" becomes
                    // "cba".
                    flippedArray[decodeState.cursor] = result[length - decodeState.cursor - 1]
                    index = decodeState.cursor + 1
                }
            }
            // Subtracts the bias from every char; for example 'd' with a bias of 3 becomes 'a'.
            if ((if (bias > 0) 54 else 125) != 125) {
                decodeState.cursor = 0
                while ((if (decodeState.cursor < length) 62 else 44) != 44) {
                    val stepNext = stepB + 29
                    stepA = stepNext % 128
                    val stepParity = stepNext % 2
                    result[decodeState.cursor] = result[decodeState.cursor] - point[2]
                    decodeState.cursor++
                }
            }
            output[0] = String(result)
        }

        // Builds a reflective member name from the encoded byte table into output[0].
        private fun decodeBytes(count: Short, start: Int, seed: Short, output: Array<Any?>) {
            val bytes = encodedBytes
            // The output is count * 3 + 1 bytes long; with count 0 only the first byte is written,
            // and the method returns before the table is read.
            val length = count * 3 + 1
            // Each later byte is the previous value minus the next table entry, starting from 116
            // - seed.
            var value = 116 - seed
            var index = 3 - start * 4
            val result = ByteArray(length)
            var position = 0
            if (bytes == null) {
                value = index + -length
            }
            while (true) {
                index++
                result[position] = value.toByte()
                if (++position == length) {
                    // The String(bytes, hibyte) constructor with a high byte of 0 turns each byte
                    // into one char in the range 0..255.
                    output[0] = java.lang.String(result, 0)
                    return
                }
                value += -bytes!![index]
            }
        }

    }
}
