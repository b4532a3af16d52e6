/*
 * Renders one configurable button by dispatching on ButtonUiConfig.buttonStyle to a private
 * variant. ButtonUiState supplies the label, icon, enabled and loading flags and the click
 * handler. The config supplies style, background mode, icon placement, text limits and test tag.
 * The filled variants wrap the button in a Box so that ButtonLoading can draw a spinner over it,
 * while loading hides the label and disables clicks. Every variant orders its icon and text
 * through PositionItem, and the Position.not operator hands ButtonIcon the opposite side. Colors,
 * shapes and typography all come from MaterialTheme extensions, so the previews restyle buttons
 * only by wrapping them in a customised theme.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.ButtonTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.ComponentTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.lightVisaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaShapes
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun ButtonUi(
    state: ButtonUiState,
    modifier: Modifier = Modifier,
    config: ButtonUiConfig = ButtonUiConfig(),
    elevation: ButtonElevation = ButtonDefaults.elevation()
) {
    // SECONDARY shares ButtonUiPrimary, which branches on buttonStyle again to pick outlined
    // colors and shape. TEXT, HYPERLINK and ICON take no elevation, and ICON receives no config at
    // all.
    when (config.buttonStyle) {
        ButtonStyle.PRIMARY -> ButtonUiPrimary(modifier, config, state, elevation)
        ButtonStyle.TERTIARY -> ButtonUiTeriary(modifier, config, state, elevation)
        ButtonStyle.SECONDARY -> ButtonUiPrimary(modifier, config, state, elevation)
        ButtonStyle.TEXT -> ButtonUiText(modifier, state, config)
        ButtonStyle.SUBTITLED -> ButtonUiSubtitled(modifier, config, state, elevation)
        ButtonStyle.HYPERLINK -> ButtonUiHyperlink(modifier, state, config)
        ButtonStyle.ICON -> ButtonUiIcon(modifier, state)
    }
}

@Composable
private fun ButtonUiPrimary(
    modifier: Modifier,
    config: ButtonUiConfig,
    state: ButtonUiState,
    elevation: ButtonElevation,
) {
    // Read here during composition, because composition locals cannot be read inside the click
    // lambda. It may be null, hence the safe call in onClick.
    val editTextKeyboard = LocalSoftwareKeyboardController.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Semantics, a 48 by 58 dp minimum and the test tag are chained onto the caller's
        // modifier. defaultMinSize only applies where the incoming constraints leave the minimum
        // unset.
        val localModifier =
            modifier
                .semantics { primaryButtonSemantics() }
                .defaultMinSize(minWidth = 48.dp, minHeight = 58.dp)
                .testTag(config.testTag)

        // Fixed padding of 20 dp horizontally and 12 dp vertically. With the 58 dp minimum height,
        // this leaves 58 - 24 = 34 dp for the label row before the button grows.
        val contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)

        // Disabled colors reuse the active colors at 40% alpha, so a disabled or loading primary
        // button keeps its hue, only faded. The PRIMARY background mode swaps to a white fill with
        // black content.
        val colors = when (config.buttonStyle) {
            ButtonStyle.PRIMARY -> {
                when (config.backgroundMode) {
                    BackgroundMode.LIGHT -> {
                        ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.visaColors.primaryButton.active.color,
                            contentColor = MaterialTheme.visaColors.primaryButton.active.onColor,
                            disabledBackgroundColor = MaterialTheme.visaColors.primaryButton.active.color.copy(
                                alpha = 0.4F
                            ),
                            disabledContentColor = MaterialTheme.visaColors.primaryButton.active.onColor.copy(
                                alpha = 0.4F
                            ),
                        )
                    }
                    BackgroundMode.PRIMARY -> {
                        ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.visaColors.white,
                            contentColor = MaterialTheme.visaColors.black,
                            disabledBackgroundColor = MaterialTheme.visaColors.white.copy(alpha = 0.4F),
                            disabledContentColor = MaterialTheme.visaColors.black.copy(alpha = 0.4F),
                        )
                    }
                }
            }
            // Secondary uses outlinedButtonColors and passes no disabled background, so only the
            // content fades to 40% when disabled. On a PRIMARY background the fill is transparent
            // and the content is white.
            ButtonStyle.SECONDARY -> {
                when (config.backgroundMode) {
                    BackgroundMode.LIGHT -> {
                        ButtonDefaults.outlinedButtonColors(
                            backgroundColor = MaterialTheme.visaColors.secondaryButton.active.color,
                            contentColor = MaterialTheme.visaColors.secondaryButton.active.onColor,
                            disabledContentColor = MaterialTheme.visaColors.secondaryButton.active.onColor.copy(
                                alpha = 0.4F
                            ),
                        )
                    }
                    BackgroundMode.PRIMARY -> {
                        ButtonDefaults.outlinedButtonColors(
                            backgroundColor = MaterialTheme.visaColors.transparent,
                            contentColor = MaterialTheme.visaColors.white,
                            disabledContentColor = MaterialTheme.visaColors.white.copy(alpha = 0.4F),
                        )
                    }
                }
            }
            else -> ButtonDefaults.buttonColors()
        }

        // Runs the state's handler first and then hides the soft keyboard, so a tap that submits a
        // text field also dismisses its keyboard. A null controller just skips the hide.
        fun onClick() {
            state.onClick()
            editTextKeyboard?.hide()
        }
        // enabled is true only when the state is enabled and not loading. For example, enabled =
        // true with loading = true passes false, so taps are blocked while the spinner shows.
        Buttons(
            onClick = { onClick() },
            modifier = localModifier,
            enabled = state.enabled && !state.loading,
            elevation = elevation,
            colors = colors,
            contentPadding = contentPadding,
            buttonStyle = config.buttonStyle,
            backgroundMode = config.backgroundMode,
            shape = getButtonShape(config.buttonStyle),
            content = {
                if (!state.loading) {
                    // Label and icon are emitted only when not loading. The button stays empty but
                    // keeps its 58 dp minimum height, so the centered spinner from ButtonLoading
                    // takes their place.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Primary icons default to the end. With END, the text is emitted first
                        // and ButtonIcon follows, receiving !END = START. iconSize falls back to
                        // 16 dp.
                        PositionItem(
                            config.iconPosition ?: Position.END,
                            { position ->
                                ButtonIcon(
                                    state.iconResId,
                                    config.iconSize ?: 16.dp,
                                    !position
                                )
                            },
                            {
                                // weight(1F, false) makes Row measure the icon first and give the
                                // text only the remaining width without forcing it to fill. Long
                                // labels therefore wrap or overflow per config.maxLines and
                                // config.overflow instead of pushing the icon out.
                                Text(
                                    text = state.label.get(),
                                    modifier = Modifier.weight(1F, false),
                                    overflow = config.overflow,
                                    maxLines = config.maxLines,
                                    style = MaterialTheme.visaTypography.buttonTitle
                                )
                            }
                        )
                    }
                }
            }
        )

        // Placed after Buttons inside the Box so the spinner draws on top of it. It is a BoxScope
        // extension because it aligns itself to the Box center.
        ButtonLoading(state.loading)
    }
}

@Composable
fun BoxScope.ButtonLoading(loading: Boolean) {
    // Draws nothing when not loading. The spinner is always a 25 dp white ring with a 2 dp stroke,
    // whatever the button's fill color.
    if (loading) {
        CircularProgressIndicator(
            Modifier
                .size(25.dp)
                .semantics { loadingSemantics() }
                .align(Alignment.Center),
            color = MaterialTheme.visaColors.white,
            strokeWidth = 2.dp
        )
    }
}

@Composable
private fun ButtonUiTeriary(
    modifier: Modifier,
    config: ButtonUiConfig,
    state: ButtonUiState,
    elevation: ButtonElevation,
) {
    val editTextKeyboard = LocalSoftwareKeyboardController.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        val localModifier =
            modifier
                .semantics { teriaryButtonSemantics() }
                .defaultMinSize(minWidth = 48.dp, minHeight = 58.dp)
                .testTag(config.testTag)

        val contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)

        // Tertiary branches only on backgroundMode, and both modes fill with the tertiary active
        // color. When disabled, the background becomes transparent, with content at 40% black
        // (LIGHT) or 40% white (PRIMARY).
        val colors = when (config.backgroundMode) {
            BackgroundMode.LIGHT -> {
                ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.visaColors.ternaryButton.active.color,
                    contentColor = MaterialTheme.visaColors.ternaryButton.active.onColor,
                    disabledBackgroundColor = MaterialTheme.visaColors.transparent,
                    disabledContentColor = MaterialTheme.visaColors.black.copy(
                        alpha = 0.4F
                    ),
                )
            }
            BackgroundMode.PRIMARY -> {
                ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.visaColors.ternaryButton.active.color,
                    contentColor = MaterialTheme.visaColors.white,
                    disabledBackgroundColor = MaterialTheme.visaColors.transparent,
                    disabledContentColor = MaterialTheme.visaColors.white.copy(alpha = 0.4F),
                )
            }
        }

        fun onClick() {
            state.onClick()
            editTextKeyboard?.hide()
        }
        // Unlike the primary variant, no shape or backgroundMode is passed here, so whatever
        // defaults Buttons declares for those apply.
        Buttons(
            onClick = { onClick() },
            modifier = localModifier,
            enabled = state.enabled && !state.loading,
            elevation = elevation,
            colors = colors,
            contentPadding = contentPadding,
            buttonStyle = config.buttonStyle,
            content = {
                if (!state.loading) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Tertiary defaults the icon to the start, so the icon precedes the text.
                        // It always uses 16 dp and does not read config.iconSize.
                        PositionItem(
                            config.iconPosition ?: Position.START,
                            { position ->
                                ButtonIcon(
                                    state.iconResId,
                                    16.dp,
                                    !position
                                )
                            },
                            {
                                Text(
                                    text = state.label.get(),
                                    modifier = Modifier.weight(1F, false),
                                    overflow = config.overflow,
                                    maxLines = config.maxLines,
                                    style = MaterialTheme.visaTypography.buttonTitle
                                )
                            }
                        )
                    }
                }
            }
        )

        ButtonLoading(state.loading)
    }
}

@Composable
private fun ButtonUiText(
    modifier: Modifier,
    state: ButtonUiState,
    config: ButtonUiConfig,
) {
    // Text buttons are a plain clickable Row, with no Material button, minimum size, loading
    // spinner or keyboard hiding. wrapContentWidth(Start) sizes the clickable area to the content
    // and left-aligns it.
    Row(
        modifier = modifier
            .wrapContentWidth(Alignment.Start)
            .clickable {
                state.onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PositionItem(
                (config.iconPosition) ?: Position.END,
                {
                    position ->
                    ButtonIcon(
                        state.iconResId,
                        config.iconSize ?: 16.dp,
                        !position
                    )
                },
                {
                    // The test tag and semantics sit on the Text, not the Row, so tests locate the
                    // label node. Color is always black whatever the background mode, and
                    // config.underlineText selects buttonText over buttonTitle.
                    Text(
                        text = state.label.get(),
                        modifier = Modifier
                            .weight(1F, false)
                            .testTag(config.testTag)
                            .semantics { textSemantics() },
                        color = MaterialTheme.visaColors.black,
                        overflow = config.overflow,
                        maxLines = config.maxLines,
                        style =
                            if (config.underlineText) {
                                MaterialTheme.visaTypography.buttonText
                            } else {
                                MaterialTheme.visaTypography.buttonTitle
                            }
                    )
                }
            )
        }
    }
}

@Composable
private fun ButtonUiSubtitled(
    modifier: Modifier,
    config: ButtonUiConfig,
    state: ButtonUiState,
    elevation: ButtonElevation,
) {
    // Calls Material Button directly with a 70 by 70 dp floor and tertiary colors that ignore
    // backgroundMode. Disabled colors come from ternaryButton.disabled rather than from faded
    // active colors.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        val localModifier =
            modifier
                .defaultMinSize(minWidth = 70.dp, minHeight = 70.dp)
                .testTag(config.testTag)
                .semantics { subtitledButtonSemantics() }

        val contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)

        val colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.visaColors.ternaryButton.active.color,
            contentColor = MaterialTheme.visaColors.ternaryButton.active.onColor,
            disabledBackgroundColor = MaterialTheme.visaColors.ternaryButton.disabled.color,
            disabledContentColor = MaterialTheme.visaColors.ternaryButton.disabled.onColor,
        )

        // state.onClick is passed straight through, so this variant does not hide the keyboard.
        // The Row aligns children to Top, but ButtonIcon's own align(CenterVertically) still
        // centers the icon beside a multi-line label.
        Button(
            onClick = state.onClick,
            modifier = localModifier,
            enabled = state.enabled,
            elevation = elevation,
            colors = colors,
            contentPadding = contentPadding,
            content = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    PositionItem(
                        config.iconPosition ?: Position.END,
                        { position ->
                            ButtonIcon(
                                state.iconResId,
                                config.iconSize ?: 16.dp,
                                !position
                            )
                        },
                        {
                            Text(
                                text = state.label.get(),
                                modifier = Modifier.weight(1F, false),
                                overflow = config.overflow,
                                maxLines = config.maxLines,
                                style = MaterialTheme.visaTypography.buttonTitle
                            )
                        }
                    )
                }
            }
        )
    }
}

@Composable
private fun ButtonUiHyperlink(
    modifier: Modifier,
    state: ButtonUiState,
    config: ButtonUiConfig
) {
    // Same clickable Row layout as the text button. It differs only in the hyperlink semantics and
    // the buttonTertiary text style, and it has no underline option.
    Row(
        modifier = modifier
            .wrapContentWidth(Alignment.Start)
            .clickable {
                state.onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PositionItem((config.iconPosition) ?: Position.END, {
                position ->
                ButtonIcon(
                    state.iconResId,
                    config.iconSize ?: 16.dp,
                    !position
                )
            }, {
                Text(
                    text = state.label.get(),
                    modifier = Modifier
                        .weight(1F, false)
                        .testTag(config.testTag)
                        .semantics { hyperlinkSemantics() },
                    color = MaterialTheme.visaColors.black,
                    overflow = config.overflow,
                    maxLines = config.maxLines,
                    style = MaterialTheme.visaTypography.buttonTertiary
                )
            })
        }
    }
}

@Composable
internal fun RowScope.ButtonIcon(
    iconResId: Int?,
    size: Dp,
    spacePosition: Position
) {
    // Draws only for a non-null, positive resource id. A null, 0 or negative id leaves a
    // label-only button with no space reserved for the icon.
    if (iconResId != null && iconResId > 0) {
        // The positioned slot is an empty lambda, so only the icon is emitted. spacePosition
        // decides merely on which side that empty slot is invoked.
        PositionItem(
            position = spacePosition,
            {},
            {
                // contentDescription is null, so accessibility services treat the icon as
                // decorative. The tint follows LocalContentColor, which inside a Material Button
                // is the colors' content color, so the icon matches the label in enabled and
                // disabled states.
                Icon(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(size)
                        .testTag(tag = "icon")
                        .align(Alignment.CenterVertically)
                        .semantics { iconSemantics() },
                    tint = LocalContentColor.current
                )
            }
        )
    }
}

@Composable
private fun PositionItem(
    position: Position,
    positioned: @Composable (Position) -> Unit,
    content: @Composable () -> Unit,
) {
    // Emits positioned before content for START and after it for END. For example, END with a
    // label and an icon gives the label, then the icon.
    if (position == Position.START) {
        positioned(position)
    }
    content()
    if (position == Position.END) {
        positioned(position)
    }
}

/**
 * Maps START to END and every other value to START, so !END is START and !!END is END.
 */
