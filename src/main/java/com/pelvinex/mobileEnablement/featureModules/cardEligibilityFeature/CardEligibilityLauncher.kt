package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

import android.content.Intent
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.combine.SuspendPipelineFactory
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import com.pelvinex.android.vdca.app.di.EligibilityModules
import org.koin.core.module.Module
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// this class starts the card eligibility flow
public class CardEligibilityLauncher : SuspendPipelineFactory<FeatureDependencies, CardEligibilityOutput, CardEligibilityOutput> {

    // registers the feature module, opens the eligibility screen and waits for its result
    class LaunchStep internal constructor(
        private val host: FeatureDependencies,
        private val result: ConflatedChannelHolder<CardEligibilityOutput>
    ) : SuspendTransform<CardEligibilityOutput, CardEligibilityOutput> {
        // returns the output delivered by the eligibility screen
        override suspend fun transform(input: CardEligibilityOutput): CardEligibilityOutput =
            launch(input)

        suspend fun launch(input: CardEligibilityOutput): CardEligibilityOutput {
            // pass off to the EligibilityModules to do the actual lifting
            ModuleHolder.module = EligibilityModules.featureModule(
                host,
                result,
                input,
            )

            val intent = Intent(host.activity, CardEligibilityActivity::class.java)
            host.activity.startActivity(intent)

            // It should be noted that all it does is start the navigation flow, it then awaits the result
            return result.awaitFirst()
        }
    }

    object ModuleHolder {
        lateinit var module: Module
    }

    override suspend fun createPipeline(
        input: FeatureDependencies
    ): SuspendTransform<CardEligibilityOutput, CardEligibilityOutput> = startPipeline(input)

    suspend fun startPipeline(input: FeatureDependencies): SuspendTransform<CardEligibilityOutput, CardEligibilityOutput> {
        val result = ConflatedChannelHolder<CardEligibilityOutput>()
        return LaunchStep(input, result)
    }
}
