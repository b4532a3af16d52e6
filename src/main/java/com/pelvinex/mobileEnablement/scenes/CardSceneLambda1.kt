/*
 * Builds a fixed preview of CarouselScene with two card pages. Each page is a CardSceneState whose
 * list of CardSceneItem entries is written out inline: a card image with its number text, an
 * optional balance block, and a grid of buttons. The first page has card, balance and a 3-column
 * grid of four buttons. The second page drops the balance and has an 8-entry grid with rounded
 * corners. Every text is wrapped with asStringValue(), and the grid colors are taken from
 * MaterialTheme.visaColors, so they follow whatever theme surrounds the call.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiComponents.card.component.CardItem
import com.pelvinex.mobileEnablement.uiComponents.gridMenu.component.ButtonItemState
import com.pelvinex.mobileEnablement.uiComponents.gridMenu.component.ButtonsItem
import com.pelvinex.mobileEnablement.uiUtil.ImageType
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * The expression body returns whatever CarouselScene returns. Nothing here is wrapped in remember,
 * so every state object and lambda is built again each time this function recomposes. First page:
 * one of its four buttons, "Alerts", is flagged isGone = true, against columns = 3. Both balance
 * labels show the same amount, "$996.61". Second page: the same four buttons appear twice in the
 * same order, so two of its eight entries are flagged isGone. It also sets itemShape to
 * RoundedCornerShape(8.dp). The first page omits itemShape, so ButtonsItem must declare a default
 * value for that parameter.
 */
@Composable
internal fun CardSceneLambda1() = CarouselScene(
    CarouselSceneState(
        listOf(
            CardSceneState(
                listOf(
                    CardSceneItem.Card(
                        item = CardItem(
                            image = ImageType.Resource(R.drawable.ic_vpds_def_card),
                            number = "Card ending in ...9837".asStringValue()
                        )
                    ),
                    CardSceneItem.Balance(
                        available = LabeledItem(
                            label = "Available:".asStringValue(),
                            value = "$996.61".asStringValue(),
                        ),
                        current = LabeledItem(
                            label = "Current:".asStringValue(),
                            value = "$996.61".asStringValue(),
                        ),
                    ),
                    CardSceneItem.Buttons(
                        item = ButtonsItem(
                            columns = 3,
                            items = listOf(
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_account),
                                    text = "Set up Pay In-Store".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = true,
                                    image = ImageType.Resource(R.drawable.ic_vpds_arrow_next),
                                    text = "Alerts".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_card_small),
                                    text = "Cardless ATM".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_fingerprint),
                                    text = "Link Card".asStringValue(),
                                    onClick = { },
                                ),
                            ),
                            activeElementColor = MaterialTheme.visaColors.primaryButton.active.color,
                            onActiveElementColor = MaterialTheme.visaColors.primaryButton.active.onColor,
                        )
                    ),
                )
            ),
            CardSceneState(
                listOf(
                    CardSceneItem.Card(
                        item = CardItem(
                            image = ImageType.Resource(R.drawable.ic_vpds_def_card),
                            number = "Card ending in ...9837".asStringValue()
                        )
                    ),
                    CardSceneItem.Buttons(
                        item = ButtonsItem(
                            columns = 3,
                            items = listOf(
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_account),
                                    text = "Set up Pay In-Store".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = true,
                                    image = ImageType.Resource(R.drawable.ic_vpds_arrow_next),
                                    text = "Alerts".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_card_small),
                                    text = "Cardless ATM".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_fingerprint),
                                    text = "Link Card".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_account),
                                    text = "Set up Pay In-Store".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = true,
                                    image = ImageType.Resource(R.drawable.ic_vpds_arrow_next),
                                    text = "Alerts".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_card_small),
                                    text = "Cardless ATM".asStringValue(),
                                    onClick = { },
                                ),
                                ButtonItemState(
                                    isGone = false,
                                    image = ImageType.Resource(R.drawable.ic_vpds_fingerprint),
                                    text = "Link Card".asStringValue(),
                                    onClick = { },
                                ),
                            ),
                            activeElementColor = MaterialTheme.visaColors.primaryButton.active.color,
                            onActiveElementColor = MaterialTheme.visaColors.primaryButton.active.onColor,
                            itemShape = RoundedCornerShape(8.dp)
                        )
                    ),
                )
            )
        )
    )
)
