/*
 * Contract for fetching direct-deposit details for the card given by panId, returned as LiveData
 * wrapped in a Resource.
 */
package com.pelvinex.android.network.services.directdepositinformation;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.directdeposit.DirectDepositNetworkModel;

public interface DirectDepositInformationRepository {
		LiveData<Resource<DirectDepositNetworkModel>> fetchDirectDepositInformation(
				String panId);
		
}
