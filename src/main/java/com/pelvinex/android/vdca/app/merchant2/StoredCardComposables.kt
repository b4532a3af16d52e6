/*
 * Defines composable lambdas for a stored-card screen: a left-aligned header that stacks a title
 * and subtitle from string resources, and a lazy-list item body that only adds vertical space.
 * Both header texts take their color from the default in-app style, so changing that style
 * recolors them together.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.theme.bodyText
import com.pelvinex.android.vdca.app.theme.extraBoldText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Merging descendant semantics lets accessibility services read the title and subtitle as one
 * node.
 */
internal val StoredCardContentComposable: @Composable () -> Unit = {
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title and subtitle share the same 24dp start padding, keeping their left edges aligned.
        extraBoldText(
            text = StringValue(R.string.vcf_stored_card_title).get(),
            modifier = Modifier
                .testTag("")
                .padding(start = 24.dp),
            color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
        )
        Spacer(modifier = Modifier.height(8.dp))
        bodyText(
            text = StringValue(R.string.vcf_stored_card_subtitle).get(),
            modifier = Modifier
                .testTag("")
                .padding(start = 24.dp),
            color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
        )
        // The trailing 16dp gap separates this header from whatever follows it.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Runs in LazyItemScope but emits only a 16dp spacer, so each item using it renders as blank
 * height.
 */
val StoredCardListItemContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}
