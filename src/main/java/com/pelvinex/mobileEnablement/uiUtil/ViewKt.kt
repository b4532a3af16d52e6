@file:JvmName("ViewKt")

package com.pelvinex.mobileEnablement.uiUtil

import android.graphics.Rect
import android.view.View

/**
 * Return current keyboard status for view
 *
 * @receiver View
 * @return Boolean
 */
fun View.isKeyboardOpen(): Boolean {
    val contentFrame = Rect()

    getWindowVisibleDisplayFrame(contentFrame)

    val screenHeight = this.rootView.height
    val heightDiff = screenHeight - contentFrame.bottom

    // Open when the visible frame ends over 15% of root height above the bottom. A 2000px root
    // needs a gap over 300px.
    return heightDiff > screenHeight * 0.15
}
