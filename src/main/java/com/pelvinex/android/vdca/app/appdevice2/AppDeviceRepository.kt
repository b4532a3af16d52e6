/*
 * Binds an app-device user ID to the signed-in user and keeps that ID stored. fetchDeviceUser and
 * registerDevice read from or write to the inherited store's userDetailsRepository. They map each
 * Resource into a result type and attach a forever observer to the returned LiveData, so their
 * side effects run even when no screen observes it. registerAppDevice instead calls DeviceBinder
 * directly from a coroutine. Both registration paths write the ID to SecurePrefs and to
 * appDeviceStore.profile. appDeviceStore is field-injected, so it must be set before any method
 * here runs.
 */
package com.pelvinex.android.vdca.app.appdevice2

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.contact2.VuserInfo
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.device.DeviceUserIdResult
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.biometrics.DeviceBinder
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.model3.BindDeviceUserRequest
import com.pelvinex.android.vdca.app.model3.BindDeviceUserResponse
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.mep.card.PayInStoreHolder
import javax.inject.Inject

internal class AppDeviceRepository @Inject constructor(
    ds: DataSource,
    private val userSession: DispatcherProvider,
    private val appSettings: AppConfig,
) : CardDataCache(ds, appSettings), AppDeviceStoreContract {

    @Inject
    lateinit var appDeviceStore: UserSessionManager
    /**
     * Built eagerly during construction from services supplied by CardDataCache; being a var, it
     * can be replaced before registerAppDevice runs.
     */
    var appDeviceService: DeviceBinder = DeviceBinder(getCardProvisioningService(), getPaymentRepository())

    companion object {
        val tag: String = ""
    }

    /**
     * Each emission is converted by toAppDeviceResult, and the observer attached below loads the
     * resulting VisaUser into instrumentRegistry whenever it carries data.
     */
    override fun fetchDeviceUser(appDeviceUserId: String): LiveData<Resource<VisaUser>> {
        val liveData = store.userDetailsRepository
            .getUserDetails(appDeviceUserId)
            .map { toAppDeviceResult(it) }

        liveData.observeForever(object : Observer<Resource<VisaUser>?> {

            override fun onChanged(t: Resource<VisaUser>?) {
                printDeviceResult(t)
            }

            fun printDeviceResult(t: Resource<VisaUser>?) {
                LogUtil.printInfo(tag, "")
                // Only results with non-null data load a profile; failures and errors are just
                // logged.
                t?.data?.let {
                    appDeviceStore.instrumentRegistry.loadProfile(it)
                    liveData.removeObserver(ResultHolderObserver(t))
                }
            }

            inner class ResultHolderObserver(private var resource: Resource<VisaUser>?)
                : Observer<Resource<VisaUser>?> {
                override fun onChanged(t: Resource<VisaUser>?) {

                }
            }

        })

        return liveData
    }

    /**
     * Three outcomes: SUCCESS with data is deserialized through loadObject into VuserInfo and
     * returns its vuser. Any other status returns failure with the original error. SUCCESS with
     * null data falls through to a generic error.
     */
    private fun toAppDeviceResult(result: Resource<BaseEncDataModel>): Resource<VisaUser> {

        if (result.status == Resource.Status.SUCCESS) {
            result.data?.let {
                (loadObject<VuserInfo>(it, VuserInfo::class.java) as VuserInfo).let {
                    return Resource.success(it.vuser)
                }
            }
        } else {
            LogUtil.printDebug(tag, "")
            return Resource.failure(result.error)
        }
        LogUtil.printDebug(tag, "")
        return Resource.error(Exception())
    }

    /**
     * Sends lastRegisterTime wrapped in a DeviceUserIdResult, and handleAppDeviceResponse persists
     * the returned ID while mapping the response.
     */
    override fun registerDevice(
        appDeviceUserId: String,
        lastRegisterTime: String,
    ): LiveData<Resource<Boolean>> {
        val liveData = store
            .userDetailsRepository
            .updateUserDetails(appDeviceUserId, DeviceUserIdResult(lastRegisterTime))
            .map { handleAppDeviceResponse(it) }
        // A mapped LiveData only pulls from its source while it has an active observer, so without
        // this call handleAppDeviceResponse, and the ID save with it, would not run until a caller
        // observed.
        liveData.observeForever(DeviceResultObserver(liveData))
        return liveData
    }

    private class DeviceResultObserver(private var liveData: LiveData<Resource<Boolean>>)
        : Observer<Resource<Boolean>?> {

        override fun onChanged(t: Resource<Boolean>?) {
            onDeviceResult(t)
        }

        fun onDeviceResult(t: Resource<Boolean>?) {
            liveData.removeObserver(NoOpResultObserver)
        }

        object NoOpResultObserver : Observer<Resource<Boolean>?> {
            override fun onChanged(t: Resource<Boolean>?) {

            }
        }
    }

    /**
     * Example: a SUCCESS result whose ID passes isValid is saved and yields success(true). A
     * non-SUCCESS status stores an empty ID and returns failure(result.error). SUCCESS with null
     * data or an invalid ID also stores an empty ID and returns a generic error.
     */
    fun handleAppDeviceResponse(result: Resource<DeviceUserIdResult>): Resource<Boolean> {
        if (result.status == Resource.Status.SUCCESS) {
            result.data?.let {
                if(it.isValid(it.getId())) {
                    val appDeviceUserId = it.getId()
                    saveDeviceUserId(appDeviceUserId)
                    LogUtil.printDebug(
                        tag, "handleAppDeviceResponse successful:"
                            + "APP Device User ID ::" + SecurePrefs.getText2()
                    )
                    return Resource.success(true)
                }
            }
        } else {
            LogUtil.printDebug(tag, "")
            saveDeviceUserId("")
            return Resource.failure(result.error)
        }
        LogUtil.printDebug(tag, "")
        saveDeviceUserId("")
        return Resource.error(Exception())
    }

    /**
     * The pay-in-store context refresh runs only after both the SecurePrefs and profile writes are
     * made.
     */
    private fun saveDeviceUserId(appDeviceUserId: String) {
        SecurePrefs.putText2(appDeviceUserId)
        appDeviceStore.profile.setDeviceProfile(appDeviceUserId)
        PayInStoreHolder.refreshPayInStoreContext()
        LogUtil.printDebug(
            tag, "handleAppDeviceResponse :"
                + "APP Device User ID ::" + SecurePrefs.getText2()
        )
    }

    /**
     * Only an ApiResponse.Success changes the stored ID; it is written to SecurePrefs and the
     * profile, but unlike saveDeviceUserId no pay-in-store refresh follows. Any other response
     * returns false and leaves the stored ID as it was.
     */
    override suspend fun registerAppDevice(userId: String): Boolean {
        val request = BindDeviceUserRequest(true, userId, true)
        val response = appDeviceService.bindDevice(request)
        if (response is ApiResponse.Success) {
            val successResponse = response as ApiResponse.Success<BindDeviceUserResponse>
            SecurePrefs.putText2(successResponse.body.appDeviceUserId)
            appDeviceStore.profile.setDeviceProfile(successResponse.body.appDeviceUserId)
            return true
        } else {
            HttpLogger.log("")
            return false
        }
    }
}
