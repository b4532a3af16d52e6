/*
 * Wraps a back action as a no-argument function: invoking it pops the NavController back stack,
 * then sends GroupSourceFirst through sendBatch on the state from
 * ReflectiveStringDecoder.INSTANCE.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.ConfigSource
import kotlin.jvm.internal.Lambda

internal class PopBackStackLambda(private val navController: NavController) : Lambda<Unit>(0), Function0<Unit> {
  public fun EventAppender() {
    navController.popBackStack()
    val lazySession = ReflectiveStringDecoder.INSTANCE.getState()
    lazySession.sendBatch(ConfigSource.GroupSource.GroupSourceFirst)
  }

  public override fun invoke(): Unit =
      EventAppender()
}
