package com.pelvinex.android.vdca.app.actionicons

/**
 * Message a fraud case shows; it picks the text and the contact cards of the case screen.
 */
enum class CaseMessageType {
    MESSAGE1,
    MESSAGE2,
    MESSAGE5,
    MESSAGE6,
    MESSAGE9,
    MESSAGE10,
    MESSAGE13,
    MESSAGE14,
    MESSAGE17,
    MESSAGE18,
    MESSAGE19,
    MESSAGE20,
    MESSAGE21,
    UNKNOWN
}
