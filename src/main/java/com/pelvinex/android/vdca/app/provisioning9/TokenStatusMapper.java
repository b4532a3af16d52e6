package com.pelvinex.android.vdca.app.provisioning9;

import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;

/**
 * Mapper class for mapping <b>status</b> to a {@link VPTokenStatus} enum.
 */
public final class TokenStatusMapper {

    /**
     * Maps <b>status</b> to a {@link VPTokenStatus} enum.
     *
     * @param status The status to map as an integer.
     * @return The resulting {@link VPTokenStatus} or {@link VPTokenStatus#Unknown} if nothing matches.
     */
    public static final VPTokenStatus toTokenStatus(int status) {
        switch (status) {
            case 1:
                return VPTokenStatus.GoogleTokenStateUntokenized;
            case 2:
                return VPTokenStatus.GoogleTokenStatePending;
            case 3:
                return VPTokenStatus.GoogleTokenStateNeedsIdentityVerification;
            case 4:
                return VPTokenStatus.GoogleTokenStateSuspended;
            case 5:
                return VPTokenStatus.GoogleTokenStateActive;
            case 6:
                return VPTokenStatus.GoogleTokenStateFelicaPendingProvisioning;
            default:
                return VPTokenStatus.Unknown;
        }
    }
}
