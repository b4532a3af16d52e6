package com.pelvinex.android.vdca.app.wallet2;

import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner;
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

/**
 * Interface for classes that fetch which {@link VPSupportedWallet}s are supported.
 */
public interface SupportedWalletFetcher {
    /**
     * Fetches which {@link VPSupportedWallet}s are supported.
     *
     * @param samsungProvisioner The {@link SamsungPayProvisioner}.
     * @param cardInformation         The {@link PushProvisioningModels.CardInformation}.
     * @return A {@link Pair}<{@link List}<{@link VPSupportedWallet}>, {@link CallResult}>
     */
    public Object fetchSupportedWallets(String str, List<PushProvisioningModels.b> models, CardProvisioner cardProvisioner, SamsungPayProvisioner samsungProvisioner, PushProvisioningModels.CardInformation cardInformation, Continuation<? super Pair<? extends List<VPSupportedWallet>, ? extends CallResult>> continuation);
}
