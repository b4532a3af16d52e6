package com.pelvinex.android.vdca.mainmenu.viewmodel

/** Screens the main menu asks its host to open. */
enum class NavigationTarget {
    ONE_TIME_PASSWORD,
    REVIEW_CARD,
    MANAGE_CARD,
    TRANSACTION_CONTROL,
    SUCCESS_SCREEN,
    QUICK_ALERTS,
    RECEIVE_MONEY
}
