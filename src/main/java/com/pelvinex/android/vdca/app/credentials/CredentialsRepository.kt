/*
 * Builds credential and identity request bodies and sends them through the profile service held by
 * the CardDataCache base class, handing each call's LiveData<Resource> back to the caller. Each
 * public method wraps its input in a payload object and passes it through createRecord or
 * createRequest from the base class. Where the endpoint takes a device id, the method reads it
 * from the injected session. The identity and scoped-OAuth calls also attach a risk request whose
 * event carries the current session's tenancy hint. String values in the identity promise come
 * from the companion's decrypt routine, which looks up its helper methods by reflection and caches
 * them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.credentials

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.contact.ContactDetails
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.ClientConfig
import com.pelvinex.android.vdca.app.network.EventType
import com.pelvinex.android.vdca.app.network.RiskEvent
import com.pelvinex.android.vdca.app.network.RiskRequest
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.payload.AuthRequest
import com.pelvinex.android.vdca.app.payload.AuthorizationRequest
import com.pelvinex.android.vdca.app.payload.Credential
import com.pelvinex.android.vdca.app.payload.CredentialData
import com.pelvinex.android.vdca.app.payload.CredentialPayload
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.base.CardDataCache
import java.lang.reflect.Method
import javax.inject.Inject

class CredentialsRepository @Inject constructor(source: DataSource, config: AppConfig) :
    CardDataCache(source, config), CredentialsService {
    /**
     * Field-injected after construction. resetCredentials, requestIdentity, requestScopedOauth and
     * changePassword all read it, so calling any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var session: UserSessionManager

    companion object {
        /**
         * Step table for decodeMethodName: after the first output byte, each further byte adds the
         * next entry of this array to the running value.
         */
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        /**
         * Passed as the second argument to the per-character transform that decrypt resolves by
         * reflection.
         */
        private const val CHAR_KEY = 324602554

        /**
         * Log tag for every LogUtil.debug call in this class; it lives in the companion, so all
         * instances share it.
         */
        @JvmField
        var tag: String = ""

        /**
         * Decodes an obfuscated string: every character is shifted, passed through a reflectively
         * resolved transform, then the result is optionally rotated and reversed.
         */
        private fun decrypt(shift: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String, out: Array<Any?>) {
            val source = encoded.toCharArray()
            // DecodeState holds the loop index, the current character and the rotation. It is
            // handed to the reflective helper that advances the index, so each loop ends only
            // through that helper.
            val state = DecodeState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.currentChar = source[state.index]
                // The first step adds shift to each source character code; for example, shift 192
                // turns code 65 into 257.
                decoded[state.index] = (shift + state.currentChar.code).toChar()
                val position = state.index
                val transformed: Char
                try {
                    // Resolved Method objects are cached under fixed integer keys, so the class
                    // lookup and getMethod run only on first use and later calls reuse the cached
                    // instance.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(
                            36 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1748,
                            (Color.red(0) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    // The transform is invoked statically (null receiver) with the shifted code
                    // and CHAR_KEY, and the Char it returns replaces the value at the same
                    // position.
                    transformed = (method as Method).invoke(null, decoded[position].code, CHAR_KEY) as Char
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so callers see the helper's own exception
                    // instead of the reflection wrapper; a throwable with no cause is rethrown as
                    // is.
                    throw e.cause ?: e
                }
                decoded[position] = transformed
                // The resolved helper advances state.index
                try {
                    // The reversal loop below uses the same cache key, so whichever loop resolves
                    // the helper first fills the cache for both.
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42,
                            TextUtils.indexOf("", '0', 0, 0) + 294,
                            View.resolveSize(0, 0).toChar()
                        ) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        // The helper's name is written into the one-slot array, the same
                        // out-parameter style decrypt uses for its own result.
                        decodeMethodName(0, 0.toByte(), 0, names)
                        method = helperClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left-rotates the decoded characters: with length 8 and rotation 2, ABCDEFGH becomes
            // CDEFGHAB. A rotation larger than length gives a negative arraycopy length and
            // throws.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            // Builds a reversed copy, again relying on the reflective helper to advance
            // state.index, then swaps the copy in as the result.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            // Resolves the same helper as the first loop, but computes the
                            // loadClass arguments from different platform calls.
                            val classSeed = 42 - ExpandableListView.getPackedPositionGroup(0L)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val minVolume = AudioTrack.getMinVolume()
                            val helperClass = ReflectionCache.loadClass(
                                classSeed,
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 293,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0.toByte(), 0, names)
                            method = helperClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = reversed
            }
            // The result goes back through out[0], not through a return value.
            out[0] = String(decoded)
        }

        /** Builds the name of the reflectively resolved index helper from [methodNameBytes]. */
        private fun decodeMethodName(start: Int, lengthSeed: Byte, offsetSeed: Int, out: Array<Any?>) {
            // The output length is 1 - 2*lengthSeed and the first byte is 121 - 3*start. Each
            // later byte adds the next entry of methodNameBytes, starting at index 4 -
            // 4*offsetSeed. The table is read only when the length exceeds 1.
            var offset = 4 - offsetSeed * 4
            var value = 121 - start * 3
            val length = 1 - lengthSeed * 2
            val source = methodNameBytes
            val decoded = ByteArray(length)
            var index = 0
            while (true) {
                decoded[index] = value.toByte()
                if (++index == length) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned code, so no
                    // byte is lost or merged.
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val step = source[offset]
                offset++
                value += step
            }
        }
    }

    /***
     * Requests a username reminder for the given e-mail address.
     */
    fun forgotUsernameByEmail(email: String, authToken: String): LiveData<Resource<Unit>> {
        // The second ContactDetails argument is true here and false in forgotUsernameByPhone; this
        // is the only difference between the two request bodies.
        val request = ContactDetails(email, true)
        LogUtil.debug(tag, "forgotUsernameByEmail :: $request")
        // This body goes through createRequest rather than createRecord, then is sent with the
        // caller's token.
        val envelope = createRequest(request)
        val service = store.profileService
        return service.changePassword(envelope, authToken)
    }

    /***
     * Requests a username reminder for the given phone number.
     */
    fun forgotUsernameByPhone(phoneNumber: String, authToken: String): LiveData<Resource<Unit>> {
        // Same flow as forgotUsernameByEmail, with the ContactDetails flag set to false.
        val request = ContactDetails(phoneNumber, false)
        LogUtil.debug(tag, "forgotUsernameByPhone :: $request")
        val envelope = createRequest(request)
        val service = store.profileService
        return service.changePassword(envelope, authToken)
    }

    /***
     * Reset user credentials
     */
    fun resetCredentials(
        authToken: String,
        password: String
    ): LiveData<Resource<Unit>> {
        val payload = CredentialPayload.Builder()
        payload.setCredential(Credential(password))
        // The log line carries no request data, unlike the forgotUsername methods, which log the
        // whole ContactDetails.
        LogUtil.debug(tag, "resetCredentials")
        val payloadRecord = createRecord(payload.build())
        val service = store.profileService
        val deviceId = session.getDeviceId()
        return service.updateProfile(deviceId, payloadRecord, authToken)
    }

    /***
     * Request an identity token
     */
    fun requestIdentity(
        identityPayload: String,
        authToken: String
    ): LiveData<Resource<AuthTokenResponse>> {
        // The risk request pairs a default ClientConfig with a THREAT_METRIX event tagged with the
        // tenancy hint from the AppContainer singleton's session. requestScopedOauth builds the
        // same structure.
        val clientConfig = ClientConfig.Builder().build()
        val event = RiskEvent.Builder()
        event.setType(EventType.THREAT_METRIX.name)
        val tenancyHint = AppContainer.getInstance().getSession().getTenancyHint()
        event.setTenancyHint(tenancyHint)
        val riskRequest = RiskRequest.Builder().setClientConfig(clientConfig).setEvent(event.build()).build()
        val req = AuthorizationRequest.Builder()
        val promiseData = CredentialData.CredentialDataBuilder()
        // The caller's identityPayload becomes the promise data with ref 1; dataKind and scope are
        // filled from decrypt output.
        promiseData.setData(identityPayload)
        val dataKind = arrayOfNulls<Any>(1)
        // The shift, length and rotation arguments combine constants with platform calls; the
        // decoded string is written to dataKind[0].
        decrypt(
            192 - KeyEvent.normalizeMetaState(0),
            8 - View.combineMeasuredStates(0, 0),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 2,
            false,
            "",
            dataKind
        )
        // intern() returns the pooled canonical instance of the decoded string.
        promiseData.setDataKind((dataKind[0] as String).intern())
        promiseData.setRef(1)
        // The scope is set below on the builder that this chain returns. req.build() is then
        // called twice, once for the log line and once for createRecord.
        val withPromise = req.addPromise(promiseData.build()).withSoftwareStatementClaimset(riskRequest)
        val length = PointF.length(0.0f, 0.0f)
        val scope = arrayOfNulls<Any>(1)
        decrypt(
            View.resolveSizeAndState(0, 0, 0) + 223,
            26 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 17,
            false,
            "",
            scope
        )
        withPromise.setScope((scope[0] as String).intern())
        LogUtil.debug(tag, "identityPromise :: ${req.build()}")
        val bindings = createRecord(req.build())
        val profile = store.profileService
        val id = session.getDeviceId()
        return profile.getProfile(id, bindings, authToken)
    }

    /***
     * Exchange the authenticated device token for the user's scoped OAuth details
     */
    fun requestScopedOauth(authToken: String, expiresIn: String?): LiveData<Resource<AuthTokenResponse>> {
        // Unlike requestIdentity, this request has no promise or scope; it carries only the
        // grant-type constant and the risk claimset.
        val event = RiskEvent.Builder().setType(EventType.THREAT_METRIX.name)
        event.setTenancyHint(AppContainer.getInstance().getSession().getTenancyHint())
        val riskRequest = RiskRequest.Builder().setClientConfig(ClientConfig.Builder().build()).setEvent(event.build()).build()
        val req = AuthorizationRequest.Builder().withGrantType(AuthorizationRequest.GRANT_TYPE_AUTHORIZED_IDPROOF_PROMISE)
            .withSoftwareStatementClaimset(riskRequest)
        LogUtil.debug(tag, "requestScopedOauth :: ${req.build()}")
        return store.profileService.getProfile(session.getDeviceId(), createRecord(req.build()), authToken)
    }

    /***
     * Change the user's password
     */
    override fun changePassword(
        currentPassword: String,
        newPassword: String,
        authToken: String
    ): LiveData<Resource<Unit>> {
        // Both passwords go into AuthRequest, and the log line records only the method name. This
        // method implements CredentialsService.
        val request = AuthRequest(currentPassword, newPassword)
        LogUtil.debug(tag, "changePassword")
        val payload = createRecord(request)
        val service = store.profileService
        val deviceId = session.getDeviceId()
        return service.deleteProfile(deviceId, payload, authToken)
    }
}
