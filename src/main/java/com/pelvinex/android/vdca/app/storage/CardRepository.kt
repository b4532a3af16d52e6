package com.pelvinex.android.vdca.app.storage

/** Storage of the card the card eligibility flow checks; the eligibility view model holds it. */
interface CardRepository
