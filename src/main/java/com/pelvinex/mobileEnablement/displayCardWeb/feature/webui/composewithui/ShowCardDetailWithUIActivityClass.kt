package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pelvinex.mobileEnablement.featureGateway.BaseFeatureActivity
import com.pelvinex.secureScreens.SecureScreenGuard
import kotlinx.coroutines.launch

/**
 * Main activity of [MepDisplayCardWebUIFeatureGateway]: shows the web SDK card details page.
 */
class ShowCardDetailWithUIActivity : BaseFeatureActivity() {

    private lateinit var showCardDetailsViewModel: ShowCardDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SecureScreenGuard.registry.getInstance()?.onActivityPaused(this)

        showCardDetailsViewModel = ViewModelProvider(this)[ShowCardDetailsViewModel::class.java]
        intent?.extras?.let {
            showCardDetailsViewModel.init(
                it.getString(MepDisplayCardWebUIFeatureGateway.INPUT_PAN_GUID),
                it.getString(MepDisplayCardWebUIFeatureGateway.INPUT_USER_GUID),
                it.getString(MepDisplayCardWebUIFeatureGateway.INPUT_WEB_SDK_BASE_URL)
            )
        }
        lifecycleScope.launch {
            showCardDetailsViewModel.screenEvent.collect {
                if (it is ScreenEvent.FinishActivity) finish()
            }
        }
        setContent { MainContent(showCardDetailsViewModel) }
    }

    override fun onResume() {
        super.onResume()
        SecureScreenGuard.registry.getInstance()?.onActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        SecureScreenGuard.registry.getInstance()?.onActivityPaused(this)
    }
}
