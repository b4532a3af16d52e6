/*
 * Implements AppClipService by passing push provisioning to ProviderHolder and each payload call
 * to a request object that RequestFactory builds anew on every call. createProvisioning wraps the
 * observer with t.from before asking the holder for a provider. finishProvisioning clears the
 * holder and then resets the manager it was given. The two suspend methods store the new request
 * in a lateinit field and then delegate to it. appClipUrl and sessionId are lateinit, so reading
 * either before it is assigned throws UninitializedPropertyAccessException.
 */
package com.pelvinex.android.vdca.app.ui3

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadRequest
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadResponse
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadRequest2
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadResponse2
import com.pelvinex.android.vdca.app.un.ProviderHolder
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningObserver
import com.pelvinex.mobileEnablement.pushProvisioning.t

/**
 * Default implementation of the AppClipService interface.
 * Uses the RequestFactory to create request instances.
 */
class AppClipServiceImpl : AppClipService {
    /**
     * Each field is replaced on every call, so it only ever holds the request built by the latest
     * call.
     */
    private lateinit var validator: AppClipValidator
    private lateinit var encryptor: PaymentPayloadRequest

    override lateinit var appClipUrl: String
    override lateinit var sessionId: String

    /**
     * Returns a PushProvisioningManager for the provided observer.
     */
    override fun createProvisioning(observer: PushProvisioningObserver): PushProvisioningManager {
        return ProviderHolder.getOrCreateProvider(t.from(observer))
    }

    /**
     * Resets the given provisioning manager.
     */
    override fun finishProvisioning(manager: PushProvisioningManager) {
        // The shared holder is cleared before the manager's own reset, and the method returns
        // whatever that reset returns.
        ProviderHolder.reset()
        return manager.reset()
    }

    /**
     * Creates an encrypted payload request.
     */
    override suspend fun createEncryptedPayload(
        clientAppId: String?, environment: String?, request: EncryptedPayloadRequest2?
    ): ApiResponse<EncryptedPayloadResponse2?> {
        // The factory result is forced non-null and then cast, so a null result throws
        // NullPointerException and any other type throws ClassCastException. A null argument fails
        // with IllegalArgumentException before any request is sent.
        encryptor = RequestFactory.createRequest(RequestType.CREATE_ENCRYPT_PAYLOAD)!! as PaymentPayloadRequest
        return encryptor.fetchSdkPayload(requireNotNull(clientAppId), requireNotNull(environment), requireNotNull(request))
    }

    /**
     * Validates an app clip payload request.
     */
    override suspend fun validateAppClip(request: BindEncryptPayloadRequest?): ApiResponse<BindEncryptPayloadResponse?> {
        // Unlike the encrypt path, a null request is not rejected here and is passed on to the
        // validator.
        validator = RequestFactory.createRequest(RequestType.VALIDATE_APP_CLIP_PAYLOAD)!! as AppClipValidator
        return validator.validateAppClip(request)
    }
}
