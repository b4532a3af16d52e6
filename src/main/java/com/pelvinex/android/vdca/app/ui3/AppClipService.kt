package com.pelvinex.android.vdca.app.ui3

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadRequest
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadResponse
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadRequest2
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadResponse2
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningObserver

/**
 * Service interface for App Clip operations.
 */
interface AppClipService {
    var appClipUrl: String
    var sessionId: String

    /**
     * Returns a PushProvisioningManager for the provided observer.
     * @param observer The observer that will receive push provisioning events
     * @return The PushProvisioningManager instance
     */
    fun createProvisioning(observer: PushProvisioningObserver): PushProvisioningManager

    /**
     * Resets the given provisioning manager.
     * @param manager The PushProvisioningManager instance to reset
     */
    fun finishProvisioning(manager: PushProvisioningManager)

    /**
     * Creates an encrypted payload request.
     * @param clientAppId The client app ID
     * @param environment The environment
     * @param request The EncryptedPayloadRequest2 containing the payload to be encrypted
     * @return An ApiResponse containing the EncryptedPayloadResponse2
     */
    suspend fun createEncryptedPayload(
        environment: String?,
        clientAppId: String?,
        request: EncryptedPayloadRequest2?
    ): ApiResponse<EncryptedPayloadResponse2?>?

    /**
     * Validates an app clip payload request.
     * @param request The BindEncryptPayloadRequest containing the data to validate
     * @return An ApiResponse containing the BindEncryptPayloadResponse
     */
    suspend fun validateAppClip(request: BindEncryptPayloadRequest?): ApiResponse<BindEncryptPayloadResponse?>?
}
