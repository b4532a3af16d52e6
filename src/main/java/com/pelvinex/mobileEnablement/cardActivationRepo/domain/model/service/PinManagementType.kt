package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

/**
 * Whether a card lets the user set a PIN during activation; the names are the values the service sends.
 */
enum class PinManagementType {
    ALLOWED,
    NOT_SUPPORTED,
    PIN_EXIST_ON_CARD
}
