/*
 * Selects the server to use: the single DefaultServerConfig, or a SimServerConfig holding a base
 * URL.
 */
package com.pelvinex.loginUi

sealed interface ServerConfig {

    object DefaultServerConfig : ServerConfig

    data class SimServerConfig(
        val baseUrl: String
    ) : ServerConfig {
        override fun toString(): String = "Sim(baseUrl=$baseUrl)"
    }

}
