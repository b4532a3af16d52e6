package com.pelvinex.android.vdca.app.popup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvinex.app.vbaagent.R

/**
 * The fixed parts of the dialog shown when the user presses back while a token update is still running
 * ([showConfirmDialog]): its title, its description and the label of its one button.
 */
object BackPressComposables {

    /** The confirm slot holds no action of its own: only a gap before the dialog's one button. */
    val buttonTextLambda: @Composable () -> Unit = {
        Spacer(modifier = Modifier.width(8.dp))
    }

    /** Label of the dialog's button. */
    val buttonRowLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.tlcm_back_press_dialog_button),
            color = colorResource(R.color.tlcm_off_switch_circle)
        )
    }

    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.tlcm_back_press_dialog_title),
            color = colorResource(R.color.tlcm_popup_title),
            style = MaterialTheme.typography.h6
        )
    }

    val descriptionLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.tlcm_back_press_dialog_description),
            color = colorResource(R.color.tlcm_popup_description),
            style = MaterialTheme.typography.body2
        )
    }
}
