/*
 * Holds a composable lambda that draws the ic_viva_clear drawable as an Image, with vertical
 * padding on top and bottom.
 */
package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelvinex.app.vbaagent.R

/**
 * Padding is only vertical, so the icon gains 30 dp of height (15 above, 15 below) and no width.
 */
internal val ClearIconLambda: @Composable () -> Unit = {
    Image(
            modifier = Modifier
                    .padding(top = 15.dp, bottom = 15.dp)
            ,
            contentDescription = "",
            painter = painterResource(R.drawable.ic_viva_clear)
    )
}