operator fun Position.not(): Position =
    when (this == Position.START) {
        true -> Position.END
        false -> Position.START
    }

@Composable
private fun ButtonUiIcon(
    modifier: Modifier,
    state: ButtonUiState
) {
    // The icon-only variant gets no config, so it has no test tag, semantics or loading handling.
    // A null or 0 resId leaves an IconButton that is empty but still clickable.
    IconButton(
        onClick = state.onClick,
        modifier = modifier,
        enabled = state.enabled,
        content = {
            state.iconResId?.let { resId ->
                if (resId != 0) {
                    // Unlike ButtonIcon, this icon takes its content description from the state,
                    // since there is no text label to describe the button.
                    Icon(
                        painter = painterResource(id = resId),
                        contentDescription = state.contentDescription.get(),
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.visaColors.black
                    )
                }
            }
        }
    )
}

@Composable
fun getButtonShape(buttonStyle: ButtonStyle): Shape {
    // Every style other than PRIMARY and SECONDARY shares newBasicElementShape. Of the callers in
    // this file, only ButtonUiPrimary passes a shape, and it is only reached for PRIMARY or
    // SECONDARY.
    return when (buttonStyle) {
        ButtonStyle.PRIMARY -> MaterialTheme.visaShapes.primaryButtonShape
        ButtonStyle.SECONDARY -> MaterialTheme.visaShapes.secondaryButtonShape
        else -> MaterialTheme.visaShapes.newBasicElementShape
    }
}

