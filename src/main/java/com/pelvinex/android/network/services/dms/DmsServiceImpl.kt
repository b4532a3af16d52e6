/*
 * Wraps the DMS Retrofit API for device authentication and enrollment, giving results either as
 * LiveData or through suspend functions. observeDetails enqueues the request and returns a
 * MutableLiveData that a LiveDataCallback is given to fill. The suspend methods delegate to
 * private helpers that suspend the coroutine, and only the ContinuationCallback holds the
 * continuation that resumes it. Each invocation builds a fresh Call, so requests share no state.
 */
package com.pelvinex.android.network.services.dms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.common.rest.model.dms.SubjectProfile
import com.pelvinex.android.common.rest.model.dms.SubjectProfile2
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.ContinuationCallback
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class DmsServiceImpl
@Inject constructor(
    private val api: IDMSServiceAPI,
    private val appSettings: AppConfig
) : DmsRepository {

    companion object {
        private val TAG = DmsServiceImpl::class.java.simpleName
    }

    override fun observeDetails(
        apnProvider: String,
        xViaMetadata: String?,
        loginRequestBody: String
    ): LiveData<Resource<TokenResponse>> {
        DebugLog.printInfo(TAG, "authenticateDevice $apnProvider")

        // A new LiveData is created for each call and returned before the request finishes; it
        // starts with no value, so observers are not notified until one is set.
        val result = MutableLiveData<Resource<TokenResponse>>()

        // enqueue runs the request asynchronously, so this method returns without waiting for the
        // response.
        api.authenticateDeviceWithDMS(apnProvider, xViaMetadata, loginRequestBody).enqueue(
            LiveDataCallback(result)
        )

        return result
    }

    // Unlike observeDetails, these parameters are nullable, and a null apnProvider reaches
    // Retrofit's path substitution, which rejects null path values.
    override suspend fun loadDetails(
        apnProvider: String?,
        xViaMetadata: String?,
        loginRequestBody: String?
    ): Resource<TokenResponse> = loadDetailsAsync(apnProvider, xViaMetadata, loginRequestBody)

    override suspend fun submitRequest(
        appId: String?,
        body: SubjectProfile?
    ): Resource<SubjectProfile2> = submitRequestAsync(appId, body)

    private suspend fun loadDetailsAsync(
        apnProvider: String?,
        xViaMetadata: String?,
        loginRequestBody: String?
    ): Resource<TokenResponse> {
        DebugLog.printInfo(TAG, "authenticateDeviceAsync $apnProvider")

        // The lambda runs before the coroutine suspends, and the caller stays suspended until the
        // continuation handed to the callback is resumed.
        return suspendCancellableCoroutine { continuation ->
            val call = api.authenticateDeviceWithDMS(apnProvider, xViaMetadata, loginRequestBody)
            // The callback gets both the continuation and the call, so it holds the request as
            // well as the only way to resume the caller.
            val callback = ContinuationCallback<TokenResponse>(continuation, call)

            call.enqueue(callback)
        }
    }

    private suspend fun submitRequestAsync(
        appId: String?,
        body: SubjectProfile?
    ): Resource<SubjectProfile2> {
        DebugLog.printInfo(TAG, "enrollDeviceAsync ApnProvider $appId")

        return suspendCancellableCoroutine { continuation ->
            val call = api.enrollDeviceWithDMS(appId, body)
            val callback =
                ContinuationCallback<SubjectProfile2>(
                    continuation,
                    call
                )

            call.enqueue(callback)
        }
    }


}
