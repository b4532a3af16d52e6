package com.pelvinex.android.vdca.app.service

import com.pelvinex.app.vbaagent.R

typealias LegalDocType = LegalLinks.LegalDocType

/** The legal documents the legal screen shows, one tab each. */
class LegalLinks private constructor() {

    enum class LegalDocType(val tabPosition: Int, val linkResource: Int) {
        TERMS_CONDITIONS(0, R.string.legal_terms),
        PRIVACY_POLICY(1, R.string.legal_privacy),
        DISCLOSURES(2, R.string.legal_disclosures)
    }
}
