/*
 * Converts density-independent pixel values to whole pixels and loads theme-aware drawables, both
 * through the given context's resources.
 */
package com.pelvinex.android.vdca.app.biometric3

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import kotlin.jvm.JvmStatic

object DisplayUtils {

  @JvmStatic
  fun dpToPx(dp: Float, context: Context): Int {
    val r = context.resources
    // applyDimension multiplies dp by the display density, and toInt truncates, so 1.5 dp at
    // density 1.0 gives 1.
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      r.displayMetrics
    ).toInt()
  }


  /**
   * Loads a drawable resource using the context's theme.
   */
  @JvmStatic
  fun loadDrawable(context: Context, drawableId: Int): Drawable {
    val res = context.resources
    val drawable = res.getDrawable(drawableId, context.theme)
    return drawable
  }


}
