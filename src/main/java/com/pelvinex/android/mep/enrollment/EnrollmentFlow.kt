/*
 * Starts an enrollment feature through a gateway. When the feature reports back with a bundle, it
 * records the results in app settings and the session, loads stored crypto keys, and opens the
 * post-enrollment screen with extras copied from that bundle. startEnrollment creates the feature,
 * wires its event and error callbacks, and hands it device info read from SecurePrefs; the error
 * callback is the path that reaches launchAfterEnrollment. Bundle keys and extra names are
 * produced at run time by decodeString, which writes each one into a one-element array and relies
 * on helper methods looked up by reflection and cached in ReflectionCache. toEnrollmentData
 * separately converts authenticated user details into an AuthTokenResponse.
 */
package com.pelvinex.android.mep.enrollment

import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.common.rest.model.common.AuthStatus
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.VdcAuthTokenResponseData as ContactsHolder
import com.pelvinex.android.common.rest.model.common.SubjectVisit
import com.pelvinex.android.vdca.app.jose.CryptoRegistry
import com.pelvinex.android.vdca.app.jose.KeyBlobWrapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.gateway.createFeatureGateway
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.constants.SessionState
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.sa.ContactChannel
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.ContactPreference as ContactPriority
import com.pelvinex.mobileEnablement.featureGateway.FeatureHost
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import com.pelvinex.mobileEnablement.featureGateway.create
import java.lang.reflect.Method

object EnrollmentFlow {

    // Keys of the string decoder
    private const val DECODE_LONG_KEY = 5467871839742809528L
    /**
     * Like DECODE_LONG_KEY and DECODE_CHAR_KEY, this is XORed with the same 64-bit mask before use
     * in the last step of decodeString, so each output character depends on all three constants.
     */
    private const val DECODE_INT_KEY = 1293223615
    private const val DECODE_CHAR_KEY = '\u55b8'

    // Table from which the decoder's reflective method names are derived
    private val methodNameBytes: ByteArray? = byteArrayOf()

    /**
     * Public entry to the key setup, also called near the end of launchAfterEnrollment once the
     * session is marked as enrolled.
     */
    @JvmStatic fun initDeviceConfig() = applyDeviceConfig()

    /**
     * params is handed to the host when the feature raises an event, and success, when given, runs
     * just before that registration.
     */
    @JvmStatic
    fun startEnrollment(activity: AppCompatActivity, params: GatewayParams = GatewayParams(), success: (() -> Unit)? = null) {
        // The feature, the gateway context and the callbacks are all built before createFeature is
        // called, so the handlers are in place before the feature can report anything.
        val feature = EnrollmentFlowFeature()
        val ctx = createFeatureGateway(activity)
        val cbs = create {
            // Runs on the UI thread. The event object must be a FeatureHost, otherwise the cast
            // throws ClassCastException after success has already run.
            eventHandler = {
                activity.runOnUiThread {
                    success?.invoke()
                    (it as FeatureHost).register(params)
                }
            }

            // The error callback's bundle goes to launchAfterEnrollment, which does nothing when
            // the bundle is null or its decoded flag is false.
            errorHandler = {
                launchAfterEnrollment(activity, it)
            }
        }

        // The four SecurePrefs strings go into DmsDeviceInfo in this constructor order. The
        // object's string form is passed to HttpLogger before the feature receives it.
        val data = DmsDeviceInfo(
                SecurePrefs.getStringOption(),
                SecurePrefs.getStringSetting(),
                SecurePrefs.getStringLabel(),
                SecurePrefs.getStringName())
                                    .also { HttpLogger.log("$it") }
        feature.createFeature(ctx, cbs, data)
    }

    // Starts enrollment with the default gateway parameters and no callback
    @JvmStatic
    fun startDefaultEnrollment(activity: AppCompatActivity) {
        startEnrollment(activity)
    }

    /**
     * Does nothing unless the crypto client has a store. Otherwise CryptoRegistry is
     * re-initialized, and its provider must then be a KeyBlobWrapper or the cast throws.
     */
    private fun applyDeviceConfig() {
        CryptoClientRegistry.getClient().store?.let { clientData ->
            CryptoRegistry.initialize(ByteArray(0))
            (CryptoRegistry.provider as KeyBlobWrapper).also { provider ->
                provider.writeBlob(clientData.authenticityKey)
                // Each of the four keys from the stored client data goes through a different
                // provider call, in this fixed order.
                provider.exportKey(clientData.fieldConfidentialityKey)
                provider.wipeBlob(clientData.identityConfidentialityKey)
                provider.importKey(clientData.payloadConfidentialityKey)
            }
        }
    }