// Preview
@Preview
@Composable
fun ButtonUiPreview() {
    // Each preview wraps a shared content function in the theme so that the MaterialTheme color,
    // shape and typography extensions resolve.
    VisaTheme {
        buttonUiPreviewContent()
    }
}

// Loading Preview
@Preview
@Composable
fun ButtonUiLoadingPreview() {
    VisaTheme {
        buttonUiLoadingPreviewContent()
    }
}

// Tertiary Preview
@Preview
@Composable
fun ButtonUiTertiaryPreview() {
    VisaTheme {
        buttonUiTertiaryPreviewContent()
    }
}

// Disabled Preview
@Preview
@Composable
fun ButtonUiDisabledPreview() {
    VisaTheme {
        buttonUiDisabledPreviewContent()
    }
}

// Secondary Preview
@Preview
@Composable
fun ButtonUiSecondaryPreview() {
    VisaTheme {
        buttonUiSecondaryPreviewContent()
    }
}

// Secondary Disabled Preview
@Preview
@Composable
fun ButtonUiSecondaryDisabledPreview() {
    VisaTheme {
        buttonUiSecondaryDisabledPreviewContent()
    }
}

// Hyperlink Preview
@Preview
@Composable
fun ButtonUiHyperlinkPreview() {
    VisaTheme {
        buttonUiHyperlinkPreviewContent()
    }
}

