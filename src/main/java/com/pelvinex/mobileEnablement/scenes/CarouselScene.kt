package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiComponents.card.component.CardItem
import com.pelvinex.mobileEnablement.uiComponents.gridMenu.component.ButtonsItem
import com.pelvinex.mobileEnablement.uiComponents.gridMenu.component.GridMenu
import com.pelvinex.mobileEnablement.uiUtil.get

/** The cards of the carousel, one page each. */
data class CarouselSceneState(val pages: List<CardSceneState>)

/** One page of the carousel: its items drawn one under another. */
data class CardSceneState(val items: List<CardSceneItem>)

/** What a card page can show. */
sealed class CardSceneItem {
    data class Card(val item: CardItem) : CardSceneItem()

    data class Balance(val available: LabeledItem, val current: LabeledItem) : CardSceneItem()

    data class Buttons(val item: ButtonsItem) : CardSceneItem()
}

/** Swipeable pages, one card each. */
@Composable
fun CarouselScene(state: CarouselSceneState) {
    val pagerState = rememberPagerState { state.pages.size }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        CardScene(state.pages[page])
    }
}

@Composable
private fun CardScene(state: CardSceneState) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        state.items.forEach { item ->
            when (item) {
                is CardSceneItem.Card -> CardItem(item.item)
                is CardSceneItem.Balance -> Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    LabeledValue(item.available)
                    LabeledValue(item.current)
                }
                is CardSceneItem.Buttons -> GridMenu(item.item)
            }
        }
    }
}

@Composable
private fun LabeledValue(item: LabeledItem) {
    Column(horizontalAlignment = Alignment.Start) {
        Text(text = item.label.get(), style = MaterialTheme.visaTypography.buttonSubtitle)
        Text(text = item.value.get(), style = MaterialTheme.visaTypography.buttonTitle)
    }
}
