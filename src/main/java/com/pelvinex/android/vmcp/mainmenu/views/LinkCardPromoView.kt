/*
 * Renders a full-screen, vertically scrollable promo on the theme's primary color, with two
 * stacked groups. The first group holds the card art loaded from imageUrl and tilted by
 * CardArtTransform, then a headline and a subtitle. The second group holds two full-width buttons.
 * The caller owns both click actions, and the composable keeps no state of its own beyond the
 * scroll position.
 */
package com.pelvinex.android.vmcp.mainmenu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.button.component.Position
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * The title parameter is used only as a format argument for the subtitle; the headline comes from
 * a fixed string resource.
 */
@Composable
fun showLinkCardPromo(title: String, imageUrl: String, onLinkClick: () -> Unit, onLaterClick: () -> Unit) {
    // The background comes before the padding, so the 24dp inset is also painted in the primary
    // color.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).background(MaterialTheme.colors.primary).padding(24.dp), verticalArrangement = Arrangement.SpaceBetween) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Because height comes after the paddings, the image itself is 183dp tall and its slot
            // is 65 + 183 + 34 = 282dp tall. The graphicsLayer comes last, so the tilt applies
            // only to the drawn image, pivoting at the center of that 183dp box. The content
            // description is the fixed default-art string, whichever image is shown.
            Image(rememberImagePainter(data = imageUrl, builder = {
                // The bundled card art is shown while loading and when loading fails
                val defaultCardArt = CardArtBindings.getCardArtDrawable(LocalContext.current, R.drawable.img_default_card_art)
                placeholder(defaultCardArt)
                error(defaultCardArt)
            }), contentDescription = stringResource(R.string.cd_default_cardart), modifier = Modifier.fillMaxWidth().padding(horizontal = 31.dp).padding(top = 65.dp, bottom = 34.dp).height(183.dp).graphicsLayer { CardArtTransform.applyTransform(this) })
            Text(text = stringResource(R.string.link_card_promo_title), color = MaterialTheme.colors.onPrimary, fontSize = 40.sp, fontWeight = FontWeight(weight = 860), textAlign = TextAlign.Center, lineHeight = 48.sp)
            Spacer(modifier = Modifier.height(8.dp))
            // The subtitle string resource is formatted with title as its argument.
            Text(text = stringResource(R.string.link_card_promo_subtitle, title), color = MaterialTheme.colors.onPrimary, fontSize = 20.sp, fontWeight = FontWeight(weight = 500), textAlign = TextAlign.Center, lineHeight = 30.sp)
            Spacer(modifier = Modifier.height(10.dp))
        }
        // The buttons are grouped in their own column, so the 8dp spacer keeps them a fixed
        // distance apart.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The primary "link" button shows a 24dp icon before its label and forwards taps to
            // onLinkClick.
            ButtonUi(state = ButtonUiState(label = StringValue(R.string.link_card_promo_button_link), iconResId = R.drawable.ic_in_app_msg_card_state_link, onClick = { onLinkClick() }), modifier = Modifier.fillMaxWidth(), config = ButtonUiConfig(buttonStyle = ButtonStyle.PRIMARY, backgroundMode = BackgroundMode.PRIMARY, iconPosition = Position.START, iconSize = 24.dp))
            Spacer(modifier = Modifier.height(8.dp))
            // The tertiary "later" button has no icon and forwards taps to onLaterClick.
            ButtonUi(state = ButtonUiState(label = StringValue(R.string.link_card_promo_button_later), onClick = { onLaterClick() }), modifier = Modifier.fillMaxWidth(), config = ButtonUiConfig(buttonStyle = ButtonStyle.TERTIARY, backgroundMode = BackgroundMode.PRIMARY))
        }
    }
}
