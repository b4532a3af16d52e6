package com.pelvinex.android.vdca.app.tracking

import java.util.Locale

enum class EventAction {
    ABOUT_US,
    ACCOUNTS,
    ACTIVATE,
    ADD_FUNDS_ACCOUNT,
    CANCEL,
    CANCEL_CODE,
    CARDS,
    CHANGE_PASSWORD,
    CONFIRM,
    CONTACT_US,
    DEFAULT_PAYMENT_APP,
    DELETE,
    DELETE_PROFILE,
    FIND_NEARBY_ATM,
    GET_DIRECTIONS,
    GET_NEW_CODE,
    GO_TO_SETTINGS,
    GOOGLE_PAY,
    GO_BACK,
    HELP,
    LATER,
    LEARN_MORE,
    I_AGREE,
    LEGAL,
    LOCATOR,
    LOCK,
    MAKE_THIS_PRIMARY,
    MANAGE_EMAIL,
    MANAGE_MOBILE,
    MAYBE_LATER,
    NEW_TO_THIS_APP,
    NO,
    NO_THANKS,
    OK,
    PAY_IN_STORE,
    PAY_IN_STORE_MAIN_MENU,
    PRIVACY,
    RATE_NOW,
    SAMSUNG_PAY,
    SECURE_YOUR_DEVICE,
    SELECT_TEXT_MESSAGE,
    SETTINGS,
    SET_CARD,
    SET_MESSAGE_LANGUAGE,
    SET_UP_PAY_IN_STORE_MAIN_MENU,
    SIGN_OUT,
    TERMS_AND_PRIVACY,
    TERMS_PRIVACY,
    UPDATE,
    USER_PROFILE,
    VERIFY,
    VERIFY_WALLET,
    VERIFY_YOUR_CARD,
    VIEW_SUPPORTED_CARRIERS,
    VTNS_ADD_NEW_TRIP,
    VTNS_DELETE_TRIP_NO,
    VTNS_DELETE_TRIP_YES,
    VTNS_EDIT_TRIP,
    VTNS_TRIP_DETAILS,
    YES;

    /** Reported name: the constant's name in lower case, words split by spaces. */
    val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')

    companion object LinkEncoder {
        /** The action whose reported name is the tapped link's text; null when none matches. */
        @JvmStatic
        fun fromHtmlAnchor(anchor: String?): EventAction? =
            entries.firstOrNull { it.value.equals(anchor?.trim(), ignoreCase = true) }

        @JvmStatic
        fun fromLink(link: String?): EventAction? = fromHtmlAnchor(link)

        @JvmStatic
        fun fromLinkText(linkText: String?): EventAction? = fromHtmlAnchor(linkText)
    }
}