@Preview
@Composable
fun ButtonUiHyperlinkLongTextWithIconPreview() {
    VisaTheme {
        buttonUiHyperlinkLongTextWithIconPreviewContent()
    }
}

@Preview
@Composable
fun ButtonUiPrimaryLongTextWithIconPreview() {
    VisaTheme {
        buttonUiPrimaryLongTextWithIconPreviewContent()
    }
}

@Preview
@Composable
fun ButtonUiTernaryLongTextWithIconPreview() {
    VisaTheme {
        buttonUiTernaryLongTextWithIconPreviewContent()
    }
}

// Preview
@Preview
@Composable
fun ButtonUiCustomColorPreview() {
    // Overrides only the primary and secondary active button themes. Every other argument of the
    // colors factory keeps its default, so these previews show the buttons taking their colors
    // from the theme.
    VisaTheme(
        lightColors = lightVisaColors(
            primaryButtonTheme = ButtonTheme(active = ComponentTheme(Color.DarkGray, Color.White)),
            secondaryButtonTheme = ButtonTheme(active = ComponentTheme(Color.DarkGray, Color.LightGray))
        )
    ) {
        buttonUiCustomColorPreviewContent()
    }
}

// Preview
@Preview
@Composable
fun ButtonUiCustomShapePreview() {
    // Overrides only newBasicElementShape, the shape getButtonShape returns for styles other than
    // PRIMARY and SECONDARY.
    VisaTheme(
        visaShapes = visaShapes(
            newBasicElementShape = RoundedCornerShape(30.dp)
        )
    ) {
        buttonUiCustomShapePreviewContent()
    }
}

// Preview
@Preview
@Composable
fun ButtonUiCustomTypographyPreview() {
    // Replaces buttonTitle with a 30 sp light italic style. Primary, secondary, tertiary,
    // subtitled and non-underlined text buttons use it for their labels; hyperlinks use
    // buttonTertiary instead.
    VisaTheme(
        visaTypography = visaTypography(
            buttonTitle = TextStyle(
                fontSize = 30.sp,
                fontWeight = FontWeight.Light,
                fontStyle = FontStyle.Italic
            )
        )
    ) {
        buttonUiCustomTypographyPreviewContent()
    }
}

// Secondary Preview
@Preview
@Composable
fun ButtonUiSecondaryCustomShapePreview() {
    // Changes only secondaryButtonShape, which getButtonShape returns for SECONDARY, to 20 dp
    // rounded corners.
    VisaTheme(
        visaShapes = visaShapes(
            secondaryButtonShape = RoundedCornerShape(20.dp)
        )
    ) {
        buttonUiSecondaryCustomShapePreviewContent()
    }
}
