package com.pelvinex.android.vdca.cbp.view

import com.google.gson.Gson
import com.pelvinex.android.mep.card.CardManager
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResult
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenProvisionResponse
import com.pelvinex.android.vdca.app.cache.CardManager2
import com.pelvinex.android.vdca.app.stepup6.VerificationSteps
import javax.inject.Inject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Jobs C7, C8: the older pay-in-store setup (CardProvisionActivity, its StepUpActivity and TermsActivity) sends its requests
 * through the wallet service's clients. Each client stops at its hidden client id (CryptoClientRegistry.kt:42) or method
 * name; the failure it hands back is logged by ApiException2 before the error text stops at the key store.
 */
@RunWith(RobolectricTestRunner::class)
class PayInStoreSetupTest {

    class Host {
        @Inject
        lateinit var repository: CardManager2
    }

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun startPayInStore() {
        CardManager.createPayInStore()
    }

    @After
    fun unregister() {
        PayInStoreHolder.register(null, null)
    }

    /** True when a failure logged since the last call was thrown inside [client]. */
    private fun reached(client: String, action: () -> Unit): Boolean {
        ShadowLog.clear()
        runCatching(action)
        return ShadowLog.getLogs().any { log ->
            generateSequence(log.throwable) { it.cause }.any { t -> t.stackTrace.any { it.className.startsWith(client) } }
        }
    }

    @Test
    fun provisioningRequestsAndConfirmsTheCardToken() {
        // The screen's CVV submit stops at its analytics event first (CardDetails2.kt:48 -> :218, class named by numbers).
        val screen = Robolectric.buildActivity(CardProvisionActivity::class.java, CardProvisionActivity.createIntent(context, "pan", true)).setup().get()
        val repository = Host().also { screen.activityComponent.inject(it) }.repository
        assertTrue(reached("com.pelvinex.android.vdca.app.provisioning7.PipsTokenProvisioner") { repository.provisionCard("pan", "123").observeForever {} })
        assertTrue(reached("com.pelvinex.android.vdca.app.provisioning8.ProvisionHandler") { repository.updateCard("token", ProvisioningResult()).observeForever {} })
    }

    @Test
    fun stepUpSendsAndChecksTheCodeAndLoadsTheTerms() {
        val probe = Robolectric.buildActivity(CardProvisionActivity::class.java, CardProvisionActivity.createIntent(context, "pan", true)).setup().get()
        val repository = Host().also { probe.activityComponent.inject(it) }.repository
        // What the provisioning step saves for a token that asks for identity verification (CardProvisionViewModel :509-511).
        val token = Gson().fromJson("{\"vProvisionedTokenID\":\"token\",\"stepUpRequest\":[{\"method\":\"APP\",\"value\":\"bank app\"}]}", TokenProvisionResponse::class.java)
        repository.saveCardRecord("pan", VerificationSteps(token))
        repository.storeCardValue("pan", "token")
        val screen = Robolectric.buildActivity(StepUpActivity::class.java, StepUpActivity.createIntent(context, "pan")).setup().get()
        assertTrue(reached("com.pelvinex.android.vdca.app.provisioning7.StepUpOptionsFetcher") { screen.stepUpViewModel.onStepUpOptionSelected("APP") })
        screen.stepUpViewModel.onCodeEntered("123456")
        assertTrue(reached("com.pelvinex.android.vdca.app.provisioning7.ValidateOtpApi") { screen.stepUpViewModel.onContinueClicked() })
        assertTrue(reached("com.pelvinex.android.vdca.app.provisioning7.SmsTermsRepository") {
            Robolectric.buildActivity(TermsActivity::class.java, TermsActivity.createIntent(context, "pan")).setup()
        })
    }
}
