/*
 * Turns a flow of strings into a flow of WebContentHost values, pairing each string with a title
 * and a web-debugging flag from an AuthViewModel. Collecting TitledFlow collects the upstream
 * through a TitleCollector, which emits one host per value to the caller's collector.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.LoginMode
import com.pelvinex.mobileEnablement.uiUtil.StringValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TitledFlow(
    private val upstream: Flow<String>,
    private val owner: AuthViewModel
) : Flow<WebContentHost> {
    /**
     * Each call collects the upstream again with a fresh TitleCollector, so every collector sees
     * all upstream values.
     */
    override suspend fun collect(collector: FlowCollector<WebContentHost>) {
        upstream.collect(
            TitleCollector(
                collector,
                owner
            )
        )
    }

    /** Wraps each upstream value with a title picked from the current login mode. */
    class TitleCollector(
        private val downstream: FlowCollector<WebContentHost>,
        private val owner: AuthViewModel
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val title = StringValue(
                when (owner.loginMode()) {
                    LoginMode.Login -> R.string.mep_signin_sim_webview_title_more_information_needed
                    LoginMode.NeedUsername -> R.string.mep_signin_sim_webview_title_register
                    LoginMode.ActivateCard -> R.string.mep_signin_sim_webview_title_activate_card
                    LoginMode.ForgotPassword -> R.string.mep_signin_sim_webview_title_forgot_password
                    LoginMode.ForgotUsername -> R.string.mep_signin_sim_webview_title_forgot_username
                }
            )
            // The upstream waits here until the downstream collector has handled the host.
            downstream.emit(
                WebContentHost(
                    value,
                    title,
                    owner.isWebDebuggingEnabled()
                )
            )
        }
    }
}
