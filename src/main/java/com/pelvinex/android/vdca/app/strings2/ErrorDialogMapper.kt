/*
 * Turns a failure from a fraud-case review into the title, message and optional styled text of an
 * error dialog, and sends one navigation analytics event per call. mapError first checks whether
 * the error is a VfaErrorException and, if so, branches on its FraudErrorCode. Any other Throwable
 * gets generic content with no code attached. When both merchant name and card description are
 * present, the message is formatted with them, and buildDialogContent adds a LinkedText over the
 * same resource and arguments so the merchant name can be tapped.
 */
package com.pelvinex.android.vdca.app.strings2

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.pelvinex.android.vdca.app.events.EventHub
import com.pelvinex.android.vdca.app.errordialog.ErrorDialogContent
import com.pelvinex.android.vdca.app.fraudui.VFAErrorException as VfaErrorException
import com.pelvinex.android.vdca.app.screens.ScreenModel.NavigationEvent
import com.pelvinex.android.vdca.app.ui2.LinkedText
import com.pelvinex.android.vdca.app.ui2.UiAction
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode

/**
 * Has no fields, so each call depends only on its arguments apart from the analytics event it
 * sends.
 */
class ErrorDialogMapper : ErrorMapper {

    override fun mapError(
        error: Throwable,
        cardDescription: String?,
        merchantName: String?,
        onPhoneNumberClick: ((String) -> Unit)?,
    ): ErrorDialogContent {
        // Only this exception carries a FraudErrorCode; the outer else branch builds content with
        // fraudErrorCode left unset.
        return if (error is VfaErrorException) {
            when (error.error.type()) {
                FraudErrorCode.FraudCaseAlreadyClosed -> {
                    // A closed case sends Dismiss instead of Close, the only branch that does, and
                    // sends it before the content is built.
                    EventHub.analytics().send(NavigationEvent.Dismiss)

                    // Both values must be non-empty to use the formatted message; for example, a
                    // null card description with a merchant name set still falls back to the fixed
                    // closed-case text. The check also smart-casts both to String for the else
                    // branch.
                    if (cardDescription.isNullOrEmpty() || merchantName.isNullOrEmpty()) {
                        ErrorDialogContent(
                            title = StringValue.invoke(R.string.vfa_detail_review_error_closed_dialog_title),
                            message = StringValue.invoke(R.string.vfa_detail_review_error_closed_dialog_message),
                            fraudErrorCode = error.error.type()
                        )
                    } else {
                        // message and linkedText use the same resource and the same argument
                        // order, merchant first, so the plain and styled texts match.
                        ErrorDialogContent(
                            title = StringValue.invoke(R.string.vfa_detail_review_error_closed_dialog_title),
                            message = StringValue.invoke(R.string.vfa_error_dialog_case_has_been_closed_text, merchantName, cardDescription ),
                            linkedText = buildDialogContent(R.string.vfa_error_dialog_case_has_been_closed_text, merchantName, cardDescription, onPhoneNumberClick),
                            fraudErrorCode = error.error.type()
                        )
                    }
                }
                // A network failure always gets the no-network message, whether or not merchant
                // and card details are given.
                FraudErrorCode.NetworkFailure -> {
                    EventHub.analytics().send(NavigationEvent.Close)

                    ErrorDialogContent(
                        title = StringValue.invoke(R.string.vfa_detail_review_error_dialog_title),
                        message = StringValue.invoke(R.string.vfa_no_network_error),
                        fraudErrorCode = error.error.type()
                    )
                }
                else -> {
                    // Every other fraud code gets the generic title, plus the review message when
                    // both details are present.
                    EventHub.analytics().send(NavigationEvent.Close)

                    if (cardDescription.isNullOrEmpty() || merchantName.isNullOrEmpty()) {
                        ErrorDialogContent(
                            title = StringValue.invoke(R.string.vfa_detail_review_error_dialog_title),
                            message = StringValue.invoke(R.string.vfa_generic_error),
                            fraudErrorCode = error.error.type()
                        )
                    } else {
                        ErrorDialogContent(
                            title = StringValue.invoke(R.string.vfa_detail_review_error_dialog_title),
                            message = StringValue.invoke(R.string.vfa_error_dialog_let_review, merchantName, cardDescription ),
                            linkedText = buildDialogContent(R.string.vfa_error_dialog_let_review, merchantName, cardDescription, onPhoneNumberClick),
                            fraudErrorCode = error.error.type()
                        )
                    }
                }
            }
        } else {
            // Errors from outside the fraud service follow the same rules as the fraud else case
            // but carry no fraudErrorCode.
            EventHub.analytics().send(NavigationEvent.Close)

            if (cardDescription.isNullOrEmpty() || merchantName.isNullOrEmpty()) {
                ErrorDialogContent(
                    title = StringValue.invoke(R.string.vfa_detail_review_error_dialog_title),
                    message = StringValue.invoke(R.string.vfa_generic_error),
                )
            } else {
                ErrorDialogContent(
                    title = StringValue.invoke(R.string.vfa_detail_review_error_dialog_title),
                    message = StringValue.invoke(R.string.vfa_error_dialog_let_review, merchantName, cardDescription ),
                    linkedText = buildDialogContent(R.string.vfa_error_dialog_let_review, merchantName, cardDescription, onPhoneNumberClick),
                )
            }
        }
    }

    /**
     * The linkedParts lists match the format arguments by position, so swapping merchantName and
     * cardDescription would move the tap target. A tap passes merchantName to onPhoneNumberClick,
     * and a null callback makes the tap do nothing.
     */
    private fun buildDialogContent(
        @StringRes messageRes: Int,
        merchantName: String,
        cardDescription: String,
        onPhoneNumberClick: ((String) -> Unit)?,
    ): LinkedText {
        return LinkedText(
            text = StringValue.invoke(
                messageRes,
                merchantName,
                cardDescription
            ),
            // first format argument is clickable and bold, the second one bold only
            linkedParts = listOf(
                listOf(
                    UiAction.ClickAction { onPhoneNumberClick?.invoke(merchantName) },
                    UiAction.StyleAction(style = SpanStyle(color = Color(0xFF3941D1), fontWeight = FontWeight.Bold)),
                ),
                listOf(UiAction.StyleAction(style = SpanStyle(fontWeight = FontWeight.Bold))),
            )
        )
    }

}
