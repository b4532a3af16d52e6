/*
 * Contract for reading and updating user details for a given appId. The read yields a
 * BaseEncDataModel, while the update sends and returns a DeviceUserIdResult, each wrapped in a
 * Resource inside LiveData.
 */
package com.pelvinex.android.network.services.userDetails;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.device.DeviceUserIdResult;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface UserDetailsRepository2 {
    LiveData<Resource<BaseEncDataModel>> getUserDetails(String appId);

    LiveData<Resource<DeviceUserIdResult>> updateUserDetails(String appId,
                                                             DeviceUserIdResult updateUserIdRequest);
}
