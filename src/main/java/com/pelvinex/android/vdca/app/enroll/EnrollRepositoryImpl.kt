/*
 * Enrolls a new user: it logs the request as JSON, turns it into a service request with the
 * inherited createRequest, and returns the enroll service's LiveData unchanged, so callers observe
 * the outcome there. Constructor arguments go only to CardDataCache, which also provides store.
 */
package com.pelvinex.android.vdca.app.enroll

import androidx.lifecycle.LiveData
import com.pelvinex.android.network.services.enroll.IEnrollService
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.contact2.UserRequest
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.base.CardDataCache
import javax.inject.Inject

class EnrollRepositoryImpl @Inject constructor(dataSource: DataSource,
                                               appConfig: AppConfig):
        CardDataCache(dataSource,appConfig), PaymentMarker {
    companion object {
        /**
         * TAG starts empty and is mutable, so log lines carry whatever value it holds at call
         * time.
         */
        @JvmField var TAG = ""
    }

    override fun enrollNewUser(userRequest: UserRequest, kycVerifyTransactionId:String): LiveData<Resource<Unit>> {
        DebugLog.printInfo(TAG, "enrollNewUser :: ${GsonUtils.toJson(userRequest)}")
        val request = createRequest(userRequest)
        val service: IEnrollService = store.enrollService
        return service.enroll(request, kycVerifyTransactionId)
    }
}
