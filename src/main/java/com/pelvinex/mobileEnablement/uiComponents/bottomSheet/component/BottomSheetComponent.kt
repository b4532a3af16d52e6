package com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.uiUtil.get
import kotlinx.coroutines.launch

/**
 * Shows [content] with a modal bottom sheet listing the rows of [bottomSheetListState]. [content] gets a
 * call that opens the sheet; tapping a row or the cancel row closes it, and a row then runs its action.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetComponent(
    bottomSheetListState: BottomSheetState.BottomSheetListState,
    content: @Composable (showBottomSheet: () -> Unit) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    val hide: () -> Unit = { scope.launch { sheetState.hide() } }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            Column(modifier = Modifier.fillMaxWidth()) {
                bottomSheetListState.bottomSheetItems.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag(item.testTag?.get())
                            .clickable {
                                hide()
                                item.onTap()
                            }
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        item.iconResId?.let { icon ->
                            Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                        Text(text = item.label.get(), style = MaterialTheme.typography.body1)
                    }
                }
                Divider()
                Text(
                    text = bottomSheetListState.label.get(),
                    style = MaterialTheme.typography.body1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { hide() }
                        .padding(16.dp),
                )
            }
        },
    ) {
        content { scope.launch { sheetState.show() } }
    }
}
