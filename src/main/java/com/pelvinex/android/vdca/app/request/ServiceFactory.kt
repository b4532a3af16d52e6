/*
 * Holds one shared EnvironmentConfiguration and HttpConfiguration and builds request objects from
 * them by use-case type. setDependencies must run first, since reading an unset lateinit property
 * throws UninitializedPropertyAccessException.
 */
package com.pelvinex.android.vdca.app.request

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

object ServiceFactory {

    private lateinit var context: EnvironmentConfiguration
    private lateinit var config: HttpConfiguration

    fun setDependencies(context: EnvironmentConfiguration, config: HttpConfiguration) {
        ServiceFactory.context = context
        ServiceFactory.config = config
    }

    /**
     * Each call returns a new request bound to the dependencies stored at that moment.
     */
    fun createService(type: CardDetailsUseCaseType): RequestHeaders {
        return when (type) {
            CardDetailsUseCaseType.GET_USER_PROFILE -> UserProfileRequest(context, config)
            CardDetailsUseCaseType.GET_CARD_DETAILS -> CardDetailsRequest(context, config)
        }
    }

    fun getContext(): EnvironmentConfiguration = context

    fun getConfig(): HttpConfiguration = config

}
