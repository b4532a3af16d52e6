/*
 * Holds a shared composable lambda that draws the close drawable as a Material icon.
 */
package com.pelvinex.android.vdca.app.backnav

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.app.vbaagent.R

val closeIconComposable: @Composable () -> Unit = {
    val closeImage = painterResource(R.drawable.mep_ic_close)
    Icon(
        painter = closeImage,
        contentDescription = StringValue(R.string.mep_signin_close).get()
    )
}
