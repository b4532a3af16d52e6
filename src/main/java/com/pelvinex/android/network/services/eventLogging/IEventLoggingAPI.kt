/*
 * Declares the Retrofit call that posts one EventData2 to an app's event endpoint; the Void result
 * means no body is read.
 */
package com.pelvinex.android.network.services.eventLogging

import com.pelvinex.android.vdca.app.event.EventData2
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface IEventLoggingAPI {

    @POST("dps/apps/{appId}/vmcp/events")
    fun logEventUseAppId(
        @Path("appId")appId:String,
        @Header("Authorization") authToken:String,
        @Body event:EventData2
    ): Call<Void>
}
