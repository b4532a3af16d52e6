/*
 * Holds the resource ids, optional reason list, toggle state and TokenAction that a
 * card-management popup displays.
 */
package com.pelvinex.android.vdca.app.uimodel

data class ManageCardPopupUiModel(
    val popupTitle: Int,
    val popupDescription: Int,
    val reasonList: List<OperationReason>?,
    val positiveButtonText: Int,
    val negativeButtonText: Int,
    val toggleState: Boolean,
    val tokenAction: TokenAction
)
