package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleSubtitleTextUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** What the app information scene lists; the version and e-mail rows are left out when null. */
data class AppInfoSceneConfig(
    val appName: StringValue,
    val version: TitleSubtitleTextUiState? = null,
    val deviceMode: TitleSubtitleTextUiState,
    val osVersion: TitleSubtitleTextUiState,
    val enrolledEmailAddress: TitleSubtitleTextUiState? = null,
    val isDebug: TitleSubtitleTextUiState,
    val appBranch: TitleSubtitleTextUiState,
    val appGitHash: TitleSubtitleTextUiState,
    val issuerConfigGitHash: TitleSubtitleTextUiState,
    val correlationId: TitleSubtitleTextUiState,
)
