package com.pelvinex.mobileEnablement.cardonfile.model

/**
 * Kind of a stored-card transaction; [idRes] is the string resource of its label, null when it has none.
 */
enum class TransactionType(val idRes: Int? = null) {
    ONE_TIME,
    RECURRING,
    SCHEDULED_RECURRING
}
