/*
 * Turns an AuthRequest result into the next login step. handleEvent branches on the request
 * subtype and, in most cases, stores a lambda in navigationFlow or statusFlow through
 * NavigationResultFlows.setOnceCallback, to be run later against a DestinationsNavigator or
 * StatusMessageSink. Only a Success whose navArgs is LOGIN or CHANGE_PASSWORD is handed over at
 * once through the LoginResultCallback. The navArgs value names the flow that started the request
 * and picks the target for Success and ChangePassword results, while unlisted subtypes reach an
 * empty branch.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.status.ContactStatus as VerificationStatus
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.destinations3.EnumRouteDestination as AcceptTermsDestination
import com.pelvinex.android.vdca.app.destinations3.ArgsDestination
import com.pelvinex.android.vdca.app.destinations3.LoginDestination as LoginWebScreenDestination
import com.pelvinex.android.vdca.app.destinations3.VdcaNavHostScreens3 as OtpDestinationDirection
import com.pelvinex.android.vdca.app.destinations3.ResultDestination3
import com.pelvinex.android.vdca.app.destinations3.RouteDestination
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.LoginFeatureOutput
import com.pelvinex.loginUi.SimWebViewType
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds only the result callback, and every other input arrives with each call, so an instance
 * keeps no state between requests.
 */
class LoginStateUsecaseImpl(
    private val loginFlowNavigator: LoginResultCallback,
) : AuthFlowHandler {


    /**
     * Callers supply both MutableStateFlow holders; each request writes to at most one of them or
     * calls the callback, and some cases do neither.
     */
    override fun handleEvent(
        authRequest: AuthRequest,
        statusFlow: MutableStateFlow<(StatusMessageSink.() -> Unit)?>,
        navigationFlow: MutableStateFlow<(DestinationsNavigator.() -> Unit)?>,
        navArgs: AcceptTermsNavArgs,
    ) {
        HttpLogger.log("LoginStateUsecaseImpl: handle $authRequest")

        when (authRequest) {
            is AuthRequest.Otp -> {
                NavigationResultFlows.setOnceCallback(
                    navigationFlow,
                    { it.navigate(OtpDestinationDirection.buildDirection(authRequest.primaryContact)) },
                )
            }
            is AuthRequest.TwoFactor -> {
                // Keeps contacts whose status is null or VERIFIED; for contacts with statuses
                // [null, VERIFIED, any other] two remain and are passed on as an array.
                val contactList =
                    authRequest.contacts.filter { it.verificationStatus == null || it.verificationStatus == VerificationStatus.VERIFIED }
                if (contactList.isNotEmpty()) {
                    NavigationResultFlows.setOnceCallback(
                        navigationFlow,
                        { it.navigate(ArgsDestination.buildDirection(contactList.toTypedArray())) },
                    )
                } else {
                    // With no usable contact no navigation is set, and an error message saying the
                    // profile was not created is posted instead.
                    NavigationResultFlows.setOnceCallback(
                        statusFlow,
                        {
                            it.showMessage(
                                null,
                                StringValue(R.string.mep_signin_profile_not_created_error_message),
                                GlobalStatusMessageType.ERROR,
                                -1L,
                            )
                        },
                    )
                }
            }
            is AuthRequest.TermsAndConditions -> {
                NavigationResultFlows.setOnceCallback(
                    navigationFlow,
                    { it.navigate(AcceptTermsDestination.buildDirection(navArgs)) },
                )
            }
            is AuthRequest.Success -> {
                // The flow that started the sign-in decides where a success goes; any navArgs
                // value other than the three named here does nothing.
                when (navArgs) {
                    AcceptTermsNavArgs.LOGIN, AcceptTermsNavArgs.CHANGE_PASSWORD -> {
                        // Finishes the login feature directly rather than through a flow; the last
                        // argument is the reset message id for CHANGE_PASSWORD and null for LOGIN.
                        loginFlowNavigator.deliverResult(
                            LoginFeatureOutput(
                                authRequest.token,
                                authRequest.username,
                                authRequest.input,
                                R.string.mep_signin_mep_forgot_password_reset.takeIf { navArgs == AcceptTermsNavArgs.CHANGE_PASSWORD },
                            ),
                        )
                    }
                    AcceptTermsNavArgs.FORGOT_PASSWORD -> {
                        // A forgot-password success goes to ResultDestination3 and delivers no
                        // token.
                        NavigationResultFlows.setOnceCallback(
                            navigationFlow,
                            { it.navigate(ResultDestination3) },
                        )
                    }
                    else -> {}
                }
            }
            is AuthRequest.Password -> {
                // A Password result is reported as an error message, not a navigation, using the
                // partner sign-in string.
                NavigationResultFlows.setOnceCallback(
                    statusFlow,
                    {
                        it.showMessage(
                            null,
                            StringValue(R.string.mep_signin_mep_partner_signin),
                            GlobalStatusMessageType.ERROR,
                            -1L,
                        )
                    },
                )
            }
            is AuthRequest.ChangePassword -> {
                // Outside the forgot-password flow the user is sent to RouteDestination with the
                // username; within it, the same ResultDestination3 as a forgot-password success is
                // used.
                if (navArgs != AcceptTermsNavArgs.FORGOT_PASSWORD) {
                    NavigationResultFlows.setOnceCallback(
                        navigationFlow,
                        {
                            it.navigate(
                                RouteDestination.buildDirection(authRequest.username),
                            )
                        },
                    )
                } else {
                    NavigationResultFlows.setOnceCallback(
                        navigationFlow,
                        { it.navigate(ResultDestination3) },
                    )
                }
            }
            is AuthRequest.SimWebViewNeeded -> {
                // Opens the web login screen, passing the username, GUID and password from the
                // request into SimWebViewType.login.
                NavigationResultFlows.setOnceCallback(
                    navigationFlow,
                    {
                        it.navigate(
                            LoginWebScreenDestination.toDirection(
                                SimWebViewType.login(
                                    username = authRequest.username,
                                    userGUID = authRequest.userGUID,
                                    password = authRequest.password,
                                ),
                            ),
                        )
                    },
                )
            }
            else -> {}
        }
    }
}
