/*
 * Contract exposing a single read that returns LiveData of a Resource holding a list of
 * ServiceInfo.
 */
package com.pelvinex.android.network.services.terms;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.service.ServiceInfo;

import java.util.List;

public interface TermsRepository2 {
    LiveData<Resource<List<ServiceInfo>>> getTerms();
}
