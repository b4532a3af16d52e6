/*
 * Implementers store an activated card's detail and return it later through a matching setter and
 * getter.
 */
package com.pelvinex.android.vdca.app.activation4;

import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.inapp.ActivatedCardDetail;

public interface ActivatedCardHolder {
    void setActivatedCardDetail(ActivatedCardDetail activatedCardDetail);

    ActivatedCardDetail getActivatedCardDetail();
}
