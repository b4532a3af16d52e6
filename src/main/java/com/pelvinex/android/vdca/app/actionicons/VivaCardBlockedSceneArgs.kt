/*
 * Carries a message type, a case number, three Tfn strings and a cardBlocked flag for one scene.
 */
package com.pelvinex.android.vdca.app.actionicons

data class VivaCardBlockedSceneArgs(
    val message: CaseMessageType,
    val caseNumber: String,
    val clientTfn: String,
    val disputeTfn: String,
    val brandTfn: String,
    val cardBlocked: Boolean,
)
