package com.pelvinex.android.vdca.base

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.address.SheetParams
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import javax.inject.Inject

/**
 * Tells a screen what to do next while it asks for a runtime permission: explain first, ask, go on,
 * or send the user to the app's settings once the permission was refused for good.
 */
class RequestPermissionViewModel @Inject constructor() : ViewModel() {

    enum class PermissionResult {
        SHOW_RATIONALE_AND_REQUEST_PERMISSION,
        REQUEST_PERMISSION,
        PERMISSION_GRANTED_BY_USER,
        PERMISSION_DENIED_FOR_FIRST_TIME,
        LINK_TO_SETTINGS
    }

    private val permissionState = SingleLiveEvent<PermissionResult>()
    private var requestedType: SheetParams.PermissionType? = null

    fun getPermissionState(): LiveData<PermissionResult> = permissionState

    fun requestPermission(type: SheetParams.PermissionType, status: SheetParams.PermissionStatus) {
        requestedType = type
        permissionState.value = when (status) {
            SheetParams.PermissionStatus.GRANTED -> PermissionResult.PERMISSION_GRANTED_BY_USER
            SheetParams.PermissionStatus.RATIONALE_NEEDED -> PermissionResult.SHOW_RATIONALE_AND_REQUEST_PERMISSION
            SheetParams.PermissionStatus.NOT_GRANTED -> PermissionResult.REQUEST_PERMISSION
        }
    }

    fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray,
                           shouldShowRationale: Boolean) {
        val type = requestedType
        if (type == null || requestCode != type.requestCode || permissions.isEmpty()) {
            return
        }
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        permissionState.value = when {
            granted -> PermissionResult.PERMISSION_GRANTED_BY_USER
            shouldShowRationale -> PermissionResult.PERMISSION_DENIED_FOR_FIRST_TIME
            else -> PermissionResult.LINK_TO_SETTINGS
        }
    }
}
