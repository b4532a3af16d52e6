package com.pelvinex.android.vdca.app.http

import com.pelvinex.android.vdca.app.dialog.HttpClientFactory
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.PicassoDownloadManager
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The clients every service call and the image loaders build offer TLS 1.2 alone, never TLS 1.0 or 1.1. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientsTest {

    private fun versions(client: OkHttpClient) = client.connectionSpecs.flatMap { it.tlsVersions.orEmpty() }.toSet()

    @Test
    fun clientsOfferOnlyTls12() {
        // ServiceCache builds this client for the app's default configuration (SSL on)
        assertEquals(setOf(TlsVersion.TLS_1_2), versions(NetworkClients.createBaseClient(HttpConfiguration())))
        // HttpClientFactory.createClient applies its specs with the flag on in both branches
        assertEquals(setOf(TlsVersion.TLS_1_2), versions(with(HttpClientFactory) { OkHttpClient.Builder().applyConnectionSpecs(true).build() }))
        // and the card details' image loader, with its cipher suites on
        assertEquals(setOf(TlsVersion.TLS_1_2), versions(PicassoDownloadManager.applyCipherSuites(OkHttpClient.Builder(), true).build()))
    }
}
