/*
 * Renders an app-information screen from an AppInfoSceneConfig. The app name goes in the top slot
 * of BasicScene, a column of title/subtitle rows goes in the middle slot, and the bottom slot
 * stays empty. Each row passes one field of the config to TitleSubtitleTextUi, along with a fixed
 * pair of labels for its title and subtitle. The version and enrolled-email rows appear only when
 * those fields are non-null, while the other rows are always rendered. A preview builds a fully
 * populated config so that every row, including the two optional ones, is drawn.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleSubtitleTextUi
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleSubtitleTextUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleSubtitleTextUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * The scene is internal, so it can be called only from this module. It holds no state of its own
 * and draws everything from the config it is given, so recomposing it with a new config updates
 * every row.
 */
@Composable
internal fun AppInfoScene(
    state: AppInfoSceneConfig
) {
    // The top slot holds the app name, with a testTag that UI tests can use to find it. The middle
    // slot lists the rows in a fixed order, top to bottom. The bottom slot is an empty lambda, so
    // nothing is placed there.
    BasicScene(
        top = {
            TitleTextView(
                label = state.appName.get(),
                modifier = Modifier.testTag("tvApplicationName"),
            )
        },
        middle = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null version removes the row entirely rather than leaving a blank gap. The
                // rows below it move up, and the column keeps its 12dp spacing.
                if (state.version != null) {
                    TitleSubtitleTextUi(
                        state = state.version,
                        modifier = Modifier.padding(bottom = 12.dp),
                        config = TitleSubtitleTextUiConfig(
                            titleAccessibilityLabel = "appInfoVersionTitle",
                            subtitleAccessibilityLabel = "appInfoVersionSubtitle"
                        )
                    )
                }
                // Unlike version and enrolledEmailAddress, deviceMode is rendered without a null
                // check, so it is shown on every recomposition.
                TitleSubtitleTextUi(
                    state = state.deviceMode,
                    modifier = Modifier.padding(bottom = 12.dp),
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoDeviceModeTitle",
                        subtitleAccessibilityLabel = "appInfoDeviceModeSubtitle"
                    )
                )
                TitleSubtitleTextUi(
                    state = state.osVersion,
                    modifier = Modifier.padding(bottom = 12.dp),
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoOsVersionTitle",
                        subtitleAccessibilityLabel = "appInfoOsVersionSubtitle"
                    )
                )
                // Like version, this row is optional. When enrolledEmailAddress is null, the OS
                // version row is followed directly by the debug/release row.
                if (state.enrolledEmailAddress != null) {
                    TitleSubtitleTextUi(
                        state = state.enrolledEmailAddress,
                        modifier = Modifier.padding(bottom = 12.dp),
                        config = TitleSubtitleTextUiConfig(
                            titleAccessibilityLabel = "appInfoEnrolledEmailAddressTitle",
                            subtitleAccessibilityLabel = "appInfoEnrolledEmailAddressSubtitle"
                        )
                    )
                }
                // The isDebug field is displayed as a title/subtitle pair like any other row, not
                // as a Boolean. Its labels use the debug-or-release wording instead of the field
                // name.
                TitleSubtitleTextUi(
                    state = state.isDebug,
                    modifier = Modifier.padding(bottom = 12.dp),
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoDebugOrReleaseTitle",
                        subtitleAccessibilityLabel = "appInfoDebugOrReleaseSubtitle"
                    )
                )
                TitleSubtitleTextUi(
                    state = state.appBranch,
                    modifier = Modifier.padding(bottom = 12.dp),
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoAppBranchTitle",
                        subtitleAccessibilityLabel = "appInfoAppBranchSubtitle"
                    )
                )
                // Each row's title and subtitle labels come in pairs built from a shared prefix.
                // UI tests that rely on a label need to use the exact string written here.
                TitleSubtitleTextUi(
                    state = state.appGitHash,
                    modifier = Modifier.padding(bottom = 12.dp),
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoAppGitHasTitle",
                        subtitleAccessibilityLabel = "appInfoAppGitHashSubtitle"
                    )
                )
                TitleSubtitleTextUi(
                    state = state.issuerConfigGitHash,
                    modifier = Modifier.padding(bottom = 12.dp),
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoIssuerGitHashTitle",
                        subtitleAccessibilityLabel = "appInfoIssuerGitHashSubtitle"
                    )
                )
                // The last row has no bottom padding. The 12dp gap therefore appears only between
                // rows, with no extra space under the final one.
                TitleSubtitleTextUi(
                    state = state.correlationId,
                    config = TitleSubtitleTextUiConfig(
                        titleAccessibilityLabel = "appInfoCorrelationIdTitle",
                        subtitleAccessibilityLabel = "appInfoCorrelationIdSubtitle"
                    )
                )
            }
        },
        bottom = {}
    )
}

/**
 * The preview sets both optional fields, so all nine rows show up in the preview pane. Each row
 * uses its field name as both title and subtitle, which makes it easy to see where each field
 * lands.
 */
@Preview(showBackground = true)
@Composable
fun AppInfoScenePreview() = AppInfoScene(
    state = AppInfoSceneConfig(
        appName = "App Name".asStringValue(),

        version = TitleSubtitleTextUiState(
            title = "version".asStringValue(),
            subtitle = "version".asStringValue()
        ),
        deviceMode = TitleSubtitleTextUiState(
            title = "deviceMode".asStringValue(),
            subtitle = "deviceMode".asStringValue()
        ),
        osVersion = TitleSubtitleTextUiState(
            title = "osVersion".asStringValue(),
            subtitle = "osVersion".asStringValue()
        ),
        enrolledEmailAddress =  TitleSubtitleTextUiState(
            title = "enrolledEmailAddress".asStringValue(),
            subtitle = "enrolledEmailAddress".asStringValue()
        ),
        isDebug = TitleSubtitleTextUiState(
            title = "debugOrRelease".asStringValue(),
            subtitle = "debugOrRelease".asStringValue()
        ),
        appBranch = TitleSubtitleTextUiState(
            title = "appBranch".asStringValue(),
            subtitle = "appBranch".asStringValue()
        ),
        appGitHash = TitleSubtitleTextUiState(
            title = "appGitHash".asStringValue(),
            subtitle = "appGitHash".asStringValue()
        ),
        issuerConfigGitHash = TitleSubtitleTextUiState(
            title = "issuerConfigGitHash".asStringValue(),
            subtitle = "issuerConfigGitHash".asStringValue()
        ),
        correlationId = TitleSubtitleTextUiState(
            title = "correlationId".asStringValue(),
            subtitle = "correlationId".asStringValue()
        ),
    )
)
