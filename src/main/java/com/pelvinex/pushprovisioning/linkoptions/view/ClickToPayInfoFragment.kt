package com.pelvinex.pushprovisioning.linkoptions.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pelvinex.app.vbaagent.R

/**
 * Explains the click to pay wallet before the card is set up for it. When a callback address is given, the
 * user continues there to finish the setup.
 */
class ClickToPayInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val title = args.getString(ARG_TITLE).orEmpty()
        val description = args.getString(ARG_DESCRIPTION).orEmpty()
        val callbackUrl = args.getString(ARG_CALLBACK_URL)
        return ComposeView(inflater.context).apply {
            setContent {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(text = title, style = MaterialTheme.typography.h6)
                    Text(text = description, style = MaterialTheme.typography.body2)
                    if (!callbackUrl.isNullOrBlank()) {
                        Button(onClick = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(callbackUrl))) }) {
                            Text(text = stringResource(R.string.push_provisioning_link_card_mini_app_clip_continue_to_website_button))
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_CALLBACK_URL = "callbackUrl"

        @JvmStatic
        fun createFragment(title: String, description: String, callbackUrl: String?): ClickToPayInfoFragment =
            ClickToPayInfoFragment().apply {
                arguments = bundleOf(ARG_TITLE to title, ARG_DESCRIPTION to description, ARG_CALLBACK_URL to callbackUrl)
            }
    }
}
