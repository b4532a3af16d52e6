package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.uiComponents.tab.component.TabState
import com.pelvinex.mobileEnablement.uiComponents.tab.component.TabsComponent
import com.pelvinex.mobileEnablement.uiComponents.tab.component.TabsState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewComponent
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewComponentConfig
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewContent
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

/** One legal document: its tab name, the page it shows, and what runs when its tab is chosen. */
data class TermsTab(
    val name: StringValue,
    val content: WebViewContent,
    val onNext: (() -> Unit)? = null,
)

data class TermsState(
    val title: StringValue,
    val tabs: List<TermsTab>,
)

/** The legal documents screen: a title over one tab per document, each showing its page. */
@Composable
fun TermsScene(state: TermsState) {
    Column(modifier = Modifier.fillMaxSize()) {
        TitleTextView(label = state.title.get(), modifier = Modifier.padding(16.dp))
        TabsComponent(
            TabsState(
                tabs = state.tabs.map { tab ->
                    TabState(
                        name = tab.name,
                        content = { WebViewComponent(WebViewComponentConfig(content = tab.content)) },
                        onTabClicked = tab.onNext,
                    )
                },
            ),
        )
    }
}
