/*
 * Lays out input content in a full-width row with 20dp bottom padding, top-aligning children and
 * spacing them evenly unless the caller passes another horizontal arrangement.
 */
package com.pelvinex.mobileEnablement.uiComponents.textview.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun InputLayout(
  horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceEvenly,
  content: @Composable RowScope.() -> Unit
) {
  // Content runs in RowScope, so children can use row-only modifiers such as weight.
  Row(
    horizontalArrangement = horizontalArrangement,
    verticalAlignment = Alignment.Top,
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 20.dp),
    content = content
  )
}
