/*
 * Provides the card-alert screens with cached card profiles and with network calls to read, update
 * and accept alert settings and to update contact lists, built on the repositories and caches
 * inherited from CardDataCache. Reads check the instruments cache first and fall back to
 * alertRepository, storing each successfully converted profile for later calls. Request headers
 * and one feature code are produced at run time by decodeString, which maps a character table and
 * a key through methods looked up reflectively and kept in DynamicLoader.methodCache. decodeName
 * builds those method names from nameBytes, so nameBytes and nameSeed must be set before any
 * decoding runs.
 */
package com.pelvinex.android.vdca.app.alerts2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.gson.JsonElement
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.card2.ServiceOffering
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.TermsGuid
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.landing.UserTermsHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.base.CardDataCache
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.math.sign

class CardAlertsViewModel @Inject constructor(dataSource: DataSource, appConfig: AppConfig) :
        CardDataCache(dataSource, appConfig) {

    fun removeObserver(observer: FlowName) {
        cacheStore.removeObserver(observer)
    }


    /**
     * A cached profile is returned synchronously only when it exists and its serviceOfferings pass
     * the isNotEmpty check. A cached profile with no offerings is treated as a miss and refetched.
     * On a miss the repository LiveData is mapped, so parsing and caching run again for every
     * value the source emits.
     */
    fun fetchInstrument(identifier: String): LiveData<Resource<CardProfile>> {
        val liveData = MutableLiveData<Resource<CardProfile>>()
        val cardProfile = instruments.getCardProfile(identifier)
        if (cardProfile != null && DeviceInfo2.isNotEmpty(cardProfile.serviceOfferings)) {
            liveData.value = Resource.success<CardProfile>(cardProfile)
            return liveData
        }
        val loadedData = store.alertRepository.getAlerts(identifier, buildRequestHeaders())
        return loadedData.map { r -> parseInstrumentResponse(r, identifier) }
    }

    /**
     * Builds a three-entry header map. The first header value is the stored user name; the other
     * keys and values come from decodeString. Each string is interned, and because this is a
     * HashMap, a later key equal to an earlier one would replace that entry.
     */
    private fun buildRequestHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val key = decodeString(54 - AndroidCharacter.getMirror('0').code,
                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 62).toByte(), "").intern()
        headers[key] = SecurePrefs.getUserName()
        val secondKey = decodeString(SystemClock.elapsedRealtimeNanos().sign + 7,
                (AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 82).toByte(),
                "").intern()
        headers[secondKey] = decodeString(4 - (Process.myPid() shr 22),
                (TextUtils.indexOf("", '0') + 3).toByte(), "").intern()
        val thirdKey = decodeString((ViewConfiguration.getJumpTapTimeout() shr 16) + 6,
                (52 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(), "").intern()
        headers[thirdKey] = decodeString(SystemClock.elapsedRealtime().sign + 4,
                (TextUtils.lastIndexOf("", '0', 0) + 91).toByte(), "").intern()
        return headers
    }

    /**
     * The conversion is attempted on response.data whatever the response status. Any exception
     * thrown by loadObject or by the cast becomes an error Resource, and only a successfully
     * converted profile is written to the instruments cache.
     */
    private fun parseInstrumentResponse(response: Resource<BaseEncDataModel>, identifier: String): Resource<CardProfile> {
        try {
            val profile = loadObject(response.data, CardProfile::class.java) as CardProfile
            val resource = Resource.success(profile)
            instruments.putCardProfile(identifier, resource.data)
            return resource
        } catch (ex: Exception) {
            return Resource.error<CardProfile>(ex)
        }

    }


    /**
     * The profile is passed through createRequest before being sent, and the cache is left
     * untouched, so a caller that needs a fresh read after an update must call
     * removeCachedInstrument.
     */
    fun postCardProfile(identifier: String, requestBody: CardProfile): LiveData<Resource<JsonElement>> {
        return store.alertRepository.updateAlerts(identifier, createRequest(requestBody))
    }


    fun removeCachedInstrument(identifier: String) {
        instruments.removeCardProfile(identifier)
    }

    /**
     * Copies each term guid from the contact into a TermsGuid list and accepts the terms under the
     * ALERT_NOTIFICATIONS feature code.
     */
    fun syncAlertSettings(contact: Contact): LiveData<Resource<JsonElement>> {
        val termList = ArrayList<TermsGuid>()
        val userTermsHolder = UserTermsHolder()
        for (info in contact.terms) {
            val guid = TermsGuid()
            guid.setGuid(info.guid)
            termList.add(guid)
        }
        userTermsHolder.setUserTermsAndConditionList(termList)
        return store.commonRepository.acceptAlertsTerms(contact.identifier, LaunchFeature.ALERT_NOTIFICATIONS.featureCode, userTermsHolder)
    }

    /**
     * Builds the same term list as syncAlertSettings but sends a feature code produced by
     * decodeString in place of the LaunchFeature constant.
     */
    fun updateAlertSettings(contact: Contact): LiveData<Resource<JsonElement>> {
        val termList = ArrayList<TermsGuid>()
        val userTermsHolder = UserTermsHolder()
        for (info in contact.terms) {
            val guid = TermsGuid()
            guid.setGuid(info.guid)
            termList.add(guid)
        }
        userTermsHolder.setUserTermsAndConditionList(termList)
        return store.commonRepository.acceptAlertsTerms(contact.identifier,
                decodeString(7 - View.resolveSize(0, 0), (TextUtils.lastIndexOf("", '0', 0) + 32).toByte(), "").intern(),
                userTermsHolder)
    }

    /**
     * Every contact returned for the token is sent back, not only the matching one. The send flag
     * is set on a phone-based contact whose identifier matches before copyForOtv is called, so
     * that change is made before the copy is taken.
     */
    fun fetchAlertsForUser(contact: Contact, token: String): LiveData<Resource<JsonElement>> {
        val contactList = ArrayList<Contact>()
        for (existing in settings.contactRepository.getContacts(token)) {
            if (existing.isPhoneBased && existing.identifier == contact.identifier) {
                existing.setSendOTVCode(true)
            }
            contactList.add(existing.copyForOtv())
        }
        return store.commonRepository.updatePrepaidContacts(token, createRequest(ContactList(contactList)))
    }

    /**
     * Sends the given list as provided, without the flag handling done in fetchAlertsForUser.
     */
    fun postInstrumentList(identifier: String, requestBody: ContactList): LiveData<Resource<JsonElement>> {
        return store.commonRepository.updatePrepaidContacts(identifier, createRequest(requestBody))
    }


    fun getPaymentInstruments(): Collection<PaymentInstrument> = instruments.paymentInstruments

    /**
     * Only stores the list locally under the identifier; nothing is sent to the server.
     */
    fun saveInstrumentList(identifier: String, requestBody: ContactList) {
        instruments.putContactList(identifier, requestBody)
    }

    fun getCurrentAlert(): Contact {
        return Contact.forPush(SecurePrefs.getUserName())
    }

    /**
     * Falls back to Locale.US when the cache store has no locale set.
     */
    fun getLocale(): Locale {
        return cacheStore.locale ?: Locale.US
    }

    fun isEligible(offering: ServiceOffering): Boolean {
        return offering.hasContactType(SecurePrefs.getUserName())
    }

    /**
     * Reports the system-level notification setting for the app, read through the application
     * context from AppInitializer.
     */
    fun loadRules(): Boolean {
        val manager = NotificationManagerCompat.from(AppInitializer.getContext())
        return manager.areNotificationsEnabled()
    }


    companion object {
        /**
         * Public and mutable, so any caller can replace the byte source that decodeName reads.
         */
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        /**
         * Only the low four bits are used: 162 and 0xf gives 2, which decodeString turns into a
         * start of -1 when it builds a method name.
         */
        @JvmField
        var nameSeed: Int = 162

        private val charTable = charArrayOf()
        private val charKey = '\uf195'

        // Decodes an encrypted string pairwise; the character table and key are mapped
        // through helper methods that are loaded reflectively and cached.
        private fun decodeString(length: Int, offset: Byte, source: String): String {
            // The source characters are read by index, so the source must hold at least length
            // characters.
            val chars = source.toCharArray()
            val state = CipherState()
            var table = charTable
            val mappedTable = CharArray(table.size)
            for (position in table.indices) {
                // Each table character is replaced by the value returned from a reflectively
                // loaded single-int method. Cache slot 724723540 is shared with the key mapping
                // below, so whichever lookup runs first fills it and the other reuses the same
                // Method.
                mappedTable[position] = try {
                    var method = DynamicLoader.methodCache[724723540]
                    if (method == null) {
                        val type = DynamicLoader.loadClass(
                                42 - TextUtils.getTrimmedLength(""),
                                ViewConfiguration.getGlobalActionKeyTimeout().sign + 931,
                                (19643 - KeyEvent.getDeadChar(0, 0)).toChar()) as Class<*>
                        val seed: Byte = 1
                        val start = (-seed).toByte()
                        // With seed 1 the start is -1 and the count is 0, so decodeName produces a
                        // one-character method name.
                        method = type.getMethod(decodeName(seed.toInt(), start, (start + 1).toByte()),
                                Int::class.javaPrimitiveType)
                        DynamicLoader.methodCache[724723540] = method
                    }
                    (method as Method).invoke(null, table[position].code) as Char
                } catch (e: Throwable) {
                    // Unwraps the exception thrown inside the invoked method when there is one, so
                    // callers see the original failure rather than the reflective wrapper.
                    throw e.cause ?: e
                }
            }
            table = mappedTable
            // The key is mapped through the same single-int method as the table. Its code later
            // serves both as a modulus and as the width of a row in the table.
            val key = try {
                var method = DynamicLoader.methodCache[724723540]
                if (method == null) {
                    val type = DynamicLoader.loadClass(
                            42 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            932 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 19643).toChar()) as Class<*>
                    val seed: Byte = 1
                    val start = (-seed).toByte()
                    method = type.getMethod(decodeName(seed.toInt(), start, (start + 1).toByte()),
                            Int::class.javaPrimitiveType)
                    DynamicLoader.methodCache[724723540] = method
                }
                (method as Method).invoke(null, charKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val out = CharArray(length)
            // For an odd length the last character has no partner: it is only shifted down by
            // offset and left out of the pair loop. With length 5, index 4 is handled here and the
            // loop covers pairs 0-1 and 2-3.
            val evenLength = if (length % 2 != 0) {
                val last = length - 1
                out[last] = (chars[last].code - offset).toChar()
                last
            } else {
                length
            }
            if (evenLength > 1) {
                state.index = 0
                while (state.index < evenLength) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // Two equal characters in a pair are each shifted down by offset instead of
                    // being looked up in the table.
                    if (state.first == state.second) {
                        out[state.index] = (state.first.code - offset).toChar()
                        out[state.index + 1] = (state.second.code - offset).toChar()
                    } else {
                        // A thirteen-argument reflective method receives the shared state and the
                        // key code. Its result is compared with state.shiftI to choose one of the
                        // three table lookups below.
                        val computedShift = try {
                            var method = DynamicLoader.methodCache[1623842502]
                            if (method == null) {
                                val type = DynamicLoader.loadClass(
                                        Color.alpha(0) + 35,
                                        TextUtils.indexOf("", '0', 0, 0) + 654,
                                        (4392 - View.resolveSizeAndState(0, 0, 0)).toChar()) as Class<*>
                                val seed = (nameSeed and 0xf).toByte()
                                val start = (seed - 3).toByte()
                                method = type.getMethod(decodeName(seed.toInt(), start, (start + 1).toByte()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java)
                                DynamicLoader.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, state, state, key.code, state, state, key.code,
                                    state, state, key.code, state, state, key.code, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the computed value matches shiftI, the first index comes from
                        // another reflective call and the second from row columns at position
                        // shiftI.
                        if (computedShift == state.shiftI) {
                            val firstIndex = try {
                                var method = DynamicLoader.methodCache[582223352]
                                if (method == null) {
                                    val type = DynamicLoader.loadClass(
                                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 43,
                                            TextUtils.getTrimmedLength("") + 420,
                                            (8633 - ImageFormat.getBitsPerPixel(0)).toChar()) as Class<*>
                                    val seed: Byte = 0
                                    val start = (seed - 1).toByte()
                                    method = type.getMethod(decodeName(seed.toInt(), start, (start + 1).toByte()),
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    DynamicLoader.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, state, state, key.code, key.code, state, state,
                                        key.code, key.code, state, key.code, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Indices treat the table as a grid key.code characters wide, so row r
                            // at position p is r times key.code plus p.
                            val secondIndex = state.columns * key.code + state.shiftI
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else if (state.rows != state.columns) {
                            val firstIndex = state.rows * key.code + state.shiftI
                            val secondIndex = state.columns * key.code + state.shiftF
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else {
                            // Adding key.code minus 1 and taking the remainder moves each shift
                            // back one place with wrap-around: with a key of 5, shift 0 becomes 4
                            // and shift 3 becomes 2.
                            state.shiftF = (state.shiftF + key.code - 1) % key.code
                            state.shiftI = (state.shiftI + key.code - 1) % key.code
                            val firstIndex = state.rows * key.code + state.shiftF
                            val secondIndex = state.columns * key.code + state.shiftI
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // After the pair step every output character, the odd last one included, is XORed
                // with 0x359a to give the final string.
                out[i] = (out[i].code xor 0x359a).toChar()
            }
            return String(out)
        }

        // Builds a reflective method name from nameBytes; each byte becomes one Latin-1 character.
        private fun decodeName(seed: Int, start: Byte, count: Byte): String {
            // Each later byte is the previous value minus the next nameBytes entry, read from
            // start plus 5 onward.
            var value = 68 - seed
            // The output size is 1 minus four times count. Every caller passes a count of 0,
            // giving a size of 1, so the loop returns after its first byte without reading
            // nameBytes.
            val size = 1 - count * 4
            val source = nameBytes
            var position = start + 4
            val out = ByteArray(size)
            val last = size - 1
            // With no byte source the first value is negated and offset by position. Reading
            // further bytes would then fail, which a size of 1 never does.
            if (source == null) {
                value = -value + position
            }
            var index = 0
            while (true) {
                out[index] = value.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name has as many
                    // characters as the output has bytes.
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value = -source!![position] + value
            }
        }
    }
}
