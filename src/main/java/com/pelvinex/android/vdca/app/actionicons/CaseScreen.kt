package com.pelvinex.android.vdca.app.actionicons

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.fraudalerts.CaseViewModel
import com.pelvinex.android.vdca.app.ui2.ClickableText
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view.LocalKoin
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiUtil.get
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Fraud case screen of a blocked card: the success scene, or the banner with the case cards that say whom to call.
 * Its view model comes from the flow's dependency graph, with [navArgs] as the case it shows.
 */
@Composable
fun renderScreen(navArgs: VivaCardBlockedSceneArgs) {
    val scope = LocalKoin.current!!.koin.scopeRegistry.rootScope
    val viewModel = koinViewModel<CaseViewModel>(scope = scope, parameters = { parametersOf(navArgs) })
    val state by viewModel.uiState.collectAsState(initial = null)
    val context = LocalContext.current
    NavigationResultFlows.collectAndInvoke(viewModel.getActionFlow(), remember(context) { { context.findActivity() } })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (val current = state) {
            is CaseUiState.ContentItem -> {
                Icon(painterResource(current.icon), contentDescription = null, tint = Color.Unspecified)
                Spacer(Modifier.height(24.dp))
                Text(current.title.get(), fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                ClickableText(current.message)
                Spacer(Modifier.height(32.dp))
                ButtonUi(current.button, Modifier.fillMaxWidth())
            }
            is CaseUiState.BannerState -> {
                Text(current.bannerText.get(), fontSize = 24.sp, fontWeight = FontWeight.Bold)
                current.inlineText?.let {
                    Spacer(Modifier.height(16.dp))
                    ClickableText(it)
                }
                current.cases?.forEach { case ->
                    Spacer(Modifier.height(24.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                        Icon(painterResource(case.icon), contentDescription = null, tint = Color.Unspecified)
                        Spacer(Modifier.width(16.dp))
                        Column {
                            Text(case.title.get(), fontWeight = FontWeight.SemiBold)
                            Spacer(Modifier.height(8.dp))
                            ClickableText(case.message)
                        }
                    }
                }
                Spacer(Modifier.height(32.dp))
                ButtonUi(current.button, Modifier.fillMaxWidth())
            }
            null -> Unit
        }
    }
}

// The activity the screen is shown in; the case actions (such as dialing a number) start from it.
private fun Context.findActivity(): Activity {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    throw IllegalStateException("The case screen is not shown in an activity")
}
