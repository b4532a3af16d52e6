/*
 * Defines three singleton actions, Cancel, Dismiss and Confirm, which ManageCardPopupUiModel
 * carries.
 */
package com.pelvinex.android.vdca.app.uimodel

sealed class TokenAction {
    object Cancel : TokenAction()
    object Dismiss : TokenAction()
    object Confirm : TokenAction()
}
