/*
 * Creates CardDetailsViewModel instances for the factory in factoryModule. It pulls Context,
 * ValueSource, ResultListener, CardMgmtEventSink and CardRepository from the scope.
 * CardEligibilityOutput is optional and stays null if looking it up fails. Two Int counters
 * advance modulo 128 around each call and do not affect the returned model.
 */
package com.pelvinex.android.vdca.app.di

import android.content.Context
import android.text.AndroidCharacter
import com.pelvinex.android.vdca.app.cache2.ValueSource
import com.pelvinex.android.vdca.app.input.CardDetailsViewModel
import com.pelvinex.android.vdca.app.storage.CardRepository
import com.pelvinex.android.vdca.app.strings3.CardMgmtEventSink
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityOutput
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.ResultListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ModelFactory {

    private var buildCheck = 0
    private var buildState = 1

    /**
     * Runs once, when the object is first accessed.
     */
    init {
        initState()
        val step = buildCheck + 75
        buildState = step % 128
    }

    private fun initState() {}

    fun create(scope: Scope, params: ParametersHolder): CardDetailsViewModel {
        var step = buildCheck + 87
        buildState = step % 128
        step = buildState + 39
        buildCheck = step % 128
        // Each get throws if its type has no binding, so activityModule, transactionModule and
        // cardEligibilityModule must be loaded first.
        val context = scope.get<Context>()
        val transactionOperation = scope.get<ValueSource>()
        val resultListener = scope.get<ResultListener>()
        val eventSink = scope.get<CardMgmtEventSink>()
        val cardRepository = scope.get<CardRepository>()
        var output: CardEligibilityOutput? = null
        // getOrNull yields null for a missing definition; if an IllegalStateException is thrown,
        // output stays null and the two platform calls in the catch do not change the result.
        try {
            output = scope.getOrNull<CardEligibilityOutput>()
        } catch (e: IllegalStateException) {
            AndroidCharacter.getMirror('0')
            android.os.Process.myPid()
        }
        // The argument order follows the constructor: cardRepository comes before
        // transactionOperation.
        val model = CardDetailsViewModel(
            context,
            cardRepository,
            transactionOperation,
            resultListener,
            eventSink,
            output
        )
        step = buildState + 29
        buildCheck = step % 128
        step = buildCheck + 23
        buildState = step % 128
        return model
    }
}
