/*
 * Contract for profile operations: fetch, update and delete each take an authorization value, a
 * BaseEncARMDataModel payload and an accept-encoding value, returning LiveData of Resource. Only
 * getProfile yields a body, an AuthTokenResponse.
 */
package com.pelvinex.android.network.services.profile;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

import kotlin.Unit;

public interface ProfileService {

  LiveData<Resource<AuthTokenResponse>> getProfile(String authorization,
      BaseEncARMDataModel baseEncARMDataModel, String acceptEncoding);

  LiveData<Resource<Unit>> updateProfile(String authorization,
      BaseEncARMDataModel baseEncARMDataModel, String acceptEncoding);

  LiveData<Resource<Unit>> deleteProfile(String authorization,
      BaseEncARMDataModel baseEncARMDataModel, String acceptEncoding);

  /**
   * Unlike the other three, this takes no authorization argument, a BaseEncDataModel and a content
   * type.
   */
  LiveData<Resource<Unit>> changePassword(BaseEncDataModel baseEncDataModel, String contentType);
}