    private fun launchAfterEnrollment(activity: AppCompatActivity, extras: Bundle?) {
        // A null bundle ends the flow here, so nothing is stored in settings or the session and no
        // activity starts.
        if (extras == null) return
        // Each bundle key is produced the same way: decodeString fills a one-element array, and
        // the value is then cast to String and interned.
        val launchKey = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(), -1683113406 + View.combineMeasuredStates(0, 0),
                "\u0000\u0000\u0000\u0000", "", launchKey)
        // getBoolean returns false for a missing key, so an absent flag also stops the flow.
        if (!extras.getBoolean((launchKey[0] as String).intern())) return

        // Store the secondary key when one was provided
        val secondaryKeyName = arrayOfNulls<Any>(1)
        decodeString("", TextUtils.getCapsMode("", 0, 0).toChar(), Gravity.getAbsoluteGravity(0, 0),
                "\u0000\u0000\u0000\u0000", "", secondaryKeyName)
        // A missing or blank secondary key leaves the currently stored secondaryKey unchanged.
        extras.getString((secondaryKeyName[0] as String).intern())?.let {
            if (!it.isBlank()) {
                AppContainer.getInstance().appSettings.secondaryKey = it
            }
        }

        // Create the pending payment instrument
        val appSettings = AppContainer.getInstance().appSettings
        // Both values come from getString and can be null when the bundle lacks them;
        // createPendingInstrument receives them as they are.
        val firstValueKey = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), KeyEvent.getMaxKeyCode() shr 16,
                "\u0000\u0000\u0000\u0000", "", firstValueKey)
        val firstValue = extras.getString((firstValueKey[0] as String).intern())
        val secondValueKey = arrayOfNulls<Any>(1)
        decodeString("", KeyEvent.getDeadChar(0, 0).toChar(),
                AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                "\u0000\u0000\u0000\u0000", "", secondValueKey)
        appSettings.createPendingInstrument(firstValue, extras.getString((secondValueKey[0] as String).intern()))
        // Mark the session as newly enrolled
        AppContainer.getInstance().session.setAfterEnrollmentFlag(true)
        // The enrolled flag and the NEW state are set before the next activity starts, so that
        // activity sees the updated session.
        AppContainer.getInstance().session.sessionState = SessionState.NEW
        // Apply the stored device configuration
        initDeviceConfig()

        // The intent is built from the whole bundle. SINGLE_TOP means that if the target is
        // already on top, it gets the intent delivered instead of a new instance being created.
        val intent = AfterEnrollmentActivity.createIntent(activity, extras)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // Each extra name and the bundle key it copies from are decoded as a pair; the name comes
        // first, then the source key.
        val flagExtraName = arrayOfNulls<Any>(1)
        decodeString("", (PointF.length(0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 22683).toChar(),
                1 - SystemClock.uptimeMillis().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 },
                "\u0000\u0000\u0000\u0000", "", flagExtraName)
        val flagExtra = (flagExtraName[0] as String).intern()
        val flagSourceKey = arrayOfNulls<Any>(1)
        decodeString("", (SystemClock.uptimeMillis().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 22682).toChar(),
                TextUtils.getOffsetAfter("", 0), "\u0000\u0000\u0000\u0000", "", flagSourceKey)
        // The flag is copied as a boolean that defaults to false when the source key is absent.
        intent.putExtra(flagExtra, extras.getBoolean((flagSourceKey[0] as String).intern(), false))

        val secondExtraName = arrayOfNulls<Any>(1)
        decodeString("", (-1 - ExpandableListView.getPackedPositionForChild(0, 0).let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).let { if (it < 0L) -1 else if (it == 0L) 0 else 1 },
                "\u0000\u0000\u0000\u0000", "", secondExtraName)
        val secondExtra = (secondExtraName[0] as String).intern()
        val secondSourceKey = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), View.resolveSize(0, 0),
                "\u0000\u0000\u0000\u0000", "", secondSourceKey)
        // A missing source string becomes an empty string, so these string extras are never null
        // in the target activity.
        intent.putExtra(secondExtra, extras.getString((secondSourceKey[0] as String).intern()) ?: "")

        val thirdExtraName = arrayOfNulls<Any>(1)
        decodeString("", (-1 - TextUtils.indexOf("", '0', 0)).toChar(), ViewConfiguration.getScrollBarFadeDuration() shr 16,
                "\u0000\u0000\u0000\u0000", "", thirdExtraName)
        val thirdExtra = (thirdExtraName[0] as String).intern()
        val thirdSourceKey = arrayOfNulls<Any>(1)
        decodeString("", TextUtils.indexOf("", "", 0, 0).toChar(), ViewConfiguration.getFadingEdgeLength() shr 16,
                "\u0000\u0000\u0000\u0000", "", thirdSourceKey)
        intent.putExtra(thirdExtra, extras.getString((thirdSourceKey[0] as String).intern()) ?: "")

        val fourthExtraName = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                1809746845 - SystemClock.elapsedRealtimeNanos().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 },
                "\u0000\u0000\u0000\u0000", "", fourthExtraName)
        val fourthExtra = (fourthExtraName[0] as String).intern()
        val fourthSourceKey = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getEdgeSlop() shr 16).toChar(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1809746844,
                "\u0000\u0000\u0000\u0000", "", fourthSourceKey)
        intent.putExtra(fourthExtra, extras.getString((fourthSourceKey[0] as String).intern()) ?: "")

        val fifthExtraName = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), (Process.getThreadPriority(0) + 20) shr 6,
                "\u0000\u0000\u0000\u0000", "", fifthExtraName)
        val fifthExtra = (fifthExtraName[0] as String).intern()
        val fifthSourceKey = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                AudioTrack.getMaxVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } - 1,
                "\u0000\u0000\u0000\u0000", "", fifthSourceKey)
        intent.putExtra(fifthExtra, extras.getString((fifthSourceKey[0] as String).intern()) ?: "")
        // The caller's activity starts the intent, so the new screen joins that activity's task.
        activity.startActivity(intent)
    }

    // Decodes an obfuscated string literal into result[0]
    private fun decodeString(iv: String?, ivMask: Char, keyShift: Int, key: String?, encoded: String?, result: Array<Any?>) {
        // Works on copies of iv and key, so the caller's strings stay unchanged. The masks are
        // applied to ivWork[0] and keyWork[2], so iv needs at least one character, key at least
        // three, and null inputs throw through the non-null assertions. The output has one
        // character per encoded character, and the finished string is written into result[0].
        val encodedChars = encoded?.toCharArray()
        val keyChars = key?.toCharArray()
        val ivChars = iv?.toCharArray()
        val state = DecodeState7()
        val ivLength = ivChars!!.size
        val ivWork = CharArray(ivLength)
        val keyLength = keyChars!!.size
        val keyWork = CharArray(keyLength)
        System.arraycopy(ivChars, 0, ivWork, 0, ivLength)
        System.arraycopy(keyChars, 0, keyWork, 0, keyLength)
        ivWork[0] = (ivWork[0].code xor ivMask.code).toChar()
        keyWork[2] = (keyWork[2].code + keyShift.toChar().code).toChar()
        val outLength = encodedChars!!.size
        val output = CharArray(outLength)
        // state.index drives the loop and is also what the reflected helpers read. Updates made by
        // the third helper show up as state.current.
        state.index = 0
        while (state.index < outLength) {
            val keyIndex = try {
                // The method is looked up under a fixed id. On a miss, the class is loaded, the
                // method is found by its decoded name, and the result is stored under the same id
                // so that the next lookup can find it.
                var method = ReflectionCache.methodCache.get(604072804)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(35 - Color.blue(0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 540,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()) as Class<*>
                    val methodName = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 1, 0, methodName)
                    method = cls.getMethod(methodName[0] as String, Any::class.java)
                    ReflectionCache.methodCache.put(604072804, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (t: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException.
                // Rethrowing the cause surfaces the helper's own error, and a throwable without a
                // cause is rethrown as is.
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            val swapIndex = try {
                var method = ReflectionCache.methodCache.get(-848850641)
                if (method == null) {
                    method = (ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1852,
                            ExpandableListView.getPackedPositionType(0L).toChar()) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache.put(-848850641, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            // Position modulo 4 cycles through the first four iv slots; for example, position 5
            // reads ivWork[1]. Longer outputs therefore need an iv of at least four characters.
            val ivValue = ivWork[state.index % 4].code * 32718
            val keyChar = keyWork[keyIndex]
            try {
                var method = ReflectionCache.methodCache.get(615826438)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                            1009 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            KeyEvent.getDeadChar(0, 0).toChar()) as Class<*>
                    val methodName = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0, 0, methodName)
                    method = cls.getMethod(methodName[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(615826438, method)
                }
                (method as Method).invoke(null, state, ivValue, keyChar.code)
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            // Unlike ivValue, this reads the iv slot chosen by swapIndex, and it pairs that slot
            // with the same key character picked by keyIndex.
            val mixValue = ivWork[swapIndex].code * 32718
            val mixChar = keyWork[keyIndex]
            val swapped = try {
                var method = ReflectionCache.methodCache.get(-180882360)
                if (method == null) {
                    method = (ReflectionCache.loadClass(33 - TextUtils.indexOf("", '0', 0, 0),
                            69 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (Color.argb(0, 0, 0, 0) + 54458).toChar()) as Class<*>).getMethod("",
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-180882360, method)
                }
                (method as Method).invoke(null, mixValue, mixChar.code) as Char
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            // Writing back into keyWork and ivWork at swapIndex changes the arrays that later
            // iterations read, so each output character depends on every earlier step.
            keyWork[swapIndex] = swapped
            ivWork[swapIndex] = state.current
            val position = state.index
            val encodedChar = encodedChars[state.index]
            // The encoded character is XORed with the updated iv slot and with each constant after
            // its mask is removed. The final toInt().toChar() keeps only the low 16 bits.
            val mixed = (ivWork[swapIndex].code xor encodedChar.code).toLong() xor (DECODE_LONG_KEY xor 0x4be1c877dd3b55b8L)
            output[position] = ((DECODE_INT_KEY.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (DECODE_CHAR_KEY.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        // Only result[0] is set; callers read it back and cast it to String.
        result[0] = String(output)
    }

    // Builds the name of a reflectively called decoder method into result[0]
    private fun decodeMethodName(tableShift: Int, base: Int, length: Int, result: Array<Any?>) {
        // Writes size = length * 4 + 1 bytes. The first byte is base + 97, and each later byte is
        // the previous one minus the next table entry, read from index 4 - tableShift * 2 onward.
        // For example, length 1 gives five bytes and consumes four table entries.
        val table = methodNameBytes
        var value = base + 97
        var tableIndex = 4 - tableShift * 2
        val size = length * 4 + 1
        val bytes = ByteArray(size)
        var position = 0
        // With no table, the starting value is negated and offset by size, and reading begins one
        // entry later.
        if (table == null) {
            value = -value + size
            tableIndex++
        }
        while (true) {
            val next = position + 1
            bytes[position] = value.toByte()
            // The loop stops right after the byte at index size - 1 is written, so exactly size
            // bytes are produced.
            if (next == size) {
                // Each byte is taken as an unsigned char
                result[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            value = -table!![tableIndex] + value
            tableIndex++
            position = next
        }
    }

    @JvmStatic
    fun toEnrollmentData(data: UserAuthenticatedDetails): AuthTokenResponse {
        // Copies the token fields one by one; the user guid is taken from getSubjectStatus.
        val output = AuthTokenResponse()
        output.setUserGuid(data.getSubjectStatus())
        output.setAccessToken(data.getAccessToken())
        output.setTokenType(data.getTokenType())
        output.setExpiresIn(data.getExpiresIn())
        output.setRefreshToken(data.getRefreshToken())
        // The status string must match an AuthStatus constant name exactly, or valueOf throws.
        output.setAuthStatus(AuthStatus.valueOf(data.getAuthStatus()))

        // A null subject list leaves subjects null. Null entries still produce a SubjectVisit,
        // built with a null id.
        output.subjects = data.getSubjects()?.map {
            SubjectVisit.Builder().setSubjectId(it?.subjectId).build()
        }?.toTypedArray()

        val holder = ContactsHolder()
        holder.contacts = data.getData()?.contacts?.map {
            // Types are compared by enum name, so a PHONE_NUMBER from ContactChannel maps to
            // ContactType.PHONE_NUMBER. Any other name, or a null contactType, maps to EMAIL.
            val isPhone = it.contactType?.name == ContactChannel.PHONE_NUMBER.name
            Contact(
                    it.contactValue,
                    if (isPhone) ContactType.PHONE_NUMBER else ContactType.EMAIL,
                    if (it.isPrimary) ContactPriority.PRIMARY else ContactPriority.SECONDARY
                   )
        }?.toTypedArray()
        // The holder is always attached, even when there are no contacts and holder.contacts stays
        // null.
        output.data = holder

        return output
    }

}
