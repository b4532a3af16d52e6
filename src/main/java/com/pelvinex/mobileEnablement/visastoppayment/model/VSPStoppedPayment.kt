/*
 * Describes one stopped payment: merchant, amounts, stop instruction id and type, dates, status
 * and audit data.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

/**
 * Dates, type and status are plain strings, so no format or allowed value is checked here.
 */
data class VSPStoppedPayment(
    val recurringAndInstallmentIndicator: Boolean,
    val merchantIdentifier: VSPMerchantIdentifier,
    val transactionInfo: VSPStoppedPaymentTransactionInfo,
    val stopInstructionId: String,
    val stopInstructionType: String,
    val startDate: String,
    val endDate: String,
    val status: String,
    val oneTimeStop: Boolean,
    val auditInformation: VSPAuditInformation
)
