@file:JvmName("ActivityResultFinisher")

package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.strings4.ServiceLocator
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c

// Back-button bar: a column with a tappable back arrow that hands the
// provisioning value to the current listener and closes the activity.
@Composable
private fun backButtonBar(activity: Activity, provisionType: c) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The string is resolved here because the semantics block is not composable and cannot
        // call stringResource itself.
        val backButtonDescription =
            stringResource(R.string.tlcm_back_button_content_description)
        Image(
            painter = painterResource(id = R.drawable.tlcm_arrow_back),
            contentDescription = null, // set through the semantics modifier below
            modifier =
                Modifier.wrapContentSize()
                    .padding(top = 19.dp)
                    .clickable {
                        // With no listener registered, the tap still closes the activity, but
                        // provisionType is reported to no one.
                        ServiceLocator.provisioningListener()?.onNext(provisionType)
                        // Finishing comes after the listener call, so the value is handed over
                        // before the close is requested.
                        activity.finish()
                    }
                    .semantics { contentDescription = backButtonDescription }
        )
    }
}
