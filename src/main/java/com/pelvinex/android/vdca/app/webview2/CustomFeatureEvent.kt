package com.pelvinex.android.vdca.app.webview2

/**
 * View states of the custom feature web screen that [WebViewViewModel] publishes.
 */
enum class CustomFeatureEvent {
    SHOW_LOADING,
    HIDE_LOADING,
    SHOW_WEB_VIEW,
    HIDE_WEB_VIEW,
    SHOW_VIEW_ERROR,
    HIDE_VIEW_ERROR,
    FIRST_TIME_LOAD,
    NOT_FIRST_TIME_LOAD
}
