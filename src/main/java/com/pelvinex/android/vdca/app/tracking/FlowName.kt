package com.pelvinex.android.vdca.app.tracking

import java.util.Locale

enum class FlowName {
    ACTIVATE_CARD,
    ADD_CARD,
    ADD_TO_DIGITAL_WALLET,
    APP_LAUNCH,
    CARDLESS_ATM,
    CARDLESS_ATM_CODE_EXISTS_ALREADY,
    CARDLESS_ATM_CODE_GET_CODE,
    CARDLESS_ATM_CODE_QUICK_ACCESS,
    CARDS,
    CARD_CONTROL,
    DEBIT_ACCOUNTS,
    DEFAULT_VALUE,
    ENROLLMENT,
    FORGOT_PASSWORD,
    FORGOT_USERNAME,
    GOOGLE_PAY_PUSH_PROVISIONING,
    HOME_PAGE,
    LINK_CARD,
    LITE_APP,
    MANAGE_ALERTS,
    MANAGE_CARD,
    MANAGE_EMAIL_ADDRESS,
    MANAGE_MOBILE_NUMBER,
    MANAGE_USER_PROFILE,
    NOTIFICATIONS,
    P2P_SEND_MONEY,
    PAYMENTS,
    PUSH_NOTIFICATION,
    RECEIVE_MONEY_SETUP,
    REMOTE_DEPOSIT_CAPTURE,
    REPLENISH,
    SAMSUNG_PAY,
    SAMSUNG_PAY_PUSH_PROVISIONING,
    SCAN_TO_PAY,
    SETTINGS,
    SET_UP_PAY_IN_STORE,
    STEP_UP,
    TRANSACTION_CONTROL,
    UNDEFINED,
    USER_LOGIN,
    USER_PROFILE_SETTINGS;

    /** Reported name: the constant's name in lower case, words split by spaces. */
    val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')

    companion object {
        /** The flow a screen belongs to when the caller names none: the flow of the same name, if there is one. */
        @JvmStatic
        fun defaultFor(screenName: ScreenName?): FlowName? = entries.firstOrNull { it.name == screenName?.name }

        @JvmStatic
        fun getFlowNameForScreenName(screen: String?): String {
            val screenName = ScreenName.fromValue(screen) ?: return UNDEFINED.value
            return (defaultFor(screenName) ?: UNDEFINED).value
        }
    }
}
