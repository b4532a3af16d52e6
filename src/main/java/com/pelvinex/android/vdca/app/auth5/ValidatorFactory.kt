/*
 * Hands out the payload validator as an AuthLoader; each create call builds a new PayloadValidator
 * with the given configurations.
 */
package com.pelvinex.android.vdca.app.auth5

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

object ValidatorFactory {

    fun create(configuration: EnvironmentConfiguration,
               httpConfiguration: HttpConfiguration): AuthLoader {

        return PayloadValidator(configuration = configuration, httpConfiguration = httpConfiguration)
    }
}
