/*
 * Wraps AppLinks under the JSON key applinks for Gson parsing.
 */
package com.pelvinex.appConfigService.model

import com.google.gson.annotations.SerializedName

data class AppLinksResponse (

    @SerializedName("applinks")
    val appLinks: AppLinks
)
