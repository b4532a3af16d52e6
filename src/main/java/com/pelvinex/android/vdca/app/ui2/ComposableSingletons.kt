/*
 * Holds three lambdas, each wrapping the title, label or icon object with composableLambdaInstance
 * under a fixed key with tracking off, all created once on first access.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object ComposableSingletons {

    /**
     * The key given here matches the key each object passes to traceEventStart, so a trace section
     * lines up with its lambda.
     */
    val titleLambda: (Composer, Int) -> Unit =
        composableLambdaInstance(1172084386, false, TitleLambda) as (Composer, Int) -> Unit

    val labelLambda: (Composer, Int) -> Unit =
        composableLambdaInstance(-117456364, false, LabelLambda) as (Composer, Int) -> Unit

    val iconLambda: (Composer, Int) -> Unit =
        composableLambdaInstance(1818418165, false, IconLambda) as (Composer, Int) -> Unit

}
