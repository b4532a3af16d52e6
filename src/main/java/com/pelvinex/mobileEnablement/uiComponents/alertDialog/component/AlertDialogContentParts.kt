package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.uiUtil.get

/** The title row of the dialog's scrolling title list, tagged with the title's test tag. */
internal fun TitleLazyContent(value: AlertDialogValues, title: String): LazyListScope.() -> Unit = {
    item {
        Text(
            text = title,
            style = MaterialTheme.typography.h6,
            modifier = Modifier.semantics { testTagsAsResourceId = true }.testTag(value.titleTestTag?.get()),
        )
    }
}

/** The body row of the dialog's scrolling text list, tagged with the text's test tag. */
internal fun TextLazyContent(value: AlertDialogValues, text: String): LazyListScope.() -> Unit = {
    item {
        Text(
            text = text,
            style = MaterialTheme.typography.body2,
            modifier = Modifier.semantics { testTagsAsResourceId = true }.testTag(value.textTestTag?.get()),
        )
    }
}

internal fun PositiveButtonAction(value: AlertDialogValues) = {
    value.positiveButton.onClicked.invoke()
}

internal val PositiveButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTagsAsResourceId = true
}

internal fun PositiveButtonLabel(value: AlertDialogValues): @Composable RowScope.() -> Unit = {
    Text(
        text = value.positiveButton.title.get(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.1.sp,
    )
}
