/*
 * Keeps one ActivatedCardDetail in memory, starting with three empty strings; the setter replaces
 * it, and the getter returns that same instance until the next set.
 */
package com.pelvinex.android.vdca.app.activationstore

import com.pelvinex.android.vdca.app.activation4.ActivatedCardHolder
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.inapp.ActivatedCardDetail

class ActivatedCardStore : ActivatedCardHolder {
    private var activated = ActivatedCardDetail("", "", "")
    override fun getActivatedCardDetail(): ActivatedCardDetail {
            return activated
        }

    override fun setActivatedCardDetail(activatedCardDetail: ActivatedCardDetail) {
            activated = activatedCardDetail
        }
}
